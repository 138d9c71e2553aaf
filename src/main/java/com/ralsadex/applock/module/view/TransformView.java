/*
 * Places a TransformTextView button at the centre with a WalkTextView to its right, and animates
 * the pair into a centred circle followed by text. startTransform runs the animation: the button
 * shrinks and slides for 500 ms and the tick is then revealed over 1000 ms. The walk text is
 * uncovered after a 500 ms delay. setStatus instead jumps straight to the TEXT or CIRCLE end
 * state, cancelling a running animation. Both paths share the offsets init derives from the screen
 * width, which need the walk text measured first.
 */
package com.ralsadex.applock.module.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.applock.DimenRes;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.utils.DisplayUtils;

public class TransformView extends RelativeLayout {
    TransformTextView textView;
    WalkTextView walkTextView;
    /**
     * Starts as TEXT; startTransform sets TRANSFORM, which is what makes setStatus cancel the
     * animator set.
     */
    private Status status;
    private AnimatorSet animatorSet;
    private int buttonWidth;
    //How far the button's left margin moves between the text and the circle state
    int textOffsetX;
    //How far the walk text's left margin moves between the text and the circle state
    int circleOffset;
    RelativeLayout.LayoutParams walkLayoutParams;


    public enum Status{
        TEXT,TRANSFORM,CIRCLE
    }
    public TransformView(Context context) {
        super(context);
        init();
    }

    public TransformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TransformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setStatus(Status startStatus) {
        // Passing TRANSFORM here only records it; nothing moves.
        if (status != startStatus) {
            if (status == Status.TRANSFORM) {
                animatorSet.cancel();
            }
            if (startStatus == Status.CIRCLE) {
                // These are the values the animators reach at 0, so a jump to CIRCLE matches the
                // end of startTransform.
                int left = getCenterTextLeftMargin() - textOffsetX;
                textView.setTransformProgress(0f, left);
                textView.setTickState(true, 0f);
                walkLayoutParams.leftMargin = getRightTextMargin() - circleOffset;
                walkTextView.setLayoutParams(walkLayoutParams);
                walkTextView.setProgress(0f);
            }
            if (startStatus == Status.TEXT) {
                // These are the values the animators start from at 1.
                textView.setTransformProgress(1, getCenterTextLeftMargin());
                textView.setTickState(false, 1f);
                walkLayoutParams.leftMargin = getRightTextMargin();
                walkTextView.setLayoutParams(walkLayoutParams);
                walkTextView.setProgress(1f);
            }
            status = startStatus;
        }
    }

    public TextView getButton() {
        return textView;
    }

    private void init() {
        //let the children draw beyond the boundary of the layout
        setClipChildren(false);
        status = Status.TEXT;
        // Read first, because getCenterTextLeftMargin and getRightTextMargin depend on it.
        buttonWidth = getResources().getDimensionPixelOffset(DimenRes.finger_print_enable_btn_width);
        View.inflate(getContext(), LayoutRes.view_transform, this);
        textView = (TransformTextView) findViewById(ViewIds.transform_text_view);
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        buttonLayoutParams.leftMargin = getCenterTextLeftMargin();
        textView.setLayoutParams(buttonLayoutParams);
        RelativeLayout layout = (RelativeLayout) View.inflate(getContext(), LayoutRes.view_walk_text_in_title_list, null);
        // walkTextView is taken out of its inflated layout and placed right of the button
        walkTextView = (WalkTextView) layout.findViewById(ViewIds.walk_text_view);
        // Zero specs are UNSPECIFIED, so the text reports its natural width, which getCircleDeltaX
        // needs before any layout pass.
        walkTextView.measure(0, 0);
        walkLayoutParams = new RelativeLayout.LayoutParams(walkTextView.getLayoutParams());
        walkLayoutParams.leftMargin = getRightTextMargin();
        walkLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Detached from the inflated parent first, since addView rejects a child that already has
        // a parent.
        layout.removeView(walkTextView);
        walkTextView.setLayoutParams(walkLayoutParams);
        addWalkTextView();
        textOffsetX = getCircleDeltaX();
        // The walk text moves textOffsetX plus the width the button loses, keeping the 8dp gap
        // after the button shrinks.
        circleOffset = textOffsetX + buttonWidth - textView.getCircleWidth();
    }

    //distance the button moves so that the circle and the walk text end up centred together
    private int getCircleDeltaX() {
        // Example with screen 1080, buttonWidth 400, 1dp = 3px, circle 45, walk text 300: width
        // 369 and delta 355. The centre margin is 292, so the result is 292 + 48 - 355 = -15 and
        // the final button margin is 307. circleOffset is then 340, taking the walk text from 716
        // to 376, 8dp right of the circle.
        int width = textView.getCircleWidth() + DisplayUtils.dpToPx(8.0f) + walkTextView.getMeasuredWidth();
        int delta = (DisplayUtils.screenWidth - width) / 2;
        // A positive offset moves the button left and a negative one moves it right, towards the
        // target on whichever side it lies.
        return getCenterTextLeftMargin() + DisplayUtils.dpToPx(16.0f) - delta;
    }

    final int getCenterTextLeftMargin() {
        return (DisplayUtils.screenWidth - buttonWidth) / 2 - DisplayUtils.dpToPx(16.0f);
    }

    final int getRightTextMargin() {
        return getCenterTextLeftMargin() + buttonWidth + DisplayUtils.dpToPx(8.0f);
    }

    private void addWalkTextView() {
        // Guards against adding the view twice.
        if(indexOfChild(walkTextView) < 0) {
            addView(walkTextView, 0); //add under the button text view
            // Progress 1 starts it fully covered by its box.
            walkTextView.setProgress(1);
        }
    }

    private void createAnimators() {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            // All three run from 1 to 0, matching setTransformProgress, setProgress and
            // setTickState, where 1 is the text state and 0 the circle state.
            ValueAnimator textAnimator = ValueAnimator.ofFloat(1, 0);
            textAnimator.setDuration(500);
            textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    int right = getCenterTextLeftMargin() - (int) ((1 - animatedValue) * textOffsetX);
                    textView.setTransformProgress(animatedValue, right);
                    walkLayoutParams.leftMargin = getRightTextMargin() - (int) ((1 - animatedValue) * circleOffset);
                    walkTextView.setLayoutParams(walkLayoutParams);
                }
            });
            ValueAnimator showAnimator = ValueAnimator.ofFloat(1, 0);
            showAnimator.setDuration(500);
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    walkTextView.setProgress(animatedValue);
                }
            });
            ValueAnimator tickAnimator = ValueAnimator.ofFloat(1, 0);
            tickAnimator.setDuration(1000);
            tickAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    textView.setTickState(true, animatedValue);
                }
            });
            // after(500) delays the reveal by 500 ms from the set's start; after(textAnimator)
            // also adds textAnimator to the set, so the tick begins when the morph ends.
            animatorSet.play(showAnimator).after(500);
            animatorSet.play(tickAnimator).after(textAnimator);
        }
    }

    public void startTransform() {
        if (animatorSet == null) {
            createAnimators();
        }
        status = Status.TRANSFORM;
        // Cancelling first makes a running set restart from the beginning.
        animatorSet.cancel();
        animatorSet.start();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec ignores the parent's limit so children placed by screen-based margins are
        // not squeezed; the shift keeps the size within the bits a MeasureSpec reserves for it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST), heightMeasureSpec);
    }
}
