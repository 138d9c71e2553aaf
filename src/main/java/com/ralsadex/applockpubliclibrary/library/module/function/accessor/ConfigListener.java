/*
 * Callback that PrefsStore.saveValue fires after committing a value, passing along the value's
 * type code.
 */
package com.ralsadex.applockpubliclibrary.library.module.function.accessor;

public interface ConfigListener {
	
	public void onValueChanged(String key, String value, int what);

}
