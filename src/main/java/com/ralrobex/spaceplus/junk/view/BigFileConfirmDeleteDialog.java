/*
 * Shows a confirmation dialog for deleting a group of selected files. On confirm, it covers its
 * content with an animated success panel that shows the count and formatted size, then closes
 * itself. show() stores the count and size, opens the window through showDialog and routes both
 * buttons to onClick. The static flag allows only one such dialog at a time. Confirming runs
 * doScaleAnimation and then doDuangAnimation; when that animation ends, onConfirm is called and
 * the dialog is dismissed 1200 ms later. The cancel button, back and outside taps each reach their
 * own callback, and button clicks are logged under pageId.
 */
package com.ralrobex.spaceplus.junk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.analytics.bean.BigFileEvent;
import com.ralrobex.spaceplus.junk.BigFileHelper;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class BigFileConfirmDeleteDialog implements View.OnClickListener {
    public static final String pageId = "9004";
    private View mContentView;
    /**
     * Read only by fillSuccessText, together with mSelectedFileSize, to fill the success panel.
     */
    private int mSelectedFileCount;
    private long mSelectedFileSize;
    Dialog mDialog;


    UserActionCallback userActionCallback;
    /**
     * Shared across instances and cleared on dismiss, on detach of the content, or when the window
     * cannot be opened.
     */
    static boolean hasPrepareOrShowDialog = false;
    public BigFileConfirmDeleteDialog() {
    }


    /**
     * Set only in doScaleAnimation and never cleared, so each instance handles confirm at most
     * once.
     */
    private boolean hasStateOver = false; //如果true，按钮取消点击功能。

    public void show(Context context, int selectedCount, long selectedSize, final UserActionCallback callback){
        if (hasPrepareOrShowDialog) {
            return;
        }
        hasPrepareOrShowDialog = true;
        mSelectedFileCount = selectedCount;
        mSelectedFileSize = selectedSize;
        userActionCallback = callback;
        mContentView = View.inflate(context, R.layout.ce, null);

        Resources res = context.getResources();
        int mWidth = res.getDisplayMetrics().widthPixels / 10 * 8;
        mDialog = showDialog(context, mContentView, mWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true, true);
        mContentView.findViewById(R.id.m8).setOnClickListener(this);//取消删除
        mContentView.findViewById(R.id.m9).setOnClickListener(this);//确认删除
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

        if (mDialog != null) {
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Uses the captured parameter, which is the same object stored in
                    // userActionCallback.
                    if (callback != null) {
                        callback.onNoAction();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Once the confirm animation has started, further taps are ignored, so cancel cannot
        // interrupt it and the ViewStub, which can be inflated only once, is not inflated again.
        if (hasStateOver) {
            return;
        }
        switch (view.getId()) {
            case R.id.m8:
                //取消删除
                mDialog.dismiss();
                if (userActionCallback != null) {
                    userActionCallback.onCancelClicked();
                }
                break;
            case R.id.m9:
                doScaleAnimation();
                break;
        }

        // A second switch handles only logging, after the action for the click has run.
        switch (view.getId()) {
            case R.id.m8:
                //取消删除
                BigFileEvent.reportPage(pageId, "1");
                break;
            case R.id.m9:
                //确定删除
                BigFileEvent.reportPage(pageId, "2");
                break;
        }

    }

    private void doScaleAnimation(){
        hasStateOver = true;
        // Turning off cancel stops a back press or outside tap from calling onNoAction after
        // confirm has begun.
        mDialog.setCancelable(false);
        final ViewGroup confirmView = (ViewGroup) mContentView.findViewById(R.id.m5);
        final View successView = ((ViewStub) mContentView.findViewById(R.id.e_)).inflate();
        fillSuccessText(successView);
        // INVISIBLE rather than GONE keeps confirmView's measured size, which the scale ratio
        // below depends on.
        for(int i = 0; i < confirmView.getChildCount(); i++) confirmView.getChildAt(i).setVisibility(View.INVISIBLE);

        // Posting waits until layout has measured successView; before that, both widths read as 0.
        successView.post(new Runnable() {
            @Override
            public void run() {
                // The ratios shrink or grow the confirm panel to the success panel's size: 400 px
                // over 500 px gives 0.8.
                float scaleX = (float)successView.getWidth() / (float)confirmView.getWidth();
                float scaleY = (float)successView.getHeight() / (float)confirmView.getHeight();

                ViewCompat.animate(confirmView).scaleX(scaleX).scaleY(scaleY).setDuration(90).start();
                doDuangAnimation(successView);
            }
        });
    }

    final void doDuangAnimation(View successView){
        final View targetView = successView.findViewById(R.id.wo);
        // Six keyframes spread evenly over 400 ms give 80 ms per step; the view overshoots to 1.1
        // by 1.2 and then settles at exactly 1.0.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.75f, 0.925f, 1.1f, 0.973f, 1.016f, 1.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.65f, 0.925f, 1.20f, 0.960f, 1.023f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, pvhX, pvhY).setDuration(400);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onConfirm runs while the success panel is still visible; the dialog closes 1200
                // ms after that.
                if(userActionCallback != null) userActionCallback.onConfirm();
                targetView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                    }
                }, 1200);
            }
        });
        animator.start();
    }

    private void fillSuccessText(View success){
        ((TextView)success.findViewById(R.id.tb)).setText(String.format(ResourceUtils.getString3(R.string.p0), mSelectedFileCount));
        ((TextView)success.findViewById(R.id.wp)).setText(BigFileHelper.formatSize(mSelectedFileSize));
    }


    public interface UserActionCallback {
        void onCancelClicked();

        void onConfirm();

        void onNoAction();

    }

    /**
     * Returns null when DialogUtils.show rejects the dialog; callers must handle that. Content
     * and window layout are applied only after this check.
     */
    static AlertDialog showDialog(Context context, View view, int width, int height, boolean cancellable, boolean cancelOnTouchOutside) {
        // Both flags are set before showing, so the dialog's cancel behaviour is already in place
        // when it first appears.
        AlertDialog dlg = new android.app.AlertDialog.Builder(context).create();
        dlg.setCancelable(cancellable);
        dlg.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (!DialogUtils.show(dlg)) return null;
        // AlertDialog installs its own layout when first shown, so setting the content after
        // show() is what lets the custom view replace it.
        dlg.setContentView(view);
        dlg.getWindow().setLayout(width, height);
        // This applies to API 21 and above only; clearing the window background leaves just the
        // content view's own drawing.
        if (Build.VERSION.SDK_INT > 20) dlg.getWindow().setBackgroundDrawable(null);
        // Clearing this flag lets the window interact with the soft keyboard, which AlertDialog
        // would otherwise block when it finds no text field.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dlg;

    }


}
