/*
 * Converts between bracketed lists of numeric description ids and comma-joined "id_N" key strings.
 * parseDescriptionIds and joinDescriptionIds produce keys deduplicated in first-seen order, with
 * "id_95" as the fallback. parseIdList reads bracketed numbers back into Integers.
 */
package com.ralsadex.security.virusengine.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DescriptionUtils {

    /**
     * Only adds the prefix, so "7" becomes "id_7"; the result is not checked against any table.
     */
    public static String toDescriptionId(Context context, String className) {
        return "id_" + className;
    }

    public static String parseDescriptionIds(Context context, String config) {
        String results;
        try {
            List<String> descrList = new ArrayList<>();
            StringBuffer result = new StringBuffer();
            // Drops the first and last character, so "[3,7,3]" gives "3,7,3". A null config, or
            // one shorter than two characters, throws here, and the catch turns that into "id_95";
            // "[]" gives an empty string and also ends at "id_95".
            String ids = config.substring(1, config.length() - 1);

            if (ids.contains(",")) {
                String[] idArray = ids.split(",");
                // For ids equal to "," split returns an empty array, which lands on the default.
                if (idArray.length > 0) {
                    int length = idArray.length;
                    for (int i = 0; i < length; i++) {
                        String id = idArray[i];
                        String idStr = "id_" + id;
                        if (!descrList.contains(idStr)) {
                            descrList.add(idStr);
                        }
                    }

                    // Trace: "3,7,3" gives "id_3,id_7," with a trailing comma, while a single id
                    // such as "[5]" gives "id_5" with no comma.
                    Iterator<String> iterator = descrList.iterator();
                    while (iterator.hasNext()) {
                        String idStr = iterator.next();
                        result.append(idStr).append(",");
                    }
                    results = result.toString();
                } else {
                    results = defaultDescriptionId(context);
                }
            } else {
                if (!TextUtils.isEmpty(ids)) {
                    results = toDescriptionId(context, ids);
                } else {
                    results = defaultDescriptionId(context);
                }
            }
        } catch (Exception e) {
            Log2.error(e.getCause(), "findDescriptionByIds inovke fail.");
            results = defaultDescriptionId(context);
        }
        return results;
    }

    public static String joinDescriptionIds(Context context, List<Integer> results) {

        List<String> descrList = new ArrayList<>();
        StringBuffer descriptions = new StringBuffer();

        // A null list gives "id_95", and so does an empty list, through the inner else. For
        // [3,7,3] the result is "id_3,id_7," with a trailing comma.
        if (results != null && results.size() >= 0) {
            Iterator<Integer> idIterator = results.iterator();
            while (idIterator.hasNext()) {
                Integer id = idIterator.next();
                String idStr = DescriptionUtils.toDescriptionId(context, String.valueOf(id));
                if (!descrList.contains(idStr)) {
                    descrList.add(idStr);
                }
            }

            if (descrList.size() > 0) {
                Iterator<String> descrIterator = descrList.iterator();
                while (descrIterator.hasNext()) {
                    String descr = descrIterator.next();
                    descriptions.append(descr).append(",");
                }
            } else {
                descriptions.append(DescriptionUtils.toDescriptionId(context, "95"));
            }
        } else {
            descriptions.append(DescriptionUtils.toDescriptionId(context, "95"));
        }
        return descriptions.toString();
    }

    public static String defaultDescriptionId(Context context) {
        return "id_95";
    }

    public static List<Integer> parseIdList(String descrIds) {
        List<Integer> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(descrIds)) {
            // Drops the first character and the last two, so "[3,7,]" becomes "3,7" but "[5]"
            // becomes an empty string and yields 95. Non-empty input shorter than three characters
            // makes substring throw outside any catch.
            String descrs = descrIds.substring(1, descrIds.length() - 2);
            if (descrs.contains(",")) {
                String[] descrss = descrs.split(",");
                int length = descrss.length;
                for (int i = 0; i < length; i++) {
                    String id = descrss[i];

                    try {
                        // Pieces that fail to parse, such as " 7" with its space, are logged and
                        // skipped; for repeated numbers only the first occurrence is kept.
                        int value = Integer.parseInt(id);
                        if (!ids.contains(value)) {
                            ids.add(value);
                        }
                    } catch (Exception e) {
                        Log2.error(e.getCause(), "converse");
                    }
                }
            } else {
                try {
                    ids.add(Integer.parseInt(descrs));
                } catch (Exception e) {
                    // Unlike the comma branch, a lone unparseable value is replaced by 95, so this
                    // branch always adds exactly one element.
                    ids.add(95);
                }
            }
        }
        // Null or empty input returns an empty list, with no 95 fallback.
        return ids;
    }
}
