package com.ralrobex.spaceplus.junk.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionValues;

/**
 * Animates the text size of text views between the two scenes of a transition.
 */
public class TextSizeTransition extends Transition {

    /**
     * The key the captured size is stored under; getTransitionProperties reports it, so both
     * scenes are compared on this one value.
     */
    private static final String PROPNAME_TEXT_SIZE = "space:textsize:size";
    private static final String[] PROPERTIES = {PROPNAME_TEXT_SIZE};

    @Override
    public String[] getTransitionProperties() {
        return PROPERTIES;
    }

    @Override
    public void captureStartValues(TransitionValues values) {
        capture(values);
    }

    @Override
    public void captureEndValues(TransitionValues values) {
        capture(values);
    }

    private static void capture(TransitionValues values) {
        if (values.view instanceof TextView) {
            // getTextSize is in pixels, which is why every later setTextSize passes
            // COMPLEX_UNIT_PX. Views that are not TextViews store nothing.
            values.values.put(PROPNAME_TEXT_SIZE, ((TextView) values.view).getTextSize());
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues start, TransitionValues end) {
        if (start == null || end == null || !(end.view instanceof TextView)) {
            return null;
        }
        Float from = (Float) start.values.get(PROPNAME_TEXT_SIZE);
        Float to = (Float) end.values.get(PROPNAME_TEXT_SIZE);
        // No animator when either scene lacks a size or both sizes are equal.
        if (from == null || to == null || from.floatValue() == to.floatValue()) {
            return null;
        }
        final TextView view = (TextView) end.view;
        // The end view already holds the end size. It is set back to the start size so the first
        // frame does not jump.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, from);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) animation.getAnimatedValue());
            }
        });
        return animator;
    }
}
