package com.ralrobex.spaceplus.appmgr.appmanager;

import com.ralrobex.spaceplus.appmgr.service.AppUsedInfoRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the daily usage records into the use count of each app.
 */
public class AppUsageRanker {

    /**
     * The opens of all days of an app added up, by package name.
     */
    public static Map<String, Integer> buildUsageCountMap(List<AppUsedInfoRecord> records) {
        // A null list gives an empty map.
        Map<String, Integer> counts = new HashMap<String, Integer>();
        if (records == null) {
            return counts;
        }
        for (AppUsedInfoRecord record : records) {
            String pkg = record.appInfo.getPackageName();
            Integer count = counts.get(pkg);
            // Example: records ("a", 3 opens) and ("a", 2 opens) on two days give a = 5.
            counts.put(pkg, (count != null ? count : 0) + record.appInfo.getCount());
        }
        return counts;
    }
}
