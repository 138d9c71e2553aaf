/*
 * A single dialog class with several states for the manual update check: loading, error, retry,
 * timeout and no-update. Each factory builds the dialog, shows it through DialogUtils and then
 * applies a state, because the view fields exist only after onCreate. A state method sets the
 * progress bar, the message size, margins and text, hides the four secondary texts, and gives the
 * action button its label, colour and click listener, replacing any earlier listener.
 * createErrorDialog applies showTimeoutState, and createTimeoutDialog applies showErrorState.
 */
package com.ralrobex.spaceplus.setting.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.setting.update.bean.UpdateResponseBean;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

import retrofit2.Call;

public class StatusDialog extends Dialog {
    private final static String TAG = StatusDialog.class.getName();
    /**
     * The context the dialog was built with; ExitClickListener casts it to Activity.
     */
    Context context;
    private ProgressBar progressBar;
    private TextView messageText;
    private TextView subText;
    private TextView extraText;
    private TextView infoText;
    private TextView hintText;
    private TextView actionButton;
    public StatusDialog(Context context){
        this(context, R.style.lh);
        this.context = context;
    }
    public StatusDialog(Context context, int themeResId){
        super(context, themeResId);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gx);
        // Together with onBackPressed, this leaves the action button as the only way to close the
        // dialog.
        this.setCanceledOnTouchOutside(false);
        // Each view is found once here; the state methods assume these fields are set and throw a
        // NullPointerException if called before onCreate.
        this.progressBar = (ProgressBar)this.findViewById(R.id.za);
        this.subText = (TextView)this.findViewById(R.id.zc);
        this.extraText = (TextView)this.findViewById(R.id.zd);
        this.infoText = (TextView)this.findViewById(R.id.ze);
        this.messageText = (TextView)this.findViewById(R.id.zb);
        this.hintText = (TextView)this.findViewById(R.id.zg);
        this.actionButton = (TextView)this.findViewById(R.id.zh);
    }

    /**
     * In the error state the margins are not touched, so the message keeps the layout's margins,
     * and the button uses StatusDismissClickListener. createTimeoutDialog shows this state, which
     * UpdateChecker2 uses when there is no network.
     */
    public void showErrorState(){
        this.progressBar.setVisibility(View.GONE);
        this.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelOffset2(R.dimen.v_));
        this.messageText.setText(R.string.zy);
        this.subText.setVisibility(View.GONE);
        this.infoText.setVisibility(View.GONE);
        this.extraText.setVisibility(View.GONE);
        this.hintText.setVisibility(View.GONE);
        this.actionButton.setText(R.string.a03);
        this.actionButton.setTextColor(ResourceUtils.getColor2(R.color.qs));
        this.actionButton.setOnClickListener(new StatusDismissClickListener(this));
    }

    /**
     * The retry state is shown by createRetryDialog when the server reports no newer version, and
     * its button only dismisses.
     */
    public void showRetryState(){
        this.progressBar.setVisibility(View.GONE);
        this.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelOffset2(R.dimen.v_));
        // The cast requires messageText's parent to be a RelativeLayout. The params are changed
        // and then set back so that the new margins take effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.messageText.getLayoutParams();
        layoutParams.topMargin = ResourceUtils.getDimensionPixelOffset2(R.dimen.w4);
        layoutParams.bottomMargin = ResourceUtils.getDimensionPixelOffset2(R.dimen.w3);
        this.messageText.setLayoutParams(layoutParams);
        this.messageText.setText(R.string.zz);
        this.subText.setVisibility(View.GONE);
        this.infoText.setVisibility(View.GONE);
        this.extraText.setVisibility(View.GONE);
        this.hintText.setVisibility(View.GONE);
        this.actionButton.setText(R.string.a03);
        this.actionButton.setTextColor(ResourceUtils.getColor2(R.color.ok));
        this.actionButton.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * This is the only state that keeps the progress bar visible. Its LoadingClickListener closes
     * the dialog without stopping the request.
     */
    public void showLoadingState(Call<UpdateResponseBean> call){
        this.progressBar.setVisibility(View.VISIBLE);
        this.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelOffset2(R.dimen.v_));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.messageText.getLayoutParams();
        layoutParams.topMargin = ResourceUtils.getDimensionPixelOffset2(R.dimen.w4);
        layoutParams.bottomMargin = ResourceUtils.getDimensionPixelOffset2(R.dimen.w3);
        this.messageText.setLayoutParams(layoutParams);
        this.messageText.setText(R.string.zo);
        this.subText.setVisibility(View.GONE);
        this.infoText.setVisibility(View.GONE);
        this.extraText.setVisibility(View.GONE);
        this.hintText.setVisibility(View.GONE);
        this.actionButton.setText(R.string.zx);
        this.actionButton.setTextColor(ResourceUtils.getColor2(R.color.qz));
        this.actionButton.setOnClickListener(new LoadingClickListener(this));
    }

    /**
     * The timeout state is applied by createErrorDialog, which UpdateChecker2 uses for HTTP
     * errors, rejected responses, empty bodies and exceptions; the button only dismisses.
     */
    public void showTimeoutState(){
        this.progressBar.setVisibility(View.GONE);
        this.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelOffset2(R.dimen.v_));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.messageText.getLayoutParams();
        layoutParams.topMargin = ResourceUtils.getDimensionPixelOffset2(R.dimen.w4);
        layoutParams.bottomMargin = ResourceUtils.getDimensionPixelOffset2(R.dimen.w3);
        this.messageText.setLayoutParams(layoutParams);
        this.messageText.setText(R.string.zs);
        this.subText.setVisibility(View.GONE);
        this.infoText.setVisibility(View.GONE);
        this.extraText.setVisibility(View.GONE);
        this.hintText.setVisibility(View.GONE);
        this.actionButton.setText(R.string.a03);
        this.actionButton.setTextColor(ResourceUtils.getColor2(R.color.ok));
        this.actionButton.setOnClickListener(new TimeoutClickListener(this));
    }

    /**
     * In the no-update state the button finishes the activity and kills the process through
     * ExitClickListener.
     */
    public void showNoUpdateState(){
        this.progressBar.setVisibility(View.GONE);
        this.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelOffset2(R.dimen.v_));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.messageText.getLayoutParams();
        layoutParams.topMargin = ResourceUtils.getDimensionPixelOffset2(R.dimen.w4);
        layoutParams.bottomMargin = ResourceUtils.getDimensionPixelOffset2(R.dimen.w3);
        this.messageText.setLayoutParams(layoutParams);
        this.messageText.setText(R.string.wh);
        this.subText.setVisibility(View.GONE);
        this.infoText.setVisibility(View.GONE);
        this.extraText.setVisibility(View.GONE);
        this.hintText.setVisibility(View.GONE);
        this.actionButton.setText(R.string.a03);
        this.actionButton.setTextColor(ResourceUtils.getColor2(R.color.ok));
        this.actionButton.setOnClickListener(new ExitClickListener(this));
    }

    @Override
    public void onBackPressed(){
        NLog.d(TAG, "cancel onBackPressed");
    }

    /**
     * Shows the timeout state.
     */
    public static StatusDialog createErrorDialog(Context context){
        StatusDialog statusDialog = new StatusDialog(context);
        DialogUtils.show(statusDialog);
        statusDialog.showTimeoutState();
        return statusDialog;
    }
    public static StatusDialog createLoadingDialog(Context context, Call<UpdateResponseBean> call){
        StatusDialog statusDialog = new StatusDialog(context);
        DialogUtils.show(statusDialog);
        statusDialog.showLoadingState(call);
        return statusDialog;
    }
    public static StatusDialog createRetryDialog(Context context){
        StatusDialog statusDialog = new StatusDialog(context);
        DialogUtils.show(statusDialog);
        statusDialog.showRetryState();
        return statusDialog;
    }
    /**
     * Shows the error state.
     */
    public static StatusDialog createTimeoutDialog(Context context){
        StatusDialog statusDialog = new StatusDialog(context);
        DialogUtils.show(statusDialog);
        statusDialog.showErrorState();
        return statusDialog;
    }
    public static StatusDialog createNoUpdateDialog(Context context){
        StatusDialog statusDialog = new StatusDialog(context);
        DialogUtils.show(statusDialog);
        statusDialog.showNoUpdateState();
        return statusDialog;
    }
}
