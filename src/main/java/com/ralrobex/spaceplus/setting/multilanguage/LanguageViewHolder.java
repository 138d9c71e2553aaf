/*
 * Holds one language row and reacts to a tap by switching the app locale, saving the choice and
 * refreshing the places that show localized text. The tap handler reaches into the activity's list
 * and adapter, so the holder only works inside MultiLanguageActivity.
 */
package com.ralrobex.spaceplus.setting.multilanguage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.notify.notification.InterceptSummaryNotifier;
import com.ralrobex.spaceplus.notify.quick.QuickNotificationManager;
import com.ralrobex.spaceplus.util.ChannelUtils;

 class LanguageViewHolder extends RecyclerView.ViewHolder {

    final MultiLanguageActivity activity;
    TextView nameText;
    ImageView checkIcon;

    public LanguageViewHolder(MultiLanguageActivity activity, View view) {
        super(view);
        this.activity = activity;
        nameText = (TextView) view.findViewById(R.id.vm);
        checkIcon = (ImageView) view.findViewById(R.id.vn);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // -1 is returned when the row is no longer bound to an adapter position, and the
                // tap is then ignored.
                if (position != -1) {
                    String language = activity.languages.get(position).getLanguage();
                    String country = activity.languages.get(position).getCountry();
                    // Shows the check at once; the rebind below then hides it on every other row
                    // based on the saved position.
                    checkIcon.setVisibility(View.VISIBLE);
                    ChannelUtils.applyLocale(language,country,activity.getApplicationContext());
                    // The locale is applied before the choice is saved; the saved position is then
                    // read back by getSavedPosition when rows are bound.
                    activity.saveLanguage(language, country, position);
                    activity.adapter.notifyDataSetChanged();
                    // Sends the change as a broadcast so receivers registered for this action can
                    // react to the new locale.
                    activity.sendBroadcast(new Intent(MultiLanguageReceiver.ACTION_LANGUAGE_CHANGED));
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    // The summary notification and the quick notification bar are rebuilt after
                    // the locale switch.
                    InterceptSummaryNotifier.postSummary(activity);
                    QuickNotificationManager.getInstance().refresh(activity);
                }
            }
        });
    }
}
