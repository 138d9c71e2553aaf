/*
 * Shows a notice dialog about one file with a toggle and two buttons, and passes the user's choice
 * and the toggle state to a callback. show() inflates the layout, wires the buttons in initView
 * and then opens the window through BigFileConfirmDeleteDialog.showDialog. The static flag stops a
 * second call from opening another notice until the first is dismissed, detached or fails to open.
 * Back or outside taps cancel the dialog and count as no action. Each outcome is logged under
 * pageId with its own code.
 */
package com.ralrobex.spaceplus.junk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.analytics.bean.BigFileEvent;

import java.io.File;

public class BigFileCheckedNoticeDialog {
    /**
     * Page identifier sent with every analytics report from this dialog.
     */
    public static final String pageId = "9003";
    /**
     * Static guard shared by all instances; cleared on dismiss, when the dialog content is
     * detached from its window, or when the dialog could not be created.
     */
    static boolean hasPrepareOrShowDialog = false;

    UserActionCallback userCallback;
    Dialog mDialog;
    File mFile;
    private View mContentView;
    /**
     * Flipped by each tap on m6 and passed to both button callbacks; it starts false to match
     * defaultCheckRes.
     */
    boolean mCheckedIgnore = false;

    private final int checkedRes = R.drawable.p3;
    private final int unCheckRes = R.drawable.q9;
    private final int defaultCheckRes = R.drawable.q9;

    public BigFileCheckedNoticeDialog() { }

    public void show(Context context, File file, UserActionCallback callback) {
        // Returns silently while any instance's notice is pending or shown, so the callback is not
        // invoked for this file.
        if (hasPrepareOrShowDialog) {
            return;
        }
        hasPrepareOrShowDialog = true;
        mContentView = View.inflate(context, R.layout.cd, null);

        mFile = file;
        userCallback = callback;

        // initView needs mContentView inflated first; its listeners read mFile and userCallback
        // only when clicked.
        initView();
        Resources res = context.getResources();
        // Integer division runs before the multiply, so 1080 px gives 108 * 8 = 864, and 1085 px
        // also gives 864.
        int mWidth = res.getDisplayMetrics().widthPixels / 10 * 8;
        mDialog = BigFileConfirmDeleteDialog.showDialog(context, mContentView, mWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true, true);
        // showDialog returns null when the window could not be shown; the flag is cleared so a
        // later call can try again, and no listeners are attached.
        if (mDialog == null) {
            hasPrepareOrShowDialog = false;
            return;
        }
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hasPrepareOrShowDialog = false;
            }
        });
        mContentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                hasPrepareOrShowDialog = false;
            }
        });
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(userCallback != null) {
                    userCallback.onUserNoAction(mFile);
                }
                // Code "4" is reported even when no callback was supplied.
                BigFileEvent.reportPage(pageId, "4");
            }
        });

    }

    private void initView(){
        final ImageView checkIv = (ImageView) mContentView.findViewById(R.id.m7);
        checkIv.setImageResource(defaultCheckRes);
        mContentView.findViewById(R.id.m6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckedIgnore = !mCheckedIgnore;
                // The image is chosen from the new state, so it always matches what the callbacks
                // will receive.
                checkIv.setImageResource(mCheckedIgnore ? checkedRes : unCheckRes);
            }
        });
        mContentView.findViewById(R.id.m8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The dialog is dismissed before the callback runs, and the callback receives the
                // toggle state as it stands at that moment.
                userCallback.onCancelClick(mCheckedIgnore, mFile);
                BigFileEvent.reportPage(pageId, "2");
            }
        });
        mContentView.findViewById(R.id.m9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                userCallback.onConfirmClick(mCheckedIgnore, mFile);
                // A confirm with the toggle on logs "1" in addition to the "3" logged for every
                // confirm.
                if (mCheckedIgnore) {
                    BigFileEvent.reportPage(pageId, "1");
                }
                BigFileEvent.reportPage(pageId, "3");
            }
        });
    }

    public interface UserActionCallback {

        void onConfirmClick(boolean checked, File file);

        void onCancelClick(boolean checked,File file);

        /**
         * 用户没有任何点击动作时的回调，比如点击了"返回"键，或者点击了dialog周围的空白区域
         */
        void onUserNoAction(File file);
    }
}
