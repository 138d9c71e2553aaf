/*
 * Builds and shows the rate dialog and records its outcome in RateConfig. Call showAuto or
 * showCached first to build the dialog, then reportShown to display it; reportShown also stamps
 * the show time, resets counters, sets the shown flag and reports an analytics event. The two
 * buttons dismiss the dialog and report a click, and one of them also opens the rating page and
 * blocks further prompts.
 */
package com.ralrobex.spaceplus.setting.rate;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.util.DeviceUtils;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ExternalLinks;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class RateDialog implements View.OnClickListener {

    private Context context;
    private AlertDialog dialog;
    // 1: dialog with the cleaned size, 2: dialog without a size
    private int type;

    /**
     * Build rate dialog from config directly
     *
     * @return <code>null</code> if not should show ,<code>not null</code> Otherwise.
     */
    public RateDialog showAuto() {

        // A type of 1 with an empty stored size makes buildView throw, leaving dialog null.
        int type = RateConfig.checkShowType();
        String cleanSize = RateConfig.getCleanSize();

        if (type > 0) {
            return showDialog(type, cleanSize);
        }
        return null;
    }

    /**
     * Rebuilds the variant last built by buildView: a stored size means type 1, an empty one type
     * 2.
     */
    public RateDialog showCached() {
        String cleanSize = RateConfig.getDlgShowCleanSize();
        return showDialog(TextUtils.isEmpty(cleanSize) ? 2 : 1, cleanSize);
    }

    public RateDialog(Context context) {
        this.context = context;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Always returns this, even when building fails. A failure leaves dialog null and type
     * unchanged, so reportShown has nothing to show.
     */
    private RateDialog showDialog(int type, String cleanSize) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        try {
            dialog = builder.setCancelable(false).setView(buildView(type, cleanSize)).create();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(R.style.k2);
            // type is set only after the window setup succeeds, because reportShown and onClick
            // branch on it.
            this.type = type;
        } catch (Exception e) {
            dialog = null;
        }

        return this;
    }

    /**
     * To report page show event finally
     */
    public void reportShown() {
        // State is updated only when DialogUtils.show reports that the dialog was displayed.
        if (DialogUtils.show(dialog)) {
            RateConfig.setLastShowTime(System.currentTimeMillis());
            // Runs after the show time is stamped; reset clears sizes and the trigger count but
            // not the show flags.
            RateConfig.reset();

            if (type == 1) {
                RateConfig.markFirstShown();
                PageEvent event = new PageEvent("1002", "1003", "", "3", "1");
                DataReporter.getInstance().report(event);
            } else if (type == 2) {
                RateConfig.markSecondShown();
                PageEvent event = new PageEvent("1002", "1003", "", "3", "2");
                DataReporter.getInstance().report(event);
            }
        }
    }



    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        // With context cleared, this object cannot build another dialog; create a new RateDialog.
        context = null;
    }

    private View buildView(int type, String cleanSize) throws Exception {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.ch, null);
        TextView descView = (TextView) view.findViewById(R.id.hl);

        view.findViewById(R.id.md).setOnClickListener(this);
        view.findViewById(R.id.me).setOnClickListener(this);

        switch (type) {
            case 1:
                // A size dialog needs text to format, so an empty size aborts the build, which
                // showDialog catches.
                if (TextUtils.isEmpty(cleanSize)) {
                    throw new RuntimeException("build cleansize empty");
                }
                if (DeviceUtils.isAppNameShown()) {
                    descView.setText(ResourceUtils.getFormattedString(R.string.id, ResourceUtils.getString3(R.string.a08), cleanSize));
                } else {
                    descView.setText(ResourceUtils.getFormattedString(R.string.id, cleanSize));
                }
                // Saving the shown size (or "" for type 2 below) lets showCached rebuild the same
                // variant.
                RateConfig.setDlgShowCleanSize(cleanSize);
                break;
            case 2:
                if (DeviceUtils.isAppNameShown()) {
                    descView.setText(ResourceUtils.getFormattedString(R.string.ie, ResourceUtils.getString3(R.string.a08)));
                } else {
                    descView.setText(ResourceUtils.getString3(R.string.ie));
                }
                RateConfig.setDlgShowCleanSize("");
                break;

            default:
                throw new RuntimeException("build type error");
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This button only closes the dialog and reports the click. A follow-up prompt stays
            // possible.
            case R.id.md:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

                if (type == 1) {
                    PageEvent event = new PageEvent("1002", "1003", "1", "2", "1");
                    DataReporter.getInstance().report(event);
                } else if (type == 2) {
                    PageEvent event = new PageEvent("1002", "1003", "1", "2", "2");
                    DataReporter.getInstance().report(event);
                }
                break;
            case R.id.me:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

                ExternalLinks.openRatePage(context);
                // After this button opens the rating page, markNoShow stops every later prompt.
                // The cancelled flag also blocks the type-specific follow-up branch in
                // checkShowType.
                RateConfig.markNoShow();
                if (type == 1) {
                    RateConfig.markFirstCancelled();
                    PageEvent event = new PageEvent("1002", "1003", "2", "2", "1");
                    DataReporter.getInstance().report(event);
                } else if (type == 2) {
                    RateConfig.markSecondCancelled();
                    PageEvent event = new PageEvent("1002", "1003", "2", "2", "2");
                    DataReporter.getInstance().report(event);
                }
                break;
        }
    }
}
