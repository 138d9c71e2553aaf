/*
 * Shows a dialog with a combined figure for the given packages, split into a number and a unit,
 * plus a tip line, and reports a page event when its button is tapped. The owning fragment creates
 * it and supplies the package list. The views are bound in onCreate and filled in show. The tip
 * text is cached through UninstallTips under the computed total, so showing again with the same
 * total repeats the stored tip, while a new total fetches and stores a fresh one.
 */
package com.ralrobex.spaceplus.appmgr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.tips.UninstallTips;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.main.view.GradientTextView;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralsadex.framework.log.NLog;

import java.util.List;

public class UninstallTipDialog extends Dialog {

    /**
     * Package list handed over by the fragment; null or empty gives a total of 0.
     */
    List<InstalledPackageInfo> packages;
    /**
     * Owning fragment; its tipText is read when the button reports its event.
     */
    final UninstallTipDialogFragment fragment;

    TextView titleView;
    GradientTextView sizeView;
    GradientTextView unitView;
    TextView tipView;
    TextView uninstallButton;

    public UninstallTipDialog(UninstallTipDialogFragment fragment, Context context, List<InstalledPackageInfo> packages) {
        super(context, R.style.lh);
        this.fragment = fragment;
        this.packages = packages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookups below need this layout to be set first; the view fields stay null until
        // onCreate has run.
        setContentView(R.layout.cy);
        getWindow().setWindowAnimations(R.style.k9);
        titleView = (TextView) findViewById(R.id.np);
        sizeView = (GradientTextView) findViewById(R.id.nr);
        unitView = (GradientTextView) findViewById(R.id.ns);
        tipView = (TextView) findViewById(R.id.nt);
        uninstallButton = (TextView) findViewById(R.id.nv);
    }

    @Override
    public void show() {
        // super.show() must come first because it runs onCreate on the first display, which binds
        // the views used below.
        super.show();
        long totalSize = 0L;
        if (packages != null && !packages.isEmpty()) {
            for (InstalledPackageInfo info : packages) {
                // Adds each package's lastUsedTime into the total that drives both the display and
                // the tip cache.
                totalSize += info.lastUsedTime;
            }
        }
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NLog.i("DialogFragment", "uninstall--Click");
                // Calls the Dialog's own dismiss, not the fragment's override that resets the
                // UninstallTips state.
                dismiss();
                PageEvent event = new PageEvent(fragment.tipText,
                        "4012"
                        , "1"
                        , "4"
                        );

                DataReporter.getInstance().report(event);
            }
        });

        String[] size = new String[2];
        // The two array slots feed the number view and the unit view respectively, so the array
        // needs both.
        SizeFormatter.splitSize(totalSize,size);
        // The start and end colors are the same, so the gradient text renders in a single color.
        sizeView.setGradientText(size[0], ResourceUtils.getColor2(R.color.rz), ResourceUtils.getColor2(R.color.rz));
        unitView.setGradientText(size[1], ResourceUtils.getColor2(R.color.rz), ResourceUtils.getColor2(R.color.rz));

        String tips = "";

        long already = UninstallTips.getUninstallAppSize();

        // A stored total equal to this one reuses the stored tip. The fragment's dismiss resets
        // the stored total to 0, so when this total is also 0 the tip shown is the stored one,
        // which is empty after that reset.
        if (already == totalSize) {
            tips = UninstallTips.getUninstallAppTips();
            NLog.i(UninstallTipDialogFragment.TAG, "直接还原之前的tips %s", tips);
        } else {
            // Records the new total before fetching, then stores the fetched tip so the next
            // showing with this total can reuse it.
            UninstallTips.setUninstallAppSize(totalSize);
            UninstallTips.setAppSize(totalSize);
            tips = UninstallTips.getTips();
            UninstallTips.setUninstallAppTips(tips);
            NLog.i(UninstallTipDialogFragment.TAG, "获取最新的的tips %s", tips);

        }

        NLog.i(UninstallTipDialogFragment.TAG, "show size %d", totalSize);

        // Falls back to the plain string when highlighting returns null.
        SpannableString spannableString = AppUtils.highlightStarsWithStyle(tips, R.color.z, false);
        if (spannableString != null) {
            tipView.setText(spannableString);
        } else {
            tipView.setText(tips);
        }
    }
}
