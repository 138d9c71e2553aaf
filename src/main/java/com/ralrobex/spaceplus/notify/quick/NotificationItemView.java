/*
 * A LinearLayout item that puts a single character into a child text view and a drawable resource,
 * taken from a Bundle, into a child image view. Each child is found by id on every call and is
 * skipped without error if the layout lacks it.
 */
package com.ralrobex.spaceplus.notify.quick;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

public class NotificationItemView extends LinearLayout {

    public NotificationItemView(Context context) {
        super(context);
    }

    public NotificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passes the char to setText as a String, so it resolves to the CharSequence
     * TextView.setText overload. A null character throws on unboxing.
     */
    public void setText(Character character) {
        TextView tv = (TextView) findViewById(R.id.a0r);
        if (tv != null) {
            tv.setText(String.valueOf(character.charValue()));
        }
    }

    /**
     * The bundle must be non-null because it is read outside the try. A missing IconRes key reads
     * as 0, and any exception while setting the image is printed and ignored.
     */
    public void setImage(Bundle bundle) {
        int iconRes = bundle.getInt("IconRes");
        try {
            ImageView iv = (ImageView) findViewById(R.id.a0q);
            if (iv != null) {
                iv.setImageResource(iconRes);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
