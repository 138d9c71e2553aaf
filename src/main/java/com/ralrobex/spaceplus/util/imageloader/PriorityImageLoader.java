/*
 * Follows the same display flow as ImageLoader, but queues PriorityLoadTasks on a
 * PriorityThreadPool backed by a PriorityBlockingQueue. Waiting requests are therefore taken
 * newest first, and the views displayed most recently load before older ones. It shares
 * ImageRequest, keeps its own soft-reference cache and view map, and delivers results through
 * PriorityImageLoaderHandler on the main looper.
 */
package com.ralrobex.spaceplus.util.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载器
 */

public class PriorityImageLoader {
    public static final String TAG = PriorityImageLoader.class.getSimpleName();

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile PriorityImageLoader instance;

    private static Object instanceLock = new Object();

    Context context;
    /**
     * Weak keys, so the entries of collected views drop out by themselves.
     */
    final Map<Object, ImageRequest> viewRequests;

    public static PriorityImageLoader getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new PriorityImageLoader(BaseApplication.getContext());
                }
            }
        }
        return instance;
    }

    private PriorityImageLoader(Context context) {
        this.context = context;
        initExecutor();
        viewRequests = new WeakHashMap<Object, ImageRequest>();
    }

    private ThreadPoolExecutor executor;
    Map<String, SoftReference<Drawable>> drawableCache = new ConcurrentHashMap<String, SoftReference<Drawable>>(100, 0.75f);

    private volatile boolean destroyed = false;

    public void display(ImageView view, String url, boolean local, int placeholderResId){
        if(destroyed){
            return;
        }
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest old = viewRequests.get(view);
        if(old != null){
            // The earlier request for this view is cancelled so its result, if still queued or
            // running, is not shown.
            old.cancel();
        }
        SoftReference<Drawable> reference = drawableCache.get(url);
        if(reference != null){
            Drawable drawable = reference.get();
            if(drawable != null){
                // A cache hit is set synchronously, and no task is queued.
                view.setImageDrawable(drawable);
                return;
            }
        }
        ImageRequest request = new ImageRequest(new WeakReference<View>(view), url, local, placeholderResId);
        // The request is recorded before submission so a later display on the same view can cancel
        // it.
        viewRequests.put(view, request);
        submit(request);
    }

    private void submit(ImageRequest request){
        PriorityLoadTask task = new PriorityLoadTask(this, request);
        // submit wraps the task through PriorityThreadPool.newTaskFor, which gives the queue a
        // comparable entry.
        executor.submit(task);
    }

    private Object executorLock = new Object();

    private void initExecutor() {
        if (executor == null) {
            synchronized (executorLock) {
                if (executor == null) {
                    // The PriorityBlockingQueue is unbounded, so the pool stays at its single core
                    // thread and the queue's ordering decides which request runs next.
                    executor = new PriorityThreadPool(1,
                            5, 2, TimeUnit.SECONDS,
                            new PriorityBlockingQueue<Runnable>(),
                            new PriorityImageLoaderThreadFactory(this));
                }
            }
        }
    }

    /**
     * Created by a field initializer, which runs before the constructor body, so it exists before
     * any task can post to it.
     */
    Handler handler = new PriorityImageLoaderHandler(this, Looper.getMainLooper());
}
