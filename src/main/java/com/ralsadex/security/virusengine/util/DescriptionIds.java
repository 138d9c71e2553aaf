/*
 * Resolves description keys to Android string resource ids through a static table that is filled
 * once when the class loads. getDescriptionIds turns a comma list of keys into distinct resource
 * ids and falls back to the id_95 entry. getIds resolves a single key and falls back to the
 * suggest_1 entry. Both build a new list on each call.
 */
package com.ralsadex.security.virusengine.util;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ralsadex.security.virusengine.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class DescriptionIds {

    // Maps description keys to their string resource ids.
    public static ArrayMap<String, Integer> idMap = new ArrayMap<>();

    static {

        // Every key except suggest_1 matches the name of its resource constant; suggest_1 is the
        // one alias, pointing at suggest_common. Adding a key here is all that getDescriptionIds
        // and getIds need in order to accept it.
        idMap.put("id_63", ResourceIds.id_63);
        idMap.put("id_92", ResourceIds.id_92);
        idMap.put("id_64", ResourceIds.id_64);
        idMap.put("id_36", ResourceIds.id_36);
        idMap.put("id_49", ResourceIds.id_49);
        idMap.put("id_33", ResourceIds.id_33);
        idMap.put("id_22", ResourceIds.id_22);
        idMap.put("id_18", ResourceIds.id_18);
        idMap.put("id_50", ResourceIds.id_50);
        idMap.put("id_16", ResourceIds.id_16);
        idMap.put("id_40", ResourceIds.id_40);
        idMap.put("id_90", ResourceIds.id_90);
        idMap.put("id_2", ResourceIds.id_2);
        idMap.put("id_13", ResourceIds.id_13);
        idMap.put("id_54", ResourceIds.id_54);
        idMap.put("id_79", ResourceIds.id_79);
        idMap.put("id_8", ResourceIds.id_8);
        idMap.put("id_66", ResourceIds.id_66);
        idMap.put("id_48", ResourceIds.id_48);
        idMap.put("id_9", ResourceIds.id_9);
        idMap.put("id_1", ResourceIds.id_1);
        idMap.put("id_31", ResourceIds.id_31);
        idMap.put("id_80", ResourceIds.id_80);
        idMap.put("id_6", ResourceIds.id_6);
        idMap.put("id_62", ResourceIds.id_62);
        idMap.put("id_87", ResourceIds.id_87);
        idMap.put("id_75", ResourceIds.id_75);
        idMap.put("id_76", ResourceIds.id_76);
        idMap.put("id_84", ResourceIds.id_84);
        idMap.put("id_60", ResourceIds.id_60);
        idMap.put("id_61", ResourceIds.id_61);
        idMap.put("id_38", ResourceIds.id_38);
        idMap.put("id_28", ResourceIds.id_28);
        idMap.put("id_89", ResourceIds.id_89);
        idMap.put("id_94", ResourceIds.id_94);
        idMap.put("id_53", ResourceIds.id_53);
        idMap.put("id_82", ResourceIds.id_82);
        idMap.put("id_30", ResourceIds.id_30);
        idMap.put("id_35", ResourceIds.id_35);
        idMap.put("id_52", ResourceIds.id_52);
        idMap.put("id_24", ResourceIds.id_24);
        idMap.put("id_77", ResourceIds.id_77);
        idMap.put("id_91", ResourceIds.id_91);
        idMap.put("id_81", ResourceIds.id_81);
        idMap.put("id_88", ResourceIds.id_88);
        idMap.put("id_27", ResourceIds.id_27);
        idMap.put("id_71", ResourceIds.id_71);
        idMap.put("id_5", ResourceIds.id_5);
        idMap.put("id_4", ResourceIds.id_4);
        idMap.put("id_44", ResourceIds.id_44);
        idMap.put("id_32", ResourceIds.id_32);
        idMap.put("id_41", ResourceIds.id_41);
        idMap.put("id_51", ResourceIds.id_51);
        idMap.put("id_78", ResourceIds.id_78);
        idMap.put("id_83", ResourceIds.id_83);
        idMap.put("id_68", ResourceIds.id_68);
        idMap.put("id_65", ResourceIds.id_65);
        idMap.put("id_34", ResourceIds.id_34);
        idMap.put("id_23", ResourceIds.id_23);
        idMap.put("id_58", ResourceIds.id_58);
        idMap.put("id_46", ResourceIds.id_46);
        idMap.put("id_19", ResourceIds.id_19);
        idMap.put("id_26", ResourceIds.id_26);
        idMap.put("id_55", ResourceIds.id_55);
        idMap.put("id_7", ResourceIds.id_7);
        idMap.put("id_56", ResourceIds.id_56);
        idMap.put("id_11", ResourceIds.id_11);
        idMap.put("id_3", ResourceIds.id_3);
        idMap.put("id_70", ResourceIds.id_70);
        idMap.put("id_85", ResourceIds.id_85);
        idMap.put("id_69", ResourceIds.id_69);
        idMap.put("id_20", ResourceIds.id_20);
        idMap.put("id_39", ResourceIds.id_39);
        idMap.put("id_45", ResourceIds.id_45);
        idMap.put("id_74", ResourceIds.id_74);
        idMap.put("id_37", ResourceIds.id_37);
        idMap.put("id_93", ResourceIds.id_93);
        idMap.put("id_29", ResourceIds.id_29);
        idMap.put("id_86", ResourceIds.id_86);
        idMap.put("id_21", ResourceIds.id_21);
        idMap.put("id_25", ResourceIds.id_25);
        idMap.put("id_12", ResourceIds.id_12);
        idMap.put("id_17", ResourceIds.id_17);
        idMap.put("id_67", ResourceIds.id_67);
        idMap.put("id_10", ResourceIds.id_10);
        idMap.put("id_57", ResourceIds.id_57);
        idMap.put("id_47", ResourceIds.id_47);
        idMap.put("id_15", ResourceIds.id_15);
        idMap.put("id_42", ResourceIds.id_42);
        idMap.put("id_43", ResourceIds.id_43);
        idMap.put("id_14", ResourceIds.id_14);
        idMap.put("id_72", ResourceIds.id_72);
        idMap.put("id_73", ResourceIds.id_73);
        idMap.put("id_95", ResourceIds.id_95);
        idMap.put("suggest_1", ResourceIds.suggest_common);

    }

    /**
     * Input is a comma list of keys, e.g. "id_3,id_7", or a single key. Unknown or empty keys are
     * skipped. The result is never empty.
     */
    public static List<Integer> getDescriptionIds(Context context, String descIds) {

        // descList collects resource ids in first-seen order. idList holds the resolved text of
        // each kept id and is used only for the duplicate check.
        List<Integer> descList = new ArrayList<>();
        List<String> idList = new ArrayList<>();

        if (descIds != null) {
            // Pieces are not trimmed. "id_3, id_7" yields " id_7" with a leading space, which
            // misses the table and is skipped.
            String[] idStr = descIds.split(",");
            for (String id : idStr) {
                // Empty pieces, as in "id_3,,id_7", are skipped here.
                if (!TextUtils.isEmpty(id) && idMap.containsKey(id)) {
                    // containsKey was checked first, so get finds a stored value to unbox.
                    int resId = idMap.get(id);
                    String desc = context.getString(resId);
                    // Duplicates are judged by the resolved string, not by key or resource id. For
                    // "id_3,id_7,id_3" the second id_3 is dropped, and two different keys whose
                    // strings read the same keep only the first. Because of this, every matched
                    // key has its string read through the context.
                    if (!idList.contains(desc)) {
                        descList.add(resId);
                        idList.add(desc);
                    }
                }
            }
        }

        // Null input or no matches fall back to id_95.
        if (descList.isEmpty()) {
            descList.add(idMap.get("id_95"));
        }
        return descList;
    }

    /**
     * Resolves exactly one key, and the argument is not split. A comma list such as "id_3,id_7"
     * matches nothing and gets the suggest_1 resource, so the list holds one element in either
     * case.
     */
    public static List<Integer> getIds(String id) {
        List<Integer> ids = new ArrayList<>();
        if (idMap.containsKey(id)) {
            ids.add(idMap.get(id));
        }

        if (ids.isEmpty()) {
            ids.add(idMap.get("suggest_1"));
        }
        return ids;
    }
}
