/*
 * Handler that delivers each wrapper message to every registered listener on its looper's thread,
 * and refuses new messages once the wrapper marks it closed.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class JunkEngineWrapper$1 extends Handler {
    final JunkEngineWrapper outer;

    JunkEngineWrapper$1(JunkEngineWrapper wrapper, Looper looper) {
        super(looper);
        this.outer = wrapper;
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        synchronized (outer.handlerLock) {
            if (outer.handlerClosed) {
                return false;
            }

            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (null != outer.messageListeners) {
            for (ScanMessageListener listener : outer.messageListeners) {
                listener.onMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
            }

        }

        // 更新消息处理完后回收
        if (1000000001 == msg.what && null != msg.obj) {
            outer.getUpdateInfoPool().recycle((EngineUpdateInfo) msg.obj);
        }
    }
}
