package com.ralrobex.spaceplus.antivirus.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One particle image of the scan animation, placed by its centre relative to the scanned image,
 * scaled and rotated.
 */
public class ScanParticle {
    private Bitmap bitmap;
    private final float x;
    private final float y;
    private final float scale;
    private final float degrees;
    private float offsetX;
    private float offsetY;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * A negative x or y is taken from xRatio or yRatio of the image size.
     */
    public ScanParticle(Bitmap bitmap, float imageWidth, float imageHeight, float x, float y, float scale, float xRatio, float yRatio, float degrees) {
        this.bitmap = bitmap;
        // Only a negative value switches to the ratio; 0 is a real coordinate. Example: x -1,
        // imageWidth 300, xRatio 0.5 gives x 150.
        this.x = x < 0 ? imageWidth * xRatio : x;
        this.y = y < 0 ? imageHeight * yRatio : y;
        this.scale = scale;
        this.degrees = degrees;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void draw(Canvas canvas) {
        // After release() the bitmap is null, so drawing a released particle does nothing.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        matrix.reset();
        // The post operations apply in this order. The bitmap's centre is moved to the origin,
        // scaled and rotated about it, then moved to (offsetX + x, offsetY + y). Example: a 40x20
        // bitmap at scale 2 spans 80x40 around that point.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        matrix.postTranslate(offsetX + x, offsetY + y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
