/*
 * Main-thread handler for LoadImageTask results. Message 36 carries a request whose drawable has
 * been filled, and 37 a request whose load failed. Both skip requests cancelled by a later display
 * call for the same view.
 */
package com.ralrobex.spaceplus.util.imageloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ImageLoaderHandler extends Handler {
    final ImageLoader imageLoader;

    ImageLoaderHandler(ImageLoader imageLoader, Looper looper) {
        super(looper);
        this.imageLoader = imageLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
            case 36:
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
