package space.engine.util.text;

import java.util.Collection;

/**
 * Writes a list as the comma-separated text IdListParser reads.
 */
public class ListFormatter {

    public static String join(Collection<?> items) {
        StringBuilder sb = new StringBuilder();
        // Null items are skipped; an empty collection gives "", which IdListParser reads as null,
        // and an item containing a comma reads back as several ids.
        for (Object item : items) {
            if (item == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
