package com.ralrobex.spaceplus.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.d.NotifyPrefs;
import com.ralrobex.spaceplus.main.notification.e.RubbishNotifyConfig;
import com.ralrobex.spaceplus.main.notification.e.StorageOversizeNotifyConfig;
import com.ralrobex.spaceplus.setting.notifysetting.NotifySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotifySettingTest {

    /**
     * Clicks the setting row, which opens a dialog, then clicks item index of the dialog's list.
     * The item view is built straight from the adapter with no convert view, so the list need not
     * be laid out.
     */
    private static void choose(NotifySettingActivity activity, int row, int index) {
        activity.findViewById(row).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.nh);
        list.getAdapter().getView(index, null, list).performClick();
    }

    /**
     * A real down and up 50 ms apart at (10, 10) rather than performClick, so views that handle
     * touch events see a tap. The looper then runs 500 ms so posted work and animations end.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theSwitchAndChoicesAreStoredAndReadByThePushes() {
        NotifySettingActivity activity = Robolectric.buildActivity(NotifySettingActivity.class).setup().get();
        // Runs the work the screen posted while starting before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NotifyPrefs.getInstance().isNotifyMessageStroge());

        choose(activity, R.id.iw, 0);
        choose(activity, R.id.iy, 1);
        tap(activity.findViewById(R.id.j2));

        // Item 0 of the first dialog gives 1 day and item 1 of the second gives 100. The summary
        // below shows the same day choice.
        assertEquals(1, RubbishNotifyConfig.getInstance().getDayThreshold());
        assertEquals(100, StorageOversizeNotifyConfig.getInstance().getSizeThreshold());
        assertEquals("1 days", ((TextView) activity.findViewById(R.id.ix)).getText().toString());
        assertFalse(NotifyPrefs.getInstance().isNotifyMessageStroge());
    }

    /** The switch's track, where the thumb is not, has another colour on than off. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSwitchLooksOtherOnThanOff() {
        NotifySettingActivity activity = Robolectric.buildActivity(NotifySettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View slide = activity.findViewById(R.id.j2);
        // Sample points are given in dp. At density 2 the on pixel is read at (16, 28) and the off
        // pixel at (80, 28).
        float dp = activity.getResources().getDisplayMetrics().density;
        // The bitmap has the view's own size. Native graphics mode makes draw paint real pixels to
        // compare.
        Bitmap on = Bitmap.createBitmap(slide.getWidth(), slide.getHeight(), Bitmap.Config.ARGB_8888);
        slide.draw(new Canvas(on));
        tap(slide);
        Bitmap off = Bitmap.createBitmap(slide.getWidth(), slide.getHeight(), Bitmap.Config.ARGB_8888);
        slide.draw(new Canvas(off));
        // the thumb lies right when on, left when off
        assertNotEquals(on.getPixel((int) (8 * dp), (int) (14 * dp)), off.getPixel((int) (40 * dp), (int) (14 * dp)));
    }
}
