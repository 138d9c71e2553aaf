/*
 * Each message, whatever its content, bumps the loading view's phase counter and requests a redraw
 * through postInvalidate.
 */
package com.ralsadex.applock.module.view;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
    final LoadingView loadingView;
    LoadingHandler(LoadingView loadingView){
        this.loadingView=loadingView;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        loadingView.phase++;
        loadingView.postInvalidate();
    }
}
