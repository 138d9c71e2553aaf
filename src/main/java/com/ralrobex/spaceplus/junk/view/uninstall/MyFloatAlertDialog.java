/*
 * Shows the same controller-driven alert inside a floating window from FloatAlertWindowBase
 * instead of a Dialog. The constructor asks setRootView for the root view and builds the
 * MyAlertController on it. The setters, onCreate and the key methods then delegate to that
 * controller. Builder applies the inherited P settings in create and shows the window through the
 * inherited show(view, token), logging any exception. dismiss closes the window, while cancel does
 * nothing.
 */
package com.ralrobex.spaceplus.junk.view.uninstall;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.ralsadex.framework.log.NLog;

public class MyFloatAlertDialog extends FloatAlertWindowBase implements DialogInterface {
    MyAlertController mAlert;

    protected MyFloatAlertDialog(Context context) { 
        // mAlert is created only when this call leaves mView non-null, and every delegating method
        // below relies on it.
        setRootView();
        if(mView != null){
            mAlert = new MyAlertController(context, this, mView);
        }
    }

    public Button getButton(int whichButton) {
        return mAlert.getButton(whichButton);
    }

    public void setTitle(CharSequence title) {
        mAlert.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        mAlert.setMessage(message);
    }

    public void setView(View view) {
        mAlert.setView(view);
    }

    public View getView(){
    	return mAlert.getView();
    }
    
    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        mAlert.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
    }

    public void setCustomButtonMargin(int dp) {
        mAlert.setCustomButtonMargin(dp);
    }
    
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {

       mAlert.setButton(whichButton, text, listener, null);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mAlert.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As in MyAlertDialog, the controller gets the key first.
        if (mAlert.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mAlert.onKeyUp(keyCode, event)) return true;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Empty, so cancel requests leave the window open; only dismiss closes it, through close().
     */
    @Override
    public void cancel() {
    }
    
    @Override
    public void dismiss() {
        close();
    }
    
    public static class  Builder extends  BuilderBase<Builder> {
        public Builder(Context context){
            super ( context, 2 );
        }
        /**
         * Creates a {@link MyFloatAlertDialog} with the arguments supplied to this builder. It does not
         * show the dialog. This allows the user to do any extra processing
         * before displaying the dialog. Use {@link
         * #show()} if you don't have any other processing to do
         * and want this to be created and displayed.
         */
        @Override
        public MyFloatAlertDialog create() {

            MyFloatAlertDialog dialog = new MyFloatAlertDialog(P.mContext);
            // Unlike MyAlertDialog.Builder, no cancelable flag or cancel listener is applied here,
            // only the key listener.
            P.apply(dialog.mAlert);
            if ( P.mOnKeyListener != null ) {
                dialog.setOnKeyListener ( P.mOnKeyListener );
            }
            return dialog;
        }

        /**
         * Creates a {@link MyFloatAlertDialog} with the arguments supplied to this builder and
         * shows it.
         */
        @Override
        public MyFloatAlertDialog show() {

            MyFloatAlertDialog alertDialog   = create();
            try {
                // Passes the window's own root view and that view's current token; exceptions are
                // printed and logged, and the dialog is returned even when it was not shown.
                alertDialog.show(alertDialog.mView, alertDialog.mView.getWindowToken());
            } catch (Exception e) {
              e.printStackTrace();
              NLog.printStackTrace(e);
            }
    
            return alertDialog;
        }

        @Override
        public MyFloatAlertDialog showIsOutsideCancelable ( boolean cancelable ) {
            MyFloatAlertDialog alertDialog = null;

            try {
                // Creation is inside the try as well, so a failure in create makes this return
                // null.
                alertDialog = create();
                alertDialog.setCanceledOnTouchOutside ( cancelable );
                alertDialog.show(alertDialog.mView, alertDialog.mView.getWindowToken());
            } catch (Exception e) {
                NLog.printStackTrace(e);
            }

            return alertDialog;
        }
    }
}
