/*
 * Callback that receives every key event WindowView dispatches.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library;

import android.view.KeyEvent;

public interface WindowView$OnKeyDownListener {
	abstract void onKeyEvent(KeyEvent event);
}
