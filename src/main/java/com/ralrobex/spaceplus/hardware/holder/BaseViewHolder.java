/*
 * Base row holder that keeps a Context for subclasses; bind does nothing here, and each subclass
 * overrides it to fill its own views.
 */
package com.ralrobex.spaceplus.hardware.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected Context context;

    public BaseViewHolder(View itemView, Context context1) {
        super(itemView);
        this.context = context1;
    }


    public void bind(Object value) {
    }



}
