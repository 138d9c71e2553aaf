/*
 * Work item for RocketLayout's queue; what selects either an app icon to show or the finish
 * signal.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

class RocketMessage {
    public static final  int WHAT_APP = 0;
    public static final int WHAT_FINISH = 1;

    public int what;

    //应用包名
    public String packageName;
    public String title;

    @Override
    public String toString() {
        return "what:"+what;
    }
}
