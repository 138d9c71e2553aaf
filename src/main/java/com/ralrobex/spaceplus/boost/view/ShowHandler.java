/*
 * Runs OverlayController's delayed work on its Looper: SHOW unpacks the ValueCallback into
 * showInternal, and DISMISS calls hide(), both through getInstance(); other what values are
 * ignored.
 */
package com.ralrobex.spaceplus.boost.view;

import android.os.Handler;
import android.os.Message;

class ShowHandler extends Handler {
    public static final int SHOW = 0;
    public static final int DISMISS = 1;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW:
                ValueCallback callback = (ValueCallback) msg.obj;
                OverlayController.getInstance().showInternal(callback.view, callback.params, callback.timeout, callback.showCloseButton);
                break;
            case DISMISS:
                OverlayController.getInstance().hide();
                break;
        }
    }
}
