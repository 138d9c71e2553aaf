/*
 * Callback that receives a yes or no outcome together with an arbitrary data object.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

public interface ResultCallback {
    public void onResult(boolean yes, Object data);
}
