/*
 * Returns a view to an untransformed state: full alpha, unit scale, and no translation or
 * rotation. Its pivot goes to the centre, and its property animator loses any interpolator and
 * start delay. Later animations therefore start from defaults.
 */
package com.ralrobex.spaceplus.boost.view;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Interpolator;

public class ViewResetHelper {

    public static void resetView(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, (float) 0);
        ViewCompat.setTranslationX(view, (float) 0);
        ViewCompat.setRotation(view, (float) 0);
        ViewCompat.setRotationY(view, (float) 0);
        ViewCompat.setRotationX(view, (float) 0);
        // Integer division places the pivot at the measured centre; a height of 101 gives 50.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        // Clears the settings left on the view's shared ViewPropertyAnimator so the next animation
        // does not inherit them.
        ViewCompat.animate(view).setInterpolator((Interpolator) null).setStartDelay(0L);
    }

}
