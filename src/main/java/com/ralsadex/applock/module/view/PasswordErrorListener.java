/*
 * Single-method callback; the shown implementation hides the forget-password tip.
 */
package com.ralsadex.applock.module.view;

public interface PasswordErrorListener {
    void onPasswordError();
}
