/*
 * Delivers recovery results on the thread whose Looper created this handler: message 0 passes the
 * bundled "msg" text to onSuccess, and message 1 passes the owner's RequestError to onError.
 */
package com.ralsadex.applock.module.setting.activity.passwordrecovery;

import android.os.Handler;
import android.os.Message;

/**
 * 找回密码的结果处理Handler
 */
class ResultHandler extends Handler {

    final RetrievePasswordHelper owner;

    ResultHandler( RetrievePasswordHelper owner ){
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Results are dropped without notice when no callback was supplied.
                if (owner.callback != null) {
                    String temp = msg.getData().getString( "msg" );
                    owner.callback.onSuccess( temp );
                }
                break;
            case 1:
                if (owner.callback != null) {
                    owner.callback.onError( owner.statusListener );
                }
                break;
        }
    }
}
