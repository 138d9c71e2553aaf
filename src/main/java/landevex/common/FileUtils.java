/*
 * Ensures a file exists by creating any missing parent directories first, and returns true if it
 * was already present, otherwise createNewFile's result.
 */
package landevex.common;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static boolean createFileIfAbsent(File file) throws IOException {
        if (file.exists()) {
            return true;
        } else {
            (file.getParentFile()).mkdirs();
            return file.createNewFile();
        }
    }
}
