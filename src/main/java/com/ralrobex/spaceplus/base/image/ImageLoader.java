package com.ralrobex.spaceplus.base.image;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads images by uri through Picasso, in the background, with its memory cache.
 */
public class ImageLoader implements ImageDisplayer {

    /**
     * Created when the class loads, and shared by all callers.
     */
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    @Override
    public void displayImage(Context context, ImageView view, String uri, DisplayOptions options) {
        RequestCreator request = Picasso.with(context).load(uri);
        if (options != null) {
            // 0 means unset, so only nonzero resource ids reach Picasso.
            if (options.placeholderResId != 0) {
                request.placeholder(options.placeholderResId);
            }
            if (options.errorResId != 0) {
                request.error(options.errorResId);
            }
            // Both sides must be set. The image fits inside the box with its ratio kept and is
            // never enlarged: 400x300 into 200x200 gives 200x150, while 100x80 stays 100x80.
            if (options.width > 0 && options.height > 0) {
                request.resize(options.width, options.height).centerInside().onlyScaleDown();
            }
            if (options.bitmapConfig != null) {
                request.config(options.bitmapConfig);
            }
        }
        request.into(view);
    }
}
