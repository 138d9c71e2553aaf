/*
 * Plain data holder for the header row: an icon resource, a title and description in plain and
 * spannable forms, a color key, and the number of items shown below. HeadAnimViewAdapter copies it
 * into a HeadAnimView and prefers each spannable when it is non-null.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.text.SpannableStringBuilder;

import com.ralrobex.spaceplus.util.adapter.ListItem;

/**
 * Header list item. textColorKey is a color resource id, which the header uses as its
 * background color.
 */
public class CompleteItemModel implements ListItem {

    private int imageResourceId;
    private CharSequence title;
    private CharSequence description;
    private int textColorKey;
    private SpannableStringBuilder descriptionSpannable;
    private SpannableStringBuilder titleSpannable;
    /**
     * Passed to the header through setIsHasOneItem. A value of 1 selects the single-item sizes, a
     * value above 1 adds the circle fade, and 0 keeps the header from shrinking.
     */
    private int itemCount;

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

    public SpannableStringBuilder getDescriptionSpannable() {
        return descriptionSpannable;
    }

    public int getTextColorKey() {
        return textColorKey;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Only the two-argument setters change the spannables. The one-argument setters leave an
     * earlier spannable in place, and it still wins when the row is bound.
     */
    public void setTitle(CharSequence title, SpannableStringBuilder titleSpannable) {
        this.titleSpannable = titleSpannable;
        this.title = title;
    }

    public void setDescription(CharSequence description, SpannableStringBuilder descriptionSpannable) {
        this.descriptionSpannable = descriptionSpannable;
        this.description = description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public void setTextColorKey(int textColorKey) {
        this.textColorKey = textColorKey;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
