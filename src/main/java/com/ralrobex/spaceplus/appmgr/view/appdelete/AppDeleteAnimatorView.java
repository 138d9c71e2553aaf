/*
 * Plays the app-removal animation: a background bar grows across the view, then each deleted
 * package's icon drops while its pixels burst into particles. Package names reported through
 * markDeleted pass through the AnimaQueue, whose loop thread hands them to the main thread one at
 * a time. Each handler calls release() when its animation ends or is skipped, which lets the next
 * one run. finishDelete queues the end marker, and once the queue drains onAllFinished sets
 * allDeleted and notifies the DeleteCallback. Detaching from the window stops the queue and drops
 * the callback.
 */
package com.ralrobex.spaceplus.appmgr.view.appdelete;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.List;

public class AppDeleteAnimatorView extends FrameLayout {
    static final String TAG = AppDeleteAnimatorView.class.getSimpleName();
    ExplodView explodView;
	/**
	 * 应用图标
	 */
	ImageView iconView;
    View container;
    ValueAnimator introAnimator;
    AnimatorSet animatorSet;
    /**
     * Distance in pixels the icon moves down, read from the same dimension as bgTop.
     */
    int iconTravel;
    /**
     * Share of iconTravel covered before the explosion starts; see onItemReady for how it splits
     * the 1500 ms.
     */
    float iconBottomRatio;
    /**
     * Intro progress from 0 to 1, used by onDraw to widen the background bar.
     */
    float fraction;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * 消息队列
	 */
	AnimaQueue queue = new AnimaMessageQueue();
    ColorDrawable background = new ColorDrawable(ResourceUtils.getColor2(R.color.m8));
	/**
	 * 是否已经删除所有应用
	 */
	volatile boolean allDeleted = false;
    private int baseOffset;
    private int bgTop;
    private int bgWidth;
    DeleteCallback callback;
    private List<String> deletedPackages =new ArrayList<>();
    private volatile boolean finished = false;


	public AppDeleteAnimatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.fg, this);
        baseOffset = ResourceUtils.getDimensionPixelOffset2(R.dimen.g7);
        bgTop = ResourceUtils.getDimensionPixelOffset2(R.dimen.g8);
        bgWidth= ResourceUtils.getDimensionPixelOffset2(R.dimen.g_);
        bgHeight= ResourceUtils.getDimensionPixelOffset2(R.dimen.g9);
	}
    private int bgHeight;

	public AppDeleteAnimatorView(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        setWillNotDraw(false);
        explodView = (ExplodView) findViewById(R.id.we);
		iconView = (ImageView) findViewById(R.id.j5);
        container = findViewById(R.id.wd);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        iconTravel = ResourceUtils.getDimensionPixelOffset2(R.dimen.g8);
        // Example: a bottom margin of 30 px with an iconTravel of 120 px gives 0.25.
        iconBottomRatio = (float) (layoutParams).bottomMargin/iconTravel;
        introAnimator = ValueAnimator.ofFloat(0, 1);
        introAnimator.setStartDelay(200);
        introAnimator.setDuration(1000);
        introAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
                invalidate();
            }
        });

        introAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The queue loop starts only once the intro finishes, so pending icons play after
                // the bar is full.
                animateNextIcon();
            }
        });

        introAnimator.start();
	}

	final void animateNextIcon() {
		queue.start(new AnimaListener() {

			@Override
			public void onItemReady(Object data) {
				// Null and empty items are skipped but still release the queue, since the loop
				// thread waits on each item until release() is called.
				String item = data == null ? "" : (String) data;
				if (!TextUtils.isEmpty(item)) {
					try {
                        Drawable drawable = ImageLoader.getInstance().loadDrawable(item);
						iconView.setImageDrawable(drawable);

                        // animate here
                        if (drawable != null&&drawable instanceof BitmapDrawable) {

                            final ValueAnimator animator = ValueAnimator.ofInt(0, iconTravel);
                            animator.setDuration(1500);
                            // The explosion fills the part of the 1500 ms left after the icon has
                            // covered iconBottomRatio of its travel. With a ratio of 0.25 it waits
                            // 375 ms and runs for 1125 ms, so both animations end together.
                            long duration = (long) ((1 - iconBottomRatio) * 1500);
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            // This only builds the particles and the explosion animator; the
                            // AnimatorSet below starts it.
                            explodView.startExplosion(bitmap, duration);

                            animatorSet = new AnimatorSet();
                            if (explodView.getAnimator() != null){
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        setIconTransitionY(animation);
                                    }
                                });
                                explodView.getAnimator().setStartDelay((long) (1500*iconBottomRatio));
                                animatorSet.playTogether(animator,explodView.getAnimator());
                                animatorSet.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // Clears the icon and resets its top margin to 0 before
                                        // releasing, so the next icon starts from the top.
                                        iconView.setImageDrawable(null);
                                        setIconTransitionY(null);
                                        queue.release();
                                    }
                                });
                                animatorSet.start();
                            }else {
                                queue.release();
                            }
                        }else {
                            // Drawables that are not bitmaps cannot be exploded, so they are
                            // released at once without animation.
                            queue.release();
                        }
					} catch (Exception e) {
						// Any failure still releases; otherwise the loop thread would stay blocked
						// on its latch.
						queue.release();
					}

				} else {
					queue.release();
				}

			}

			@Override
			public void onAllFinished() {
				// Runs on the main thread, posted by the loop thread after the finish marker.
				Log.e(TAG, "所有销毁动画执行完毕");

                synchronized (AppDeleteAnimatorView.this){
                    allDeleted = true;
                }
				if (callback != null){
                    callback.onAllDeleted();
                }
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        // The bar is centred and grows from its left edge. With a width of 1080 and a bgWidth of
        // 600, left is 240, and at fraction 0.5 the right edge is 540.
        int left = (getWidth()-bgWidth)/2;
        background.setBounds(left,bgTop,(int) (left+bgWidth*fraction),bgTop+bgHeight);
        background.draw(canvas);
	}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping ends the loop thread and nulls the queue's listener, and clearing callback
        // keeps onAllDeleted from firing after detach.
        queue.stop();
        callback = null;
        com.ralrobex.spaceplus.main.view.AnimatorUtils.cancel(animatorSet);
    }

    public void markDeleted(String item){
        // Repeated reports of the same package are ignored, so each icon is animated once.
        if (!deletedPackages.contains(item)){
            deletedPackages.add(item);
            NLog.e(TAG,"删除一个应用成功,%s",item);
            queue.enqueue(item);
        }
	}


    public void finishDelete(){
        NLog.e(TAG,"删除应用完成");
        synchronized (this){
            finished = true;
        }
        // After this the queue drops further markDeleted items, and the final callback follows the
        // last queued icon.
        queue.finish();
    }

    final void setIconTransitionY(ValueAnimator animation){
        // A null animation resets the margin to 0; otherwise the Integer from the ofInt animator
        // is the current drop distance.
        int y = animation !=null?(Integer) animation.getAnimatedValue():0;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        params.topMargin = y;
        iconView.setLayoutParams(params);
    }

    public void setCallback(DeleteCallback callback) {
        this.callback = callback;
    }
}
