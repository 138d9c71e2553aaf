/*
 * Receives the interpolated time of each frame of a FlipAnimation.
 */
package com.ralrobex.spaceplus.boost.view;

public interface FlipListener {

    void onProgress(float progress);
}
