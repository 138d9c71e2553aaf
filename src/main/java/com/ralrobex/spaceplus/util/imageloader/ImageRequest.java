/*
 * Holds one pending image load: the target view (held weakly), the url, a flag choosing the local
 * or remote loader, the placeholder resource, and the drawable a worker fills in. cancelled is
 * volatile so a cancel from display is seen by the handler on the main thread. Both show methods
 * do nothing once the view has been collected, and they cast it to ImageView, so only ImageViews
 * may be passed in.
 */
package com.ralrobex.spaceplus.util.imageloader;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageRequest {
    public Drawable drawable;

    public String url;
    public boolean local;
    public int placeholderResId;

    private volatile boolean cancelled;

    public WeakReference<View> view;

    public ImageRequest(WeakReference<View> view, String url, boolean local, int placeholderResId) {
        this.view = view;
        this.url = url;
        this.local = local;
        this.placeholderResId = placeholderResId;
    }

    public void cancel(){
        cancelled = true;
    }

    public boolean isCancelled(){
        return cancelled;
    }

    public void showDrawable(){
        if(view != null && view.get() != null){
            ((ImageView)view.get()).setImageDrawable(drawable);
        }
    }

    public void showPlaceholder(){
        if(view != null && view.get() != null){
            ((ImageView)view.get()).setImageResource(placeholderResId);
        }
    }
}
