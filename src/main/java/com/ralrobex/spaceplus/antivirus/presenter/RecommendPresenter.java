/*
 * Defines what a recommendation-list presenter offers its RecommendView: loading and appending
 * recommendations, mapping positions to item types, handling clicks, listening for package changes
 * and reporting events.
 */
package com.ralrobex.spaceplus.antivirus.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;

import com.ralrobex.spaceplus.antivirus.mvp.Presenter;

public interface RecommendPresenter extends Presenter<RecommendView> {

    void loadRecommendations();

    int getItemType(int position);

    void onDataLoaded();

    void onItemClick(Activity activity, int position);

    BroadcastReceiver registerReceiver(Activity activity);

    void refreshActions();

    void reportRecommendEvent();

}
