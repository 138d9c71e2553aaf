/*
 * Plays a junk-clean animation in which junk-item icons fly along curved paths into a spinning
 * black hole at the center. The hole then shrinks away and a completion view is attached. Icons
 * are either copies of existing ImageViews or built from a queue of junk items, and each time the
 * icon set finishes it is refilled from that queue and replayed. The end animation runs once,
 * whichever comes first: a fixed timeout after the clean starts, or cleanEnd's background wait on
 * a two-count latch. Fill the queue before setViewList(int), which creates no more icons than it
 * holds.
 */
package com.ralrobex.spaceplus.junk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.view.complete.CompleteMarker;
import com.ralrobex.spaceplus.base.view.complete.CompleteViewNew;
import com.ralrobex.spaceplus.base.view.complete.RecommendListener;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.view.reveal.ViewAnimationUtils;
import com.ralrobex.spaceplus.main.view.AnimatorUtils;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

public class CleanAnimaFlameView extends FrameLayout {

	private static final String TAG = CleanAnimaFlameView.class.getSimpleName();
	/**
	 * Fallback delay in milliseconds from the start of the clean run to the end animation, so the
	 * end still plays if the latch is never released; with the 200 ms start delay it fires about
	 * 1800 ms after startCleanAnimation.
	 */
	private static final long CLEAN_TIME_OUT = 1600;


	BlackHoleView mblackHoleView;

	private FrameLayout mLytImageview;
	Animation mRotateAnimation;

	int mCurrentColor;
	int mCleanbackcolor;

	private long scaleTime = 200;
	boolean isAniming = false;

	private AnimatorSet mCleanAnimSet = new AnimatorSet();
	List<ImageView> mViewList = new ArrayList<ImageView>();
	/**
	 * Counted down once by the first finished icon pass (or at once when there are no icons) and
	 * once by onJunkRevealAnimationEnd; cleanEnd waits for both.
	 */
	CountDownLatch mAnimLatch = new CountDownLatch(2);
	/**
	 * Junk items waiting to supply icon images; setViewList(int) and each replay in reSetImage
	 * take items from its head.
	 */
	private Queue<JunkChildItem> mJunkChildTypeQueue = new LinkedBlockingQueue<JunkChildItem>();
	/**
	 * Set after the first icon pass ends, so later passes of the looping set do not count the
	 * latch down again.
	 */
	boolean isFindQueue = false;
	long mCleanTime = 1000;
	/**
	 * Ensures only the first of the timeout path and the latch path runs the end animation; both
	 * check and set it inside runnables posted to the UI thread.
	 */
	volatile boolean isFinishEnd = false;
	Thread mWaitAnimEndThread;
	AnimEndCallback mComplishCb;

	CompleteViewNew mCompleteView;
	TextView prompt;

	RecommendListener IDataReport;

	private View mSizeLayout;
	Context mContext;
	private ScaleAnimation mScaleAnimation;

	/**
	 * Fixed left offset, 16 dp in pixels, used as the x of every icon start slot.
	 */
	private int mRwidth;


	public CleanAnimaFlameView(Context context) {
		this(context, null);
	}

	public CleanAnimaFlameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View mView = LayoutInflater.from(context).inflate(R.layout.bv, this);
		mblackHoleView = (BlackHoleView) mView.findViewById(R.id.l6);
		mLytImageview = (FrameLayout)mView.findViewById(R.id.l7);
		mCompleteView =(CompleteViewNew)mView.findViewById(R.id.l5);
		mblackHoleView.setVisibility(GONE);
		mCleanbackcolor = Color.TRANSPARENT;
		mRwidth = ScreenUtil.dpToPx(mContext, 16);
		initAnim(context);
	}

	private void initAnim(Context context) {
		mRotateAnimation = AnimationUtils.loadAnimation(context,R.anim.a1);
		LinearInterpolator lin = new LinearInterpolator();
		mRotateAnimation.setInterpolator(lin);
		// Shrinks the black hole from full size to nothing about its own center in scaleTime (200
		// ms); applyCleanEndAnim plays it as the exit.
		mScaleAnimation = new ScaleAnimation(1, 0f, 1, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mScaleAnimation.setDuration(scaleTime);
	}

	public void startCleanAnimation(final int duration){
		// Runs 200 ms later on the UI thread, so touches are blocked only from then on.
		this.postDelayed(new Runnable() {
			@Override
			public void run() {
				isAniming = true;
				mCleanTime = duration;
				if (mViewList != null && mViewList.size()>0) {
					startIconAnimations(true);
				} else {
					// With no icons there is no pass to end, so the icon half of the latch is
					// released here.
					mAnimLatch.countDown();
				}
				mblackHoleView.setVisibility(VISIBLE);
				setBackgroundColor(mCleanbackcolor);
				if( mRotateAnimation!=null)
				mblackHoleView.startAnimation(mRotateAnimation);
				cleanAnimationSet(CLEAN_TIME_OUT);
			}
		}, 200);
	}

	final void cleanAnimationSet(long timeout) {
		this.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishEnd) {
					isFinishEnd = true;
					applyCleanEndAnim();
				}
			}
		}, timeout);
	}

	final void startIconAnimations(final boolean isSync) {
		// A fresh set is built on each pass because the end listener calls back in here to loop;
		// the isSync argument is not read.
		mCleanAnimSet = new AnimatorSet();
		List<Animator> animators = new ArrayList<Animator>();

		if (mViewList != null && mViewList.size()>0) {
			int i=1;
			for (final View view : mViewList) {
				ValueAnimator ani = getTranslationAni(view,i);
				long time = 50;
				// Staggers the start: the first icon begins 50 ms in and the third at 150 ms, so
				// the icons leave one after another.
				ani.setStartDelay(i * time);
				animators.add(ani);
				i++;
			}
			mCleanAnimSet.playTogether(animators);
			// A duration set on the AnimatorSet overrides each child's duration, so every icon
			// flies for mCleanTime ms after its delay.
			mCleanAnimSet.setDuration(mCleanTime);
			mCleanAnimSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);

					// Also runs when applyCleanEndAnim cancels the set. By then mViewList is
					// empty, so reSetImage does nothing and the recursive call starts no new set,
					// which ends the loop.
					reSetImage();
					startIconAnimations(false);
					if (!isFindQueue) {
						mAnimLatch.countDown();
						isFindQueue = true;
					}
				}
			});
			mCleanAnimSet.start();
		}
	}

	/**
	 * Moves each icon back to its start slot and loads the next queued item's image into it. When
	 * the queue runs dry the loop stops: the icon that found no item is moved but keeps its old
	 * image, and the icons after it are not moved.
	 */
	final void reSetImage() {
		int i = 0;
		for (final ImageView view : mViewList) {
			PointF point = getRandomXY(i);
			view.setX(point.x);
			view.setY(point.y);
			final JunkChildItem typeItem = mJunkChildTypeQueue.poll();
			if (null == typeItem) {
				break;
			}
			getAppImage(typeItem, view);
			i ++;
		}
	}

	/**
	 * Picks an image source in order: first the item's APK model (by file path when its type is 4,
	 * otherwise by package name, with different last flags), then a resource id, then the package
	 * name. If none is present, the view keeps its current image.
	 */
	private void getAppImage(final JunkChildItem typeItem, final ImageView view) {

		final APKModel rt = typeItem.junkInfo.getApkModel();
		if (rt != null) {
			if (rt.type == 4) {
				ImageLoader.getInstance().displayDefault(view, rt.getPath(), false);
			} else {
				ImageLoader.getInstance().displayDefault(view, rt.getPackageName(), true);
			}
		} else if (typeItem.iconRes != 0) {
			view.setImageResource(typeItem.iconRes);
		} else if(!TextUtils.isEmpty(typeItem.packageName)){
			ImageLoader.getInstance().displayDefault(view,typeItem.packageName, true);
		}

	}

	public void onJunkRevealAnimationEnd() {
		mAnimLatch.countDown();
		NLog.e(TAG, "onJunkRevealAnimationEnd");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Consumes every touch while isAniming, so nothing inside this view reacts during the
		// clean.
		if (isAniming) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Clearing mViewList must come before cancelling mCleanAnimSet, because cancel delivers
	 * onAnimationEnd to the looping listener, which would otherwise refill and restart the icons.
	 */
	final void applyCleanEndAnim() {
		mLytImageview.removeAllViews();
		mLytImageview.setVisibility(View.GONE);
		removeViewList();

		mRotateAnimation.cancel();
		mblackHoleView.clearAnimation();
		mCleanAnimSet.cancel();
		mCurrentColor = ResourceUtils.getColor2(R.color.i7);
		setBackgroundColor(mCurrentColor);
		mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mblackHoleView.setVisibility(GONE);
				isAniming = false;
				mCompleteView.setIDataReport(IDataReport);
				// Requires the context to be a BaseActivity; any other context fails this cast.
				mCompleteView.attachFragment(((BaseActivity)mContext).getSupportFragmentManager());
				if (mComplishCb != null){
					mComplishCb.onFinish();
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		mblackHoleView.startAnimation(mScaleAnimation);
	}

	public void setIDataReport(RecommendListener report){
		this.IDataReport = report;
	}

	public void setComplishCallback(AnimEndCallback callback) {
		this.mComplishCb = callback;
	}

	/**
	 * Waits on a background thread until the icon and reveal animations are done,
	 * then plays the clean end animation on the UI thread.
	 */
	public void cleanEnd() {
		// Each call starts a new thread, and only the latest one is kept for interruption in
		// onDetachedFromWindow. An interrupt makes await throw, so nothing is posted.
		mWaitAnimEndThread = new Thread() {
			@Override
			public void run() {
				try {
					mAnimLatch.await();
					// Hands the work back to the UI thread, where isFinishEnd is checked against
					// the timeout path.
					post(new Runnable() {
						@Override
						public void run() {
							if (!isFinishEnd) {
								isFinishEnd = true;
								applyCleanEndAnim();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mWaitAnimEndThread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		NLog.e(TAG, "onDetachedFromWindow");
		if (mWaitAnimEndThread != null) {
			mWaitAnimEndThread.interrupt();
		}
		// Reveal animators are cancelled and dropped, and isDetached stops revealView from
		// starting new ones.
		for (Animator animator : mRevealAnimators) {
			AnimatorUtils.cancel(animator);
		}
		mRevealAnimators.clear();
		mblackHoleView.clearAnimation();
		isDetached = true;
	}
	/**
	 * 动画效果显示view内容
	 */
	private void revealView(final View view) {
		try {
			// The circle's center is the view's bottom-left corner in parent coordinates, and its
			// end radius is the view's diagonal; for example, 30 x 40 px gives 50.
			int centerX = (int) (view.getX());
			int centerY = (int) (view.getY() + view.getHeight());
			int startRadius = 0;
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			float endRadius = (float) Math.sqrt(width * width + height * height);
			if (!isDetached) {
				Animator anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
				anim.setInterpolator(new LinearInterpolator());
				anim.setDuration(500);
				anim.start();
				mRevealAnimators.add(anim);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set on detach and never reset.
	 */
	private volatile boolean isDetached = false;

	private List<Animator> mRevealAnimators = new ArrayList<Animator>();

	/**
	 * 设置图标动画
	 */
	public void setViewList(List<ImageView> list) {

		// Each source image is copied into a same-size ImageView placed at the source's on-screen
		// position, with its drawable as background. The source is hidden so only the copy is seen
		// moving.
		mLytImageview.removeAllViews();
		for (View view : list) {

			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int w = view.getWidth();
			int h = view.getHeight();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);

			ImageView imageView = new ImageView(mContext);
			imageView.setX(location[0]);
			imageView.setY(location[1]);
			imageView.setLayoutParams(params);
			imageView.setBackgroundDrawable(((ImageView) view).getDrawable());
			mLytImageview.addView(imageView);

			mViewList.add(imageView);
			view.setVisibility(INVISIBLE);
		}
	}

	/**
	 * 清空图标
	 */
	public void removeViewList(){

		if (mViewList != null && mViewList.size()>0) {
			mViewList.clear();
		}
	}

	private ValueAnimator getTranslationAni(final View view,int i) {

		// Gives each icon its own curve: with 3 icons, icon 1 gets 1/4 and icon 3 gets 3/4.
		final float mRate = (float)i / (mViewList.size()+1);
		float toX = view.getX();
		float toY = view.getY();
		int w = view.getLayoutParams().width / 2;
		int h = view.getLayoutParams().height / 2;
		// The target is the container center minus half the icon's layout size, so the icon's
		// center lands on the container center; this needs layout params holding a real pixel
		// size.
		ValueAnimator translationAnimator =  ValueAnimator.ofObject(new BezierEvaluator(mRate), new PointF(toX, toY),
				new PointF(getWidth()/2-w,getHeight()/2-h));
		translationAnimator.setInterpolator(new AccelerateInterpolator());
		translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointF point = (PointF) animation.getAnimatedValue();
				float rate = animation.getAnimatedFraction();
				view.setX(point.x);
				view.setY(point.y);
				// Along the path the icon shrinks to zero and turns one full rotation.
				view.setScaleX(1- rate);
				view.setScaleY(1- rate);
				view.setRotation(rate * 360);
			}
		});
		return translationAnimator;
	}

	public void clearJunkChildTypeQueue() {
		mJunkChildTypeQueue.clear();
	}

	public void setJunkChildTypeList(List<JunkChildItem> typeList) {

		// Appends items; a null or empty list changes nothing, and nothing is cleared first.
		if (typeList != null && typeList.size() > 0) {
			for (JunkChildItem item : typeList) {
				mJunkChildTypeQueue.offer(item);
			}
		}
	}

	public void setViewList(int num) {

		if (mViewList == null){
			mViewList = new ArrayList<ImageView>();
		}
		mLytImageview.removeAllViews();

		int w = ScreenUtil.dpToPx(mContext, 32);
		int size = mJunkChildTypeQueue.size();

		// Caps the icon count at the queue size (num 5 with 3 queued gives 3), so each poll below
		// finds an item. New icons are appended to mViewList without clearing it.
		if (num > size) {
			num = size;
		}

		for (int i = 0; i < num; i++) {
			ImageView imageView = new ImageView(mContext);
			LayoutParams params = new LayoutParams(w, w);
			imageView.setLayoutParams(params);
			PointF point = getRandomXY(i);
			imageView.setX(point.x);
			imageView.setY(point.y);
			getAppImage(mJunkChildTypeQueue.poll(), imageView);
			mLytImageview.addView(imageView);
			mViewList.add(imageView);
		}
	}

	private PointF getRandomXY(int i) {
		PointF point = new PointF();
		// Not random: slot i sits at x = 16 dp and y = 150 + 60*i dp, so slot 2 is at y = 270 dp.
		float y = ScreenUtil.dpToPx(mContext, 150) + ScreenUtil.dpToPx(mContext, 60) * i;
		point.x = mRwidth;
		point.y = y;
		return point;
	}

	public interface AnimEndCallback {
		void onFinish();
	}

	/**
	 * Yields a spiral into the end point rather than a Bezier curve. The same PointF is returned
	 * on every call, so the caller must read it before the next evaluation.
	 */
	class BezierEvaluator implements TypeEvaluator<PointF> {

		float ratevalue = 1.0f;
		PointF point2 = new PointF();

		public BezierEvaluator(float ratevalue) {
			this.ratevalue = ratevalue;
		}

		@Override
		public PointF evaluate(float time, PointF startValue, PointF endValue) {

			double constant = Math.abs(endValue.x - startValue.x);
			double constanty = Math.abs(endValue.y - startValue.y);
			// The offset from the end has length d*(1 - t), where d is the start-to-end distance,
			// and angle pi*2(1 - ratevalue)*t. At t = 0 the point is d to the left of the end, not
			// necessarily at the start; at t = 1 it is the end. With ratevalue 0.25 and t = 0.5
			// the angle is 0.75 pi, giving roughly end.x + 0.35d and end.y - 0.35d.
			constant = Math.sqrt(constant*constant + constanty*constanty) * (1.0f - time);
			float rate = 2*(1.0f - ratevalue);
			point2.x = (float) (startValue.x + (endValue.x - startValue.x)  - Math.cos((float) Math.PI*rate*time) * constant);
			point2.y = (float) (startValue.y + (endValue.y - startValue.y)  - constant * Math.sin(rate*(float) Math.PI*time));
			return point2;
		}
	}

	/**
	 * This setter and the ones below only forward to mCompleteView; this view stores none of the
	 * values.
	 */
	public void setmCleanCallback(Animator.AnimatorListener mCleanCallback){

		mCompleteView.setmCleanCallback(mCleanCallback);
	}

	public void setmCleanedUnit(String cleanUnit) {

		mCompleteView.setmCleanedUnit(cleanUnit);
	}

	public void setmCleanedValue(String cleanValue) {

		mCompleteView.setmCleanedValue(cleanValue);
	}

	public void setRomValue(String rom) {

		mCompleteView.setRomValue(rom);
	}

	public void setRomUnit(String unit) {

		mCompleteView.setRomUnit(unit);
	}

	public void setRamValue(String ram) {

		mCompleteView.setRamValue(ram);
	}

	public void setRamUnit(String unit){

		mCompleteView.setRamUnit(unit);
	}

	public void setmCommands(ArrayList<RecommendDisplayBean> mCommands) {

		mCompleteView.setmCommands(mCommands);
	}

	public void setOnButtonClickListener(CompleteMarker mMarker){

		mCompleteView.setOnButtonClickListener(mMarker);
	}
}
