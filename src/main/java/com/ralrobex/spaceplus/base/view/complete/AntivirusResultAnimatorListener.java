package com.ralrobex.spaceplus.base.view.complete;

/**
 * Receives the end or cancel of the header's AnimatorSet.
 */
public interface AntivirusResultAnimatorListener {

    /** Notifies the listener that the animation has ended */
    void onAnimationEnd();

    /** Notifies the listener that the animation has been canceled */
    void onAnimationCancel();
}
