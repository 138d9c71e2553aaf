/*
 * Dialog that lets the user pick a relock mode from a LinearRadioGroup. The group is inflated
 * while the dialog is built, and its initial selection becomes the remembered index. On confirm,
 * the listener hears of the choice only when the index differs from the remembered one.
 */
package com.ralsadex.applock.module.setting.activity.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.ColorRes;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;

public class RelockModeDialog {

    private AlertDialog dialog;

    private LinearRadioGroup radioGroup;

    private ModeSelectionListener listener;

    private int selectedIndex;

    public RelockModeDialog(Context context) {
        buildDialog( context );
    }

    private void buildDialog( Context context ){
        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        // createContentView runs while this builder call is evaluated, which assigns radioGroup
        // before it is read below.
        builder.setView( createContentView( context ) )
                .setPositiveButton( AppLockStringIds.dialog_positive_button_ok, new ConfirmClickListener( this ) )
                .setNegativeButton( AppLockStringIds.dialog_negetive_button, new CancelClickListener( this ) );
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside( false );
        // Read after inflation, when the group has already settled its selected child, so a
        // confirm with no change fires nothing.
        selectedIndex = radioGroup.getSelectedChildIndex();
    }

    private View createContentView( Context context ){
        View contentView = View.inflate( context, LayoutRes.alert_relock_app_mode, null );
        contentView.setClickable( true );
        radioGroup = ( LinearRadioGroup ) contentView.findViewById( ViewIds.relock_radio_group );
        return contentView;
    }

    public void show(){
        dialog.show();
        // AlertDialog buttons exist only once the dialog is shown, so this must follow show().
        Button cancelButton= dialog.getButton( AlertDialog.BUTTON_NEGATIVE );
        cancelButton.setTextColor( radioGroup.getResources().getColor( ColorRes.gray5 ) );

    }

    public void dismiss(){
        dialog.dismiss();
    }

    final void confirmSelection(){
        int selectedIndex = radioGroup.getSelectedChildIndex();
        ReLockModeRadioButton radioButton = radioGroup.getSelectedView();
        // Example: with 0 remembered and the user picking 2, the listener gets 2 and the third
        // button's label; confirming 2 again later fires nothing.
        if( this.selectedIndex != selectedIndex  ){
            this.selectedIndex = selectedIndex;
            if (listener != null){
                listener.onModeSelected( selectedIndex, radioButton.getText().toString() );
            }
        }
        dismiss();
    }

    public void setSelectedIndex( int index ){
        // Updating the remembered index together with the group keeps a programmatic selection
        // from being reported as a user change.
        selectedIndex = index;
        radioGroup.setChildSelected( index );
    }

    public void setListener( ModeSelectionListener listener ){
        this.listener = listener;
    }
}
