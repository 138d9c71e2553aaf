/*
 * Animated rocket overlay that shows a stream of app icons one at a time and then flies off. start
 * plays the entry animation and then beginFlight, which adds the icon views and starts a worker
 * thread. That thread takes each queued message, posts its handling to the UI thread, and blocks
 * on a latch until the icon animation ends, so icons never overlap. enqueueMessage may be called
 * from any thread until finish closes the queue and appends a finish message, whose handling stops
 * the worker, plays the closing animation and calls onFinished. Detaching stops the worker and
 * cancels the animators.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.view.AnimatorUtils;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class RocketLayout extends FrameLayout {
    final static String TAG = RocketLayout.class.getSimpleName();
    ImageView rocketTop;
    ImageView rocketBottom;
    RocketCircleView circleView;
    ImageView iconView;

    ObjectAnimator translateAnimator;

    private Thread workerThread;
    private ImageView centerImage;
    private AnimatorSet iconAnimator;
    private float offsetY;
    RocketListener listener;
    /**
     * Checked and set under a lock on the class object, so only the first start call on this
     * instance runs.
     */
    private volatile boolean started = false;
    //容量无限
    LinkedBlockingQueue<RocketMessage> messageQueue = new LinkedBlockingQueue<>();
    /**
     * Incremented on the UI thread before each app notification, so the first item reports 1.
     */
    private int messageCount = 0;
    /**
     * Loop condition of the worker, cleared when the finish message is handled or the view is
     * detached.
     */
    volatile boolean running = true;
    /**
     * Once finish sets this, enqueueMessage drops new app messages.
     */
    private volatile boolean queueClosed = false;
    private ReentrantLock queueLock = new ReentrantLock();
    AnimatorSet closeAnimator;
    /**
     * Set on detach so that the finish message skips the closing animation, and with it the
     * onFinished call.
     */
    private volatile boolean detached = false;


    int frames[] = {
            R.mipmap.b,
            R.drawable.hw,
            R.drawable.p7};

    /**
     * Advanced modulo frames.length in dispatchMessage; with three entries it runs 1, 2, 0, 1.
     */
    int frameIndex;


    public RocketLayout(Context context) {
        super(context);
    }

    public RocketLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the child layout into this view; onFinishInflate then binds the children by id.
        LayoutInflater.from(context).inflate(R.layout.gr, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rocketTop = findViewById(R.id.yy);
        rocketBottom = findViewById(R.id.yz);
        circleView = findViewById(R.id.z0);
        NLog.d(TAG, "mRocketFire onFinishInflate");

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // One-shot layout listener: it removes itself on its first callback, and only if the view
        // is shown at that point do the pulsing scale animations start.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isShown()) {
                    //展示太空火箭
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Top and bottom scale vertically in opposite phase, 0.8 to 1.2 and
                            // 1.2 to 0.8, each for 500 ms and reversing forever. Both pivot at the
                            // top centre, and both use rocketTop's width for that pivot.
                            final ScaleAnimation topScaleAnimation = new ScaleAnimation(1, 1, 0.8f,
                                    1.2f, rocketTop.getWidth() / 2, 0);
                            topScaleAnimation.setDuration(500);
                            topScaleAnimation.setRepeatMode(Animation.REVERSE);
                            topScaleAnimation.setRepeatCount(Animation.INFINITE);
                            rocketTop.startAnimation(topScaleAnimation);

                            final ScaleAnimation bottomScaleAnimation = new ScaleAnimation(1, 1, 1.2f,
                                    0.8f, rocketTop.getWidth() / 2, 0);
                            bottomScaleAnimation.setDuration(500);
                            bottomScaleAnimation.setRepeatMode(Animation.REVERSE);
                            bottomScaleAnimation.setRepeatCount(Animation.INFINITE);
                            rocketBottom.startAnimation(bottomScaleAnimation);
                        }
                    });

                }
            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After the normal pass, circleView is measured again at exactly two-thirds of this view.
        // For example, a 900 x 600 measure gives a 600 x 400 circle view.
        int w = getMeasuredWidth() * 2 / 3;
        int h = getMeasuredHeight() * 2 / 3;
        int widthMeasure = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int heightMeasure = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        if (!isInEditMode()) {
            circleView.measure(widthMeasure, heightMeasure);
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!isInEditMode()) {
            // The radius is a tenth of circleView's measured width, so 60 px for the 600 px
            // example.
            circleView.setCircleRadius(circleView.getMeasuredWidth() / 10);

        }
    }

    /**
     * Runs once per instance. From the sliding bar, the layout slides up, plays the circle's
     * rocket animation and then begins the icon flight. Otherwise it flies straight off and
     * reports onFinished without starting the worker, so queued messages are not shown.
     */
    public void start(boolean fromSlidingBar, RocketListener listener) {
        synchronized (RocketLayout.class) {
            if (started) {
                return;
            }
            started = true;
        }
        this.listener = listener;
        if (fromSlidingBar) {
            offsetY = -ResourceUtils.getDimensionPixelOffset2(R.dimen.i7);
            // offsetY is negative, so this lifts the view; createReturnAnimator later starts from
            // the same offset.
            translateAnimator = ObjectAnimator.ofFloat(RocketLayout.this, "translationY", 0, offsetY);
            translateAnimator.setDuration(500);
            AnimatorSet rocketAnimatorSet = circleView.getRocketAnim();
            AnimatorSet aniSet = new AnimatorSet();
            aniSet.playSequentially(translateAnimator, rocketAnimatorSet);
            aniSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    beginFlight();
                }
            });
            aniSet.start();
        } else {
            rocketTop.setVisibility(View.VISIBLE);
            // offsetY is never set on this path, so the fly-off starts from translation 0.
            ObjectAnimator returnAnimator = createReturnAnimator();
            returnAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (RocketLayout.this.listener != null) {
                        RocketLayout.this.listener.onFinished();
                    }
                }
            });
            returnAnimator.start();
        }
    }

    /**
     * Called on the UI thread when the entry animation ends; the icon view and center image are
     * built only on the first call.
     */
    final void beginFlight() {
        if (null == iconView) {
            iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            int circleR = (int) circleView.getScaleCircleRadius();
            // The icon is 1.2 times the scaled circle radius and sits 1.5 radii below the top. For
            // r = 60 that gives a 72 px square with a 90 px top margin.
            LayoutParams layoutParams = new LayoutParams((int) (circleR * 1.2),
                    (int) (circleR * 1.2));
            layoutParams.topMargin = circleR + circleR / 2;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            iconView.setLayoutParams(layoutParams);
            addView(iconView);
            // With distance 400, each icon falls from -400 px to the bounce point and leaves at
            // +400 px.
            iconAnimator = RocketAnimator.createRocketAnimator(getContext(), iconView, 400);
            addCenterImage();
        }
        // A new worker starts on every call. It exits when running is false or when an interrupt
        // breaks take or await, because the resulting exception ends the loop.
        workerThread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    while (running) {
                        final RocketMessage msg = messageQueue.take();
                        final CountDownLatch latch = new CountDownLatch(1);
                        // Views and animators are touched only on the UI thread, while the worker
                        // does nothing but block.
                        RocketLayout.this.post(new Runnable() {
                            @Override
                            public void run() {
                                dispatchMessage(msg, new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        latch.countDown();
                                    }
                                });

                            }
                        });
                        // If the icon is null, no animation starts and the latch is released
                        // at once, so the worker moves on to the next message.
                        latch.await();//等待当前消息的动画结束
                        NLog.e(TAG, "处理了一个消息,%s", msg.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        workerThread.start();
    }

    /**
     * Runs on the UI thread. An app message notifies the listener, loads the icon and plays one
     * icon animation whose end releases the worker; any other value of what is handled as finish.
     */
    private void dispatchMessage(RocketMessage msg, Animator.AnimatorListener animatorListener) {
        if (msg.what == RocketMessage.WHAT_APP) {
            if (null != listener) {
                listener.onItemShown(msg.packageName, msg.title, ++messageCount);
            }
            Drawable icon = ImageLoader.getInstance().loadDrawable(msg.packageName);
            if (null != icon) {
                iconView.setImageDrawable(icon);
                frameIndex = ++frameIndex % frames.length;
                // The animator is cancelled and its listener list cleared before this message's
                // listener is added, so the end of the animation counts down only this message's
                // latch.
                iconAnimator.cancel();
                if (null != iconAnimator.getListeners()) {
                    iconAnimator.getListeners().clear();
                }
                iconAnimator.addListener(animatorListener);
                iconAnimator.start();
            } else {
                animatorListener.onAnimationEnd(iconAnimator);
            }
        } else {
            running = false;
            // The finish branch never calls animatorListener, so the worker is still blocked in
            // latch.await. This interrupt ends that wait with an exception and stops the loop.
            workerThread.interrupt();
            if (null != iconAnimator) {
                iconAnimator.cancel();
                removeView(iconView);
            }
            if (!detached) {
                //播放关闭动画
                AnimatorSet rocketCloseSet = circleView.getRocketCloseAnim();
                closeAnimator = new AnimatorSet();
                // Closing plays the circle's close animation and then the fly-off from offsetY,
                // and the listener gets onFinished only after both.
                closeAnimator.playSequentially(rocketCloseSet, createReturnAnimator());
                closeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (null != RocketLayout.this.listener) {
                            RocketLayout.this.listener.onFinished();
                        }
                    }
                });
                closeAnimator.start();
            }
        }
    }

    /**
     * Messages are dropped once finish has closed the queue. The lock covers only the check, and
     * offer never blocks on the unbounded queue.
     */
    public void enqueueMessage(String packageName, String text) {
        queueLock.lock();
        if (queueClosed) {
            queueLock.unlock();
            return;
        }
        queueLock.unlock();
        RocketMessage mRocketMessage = new RocketMessage();
        mRocketMessage.what = RocketMessage.WHAT_APP;
        mRocketMessage.packageName = packageName;
        mRocketMessage.title = text;
        messageQueue.offer(mRocketMessage);
    }

    /**
     * Closes the queue and appends the finish message. With stopImmediately false, icons already
     * queued are still shown first. With true they are discarded; for example, three pending apps
     * are cleared and the finish message comes next.
     */
    public void finish(boolean stopImmediately) {
        queueLock.lock();
        queueClosed = true;
        queueLock.unlock();
        if (stopImmediately) {
            messageQueue.clear();
        }
        NLog.e("RocketLayout", "队列里有%d个元素", messageQueue.size());
        RocketMessage mRocketMessage = new RocketMessage();
        mRocketMessage.what = RocketMessage.WHAT_FINISH;
        messageQueue.offer(mRocketMessage);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        running = false;
        if (null != workerThread) {
            workerThread.interrupt();
        }
        AnimatorUtils.cancel(translateAnimator);
        rocketTop.clearAnimation();
        AnimatorUtils.cancel(closeAnimator);
        AnimatorUtils.cancel(iconAnimator);
    }

    /**
     * Moves the view from offsetY up to translation -3000 px in 500 ms; both the no-flight path of
     * start and the closing sequence use it.
     */
    private ObjectAnimator createReturnAnimator() {
        ObjectAnimator returnAnimator = ObjectAnimator.ofFloat(RocketLayout.this, "translationY", offsetY, -3000);
        returnAnimator.setDuration(500);
        return returnAnimator;
    }

    /**
     * Added after iconView, so FrameLayout draws it above the falling icons, centred at its own
     * size.
     */
    private void addCenterImage() {
        //添加中心图标
        centerImage = new ImageView(getContext());
        centerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        centerImage.setImageResource(R.drawable.q4);
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        centerImage.setLayoutParams(p);
        addView(centerImage);
    }
}
