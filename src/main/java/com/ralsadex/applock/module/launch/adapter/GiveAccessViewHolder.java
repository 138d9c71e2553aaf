/*
 * Holds a list row whose button sends the user to the system usage access settings screen. A click
 * does three things in order. It launches that screen for a result, queues a guide overlay on the
 * main thread, and calls UsageAccess.watchUsageAccess with AppListActivity. Each step takes its
 * Context from the owning adapter.
 */
package com.ralsadex.applock.module.launch.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.usage.UsageAccess;
import com.ralsadex.applock.module.launch.activity.AppListActivity;
import com.ralsadex.applock.module.launch.view.GuideOverlay;
import com.ralsadex.applock.utils.Logger;

class GiveAccessViewHolder extends ViewHolder {

    /**
     * The owning adapter, whose context field is read on every click.
     */
    final NewApplistAdapter adapter;

    private final TextView giveAccessButton;

    public GiveAccessViewHolder(NewApplistAdapter owner, View view) {
        super(view);

        this.adapter = owner;

        this.giveAccessButton = (TextView)view.findViewById(ViewIds.give_access_btn);

        this.giveAccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUsageAccessSettings(adapter.context);
                // This is queued after the settings launch is requested, so the overlay is shown
                // once the current click handling has returned.
                postRefresh();
                UsageAccess.watchUsageAccess(adapter.context,
                        AppListActivity.class);
            }
        });

    }

    // Opens the system usage access screen; the result comes back with request code 3.
    private void openUsageAccessSettings(Context context) {
        try {
            Intent i = new Intent(
                    "/");
            ComponentName cn = new ComponentName(
                    "com.android.settings",
                    "com.android.settings.Settings$UsageAccessSettingsActivity");
            // Flag added so the settings screen is started as a separate task.
            i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            i.setComponent(cn);
            i.setAction(Intent.ACTION_VIEW);
            ((Activity) context).startActivityForResult(i, 3);
        } catch (ActivityNotFoundException e) {
            // If no settings activity matches the component, a short toast is shown and the click
            // still goes on to postRefresh.
            Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
        }
    }

    final void postRefresh() {
        Handler handler = new Handler(Looper.getMainLooper());
        // A delay of 0 still defers the runnable to the main looper's queue instead of running it
        // inline. Any exception from the overlay is logged and swallowed, so the click handler
        // never fails because of it.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    GuideOverlay.getInstance(adapter.context.getApplicationContext()).show();
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                    e.printStackTrace();
                }
            }
        }, 0);
    }
}
