/*
 * Shows a full-width popup with one big file's icon, name, type, size, path and an optional junk
 * description, placed at a given screen Y just below the tapped list item. show inflates the
 * layout, setView binds the file data and the click listeners, and showDialog opens a top-gravity
 * AlertDialog before the clip and fade in-animation plays. Check toggles, the open button and the
 * close button all end in startOutAnim, which fades the content and then dismisses or cancels the
 * dialog. The static inShowingAnimation flag is shared by all instances and blocks a new show
 * while any popup is animating in; every click is reported to BigFileEvent under pageId.
 */
package com.ralrobex.spaceplus.junk.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.analytics.bean.BigFileEvent;
import com.ralrobex.spaceplus.junk.BigFileHelper;
import com.ralrobex.spaceplus.junk.cache.JunkQueryFactory;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.main.view.ScreenUtil;

import java.io.File;

import space.junk.query.JunkDescription;
import space.junk.query.JunkQuery;
import space.junk.query.JunkQueryInfo;
import space.junk.query.JunkQueryResult;

/**
 * Big File  small dialog used for click item.
 */
public class BigFileInfoDetailDialog
{
    /**
     * Sent as the page id with every analytics report from this dialog; the second reportPage
     * argument ("1" to "5") tells which action happened.
     */
    public static final String pageId = "9002";

    /**
     * The check toggle calls onCheckedChanged right away, and the path row calls onPathClicked
     * right away. onOpenBtnClicked is called only after the exit animation has closed the dialog.
     */
    public interface Callback
    {
        void onCheckedChanged(File mFile, boolean mChecked);
        void onOpenBtnClicked(File mFile);
        void onPathClicked(File mFile);
    }

    private View mContentView;
    private ImageView iconIv;
    private TextView fileNameTv;
    private TextView fileTypeTv;
    private TextView fileSizeTv;
    private ImageView checkedIv;
    private TextView descTv;
    private TextView pathTv;
    private View openBtn;
    private View checkLayout;

    /**
     * Set by show and read later by the click listeners and the exit animation, so one instance
     * describes one file at a time.
     */
    File mFile;
    boolean mChecked;
    Callback mCallback;
    Dialog mDialog;
    /**
     * Created once per dialog instance and used only by getFileDescription.
     */
    private final JunkQuery query = JunkQueryFactory.createQuery(false);

    public void show(Context context, File file, boolean isChecked, int itemViewY, Callback callback)
    {
        // The flag is static, so a second popup from any instance is ignored until the running
        // in-animation clears it.
        if( inShowingAnimation) return;
        mContentView = View.inflate(context, R.layout.cf, null);

        mFile = file;
        mChecked = isChecked;
        mCallback = callback;
        mItemViewY = itemViewY;

        // On API 22 and below the item Y is reduced by the status bar height; for example, y=500
        // with a 72 px bar places the window at 428.
        if (Build.VERSION.SDK_INT <= 22) {
            mItemViewY -= getStatusBarHeight();
        }

        setView();

        int width = context.getResources().getDisplayMetrics().widthPixels;
        mDialog = showDialog(context, mContentView, 0, mItemViewY, width, WindowManager.LayoutParams.WRAP_CONTENT, true, true, R.style.k3);

        startInAnim();

        // The dialog was not shown, so the in-animation cannot be relied on to clear the flag;
        // resetting it here keeps later show calls working.
        if (mDialog == null) inShowingAnimation = false;

        if (mDialog != null) {
            //在强制回退时进入
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    BigFileEvent.reportPage(pageId, "5");
                }
            });
        }
    }

    private void setView() {
        iconIv = (ImageView) mContentView.findViewById(R.id.tg);
        fileNameTv = (TextView) mContentView.findViewById(R.id.th);
        fileTypeTv = (TextView) mContentView.findViewById(R.id.ti);
        fileSizeTv = (TextView) mContentView.findViewById(R.id.tj);
        checkedIv = (ImageView) mContentView.findViewById(R.id.tx);
        checkLayout = mContentView.findViewById(R.id.tw);
        descTv = (TextView) mContentView.findViewById(R.id.fa);
        pathTv = (TextView) mContentView.findViewById(R.id.ep);
        openBtn = (View) mContentView.findViewById(R.id.kr);

        iconIv.setImageResource(BigFileHelper.getIconResId(mFile));

        fileNameTv.setText(BigFileHelper.getFileName(mFile));
        fileTypeTv.setText(String.format(ResourceUtils.getString3(R.string.pd), BigFileHelper.getFileType(mFile)));  //通过文件路径获取文件类型
        fileSizeTv.setText(BigFileHelper.formatFileSize(mFile)); //格式化文件大小
        pathTv.setText(mFile.getAbsolutePath());

        // Sets the initial name color and check icon from mChecked before any click.
        toggleCheckedIv();

        handleFileDesc();

        // A toggle flips mChecked, repaints, notifies the callback and then closes with dismiss,
        // so the cancel report "5" is not sent.
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the exit fade are ignored so the state cannot flip twice or be
                // reported twice.
                if (inExitingAnimation) return;
                mChecked = !mChecked;
                toggleCheckedIv();

                mCallback.onCheckedChanged(mFile, mChecked);

                startOutAnim(false, false, true);
                BigFileEvent.reportPage(pageId, mChecked? "1" : "2");
            }
        });

        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inExitingAnimation) return;
                // Passing true defers onOpenBtnClicked until the dialog is gone.
                startOutAnim(true, false, true);
                BigFileEvent.reportPage(pageId, "4");


            }
        });

        ((View)pathTv.getParent()).setOnClickListener(new View.OnClickListener() {
            // Clicking the path row leaves the dialog open and reports "3".
            @Override
            public void onClick(View v) {
                if (inExitingAnimation) return;
                if (mCallback != null) {
                    mCallback.onPathClicked(mFile);
                }
                BigFileEvent.reportPage(pageId, "3");
            }
        });

        mContentView.findViewById(R.id.m_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button passes usefull false, so the dialog is cancelled and the cancel
                // listener also reports "5".
                startOutAnim(false, false, false);
            }
        });
    }

    private void handleFileDesc() {
        String desc = getFileDescription();

        // A null or whitespace-only description hides the text view.
        if (desc == null || desc.trim().isEmpty()) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setText(desc);
        }

        // When the description is hidden, the parent's top padding shrinks by 12 dp, so a 40 px
        // top padding becomes 40 minus 12 dp.
        if (descTv.getVisibility() != View.VISIBLE) {
            ViewGroup parent = (ViewGroup) descTv.getParent();
            parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop() - ScreenUtil.dpToPx(parent.getContext(), 12), parent.getPaddingRight(), parent.getPaddingBottom());
        }
    }

    private String getFileDescription() {
        String desc = null;
        // Looks up the file's parent directory rather than the file itself. Only the first result
        // is used, and its info's descriptionId selects the text.
        JunkQueryResult[] as = query.queryPath(mFile.getParent(), false, true, null);
        if (as == null || as.length == 0) return null;
        JunkQueryResult result = as[0];
        JunkQueryInfo apm = result.info;
        if (apm != null) {
            JunkDescription adi = query.queryDescription(apm.descriptionId, null);

            if (adi != null) {
                desc = adi.description;
            }
        }

        return desc;
    }


    /**
     * Green or red, for example, is not implied; the name color and check icon simply follow
     * mChecked, so call this after each change to it.
     */
    final void toggleCheckedIv() {
        fileNameTv.setTextColor(ResourceUtils.getColor2(mChecked? R.color.h6 : R.color.h5));
        checkedIv.setImageResource(mChecked ? R.drawable.p3 : R.drawable.q9);
    }

    private void startInAnim() {
        inShowingAnimation = true;

        final ClipAnimationLayout layout = (ClipAnimationLayout) mContentView.findViewById(R.id.ma);

        // Collapses the clip to zero height before the first frame so the content does not flash
        // at full size.
        layout.setShowingHeightNow(0);

        // Posted so the animation starts after the layout has been attached and measured.
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.startAnim(1.0f, 150, new Runnable() {
                    @Override
                    public void run() {
                        inShowingAnimation = false;
                    }
                });

                // The parent fades from 0 to 1 over the same 150 ms as the clip expansion.
                View parent = (View) layout.getParent();
                parent.setAlpha(0);
                ViewCompat.animate(parent).alpha(1).setDuration(150).start();
            }
        });

    }

    /**
     * Set at the start of startOutAnim; the check, open and path listeners return early while it
     * is true.
     */
    boolean inExitingAnimation = false;

    /**
     * Plays the exit animation, then dismisses (usefull) or cancels the dialog
     * and notifies the callback about the click that closed it.
     */
    final void startOutAnim(boolean fromOpenBtnClick, boolean fromPathClick, boolean usefull) {
        if (fromOpenBtnClick && fromPathClick) { //防止参数传错
            throw new IllegalStateException("error : both true");
        }

        inExitingAnimation = true;

        final ClipAnimationLayout layout = (ClipAnimationLayout) mContentView.findViewById(R.id.ma);
        // The clip collapses over 100 ms while the parent fade starts 50 ms later and lasts 100
        // ms, so the dialog closes about 150 ms after the call.
        layout.startAnim(0.0f, 100, null);

        View parent = (View) layout.getParent();
        ViewCompat.animate(parent).alpha(0).setDuration(100).setStartDelay(50).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                // Clears the static flag here too, so a new show is allowed once this popup is
                // gone.
                inShowingAnimation = false;
                // dismiss() skips the cancel listener, while cancel() triggers it and its "5"
                // report.
                if (usefull) {
                    mDialog.dismiss();
                } else {
                    mDialog.cancel();
                }

                if (fromOpenBtnClick && mCallback != null) {
                    mCallback.onOpenBtnClicked(mFile);
                }

                if (fromPathClick && mCallback != null) {
                    mCallback.onPathClicked(mFile);
                }
            }
        }).start();
    }

    /**
     * Returns the shown dialog with its window at (windowX, windowY) from the top, or null when
     * DialogUtils.show does not show it.
     */
    private AlertDialog showDialog(Context context, View dialogContentView, int windowX, int windowY, int width, int height, boolean backKeyDismiss, boolean touchOutsideDismiss, int animStyle){

        // 创建Dialog对象
        AlertDialog customDialog = new AlertDialog.Builder(context).create();

        customDialog.setCancelable(backKeyDismiss);
        customDialog.setCanceledOnTouchOutside(touchOutsideDismiss);

        // 设置相关的窗口
        WindowManager.LayoutParams windowLP = customDialog.getWindow().getAttributes();
        windowLP.x = windowX; // x轴偏移
        windowLP.y = windowY; // y轴偏移
        windowLP.gravity = Gravity.TOP;

        // A style of 0 or less keeps the default window animations.
        if(animStyle > 0){
            customDialog.getWindow().setWindowAnimations(animStyle);
        }

        // When DialogUtils.show refuses, null is returned, and callers must handle a null
        // mDialog.
        if(DialogUtils.show(customDialog)){
            // The content view and layout are applied after showing, replacing the AlertDialog's
            // default content.
            customDialog.setContentView(dialogContentView);
            customDialog.getWindow().setLayout(width, height);

            if (Build.VERSION.SDK_INT > 20) {
                // Removes the window background so only the inflated layout's own drawing is
                // visible.
                customDialog.getWindow().setBackgroundDrawable(null);
            }

            // Clearing this flag lets the dialog window interact with the input method.
            customDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        } else{
            return null;
        }

        return customDialog;
    }

    /**
     * Static, so it is shared by every instance of this dialog.
     */
    static boolean inShowingAnimation = false;
    private int mItemViewY;

    /**
     * Reads the system status_bar_height dimension and falls back to 26 dp when the lookup throws
     * or yields less than 1 px.
     */
    private int getStatusBarHeight()
    {
        try
        {
            int resourceId = mContentView.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = mContentView.getResources().getDimensionPixelSize(resourceId);
            // Routes a zero or negative height to the same 26 dp fallback as a failed lookup.
            if(height < 1) throw new Exception("");
            return height;
        } catch (Exception e) {
            return ScreenUtil.dpToPx(mContentView.getContext(), 26);
        }
    }

}
