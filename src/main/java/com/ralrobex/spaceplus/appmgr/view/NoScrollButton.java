/*
 * A Button that always reports it cannot scroll vertically or horizontally, so views asking their
 * children whether they can scroll treat it as fixed.
 */
package com.ralrobex.spaceplus.appmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class NoScrollButton extends Button{
    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    public NoScrollButton(Context context) {
        super(context);
    }

    public NoScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
