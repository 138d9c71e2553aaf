package com.ralrobex.spaceplus.appmgr.appmanager;

import com.ralrobex.spaceplus.appmgr.service.AppUsedInfoRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the recorded apps that have not been used for some days.
 */
public class AppUsedInfoDetector {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * The latest record of each app last used more than unusedDays days ago.
     */
    public List<AppUsedInfoRecord> detect(int unusedDays) {
        Map<String, AppUsedInfoRecord> latest = new HashMap<String, AppUsedInfoRecord>();
        for (AppUsedInfoRecord record : new AppUsedFreqStore().getRecords()) {
            AppUsedInfoRecord known = latest.get(record.appInfo.getPackageName());
            // Keeps the record of the latest day for each package.
            if (known == null || known.day < record.day) {
                latest.put(record.appInfo.getPackageName(), record);
            }
        }
        // unusedDays is widened to long by DAY, so large values do not overflow int. Example: 7
        // days is 604,800,000 ms.
        long limit = System.currentTimeMillis() - unusedDays * DAY;
        List<AppUsedInfoRecord> unused = new ArrayList<AppUsedInfoRecord>();
        for (AppUsedInfoRecord record : latest.values()) {
            // A record whose last use was never set (0) counts as unused.
            if (record.appInfo.getLastUsedTime() < limit) {
                unused.add(record);
            }
        }
        return unused;
    }
}
