/*
 * Callback invoked when the guide's button is tapped.
 */
package com.ralrobex.spaceplus.notify.guide;

public interface GuideClickListener {
    public void onGuideClick();
}
