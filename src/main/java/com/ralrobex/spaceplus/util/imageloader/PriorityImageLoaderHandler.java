/*
 * Main-thread handler for PriorityLoadTask results. Message 36 shows the loaded drawable and 37
 * shows the placeholder, and a request cancelled by a newer display call for the same view is
 * skipped in both cases.
 */
package com.ralrobex.spaceplus.util.imageloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PriorityImageLoaderHandler extends Handler {
    final PriorityImageLoader imageLoader;

    PriorityImageLoaderHandler(PriorityImageLoader imageLoader, Looper looper) {
        super(looper);
        this.imageLoader = imageLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 36:
                // A drawable that is null at this point leaves the view unchanged.
                ImageRequest request = (ImageRequest) msg.obj;
                if (!request.isCancelled()) {
                    if(request.drawable != null){
                        request.showDrawable();
                    }
                }
                break;
            case 37:
                if (!((ImageRequest) msg.obj).isCancelled()) {
                    ((ImageRequest) msg.obj).showPlaceholder();
                }
                break;
        }
    }
}
