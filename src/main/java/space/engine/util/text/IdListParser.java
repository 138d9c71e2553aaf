package space.engine.util.text;

import java.util.ArrayList;

/**
 * Reads a comma-separated list of ids; blanks are skipped, null or nothing gives null.
 */
public class IdListParser {

    public static ArrayList<String> parse(String list) {
        if (list == null) {
            return null;
        }
        ArrayList<String> ret = new ArrayList<String>();
        for (String id : list.split(",")) {
            String t = id.trim();
            if (!t.isEmpty()) {
                ret.add(t);
            }
        }
        // An all-blank list such as " , ," gives null, not an empty list.
        return ret.isEmpty() ? null : ret;
    }
}
