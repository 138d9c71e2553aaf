/*
 * Listener attached to the back view's title button; a click finishes the owning recommend guide
 * activity and nothing else.
 */
package com.ralsadex.applock.module.launch.activity;

import android.view.View;

class RecommendGuideActivity$2 implements View.OnClickListener {

    final RecommendGuideActivity activity;

    RecommendGuideActivity$2(RecommendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
