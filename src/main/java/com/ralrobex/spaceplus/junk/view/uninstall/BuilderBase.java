package com.ralrobex.spaceplus.junk.view.uninstall;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * What the builders of the leftover prompts share: the values of the prompt are collected in P
 * and handed to the prompt's MyAlertController when it is made. type is 1 for a dialog
 * (MyAlertDialog), 2 for a floating window (MyFloatAlertDialog).
 */
public abstract class BuilderBase<T extends BuilderBase<T>> {

    public static final int TYPE_DIALOG = 1;
    public static final int TYPE_FLOAT = 2;

    protected final MyAlertController.AlertParams P;
    protected final int mType;

    protected BuilderBase(Context context, int type) {
        P = new MyAlertController.AlertParams(context);
        mType = type;
    }

    /**
     * This unchecked cast holds only while each subclass names itself as T, as in class X extends
     * BuilderBase<X>.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setTitle(int titleId) {
        // The resource is resolved to text at once, from the builder's context.
        P.mTitle = P.mContext.getText(titleId);
        return self();
    }

    public T setTitle(CharSequence title) {
        P.mTitle = title;
        return self();
    }

    public T setTitleLogoVisibility(boolean visible) {
        P.mTitleLogoVisible = visible;
        return self();
    }

    public T setTitleInContent(boolean inContent) {
        P.mTitleInContent = inContent;
        return self();
    }

    public T setTitleBottomLineExist(boolean exist) {
        P.mTitleBottomLine = exist;
        return self();
    }

    public T setMessage(CharSequence message) {
        P.mMessage = message;
        return self();
    }

    public T setView(View view) {
        // This form keeps the panel's padding around the view.
        return setView(view, true);
    }

    /**
     * viewSpacing false puts the view edge to edge, without the panel's padding.
     */
    public T setView(View view, boolean viewSpacing) {
        P.mView = view;
        P.mViewSpacing = viewSpacing;
        return self();
    }

    public T setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        P.mPositiveButtonText = P.mContext.getText(textId);
        P.mPositiveButtonListener = listener;
        return self();
    }

    public T setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        P.mNegativeButtonText = P.mContext.getText(textId);
        P.mNegativeButtonListener = listener;
        return self();
    }

    public T setCancelable(boolean cancelable) {
        P.mCancelable = cancelable;
        return self();
    }

    public T setOnCancelListener(DialogInterface.OnCancelListener listener) {
        P.mOnCancelListener = listener;
        return self();
    }

    public T setOnKeyListener(DialogInterface.OnKeyListener listener) {
        P.mOnKeyListener = listener;
        return self();
    }

    /**
     * A dialog of a finishing activity is not shown.
     */
    protected boolean checkActivityExist() {
        // A context that is not an Activity always passes this check.
        return !(P.mContext instanceof Activity) || !((Activity) P.mContext).isFinishing();
    }

    public abstract DialogInterface create();

    public abstract DialogInterface show();

    public abstract DialogInterface showIsOutsideCancelable(boolean cancelable);
}
