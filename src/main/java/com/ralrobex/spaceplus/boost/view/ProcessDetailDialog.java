/*
 * Shows one process's icon, label, description and memory size in a dialog, and routes its buttons
 * to a ProcessActionListener. The caller builds it with the model and may set the list's view
 * holder and the listener before it is shown. onCreate binds the views, and onClick dispatches by
 * view id. Every button dismisses the dialog. Cancel only sends two analytics events. The primary
 * action also marks the holder as user-toggled, so SlideOutItemAnimator gives that row no
 * staggered delay.
 */
package com.ralrobex.spaceplus.boost.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.db.appdesc.loader.DescriptionCallback;
import com.ralrobex.spaceplus.base.db.appdesc.loader.DescriptionLoader;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager;
import com.ralrobex.spaceplus.boost.adapter.ProcessViewHolder;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;

/**
 * 内存加速列表项 应用信息弹框
 */
public class ProcessDetailDialog extends Dialog implements View.OnClickListener {
    /**
     * Optional; when set, its userToggled flag is raised by the primary action.
     */
    private ProcessViewHolder processItem;
    private ProcessModel model;
    private Window window;
    private ProcessActionListener actionListener;

    public ProcessDetailDialog(Context con, ProcessModel processItemModel) {
        super(con, R.style.cs);
        this.model = processItemModel;
        // Kept so onCreate can adjust the decor padding and layout width.
        this.window = this.getWindow();
    }

    public void setProcessItem(final ProcessViewHolder processItem) {
        this.processItem = processItem;
    }

    public void setActionListener(ProcessActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cq);
        View decorView = window.getDecorView();
        if (decorView != null) {
            // Clearing the decor padding lets the content fill the width computed below.
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                // Sets the width to 80% of the screen; a 1080 px screen gives 864 px.
                lp.width = (int) (ScreenUtil.getScreenWidth(this.getContext()) * 8.0 / 10.0);
            }
        }
        ImageView dialogAppIcon = (ImageView) findViewById(R.id.lu);
        ImageLoader.getInstance().displayDefault(dialogAppIcon, model.getPackageName(), true);
        TextView dialogAppName = (TextView) findViewById(R.id.lw);
        dialogAppName.setText(model.getLabel());
        final TextView dialogAppDescription = (TextView) findViewById(R.id.na);
        // The callback shows the description, rendered from HTML, when it is non-empty and hides
        // the view otherwise, so no blank gap is left.
        DescriptionLoader.getInstance().loadDescription(model.getPackageName(), new DescriptionCallback() {
            @Override
            public void onDescriptionLoaded(String packageName, String description) {
                if (!TextUtils.isEmpty(description)) {
                    dialogAppDescription.setText(Html.fromHtml(description));
                    dialogAppDescription.setVisibility(View.VISIBLE);
                } else {
                    dialogAppDescription.setVisibility(View.GONE);
                }
            }
        });

        TextView dialogAppMem = (TextView) findViewById(R.id.nb);
        // Prefixes the formatted memory size with a localized label.
        dialogAppMem.setText(ResourceUtils.getString3(R.string.s5) + SizeFormatter.formatSize(model.getMemorySize()));
        // 结束进程
        TextView primaryActionView = (TextView) findViewById(R.id.nc);
        primaryActionView.setOnClickListener(this);
        // 启动应用
        if (model.status == 2) {
            TextView launchTextView = (TextView) findViewById(R.id.nd);
            launchTextView.setOnClickListener(this);
            launchTextView.setVisibility(View.VISIBLE);

        }
        // 取消，跳过
        Button cancelButton = (Button) findViewById(R.id.m2);
        Button skipButton = (Button) findViewById(R.id.m3);
        cancelButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch ends in dismiss; only skip, primary and a successful launch notify the
        // listener.
        switch (v.getId()) {
            case R.id.m3: {
                if (actionListener != null) {
                    // The listener hears about the skip before the dialog closes.
                    actionListener.onSkip(model);
                }

                dismiss();
            }
            break;
            case R.id.m2: {
                dismiss();
                // Cancel notifies no listener and only records the event with both analytics
                // services.
                AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("4,5,5"));
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper
                        .buildEventParams("内存加速-进程详情页面-取消"));
            }
            break;
            case R.id.nc: {

                if (null != processItem) {
                    // The flag is raised before the listener runs. If the listener removes the
                    // row, computeSwapDelay then sees it and animates the row at once.
                    processItem.userToggled = true;
                }
                if (actionListener != null) {
                    actionListener.onPrimaryAction(model);
                }
                dismiss();
            }
            break;
            case R.id.nd: {
                final Context context = getContext();
                if (context != null) {
                    // onLaunch fires only when launchApp reports success; the dialog is dismissed
                    // either way.
                    if (PackageUtils.launchApp(context, model.getPackageName())) {
                        if (actionListener != null) {
                            actionListener.onLaunch(model);
                        }
                    }
                }
                dismiss();
            }
            break;
        }
    }
}
