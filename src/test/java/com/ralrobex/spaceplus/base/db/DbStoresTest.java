package com.ralrobex.spaceplus.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusInfo;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntiVirusIgnoreProvider;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListItem;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListManager;
import com.ralrobex.spaceplus.base.db.whitelist.JunkApkWhiteListItem;
import com.ralrobex.spaceplus.base.db.whitelist.JunkApkWhiteListManager;
import com.ralrobex.spaceplus.base.db.whitelist.ResidualFileEntry;
import com.ralrobex.spaceplus.base.db.whitelist.ResidualWhiteListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbStoresTest {

    @Test
    public void whiteListsKeepOneRowPerNameAndRemoveIt() {
        CacheWhiteListItem cache = new CacheWhiteListItem();
        cache.setProcessName("com.x:/Android/data/com.x/cache");
        cache.setTitle("X");
        CacheWhiteListManager caches = CacheWhiteListManager.getInstance();
        // The second add also answers true. Only the count below shows that no duplicate row was
        // written.
        assertTrue(caches.addIfAbsent(cache));
        assertTrue(caches.addIfAbsent(cache));
        assertEquals(1, count(caches.getAll(), cache.getProcessName()));
        assertTrue(caches.remove(cache.getProcessName()));
        assertEquals(0, count(caches.getAll(), cache.getProcessName()));
        // Removing a name that is no longer there answers false.
        assertFalse(caches.remove(cache.getProcessName()));

        JunkApkWhiteListItem apk = new JunkApkWhiteListItem();
        apk.setProcessName("/sdcard/Download/x.apk");
        apk.setTitle("X");
        apk.setChecked(true);
        JunkApkWhiteListManager apks = JunkApkWhiteListManager.getInstance();
        // A second add must neither write a duplicate nor lose the checked flag of the stored row.
        apks.addIfAbsent(apk);
        apks.addIfAbsent(apk);
        JunkApkWhiteListItem stored = null;
        for (JunkApkWhiteListItem item : apks.getAll()) {
            if (apk.getProcessName().equals(item.getProcessName())) {
                // A second row with the same name fails here.
                assertNull(stored);
                stored = item;
            }
        }
        assertTrue(stored.isChecked());
        assertTrue(apks.remove(apk.getProcessName()));
        assertFalse(apks.contains(apk.getProcessName()));

        ResidualFileEntry residual = new ResidualFileEntry();
        residual.setProcessName("/sdcard/x");
        ResidualWhiteListManager residuals = ResidualWhiteListManager.getInstance();
        residuals.addIfAbsent(residual);
        // Adding an entry that is already present still answers true.
        assertTrue(residuals.addIfAbsent(residual));
        assertTrue(residuals.isWhiteListed("/sdcard/x"));
        assertTrue(residuals.removeByProcess("/sdcard/x"));
        assertFalse(residuals.isWhiteListed("/sdcard/x"));
    }

    @Test
    public void antiVirusIgnoreStoreInsertsListsAndDeletesById() {
        AntiVirusInfo info = new AntiVirusInfo();
        info.packageName = "com.x";
        info.virusName = "Trojan.X";
        info.fileName = "/data/app/com.x/base.apk";
        AntiVirusIgnoreProvider store = AntiVirusIgnoreProvider.getInstance();
        // the stores are process-wide: rows other tests left (e.g. the antivirus screen's) stay
        List<AntiVirusInfo> before = store.queryAllIgnored();
        // An empty store may answer null, which counts as 0.
        int old = before == null ? 0 : before.size();
        assertTrue(store.insertIgnore(info));

        List<AntiVirusInfo> ignored = store.queryAllIgnored();
        assertEquals(old + 1, ignored.size());
        // The new row is expected last, at index old, because rows come back in insert order.
        AntiVirusInfo row = ignored.get(old);
        assertEquals("com.x", row.packageName);
        assertEquals("Trojan.X", row.virusName);
        assertEquals("/data/app/com.x/base.apk", row.fileName);

        assertTrue(store.deleteById(row.id));
        List<AntiVirusInfo> after = store.queryAllIgnored();
        assertEquals(old, after == null ? 0 : after.size());
        // Deleting an id that is already gone answers false.
        assertFalse(store.deleteById(row.id));
    }

    /**
     * Counts the rows with this name. A count above 1 means a duplicate.
     */
    private static int count(List<CacheWhiteListItem> items, String processName) {
        int n = 0;
        for (CacheWhiteListItem item : items) {
            if (processName.equals(item.getProcessName())) {
                n++;
            }
        }
        return n;
    }
}
