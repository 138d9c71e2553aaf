/*
 * Binds the header row of the app list: the installed and protected app counts, and a fingerprint
 * card built around a TransformView. bind fills all three from a Counter. updateFingerprintState
 * picks the card's state from three checks: the draw-overlay permission, the location setting, and
 * the stored fingerprint flag. The state is shown on the TransformView either as a text button or
 * as a circle.
 */
package com.ralsadex.applock.module.launch.adapter;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.counter.Counter;
import com.ralsadex.applock.module.usage.UsageAccess;
import com.ralsadex.applock.module.view.TransformView;
import com.ralsadex.applock.module.view.TransformView.Status;
import com.ralsadex.applock.settings.AppSettings;

class LockStatusViewHolder extends ViewHolder {

    final NewApplistAdapter adapter;

    /**
     * Either shows a button labelled for the next action (TEXT) or the finished state (CIRCLE), as
     * chosen by setTransformState.
     */
    final TransformView transformView;

    private final TextView protectNumberText;

    private final TextView installedText;

    private final View fingerprintWrapper;

    private final TextView fingerprintDescText;

    LockStatusViewHolder(NewApplistAdapter owner, View view) {
        super(view);
        this.adapter = owner;

        this.protectNumberText = (TextView)view.findViewById(ViewIds.protect_number_tv);
        this.installedText = (TextView)view.findViewById(ViewIds.installed_tv);
        this.fingerprintWrapper = view.findViewById(ViewIds.finger_print_wrapper);
        this.fingerprintDescText = (TextView)view.findViewById(ViewIds.finger_print_dec);
        this.transformView = (TransformView)view.findViewById(ViewIds.transform_view);


    }

    /**
     * A null item leaves the views as they were at the last bind.
     */
    public void bind(Counter item) {
        if (item != null) {
            updateFingerprintState(item);
            // The installed count comes from getValue(), and the protected count comes from
            // getCount().
            setInstalledCount(item.getValue());
            // While the app lock is switched off, the protected count shows 0. For example, a
            // Counter with count 5 displays "0" until isLockOpen() returns true.
            setProtectNumber(AppSettings.getInstance2(this.adapter.context).isLockOpen() ? item.getCount() : 0);
        }
    }

    public void setInstalledCount(int installedCount) {
        this.installedText.setText(adapter.context.getString(AppLockStringIds.installed_format, installedCount));
    }

    public void setProtectNumber(int number) {
        protectNumberText.setText(String.valueOf(number));
    }

    /**
     * The card state is chosen in this order. Without the overlay permission the card is hidden.
     * With location off, the button opens system settings. With fingerprint unset, the button
     * enables it. Otherwise the card shows the circle.
     */
    public void updateFingerprintState(Counter item) {
        if (UsageAccess.isDrawOverlayGranted(adapter.context)) {
            fingerprintWrapper.setVisibility(View.VISIBLE);

            if (!UsageAccess.isLocationEnabled(adapter.context)) {
                fingerprintDescText.setText(this.adapter.context.getString(AppLockStringIds.setting_dialog_notify_add_finger_message));
                transformView.getButton().setText(adapter.context.getResources().getString(AppLockStringIds.give_access));
                // The listener is replaced on every bind, because holders are recycled and may
                // still carry the enable handler from another state.
                transformView.getButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });

                setTransformState(false);
            } else {
                fingerprintDescText.setText(adapter.context.getString(AppLockStringIds.applist_fingerprint_desc_enable));

                if (!AppSettings.getInstance2(adapter.context).isFingerPrint()) {
                    transformView.getButton().setText(adapter.context.getResources().getString(AppLockStringIds.ENABLE));
                    transformView.getButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The setting is saved before the animation starts, so the stored flag
                            // is true even if the view is recycled mid-transform.
                            AppSettings.getInstance2(adapter.context).setFingerPrint(true);
                            transformView.startTransform();
                            // The listener is removed after one tap, so a second tap cannot
                            // restart the transform or save the flag again.
                            transformView.getButton().setOnClickListener(null);
                        }
                    });

                    setTransformState(false);
                } else {
                    setTransformState(true);
                }
            }
        } else {
            fingerprintWrapper.setVisibility(View.GONE);
        }

    }

    /**
     * true selects CIRCLE and false selects TEXT.
     */
    public void setTransformState(boolean enabled) {
        if (enabled) {
            this.transformView.setStatus(Status.CIRCLE);
        } else {
            this.transformView.setStatus(Status.TEXT);
        }
    }
}
