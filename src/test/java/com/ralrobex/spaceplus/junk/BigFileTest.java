package com.ralrobex.spaceplus.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

/**
 * J4: the big files tool from its permission page: only files of the size threshold are listed,
 * the path browser lists the file's folder, and the checked one is deleted after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class BigFileTest {

    /**
     * setLength grows the new file to the size without writing its data, so a 12 MB file costs no
     * write time.
     */
    private static File sparse(String path, long size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.setLength(size);
        raf.close();
        return f;
    }

    /**
     * Each round moves the main looper's clock by 100 ms and sleeps 10 ms so background work can
     * post back. For example, idle(30) gives 3 s of looper time.
     */
    private static void idle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void listsTheBigFilesAndDeletesTheCheckedOne() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 12 * 1024 * 1024 = 12,582,912 bytes is above the size threshold, and 1024 bytes is below
        // it, so exactly one row is expected.
        File big = sparse("Movies/a.mp4", 12L * 1024 * 1024);
        File small = sparse("Movies/b.mp4", 1024);
        // Both storage permissions are granted before the permission page is built, because its
        // click is expected to start the list page at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        BigFileRequestPermissionActivity ask = Robolectric.buildActivity(BigFileRequestPermissionActivity.class).setup().get();
        ask.findViewById(R.id.er).performClick();
        Intent started = shadowOf(ask).getNextStartedActivity();
        assertEquals(BigFileActivity.class.getName(), started.getComponent().getClassName());

        BigFileActivity page = Robolectric.buildActivity(BigFileActivity.class, started).setup().get();
        RecyclerView list = null;
        // The view is looked up again each round. If it never appears in 100 rounds, list stays
        // null and measure throws.
        for (int i = 0; i < 100 && list == null; i++) {
            idle(1);
            list = (RecyclerView) page.findViewById(R.id.eq);
        }
        // Without a measure and layout, the recycler binds no rows and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());

        // the row opens its details, whose path opens the listing of the file's folder
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tf).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        ((View) details.findViewById(R.id.ep).getParent()).performClick();
        Intent browse = shadowOf(page).getNextStartedActivity();
        BigFilePathBrowseActivity folder = Robolectric.buildActivity(BigFilePathBrowseActivity.class, browse).setup().get();
        assertEquals(big.getParent(), ((TextView) folder.findViewById(R.id.ep)).getText().toString());
        // There are two rows because the folder holds the small b.mp4 as well as a.mp4.
        assertEquals(2, ((RecyclerView) folder.findViewById(R.id.eq)).getAdapter().getItemCount());
        details.dismiss();

        // check the row (after the one-time notice), then delete with the confirmation
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tw).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        // The guard lets the test go on whether or not the notice is shown.
        if (notice != null && notice.isShowing() && notice.findViewById(R.id.m9) != null) {
            notice.findViewById(R.id.m9).performClick();
        }
        page.findViewById(R.id.p1).performClick();
        // This checks that the latest dialog is the delete confirmation before its button is
        // pressed.
        assertEquals("Delete", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.m9)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.m9).performClick();
        // These rounds give the delete time to finish before the files are checked.
        idle(30);

        assertFalse(big.exists());
        // The unchecked small file must survive the delete.
        assertTrue(small.exists());
    }
}
