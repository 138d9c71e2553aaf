/*
 * Selectable row with an icon and a text label, inflated from its own layout. The selection state
 * is mirrored onto the icon so its selected look follows the row. The label text comes from the
 * ReLockModeRadioButton_text attribute or from setText.
 */
package com.ralsadex.applock.module.setting.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.StyleableRes;
import com.ralsadex.applock.ViewIds;

public class ReLockModeRadioButton extends LinearLayout {

    private ImageView icon;

    private TextView label;

    public ReLockModeRadioButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ReLockModeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ReLockModeRadioButton(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        // Inflating with this view as root attaches the layout's views directly to this row, so
        // the ids below are found among its children.
        View.inflate( context, LayoutRes.view_relock_mode_radio_button, this );
        icon = ( ImageView ) findViewById( ViewIds.radio_icon );
        label = ( TextView ) findViewById( ViewIds.radio_text );

        // defStyleAttr is passed both as the default style attribute and as the default style
        // resource.
        TypedArray a = context.obtainStyledAttributes( attrs, StyleableRes.ReLockModeRadioButton, defStyleAttr, defStyleAttr );
        if (a != null){
            String text = a.getString( StyleableRes.ReLockModeRadioButton_text );
            label.setText( text );
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Brings the icon into line with any selection state set before inflation finished.
        icon.setSelected( isSelected() );
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Keeps the icon's selected state equal to the row's, which is the state LinearRadioGroup
        // toggles.
        icon.setSelected( selected );
    }

    public CharSequence getText(){
        return label.getText();
    }

    public void setText( String text ){
        label.setText( text );
    }
}
