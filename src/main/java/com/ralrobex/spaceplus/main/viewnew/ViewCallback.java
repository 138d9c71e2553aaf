/*
 * Callback for start, overall progress and per-view progress events.
 */
package com.ralrobex.spaceplus.main.viewnew;

import android.view.View;

public interface ViewCallback {

	public void onStart();

	public void onProgress(int progress);

	public void onViewProgress(View view, int progress);
}
