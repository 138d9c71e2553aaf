package com.ralsadex.applock.module.lock.locker.view.numberPwd;

/**
 * Result of checking a complete PIN against the stored one.
 */
public interface PasswordResultListener {

    /**
     * true when the PIN matched the stored one; called only for a complete PIN.
     */
    void onPasswordHandled(boolean result);
}
