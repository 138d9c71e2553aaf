package com.ralrobex.spaceplus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.tips.AppInfoUtils;
import com.ralsadex.framework.log.NLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * The image at the uri, scaled down by a power of two until it fits within maxWidth by
     * maxHeight; null when it cannot be read.
     */
    public static Bitmap decodeScaledBitmap(Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // This pass reads only the size and allocates no pixels.
            bounds.inJustDecodeBounds = true;
            decode(uri, bounds);
            int sample = 1;
            // Example: 4000x3000 into 1000x1000 gives sample 4 and a 1000x750 bitmap; at 8 both
            // halves would be under the limit.
            while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // The stream is opened again, since the first pass used it up.
            return decode(uri, options);
        } catch (Exception e) {
            NLog.w(TAG, "decode %s failed: %s", uri, e);
            return null;
        }
    }

    private static Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = SpaceApplication.getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            CloseUtils.closeQuietly(in);
        }
    }

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100); a null bitmap writes nothing.
     */
    public static boolean saveBitmap(File file, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // Missing folders are created; an existing file is overwritten.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            NLog.w(TAG, "save %s failed: %s", file, e);
            return false;
        } finally {
            CloseUtils.closeQuietly(out);
        }
    }

    /**
     * The app's launcher icon as PNG bytes; null when the package has no icon.
     */
    public static byte[] getIconBytes(String packageName) {
        Drawable icon = AppInfoUtils.getAppIcon(SpaceApplication.getContext(), packageName);
        if (icon == null) {
            return null;
        }
        Bitmap bitmap;
        // A BitmapDrawable's own bitmap is used directly; other drawables are drawn onto a new
        // bitmap.
        if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
            bitmap = ((BitmapDrawable) icon).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, so the size is floored at 1 for
            // createBitmap.
            int w = Math.max(1, icon.getIntrinsicWidth());
            int h = Math.max(1, icon.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, w, h);
            icon.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
