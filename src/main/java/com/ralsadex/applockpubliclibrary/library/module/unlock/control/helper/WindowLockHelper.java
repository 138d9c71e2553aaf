/*
 * Shows the lock screen as an overlay window by forwarding each LockHelper call through reflection
 * to an object obtained from XWindowManagerImpl's static getWindowManager(Context). The
 * constructor sets up that object once. show then reads the unlock level from AppConfig, picks the
 * PIN or pattern window class, and passes it, with the intent and the two caller objects, to the
 * manager's show. Reflection failures are caught: show logs them, the other methods ignore them,
 * and bShow then reports false.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.helper;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.applockpubliclibrary.library.config.AppConfig;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.XWindowManagerImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WindowLockHelper implements LockHelper{
    private Context mContext;

    /**
     * Window class passed to the manager's show, chosen by getViewClass from mCurrentType.
     */
    private Class<?> mCurrentClass = null;
    private Class<?> mManagerClass = null;

    private Object mMangerObj = null;
    private int mCurrentType;
    private static WindowLockHelper mWindowLockHelper;

    /**
     * Only the first context passed is kept; later calls return the same helper.
     */
    public static synchronized WindowLockHelper getInstance(Context context) {
        if (mWindowLockHelper == null) {
            mWindowLockHelper = new WindowLockHelper(context);
        }
        return mWindowLockHelper;
    }

    private WindowLockHelper(Context context) {
        this.mContext = context;
        getManagerClass();
    }

    @Override
    public void show(Intent intent, Object securitySwitch, Object lock) {
        try {
            // Read on every show, so a changed unlock level takes effect on the next show without
            // rebuilding the helper.
            mCurrentType = AppConfig.getInstance(mContext).getUnlockLevel();
            getViewClass();
            // These parameter types must match the manager's show signature exactly, or getMethod
            // throws NoSuchMethodException and nothing is shown.
            Method mMethod = mManagerClass.getMethod("show", new Class[]{Intent.class, Class.class, Object.class, Object.class});

            mMethod.invoke(mMangerObj, new Object[]{intent, mCurrentClass, securitySwitch, lock});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean bShow() {
        // Returns the manager's bShow result, or false when the method cannot be found or invoked.
        try {
            Method mMethod = mManagerClass.getMethod("bShow");
            if (mMethod != null) {
                return (Boolean) mMethod.invoke(mMangerObj);
            }
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return false;
    }

    @Override
    public void remove() {
        if (mManagerClass != null) {
            try {
                Method mMethod = mManagerClass.getMethod("remove");
                if (mMethod != null) {
                    mMethod.invoke(mMangerObj);
                }
            } catch (NoSuchMethodException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    @Override
    public void cleanCache() {
        if (mManagerClass != null) {
            try {
                Method mMethod = mManagerClass.getMethod("cleanCache");
                if (mMethod != null) {
                    mMethod.invoke(mMangerObj);
                }
            } catch (NoSuchMethodException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    public void getViewClass() {
        // Level 2 selects the pattern window; any other level, including 1, selects the PIN
        // window.
        if (mCurrentType == 2) {
            mCurrentClass = AppConfig.getInstance(mContext).getLockPatternWindow();
        } else {
            mCurrentClass = AppConfig.getInstance(mContext).getLockPinWindow();
        }
    }

    public void getManagerClass() {

        // Removes any window held by the previous manager object before replacing it; on the first
        // call from the constructor mManagerClass is still null, so remove does nothing.
        remove();
        try {
            mManagerClass = XWindowManagerImpl.class;
            Method mMethod = mManagerClass.getMethod("getWindowManager", Context.class);
            if (mMethod != null) {
                mMangerObj = mMethod.invoke(null, mContext);
            }
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }
}
