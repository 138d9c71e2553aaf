package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class given to LockManager.init as an overlay window (an IXWindow) rather than an
 * activity; LockWindowManager reads it at run time to choose how the lock is shown.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UnlockWindow {
    /**
     * Required: each window must say whether it takes a PIN or a pattern.
     */
    WindowType type();
}
