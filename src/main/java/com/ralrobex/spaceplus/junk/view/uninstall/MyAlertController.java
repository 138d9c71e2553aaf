package com.ralrobex.spaceplus.junk.view.uninstall;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.view.ScreenUtil;

/**
 * The content of the leftover prompts (layout cp): a title with the app logo, a message or a
 * custom view, and a negative and a positive button. It fills a dialog's window (MyAlertDialog) or
 * a view already inflated for a floating window (MyFloatAlertDialog). Values set before
 * installContent are kept and applied there.
 */
public class MyAlertController {

    private final Context mContext;
    private final DialogInterface mDialogInterface;
    private final Window mWindow;
    /**
     * mRoot is given by the view constructor. For the window form it comes from the decor view in
     * installContent and stays null until then.
     */
    private View mRoot;

    private CharSequence mTitle;
    private boolean mTitleLogoVisible = true;
    private boolean mTitleInContent = false;
    private boolean mTitleBottomLine = false;
    private CharSequence mMessage;
    private View mView;
    private boolean mViewSpacingSpecified = false;
    private int mViewSpacingLeft;
    private int mViewSpacingTop;
    private int mViewSpacingRight;
    private int mViewSpacingBottom;
    /**
     * -1 means no margin was set, so the margins from the layout are kept.
     */
    private int mButtonMarginDp = -1;

    private CharSequence mPositiveText;
    private DialogInterface.OnClickListener mPositiveListener;
    private CharSequence mNegativeText;
    private DialogInterface.OnClickListener mNegativeListener;

    private TextView mTitleView;
    private ImageView mLogoView;
    private View mTitlePanel;
    private View mTitleDivider;
    private ScrollView mScrollView;
    private TextView mMessageView;
    private FrameLayout mCustomPanel;
    private Button mPositiveButton;
    private Button mNegativeButton;
    /**
     * Until this is true, setters only store their value. After that they also refresh the views.
     */
    private boolean mInstalled = false;

    public MyAlertController(Context context, DialogInterface di, Window window) {
        mContext = context;
        mDialogInterface = di;
        mWindow = window;
    }

    public MyAlertController(Context context, DialogInterface di, View root) {
        mContext = context;
        mDialogInterface = di;
        mWindow = null;
        mRoot = root;
    }

    private final View.OnClickListener mButtonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mPositiveButton && mPositiveListener != null) {
                mPositiveListener.onClick(mDialogInterface, DialogInterface.BUTTON_POSITIVE);
            } else if (v == mNegativeButton && mNegativeListener != null) {
                mNegativeListener.onClick(mDialogInterface, DialogInterface.BUTTON_NEGATIVE);
            }
            // A button always closes the prompt, after its listener ran.
            mDialogInterface.dismiss();
        }
    };

    public void installContent() {
        if (mWindow != null) {
            // The window form sets its own content here. The view form needs a root that already
            // holds the cp layout.
            mWindow.setContentView(R.layout.cp);
            mRoot = mWindow.getDecorView();
        }
        mTitlePanel = mRoot.findViewById(R.id.alert_title_panel);
        mTitleView = (TextView) mRoot.findViewById(R.id.alert_title);
        mLogoView = (ImageView) mRoot.findViewById(R.id.alert_logo);
        mTitleDivider = mRoot.findViewById(R.id.alert_title_divider);
        mScrollView = (ScrollView) mRoot.findViewById(R.id.alert_scroll);
        mMessageView = (TextView) mRoot.findViewById(R.id.alert_message);
        mCustomPanel = (FrameLayout) mRoot.findViewById(R.id.alert_custom);
        mPositiveButton = (Button) mRoot.findViewById(R.id.alert_positive);
        mNegativeButton = (Button) mRoot.findViewById(R.id.alert_negative);
        mPositiveButton.setOnClickListener(mButtonHandler);
        mNegativeButton.setOnClickListener(mButtonHandler);
        // This is set only after every view is found, so a setter never refreshes views that are
        // still null.
        mInstalled = true;
        setupTitle();
        setupContent();
        setupButtons();
    }

    private void setupTitle() {
        // A null or empty title hides the title panel.
        mTitlePanel.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mTitleView.setText(mTitle);
        mLogoView.setVisibility(mTitleLogoVisible ? View.VISIBLE : View.GONE);
        // In the content the title sits on the content's background, otherwise on the header's.
        mTitlePanel.setBackgroundResource(mTitleInContent ? R.color.alert_content_bg : R.color.alert_header_bg);
        mTitleDivider.setVisibility(mTitleBottomLine ? View.VISIBLE : View.GONE);
    }

    private void setupContent() {
        if (TextUtils.isEmpty(mMessage)) {
            mScrollView.setVisibility(View.GONE);
        } else {
            mScrollView.setVisibility(View.VISIBLE);
            mMessageView.setText(mMessage);
        }
        // The panel is emptied on every call, so setting a view again replaces the old one instead
        // of stacking.
        mCustomPanel.removeAllViews();
        if (mView == null) {
            mCustomPanel.setVisibility(View.GONE);
            return;
        }
        // A view can have only one parent, so it is detached from any earlier parent before it is
        // added.
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mCustomPanel.setVisibility(View.VISIBLE);
        mCustomPanel.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mViewSpacingSpecified) {
            mCustomPanel.setPadding(mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom);
        }
    }

    private void setupButtons() {
        bindButton(mPositiveButton, mPositiveText);
        bindButton(mNegativeButton, mNegativeText);
        if (mButtonMarginDp >= 0) {
            int margin = ScreenUtil.dpToPx(mContext, mButtonMarginDp);
            for (Button b : new Button[]{mNegativeButton, mPositiveButton}) {
                // The cast requires the buttons to sit in a LinearLayout in cp.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) b.getLayoutParams();
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                b.setLayoutParams(lp);
            }
        }
    }

    private void bindButton(Button button, CharSequence text) {
        // An empty text hides the button, so a prompt can show one button or none.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
        }
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mInstalled) {
            setupTitle();
        }
    }

    public void setTitleLogoVisibility(boolean visible) {
        mTitleLogoVisible = visible;
        if (mInstalled) {
            setupTitle();
        }
    }

    public void setTitleInContent(boolean inContent) {
        mTitleInContent = inContent;
        if (mInstalled) {
            setupTitle();
        }
    }

    public void setTitleBottomLineExist(boolean exist) {
        mTitleBottomLine = exist;
        if (mInstalled) {
            setupTitle();
        }
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        if (mInstalled) {
            setupContent();
        }
    }

    public void setView(View view) {
        mView = view;
        // This form clears the spacing flag, so the panel keeps its own padding.
        mViewSpacingSpecified = false;
        if (mInstalled) {
            setupContent();
        }
    }

    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        mView = view;
        mViewSpacingSpecified = true;
        mViewSpacingLeft = viewSpacingLeft;
        mViewSpacingTop = viewSpacingTop;
        mViewSpacingRight = viewSpacingRight;
        mViewSpacingBottom = viewSpacingBottom;
        if (mInstalled) {
            setupContent();
        }
    }

    public View getView() {
        return mView;
    }

    public void setCustomButtonMargin(int dp) {
        mButtonMarginDp = dp;
        if (mInstalled) {
            setupButtons();
        }
    }

    /**
     * which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; msg is not used, the listener is
     * called directly.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                mPositiveText = text;
                mPositiveListener = listener;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                mNegativeText = text;
                mNegativeListener = listener;
                break;
            default:
                // Only the positive and negative buttons exist; any other value throws,
                // BUTTON_NEUTRAL included.
                throw new IllegalArgumentException("Button does not exist");
        }
        if (mInstalled) {
            setupButtons();
        }
    }

    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return mPositiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return mNegativeButton;
            default:
                // Before installContent both buttons are null as well.
                return null;
        }
    }

    /**
     * Lets the message scroll with the keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a visible message takes the key. False leaves the key to the caller.
        return mScrollView != null && mScrollView.getVisibility() == View.VISIBLE && mScrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mScrollView != null && mScrollView.getVisibility() == View.VISIBLE && mScrollView.executeKeyEvent(event);
    }

    /**
     * A dialog taller than nine tenths of the screen is cut to that height; the message scrolls.
     */
    public void adaptToScreenHeight() {
        // The view form has no Window, so a floating prompt is never cut.
        if (mWindow == null) {
            return;
        }
        View decor = mWindow.getDecorView();
        // The multiplication comes first, so integer division keeps the fraction; for example, a
        // 1920 px screen gives a cap of 1728 px.
        int max = ScreenUtil.getScreenHeight(mContext) * 9 / 10;
        // The width is capped at the screen and the height left unbounded, so the measured height
        // is the full natural height.
        decor.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(mContext), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (decor.getMeasuredHeight() > max) {
            mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, max);
        }
    }

    /**
     * What a builder collects before the prompt is made.
     */
    public static class AlertParams {
        public final Context mContext;
        public CharSequence mTitle;
        public boolean mTitleLogoVisible = true;
        public boolean mTitleInContent = false;
        public boolean mTitleBottomLine = false;
        public CharSequence mMessage;
        public View mView;
        public boolean mViewSpacing = true;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public boolean mCancelable = true;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnKeyListener mOnKeyListener;

        public AlertParams(Context context) {
            mContext = context;
        }

        public void apply(MyAlertController dialog) {
            dialog.setTitle(mTitle);
            dialog.setTitleLogoVisibility(mTitleLogoVisible);
            dialog.setTitleInContent(mTitleInContent);
            dialog.setTitleBottomLineExist(mTitleBottomLine);
            // Null fields are skipped, so the controller's own defaults stay. The four title
            // values are always copied.
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mView != null) {
                // True keeps the panel's padding; false sets zero padding, edge to edge.
                if (mViewSpacing) {
                    dialog.setView(mView);
                } else {
                    dialog.setView(mView, 0, 0, 0, 0);
                }
            }
            if (mPositiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener, null);
            }
            if (mNegativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener, null);
            }
        }
    }
}
