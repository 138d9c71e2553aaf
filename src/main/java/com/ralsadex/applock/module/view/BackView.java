/*
 * A title bar that inflates a fixed layout holding a back icon, a title text and an empty slot for
 * right-hand content. When built from XML it reads styled attributes to set the title, fill the
 * right slot, style the default right text and set the icon's visibility. init must run before
 * applyAttributes, because the latter writes into the views that init looks up. Afterwards,
 * callers attach the back-click listener, reach the title TextView or change the icon's visibility
 * through the public methods.
 */
package com.ralsadex.applock.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.StyleableRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.utils.DisplayUtils;

public class BackView extends RelativeLayout {

    private ImageView titleBackIcon;
    private TextView titleText;
    private LinearLayout rightWrapper;

    public BackView(final Context context) {
        super(context);

        // Built from code there are no attributes, so the right slot is never filled and the icon
        // keeps the visibility the layout gives it.
        init(context);
    }

    public BackView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
        applyAttributes(context, attrs, 0);
    }

    public BackView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
        applyAttributes(context, attrs, defStyle);
    }

    /**
     * Inflates into this view itself, so the looked-up children are direct parts of the bar.
     */
    private void init(final Context context) {
        inflate(context, LayoutRes.view_back_view, this);

        titleBackIcon = (ImageView) findViewById(ViewIds.title_back);
        titleText = (TextView) findViewById(ViewIds.title_text);
        rightWrapper = (LinearLayout) findViewById(ViewIds.title_right_wrapper);
    }

    private void applyAttributes(final Context context, AttributeSet attrs, int defStyle) {

        // DisplayUtils is initialised here because applyRightText converts its default text size
        // with dpToPx.
        DisplayUtils.init(context);

        TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.BackView, defStyle,
                0);

        // Runs before the null check because inflateRightWrapper falls back to the default layout
        // when there is no array.
        final boolean useDefaultRight = inflateRightWrapper(array);

        if (array != null) {

            final String text = array.getString(StyleableRes.BackView_text);
            titleText.setText(text);

            // Only the default right layout is known to contain the right text view, so a custom
            // layout is left untouched.
            if (useDefaultRight) {
                applyRightText(array);
            }

            // attribute flag: 0 visible, 1 invisible, 2 gone
            final int iconVisible = array.getInt(StyleableRes.BackView_icon_visible, 2);
            // The default of 2 means the back icon is gone unless the attribute asks for it.
            applyVisibility(titleBackIcon, iconVisible);

            // The TypedArray is recycled only after every attribute, including those read in
            // applyRightText, has been read.
            array.recycle();
        }

    }

    private void applyRightText(TypedArray array) {

        TextView rightText = (TextView) findViewById(ViewIds.back_view_default_right_text_view);

        if (rightText != null) {
            rightText.setText(array.getString(StyleableRes.BackView_right_text));

            // A width of 0 means the attribute is unset, and the layout's own width is kept.
            final float width = array.getDimension(StyleableRes.BackView_right_text_width, 0);
            if (width != 0) {
                rightText.setWidth((int) width);
            }

            // The default, View.VISIBLE, is 0, which applyVisibility maps to visible.
            final int visible = array.getInt(StyleableRes.BackView_right_text_visible,
                    View.VISIBLE);
            applyVisibility(rightText, visible);

            // The size is read in pixels (14dp converted when unset) and applied with
            // COMPLEX_UNIT_PX, so it is not scaled a second time.
            final float size = array.getDimension(StyleableRes.BackView_right_text_size,
                    DisplayUtils.dpToPx(14));
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

    }

    /**
     * Inflates the chosen right layout into rightWrapper and returns true when that layout is the
     * default one, which also happens when the attribute names the default id.
     */
    private boolean inflateRightWrapper(TypedArray array) {

        int resId = LayoutRes.back_view_default_right_text_wrapper;
        if (array != null) {
            resId = array.getResourceId(StyleableRes.BackView_right_wrapper_layout,
                    LayoutRes.back_view_default_right_text_wrapper);
        }

        inflate(getContext(), resId, rightWrapper);

        return resId == LayoutRes.back_view_default_right_text_wrapper;
    }

    /**
     * Converts the 0/1/2 attribute flag into a View constant; any value other than 1 or 2 gives
     * visible.
     */
    private void applyVisibility(View view, int flag) {
        int visibility = View.VISIBLE;
        switch (flag) {
            case 1:
                visibility = View.INVISIBLE;
                break;
            case 2:
                visibility = View.GONE;
                break;
            default:
                break;
        }
        view.setVisibility(visibility);
    }

    public void setTitleBackClickedListener(View.OnClickListener titleBackClickedListener) {
        titleBackIcon.setOnClickListener(titleBackClickedListener);
    }

    public TextView getTitleTextView() {
        return titleText;
    }

    /**
     * Unlike the XML flag, this takes a View constant directly (VISIBLE 0, INVISIBLE 4, GONE 8).
     */
    public void setBackIconVisible(int visible) {
        titleBackIcon.setVisibility(visible);
    }

}
