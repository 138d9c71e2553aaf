/*
 * Plays the result screen's animation: an icon and a ring behind it pop in with an elastic scale,
 * then the whole view collapses from its current height to a smaller dimension while the icon,
 * ring and text block slide up and the title and description text shrink. startAfterDelay builds
 * one AnimatorSet through createAnimations the first time it runs. When the set starts,
 * prepareStartState snapshots the current layout into fields that the collapse updater then
 * interpolates between. The hasOneItem flag picks the target dimensions and whether the ring
 * background fades out first. Completion and cancellation go to the ScanListener, and detaching
 * cancels the set and drops the listener.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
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

public class AntivirusResultAnimView extends RelativeLayout {
    public TextView title;
    public TextView description;

    public ImageView icon;
    View ringView;
    public View contentView;

    ScanListener listener;
    private Context context;
    AnimatorSet animatorSet;

    /**
     * Height captured when the set starts and the collapsed height taken from resources; the
     * collapse animator moves this view's own layout height between them.
     */
    float startHeight = 0;
    float endHeight = 0;

    private float iconSize = 0;
    float titleTextSizeStart = 0;
    float titleTextSizeEnd = 0;
    float descTextSizeStart = 0;
    float descTextSizeEnd = 0;
    float descMarginStart = 0;
    float descMarginEnd = 0;

    /**
     * Positions snapshotted in prepareStartState; once layout params are replaced they become
     * translations, so they are the collapse's start values and the targets are computed from
     * them.
     */
    PointF iconPos = new PointF();
    public Float contentTargetY = 0f;
    PointF contentPos = new PointF();

    private String title2 = "";
    private String description2 = "";
    private int imageResId;

    /**
     * Read by createAnimations to choose the schedule and by prepareStartState to choose target
     * dimensions; set it before startAfterDelay first builds the set, because a built set keeps
     * its schedule while prepareStartState rereads the flag on every start.
     */
    private boolean hasOneItem = true;
    float iconTargetY = 0f;

    public AntivirusResultAnimView(Context context) {
        super(context);
        init();
    }

    public AntivirusResultAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AntivirusResultAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.context = getContext();
        // 创建子视图
        initViews();
    }

    private void initViews() {
        this.context = getContext();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.bd, this);
        title = (TextView) view.findViewById(R.id.jk);
        description = (TextView) view.findViewById(R.id.jl);
        icon = (ImageView) view.findViewById(R.id.ji);
        contentView = view.findViewById(R.id.jj);
        ringView = view.findViewById(R.id.jh);

    }

    /**
     * Times are relative to the set's start: icon pop from 0 ms for 1800 ms, ring pop from 300 ms
     * for 1500 ms (also ending at 1800 ms), then either the 500 ms collapse at 2000 ms, or a 300
     * ms ring fade at 2000 ms followed by the collapse at 2300 ms, once the fade has finished.
     */
    final void createAnimations() {
        //收缩动画
        ValueAnimator alphaAnimator = createCollapseAnimator();
        ValueAnimator fadeAnimator = createFadeAnimator();
        ValueAnimator iconScaleAnimator = createIconScaleAnimator();
        ValueAnimator ringScaleAnimator = createRingScaleAnimator();
        animatorSet = new AnimatorSet();
        animatorSet.play(iconScaleAnimator);
        animatorSet.play(ringScaleAnimator).after(300);
        if (hasOneItem) {// 只有一项内容
            animatorSet.play(alphaAnimator).after(2000);
        } else {// 有多项内容
            animatorSet.play(fadeAnimator).after(2000);
            animatorSet.play(alphaAnimator).after(2300);
        }

        // The start callback takes the layout snapshot the collapse depends on; a normal end is
        // reported through onScanStart and a cancel through onScanStop.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                prepareStartState();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onScanStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (listener != null) {
                    listener.onScanStop();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

        });
    }

    /**
     * Needs this view laid out, since it reads getHeight and the children's getX/getY; with zero
     * sizes the collapse would start from height 0 and the icon params would be 0×0.
     */
    final void prepareStartState() {
        startHeight = (float) getHeight();
        if (hasOneItem) {
            endHeight = getResources().getDimension(R.dimen.fd);
        } else {
            endHeight = getResources().getDimension(R.dimen.fc);
        }

        iconSize = icon.getHeight();
        iconPos.x = icon.getX();
        iconPos.y = icon.getY();
        float deltaY = 0;
        if (hasOneItem) {
            // For example, if the two dimensions resolve to 120 px and 80 px, deltaY is 40 and an
            // icon at y = 300 gets iconTargetY = 260; the content block below moves up by its own
            // dimension difference plus the same deltaY so it keeps following the icon.
            deltaY = getResources().getDimension(R.dimen.f6) - getResources().getDimension(R.dimen.f5);
        } else {
            deltaY = getResources().getDimension(R.dimen.f6) - getResources().getDimension(R.dimen.f4);
        }

        iconTargetY = (float) icon.getY() - deltaY;

        contentPos.x = contentView.getX();
        contentPos.y = contentView.getY();
        if (hasOneItem) {
            contentTargetY = (float) contentView.getY() - (getResources().getDimension(R.dimen.f_) - getResources().getDimension(R.dimen.f9)) - deltaY;
        } else {
            contentTargetY = (float) contentView.getY() - (getResources().getDimension(R.dimen.f_) - getResources().getDimension(R.dimen.f8)) - deltaY;
        }

        // New params drop the RelativeLayout positioning rules, which would send the child to the
        // top-left corner; setting its translation to the snapshotted x/y keeps it visually in
        // place and lets the collapse move it by translation alone.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);
        contentView.setTranslationX(contentPos.x);
        contentView.setTranslationY(contentPos.y);

        // Icon and ring share one square params object sized to the icon's height, so the ring is
        // sized and placed exactly like the icon; both start at scale 0 until the scale animators
        // grow them.
        LayoutParams iconlp = new android.widget.RelativeLayout.LayoutParams((int) iconSize, (int) iconSize);
        icon.setLayoutParams(iconlp);
        icon.setTranslationX(iconPos.x);
        icon.setTranslationY(iconPos.y);
        icon.setScaleY(0);
        icon.setScaleX(0);

        icon.setVisibility(View.VISIBLE);

        ringView.setLayoutParams(iconlp);
        ringView.setTranslationX(iconPos.x);
        ringView.setTranslationY(iconPos.y);
        ringView.setScaleY(0);
        ringView.setScaleX(0);
        ringView.setVisibility(View.VISIBLE);

        // getTextSize returns pixels and the end sizes are pixel dimensions, which is why the
        // updater applies them with COMPLEX_UNIT_PX.
        titleTextSizeStart = title.getTextSize();
        titleTextSizeEnd = getResources().getDimensionPixelSize(R.dimen.fa);
        descTextSizeStart = description.getTextSize();
        descTextSizeEnd = getResources().getDimensionPixelSize(R.dimen.f2);
        descMarginStart = getResources().getDimensionPixelSize(R.dimen.f1);
        descMarginEnd = getResources().getDimensionPixelSize(R.dimen.f0);
    }


    //渐变动画
    private ValueAnimator createFadeAnimator() {
        // Maps 1→0 to a background alpha of 255→0; for example, a value of 0.5 gives alpha 127.
        // With no background drawable, a frame changes nothing.
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        fadeAnimator.setDuration(300);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int alpha = (int) (value * 1.0f * 255);
                Drawable background = ringView.getBackground();
                if (background != null) {
                    background.setAlpha(alpha);
                    ringView.setBackgroundDrawable(background);
                }
            }
        });
        return fadeAnimator;
    }

    //弹簧动画
    private ValueAnimator createIconScaleAnimator() {
        // Scales both axes of the icon together each frame, from 0 to full size over 1800 ms.
        ValueAnimator iconScaleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        iconScaleAnimator.setInterpolator(new ElasticInterpolator(2, 0.5f));

        iconScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (Float) animation.getAnimatedValue();
                icon.setScaleX(currentValue);
                icon.setScaleY(currentValue);
            }
        });
        iconScaleAnimator.setDuration(1800);
        return iconScaleAnimator;
    }

    //中心圆扩大
    private ValueAnimator createRingScaleAnimator() {
        // The same kind of pop for the ring over 1500 ms; the set starts it 300 ms after the icon.
        ValueAnimator ringScaleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        ringScaleAnimator.setInterpolator(new ElasticInterpolator(2, 0.5f));

        ringScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (Float) animation.getAnimatedValue();
                ringView.setScaleX(currentValue);
                ringView.setScaleY(currentValue);
            }
        });
        ringScaleAnimator.setDuration(1500);
        return ringScaleAnimator;
    }

    private ValueAnimator createCollapseAnimator() {
        // The value falls from 1 to 0 and acts as the weight of the start state, so the height,
        // positions, text sizes and margin all move together from snapshot to target over 500 ms.
        final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setDuration(500);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 高度变换
                float currentValue = (Float) animation.getAnimatedValue();
                int newHeight = (int) lerp(startHeight, endHeight, currentValue);
                ViewGroup.LayoutParams params = getLayoutParams();
                // Writing the height and calling setLayoutParams makes this view lay out again on
                // every frame.
                params.height = newHeight;
                setLayoutParams(params);
                // 圆圈变换
                float newY = lerp(iconPos.y, iconTargetY, currentValue);
                icon.setTranslationY(newY);
                ringView.setTranslationY(newY);
                // 偏移变换
                float newContentY = lerp(contentPos.y, contentTargetY, currentValue);
                contentView.setTranslationY(newContentY);
                //标题字体变换
                float textSize = lerp(titleTextSizeStart, titleTextSizeEnd, currentValue);
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                float descSize = lerp(descTextSizeStart, descTextSizeEnd, currentValue);
                description.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
                float descMargin = lerp(descMarginStart, descMarginEnd, currentValue);
                // The cast requires the description to sit directly in a LinearLayout; only the
                // top margin is animated and the other three are set to 0.
                LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) description.getLayoutParams();
                descParams.setMargins(0, (int) descMargin, 0, 0);
                description.setLayoutParams(descParams);
            }

            // Returns start at ratio 1 and end at ratio 0; with start 600, end 200 and ratio 0.25
            // it gives 600 − 0.75 × 400 = 300.
            private float lerp(float start, float end, float ratio) {
                return start - (1.0f - ratio) * (start - end);
            }
        });
        return alphaAnimator;
    }

    public void startAfterDelay(long delay) {
        // Posting runs the block on the UI thread after delay ms. The set is built once and
        // reused, unless detaching has cleared it, in which case the next call builds a fresh one.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animatorSet == null) {
                    createAnimations();
                }
                if (animatorSet != null) {
                    animatorSet.start();
                }
            }
        }, delay);
    }

    public void setAntivirusResultAnimatorListener(ScanListener listener1) {
        this.listener = listener1;
    }

    /**
     * Text is stored and pushed to the inflated child at once.
     */
    public void setTitle(String value) {
        this.title2 = value;
        if (title != null) {
            title.setText(title2);
        }
    }

    public void setDescription(String value) {
        this.description2 = value;
        if (description != null) {
            description.setText(description2);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    public void setImageResourceId(int resId) {
        this.imageResId = resId;
        if (icon != null) {
            icon.setImageResource(imageResId);
        }
    }

    public void setIsHasOneItem(boolean isHasOneItem) {
        this.hasOneItem = isHasOneItem;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If the set is running, cancel fires its cancel callback while the listener is still set,
        // so onScanStop is delivered before the listener is dropped.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (listener != null) {
            listener = null;
        }
    }
}
