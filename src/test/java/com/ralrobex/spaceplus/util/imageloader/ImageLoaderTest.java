package com.ralrobex.spaceplus.util.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.apps.go.clean.boost.master.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /** The loader keeps the context it was built on; each test gets a new application. */
    @Before
    public void setUp() {
        // Dropping the instance makes the next getInstance() build one on this test's application.
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void installedPackageShowsItsIconAndUnknownPackageThePlaceholder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Drawable icon = installNotes(context);

        ImageView installed = new ImageView(context);
        ImageView unknown = new ImageView(context);
        // R.drawable.mk is what a view shows when the package has no icon.
        ImageLoader.getInstance().display(installed, "com.example.notes", true, R.drawable.mk);
        ImageLoader.getInstance().display(unknown, "com.example.missing", true, R.drawable.mk);

        // Icons load on the loader's thread and are set on the main thread.
        long deadline = System.currentTimeMillis() + 5000;
        // Stops when both views have a drawable or after 5 s, whichever comes first; the
        // assertions below then show which view is missing.
        while ((installed.getDrawable() == null || unknown.getDrawable() == null)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            // Sleeping alone would never deliver the results, because they are posted to the main
            // looper, which only runs when idled.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The very drawable the package manager returns.
        assertSame(icon, installed.getDrawable());
        // The placeholder is checked by its resource id, because a new drawable is built from the
        // resource.
        assertEquals(R.drawable.mk, shadowOf(unknown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recycledViewKeepsTheCachedIconWhenItsOlderRequestEnds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Drawable icon = installNotes(context);
        ImageView row = new ImageView(context);
        ImageView other = new ImageView(context);
        ImageLoader loader = ImageLoader.getInstance();
        loader.display(row, "com.example.notes", true, R.drawable.mk);
        // Puts the notes icon in the cache before the row is rebound.
        waitForDrawable(row);

        // The row is bound to an app whose icon is still loading, then at once to the cached one.
        loader.display(row, "com.example.missing", true, R.drawable.mk);
        // Answered from the cache at once, while the request for the missing package is still
        // open.
        loader.display(row, "com.example.notes", true, R.drawable.mk);
        // Loads run one at a time, so this placeholder comes after the older request has ended.
        loader.display(other, "com.example.gone", true, R.drawable.mk);
        // Once other has its drawable, the older request on row has ended too; row must still show
        // the cached icon, not that request's placeholder.
        waitForDrawable(other);
        assertSame(icon, row.getDrawable());
    }

    private static Drawable installNotes(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
        Drawable icon = new ColorDrawable(Color.RED);
        shadowOf(context.getPackageManager()).setApplicationIcon(info.packageName, icon);
        return icon;
    }

    /** Icons load on the loader's thread and are set on the main thread. */
    private static void waitForDrawable(ImageView view) throws InterruptedException {
        // Gives up after 5 s without failing; the caller's assertion reports it.
        long deadline = System.currentTimeMillis() + 5000;
        while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
