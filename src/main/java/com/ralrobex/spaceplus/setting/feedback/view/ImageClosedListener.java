/*
 * Callback invoked after a ClosableImageView has been closed and hidden.
 */
package com.ralrobex.spaceplus.setting.feedback.view;

public interface ImageClosedListener {
	void onImageClosed(ClosableImageView closableImageView);
}
