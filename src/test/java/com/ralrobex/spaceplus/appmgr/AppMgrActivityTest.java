package com.ralrobex.spaceplus.appmgr;

import static com.ralrobex.spaceplus.appmgr.AppMgrTests.app;
import static com.ralrobex.spaceplus.appmgr.AppMgrTests.idleUntil;
import static com.ralrobex.spaceplus.appmgr.AppMgrTests.installApp;
import static com.ralrobex.spaceplus.appmgr.AppMgrTests.shownNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.SizeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
// Tall enough for every row of the lists to be laid out.
@Config(qualifiers = "h2000dp")
public class AppMgrActivityTest {
    /**
     * 1048576; the product fits in an int before it is widened to long.
     */
    private static final long MB = 1024 * 1024;
    private ActivityController<AppMgrActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppMgrTests.reset();
        long now = System.currentTimeMillis();
        // The header total adds both sizes of the three user apps: 30+10+50+20+5+1 = 116 MB. Both
        // orders are Chat, Maps, Notes: by size 70, 40, 6 MB, and by install 1, 3, 9 days ago.
        installApp("com.example.maps", "Maps", 30 * MB, 10 * MB, now - 3 * 86400000L, false);
        installApp("com.example.chat", "Chat", 50 * MB, 20 * MB, now - 86400000L, false);
        installApp("com.example.notes", "Notes", 5 * MB, 1 * MB, now - 9 * 86400000L, false);
        // The largest app and the newest install, so any leak of system apps into the lists or the
        // total would show.
        installApp("com.android.system.tool", "Tool", 90 * MB, 0, now, true);
        // Starts without usage access, which the last-use tab test relies on.
        AppMgrTests.grantUsageAccess(false);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private AppMgrActivity start() throws Exception {
        controller = Robolectric.buildActivity(AppMgrActivity.class,
                new Intent(app(), AppMgrActivity.class).putExtra("extra_entry", "1001")).setup();
        final AppMgrActivity activity = controller.get();
        // Waits for the three rows and for the header total formatted as 116 MB.
        idleUntil(() -> activity.tabFragments.get(0).getView() != null
                && shownNames(activity.tabFragments.get(0).getView(), R.id.oq).size() == 3
                && ((TextView) activity.findViewById(R.id.eg)).getText().toString()
                .equals(SizeFormatter.formatSize(116 * MB)));
        return activity;
    }

    /**
     * The user apps only, this app and system apps left out: their number and total size in the
     * header, the size tab largest first, the install date tab newest first.
     */
    @Test
    public void listsUserAppsBySizeAndInstallDate() throws Exception {
        AppMgrActivity activity = start();
        assertEquals("3", ((TextView) activity.findViewById(R.id.ee)).getText().toString());
        assertEquals(Arrays.asList("Chat", "Maps", "Notes"), shownNames(activity.tabFragments.get(0).getView(), R.id.oq));
        assertEquals(Arrays.asList("Chat", "Maps", "Notes"), shownNames(activity.tabFragments.get(1).getView(), R.id.oq));
    }

    /**
     * Without usage access the last-use tab shows the prompt instead of the list, and its button
     * opens the usage access settings.
     */
    @Test
    public void lastUseTabAsksForUsageAccess() throws Exception {
        AppMgrActivity activity = start();
        View page = activity.tabFragments.get(2).getView();
        assertEquals(View.GONE, page.findViewById(R.id.oq).getVisibility());
        page.findViewById(R.id.ou).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(app()).getNextStartedActivity().getAction());
    }

    /** The selected tab's title is drawn white on its highlight, so both show within the title. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSelectedTabsTitleShowsOnItsIndicator() throws Exception {
        AppMgrActivity activity = start();
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.ec);
        idleUntil(() -> ((ViewGroup) strip.getChildAt(0)).getChildCount() > 0); // the tabs are built on a waiter thread
        // The strip must already be laid out; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(bitmap));
        ViewGroup tab = (ViewGroup) ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
        View title = tab.findViewById(R.id.kt);
        int white = 0, other = 0;
        // Counts the pixels inside the title's box. White ones are the text, and the rest are the
        // indicator drawn behind it.
        for (int x = tab.getLeft() + title.getLeft(); x < tab.getLeft() + title.getRight(); x++) {
            for (int y = tab.getTop() + title.getTop(); y < tab.getTop() + title.getBottom(); y++) {
                // Only exact white counts; anti-aliased edge pixels count as other.
                if (bitmap.getPixel(x, y) == Color.WHITE) {
                    white++;
                } else {
                    other++;
                }
            }
        }
        assertTrue(white + " white, " + other + " other", white > 0 && other > 0);
    }
}
