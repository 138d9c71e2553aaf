/*
 * A lazily created singleton that shows drawables in ImageViews, loading them on a worker pool.
 * display serves a hit in the soft-reference cache at once. On a miss it cancels any earlier
 * request for the same view, records a new ImageRequest and queues a LoadImageTask. The task posts
 * its result to a main-looper handler, which shows the drawable or the placeholder. loadDrawable
 * is a synchronous path for local app icons that shares the same cache. destroy stops further work
 * and drops the singleton.
 */
package com.ralrobex.spaceplus.util.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.tips.AppInfoUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载器
 */

public class ImageLoader {
    public static final String TAG = ImageLoader.class.getSimpleName();

    /**
     * volatile so the double-checked locking in getInstance never exposes a partly built loader to
     * another thread.
     */
    private static volatile ImageLoader instance;

    private static Object instanceLock = new Object();

    Context context;
    /**
     * A WeakHashMap keyed by view, so a view's entry disappears once the view is garbage collected
     * and the map does not keep views alive.
     */
    final Map<Object, ImageRequest> viewRequests;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    // The application context is used, so the singleton holds no Activity.
                    instance = new ImageLoader(BaseApplication.getContext());
                }
            }
        }
        return instance;
    }

    private ImageLoader(Context context) {
        this.context = context;
        initExecutor();
        viewRequests = new WeakHashMap<Object, ImageRequest>();
    }

    private ThreadPoolExecutor executor;
    /**
     * A ConcurrentHashMap because pool threads write to it while callers read it. The
     * SoftReference values let the GC reclaim drawables under memory pressure, and a cleared
     * reference counts as a miss.
     */
    Map<String, SoftReference<Drawable>> drawableCache = new ConcurrentHashMap<String, SoftReference<Drawable>>(100, 0.75f);

    private volatile boolean destroyed = false;

    public void destroy() {
        // The flag is set first so that display and loadDrawable return early from now on.
        destroyed = true;
        clearCache();
        // shutdown still runs tasks already queued, and their results still reach the handler.
        executor.shutdown();
        executor.setCorePoolSize(0);
        // With the field cleared, the next getInstance call builds a new loader with a fresh pool
        // and cache.
        instance = null;
    }

    public void clearCache() {
        drawableCache.clear();
    }

    public void displayDefault(ImageView view, String url, boolean local) {
        display(view, url, local, R.drawable.mk);
    }

    public void display(ImageView view, String url, boolean local, int placeholderResId){
        if(destroyed){
            return;
        }
        // A null view or empty url returns without cancelling the view's earlier request.
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest old = viewRequests.get(view);
        if(old != null){
            // Cancelling the older request stops its late result from overwriting this view, which
            // matters when a recycled view is given a new url.
            old.cancel();
        }
        SoftReference<Drawable> reference = drawableCache.get(url);
        if(reference != null){
            Drawable drawable = reference.get();
            if(drawable != null){
                // A cache hit is set synchronously and records no request.
                view.setImageDrawable(drawable);
                return;
            }
        }
        // The request holds the view weakly, so a queued task does not keep a discarded view
        // alive.
        ImageRequest request = new ImageRequest(new WeakReference<View>(view), url, local, placeholderResId);
        viewRequests.put(view, request);
        submitRequest(request);
    }

    public Drawable loadDrawable(String url) {
        if (destroyed) {
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Drawable result = null;
        SoftReference<Drawable> reference = drawableCache.get(url);
        if (reference != null) {
            result = reference.get();
            if (result != null) {
                return result;
            }
        }
        // Always treated as a local app icon and loaded on the calling thread. A null result is
        // still cached, but its reference returns null, so the next call loads it again.
        result = AppInfoUtils.getAppIcon(context, url);
        drawableCache.put(url, new SoftReference<Drawable>(result));
        return result;
    }

    private void submitRequest(ImageRequest request){
        LoadImageTask task = new LoadImageTask(this, request);
        executor.submit(task);
    }

    private Object executorLock = new Object();

    private void initExecutor() {
        if (executor == null) {
            synchronized (executorLock) {
                if (executor == null) {
                    // Core 1, max 5, 2-second keep-alive. With an unbounded LinkedBlockingQueue, a
                    // ThreadPoolExecutor never grows beyond its core size, so tasks run one at a
                    // time in FIFO order.
                    executor = new ThreadPoolExecutor(1,
                            5, 2, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new ImageLoaderThreadFactory(this));
                }
            }
        }
    }

    /**
     * Bound to the main looper so ImageView updates happen on the UI thread. Field initializers
     * run before the constructor body, so executorLock and this handler exist before initExecutor
     * is called.
     */
    Handler handler = new ImageLoaderHandler(this, Looper.getMainLooper());
}
