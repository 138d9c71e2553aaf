/*
 * Drives a boost screen animation by coordinating a rocket layout, a scrolling streak background
 * and a cloud layer inside one inflated layout. A caller starts the sequence through
 * onItemDetailed or onItem. That call colors the background, slides the rocket in and schedules
 * timed steps on this view's message queue. Killed packages then arrive through onPair and are
 * queued into the rocket layout. The run ends when onComplete or the start button sets
 * cleanFinished and calls rocketLayout.finish, and the rocket layout reports back through
 * processListener, which updates the status text and notifies the result callback.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 封装加速动画 {@link com.ralrobex.spaceplus.boost.view.rocket.RocketLayout}和{@link CloudViewV2}
 */
public class RocketAnimatorView extends FrameLayout implements RocketCallback {
    private static final String TAG = RocketAnimatorView.class.getSimpleName();
    RocketLayout rocketLayout;
    RocketBackgroundView backgroundView;
    CloudViewV2 cloudView;
    Button startButton;
    TextView statusText;
    Button actionButton;
    /**
     * Set when cleanup ends or the user taps start, and nothing here resets it, so afterwards
     * onPair drops packages and onComplete does nothing.
     */
    private boolean cleanFinished = false;
    boolean isFullBoost = false;
    private boolean isStatic = false;

    /**
     * Callbacks are held weakly so this view does not keep them alive; if one has been collected,
     * its notification is skipped.
     */
    WeakReference<ResultCallback> cleanCallbackRef;
    /**
     * 完成上升动画的回调
     */
    WeakReference<DoneCallback> rocketUpCallbackRef = null;
    int maxProgress;

    private Runnable hideRunnable = null;

    /**
     * 火箭动画结束及清理进度的回调
     */
    RocketListener processListener = new RocketListener() {
        @Override
        public void onFinished() {
            if (isFullBoost) {
                statusText.setVisibility(INVISIBLE);
                startButton.setVisibility(GONE);
            }
            if (cleanCallbackRef != null && cleanCallbackRef.get() != null) {
                // Reports the end with false and no data.
                cleanCallbackRef.get().onResult(false, null);
            }
        }

        @Override
        public void onItemShown(String packageName, String displayName, int count) {
            // The count is clamped to the total: with maxProgress 5 and count 7, the first two
            // format arguments are 5 and 5.
            String text = ResourceUtils.getFormattedString(R.string.yg,
                    Integer.valueOf(count >= maxProgress ? maxProgress : count),
                    Integer.valueOf(maxProgress), displayName);
            statusText.setText(text);
        }
    };

    public RocketAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are inflated into this view itself, but the fields are looked up in
        // onFinishInflate, so they stay null until the framework calls it after XML inflation.
        LayoutInflater.from(context).inflate(R.layout.go, this);
    }

    public RocketAnimatorView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rocketLayout = (RocketLayout) findViewById(R.id.yt);
        backgroundView = (RocketBackgroundView) findViewById(R.id.yr);
        cloudView = (CloudViewV2) findViewById(R.id.yw);
        startButton = (Button) findViewById(R.id.yv);
        actionButton = (Button) findViewById(R.id.yx);
        statusText = (TextView) findViewById(R.id.yu);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation();
            }
        });

    }

    /**
     * Manual finish from the start button; setting cleanFinished first makes a later onComplete
     * return without calling finish(false).
     */
    public void startAnimation() {
        cleanFinished = true;
        rocketLayout.finish(true);
    }

    public void setIsStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }


    public void setRocketUpCallback(DoneCallback callback) {
        this.rocketUpCallbackRef = new WeakReference<>(callback);
    }


    @Override
    public void onItemDetailed(boolean full, ResultCallback cleanCallback, int maxProgress, boolean fromBoost, int runningAppCount) {
        final boolean fullClean = full;
        /**
         * 执行清理动画的背景色
         */
        final int toColor;
        final int countDelay;
        // Static mode pushes every scheduled step 1500 ms later: the rocket starts at 2700 ms
        // instead of 1200 ms, and the status text appears at 3700 ms instead of 2200 ms.
        if (isStatic) {
            countDelay = 1500;
        } else {
            countDelay = 0;
        }
        cleanCallbackRef = new WeakReference<>(cleanCallback);
        this.maxProgress = maxProgress;
        isFullBoost = full;
        if (isFullBoost) {
            toColor = ResourceUtils.getColor2(R.color.i7);
        } else {
            toColor = ResourceUtils.getColor2(R.color.bf);
        }
        setBackgroundColor(toColor);


        // Slides the rocket from the dimension offset back to its laid-out position over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rocketLayout, "translationY",
                ResourceUtils.getDimensionPixelOffset2(R.dimen.i3), 0);
        animator.setDuration(300);
        animator.start();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                cloudView.startSpawning(1000 + countDelay);
            }
        }, 200);


        // Kept in a field so stopCloud can cancel it while it is still pending.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (rocketUpCallbackRef != null) {
                    DoneCallback doneCallback = rocketUpCallbackRef.get();
                    if (doneCallback != null) {
                        doneCallback.onDone();
                    }
                }
                actionButton.setVisibility(View.GONE);
                startBackgroundAnim();
                // Starting the rocket layout with processListener is what later produces
                // onItemShown and onFinished.
                rocketLayout.start(fullClean, processListener);
            }
        };
        postDelayed(hideRunnable, countDelay + 1200);

        // Only a full boost shows the status text, one second after the rocket starts; onFinished
        // hides it again.
        if (full) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    statusText.setVisibility(VISIBLE);
                }
            }, countDelay + 2200);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void onItem(boolean full, ResultCallback cleanCallback, int maxProgress) {
        // Fills in fixed values for fromBoost and runningAppCount, which onItemDetailed does not
        // read.
        onItemDetailed(full, cleanCallback, maxProgress, true, 2000);
    }

    final void startBackgroundAnim() {
        backgroundView.startAnimation();
    }


    @Override
    public void onList(List<String> processInfo) {

    }

    @Override
    public void onPair(String packageName, String displayName) {
        if (!cleanFinished) {
            // 清理完成不再添加进消息队列
            NLog.e(TAG, "onNewProcessKilled:%s", packageName);
            rocketLayout.enqueueMessage(packageName, displayName);
        }
    }

    @Override
    public void onComplete() {
        // 清理结束，快速关闭当前动画
        NLog.e(TAG, "onCleanFinish");
        // Locking on the class object makes the check and set one step, so repeated or concurrent
        // onComplete calls reach finish(false) at most once.
        synchronized (RocketAnimatorView.class) {
            if (cleanFinished) {
                return;
            }
            cleanFinished = true;
        }
        rocketLayout.finish(false);
    }


    @Override
    public void onData(Object data) {

    }


    /**
     * 动态加载底部button，用于跳转
     *
     * @param text
     * @param listener
     */
    public void setActionButton(String text, OnClickListener listener) {
        // Does nothing if text or listener is null, or before onFinishInflate has found the
        // button.
        if (text != null && listener != null) {
            if (actionButton != null) {
                actionButton.setText(text);
                actionButton.setOnClickListener(listener);
                actionButton.setVisibility(VISIBLE);
            }
        }
    }

    public void hideActionButton() {
        if (actionButton != null) {
            actionButton.setVisibility(GONE);
        }
    }

    /**
     * 移除延迟任务并停止云层动画
     */
    public void stopCloud() {
        // Only hideRunnable is removed; the cloud start and status-text tasks posted by
        // onItemDetailed are not.
        removeCallbacks(hideRunnable);
        if (cloudView != null) {
            cloudView.clearAnimations();
        }
    }
}
