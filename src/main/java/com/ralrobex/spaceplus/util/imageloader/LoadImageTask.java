/*
 * Runs on ImageLoader's pool. It checks the cache again, since another task may have filled it
 * after display queued this one. On a miss it loads through AppInfoUtils for local requests or
 * PackageUtils otherwise. It then posts message 36 with the drawable or 37 on failure. Only
 * non-null drawables are cached.
 */
package com.ralrobex.spaceplus.util.imageloader;

import android.graphics.drawable.Drawable;

import com.ralrobex.spaceplus.appmgr.tips.AppInfoUtils;
import com.ralrobex.spaceplus.util.PackageUtils;

import java.lang.ref.SoftReference;

class LoadImageTask implements Runnable {
    final ImageLoader owner;

    private ImageRequest request;


    public LoadImageTask(ImageLoader owner, ImageRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        Drawable drawable = null;
        SoftReference<Drawable> reference = owner.drawableCache.get(request.url);
        if (reference != null) {
            drawable = reference.get();
        }
        if (drawable != null) {
            // The drawable is stored on the request before sending, since the handler reads it
            // from there.
            request.drawable = drawable;
            owner.handler.sendMessage(owner.handler.obtainMessage(36, request));
        } else {
            if (request.local) {
                drawable = AppInfoUtils.getAppIcon(owner.context, request.url);
            } else {
                drawable = PackageUtils.getDrawable(request.url);
            }
            if (drawable != null) {
                request.drawable = drawable;
                owner.handler.sendMessage(owner.handler.obtainMessage(36, request));
                // Caching happens after the message is sent, so the view may show the image a
                // moment before later lookups can hit it.
                owner.drawableCache.put(request.url, new SoftReference<Drawable>(drawable));
            }else{
                owner.handler.sendMessage(owner.handler.obtainMessage(37, request));
            }
        }
    }
}
