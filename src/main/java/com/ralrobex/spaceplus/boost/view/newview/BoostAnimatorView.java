/*
 * Frame layout that runs a boost animation from an inflated layout holding an icon gather view, a
 * rotating BoostView and a rocket view, driven through RocketCallback. onItem or onItemDetailed
 * starts the entrance and chooses what triggers the exit: the gather view finishing or a delay.
 * onPair and onList turn loaded image drawables into balls in the gather view, and onComplete
 * tells it to finish. playExitAnimation shrinks the rocket view and then reports to the
 * ResultCallback, held by weak reference, with false and the payload stored by onData.
 */
package com.ralrobex.spaceplus.boost.view.newview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.view.rocket.RocketCallback;
import com.ralrobex.spaceplus.boost.view.rocket.ResultCallback;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;
import com.ralsadex.framework.log.NLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BoostAnimatorView extends FrameLayout implements RocketCallback {
    IconGatherView iconGatherView;
    BoostView boostView;
    View rocketView;
    private boolean gatherFinish = false;
    WeakReference<ResultCallback> listenerRef;
    /**
     * Set by the first exit call and never cleared, so the exit runs at most once per instance
     * even when a delay, a gather end and onData all fire.
     */
    boolean finishing = false;
    /**
     * Data from onData, passed to the result callback when the exit animation ends; null if onData
     * was never called.
     */
    Object payload;
    private int progress;

    public BoostAnimatorView(Context context) {
        this(context, null);
    }

    public BoostAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.fn, this);
        iconGatherView = (IconGatherView) contentView.findViewById(R.id.wr);
        boostView = (BoostView) contentView.findViewById(R.id.wq);
        rocketView = contentView.findViewById(R.id.p5);
    }


    private void startBoostAnimation() {
        // All four animators run together for 500 ms: the boost view slides from 1500 px below its
        // place to 0 while fading in and growing from zero scale.
        ObjectAnimator translateAnimator = ObjectAnimator.ofObject(boostView, "translationY", new FloatEvaluator(), 1500, 0);
        // Gathering and rotation begin only once the slide-in ends.
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                iconGatherView.start();
                boostView.startRotation();
            }
        });
        ObjectAnimator alphaAnimator = ObjectAnimator.ofObject(boostView, "alpha", new FloatEvaluator(), 0, 1);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofObject(boostView, "scaleX", new FloatEvaluator(), 0, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofObject(boostView, "scaleY", new FloatEvaluator(), 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, alphaAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    @Override
    public void onData(Object data) {
        // Stored before exiting so the end-of-exit callback can deliver it.
        payload = data;
        playExitAnimation();
    }

    @Override
    public void onItemDetailed(boolean boostMode, ResultCallback listener, int progress, boolean dismissAnimation, int dismissDelay) {
        // Weak reference: if nothing else keeps the listener alive it can be collected, and the
        // result is then not delivered.
        listenerRef = new WeakReference<ResultCallback>(listener);
        this.progress = progress;
        gatherFinish = boostMode;
        startBoostAnimation();
        // Three exit triggers: boost mode waits for the gather view to finish; otherwise
        // dismissAnimation posts a delayed exit, and without it the gather end is used again.
        if (boostMode) {
            iconGatherView.setListener(new GatherListener() {
                @Override
                public void onGatherFinished() {
                    playExitAnimation();
                }
            });
        } else {
            if (dismissAnimation) {
                // A non-positive delay falls back to 2000 ms.
                int delay = dismissDelay <= 0 ? 2000 : dismissDelay;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playExitAnimation();
                    }
                }, delay);
            } else {
                iconGatherView.setListener(new GatherListener() {
                    @Override
                    public void onGatherFinished() {
                        playExitAnimation();
                    }
                });
            }
        }
    }

    @Override
    public void onItem(boolean gatherFinish, ResultCallback listener, int progress) {
        // When gatherFinish is false this takes the delayed exit 2000 ms after start; when true it
        // waits for gathering to finish.
        onItemDetailed(gatherFinish, listener, progress, true, 2000);
    }

    final void playExitAnimation() {
        if (finishing) {
            return;
        }
        finishing = true;
        // Gathering and rotation stop before the rocket view shrinks to zero over 300 ms.
        iconGatherView.stop();
        boostView.stopRotation();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofObject(rocketView, "scaleX", new FloatEvaluator(), 1, 0);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofObject(rocketView, "scaleY", new FloatEvaluator(), 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listenerRef != null) {
                    ResultCallback listener = listenerRef.get();
                    if (listener != null) {
                        // The result is always reported with false and the stored payload.
                        listener.onResult(false, payload);
                    }
                }
            }
        });
        animatorSet.start();
    }


    @Override
    public void onPair(String src, String icon) {
        try {
            Drawable drawable = ImageLoader.getInstance().loadDrawable(src);
            // Only bitmap drawables with a non-null bitmap become balls; other drawables and load
            // errors are skipped, the errors logged.
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    ImageBall imageBall = iconGatherView.createImageBall(bitmap);
                    iconGatherView.addImageBall(imageBall);
                }
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
    }

    @Override
    public void onList(List<String> holder) {
        List<ImageBall> imageBalls = new ArrayList<>();
        // A failed source skips only itself; the balls that did load are added in one call, even
        // if the list ends up empty.
        for (String src : holder) {
            try {
                Drawable drawable = ImageLoader.getInstance().loadDrawable(src);
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null) {
                        ImageBall imageBall = iconGatherView.createImageBall(bitmap);
                        imageBalls.add(imageBall);
                    }
                }
            } catch (Exception e) {
                NLog.printStackTrace(e);
            }
        }
        iconGatherView.addImageBalls(imageBalls);
    }

    @Override
    public void onComplete() {
        iconGatherView.finish();
    }
}
