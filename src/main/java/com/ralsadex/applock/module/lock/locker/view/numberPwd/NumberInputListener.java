package com.ralsadex.applock.module.lock.locker.view.numberPwd;

/**
 * Called by NumberKeyboard after every key; pwdCompleted is true once all digits of the PIN are in.
 */
public interface NumberInputListener {

    /**
     * pwd holds the digits typed so far, from empty up to PASSWORD_LENGTH.
     */
    void onNumberChanged(String pwd, boolean pwdCompleted);
}
