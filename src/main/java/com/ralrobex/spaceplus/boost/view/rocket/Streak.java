package com.ralrobex.spaceplus.boost.view.rocket;

/**
 * One vertical speed line of RocketBackgroundView: its top point and its length, in pixels.
 */
class Streak {
    final float x;
    /**
     * The top end; the line runs length pixels down from here.
     */
    final float y;
    final float length;

    Streak(float x, float y, float length) {
        this.x = x;
        this.y = y;
        this.length = length;
    }
}
