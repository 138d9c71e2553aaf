/*
 * Turns a Boolean show or hide payload from the "event_festival" topic into visibility changes on
 * the home fragment's festival views. The work is posted to the fragment's handler, so views are
 * only touched on that handler's thread.
 */
package com.ralrobex.spaceplus.main.home;

import android.view.View;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.main.festival.FestivalManager;
import com.ralsadex.framework.notification.TopicSubscriber;

/**
 * MainFragment builds one of these per instance. It subscribes it in registerListeners and
 * unsubscribes the same instance in onDestroyView.
 */
class FestivalEventSubscriber implements TopicSubscriber {
    final MainFragment fragment;
    FestivalEventSubscriber(MainFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onEvent(String topicId, Object param) {
        // param must be a non-null Boolean. Any other payload makes this cast throw before
        // anything is posted.
        final boolean visible = (Boolean) param;
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // Showing needs both a true payload and a festival reported by FestivalManager;
                // anything else takes the hide branch. ensureFestivalView runs first because
                // festivalGif and festivalImage stay null until the stub is inflated.
                if (visible && FestivalManager.getInstance().hasFestival()) {
                    fragment.ensureFestivalView();
                    fragment.festivalGif.setVisibility(View.VISIBLE);
                    fragment.festivalImage.setVisibility(View.VISIBLE);
                    FestivalManager.getInstance().loadFestival(fragment.getActivity(), fragment.festivalGif, fragment.festivalImage);
                    // Each time a festival is shown, one page event is reported under page "1007".
                    PageEvent pageEvent2 = new PageEvent(MainActivity.getPageId(), "1007", "1", "");
                    DataReporter.getInstance().report(pageEvent2);
                } else {
                    // On hide, the GIF and the image are hidden, each only when it exists.
                    if (fragment.festivalGif != null) {
                        fragment.festivalGif.setVisibility(View.GONE);
                    }
                    if (fragment.festivalImage != null) {
                        fragment.festivalImage.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
