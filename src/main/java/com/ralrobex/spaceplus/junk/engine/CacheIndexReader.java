/*
 * Reads a small binary index file into a CacheIndex, returning null whenever the file is missing,
 * has a size outside 28 to 65535 bytes, fails a check or throws. The header holds a magic byte, a
 * key, a payload length and a CRC32 of the payload. The payload starts at byte 16 with version,
 * flags and an id count, followed by the ids at four bytes each.
 */
package com.ralrobex.spaceplus.junk.engine;

import space.index.model.CacheBody;
import space.index.util.io.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.zip.CRC32;

public class CacheIndexReader {
	private static CacheIndex parse(byte[] indexBuffer, boolean includeIds) {
		if (indexBuffer == null || indexBuffer.length == 0) {
			return null;
		}
		if (indexBuffer.length < 16) {
			// there must at least be a magic, a key and a len
			return null;
		}
		int magic = indexBuffer[0];
		if (magic != 1) {
			return null;
		}
		int key = ByteUtils.readInt(indexBuffer, 4);
		int len = ByteUtils.readInt(indexBuffer, 8);
		// The payload must fit after the 16-byte header and hold at least version, flags and
		// count, which take 12 bytes.
		if (len <= 0 || len > indexBuffer.length - 16) {
			return null;
		}
		if (len < 12) {
			return null;
		}
		int crc = ByteUtils.readInt(indexBuffer, 12);
		CRC32 crcGen = new CRC32();
		crcGen.update(indexBuffer, 16, len);
		if ((int)crcGen.getValue() != crc) {
			return null;
		}
		CacheIndex index = new CacheIndex();
		CacheBody body = new CacheBody();
		index.key = key;
		index.body = body;
		body.version = ByteUtils.readInt(indexBuffer, 16);
		body.flags = ByteUtils.readInt(indexBuffer, 20);
		int idCount = ByteUtils.readInt(indexBuffer, 24);
		// Caps the count at the number of ids the payload can hold: with len 20, (20 - 12) / 4
		// allows 2.
		if (idCount > (len - 12) / 4) {
			return null;
		}
		// With includeIds false, ids stay unset and only the header fields are filled.
		if (includeIds && idCount > 0) {
			body.ids = new int[idCount];
			int addr = 28;
			for (int i = 0; i < idCount; i ++) {
				body.ids[i] = ByteUtils.readInt(indexBuffer, addr);
				addr += 4;
			}
		}
		return index;
	}

	public static CacheIndex loadIndex(String path) {
		return loadIndexFile(path, true);
	}

	public static CacheIndex loadIndexFile(String path, boolean includeIds) {
		CacheIndex index = null;
		File file = new File(path);
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				long length = file.length();
				fis = new FileInputStream(file);
				if (length >= 28 && length < 65536) {
					byte[] buffer = new byte[(int)length];
					fis.read(buffer);
					index = parse(buffer,  includeIds);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return index;
	}
}
