package com.ralrobex.spaceplus.junk.view.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.Property;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Clips the children of a RevealViewGroup to the circle of their running reveal animation.
 */
public class ViewRevealManager {

    /**
     * Only views with a running reveal are in this map. A child without an entry is drawn
     * unclipped.
     */
    private final Map<View, RevealValues> targets = new HashMap<View, RevealValues>();
    /**
     * One path is reused for every child and reset before each circle.
     */
    private final Path path = new Path();

    /**
     * The animator that moves the circle's radius; the view is clipped while it runs.
     */
    public ObjectAnimator createAnimator(RevealValues values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(values, RevealValues.REVEAL, values.startRadius, values.endRadius);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                RevealValues v = getValues(animation);
                v.clip = true;
                // The view is registered only when the animation starts, so a created but
                // unstarted animator never clips its view.
                targets.put(v.target, v);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                RevealValues v = getValues(animation);
                v.clip = false;
                // A cancelled animator also reaches onAnimationEnd, so a cancelled reveal does not
                // leave its view clipped.
                targets.remove(v.target);
            }
        });
        return animator;
    }

    private static RevealValues getValues(Animator animator) {
        // The cast holds only for animators made by createAnimator, whose target is a
        // RevealValues.
        return (RevealValues) ((ObjectAnimator) animator).getTarget();
    }

    /**
     * Whether this manager animates the reveal itself instead of the platform's circular reveal.
     */
    public boolean hasCustomerRevealAnimator() {
        return false;
    }

    /**
     * Clips the canvas to the child's circle while its reveal runs; true when it did.
     */
    public boolean transform(Canvas canvas, View child) {
        RevealValues values = targets.get(child);
        if (values == null || !values.clip) {
            return false;
        }
        path.reset();
        // The centre is relative to the child. Adding the child's x and y moves it into the
        // parent's canvas; for example, a child at x 100 with centerX 40 gives a circle at x 140.
        path.addCircle(child.getX() + values.centerX, child.getY() + values.centerY, values.radius, Path.Direction.CW);
        canvas.clipPath(path);
        return true;
    }

    /**
     * The circle of one reveal: its centre in the view and its radius now.
     */
    public static final class RevealValues {
        static final Property<RevealValues, Float> REVEAL = new Property<RevealValues, Float>(Float.class, "radius") {
            @Override
            public Float get(RevealValues values) {
                return values.radius;
            }

            @Override
            public void set(RevealValues values, Float radius) {
                values.radius = radius;
                // The parent is invalidated too, because the clip is applied when the parent draws
                // the child.
                values.target.invalidate();
                if (values.target.getParent() instanceof View) {
                    ((View) values.target.getParent()).invalidate();
                }
            }
        };

        final View target;
        final int centerX;
        final int centerY;
        final float startRadius;
        final float endRadius;
        float radius;
        boolean clip;

        public RevealValues(View target, int centerX, int centerY, float startRadius, float endRadius) {
            this.target = target;
            this.centerX = centerX;
            this.centerY = centerY;
            this.startRadius = startRadius;
            this.endRadius = endRadius;
            // The radius starts at startRadius, so a draw before the first frame uses the start
            // circle.
            this.radius = startRadius;
        }
    }

    /**
     * Puts the view on the given layer type while the reveal runs, and back afterwards.
     */
    public static final class ChangeViewLayerTypeAdapter extends AnimatorListenerAdapter {
        private final RevealValues values;
        private final int layerType;
        private int originalLayerType;

        public ChangeViewLayerTypeAdapter(RevealValues values, int layerType) {
            this.values = values;
            this.layerType = layerType;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The layer type is read at start, not at construction, so the type restored is the
            // one the view had when the reveal began.
            originalLayerType = values.target.getLayerType();
            values.target.setLayerType(layerType, null);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            values.target.setLayerType(originalLayerType, null);
        }
    }
}
