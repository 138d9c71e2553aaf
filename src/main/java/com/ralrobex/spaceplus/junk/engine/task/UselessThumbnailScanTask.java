package com.ralrobex.spaceplus.junk.engine.task;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.StorageVolumes;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds thumbnails whose picture is gone: files in a volume's DCIM/.thumbnails that no thumbnail
 * of a picture still in the media store points to. Each volume's useless thumbnails make one
 * entry. Events: 1 the folder, 2 the entry, 0 at the end.
 */
public class UselessThumbnailScanTask extends ScanTask {

    private static final String TAG = UselessThumbnailScanTask.class.getSimpleName();
    private static final String THUMBNAIL_DIR = "DCIM/.thumbnails";

    @Override
    public boolean execute(TaskController controller) {
        try {
            // The media store is queried lazily, at most once, and only if some volume has
            // thumbnails.
            Set<String> used = null;
            for (String volume : new StorageVolumes().getVolumePaths()) {
                if (controller != null && controller.isCancelled()) {
                    break;
                }
                File dir = new File(volume, THUMBNAIL_DIR);
                File[] files = dir.listFiles();
                // A missing or empty folder gets no event 1.
                if (files == null || files.length == 0) {
                    continue;
                }
                event(1, dir.getPath());
                if (used == null) {
                    used = queryUsedThumbnails();
                }
                AppJunkInfo info = null;
                for (File file : files) {
                    // Files are matched by absolute path, so the store's DATA value must have
                    // exactly that form.
                    if (!file.isFile() || used.contains(file.getAbsolutePath())) {
                        continue;
                    }
                    // The entry is created on the first useless file, so a volume with none sends
                    // no event 2.
                    if (info == null) {
                        info = new AppJunkInfo(JunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
                        info.setPath(dir.getPath());
                        info.setName(dir.getName());
                        info.setLabel(dir.getName());
                        info.setChecked(true);
                    }
                    info.addPath(file.getAbsolutePath());
                    info.setSize(info.getSize() + file.length());
                    info.setCount(info.getCount() + 1);
                }
                if (info != null) {
                    // The total equals the count, since every listed file belongs to this one
                    // entry.
                    info.setTotalCount(info.getCount());
                    event(2, info);
                }
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            event(0, null);
        }
        return true;
    }

    /**
     * The thumbnail files that belong to a picture the media store still has.
     */
    private Set<String> queryUsedThumbnails() {
        Set<String> ret = new HashSet<String>();
        ContentResolver resolver = BaseApplication.getContext().getContentResolver();
        // If this query fails the set stays empty, no thumbnail counts as used, and every
        // thumbnail file becomes junk.
        Set<Long> images = new HashSet<Long>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                images.add(cursor.getLong(0));
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String data = cursor.getString(0);
                // Rows whose picture id is gone are left out, so their files count as useless.
                if (data != null && images.contains(cursor.getLong(1))) {
                    ret.add(data);
                }
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    private void event(int what, Object obj) {
        if (callback != null) {
            callback.onEvent(what, 0, 0, obj);
        }
    }

    @Override
    public String getName() {
        return "UselessThumbnailScanTask";
    }
}
