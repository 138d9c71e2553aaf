/*
 * Creates plain threads named "icon-loader" for ImageLoader's pool, one per call.
 */
package com.ralrobex.spaceplus.util.imageloader;

import java.util.concurrent.ThreadFactory;

class ImageLoaderThreadFactory implements ThreadFactory {
    final ImageLoader imageLoader;

    ImageLoaderThreadFactory(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The thread keeps default priority and daemon status.
        Thread t = new Thread(r);
        t.setName("icon-loader");
        return t;
    }
}
