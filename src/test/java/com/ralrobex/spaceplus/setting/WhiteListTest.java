package com.ralrobex.spaceplus.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListItem;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListManager;
import com.ralrobex.spaceplus.base.db.whitelist.JunkApkWhiteListItem;
import com.ralrobex.spaceplus.base.db.whitelist.JunkApkWhiteListManager;
import com.ralrobex.spaceplus.base.db.whitelist.ResidualFileEntry;
import com.ralrobex.spaceplus.base.db.whitelist.ResidualWhiteListManager;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.setting.whitelist.WhiteListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {

    @Test
    public void theFourKindsAreListedAndOneIsRemoved() throws Exception {
        CacheWhiteListItem cache = new CacheWhiteListItem();
        cache.setProcessName("com.example.cache");
        cache.setTitle("Cache app");
        // One entry of each of the four kinds, so all four groups have a child.
        CacheWhiteListManager.getInstance().addIfAbsent(cache);
        ResidualFileEntry residual = new ResidualFileEntry();
        residual.setProcessName("/sdcard/old.app");
        residual.setTitle("Old app files");
        ResidualWhiteListManager.getInstance().addIfAbsent(residual);
        JunkApkWhiteListItem apk = new JunkApkWhiteListItem();
        apk.setProcessName("/sdcard/Download/game.apk");
        apk.setTitle("game.apk");
        JunkApkWhiteListManager.getInstance().addIfAbsent(apk);
        ProtectRules.getInstance().addToWhitelist("com.example.music", "Music");

        WhiteListActivity activity = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.ea);
        // The groups are filled off the main thread, so this waits until all four are there.
        SettingTests.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 4);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group 0 is the cache group, so its children are cast to CacheWhiteListItem.
        int before = adapter.getChildrenCount(0);
        int index = -1;
        for (int i = 0; i < before; i++) {
            if ("com.example.cache".equals(((CacheWhiteListItem) adapter.getChild(0, i)).getProcessName())) {
                index = i;
            }
        }
        assertTrue(index >= 0);

        // Lets the list lay out its rows before visible children are read.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only visible rows, so the flat position is shifted by the first
        // visible one. The row must be on screen.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, index));
        list.getChildAt(flat - list.getFirstVisiblePosition()).findViewById(R.id.setting_whitelist_child_remove).performClick();
        // Gives the removal and any posted refresh 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        for (CacheWhiteListItem item : CacheWhiteListManager.getInstance().getAll()) {
            assertFalse("com.example.cache".equals(item.getProcessName()));
        }
        // If the removed item was the cache group's only child, the group goes and three remain.
        // Otherwise it has one child fewer.
        if (before == 1) {
            assertEquals(3, adapter.getGroupCount());
        } else {
            assertEquals(before - 1, adapter.getChildrenCount(0));
        }
        // Removing a cache entry leaves the residual kind untouched.
        assertFalse(ResidualWhiteListManager.getInstance().getAll().isEmpty());
    }
}
