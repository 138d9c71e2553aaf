/*
 * Deletes one file or empty directory on external storage through the media content provider and
 * never calls File.delete. deleteFile rejects a directory that has any entry. It then removes the
 * path's row from the external files table, and while the file survives it tries a re-inserted row
 * and finally deleteViaMediaStore. Success is judged only by whether the file still exists at the
 * end.
 */
package com.ralrobex.spaceplus.appmgr.uninstall;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.junk.engine.util.FileNameFilter;
import com.ralrobex.spaceplus.junk.engine.util.DirStatUtil;
import com.ralrobex.spaceplus.junk.engine.util.StringList;

import java.io.File;

public class MediaFileDeleter {
    private final File file;
    private final ContentResolver resolver;
    private final Uri imagesUri;
    private final Uri filesUri;

    @TargetApi(11)
    public MediaFileDeleter(ContentResolver resolver, File file) {
        this.file = file;
        this.resolver = resolver;
        filesUri = MediaStore.Files.getContentUri("external");
        imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @TargetApi(11)
    public boolean deleteFile() {
        // Starts true so that a path that does not exist counts as already deleted.
        boolean deleted = true;
        if(file.exists()) {
            if (file.isDirectory()) {
                // a non-empty directory is left alone
                StringList contents = DirStatUtil.listEntries(file.getPath(), new FileNameFilter() {
                    // Accepts the first name it is offered and rejects every later one, so the
                    // listing only has to show whether the directory has any entry.
                    private boolean firstCall = false;

                    @Override
                    public boolean accept(String paramString1, String paramString2, boolean paramBoolean) {
                        if (firstCall) {
                            return false;
                        }
                        firstCall = true;
                        return true;
                    }
                });
                try {
                    // A null listing is treated like an empty directory and deletion goes on.
                    if(contents != null && contents.size()>0) {
                        return false;
                    }
                } finally {
                    if(contents != null) {
                        contents.clear();
                    }
                }
            }
            String relativeFilepath = file.getAbsolutePath();
            try {
                // The selection matches rows whose _data column equals the absolute path; if this
                // already removed the file, the later exists checks skip the remaining steps.
                resolver.delete(filesUri, "_data=?", new String[]{relativeFilepath});
                // Still present: insert a fresh row for the path, set its media_type to 1 and
                // delete it again through the same _data selection.
                if(file.exists()){
                    ContentValues Image = new ContentValues();
                    Image.put("_data", file.getAbsolutePath());
                    resolver.insert(filesUri, Image);
                    ContentValues valuesToUpdate = new ContentValues();
                    valuesToUpdate.put("media_type", 1);
                    resolver.update(filesUri, valuesToUpdate, "_data=?", new String[]{relativeFilepath});
                    resolver.delete(filesUri, "_data=?", new String[]{relativeFilepath});
                }
                if (file.exists()) {
                    deleteViaMediaStore();
                }
            } catch(Exception e) {
            }

            // Exceptions above are swallowed, so the outcome rests on this final existence check
            // alone.
            if(file.exists()) {
                deleted = false;
            }
        }

        return deleted;
    }

    @TargetApi(11)
    private boolean deleteViaMediaStore() {
        Context ctx = SpaceApplication.getContext();
        String filePath = file.getPath();
        Uri externalUri = findOrInsertMediaUri(ctx, filePath);
        if (externalUri != null) {
            try {
                ContentValues vals = new ContentValues();
                // The row's media_type is set to 4 before the delete call on that same item Uri;
                // failures are swallowed.
                vals.put("media_type", 4);
                ctx.getContentResolver().update(externalUri, vals, null, null);
                ctx.getContentResolver().delete(externalUri, null, null);
            } catch (Exception e) {
            }
        }
        return !file.exists();
    }

    @TargetApi(11)
    private static Uri findOrInsertMediaUri(Context ctx, String filePath) {
        Cursor c = null;
        Uri result = null;
        try {
            c = ctx.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[] {"_id"}, "_data=?",
                    new String[] {filePath},
                    null);
            try {
                if (c != null && c.getCount() == 1) {
                    c.moveToFirst();
                    result = MediaStore.Files.getContentUri("external", c.getLong(c.getColumnIndex("_id")));

                } else {
                    ContentValues vals = new ContentValues();
                    vals.put("_data", filePath);
                    result = ctx.getContentResolver().insert(MediaStore.Files.getContentUri("external"), vals);
                }
            } finally {
                if (c != null)
                    c.close();
            }
        } catch (Exception e){
        }
        return result;
    }
}
