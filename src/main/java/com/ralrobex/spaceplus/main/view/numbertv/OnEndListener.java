package com.ralrobex.spaceplus.main.view.numbertv;

/**
 * Called once per rise, on the frame where the animated fraction reaches 1, after running is
 * cleared.
 */
public interface OnEndListener {
    public void onEnd();
}
