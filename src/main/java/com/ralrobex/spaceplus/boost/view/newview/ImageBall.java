package com.ralrobex.spaceplus.boost.view.newview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * An app icon that flies to the center, drawn size pixels wide at full scale.
 */
public class ImageBall extends GatherBall {

    private final int size;
    private Bitmap bitmap;
    private final RectF bounds = new RectF();

    public ImageBall(int size) {
        super();
        this.size = size;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void drawBall(Canvas canvas, Paint paint, float x, float y, float scale) {
        // A missing or recycled bitmap draws nothing, since drawing a recycled bitmap throws.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Example: size 96 at scale 0.5 gives a 48-pixel square centred on (x, y).
        float half = size * scale / 2;
        bounds.set(x - half, y - half, x + half, y + half);
        int alpha = paint.getAlpha();
        // Alpha follows scale, e.g. 0.5 gives 127. The paint's own alpha is put back afterwards so
        // later draws with it are unaffected.
        paint.setAlpha((int) (scale * 255));
        canvas.drawBitmap(bitmap, null, bounds, paint);
        paint.setAlpha(alpha);
    }
}
