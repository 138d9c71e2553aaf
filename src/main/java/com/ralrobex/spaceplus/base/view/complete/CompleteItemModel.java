package com.ralrobex.spaceplus.base.view.complete;

import android.text.SpannableStringBuilder;

import com.ralrobex.spaceplus.util.adapter.ListItem;

/**
 * Header list item. Despite its name, descriptionSpannable holds a color resource id, and
 * titleSpannable is shown as the description.
 */
public class CompleteItemModel implements ListItem {

    private int imageResourceId;
    private CharSequence title;
    private CharSequence description;
    /**
     * Int value passed to ResourceUtils.getColor2 as the background color.
     */
    private int descriptionSpannable;
    private SpannableStringBuilder titleSpannable;
    private SpannableStringBuilder textColorKey;
    /**
     * Copied into HeadAnimView.itemCount to choose the single- or multi-item layout.
     */
    private int hasOneItem;

    public int getImageResourceId() {
        return imageResourceId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public SpannableStringBuilder getTitleSpannable() {
        return titleSpannable;
    }

    public SpannableStringBuilder getTextColorKey() {
        return textColorKey;
    }

    public int getDescriptionSpannable() {
        return descriptionSpannable;
    }

    public int getHasOneItem() {
        return hasOneItem;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setTitle(CharSequence title, SpannableStringBuilder textColorKey) {
        this.textColorKey = textColorKey;
        this.title = title;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public void setDescriptionSpannable(int descriptionSpannable) {
        this.descriptionSpannable = descriptionSpannable;
    }

    public void setHasOneItem(int hasOneItem) {
        this.hasOneItem = hasOneItem;
    }
}
