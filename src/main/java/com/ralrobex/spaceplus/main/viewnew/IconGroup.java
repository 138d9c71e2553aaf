/*
 * A ViewGroup whose empty onLayout positions no children; its constructor passes a null context.
 */
package com.ralrobex.spaceplus.main.viewnew;

import android.view.ViewGroup;

public class IconGroup extends ViewGroup {
    protected IconGroup() {
        super(null);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {

    }
}
