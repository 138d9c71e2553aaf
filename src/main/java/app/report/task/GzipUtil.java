package app.report.task;

import app.report.error.ErrorLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Static gzip helpers; errors are logged, not thrown.
 */
public abstract class GzipUtil {

    /**
     * 字节进行压缩。
     */
    public static byte[] compress(byte[] source) {

        // A null source throws here, before any compression.
        ByteArrayInputStream bais = new ByteArrayInputStream(source);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compress(bais,baos);
        // Taken before close; closing a byte array stream leaves the data in place.
        byte[] bytes = baos.toByteArray();

        try {
            baos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }



    /**
     * 字节进行压缩。
     */
    public static void compress(InputStream in, OutputStream out) {
        // Any error is only logged, so the output may hold partial or no gzip data and callers
        // cannot tell.
        GZIPOutputStream zout = null;
        try {
            zout = new GZIPOutputStream(out);
            byte[] buffer = new byte[1024];
            int offset = -1;
            while ((offset = in.read(buffer, 0, buffer.length)) != -1) {

                zout.write(buffer, 0, offset);

            }
            // finish writes the gzip trailer; without it the output cannot be decompressed.
            zout.finish();
            zout.flush();
        } catch (Exception e) {
            ErrorLog.log(e);
        } finally {
            if (zout != null) {
                try {
                    // Closing the gzip stream also closes the stream it wraps.
                    zout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
