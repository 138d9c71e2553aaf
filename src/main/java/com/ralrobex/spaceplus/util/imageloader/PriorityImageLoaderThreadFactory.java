/*
 * Creates one plain thread, named "icon-loader", on each call for PriorityImageLoader's pool, the
 * same name ImageLoader's threads use.
 */
package com.ralrobex.spaceplus.util.imageloader;

import java.util.concurrent.ThreadFactory;

class PriorityImageLoaderThreadFactory implements ThreadFactory {
    final PriorityImageLoader imageLoader;

    PriorityImageLoaderThreadFactory(PriorityImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        t.setName("icon-loader");
        return t;
    }
}
