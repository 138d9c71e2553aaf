/*
 * Shows a full-screen, colored overlay with two tip layouts stacked in the center. The first tip
 * is visible at first; a tap anywhere swaps it for the second, and a further tap or the back key
 * hides the ToastOverlay that hosts this view. Instances are built only through createView.
 */
package com.ralrobex.spaceplus.junk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.ToastOverlay;

public class BigFilePermissionTipsView extends FrameLayout implements View.OnClickListener {

    private View mTips1View;
    private View mTips2View;
    private String mEntry;

    /**
     * The entry string is only stored on the view.
     */
    public static BigFilePermissionTipsView createView(Context context, String entry) {
        return new BigFilePermissionTipsView(context, entry);
    }

    private BigFilePermissionTipsView(Context context, String entry) {
        super(context);
        this.mEntry = entry;
        init(context);
    }

    private void init(Context context) {

            // setBackground exists from API 16; older versions use the deprecated
            // setBackgroundDrawable with the same color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(new ColorDrawable(ResourceUtils.getColor2(R.color.am)));
            } else {
                setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor2(R.color.am)));
            }

        mTips1View = getViewTips1(context);
        mTips1View.setVisibility(VISIBLE);
        addView(mTips1View);

        mTips2View = getViewTips2(context);
        mTips2View.setVisibility(GONE);
        addView(mTips2View);

        setOnClickListener(this);

    }
    /**
     * Both tips are centered, as wide as their content and as tall as this frame.
     */
    private View getViewTips1(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.gl, null);
        LayoutParams par = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        par.gravity = Gravity.CENTER;
        view.setLayoutParams(par);
        return view;
    }

    private View getViewTips2(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.gm, null);
        LayoutParams par = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        par.gravity = Gravity.CENTER;
        view.setLayoutParams(par);
        return view;
    }

    /**
     * Each click moves one step: tip 1 to tip 2, then tip 2 to hiding the overlay. If either tip
     * is missing, the overlay is hidden at once.
     */
    @Override
    public void onClick(View v) {
        if (mTips1View == null || mTips2View == null) {
            ToastOverlay.getInstance().hide();
        } else {
            if (mTips2View.getVisibility() == GONE) {
                mTips1View.setVisibility(GONE);
                mTips2View.setVisibility(VISIBLE);
            } else {
                ToastOverlay.getInstance().hide();
            }
        }
    }

    /**
     * The back key hides the overlay but is still passed on to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ToastOverlay.getInstance().hide();
        }
        return super.dispatchKeyEvent(event);
    }
}
