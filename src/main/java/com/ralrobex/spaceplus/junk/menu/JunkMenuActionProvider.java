/*
 * Supplies an inflated custom view for a menu item's action slot and sends taps on it to a
 * listener set by the caller.
 */
package com.ralrobex.spaceplus.junk.menu;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;

import com.apps.go.clean.boost.master.R;

public class JunkMenuActionProvider extends ActionProvider {

    private View.OnClickListener clickListener;
    private View actionView;

    public JunkMenuActionProvider(Context context) {
        super(context);
    }

    /**
     * Must be set before the menu creates its action view, because the listener is copied onto the
     * view only at inflation.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateActionView() {
        actionView = LayoutInflater.from(getContext()).inflate(R.layout.fb, null, false);
        actionView.setOnClickListener(clickListener);
        return actionView;
    }
}
