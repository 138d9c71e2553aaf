package com.ralrobex.spaceplus.base.image;

import android.graphics.Bitmap;

/**
 * How an image is shown: the drawables while loading and on failure, the size it is decoded to
 * (0 keeps its own) and its pixel format.
 */
public class DisplayOptions {
    /**
     * 0 means no drawable for placeholder or error.
     */
    public int placeholderResId;
    public int errorResId;
    /**
     * The image is resized only when both width and height are above 0.
     */
    public int width;
    public int height;
    public Bitmap.Config bitmapConfig;
}
