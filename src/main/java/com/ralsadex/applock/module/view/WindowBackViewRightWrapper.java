/*
 * Adds a settings popup menu and a one-time forget-password tip to the lock window's back-view
 * bar. Both are hosted in popRootView, which setPopRootView must supply first. The tip appears
 * when the window gains focus and the app settings report the first lock-window show. Any click
 * handled here or a password error hides it. togglePopup opens or closes the menu; taps on
 * popRootView close it, and its dismiss listener restores the first item's look.
 */
package com.ralsadex.applock.module.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.applock.ColorRes;
import com.ralsadex.applock.DimenRes;
import com.ralsadex.applock.DrawableRes;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applock.module.view.permission_guide.spirit.RippleTextView;
import com.ralsadex.applock.utils.Logger;

public class WindowBackViewRightWrapper extends BackViewDefaultRightWrapper implements
        View.OnClickListener{

    private PopupView tipPopup;
    ViewGroup popRootView;//parent view for the popups
    PopupView settingPopup;

    /**
     * Set once the tip is shown and never cleared, so the tip appears at most once per instance,
     * even after hideTip.
     */
    private boolean tipShown;

    public WindowBackViewRightWrapper(Context context) {
        super(context);
    }

    public WindowBackViewRightWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowBackViewRightWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        View.inflate(getContext(), LayoutRes.view_backview_right_theme, this);
        settingButton = findViewById(ViewIds.setting);
        initPopup();
    }
    /**
     * This method is called to show tip when popup theme applock show
     */
    public void showForgetPasswordTip() {
        // Nothing happens until setPopRootView has supplied a host view.
        if (popRootView != null && AppSettings.getInstance2(getContext()).isFirstLockWindowShow() && !tipShown) {
            View inflate = View.inflate(getContext(), LayoutRes.view_popup_theme_tip, null);
            if (tipPopup == null) {
                // Measured first: showAt right-aligns the tip by its width, so it needs a real one.
                inflate.measure(0, 0);
                tipPopup = new PopupView(popRootView, inflate,
                        inflate.getMeasuredWidth(),
                        getResources().getDimensionPixelOffset(DimenRes.window_theme_first_tip_height));
                tipPopup.showAt(settingButton, 0, 0);
                tipShown = true;
            }
        }
    }
    @Override
    protected void initPopup() {
        popupContent = View.inflate(getContext(), LayoutRes.lock_window_popupwindow_list, null);
        popupContent.findViewById(ViewIds.list_item_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goForgetPassword();
                // Dismissing fires the listener set in togglePopup, which restores this item's
                // background and text color.
                settingPopup.dismiss();
            }
        });
        firstItemView = (RippleTextView) popupContent.findViewById(ViewIds.list_item_1);
        secondItemText = (TextView) popupContent.findViewById(ViewIds.list_item_2);
        secondItemWrapper = (RelativeLayout) popupContent.findViewById(ViewIds.list_item_2_wrapper);
        secondItemCheckBox = (CheckBox) popupContent.findViewById(ViewIds.list_item_2_cb);
        //refresh the items in the list
        refreshFirstItem();
    }


    @Override
    protected void togglePopup() {
        try {
            if (settingPopup != null && settingPopup.isShowing()) {
                settingPopup.dismiss();
            } else {
                // Nothing opens while the hosting activity is finishing.
                if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                    return;
                }
                // A new PopupView wraps the same popupContent on each opening.
                settingPopup = new PopupView(popRootView, popupContent,
                        getResources().getDimensionPixelOffset(DimenRes.window_setting_popup_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                settingPopup.setOnDismissListener(new PopupDismissListener() {
                    @Override
                    public void onDismiss() {
                        firstItemView.setBackgroundResource(DrawableRes.touchable_background_white);
                        firstItemView.setTextColor(getResources().getColor(ColorRes.black_DE0));
                        popRootView.setOnClickListener(null);
                    }
                });
                // The vertical offset lifts the menu by the button's height, less the configured
                // margin.
                settingPopup.showAt(settingButton, 0, -settingButton.getHeight() +
                        getResources().getDimensionPixelOffset(DimenRes.window_setting_popup_right_margin));

                // A tap on the root outside the menu closes it; the dismiss listener removes this
                // listener again.
                popRootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (settingPopup != null && settingPopup.isShowing()) {
                            settingPopup.dismiss();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // Any exception is logged with its message and not rethrown.
            Logger.log("windowBackViewRightWrapper", ex.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Every click handled here also hides the tip.
        hideTip();
    }

    public void setPopRootView(ViewGroup popRootView) {
        this.popRootView = popRootView;
    }

    public void hideTip() {
        if(tipPopup != null){
            tipPopup.dismiss();
            // Nulled so a later hideTip does nothing; showForgetPasswordTip still won't show it
            // again because tipShown stays true.
            tipPopup = null;
        }
    }

    @Override
    public void resetPasswordError() {
        // A password error hides the tip.
        setPasswordError(new PasswordErrorListener() {
            @Override
            public void onPasswordError() {
                hideTip();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The tip waits for focus, so it is shown only once this window is focused.
        if (hasFocus) {
            showForgetPasswordTip();
        }
    }
}
