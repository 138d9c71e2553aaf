package com.ralrobex.spaceplus.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ralrobex.spaceplus.junk.engine.DotAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs under Robolectric so Environment gives an external storage directory to write into.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDeleteUtilTest {

    @Test
    public void nestedFolderOnExternalStorageIsGone() throws Exception {
        File top = new File(Environment.getExternalStorageDirectory(), "t");
        // Files at two depths and at the top, so the folders can only go once their contents have
        // been deleted.
        write(new File(top, "a/b/c.txt"));
        write(new File(top, "a/d.log"));
        write(new File(top, "e.txt"));

        // A null listener: deleting must work without callbacks.
        FileDeleteUtil.deleteFile(top, null);

        assertFalse(top.exists());
    }

    @Test
    public void filesChangedWithinTheDayLimitAreKept() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "logs");
        File fresh = new File(dir, "today.log");
        File old = new File(dir, "old.log");
        write(fresh);
        write(old);
        // Ten days old, past the 3-day limit below; today.log stays within it.
        old.setLastModified(System.currentTimeMillis() - 10L * 24 * 60 * 60 * 1000);

        // 3 is the age limit in days; files changed more recently are kept.
        FileDeleteUtil.deleteFileQuietlyWithFlags(dir, null, 3);

        assertTrue(fresh.exists());
        assertFalse(old.exists());
    }

    @Test
    public void fileThatCannotBeDeletedIsReportedAndKept() {
        // procfs refuses deletes even for root.
        File kept = new File("/proc/self/status");
        // shouldDelete always answers true, so only the file system can refuse the delete.
        Recorder tool = new Recorder();

        FileDeleteUtil.deleteFile(kept, tool);

        // A refused delete is still passed to onFileProcessed.
        assertTrue(tool.processed.contains(kept.getPath()));
        assertTrue(kept.exists());
    }

    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write("junk".getBytes("UTF-8"));
        out.close();
    }

    /**
     * Records processed paths and does nothing else.
     */
    static class Recorder implements DotAnimator {
        final List<String> processed = new ArrayList<String>();

        @Override
        public int getFlags() {
            return 1 << 5;
        }

        @Override
        public void onEnterFolder(String path) {
        }

        @Override
        public void onDeleteFile(String path) {
        }

        @Override
        public void onDeleteSize(long size) {
        }

        @Override
        public boolean shouldDelete(String path) {
            return true;
        }

        @Override
        public void onFileProcessed(String path) {
            processed.add(path);
        }

        @Override
        public void onFolderDeleted(String path) {
        }
    }
}
