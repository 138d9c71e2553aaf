/*
 * Receives successive progress values, then a completion call when progress ends.
 */
package com.ralrobex.spaceplus.main.viewnew;

public interface ProgressListener {
	void onProgress(int value);

	void onFinished();
}
