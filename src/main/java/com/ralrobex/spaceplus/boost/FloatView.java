package com.ralrobex.spaceplus.boost;

import com.ralrobex.spaceplus.boost.view.rocket.ResultCallback;

/**
 * Full-screen rocket shown over other apps while the accessibility service force-stops them.
 */
public interface FloatView {

    /**
     * Inflates layoutRes (it must hold the rocket, R.id.f8) and starts it for rocketNum apps;
     * callback is told when the rocket has flown away.
     */
    void startFloat(int rocketNum, ResultCallback callback, int layoutRes);

    /**
     * Takes the window off the screen.
     */
    void hide();

    /**
     * Shows the icon and label of an app that was just stopped.
     */
    void addStoppedApp(String packageName, String label);

    /**
     * Lets the rocket finish its flight.
     */
    void dismiss();
}
