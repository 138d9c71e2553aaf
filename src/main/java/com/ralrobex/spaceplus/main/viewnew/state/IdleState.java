/*
 * Behaves like PendingState, except that finishing plays the host's exit animation.
 */
package com.ralrobex.spaceplus.main.viewnew.state;

import com.ralrobex.spaceplus.main.viewnew.HomeDashViewNew;

public class IdleState extends PendingState {
    public IdleState(HomeDashViewNew view) {
        super(view);
    }

    @Override
    public void onFinish() {
        host.playExitAnimator();
    }
}
