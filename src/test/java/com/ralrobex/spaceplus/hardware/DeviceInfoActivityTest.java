package com.ralrobex.spaceplus.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.CPUCheckActivity;
import com.ralrobex.spaceplus.main.MainTests;
import com.ralrobex.spaceplus.setting.PermissionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The tall screen lays out the cards at positions 0 and 2; findViewByPosition returns null for
 * views that are not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DeviceInfoActivityTest {

    @Test
    public void listsTheDeviceAndItsCardButtonsOpenBoostJunkAndCpu() {
        // 1L << 30 bytes is 1 GB free, which with the 4 GB partition leaves 3.0GB used.
        MainTests.freeSpace(1L << 30);
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        // Gives the asynchronous loading a second on the main looper, so the list is filled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = info.getWindow().getDecorView();
        assertNotNull(MainTests.withText(root, info.getString(R.string.main_device_model)));
        assertNotNull(MainTests.withText(root, Build.MODEL));
        // the data partition (3 of 4 GB used) counts once; no removable card
        assertEquals("3.0GB/4.0GB", ((TextView) info.findViewById(R.id.ss)).getText().toString());

        info.findViewById(R.id.sy).performClick();
        assertEquals(BoostActivity.class.getName(), MainTests.next(info));
        // The junk button opens the permission request screen first.
        info.findViewById(R.id.st).performClick();
        assertEquals(PermissionRequestActivity.class.getName(), MainTests.next(info));
        info.findViewById(R.id.t4).performClick();
        assertEquals(CPUCheckActivity.class.getName(), MainTests.next(info));
    }

    @Test
    public void detailAndFeatureCardsFillTheListWidth() {
        MainTests.freeSpace(1L << 30);
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = (RecyclerView) info.findViewById(R.id.main_device_list);
        for (int position : new int[] {0, 2}) {
            View card = list.getLayoutManager().findViewByPosition(position);
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
            // Each card's width equals the list width less its left and right margins.
            assertEquals(list.getWidth() - margins.leftMargin - margins.rightMargin, card.getWidth());
        }
    }
}
