/*
 * Header row that inflates its own layout and plays a completion animation. The icon and the
 * circle behind it grow in, the circle's background may fade, and then the whole header shrinks
 * while the icon and description slide to new positions. startAfterDelay builds the AnimatorSet
 * once and starts it. When the set starts, captureLayoutPositions records the current height and
 * child positions and switches the icon, circle and description to translation-based placement, so
 * the shrink step can move them. itemCount chooses the timing and target sizes, and the set's end
 * or cancel is forwarded to the listener.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.antivirus.view.ElasticInterpolator;

public class HeadAnimView extends RelativeLayout {
    View circleView;

    private Context context;
    /**
     * The header height when the animation starts, and the height it shrinks to; both are written
     * by captureLayoutPositions.
     */
    float startHeight = 0.0f;
    float endHeight = 0.0f;
    /**
     * The icon's height, also used as the width and height of both the icon and the circle after
     * capture.
     */
    private float circleHeight = 0.0f;
    /**
     * Resource-derived distances that are subtracted from the icon and description positions to
     * get their final positions.
     */
    private float startIconOffset = 0.0f;
    private float endIconOffset = 0.0f;
    private float startDescOffset = 0.0f;
    private float endDescOffset = 0.0f;
    /**
     * Top margin of the description text at the start and at the end of the shrink step.
     */
    float marginStart = 0.0f;
    float marginEnd = 0.0f;
    /**
     * Icon position at capture time; the circle is placed at the same spot.
     */
    PointF iconPosition = new PointF();

    /**
     * Final Y translation of the description container.
     */
    public Float descOffsetTarget = 0.0f;
    PointF descriptionPosition = new PointF();

    private SpannableStringBuilder descriptionSpannable = null;
    private CharSequence title = "";
    private CharSequence description = "";
    private int imageResourceId;
    public TextView titleView;
    public TextView descriptionView;
    public ImageView iconView;
    public View descriptionContainer;
    AntivirusResultAnimatorListener listener;

    public HeadAnimView(Context context) {
        super(context);
        init();
    }

    public HeadAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeadAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        context = getContext();
        initViews();
    }

    private void initViews() {
        Resources res = getResources();
        // getDimensionPixelSize already returns pixels, so the size is set with COMPLEX_UNIT_PX
        // instead of the default sp unit.
        int textSize = res.getDimensionPixelSize(R.dimen.vd);
        context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fs, this);
        titleView = (TextView) view.findViewById(R.id.jk);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textSize = res.getDimensionPixelSize(R.dimen.v8);
        descriptionView = (TextView) view.findViewById(R.id.jl);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        iconView = (ImageView) view.findViewById(R.id.ji);
        descriptionContainer = view.findViewById(R.id.jj);
        circleView = view.findViewById(R.id.jh);

    }

    final void buildAnimatorSet() {
        ValueAnimator fadeoutAnimator = createFadeOutAnimator();
        ValueAnimator alphaAnimator = createAlphaAnimator();
        ValueAnimator iconScaleXAnimator = createIconScaleAnimator();
        ValueAnimator circleScaleXAnimator = createCircleScaleAnimator();

        // Timeline from the set's start: the icon grows from 0 to 1800 ms and the circle from 300
        // to 1800 ms. With more than one item, the circle background fades from 2000 to 2300 ms
        // and the shrink runs from 2300 to 2800 ms; otherwise the shrink runs from 2000 to 2500
        // ms.
        animatorSet = new AnimatorSet();
        animatorSet.play(iconScaleXAnimator);
        animatorSet.play(circleScaleXAnimator).after(300);
        // The branch is fixed when the set is built, so a later setIsHasOneItem call does not
        // change the timeline.
        if (itemCount > 1) {
            animatorSet.play(alphaAnimator).after(2000);
            animatorSet.play(fadeoutAnimator).after(2300);
        } else {
            animatorSet.play(fadeoutAnimator).after(2000);
        }

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                // Positions are captured when the set actually starts, after the startAfterDelay
                // delay, so they reflect the laid-out header.
                captureLayoutPositions();
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The listener is null after detach, so end and cancel are forwarded only while
                // one is set.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                if (listener != null) {
                    listener.onAnimationCancel();
                }
            }
        });
    }

    final void captureLayoutPositions() {
        // The current laid-out height is the starting point of the shrink; the end height comes
        // from a single-item or a multi-item dimension.
        startHeight = getHeight();
        if (itemCount == 1) {
            endHeight = getResources().getDimension(R.dimen.fd);
        } else {
            endHeight = getResources().getDimension(R.dimen.fc);
        }

        circleHeight = iconView.getHeight();
        iconPosition.x = iconView.getX();
        iconPosition.y = iconView.getY();

        if (itemCount == 1) {
            startIconOffset = getResources().getDimension(R.dimen.cr) - getResources().getDimension(R.dimen.f5);
        } else {
            startIconOffset = getResources().getDimension(R.dimen.cr) - getResources().getDimension(R.dimen.f4);
        }
        // The icon's final Y is its current Y minus the resource offset; for example, an icon at Y
        // 400 with a 150 px offset ends at 250.
        iconOffset = iconView.getY() - startIconOffset;

        descriptionPosition.x = descriptionContainer.getX();
        descriptionPosition.y = descriptionContainer.getY();


        if (itemCount == 1) {
            startDescOffset = getResources().getDimension(R.dimen.j0) - getResources().getDimension(R.dimen.f9);
        } else {
            startDescOffset = getResources().getDimension(R.dimen.j0) - getResources().getDimension(R.dimen.f8);
        }
        // The description subtracts the icon offset as well, so it moves up by both offsets: at Y
        // 600, with a description offset of 100 and an icon offset of 150, it ends at 350.
        descOffsetTarget = descriptionContainer.getY() - startDescOffset - startIconOffset;

        // The new params carry no layout rules, so the old coordinates are reapplied as
        // translation. This keeps the container in place while making its Y directly animatable.
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        //Clear gravity
        descriptionContainer.setLayoutParams(descParams);
        //Set the same position explicitly
        descriptionContainer.setTranslationX(descriptionPosition.x);
        descriptionContainer.setTranslationY(descriptionPosition.y);

        // The icon and circle get square params sized to the icon height and the same translation,
        // so the circle sits on the icon. Both start at scale 0 and are made visible for the grow
        // animators.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int) circleHeight, (int) circleHeight);
        iconView.setLayoutParams(iconParams);
        iconView.setTranslationX(iconPosition.x);
        iconView.setTranslationY(iconPosition.y);
        iconView.setScaleY(0);
        iconView.setScaleX(0);
        iconView.setVisibility(View.VISIBLE);

        circleView.setLayoutParams(iconParams);
        circleView.setTranslationX(iconPosition.x);
        circleView.setTranslationY(iconPosition.y);
        circleView.setScaleY(0);
        circleView.setScaleX(0);
        circleView.setVisibility(View.VISIBLE);

        // Pixel margins for the description text, interpolated during the shrink.
        marginStart = getResources().getDimensionPixelSize(R.dimen.f1);
        marginEnd = getResources().getDimensionPixelSize(R.dimen.f0);

    }

    private ValueAnimator createAlphaAnimator() {
        // Scales the circle background's alpha from 255 to 0 over 300 ms; an animated value of 0.5
        // gives alpha 127.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float mAlpha = (float) valueAnimator.getAnimatedValue();
                final Drawable background = circleView.getBackground();
                int alpha = (int) (1.0f * mAlpha * 255);
                // Views without a background are left unchanged.
                if (background != null) {
                    background.setAlpha(alpha);
                    circleView.setBackgroundDrawable(background);
                }
            }
        });

        return valueAnimator;
    }

    private ValueAnimator createIconScaleAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setInterpolator(new ElasticInterpolator(2, 0.5f));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The same value drives X and Y, so the icon grows uniformly around its center
                // pivot.
                float mScaleX = (float) valueAnimator.getAnimatedValue();
                iconView.setScaleX(mScaleX);
                iconView.setScaleY(mScaleX);
            }
        });
        valueAnimator.setDuration(1800);
        return valueAnimator;
    }

    private ValueAnimator createCircleScaleAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setInterpolator(new ElasticInterpolator(2, 0.5f));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float mScaleX = (float) valueAnimator.getAnimatedValue();
                circleView.setScaleX(mScaleX);
                circleView.setScaleY(mScaleX);
            }
        });
        valueAnimator.setDuration(1500);
        return valueAnimator;
    }

    private ValueAnimator createFadeOutAnimator() {
        // Runs from 1 to 0, and interpolate maps 1 to the start value and 0 to the target, so the
        // header moves from its captured layout to the final one.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(500);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // With itemCount 0 the update does nothing, so the header keeps its size and
                // positions.
                if (itemCount > 0) {
                    float phase = (float) valueAnimator.getAnimatedValue();
                    int height = (int) interpolate(startHeight, endHeight, phase);

                    // Height is applied through layout params, which requests a new layout on each
                    // frame.
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = height;
                    setLayoutParams(params);

                    float iconPosY = interpolate(iconPosition.y, iconOffset, phase);
                    iconView.setTranslationY(iconPosY);
                    // The circle follows the icon's Y so the two stay stacked.
                    circleView.setTranslationY(iconPosY);

                    float descriptionY = interpolate(descriptionPosition.y, descOffsetTarget, phase);
                    descriptionContainer.setTranslationY(descriptionY);

                    float marginTop = interpolate(marginStart, marginEnd, phase);
                    // The cast requires the description text's parent in the inflated layout to be
                    // a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descriptionView.getLayoutParams();
                    layoutParams.setMargins(0, (int) marginTop, 0, 0);
                    descriptionView.setLayoutParams(layoutParams);

                }
            }

            private float interpolate(float start, float stop, float phase) {
                // Linear blend where phase 1 returns start and phase 0 returns stop; heights 600
                // and 200 at phase 0.5 give 600 - 0.5 * 400 = 400.
                return start - (1.0f - phase) * (start - stop);
            }
        });
        return valueAnimator;
    }

    /**
     * Starts the animation after the specified delay.
     *
     * @param delay Delay to wait until the animation starts
     */
    public void startAfterDelay(long delay) {
        // The set is built lazily on the first run, and again if a detach has cleared it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animatorSet == null) {
                    buildAnimatorSet();
                }

                if (animatorSet != null) {
                    animatorSet.start();
                }
            }
        }, delay);
    }

    public void setAntivirusResultAnimatorListener(AntivirusResultAnimatorListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }

    public void setDescription(CharSequence desc) {
        this.description = desc;
        if (descriptionView != null) {
            descriptionView.setText(this.description);
        }
    }

    public void setDescription(SpannableStringBuilder stringBuilder) {
        this.descriptionSpannable = stringBuilder;
        if (descriptionView != null) {
            descriptionView.setText(this.descriptionSpannable);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);

    }

    public void setImageResourceId(int id) {
        this.imageResourceId = id;
        if (iconView != null) {
            iconView.setImageResource(this.imageResourceId);
        }
    }

    /**
     * Stores the item count that the build, capture and shrink steps read; it must be set before
     * the delayed start fires.
     */
    public void setIsHasOneItem(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Final Y of the icon and circle, computed at capture time.
     */
    float iconOffset = 0.0f;

    /**
     * Null until the first delayed start, and again after detach.
     */
    AnimatorSet animatorSet;

    /**
     * Number of items below the header: 1 selects the single-item dimensions, and a value above 1
     * adds the fade step.
     */
    int itemCount;



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If the set is running, cancelling it notifies onAnimationCancel before the listener is
        // dropped. Clearing the field lets a later start rebuild the set.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        if (listener != null) {
            listener = null;
        }
    }
}
