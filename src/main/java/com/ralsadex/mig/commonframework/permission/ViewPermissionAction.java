/*
 * A PermissionAction bound to a View, keeping its own copies of the permission and activity. It
 * forwards a denial to the child's onDenied only while canRequest is true, and leaves
 * always-denied handling unchanged.
 */
package com.ralsadex.mig.commonframework.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

public class ViewPermissionAction extends PermissionAction {
    View view;
    String permission2;
    Context context2;
    /**
     * Bound to the Looper of the thread that constructs the action, so posted work runs on that
     * thread.
     */
    private Handler handler = new Handler();

    public ViewPermissionAction(Activity activity, View view, String permission) {
        super(activity, permission);
        this.view = view;
        this.permission2 = permission;
        this.context2 = activity;
    }
    protected String message = "";

    public String getMessage() {
        return message;
    }

    @Override
    protected void notifyAlwaysDenied() {
        super.notifyAlwaysDenied();
    }

    @Override
    protected void notifyDenied() {
        if(canRequest){
            super.notifyDenied();

            handler.post(new Runnable() {

                @Override
                public void run() {
                }
            });
        }

    }
}
