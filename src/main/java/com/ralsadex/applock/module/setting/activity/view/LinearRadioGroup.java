/*
 * Vertical container that makes its ReLockModeRadioButton children act as one radio group. After
 * inflation it registers itself as the click listener of each such child and leaves at most one
 * selected, falling back to child 0. Clicks and setChildSelected then move the selection, and
 * selectedButton holds the current choice for the dialog to read.
 */
package com.ralsadex.applock.module.setting.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearRadioGroup extends LinearLayout implements RadioClickListener {

    private ReLockModeRadioButton selectedButton;

    public LinearRadioGroup(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public LinearRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);

    }

    public LinearRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The orientation is forced here, so an orientation set in the layout XML is overridden.
        setOrientation(VERTICAL);
        updateSelection();
    }

    private void updateSelection() {
        boolean selected = false;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof ReLockModeRadioButton) {
                // The first child marked selected in XML wins; any later marked ones are cleared.
                if (selected) {
                    child.setSelected(false);
                } else if (child.isSelected()) {
                    selected = true;
                    selectedButton = (ReLockModeRadioButton) child;
                }
                child.setOnClickListener(this);
            }
        }
        // Child 0 is cast without a type check, so when no button is preselected the first child
        // must be a ReLockModeRadioButton.
        if (!selected && count > 0) {
            selectedButton = (ReLockModeRadioButton) getChildAt(0);
            selectedButton.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the current selection are ignored. The cast holds because only
        // ReLockModeRadioButton children receive this listener.
        if (v != selectedButton) {
            selectButton((ReLockModeRadioButton) v);
        }
    }

    private void selectButton(ReLockModeRadioButton v) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == v) {
                selectedButton = (ReLockModeRadioButton) child;
                selectedButton.setSelected(true);
            } else if (child instanceof ReLockModeRadioButton) {
                child.setSelected(false);
            }
        }
    }

    public ReLockModeRadioButton getSelectedView() {
        return selectedButton;
    }

    public int getSelectedChildIndex() {
        // Returns -1 while selectedButton is null, because indexOfChild gives -1 for a view that
        // is not a child.
        return indexOfChild(selectedButton);
    }

    public void setChildSelected(int position) {
        // Out-of-range positions are clamped: with three children, -2 becomes 0 and 7 becomes 2.
        if (position < 0) {
            position = 0;
        }
        if (position >= getChildCount()) {
            position = getChildCount() - 1;
        }
        View v = getChildAt(position);
        selectButton((ReLockModeRadioButton) v);
    }
}
