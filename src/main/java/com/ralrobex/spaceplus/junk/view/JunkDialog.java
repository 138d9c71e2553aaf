/*
 * Shows a two-button confirmation dialog, 80% of the screen wide. Its title, message and OK label
 * come from setters, and its buttons call back into an IJunkDialogAction. The setters and
 * setmDialogAction must be called before the dialog is first shown, since onCreate applies the
 * strings once. Either button calls the action, if one is set, and then dismisses the dialog.
 */
package com.ralrobex.spaceplus.junk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.view.ScreenUtil;

/***
 * 一键清理二次提示框
 */
public class JunkDialog extends Dialog implements View.OnClickListener {

    private Window mWindow;
    private TextView mTextTitle;
    private TextView mTextSuggest;
    private Button mBtnCancel;

    private Button mBtnOk;

    /**
     * Title, message and OK label applied when the dialog is created. A null or empty value keeps
     * the layout's own text.
     */
    private String mTitleStr;
    private String mSuggestStr;
    private String mOkStr;

    private IJunkDialogAction mDialogAction;

    public JunkDialog(Context context) {
        super(context, R.style.cs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ci);
        //获取Dialog所在的窗体
        mWindow = getWindow();
        //设置Dialog的宽度
        View decorView = mWindow.getDecorView();
        // The decor padding is zeroed and the width becomes the screen width times 8.0 over 10,
        // cut to an int, so a 720-pixel screen gives 576.
        if (decorView != null) {
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = mWindow.getAttributes();
            if (params != null) {
                //屏幕宽度的百分比
                params.width = (int) ((ScreenUtil.getScreenWidth(getContext()) * 8.0) / 10);
            }
        }
        setCanceledOnTouchOutside(true);
        mTextTitle = (TextView) findViewById(R.id.mf);
        mTextSuggest = (TextView) findViewById(R.id.mg);
        mBtnCancel = (Button) findViewById(R.id.mh);
        mBtnOk = (Button) findViewById(R.id.mi);

        if (!TextUtils.isEmpty(mOkStr)) {
            mBtnOk.setText(mOkStr);
        }

        mBtnCancel.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        initView();
    }

    private void initView() {
        if (!TextUtils.isEmpty(mTitleStr)) {
            mTextTitle.setText(mTitleStr);
        }
        if (!TextUtils.isEmpty(mSuggestStr)) {
            mTextSuggest.setText(mSuggestStr);
        }
        if (!TextUtils.isEmpty(mOkStr)) {
            mBtnOk.setText(mOkStr);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and OK ids are handled. The action is called before dismiss, and both
        // buttons dismiss even when no action is set.
        switch (v.getId()) {
            case R.id.mh:
                //退出
                if (mDialogAction != null) {
                    mDialogAction.cancle();
                }
                dismiss();
                break;
            case R.id.mi:
                if (mDialogAction != null) {
                    mDialogAction.ok();
                }
                dismiss();
                break;
        }
    }

    public void setmDialogAction(IJunkDialogAction mDialogAction) {
        this.mDialogAction = mDialogAction;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the action on detach means the dialog no longer holds it after closing; a
        // reused instance needs setmDialogAction again.
        mDialogAction = null;
    }

    /**
     * Read only in onCreate, so it must be set before the first show.
     */
    public void setTitleStr(String mTitleStr) {
        this.mTitleStr = mTitleStr;
    }

    public void setOkStr(String oKStr) {
        this.mOkStr = oKStr;
    }

    public void setSuggestStr(String mSuggestStr) {
        this.mSuggestStr = mSuggestStr;
    }

    public interface IJunkDialogAction {

        //确定
        public void ok();

        //取消
        public void cancle();
    }
}
