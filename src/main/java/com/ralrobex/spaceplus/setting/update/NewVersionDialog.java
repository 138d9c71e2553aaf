/*
 * Shows an available new version with a title, a fixed message, two images, a close icon and a
 * confirm button. showNewVersionDialog checks its inputs, shows the dialog and only then binds
 * content, because the views are looked up in onCreate and bindContent writes to them. The close
 * icon gets a LaterClickListener and the button a DownloadClickListener, and both read this
 * dialog's context and call its dismiss. Back presses and outside touches do not close it, so one
 * of those two controls ends it.
 */
package com.ralrobex.spaceplus.setting.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

public class NewVersionDialog extends Dialog{
    final static String TAG = NewVersionDialog.class.getName();
    /**
     * The context the dialog was built with; the click listeners use it to start downloads and,
     * for forced updates, cast it to MainActivity.
     */
    Context context;

    private TextView titleText;
    private TextView messageText;
    private Button confirmButton;
    private ImageView closeIcon;
    private ImageView iconLeft;
    private ImageView iconRight;

    public NewVersionDialog(Context context){
        this(context, R.style.li);
        this.context = context;
    }
    public NewVersionDialog(Context context, int themeResId){
        super(context, themeResId);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gy);
        this.setCanceledOnTouchOutside(false);
        this.titleText = (TextView)this.findViewById(R.id.zb);
        this.messageText = (TextView)this.findViewById(R.id.zl);
        this.confirmButton = (Button)this.findViewById(R.id.zh);
        this.closeIcon = (ImageView)this.findViewById(R.id.zi);
        this.iconLeft = (ImageView)this.findViewById(R.id.zj);
        this.iconRight = (ImageView)this.findViewById(R.id.zk);
    }
    /**
     * versionName fills the title, and fileName and url go to the download listener. This must run
     * after onCreate, because the view fields are null before it.
     */
    public void bindContent(String versionName, final String fileName, final String info, final String url, final boolean isForceUpdate) {
        titleText.setText(ResourceUtils.getFormattedString(R.string.a02, versionName));
        messageText.setText(ResourceUtils.getString3(R.string.zv));
        // Error is caught as well as Exception, so a failure to decode the drawable, such as
        // running out of memory, closes the dialog instead of crashing the app.
        try {
            iconLeft.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.kp));
        } catch (Error e) {
            dismiss();
        } catch (Exception e) {
            dismiss();
        }
        try {
            iconRight.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.kt));

        } catch (Error e) {
            dismiss();
        } catch (Exception e) {
            dismiss();
        }


        closeIcon.setOnClickListener(new LaterClickListener(this, isForceUpdate));
        confirmButton.setOnClickListener(new DownloadClickListener(this, url, versionName, fileName, isForceUpdate));
    }
    /**
     * Returns null without showing anything when context or url is null, and replaces a null
     * version or apkSize with an empty string. For example, a null url returns null even with a
     * valid context.
     */
    public static NewVersionDialog showNewVersionDialog(Context context, String version, String apkSize, String info, String url, boolean forceUpdate){
        if(context == null){
            NLog.d(TAG, "UpdateDialog showNewVersionDialog context == null return");
            return null;
        }else {
            if(version == null){
                version = "";
            }

            if(apkSize == null){
                apkSize = "";
            }

            if(url == null){
                return null;
            }else {
                NewVersionDialog newVersionDialog = new NewVersionDialog(context);
                DialogUtils.show(newVersionDialog);
                newVersionDialog.bindContent(version, apkSize, info, url, forceUpdate);
                return newVersionDialog;
            }
        }
    }

    @Override
    public void onBackPressed(){
        NLog.d(TAG, "cancel onBackPressed");
    }

    @Override
    public void dismiss(){
        try {
            super.dismiss();
        } catch (Exception ex) {
            NLog.printStackTrace(ex);
        }
    }

}
