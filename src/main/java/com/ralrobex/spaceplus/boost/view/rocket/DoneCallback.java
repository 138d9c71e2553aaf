/*
 * Single-method callback that signals a piece of work has finished.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

public interface DoneCallback {
    public void onDone();
}
