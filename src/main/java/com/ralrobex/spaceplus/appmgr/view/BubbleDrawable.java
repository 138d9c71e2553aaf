package com.ralrobex.spaceplus.appmgr.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A "bubble": a rounded rectangle with an arrow on one side, filled with a color or a bitmap.
 * The arrow sits arrowPosition pixels from the start of its side.
 */
public class BubbleDrawable extends Drawable {

    public enum ArrowLocation {
        LEFT, RIGHT, TOP, BOTTOM
    }

    public enum BubbleType {
        COLOR, BITMAP
    }

    /**
     * Bounds are fixed at build time and setBounds does not change them. With null bounds nothing
     * is drawn and the intrinsic sizes are -1.
     */
    private final RectF bounds;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cornerRadius;
    private final float arrowWidth;
    private final float arrowHeight;
    private final float arrowPosition;
    private final ArrowLocation arrowLocation;

    BubbleDrawable(BubbleDrawableBuilder builder) {
        bounds = builder.bounds;
        cornerRadius = builder.cornerRadius;
        arrowWidth = builder.arrowWidth;
        arrowHeight = builder.arrowHeight;
        arrowPosition = builder.arrowPosition;
        arrowLocation = builder.arrowLocation;
        // A BITMAP bubble without a bitmap falls back to the color.
        if (builder.bubbleType == BubbleType.BITMAP && builder.bitmap != null) {
            Bitmap bitmap = builder.bitmap;
            // CLAMP repeats the bitmap's edge pixels wherever the scaled bitmap does not reach.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (bounds != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                Matrix matrix = new Matrix();
                // Stretches the bitmap to the bounds without keeping its aspect, e.g. a 100x50
                // bitmap into 200x200 bounds scales by 2 and 4.
                matrix.setScale(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
                // Translated after scaling so the bitmap's origin lands on the bounds' top-left
                // corner.
                matrix.postTranslate(bounds.left, bounds.top);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
        } else {
            paint.setColor(builder.color);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bounds == null) {
            return;
        }
        // The path is rebuilt on every draw from the fixed bounds.
        buildPath();
        canvas.drawPath(path, paint);
    }

    /**
     * The body takes what the arrow leaves of the bounds; the arrow is a triangle on its side.
     */
    private void buildPath() {
        path.reset();
        RectF body = new RectF(bounds);
        // For LEFT and RIGHT, arrowWidth is the arrow's depth and arrowHeight its span, measured
        // from the top. For TOP and BOTTOM the roles swap, and the span is measured from the left.
        switch (arrowLocation) {
            case LEFT:
                // E.g. bounds.left 0, top 0, arrowWidth 10, arrowPosition 20, arrowHeight 16: the
                // triangle runs (10,20), tip (0,28), (10,36).
                body.left += arrowWidth;
                path.moveTo(body.left, bounds.top + arrowPosition);
                path.lineTo(bounds.left, bounds.top + arrowPosition + arrowHeight / 2);
                path.lineTo(body.left, bounds.top + arrowPosition + arrowHeight);
                break;
            case RIGHT:
                body.right -= arrowWidth;
                path.moveTo(body.right, bounds.top + arrowPosition);
                path.lineTo(bounds.right, bounds.top + arrowPosition + arrowHeight / 2);
                path.lineTo(body.right, bounds.top + arrowPosition + arrowHeight);
                break;
            case TOP:
                body.top += arrowHeight;
                path.moveTo(bounds.left + arrowPosition, body.top);
                path.lineTo(bounds.left + arrowPosition + arrowWidth / 2, bounds.top);
                path.lineTo(bounds.left + arrowPosition + arrowWidth, body.top);
                break;
            case BOTTOM:
                body.bottom -= arrowHeight;
                path.moveTo(bounds.left + arrowPosition, body.bottom);
                path.lineTo(bounds.left + arrowPosition + arrowWidth / 2, bounds.bottom);
                path.lineTo(bounds.left + arrowPosition + arrowWidth, body.bottom);
                break;
        }
        // The triangle is closed as its own contour before the body is added; one fill covers
        // both.
        path.close();
        path.addRoundRect(body, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds != null ? (int) bounds.width() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return bounds != null ? (int) bounds.height() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Rounded corners and the space around the arrow leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
