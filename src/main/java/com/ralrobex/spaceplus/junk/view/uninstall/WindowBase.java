/*
 * Adds one view to the system WindowManager and later removes or repositions it, using layout
 * parameters that a subclass supplies through initLayoutParams. mShow records whether the view is
 * attached. checkInterval ignores a show or remove that arrives within 20 ms of the last accepted
 * one. The update methods act only while the view is shown. WindowManager exceptions are
 * swallowed, which leaves mShow unchanged.
 */
package com.ralrobex.spaceplus.junk.view.uninstall;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.system.MiuiWindowHelper;

public abstract class WindowBase {

    /**
     * Minimum gap in milliseconds between accepted show and remove calls.
     */
    private final int SHOW_INTERVAL = 20;
    public Context mContext = null; // 上下文对象.
    public View mView = null; // 要显示的view.
    
    private WindowManager mWindowManager = null; // WM.
    private WindowManager.LayoutParams mLayoutParams = null; // WMLP.
    private long mLastShowTime;
    private boolean mShow = false;

    public WindowBase() {
        super();
        mContext = SpaceApplication.getContext();
        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // Called from the constructor, so subclass fields are not yet initialized when
        // initLayoutParams runs.
        mLayoutParams = initLayoutParams();
        
        if(MiuiWindowHelper.allowsUserOrientation()){
        	mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER ;
        }else{
        	mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ;
        }
    }

    public abstract WindowManager.LayoutParams initLayoutParams();
    
    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    } 
    
    
    public boolean isShow() {
        return mShow;
    }

    /**
     * 检查操作频率.
     */
   private boolean checkInterval() {
        // Returns true when a call comes too soon. Example: after a call is accepted at 1000 ms, a
        // call at 1010 is rejected without moving the mark, and a call at 1025 is accepted.
        long time = System.currentTimeMillis();
        if (time - mLastShowTime < SHOW_INTERVAL) {
            return true;
        }
        mLastShowTime = time;
        return false;
    }

    /**
     * 显示一个view.
     */
    public void show(View v, IBinder token) {
        show(v, 0, 0, token);
    }

    /**
     * 显示一个view.
     */
    public void show(View v, int x, int y, IBinder token) {
        // checkInterval runs only while the view is not shown, so a repeated show on a shown view
        // does not reset the timer.
        if (mShow || checkInterval()) {
            return;
        }
        // mView is replaced before the null check, so passing a null view clears the stored one.
        mView = v;
        if (mWindowManager == null || mView == null) {
            return;
        }
        try {
            // A null token keeps whatever token the params already hold.
            if (token != null) {
                mLayoutParams.token = token;
            }
            mLayoutParams.x = x;
            mLayoutParams.y = y;
            mWindowManager.addView(mView, mLayoutParams);
            // Set only after addView succeeds; on an exception the view still counts as not shown.
            mShow = true;
        } catch (Exception e) {
        }
    }

    /**
     * 关闭 view.
     */
    public void remove() {
        if (!mShow || checkInterval() || mWindowManager == null
                || mView == null) {
            return;
        }
        try {
            mWindowManager.removeView(mView);
            mShow = false;
        } catch (Exception e) {
        }
    }
    

    /**
     * 手动更新 WindowManager 中当前的坐标.
     */
    public void update(int x, int y) {
        if (!mShow || mWindowManager == null || mView == null) {
            return;
        }
        try {
            mLayoutParams.x = x;
            mLayoutParams.y = y;
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        } catch (Exception e) {
        }
    }
    
    /**
     * 手动更新 WindowManager 中当前的布局参数.
     */
    public void update(WindowManager.LayoutParams layoutParams) {
        if (!mShow || mWindowManager == null || mView == null) {
            return;
        }
        try {
            // Replaces the stored params object, so later show calls use these params too.
            mLayoutParams = layoutParams ;
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        } catch (Exception e) {
        }
    }

}
