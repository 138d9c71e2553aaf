/*
 * One-shot global layout listener: on the first layout pass it hides the grade view, starts the
 * fragment's periodic refresh, then unregisters itself.
 */
package com.ralrobex.spaceplus.main.home;

import android.view.View;
import android.view.ViewTreeObserver;

class GradeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainFragment owner;

    GradeLayoutListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // INVISIBLE hides the grade view but keeps its space in the layout.
        owner.gradeView.setVisibility(View.INVISIBLE);
        owner.startPeriodicRefresh();
        // remove layout listener
        owner.dashView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
