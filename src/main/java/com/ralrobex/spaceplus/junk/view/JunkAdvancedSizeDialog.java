/*
 * Confirmation dialog that shows a junk size with a title, a suggestion line and OK/cancel
 * buttons. Setters only store text, color and callbacks; these are applied to the views in
 * onCreate through initView, so they must be set before the dialog is first shown. Either button
 * forwards to the action callback and then dismisses, while the suggestion text only forwards its
 * tap.
 */
package com.ralrobex.spaceplus.junk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class JunkAdvancedSizeDialog extends Dialog implements View.OnClickListener {
	private String mTitleStr;
	private String mOkStr;
	private String mSuggestStr;
	private String mJunkSize;
	private JunkAdvancedSizeDialog$IJunkDialogAction mDialogAction;
	private JunkAdvancedSizeDialog$IJunkDialogSuggestAction mSuggestAction;
	/**
	 * Holds a color resource ID, not a color value; initView resolves it.
	 */
	private int mBtnOkColor = R.color.pd;

	private Button mBtnOk;
	private Button mBtnCancel;
	private TextView mTextTitle;
	private TextView mTextSuggest;
	private TextView mTextJunkSize;
	private Window mWindow;

	public JunkAdvancedSizeDialog(Context context) {
		super(context, R.style.cs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj);
		mWindow = getWindow();
		View dView = mWindow.getDecorView();
		if (dView != null) {
			dView.setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			if (lp != null) {
				// The window is 80% of the screen width, so a 1080px screen gives 864px.
				lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 8.0 / 10.0);
			}
		}
		setCanceledOnTouchOutside(true);
		mTextTitle = (TextView) findViewById(R.id.mf);
		mTextSuggest = (TextView) findViewById(R.id.mg);
		mTextJunkSize = (TextView) findViewById(R.id.mj);
		mBtnCancel = (Button) findViewById(R.id.mh);
		mBtnOk = (Button) findViewById(R.id.mi);
		if (!TextUtils.isEmpty(mOkStr)) {
			mBtnOk.setText(mOkStr);
		}
		mBtnCancel.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mTextSuggest.setOnClickListener(this);
		initView();
	}

	private void initView() {
		if (!TextUtils.isEmpty(mTitleStr)) {
			mTextTitle.setText(mTitleStr);
		}
		if (!TextUtils.isEmpty(mSuggestStr)) {
			// The suggestion is parsed as HTML, so it may carry markup such as bold text or links.
			mTextSuggest.setText(Html.fromHtml(mSuggestStr));
		}
		if (!TextUtils.isEmpty(mOkStr)) {
			mBtnOk.setText(mOkStr);
		}
		// Applied unconditionally, so the default color resource is used when setBtnOkColor was
		// never called.
		mBtnOk.setTextColor(ResourceUtils.getColor2(mBtnOkColor));

		if (!TextUtils.isEmpty(mJunkSize)) {
			mTextJunkSize.setText(mJunkSize);
		}

	}

	/**
	 * Takes effect only before onCreate, because initView reads the color once.
	 */
	public void setBtnOkColor(int mBtnOkColor) {
		this.mBtnOkColor = mBtnOkColor;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mh: {
			if (mDialogAction != null) {
				mDialogAction.cancle();
			}
			dismiss();
			break;
		}
		case R.id.mi: {
			if (mDialogAction != null) {
				mDialogAction.ok();
			}
			dismiss();
			break;
		}
		// A suggestion tap leaves the dialog open, unlike the two buttons.
		case R.id.mg: {
			if (mSuggestAction != null) {
				mSuggestAction.onSuggestClick();
			}
			break;
		}
		}
	}

	public void setmDialogAction(JunkAdvancedSizeDialog$IJunkDialogAction mDialogAction) {
		this.mDialogAction = mDialogAction;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The button callback is dropped when the window detaches so the dialog stops holding it;
		// the suggest callback is kept.
		mDialogAction = null;
	}

	public void setTitleStr(String mTitleStr) {
		this.mTitleStr = mTitleStr;
	}

	public void setOkStr(String mOkStr) {
		this.mOkStr = mOkStr;
	}

	public void setSuggestStr(String mSuggestStr) {
		this.mSuggestStr = mSuggestStr;
	}

	public void setJunkSize(String junkSize){
		this.mJunkSize = junkSize;
	}

	public void setSuggestAction(JunkAdvancedSizeDialog$IJunkDialogSuggestAction suggestAction) {
		this.mSuggestAction = suggestAction;
	}
}
