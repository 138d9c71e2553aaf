package com.ralrobex.spaceplus.base.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows the image at a uri (file://, content://, http://) in a view.
 */
public interface ImageDisplayer {
    /**
     * options may be null for the defaults.
     */
    void displayImage(Context context, ImageView view, String uri, DisplayOptions options);
}
