/*
 * Holder for a card that is itself an AutoCleanItemView; it gives the card full width, wrapped
 * height and 8 dp side margins.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.junk.view.AutoCleanItemView;
import com.ralrobex.spaceplus.main.view.ScreenUtil;

public class AutoCleanViewHolder extends RecyclerView.ViewHolder {
    public AutoCleanItemView autoCleanItem;

    public AutoCleanViewHolder(View itemView) {
        super(itemView);
        // The cast requires the passed view to be an AutoCleanItemView, which AutoCleanAdapter
        // always supplies.
        autoCleanItem = (AutoCleanItemView) itemView;
        // Params are set here because the view is built in code without a parent, so it has no
        // RecyclerView params of its own.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtil.dpToPx(SpaceApplication.getContext(), 8.0F);
        layoutParams.rightMargin = ScreenUtil.dpToPx(SpaceApplication.getContext(), 8.0F);
        autoCleanItem.setLayoutParams(layoutParams);
    }
}
