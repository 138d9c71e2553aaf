/*
 * Shows an alert Dialog whose title, message, custom view, buttons and key handling are all
 * delegated to a MyAlertController. The controller builds the content when onCreate calls
 * installContent. The stored context lets show skip displaying, and lets onKeyUp ignore Back, once
 * the owning Activity is finishing. Builder gathers settings in the inherited P parameters, and
 * create copies them into a new dialog's controller. Its show methods first call
 * checkActivityExist and then display through DialogUtils. Static helpers fill a builder with an
 * item's title, size and path for a details dialog.
 */
package com.ralrobex.spaceplus.junk.view.uninstall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;

public class MyAlertDialog extends Dialog implements DialogInterface {
    /**
     * Created in every constructor, before any of the setters below can delegate to it.
     */
    MyAlertController mAlert;
    
    protected MyAlertDialog(Context context) {
        this(context,R.style.k6);
        this.context=context;
    }

    protected MyAlertDialog(Context context, int theme) {
        super(context, theme);
        // getWindow() is usable right after super, so the controller can hold the window before
        // any content is installed.
        mAlert = new MyAlertController(context, this, getWindow());
        // The field initializer for context runs after super() but before this body, so the value
        // assigned here is the one that stays.
        this.context=context;
    }

    protected MyAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.k6);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        mAlert = new MyAlertController(context, this, getWindow());
        this.context=context;
    }

    public Button getButton(int whichButton) {
        return mAlert.getButton(whichButton);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog runs this on the first show, so every builder setting applied before show is in
        // place when the content is built.
        mAlert.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the key first; only keys it does not consume reach the default
        // Dialog handling.
        if (mAlert.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mAlert.onKeyUp(keyCode, event)){
            return true;
        }
	// When the owning Activity is already finishing, Back is reported as unhandled instead of
	// going to the default handling, which would cancel the dialog.
	if(keyCode==KeyEvent.KEYCODE_BACK && context!=null && context instanceof Activity){
	    if(((Activity)context).isFinishing()){
		return false;
	    }
	}
        return super.onKeyUp(keyCode, event);
    }
	/**
	 * Caution: may be we need to consider the lifecycle of this context. Because when
	 * the activity which create the dialog has been finished, we shouldn't display the dialog.
	 */
    private Context context=null;
    @Override
    public void show() {
	// Shows unless the context is an Activity that is finishing; a null or non-Activity context
	// always shows.
	if(context==null 
	   || !(context instanceof Activity) 
	   || !((Activity)context).isFinishing()){
		super.show();
        // Runs after super.show() because that call creates the content through onCreate.
        mAlert.adaptToScreenHeight();
	}
    }

    public  static class  Builder extends  BuilderBase<Builder> {

        /**
         * Theme handed to each dialog this builder creates.
         */
        private int mTheme;

        public Builder(Context context) {
            this ( context, R.style.k6);
        }

        public Builder(Context context, int theme) {
            super ( context, 1 );
            mTheme=theme;
        }

        /**
         * Creates a {@link MyAlertDialog} with the arguments supplied to this builder. It does not
         * {@link Dialog#show()} the dialog. This allows the user to do any extra processing
         * before displaying the dialog. Use {@link
         * #show()} if you don't have any other processing to do
         * and want this to be created and displayed.
         */
        @Override
        public MyAlertDialog create() {
            if ( P.mNegativeButtonListener == null && P.mPositiveButtonListener != null ) {
            }
            MyAlertDialog dialog = new MyAlertDialog ( P.mContext,mTheme );
            // Copies the builder's collected settings into the new controller; the cancel settings
            // follow because they belong to the Dialog itself.
            P.apply ( dialog.mAlert );
            dialog.setCancelable ( P.mCancelable );
            dialog.setOnCancelListener ( P.mOnCancelListener );
            // Set only when one was given, so a null never replaces an existing key listener.
            if ( P.mOnKeyListener != null ) {
                dialog.setOnKeyListener ( P.mOnKeyListener );
            }
            return dialog;
        }

        /**
         * Creates a {@link MyAlertDialog} with the arguments supplied to this builder and
         * {@link Dialog#show()}'s the dialog.
         */
        @Override
        public MyAlertDialog show() {
            MyAlertDialog alertDialog = null;

            // When checkActivityExist fails, this returns null without creating a dialog, so
            // callers must handle a null result.
            if (!checkActivityExist()) {
                return alertDialog;
            }

            alertDialog = create();
            DialogUtils.show(alertDialog);

            return alertDialog;
        }

        @Override
        public MyAlertDialog showIsOutsideCancelable ( boolean cancelable ) {
            MyAlertDialog alertDialog = null;

            if (!checkActivityExist()) {
                return alertDialog;
            }

            alertDialog = create();
            // Set after create and before showing, so the touch-outside rule is active as soon as
            // the dialog appears.
            alertDialog.setCanceledOnTouchOutside ( cancelable );
            DialogUtils.show(alertDialog);

            return alertDialog;
        }
    }

    public static Builder createSDcardOpenBuilder(Context context,AppJunkInfo junkInfo,String path,int type,boolean isAdvancedClean,View.OnClickListener listener) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);

            String title = junkInfo.getName();
            // Stays 0 when the item has no size, and the helpers then show a fixed text instead of
            // a formatted size.
            long size = 0L;
            if (junkInfo.hasSize()) {
                size = junkInfo.getSize();
            }
            // The advanced variant replaces the path with a fixed clickable text that calls
            // listener; the plain variant shows the path itself.
            if(isAdvancedClean){
                setSDcardOpenDetailForAdvanced(context,builder,type,title,size,path,listener);
            }else{
                setSDcardOpenDetail(context,builder,type,title,size,path);
            }
            return builder;
        }

    private static void setSDcardOpenDetail(Context context,MyAlertDialog.Builder builder,int type,String tile,long size,String path) {
        builder.setTitle(tile);
        // Inflated with no parent and handed to the builder; the views inside are filled here,
        // before any dialog exists.
        View contentView = LayoutInflater.from(context).inflate(R.layout.fc, null);
        builder.setView(contentView);
        builder.setTitleInContent(true);
        builder.setTitleBottomLineExist(true);
        //大小
        TextView selectSizeView = ((TextView) contentView
                .findViewById(R.id.py));
        selectSizeView.setVisibility(View.VISIBLE);

        // Example: size 0 shows string y6, while size 1536 shows string h1 filled with
        // SizeFormatter.formatSize(1536).
        if (size == 0L) {
            selectSizeView.setText(R.string.y6);
        } else {
            String sizeInfo = SpaceApplication.getContext().getString(R.string.h1,
                    SizeFormatter.formatSize(size));
            selectSizeView.setText(sizeInfo);
        }

        //设置路径
        if (!TextUtils.isEmpty(path)) {
            // The path row stays at its layout default unless path is non-empty; only then is it
            // made visible and filled through string h0.
            View pathContent = contentView
                    .findViewById(R.id.w3);
            pathContent.setVisibility(View.VISIBLE);
            TextView pathView = (TextView) contentView
                    .findViewById(R.id.w5);
            pathView.setText(SpaceApplication.getContext().getString(R.string.h0, path));
        }
    }
    
    private  static  void setSDcardOpenDetailForAdvanced(Context context, MyAlertDialog.Builder builder, int type, String tile, long size, String path, final View.OnClickListener listener) {
        builder.setTitle(tile);
        View contentView = LayoutInflater.from(context).inflate(R.layout.fc, null);
        builder.setView(contentView);
        builder.setTitleInContent(true);
        builder.setTitleBottomLineExist(true);
        //大小
        TextView selectSizeView = ((TextView) contentView
                .findViewById(R.id.py));
        selectSizeView.setVisibility(View.VISIBLE);

        if (size == 0L) {
            selectSizeView.setText(R.string.y6);
        } else {
            String sizeInfo = SpaceApplication.getContext().getString(R.string.h1,
                SizeFormatter.formatSize(size));
            selectSizeView.setText(sizeInfo);
        }
    
        //设置路径
        contentView.findViewById(R.id.w4).setVisibility(android.view.View.GONE);
        // After w4 is hidden, the path field gets the fixed pj text in a fixed color, and clicks
        // anywhere on the w3 row go to listener.
        TextView pathView = (TextView) contentView.findViewById(R.id.w5);
        pathView.setText(SpaceApplication.getContext().getString(R.string.pj));
        pathView.setTextColor(Color.parseColor("#ff1A64A8"));
        contentView.findViewById(R.id.w3).setOnClickListener(listener);
    }
    
    /**
     * Case-insensitive match of the item's name against the qa string; an empty or null name never
     * matches.
     */
    private static boolean isImageThumbnails(AppJunkInfo junkInfo) {
        String imageThumbnails = SpaceApplication.getContext().getString(R.string.qa);
        return !TextUtils.isEmpty(junkInfo.getName()) && junkInfo.getName().equalsIgnoreCase(imageThumbnails);
    }
}
