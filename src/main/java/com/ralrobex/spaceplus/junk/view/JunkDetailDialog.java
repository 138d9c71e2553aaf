/*
 * Shows the details of one junk entry (title, size and a two-colour path line) in a dialog 80% of
 * the screen wide, and passes the user's choices to an IJunkDetailDialogAction that the caller
 * supplies. The caller must set the entry and the action before the dialog is first shown, because
 * onCreate fills the views from them once. Adding to the whitelist switches the buttons into an
 * undo/Finish state, and undoing switches them back. If the dialog leaves the window after an add
 * without Finish, onDetachedFromWindow asks the action to remove the whitelist entry again. Each
 * click also reports a page event and an analytics hit.
 */
package com.ralrobex.spaceplus.junk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.util.JunkReportUtil;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.util.FilePathUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;

/**
 * 垃圾详情Dialog
 *
 */
public class JunkDetailDialog extends Dialog implements View.OnClickListener {

    private Window mWindow;
    private TextView mTextTitle;
    private TextView mTextSuggest;
    private TextView mTextSize;
    private TextView mTextPath;

    private TextView mTextAddToList;

    private Button mBtnCancel;

    private Button mBtnClean;

    /**
     * Entry whose title, size and path are shown. It is read by initView and by the whitelist
     * report, and cleared on detach.
     */
    private JunkChild mSubChildType;
    /**
     * Caller's handler for the clean, whitelist, path and finish clicks. Every use is
     * null-checked, and it is cleared on detach.
     */
    private IJunkDetailDialogAction mDialogAction;

    private TextView mTextCancel;
    private LinearLayout dialog_button_panel;
    private Button mBtnFinish;
    /**
     * True while the entry is whitelisted from this dialog. addSuccessWhiteList sets it and
     * removeSuccessWhiteList clears it; on detach it decides whether the add is undone.
     */
    private boolean isClickAddWhiteList;

    /**
     * Set when Finish is clicked with an action present. It stops the detach hook from undoing the
     * whitelist add.
     */
    private boolean isClickFinish;

    public JunkDetailDialog(Context context) {
        super(context, R.style.cs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ck);
        //获取Dialog所在的窗体
        mWindow = getWindow();
        //设置Dialog的宽度
        View decorView = mWindow.getDecorView();
        if (decorView != null) {
            // Zeroing the decor padding and then setting the width to 80% of the screen width
            // sizes the dialog. The int cast truncates, so a 1080-pixel screen gives 864.
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = mWindow.getAttributes();
            if (params != null) {
                //屏幕宽度的百分比
                params.width = (int) ((ScreenUtil.getScreenWidth(getContext()) * 8.0) / 10);
            }
        }
        // Touching outside dismisses the dialog, which leads to onDetachedFromWindow and so to the
        // whitelist undo if Finish was not pressed.
        setCanceledOnTouchOutside(true);
        mTextTitle = (TextView) findViewById(R.id.mf);
        mTextSuggest = (TextView) findViewById(R.id.mg);
        mTextSize = (TextView) findViewById(R.id.mk);
        mTextPath = (TextView) findViewById(R.id.ml);
        mTextAddToList = (TextView) findViewById(R.id.mm);
        mTextCancel = (TextView) findViewById(R.id.mn);
        mBtnCancel = (Button) findViewById(R.id.mh);
        mBtnClean = (Button) findViewById(R.id.mo);
        mBtnFinish = (Button) findViewById(R.id.mp);

        dialog_button_panel = (LinearLayout) findViewById(R.id.m1);

        // All six clickable views share this dialog as their listener, and onClick tells them
        // apart by id.
        mTextAddToList.setOnClickListener(this);
        mTextCancel.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnClean.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
        mTextPath.setOnClickListener(this);
        // Runs after the view lookups because it writes into those views. With no entry set, the
        // layout's own texts stay.
        initView();
    }

    private void initView() {
        if (mSubChildType != null) {
            mTextTitle.setText(mSubChildType.title);
            mTextSuggest.setText(ResourceUtils.getString3(R.string.rk));
            // The size is appended after the label exactly as the entry holds it; no formatting
            // happens here.
            mTextSize.setText(ResourceUtils.getString3(R.string.rl) + mSubChildType.size);
            //使用Html设置颜色
            mTextPath.setText(Html.fromHtml(setHtmlText(ResourceUtils.getString3(R.string.rj), FilePathUtil.formatPath(mSubChildType.path))));
            // Reported only when an entry is present, once each time the dialog is created.
            PageEvent pageEvent = new PageEvent(JunkActivity.getPageId(), "2005", "", "1", "110");// 详情页面事件
            DataReporter.getInstance().report(pageEvent);
        }
    }

    /**
     * Wraps the label and the content in two font tags, each coloured from a resource, with a
     * space after the label. initView passes the result to Html.fromHtml so the path line shows in
     * two colours.
     */
    public String setHtmlText(String word, String content) {
        return "<html><body><font color=" + ResourceUtils.getColor2(R.color.rz) + ">" + word + " </font><font color=" + ResourceUtils.getColor2(R.color.hb) + ">" + content + "</font></body></html>";
    }

    public void setmSubChildType(JunkChild mSubChildType) {
        this.mSubChildType = mSubChildType;
    }

    /**
     * Restores the not-whitelisted state: Clean and Cancel become visible, the undo text and
     * Finish are hidden, and the add label gets back its text, colour and icon and is enabled
     * again. It is called only after the action confirms the removal.
     */
    private void removeSuccessWhiteList() {
        isClickAddWhiteList = false;
        mTextCancel.setVisibility(View.GONE);
        mBtnClean.setVisibility(View.VISIBLE);
        mBtnCancel.setVisibility(View.VISIBLE);
        mBtnFinish.setVisibility(View.GONE);
        mTextAddToList.setText(ResourceUtils.getString3(R.string.bx));
        mTextAddToList.setTextColor(ResourceUtils.getColorStateList2(R.color.hb));
        Drawable drawable = ResourceUtils.getDrawable2(R.drawable.hl);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTextAddToList.setCompoundDrawables(drawable, null, null, null);
        mTextAddToList.setEnabled(true);
    }

    /**
     * Switches to the whitelisted state: Clean and Cancel are hidden, the undo text and Finish
     * appear, and the add label shows the added text and icon. Disabling the label blocks a second
     * add until the entry is removed. It is called only after the action confirms the add.
     */
    private void addSuccessWhiteList() {
        isClickAddWhiteList = true;
        mTextCancel.setVisibility(View.VISIBLE);
        mBtnClean.setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
        mBtnFinish.setVisibility(View.VISIBLE);//完成
        mTextAddToList.setText(ResourceUtils.getString3(R.string.kj));
        mTextAddToList.setTextColor(ResourceUtils.getColor2(R.color.hc));
        Drawable drawable = ResourceUtils.getDrawable2(R.drawable.kg);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTextAddToList.setCompoundDrawables(drawable, null, null, null);
        mTextAddToList.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Except for Cancel, each branch first calls the action if one is set, then reports a page
        // event and an analytics hit. Cancel, Clean and Finish also dismiss; the whitelist, undo
        // and path clicks keep the dialog open.
        switch (v.getId()) {
            case R.id.mh:
                //退出
                PageEvent cancelEvent = new PageEvent(JunkActivity.getPageId(), "2005", "4", "2");// 弹框页事件--点击"取消"按鈕
                DataReporter.getInstance().report(cancelEvent);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("垃圾清理-详情界面-取消"));
                dismiss();
                break;
            case R.id.mo:
                //清理
                if (mDialogAction != null) {
                    mDialogAction.clean();
                }
                PageEvent cleanEvent = new PageEvent(JunkActivity.getPageId(), "2005", "1", "2");// 弹框页事件--点击"清理"按鈕
                DataReporter.getInstance().report(cleanEvent);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("垃圾清理-详情界面-清理"));
                dismiss();
                break;
            case R.id.mm:
                //加入白名单
                if (mDialogAction != null) {
                    // The buttons change state only when joinWhiteList returns true. A false
                    // result or a missing action leaves the dialog as it was.
                    if (mDialogAction.joinWhiteList()) {
                        addSuccessWhiteList();
                    }
                }
                PageEvent whiteEvent = new PageEvent(JunkActivity.getPageId(), "2005", "2", "2", "114");// 弹框页事件--点击"加入白名单"按鈕
                DataReporter.getInstance().report(whiteEvent);
                // These reports run whether or not the add succeeded and whether or not an action
                // was set.
                JunkReportUtil.reportWhiteList("2", mSubChildType.sourceId, mSubChildType.sourceType);// 垃圾清理—白名单
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("垃圾清理-详情界面-加入白名单"));
                break;
            // A path click does not dismiss the dialog.
            case R.id.ml:
                //打开路径
                if (mDialogAction != null) {
                    mDialogAction.openPath();
                }
                PageEvent pathEvent = new PageEvent(JunkActivity.getPageId(), "2005", "3", "2");// 弹框页事件--点击"地址"按鈕
                DataReporter.getInstance().report(pathEvent);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("垃圾清理-详情界面-路径"));
                break;
            case R.id.mn:
                //撤销白名单
                if (mDialogAction != null) {
                    // Only a true result resets the buttons and clears the whitelisted flag.
                    if (mDialogAction.removeWhiteList()) {
                        removeSuccessWhiteList();
                    }
                }
                PageEvent cancelWhiteEvent = new PageEvent(JunkActivity.getPageId(), "2005", "5", "2");// 弹框页事件--点击"撤销白名单"按鈕
                DataReporter.getInstance().report(cancelWhiteEvent);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("垃圾清理-详情界面-撤销"));
                break;
            case R.id.mp:
                //完成
                if (mDialogAction != null) {
                    // Set here, ahead of dismiss, so the detach hook sees it and keeps the
                    // whitelist add. Without an action the flag stays false.
                    isClickFinish = true;
                    mDialogAction.finish();
                }
                PageEvent finishEvent = new PageEvent(JunkActivity.getPageId(), "2005", "6", "2");//点击"完成"按鈕
                DataReporter.getInstance().report(finishEvent);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("垃圾清理-详情界面-完成"));
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Must be set before the first show for clicks to reach the caller; it is dropped again on
     * detach.
     */
    public void setmDialogAction(IJunkDetailDialogAction mDialogAction) {
        this.mDialogAction = mDialogAction;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // An add that was not followed by Finish is reverted here, for example when the dialog is
        // closed by an outside touch or Back. The result of removeWhiteList is ignored.
        if (isClickAddWhiteList && !isClickFinish) {
            if (mDialogAction != null) {
                mDialogAction.removeWhiteList();//撤销白名单
            }
        }

        // Drops the references to the caller's action and entry once the dialog leaves the window.
        mDialogAction = null;
        mSubChildType = null;
    }

    /**
     * 垃圾详情Dialog操作
     *
     */
    public interface IJunkDetailDialogAction {

        //清理
        public void clean();

        /* 加入白名单
        *
        * @return true 添加白名单成功
        */
        public boolean joinWhiteList();

        //打开路径
        public void openPath();

        /* 撤销白名单
        *
        * @return true 撤销白名单成功
        */
        public boolean removeWhiteList();

        //完成
        public void finish();
    }

}
