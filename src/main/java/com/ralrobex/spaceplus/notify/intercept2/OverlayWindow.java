/*
 * Keeps one process-wide full-screen overlay window handled through WindowManager. It is created
 * lazily with fixed layout parameters. dismiss removes the container view under the instance lock,
 * and does nothing unless shown is true.
 */
package com.ralrobex.spaceplus.notify.intercept2;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.apps.go.clean.boost.master.R;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 拦截流程的悬浮窗口
 * 
 *
 */
public class  OverlayWindow{
	

	 /**
	  * Public mutable static with no reads or writes in this class.
	  */
	 public static String overlayTag;
	 
	 /**
	  * volatile so reads outside the lock see the latest shown state.
	  */
	 private volatile boolean shown;
	 private WindowManager windowManager;
	 private ViewGroup container;
	 private WindowManager.LayoutParams layoutParams;
	 
	 private static AtomicReference<OverlayWindow> instance = new AtomicReference<>();
	 
	private OverlayWindow(){
		windowManager = (WindowManager) BaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
		initLayoutParams();
	}
	
	/**
	 * Lock-free lazy creation. If two threads race, both may construct an instance, but only the
	 * compareAndSet winner is stored and returned. The loser's object is dropped and its thread
	 * loops to return the stored one.
	 */
	public static OverlayWindow getInstance(){
		for (;;) {
			OverlayWindow current = instance.get();
			if (current != null) {
				return current;
			}
			current = new OverlayWindow();
			if(instance.compareAndSet(null, current)){
				return current;
			}
		}
	}
	
	 /**
	  * Full screen, centered and transparent with a custom animation style. TYPE_TOAST is used
	  * from KitKat on and TYPE_PHONE before.
	  */
	 private void initLayoutParams(){
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.format = PixelFormat.TRANSPARENT;
		layoutParams.windowAnimations = R.style.lj;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		}else{
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
	}
	 
	 
	 public void dismiss(){
		
		// The lock serializes dismissals. If removeView throws, for example when the view is not
		// attached, the exception is printed in test builds only and shown stays true.
		synchronized (this) {
			try {
				if(!shown){
					return;
				}
				if(container != null){
					windowManager.removeView(container);
					container.removeAllViews();
				}
				shown = false;
			} catch (Exception e) {
				if(BuildInfo.isTestBuild()){
					NLog.printStackTrace(e);
				}
			}
		}
	}
	 
	 
}
