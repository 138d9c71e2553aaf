/*
 * Holds the state of the leftover-installer prompt and fills a BuilderBase with a title, an HTML
 * message, the app icon, a checkbox and two buttons. The message is built from the first item's
 * app name and formatted size. The button and checkbox listeners write back into this object's
 * confirmed and checked fields and read its items list. onDialogDismissed is the shared exit path:
 * it dismisses the dialog and clears RemainFileController.instance.
 */
package com.ralrobex.spaceplus.junk;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanMgrHelper;
import com.ralrobex.spaceplus.junk.view.uninstall.BuilderBase;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemainFileDialog {
    RelativeLayout contentLayout = null;

    /**
     * Shared with the controller's AppCacheAdapter; the positive button deletes the file of every
     * entry here.
     */
    List<InstallRemainInfo> items = new ArrayList<InstallRemainInfo>();
    AppCacheAdapter adapter = null;

    /**
     * Set to true by the positive button just before the dialog closes.
     */
    boolean confirmed = false;
    private boolean initialized = false;

    /**
     * Mirrors the checkbox and stays false until the user toggles it; the positive button stores
     * it as the direct-clean setting.
     */
    boolean checked;

    /**
     * @param builder Builder to show this dialog.
     * @param managedInList true when the dialog is driven by the controller rather than the activity
     * @return false if the dialog should not be shown
     */
    final boolean showDialog(final BuilderBase builder, final Context context, InstallRemainInfo installRemainInfo,
            final boolean managedInList) {
        // An exception while building the content only shows its message in a toast, and the
        // method still returns true, so the caller goes on to create and show the dialog.
        try {
            //1,未安装卸载清除sd，则不加载
            if(!CleanMgrHelper.isRemainCleanEnabled(context)){
                return false;
            }
            String formattedText;
            builder.setTitle(R.string.a08);
            builder.setTitleLogoVisibility(true);
            // A missing path or name cancels the prompt; when an activity hosts it, that activity
            // is finished too.
            if (TextUtils.isEmpty(installRemainInfo.filePath) || TextUtils.isEmpty(installRemainInfo.appName)) {
                if (!managedInList) {
                    ((MonitorInstallRemainActivity) context).finish();
                }
                return false;
            }
            String template = ResourceUtils.getString3(R.string.fb);

            String appName = ResourceUtils.getFormattedString(R.string.a2h,
                    installRemainInfo.appName);
            // Pads the formatted name with one space on each side, so a formatted value X becomes
            // " X " and does not run into the template's surrounding words.
            if (!appName.startsWith(" ")) {
                appName = " " + appName;
            }
            if (!appName.endsWith(" ")) {
                appName = appName + " ";
            }

            String size = SizeFormatter.formatSize(installRemainInfo.fileSize);
            size = ResourceUtils.getFormattedString(R.string.a2h, size);

            // When the template starts with the name placeholder, the leading space is dropped so
            // the sentence does not open with a blank, and one trailing space is kept.
            if (template.startsWith("%1$s")) {
                appName = appName.trim() + " ";
                if (installRemainInfo.isByUser) {
                    formattedText = ResourceUtils.getFormattedString(
                            R.string.fb,
                            appName, size);
                } else {
                    formattedText = ResourceUtils.getFormattedString(
                            R.string.fb,
                            appName, size);
                }
            } else {
                if (installRemainInfo.isByUser) {
                    formattedText = ResourceUtils.getFormattedString(
                            R.string.fb,
                            appName, size);
                } else {
                    formattedText = ResourceUtils.getFormattedString(
                            R.string.fb,
                            appName, size);
                }
            }
            View view = LayoutInflater.from(context).inflate(R.layout.d0, null);
            builder.setView(view, false);
            TextView messageView = (TextView) view.findViewById(R.id.nj);
            // On API 24 and above, Html.fromHtml takes the compact-mode flag; older versions use
            // the single-argument overload.
            if (Build.VERSION.SDK_INT >= 24) {
                messageView.setText(Html.fromHtml(formattedText,
                        Html.FROM_HTML_MODE_COMPACT));
            } else {
                messageView.setText(Html.fromHtml(formattedText));
            }
            ImageView iconView = (ImageView) view.findViewById(R.id.ni);
            // Loads the icon by package name and uses the system default app icon as the fallback
            // image.
            ImageLoader.getInstance().display(iconView,installRemainInfo.pkgName,true,android.R.drawable.sym_def_app_icon);
            CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.o2);
            // Each listener keeps a reference to this object, so checkbox and button clicks update
            // this instance's fields.
            mCheckBox.setOnCheckedChangeListener(new CheckedListener(this));
            // managedInList and context are handed to both buttons so each knows whether to close
            // through onDialogDismissed or by finishing the activity.
            builder.setNegativeButton(R.string.f5, new NegativeClickListener(this, managedInList,context));
            builder.setPositiveButton(R.string.pj, new PositiveClickListener(this, managedInList,context));
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    final void validateItems() {
        if (items != null) {
            Iterator itr = items.iterator();
            while (itr.hasNext()) {
                InstallRemainInfo remainInfo = (InstallRemainInfo) itr.next();

            }
        }
    }

    /**
     * Reached from both buttons when managedInList is true, and from the controller's dismiss
     * listener; clearing the instance makes the next getInstance call start a new dialog.
     */
    protected void onDialogDismissed(DialogInterface dialog) {
        validateItems();
        if (dialog != null) {
            dialog.dismiss();
        }
        RemainFileController.instance = null;
    }
}
