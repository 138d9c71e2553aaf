/*
 * Inflates a layout holding a fingerprint icon and a tip text. setFingerprintIconStatus switches
 * the icon's TransitionDrawable between its two layers at once. The icon's drawable must be a
 * TransitionDrawable, or the casts throw ClassCastException.
 */
package com.ralsadex.applock.module.view;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;

public class FingerprintTipView extends RelativeLayout{

    ImageView icon;
    private TextView tipText;

    public FingerprintTipView(Context context) {
        super(context);
        initView();
    }

    public FingerprintTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FingerprintTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), LayoutRes.fingerprint_tip, this);

        icon = (ImageView) findViewById(ViewIds.finger_print_icon);

        tipText = (TextView) findViewById(ViewIds.finger_print_tip);
    }

    public TextView getTipTextView() {
        // Looks the view up again if the field has not been set yet.
        if (tipText == null) {
            tipText = (TextView) findViewById(ViewIds.finger_print_tip);
        }

        return tipText;
    }

    public void setFingerprintIconStatus(boolean valid) {
        if (icon == null || icon.getDrawable() == null) {
            return;
        }

        // A queued resetIconTask is removed first, so it cannot flip the icon after the new state
        // is set. getHandler is null while the view is detached.
        if (icon.getHandler() != null) {
            icon.getHandler().removeCallbacks(resetIconTask);
        }

        ((TransitionDrawable)icon.getDrawable()).resetTransition();

        // startTransition(0) jumps straight to the second layer; an invalid status leaves the
        // first layer after the reset.
        if (valid) {
            ((TransitionDrawable)icon.getDrawable()).startTransition(0);
        }
    }

    /**
     * Flips the transition back instantly, and does nothing if there is no icon or drawable.
     */
    private Runnable resetIconTask = new Runnable() {
        @Override
        public void run() {
            if (icon == null || icon.getDrawable() == null) {
                return;
            }

            ((TransitionDrawable)icon.getDrawable()).reverseTransition(0);
        }
    };
}
