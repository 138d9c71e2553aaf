/*
 * A right-side header control: a setting button opens a dropdown popup with a forget-password item
 * and a second item made of text and a checkbox, which callers configure through the getters. The
 * popup content is inflated once and reused, while a new PopupWindow is built each time it opens.
 * setPasswordError counts wrong attempts. Every third counted error, when an account exists, opens
 * the popup with the first item highlighted and rippling, then counting stops until
 * refreshFirstItem or setCountError(true) turns it back on. Choosing the forget-password item
 * starts its activity and removes the lock window.
 */
package com.ralsadex.applock.module.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.applock.ColorRes;
import com.ralsadex.applock.DimenRes;
import com.ralsadex.applock.DrawableRes;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.setting.activity.ForgetPassWordActivity;
import com.ralsadex.applock.module.view.permission_guide.spirit.RippleTextView;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.helper.WindowLockHelper;

public class BackViewDefaultRightWrapper extends LinearLayout implements View.OnClickListener{

    protected View popupContent;
    protected RippleTextView firstItemView;
    protected TextView secondItemText;
    protected RelativeLayout secondItemWrapper;
    protected CheckBox secondItemCheckBox;
    protected View settingButton;
    /**
     * Null until the popup is first opened; togglePopup and dismissPopup check for that.
     */
    protected PopupWindow popupWindow;


    /**
     * Counts wrong attempts since the last tip; it is reset to 0 whenever the tip is shown.
     */
    private int errorCount = 0;
    private boolean countErrorEnabled = true;

    public BackViewDefaultRightWrapper(Context context) {
        super(context);

        initView();
    }

    public BackViewDefaultRightWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public BackViewDefaultRightWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * settingButton must be found before initPopup, because refreshFirstItem attaches the click
     * listener to it.
     */
    protected void initView() {
        inflate(getContext(), LayoutRes.view_default_right_wrapper, this);

        settingButton = findViewById(ViewIds.setting);

        initPopup();
    }

    protected void initPopup() {

        // Inflated with no root, so the content stays detached until a PopupWindow takes it.
        popupContent = inflate(getContext(), LayoutRes.lock_window_popupwindow_list, null);
        popupContent.findViewById(ViewIds.list_item_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goForgetPassword();
                // popupWindow is set here, since this item can only be tapped while the popup is
                // open.
                popupWindow.dismiss();
            }
        });

        firstItemView = (RippleTextView) popupContent.findViewById(ViewIds.list_item_1);
        secondItemText = (TextView) popupContent.findViewById(ViewIds.list_item_2);
        secondItemWrapper = (RelativeLayout) popupContent.findViewById(ViewIds.list_item_2_wrapper);
        secondItemCheckBox = (CheckBox) popupContent.findViewById(ViewIds.list_item_2_cb);


        // Called last because it needs firstItemView to be assigned.
        refreshFirstItem();
    }

    public RelativeLayout getSecondItemView() {
        return secondItemWrapper;
    }

    public TextView getSecondItemTextView() {
        return secondItemText;
    }

    public CheckBox getSecondItemCbView() {
        return secondItemCheckBox;
    }

    @Override
    public void onClick(View v) {
        togglePopup();
    }

    protected void togglePopup() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {

            // An activity that is finishing gets no new popup window.
            if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                return;
            }

            // The focusable flag lets the window take focus and receive back presses and touches
            // for itself.
            popupWindow = new PopupWindow(popupContent, getResources()
                    .getDimensionPixelOffset(DimenRes.window_setting_popup_width),
                    LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set alongside outside-touchable so that taps outside
            // dismiss the window on older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Undoes the tip colour that showForgetPasswordTip applies, so the next normal
                    // opening looks plain.
                    firstItemView.setBackgroundResource(DrawableRes.touchable_background_white);
                    firstItemView.setTextColor(getResources().getColor(ColorRes.black_DE0));
                }
            });

            // The x offset aligns the popup's right edge with the button's right edge minus a
            // margin, and the y offset lifts it back over the button. For example, with a 200px
            // popup, a 48px button and an 8px margin, x = -200 + 48 - 8 = -160 (right edge at 40 =
            // 48 - 8) and y = -48 + 8 = -40.
            popupWindow.showAsDropDown(settingButton, -getResources().getDimensionPixelOffset
                            (DimenRes.window_setting_popup_width) + settingButton.getWidth() -
                            getResources()
                                    .getDimensionPixelOffset(DimenRes.window_setting_popup_right_margin),
                    -settingButton.getHeight() + getResources()
                            .getDimensionPixelOffset(DimenRes.window_setting_popup_right_margin));
        }
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Besides showing the forget-password item only when an account exists, this re-attaches the
     * setting button's listener and turns error counting back on.
     */
    public void refreshFirstItem() {
        boolean hasAccount = AppSettings.getInstance2(getContext()).hasAnyAccount(getContext());

        if (hasAccount) {
            firstItemView.setVisibility(View.VISIBLE);

        } else {
            firstItemView.setVisibility(View.GONE);
        }
        settingButton.setOnClickListener(this);
        setCountError(true);
    }

    protected void goForgetPassword() {
        Intent intent = new Intent(getContext(), ForgetPassWordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);

        // The lock window is removed after the activity start has been requested.
        WindowLockHelper.getInstance(getContext()).remove();
    }

    /**
     * Passes no listener to setPasswordError, so it counts one error just as that method does.
     */
    public void resetPasswordError() {
        setPasswordError(null);
    }

    /**
     * Errors 1 and 2 do nothing. On the 3rd, 3 % 3 == 0 shows the tip if an account exists. With
     * no account the count goes on and is checked again at 6, 9 and so on.
     */
    public void setPasswordError(PasswordErrorListener listener) {
        if (countErrorEnabled) {
            errorCount++;
            // every third wrong attempt offers the forget-password entry
            if (errorCount % 3 == 0 && AppSettings.getInstance2(getContext())
                    .hasAnyAccount(getContext())) {
                showForgetPasswordTip();

                // The listener is called only when the tip has actually been shown.
                if (listener != null) {
                    listener.onPasswordError();
                }
            }
        }
    }

    public void setCountError(boolean countError) {
        this.countErrorEnabled = countError;
    }

    /**
     * Colours the item, opens the popup through togglePopup (which closes it instead if it is
     * already open), starts the ripple, then resets the count and stops counting.
     */
    private void showForgetPasswordTip() {

        firstItemView
                .setTextColor(this.getResources().getColor(ColorRes.forget_password_tip_text));
        togglePopup();

        firstItemView.startRipple(0, 0, 0);


        errorCount = 0;
        setCountError(false);
    }

}
