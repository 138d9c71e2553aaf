package com.ralrobex.spaceplus.boost.view;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Interpolator;

public class ViewResetHelper {

    /**
     * Restores alpha, scale, translation and rotation defaults and centres the pivot, so a
     * recycled view shows no leftover animation state.
     */
    public static void resetView(View view) {
        ViewCompat.c(view, 1);
        ViewCompat.h(view, 1);
        ViewCompat.g(view, 1);
        ViewCompat.b(view, (float) 0);
        ViewCompat.a(view, (float) 0);
        ViewCompat.d(view, (float) 0);
        ViewCompat.f(view, (float) 0);
        ViewCompat.e(view, (float) 0);
        ViewCompat.j(view, view.getMeasuredHeight() / 2);
        ViewCompat.i(view, view.getMeasuredWidth() / 2);
        // Clears interpolator and start delay on the view's pending property animator.
        ViewCompat.r(view).a((Interpolator) null).b(0L);
    }

}
