package com.ralsadex.applockpubliclibrary.library.module.unlock.control;

import android.content.Context;

import com.ralsadex.applockpubliclibrary.library.config.AppConfig;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.helper.ActivityLockHelper;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.helper.LockHelper;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.helper.WindowLockHelper;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.UnlockWindow;

/**
 * Picks how the lock is shown: classes marked @UnlockWindow are overlay windows and go through
 * WindowLockHelper; any other class given to LockManager.init is started as an activity.
 */
public class LockWindowManager {

    private static LockWindowManager instance;

    private Context context;

    private LockWindowManager(Context context) {
        this.context = context;
    }

    /**
     * The first context given is kept for good, and later arguments are ignored.
     */
    public static synchronized LockWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockWindowManager(context);
        }
        return instance;
    }

    public LockHelper getLockHelper() {
        // Read on every call, so a change to the configured lock class takes effect at the next
        // show.
        Class<?> lockClass = AppConfig.getInstance(context).getLockPinWindow();
        // With no lock class configured, the overlay window is used.
        if (lockClass == null || lockClass.isAnnotationPresent(UnlockWindow.class)) {
            return WindowLockHelper.getInstance(context);
        }
        return ActivityLockHelper.getInstance(context);
    }
}
