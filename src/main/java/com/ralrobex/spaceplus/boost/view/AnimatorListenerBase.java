package com.ralrobex.spaceplus.boost.view;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Item animation listener whose cancel does nothing unless a subclass handles it.
 */
public abstract class AnimatorListenerBase implements ViewPropertyAnimatorListener {

    /**
     * Subclasses still have to supply onAnimationStart and onAnimationEnd.
     */
    @Override
    public void onAnimationCancel(View view) {
    }
}
