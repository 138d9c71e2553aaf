/*
 * Shows one shortcut icon that creates the home-screen shortcut through ShortcutHelper when
 * tapped, then disables itself and switches to the done image. If the shortcut already exists, the
 * icon starts out disabled with that image. Page views, the creation tap and the time spent on the
 * page (reported in onStopHook) are sent as analytics events.
 */
package com.ralrobex.spaceplus.boost;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.boost.helper.ShortcutHelper;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

public class ShortCutListActivity extends BaseActivity {

    /**
     * Bound by the ViewInject annotation; setupShortcutButton dereferences it, so it must be bound
     * before that call in onCreate.
     */
    @ViewInject(id = R.id.j7)
    private ImageView shortcutIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b7);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);
        setupShortcutButton();
        PageEvent pageEvent = new PageEvent("5004", "5010", "", "1");
        DataReporter.getInstance().report(pageEvent);

        setActionBarTitle(R.string.x3);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupShortcutButton() {
        shortcutIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createShortcut();
            }

        });

        // Runs after the listener is attached; a disabled view receives no clicks, so an existing
        // shortcut cannot be created twice from here.
        if (ShortcutHelper.hasShortcut(ShortcutHelper.PKG_NAME)) {
            shortcutIcon.setEnabled(false);
            showDoneIcon();
        }
    }

    /**
     * Creates the shortcut and, on the same tap, disables the icon so it cannot be tapped again,
     * then reports the creation event.
     */
    final void createShortcut() {
        ShortcutHelper.getInstance().createShortcut();
        shortcutIcon.setEnabled(false);
        showDoneIcon();
        ShortcutHelper.onShortcutCreated();
        PageEvent pageEvent = new PageEvent("5004", "5010", "1", "6", "120");
        DataReporter.getInstance().report(pageEvent);
    }

    private void showDoneIcon() {
        shortcutIcon.setImageResource(R.drawable.in);


    }

    @Override
    protected void onStopHook() {
        super.onStopHook();
        // Reports the time spent on this page, as returned by getElapsedTime, each time the stop
        // hook runs.
        PageTimeEvent pageTimeEvent = new PageTimeEvent("5004", "5010", String.valueOf(getElapsedTime()));
        DataReporter.getInstance().report(pageTimeEvent);
    }
}
