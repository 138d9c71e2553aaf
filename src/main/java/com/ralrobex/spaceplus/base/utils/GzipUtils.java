/*
 * Gzip compression and decompression of byte arrays or streams, copied in 1024-byte chunks. The
 * byte-array methods wrap the data in in-memory streams and hand them to the stream methods, which
 * do the actual work. I/O errors are printed and not thrown, so a failed call returns partial
 * output instead of an error.
 */
package com.ralrobex.spaceplus.base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * @ModuleName Gzip工具类
 * @Description 用于Gzip压缩与解压
 */
public abstract class GzipUtils {

    /**
     * 压缩
     */
    public static byte[] compress(byte[] data) {
        // Nothing here checks data for null, so null input fails when the input stream is built or
        // first read.
        byte[] result = null;
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        compress(input, output);

        // The bytes are taken before flush and close; these do nothing more for in-memory streams.
        result = output.toByteArray();
        try {
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 压缩, 原始数据从{@code in}流读取, 压缩后的数据写入{@code out}流
     */
    public static void compress(InputStream in, OutputStream out) {
        GZIPOutputStream gzip = null;
        byte[] data = null;
        try {
            // Closing gzip in the finally block also closes out, so the caller cannot write to out
            // afterwards.
            gzip = new GZIPOutputStream(out);
            data = new byte[1024];
            int count;
            // 开始压缩输入流到输出流
            while ((count = in.read(data, 0, 1024)) != -1) {
                gzip.write(data, 0, count);
            }
            // finish() writes the gzip trailer; without it the output would not decompress as a
            // complete stream.
            gzip.finish();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解压
     */
    public static byte[] decompress(byte[] data) {

        byte[] result = null;
        ByteArrayInputStream input = null;
        ByteArrayOutputStream output = null;
        try {
            input = new ByteArrayInputStream(data);
            output = new ByteArrayOutputStream();
            // The output stream is read after the call returns; errors were already printed
            // inside, so a corrupt input gives whatever bytes were decoded before the failure.
            decompress(input, output);

            result = output.toByteArray();
        } finally {
            if (output != null) {
                try {
                    output.flush();
                } catch (IOException e) {
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    /**
     * 解压, 压缩数据从{@code in}流读取, 解压后的数据写入{@code out}流
     */
    public static void decompress(InputStream in, OutputStream out) {
        GZIPInputStream gunzip = null;
        byte[] data = null;
        try {
            // The constructor reads the gzip header at once, so data that does not start with a
            // valid header fails here and out stays empty.
            gunzip = new GZIPInputStream(in);
            data = new byte[1024];
            int count;
            while ((count = gunzip.read(data, 0, 1024)) != -1) {
                out.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gunzip != null) {
                try {
                    // Closing gunzip also closes in, but out is left open for the caller.
                    gunzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
