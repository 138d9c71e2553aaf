package com.ralrobex.spaceplus.junk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A line of text that changes with an animation: after next(), the following setText slides the
 * new text in from below while the old one leaves upwards. setCurrentText changes it at once.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final long DURATION = 300L;

    private final float textSize;
    private final int textColor;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A throwaway TextView reads the size and color from this view's XML attributes, so the
        // shown views match them.
        TextView sample = new TextView(context, attrs);
        textSize = sample.getTextSize();
        textColor = sample.getCurrentTextColor();
        // Must come after the fields are set: setFactory makes the switcher's two views at once
        // through makeView.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Pixels, because getTextSize returns pixels; setting it in sp would scale it twice.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setTextColor(textColor);
        view.setSingleLine(true);
        return view;
    }

    /**
     * The next text comes in from below.
     */
    public void next() {
        // Offsets are in the view's own heights: the new text rises from one height below and
        // fades in. The old one rises one height and fades out, both over DURATION.
        setInAnimation(slide(1f, 0f, 0f, 1f));
        setOutAnimation(slide(0f, -1f, 1f, 0f));
    }

    private static Animation slide(float fromY, float toY, float fromAlpha, float toAlpha) {
        // Both parts share one interpolator so the slide and fade stay in step.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(DURATION);
        return set;
    }
}
