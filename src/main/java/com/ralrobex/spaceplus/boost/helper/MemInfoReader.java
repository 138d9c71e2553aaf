/*
 * Parses /proc/meminfo into total, free and cached memory sizes in bytes. readMemInfo reads one
 * buffer of the file, scans it line by line for the three keys, and stores each value in a field
 * that the getters return. Until readMemInfo runs, the getters return the defaults below.
 */
package com.ralrobex.spaceplus.boost.helper;

import com.ralrobex.spaceplus.util.CloseUtils;
import com.ralsadex.framework.log.NLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
* 从/proc/meminfo读出系统的内存信息
*/
public class MemInfoReader {

	/**
	 * Only one read into this 1024-byte buffer is made, so keys beyond the first 1024 bytes of the
	 * file are not seen.
	 */
	byte[] buffer = new byte[1024];
	/**
	 * Defaults of 1 GiB total and 64 MiB free and cached, returned only if readMemInfo has never
	 * been called.
	 */
	private long totalMemory = 1024*1024*1024; 
	private long freeMemory = 64*1024*1024; 
	private long cachedMemory = 64*1024*1024; 

	/**
	 * True when str's characters equal the bytes starting at index; false when the string would
	 * reach the buffer's end.
	 */
	private boolean matchesAt(byte[] buffer, int index, String str) {
		boolean matches=false;
		int N=str.length();
		if(index+N<buffer.length) {
			matches=true;
			int i=0;
			for (i=0; i<N; i++) {
				if (buffer[index+i]!=str.charAt(i)) {
					matches=false;
					break;
				}
			}
		}
		return matches;
	}

	/**
	 * Finds the first digit run after index on the same line and returns it times 1024, turning
	 * the kB figure into bytes; e.g. "   2048000 kB" gives 2097152000. A line with no digits gives
	 * 0.
	 */
	private long parseKbValue(byte[] buffer, int index) {
		long value=0;
		int start,end;
		int i=index;
		while ((i<buffer.length) && (buffer[i]!='\n')) {
			if ((buffer[i]>='0')&&(buffer[i]<='9')) {
				start=i;
				end=i+1;
				while ((end<buffer.length)&&(buffer[end]>='0')&&(buffer[end]<='9')) {
					end++;
				}
				// Byte constructor with high byte 0: each byte becomes one char, which is enough
				// for ASCII digits.
				String value_str=new String(buffer,0,start,end-start);
				value=Integer.parseInt(value_str);
				value*=1024;
				break;
			}
			i++;
		}
		return value;
	}

	public void readMemInfo() {
		FileInputStream is=null;
		try {
			// Zeroed first, so a failed or partial read leaves 0 rather than the defaults for any
			// key not found.
			totalMemory = 0; 
			freeMemory = 0; 
			cachedMemory = 0; 
			is = new FileInputStream("/proc/meminfo");

			int len = is.read(buffer);
			final int buffer_len = buffer.length;
			final String memTotal_str = "MemTotal";
			final String memFree_str = "MemFree";
			final String cached_str = "Cached";
			int count = 0;

			// i only tries a match at a line start (0 or just past a newline), so "SwapCached" is
			// not taken as "Cached"; the scan stops once all three keys are found. If read
			// returned -1 the loop does not run.
			for (int i=0; i<len&&count<3; i++) {
				if (matchesAt(buffer, i, memTotal_str)) {
					i += memTotal_str.length();
					totalMemory = parseKbValue(buffer, i);
					count ++;
				}else if (matchesAt(buffer, i, memFree_str)) {
					i += memFree_str.length();
					freeMemory = parseKbValue(buffer, i);
					count ++;
				}else if (matchesAt(buffer, i, cached_str)) {
					i += cached_str.length();
					cachedMemory = parseKbValue(buffer, i);
					count ++;
				}

				// Skips to the newline; the for loop's i++ then lands on the next line's first
				// byte.
				while (i < buffer_len && buffer[i]!='\n') { 
					i++; 
				} 
			}

		}catch (FileNotFoundException e) {
			NLog.printStackTrace(e);
		}catch (Exception e){
			NLog.printStackTrace(e);
		}finally {
			CloseUtils.closeQuietly(is);
		}
	}

	public long getTotalMemory() {
		return totalMemory;
	}

	public long getFreeMemory() {
		return freeMemory;
	}

	public long getCachedMemory() {
		return cachedMemory;
	}
}
