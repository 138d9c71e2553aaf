/*
 * Reads a NetStream to its end into a String.
 */
package com.ralsadex.security.virusengine.url;

import com.ralsadex.security.http.NetStream;

import java.io.ByteArrayOutputStream;

public class StreamReader {
    public static String readAll(NetStream stream) {
        try {
            int nSize = 0;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024 * 2);
            byte[] buffer = new byte[1024];
            while (true) {
                int nRead = stream.read(buffer);

                // A negative count ends the loop; a zero count reads again.
                if (nRead < 0) {
                    break;
                }

                if (0 == nRead)
                    continue;

                outputStream.write(buffer, 0, nRead);

                nSize += nRead;
            }

            // Bytes are decoded with the platform default charset.
            return new String(outputStream.toByteArray());

        } catch (Exception e) {
            // Any exception is printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }
}
