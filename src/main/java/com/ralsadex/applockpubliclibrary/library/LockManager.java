/*
 * Holds the process-wide lock setup. init records the pattern and PIN window classes in its own
 * fields and in AppConfig, then starts PrivacyService and runs MutexRegistrar. The exit-time
 * methods are thin wrappers over AppConfig that use the context saved by init.
 */
package com.ralsadex.applockpubliclibrary.library;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.applockpubliclibrary.library.config.AppConfig;
import com.ralsadex.applockpubliclibrary.library.module.lock.service.PrivacyService;
import com.ralsadex.applockpubliclibrary.library.module.mutex.MutexRegistrar;

/**
 * The class to manage the initialization of PrivacyService.
 */
public class LockManager {
  /**
   * Stays null until init runs; the exit-time methods pass it to AppConfig.getInstance, which uses
   * it only if the shared AppConfig does not exist yet.
   */
  private Context context;
  private static LockManager instance;
  private Class lockPatternWindow;
  private Class lockPinWindow;

  private LockManager(){}

  public synchronized static LockManager getInstance() {
    if (instance == null) {
      instance = new LockManager();
    }
    return instance;
  }

  public Class getLockPatternWindow() {
    return lockPatternWindow;
  }

  public Class getLockPinWindow() {
    return lockPinWindow;
  }

  public Context getContext() {
    return context;
  }

  public void init(Context context, Class lockPatternWindow, Class lockPinWindow) {

    AppConfig.getInstance(context).setLockPatternWindow(lockPatternWindow);
    AppConfig.getInstance(context).setLockPinWindow(lockPinWindow);
    this.lockPatternWindow = lockPatternWindow;
    this.lockPinWindow = lockPinWindow;

    // Must be assigned before the service intent below, because that intent is built from
    // getContext().
    this.context = context;
    // Each init resets the stored visible activity count to zero.
    AppConfig.getInstance(context).setVisibleActivityCount(0);

    context.startService(new Intent(getContext(), PrivacyService.class));
    MutexRegistrar.register(context);
  }

  /**
   * Set exit time
   */
  public void setExitTime(long exitTime) {
    AppConfig.getInstance(context).setExitTime(exitTime);
  }

  /**
   * Get exit time
   */
  public long getExitTime() {
    return AppConfig.getInstance(context).getExitTime();
  }

  /**
   * exitTime is not set.
   */
  public boolean isExitTimeUnset() {
    // True when nothing is stored, because AppConfig then returns -1, and also when -1 itself was
    // saved.
    return AppConfig.getInstance(context).getExitTime() == -1 ? true : false;
  }
}
