/*
 * Keeps at most one window at a time, created by reflection and shared through a process-wide
 * singleton. When the class matches, show restarts the existing window; otherwise it finishes that
 * window and builds a new one. remove finishes the window 250 ms later on the main looper, and
 * cleanCache finishes it at once. show, the delayed remove task and cleanCache all hold S_LOCK
 * while touching mLastWindow.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class XWindowManagerImpl implements IXWindowManager {

	private Context mContext;
	private static XWindowManagerImpl mWindwoManagerImpl;

	public static final Object S_LOCK = new Object();

	IXWindow mLastWindow;

	/**
	 * 获取一个单例窗口管理类
	 */
	public static final synchronized IXWindowManager getWindowManager(Context context) {
		// Created lazily on the first call; later calls ignore their context and return the first
		// instance.
		if (mWindwoManagerImpl == null) {
			mWindwoManagerImpl = new XWindowManagerImpl(context);
		}
		return mWindwoManagerImpl;
	}

	private Handler mHandler;

	XWindowManagerImpl(Context context) {
		this.mContext = context;
		mHandler = new Handler(context.getMainLooper());
	}

	@Override
	public void show(Intent intent, Class<?> cls, Object packageName, Object obj) {
		synchronized (S_LOCK) {

			// Drops every pending message on this handler, including a delayed remove task, so an
			// earlier remove cannot finish the window shown now.
			mHandler.removeCallbacksAndMessages(null);

			// A request for a different window class finishes the old window and drops its reference.
			if ((mLastWindow != null) && (!cls.getCanonicalName().equals(mLastWindow.getClass().getCanonicalName()))) {
				if (!mLastWindow.isFinish()) {
					mLastWindow.finish();
				}
				mLastWindow = null;
			}

			if (mLastWindow != null) {
				// For the same class, the existing instance is reused and only gets onStart with
				// the new extras.
				mLastWindow.onStart(intent.getExtras());
			} else {
				try {
					// Window classes need a public (Context, Object, Object) constructor. If
					// lookup or construction fails, the exception is swallowed and mLastWindow
					// stays null.
					Constructor<?> cer = cls.getConstructor(Context.class, Object.class, Object.class);
					IXWindow window = (IXWindow) cer.newInstance(this.mContext, packageName, obj);
					window.onCreate(intent.getExtras());
					window.onStart(intent.getExtras());
					mLastWindow = window;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public boolean bShow() {
		if (mLastWindow != null && !mLastWindow.isFinish()) {
			return true;
		}
		return false;
	}

	@Override
	public void remove() {
		if (mLastWindow != null) {
			// The window is finished 250 ms later on the main thread; a show in between cancels
			// this pending task.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					synchronized (S_LOCK) {
						if (mLastWindow != null) {
							if (!mLastWindow.isFinish()) {
								mLastWindow.finish();
							}
							mLastWindow = null;
						}
					}
				}
			}, 250);
		}
	}

	@Override
	public void cleanCache() {
		synchronized (S_LOCK) {
			if (mLastWindow != null) {
				if (!mLastWindow.isFinish()) {
					mLastWindow.finish();
				}
				mLastWindow = null;
			}
		}
	}
}
