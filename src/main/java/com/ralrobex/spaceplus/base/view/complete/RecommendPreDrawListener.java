/*
 * One-shot pre-draw hook that lets a recommendation card record its measured layout once it has
 * been laid out.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.view.View;
import android.view.ViewTreeObserver;

class RecommendPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final RecommendViewHolder owner;
    final View view;

    RecommendPreDrawListener(RecommendViewHolder owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    // Runs once: measures the card on its first draw and skips that frame.
    @Override
    public boolean onPreDraw() {
        // Removing itself before any work keeps later draws from running it again.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        owner.measureLayout();
        // The bean can still be null if the card is drawn before it is bound; then only the
        // measurements are taken.
        if (owner.bean != null) {
            owner.refreshAccessibilityState(owner.bean);
        }
        return false;
    }
}
