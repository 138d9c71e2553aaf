package com.ralrobex.spaceplus.appmgr.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.util.ToastOverlay;

/**
 * The hint laid over the system details screen of an app to be moved: what to press there. A tap
 * or back hides it.
 */
public class AppMoveFloatingView extends FrameLayout implements View.OnClickListener {

    public static AppMoveFloatingView create(Context context, String appName, String hint) {
        return new AppMoveFloatingView(context, appName, hint);
    }

    private AppMoveFloatingView(Context context, String appName, String hint) {
        super(context);
        TextView hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // ARGB color: the alpha byte 0xCC is 204 of 255, about 80% opaque, so the screen below
        // shows through.
        hintView.setBackgroundColor(0xCC1A73E8);
        // 16 dp converted for the screen density, e.g. 32 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        hintView.setPadding(padding, padding, padding, padding);
        // Without an app name only the hint shows; otherwise the name sits on its own line above
        // it.
        hintView.setText(TextUtils.isEmpty(appName) ? hint : appName + "\n" + hint);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView(hintView, params);
        // The listener is on the whole frame, so a tap anywhere on it hides the hint.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ToastOverlay.getInstance().hide();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The event still goes on to super below, so back is not consumed here.
            ToastOverlay.getInstance().hide();
        }
        return super.dispatchKeyEvent(event);
    }
}
