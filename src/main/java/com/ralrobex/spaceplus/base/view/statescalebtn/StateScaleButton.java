/*
 * Shrinks the button while it is pressed and restores full size when the touch ends. Each
 * constructor registers the view as its own touch listener. The constructors that receive an
 * AttributeSet then read the pressed scale from StyleableIds.StateScaleButton, which defaults to
 * 0.96.
 */
package com.ralrobex.spaceplus.base.view.statescalebtn;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ralrobex.spaceplus.StyleableIds;

public class StateScaleButton extends Button implements View.OnTouchListener {
    /**
     * Factor applied to both axes on ACTION_DOWN; 0.96 turns a 100-pixel-wide button into 96
     * pixels around its pivot.
     */
    private float pressedScale = 0.96f;

    public StateScaleButton(Context activtiy) {
        super(activtiy);
        setupTouchListener();
    }

    public StateScaleButton(Context activity, AttributeSet attrs) {
        super(activity, attrs);
        setupTouchListener();
        readAttributes(activity, attrs);
    }

    public StateScaleButton(Context activtiy, AttributeSet attrs, int defStyle) {
        super(activtiy, attrs, defStyle);
        setupTouchListener();
        readAttributes(activtiy, attrs);
    }

    private void setupTouchListener() {
        setOnTouchListener(this);
    }

    private void readAttributes(Context activtiy, AttributeSet attrs) {
        TypedArray a = activtiy.obtainStyledAttributes(attrs, StyleableIds.StateScaleButton);
        if (a != null) {
            for (int i = 0; i < a.getIndexCount(); i++) {
                int attr = a.getIndex(i);
                // Only the attribute at styleable index 0 is read; any other index present in the
                // set is ignored.
                if (attr == 0) {
                    pressedScale = a.getFloat(attr, pressedScale);
                }
            }
            // Recycled only after every read, because a TypedArray must not be used once recycled.
            a.recycle();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isContinueDispatch = false;
        // ACTION_MOVE is not handled, so the button stays shrunk while the finger moves until an
        // up, cancel or outside event restores scale 1.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setScaleX(pressedScale);
                setScaleY(pressedScale);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                setScaleX(1.0f);
                setScaleY(1.0f);
                break;
        }
        // Always false, so the touch is not consumed and the button's own press and click handling
        // still runs.
        return isContinueDispatch;
    }
}
