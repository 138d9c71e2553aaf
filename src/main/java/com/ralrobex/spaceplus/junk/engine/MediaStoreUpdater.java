/*
 * Writes the size, MIME type and, when known, date values of image files back into the MediaStore
 * images table. updateMediaStore matches rows by _ID. updateMediaStoreBy picks a key extractor and
 * a selection for the key column, builds one update operation per file and sends them all in a
 * single applyBatch to the content resolver.
 */
package com.ralrobex.spaceplus.junk.engine;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.junk.engine.bean.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于更新mediastore中图片信息，这里的信息主要是图片的 _ID  _SIZE  _MIME_TYPE  DATE_TAKEN DATE_MODIFIED
 */
public class MediaStoreUpdater {

    public static void updateMediaStore(List<MediaFile> mediaItems) {
        updateMediaStoreBy(mediaItems, MediaStore.Images.Media._ID);
    }

    private static void updateMediaStoreBy(List<MediaFile> mediaItems, String keyName) {
        String selection;
        KeyExtractor<MediaFile, String> bindKeyExtractor;

        // A null or empty list, or an empty key name, does nothing.
        if (mediaItems == null || mediaItems.isEmpty() || TextUtils.isEmpty(keyName)) {
            return;
        }

        // Only _ID and DATA are supported as keys; any other name returns without updating.
        if (MediaStore.Images.Media._ID.equals(keyName)) {
            bindKeyExtractor = new KeyExtractor<MediaFile, String>() {
                @Override
                public String extract(MediaFile mediaItem) {
                    return String.valueOf(mediaItem.getId());
                }
            };
            // For a file with id 42 this becomes the selection "_id = ?" with the argument "42".
            selection = MediaStore.Images.Media._ID + " = ?";
        } else if (MediaStore.Images.Media.DATA.equals(keyName)) {
            bindKeyExtractor = new KeyExtractor<MediaFile, String>() {
                @Override
                public String extract(MediaFile mediaItem) {
                    return mediaItem.getPath();
                }
            };
            selection = MediaStore.Images.Media.DATA + " = ?";
        } else {
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (MediaFile mediaItem : mediaItems) {
            // Capacity 4 matches the most values put per item.
            ContentValues values = new ContentValues(4);
            values.put(MediaStore.Images.Media.SIZE, mediaItem.getSize());
            values.put(MediaStore.Images.Media.MIME_TYPE, mediaItem.getMimeType());
            // Both date columns are written only when the date taken is positive, so DATE_MODIFIED
            // is also skipped when there is no date taken.
            if (mediaItem.getDateTaken() > 0) {
                values.put(MediaStore.Images.Media.DATE_MODIFIED, mediaItem.getDateModified());
                values.put(MediaStore.Images.Media.DATE_TAKEN, mediaItem.getDateTaken());
            }
            operations.add(
                    ContentProviderOperation.newUpdate(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                            .withSelection(selection, new String[] {bindKeyExtractor.extract(mediaItem)})
                            .withValues(values)
                            .build() );
        }

        try {
            SpaceApplication.getContext().getContentResolver().applyBatch(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(),
                    operations);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
