/*
 * Shows or hides the festival animation as connectivity changes: an unreachable network hides it,
 * and any other status asks the fragment to refresh it.
 */
package com.ralrobex.spaceplus.main.home;

import android.view.View;

import com.ralsadex.framework.network.NetworkHelper;

class NetworkChangeListener implements NetworkHelper.NetworkInductor {
    final MainFragment owner;

    NetworkChangeListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onNetworkChanged(NetworkHelper.NetworkStatus networkStatus) {
        if (networkStatus == NetworkHelper.NetworkStatus.NetworkNotReachable) {
            // festivalGif can be null, so it is checked before hiding.
            if (owner.festivalGif != null)
                owner.festivalGif.setVisibility(View.GONE);
        } else {
            // Every status other than NetworkNotReachable reaches this branch.
            owner.refreshFestival();
        }
    }
}
