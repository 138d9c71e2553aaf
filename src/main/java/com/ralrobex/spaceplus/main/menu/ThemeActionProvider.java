/*
 * Builds a square action view for a menu item and keeps one of its child views in actionView,
 * which starts hidden. onClick relies on viewInflated and actionView, and only onCreateActionView
 * sets them, so that method must run first. When onClick goes past its guard, it stores
 * "has_change_theme" as true in ThemePrefs and hides the child.
 */
package com.ralrobex.spaceplus.main.menu;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;

@Deprecated
public class ThemeActionProvider extends ActionProvider implements View.OnClickListener {
    private boolean viewInflated = false;
    private View actionView;

    public ThemeActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // One pixel size serves as both width and height, which makes the view square.
        int length = ResourceUtils.getDimensionPixelOffset2(R.dimen.d0);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(length, length);
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // The layout is inflated with no parent, so the layout params set right after are what
        // size it.
        View actionView = inflater.inflate(R.layout.gd, (ViewGroup)null,
                false);
        actionView.setLayoutParams(layoutParams);
        this.actionView = actionView.findViewById(R.id.y7);
        this.viewInflated = true;
        this.actionView.setVisibility(View.GONE);
        // The listener sits on the inflated root, so a click anywhere in it reaches onClick, but
        // only the child held in actionView is hidden.
        actionView.setOnClickListener(this);
        return actionView;
    }

    @Override
    public void onClick(View view) {
        if (viewInflated) {
            return;
        }
        ThemePrefs.getInstance().putBoolean("has_change_theme", true);
        actionView.setVisibility(View.GONE);
    }
}
