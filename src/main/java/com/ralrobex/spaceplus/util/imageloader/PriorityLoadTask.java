/*
 * Runs on PriorityImageLoader's pool. It re-checks the cache, loads the image locally or remotely
 * on a miss, caches a non-null result, and posts 36 or 37 to the main-thread handler. Its
 * compareTo puts newer tasks first, which PriorityFutureTask forwards to the
 * PriorityBlockingQueue.
 */
package com.ralrobex.spaceplus.util.imageloader;

import android.graphics.drawable.Drawable;

import com.ralrobex.spaceplus.appmgr.tips.AppInfoUtils;
import com.ralrobex.spaceplus.util.PackageUtils;

import java.lang.ref.SoftReference;

class PriorityLoadTask implements Comparable, Runnable {
    final PriorityImageLoader owner;

    private ImageRequest request;
    private long submitTime;


    public PriorityLoadTask(PriorityImageLoader owner, ImageRequest request) {
        this.owner = owner;
        this.submitTime = 0;
        this.request = request;
        // nanoTime is monotonic, so the ordering holds even if the wall clock changes.
        submitTime = System.nanoTime();
    }

    @Override
    public void run() {
        Drawable drawable = null;
        SoftReference<Drawable> reference = owner.drawableCache.get(request.url);
        if (reference != null) {
            drawable = reference.get();
        }
        if (drawable != null) {
            request.drawable = drawable;
            // The drawable is set on the request before posting, because the handler reads it from
            // there.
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
                // Only non-null drawables are cached. A failed load posts 37 and leaves the cache
                // unchanged.
                owner.drawableCache.put(request.url, new SoftReference<Drawable>(drawable));
            }else{
                owner.handler.sendMessage(owner.handler.obtainMessage(37, request));
            }
        }
    }

    @Override
    public int compareTo(Object o) {
        int result = 0;
        if(o instanceof PriorityLoadTask){
            PriorityLoadTask other = (PriorityLoadTask)o;
            // newer tasks come first
            result = Long.compare(other.submitTime, submitTime);
        }
        return result;
    }
}
