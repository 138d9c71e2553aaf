/*
 * Shows a vertical list of a header item and four coloured items, and animates each item flying
 * into a slot of the header, one after another. For each flight it snapshots the moving item and
 * the header into bitmaps and hides the real views. onDraw then paints the snapshots, the item's
 * inside a rectangle whose size and position ObjectAnimator drives through the btmHeight,
 * btmWidth, btmX and btmY setters. inflateItems must run before getAnim, because getAnim reads
 * headItem and the items. setupLayout runs on attach and installs a LayoutTransition, so the list
 * re-lays out with animation as items become GONE.
 */
package com.ralrobex.spaceplus.notify.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralsadex.framework.log.NLog;

public class NotifyGuideView extends LinearLayout{
	/**
	 * Background alphas for the four items, from fully opaque 0xff downward; entry i goes to the
	 * (i+1)th item.
	 */
	private static final int[] alphas = new int[]{0xff,0xc3,0x91,0x5f};
	private Paint paint;
	Context context;
	HeadItemView headItem;
	private ItemView itemOne;
	private ItemView itemTwo;
	private ItemView itemThree;
	private ItemView itemFour;
	/**
	 * Size and top-left corner of the moving snapshot drawn in onDraw; written only through the
	 * setBtm setters.
	 */
	private float btmHeight;
	private float btmWidth;
	private float btmX;
	private float btmY;
	private Bitmap animBitmap;
	private Bitmap headItemBitmap;
	/**
	 * True only between the start and end of a flight; gates snapshot drawing in onDraw.
	 */
	private boolean animating = false;

	public NotifyGuideView(Context context) {
		super(context);
		init(context);
	}
	public NotifyGuideView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}

	public NotifyGuideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context){
		this.context = context;
		paint = new Paint();
		// LinearLayout skips onDraw by default; this turns it on so the snapshots get painted.
		setWillNotDraw(false);
	}
	private void setupLayout(){
		final LayoutTransition transition = new LayoutTransition();
		// With no disappearing animator and no delay, an item set to GONE vanishes at once;
		// CHANGE_APPEARING changes are staggered by 300 ms.
		transition.setStartDelay(LayoutTransition.DISAPPEARING, 0);
		transition.setAnimator(LayoutTransition.DISAPPEARING, null);
		transition.setStagger(LayoutTransition.CHANGE_APPEARING, 300);
		transition.addTransitionListener(transitionListener);
		setLayoutTransition(transition);

		// Called from onAttachedToWindow, when the parent has already supplied layout params.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		setOrientation(LinearLayout.VERTICAL);
		setPadding(0, ScreenUtil.dpToPx(context, 14), 0, 0);
	}
	LayoutTransition.TransitionListener transitionListener = new LayoutTransition.TransitionListener() {

		@Override
		public void startTransition(LayoutTransition transition, ViewGroup container,
				View view, int _transitionType) {

		}

		@Override
		public void endTransition(LayoutTransition transition, ViewGroup container,
				View view, int _transitionType) {
		}
	};
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	@Override
	public void removeView(View view) {
		super.removeView(view);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	public void inflateItems(){
		 LayoutInflater inflater = LayoutInflater.from(context);
		 // attachToRoot is false, so each view gets params from this layout without being added;
		 // they are added below in header-first order.
		 headItem = (HeadItemView)inflater.inflate(R.layout.ew, this,false);
		 itemOne = (ItemView)inflater.inflate(R.layout.ey, this, false);
		 itemTwo = (ItemView)inflater.inflate(R.layout.ey, this, false);
		 itemThree = (ItemView)inflater.inflate(R.layout.ey, this, false);
		 itemFour = (ItemView)inflater.inflate(R.layout.ey, this, false);
		 addView(headItem);
		 addView(itemOne);
		 addView(itemTwo);
		 addView(itemThree);
		 addView(itemFour);

		 itemOne.setColorItem(ResourceUtils.getColor2(R.color.ej));
		 itemOne.setBackgroundAlpha(alphas[0]);
		 itemTwo.setColorItem(ResourceUtils.getColor2(R.color.ek));
		 itemTwo.setBackgroundAlpha(alphas[1]);
		 itemThree.setColorItem(ResourceUtils.getColor2(R.color.el));
		 itemThree.setBackgroundAlpha(alphas[2]);
		 itemFour.setColorItem(ResourceUtils.getColor2(R.color.em));
		 itemFour.setBackgroundAlpha(alphas[3]);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setupLayout();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(animating){
			// Draw the captured snapshots while an item moves towards the header
			if (headItemBitmap != null && !headItemBitmap.isRecycled()) {
				canvas.drawBitmap(headItemBitmap, headItem.getX(), headItem.getY(), paint);
			}
			// scaleBitmap recycles its input when it returns a different bitmap, so the result is
			// stored back in animBitmap. Each frame therefore scales the previous frame's bitmap
			// rather than the first capture.
			Bitmap animBitmap1 = scaleBitmap(animBitmap, btmWidth, btmHeight);
			if (animBitmap1 != null && !animBitmap1.isRecycled()) {
				canvas.drawBitmap(animBitmap1, btmX, btmY, paint);
				animBitmap = animBitmap1;
			}
		}
	}
	/**
	 * Each setter is called by name from ObjectAnimator, and logs and redraws only when the value
	 * actually changes.
	 */
	public void setBtmHeight(float height){
		if(btmHeight != height){
			NLog.d("NotifyGuideView", "btmHeight %f", height);
			btmHeight = height;
			invalidate();
		}
	}
	public void setBtmWidth(float width){
		if(btmWidth != width){
			NLog.d("NotifyGuideView", "btmWidth %f", width);
			btmWidth = width;
			invalidate();
		}
	}
	public  void setBtmX(float x){
		if(btmX != x){
			NLog.d("NotifyGuideView", "btmX %f", x);
			btmX = x;
			invalidate();
		}
	}
	public  void setBtmY(float y){
		if(btmY != y){
			NLog.d("NotifyGuideView", "btmY %f", y);
			btmY = y;
			invalidate();
		}
	}
	private void setAnimating(boolean animating) {
		this.animating = animating;
	}

	/**
	 * Owns the bitmap: any previous one is recycled before replacement, and passing null just
	 * releases it.
	 */
	final void setAnimBitmap(Bitmap animBitmap) {
		if (this.animBitmap != null && !this.animBitmap.isRecycled()) {
			this.animBitmap.recycle();
		}
		this.animBitmap = animBitmap;
	}

	final void setHeadItemBitmap(Bitmap headItemBitmap) {
		if (this.headItemBitmap != null && !this.headItemBitmap.isRecycled()) {
			this.headItemBitmap.recycle();
		}
		this.headItemBitmap = headItemBitmap;
	}

	/**
	 * Scales by ratio, e.g. 400x100 to 480x120 gives factors 1.2 and 1.2, with filtering on. If
	 * createBitmap throws, null is returned and origin is still recycled.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
		if (origin == null || origin.isRecycled()) {
			return null;
		}
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
		Bitmap newBM = null;
		try {
			newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
		} catch (Exception e) {
		}
		// createBitmap can hand back origin itself when no scaling is needed, so origin is
		// recycled only when the result is a different bitmap.
		if(origin != null && !origin.equals(newBM) && !origin.isRecycled()){
			origin.recycle();
		}
		return newBM;
	}
	/**
	 * Over 500 ms, moves the snapshot rectangle from 192x45 dp at x 0, y 83.5 dp to targetView's
	 * size and x, with y equal to targetView's y plus 19 dp. targetView's bounds are read when
	 * this is built, so it must already be laid out.
	 */
	private AnimatorSet createItemAnim(final ItemView item,final View targetView){
		AnimatorSet animSet = new AnimatorSet();
		ObjectAnimator transHeightAnim = ObjectAnimator.ofFloat(this, "btmHeight", new float[]{ScreenUtil.dpToPx(context, 45),targetView.getHeight()});
		ObjectAnimator transWidthAnim = ObjectAnimator.ofFloat(this, "btmWidth", new float[]{ScreenUtil.dpToPx(context, 192),targetView.getWidth()});
		ObjectAnimator transXAnim = ObjectAnimator.ofFloat(this, "btmX", new float[]{0,targetView.getX()});
		float x = targetView.getY();
		ObjectAnimator transYAnim = ObjectAnimator.ofFloat(this, "btmY", new float[]{ScreenUtil
				.dpToPx(context, 83.5f),x + ScreenUtil.dpToPx(context, 19)});
		animSet.play(transHeightAnim).with(transWidthAnim).with(transXAnim).with(transYAnim);
		animSet.setDuration(500);

		animSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// Snapshots must be captured while the views are still visible; the item then goes
				// GONE, so the layout transition re-lays out the list.
				setAnimBitmap(captureBitmap(item));
				setHeadItemBitmap(captureBitmap(headItem));
				headItem.setVisibility(View.INVISIBLE);
				setBtmHeight(item.getHeight());
				setBtmWidth(item.getWidth());
				setBtmX(0);
				setBtmY(ScreenUtil.dpToPx(context, 83.5f));
				setAnimating(true);
				item.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Shows the real header again, frees both snapshots and reveals the target slot
				// that the item flew into.
				headItem.setVisibility(View.VISIBLE);
				setAnimBitmap(null);
				setHeadItemBitmap(null);
				setAnimating(false);
				targetView.setVisibility(View.VISIBLE);
			}
		});
		return animSet;
	}
	public Animator getAnim(){
		AnimatorSet animator = new AnimatorSet();
		ObjectAnimator headItemIconAnim = headItem.getIconAnim();
		// The title animation is linked to start with the icon animation. playSequentially then
		// chains after the icon: each of the four flights, each followed by a header flash.
		animator.playTogether(headItemIconAnim,headItem.getTitleAnim());
		animator.playSequentially(headItemIconAnim,createItemAnim(itemOne,headItem.flashView),headItem.getFlashAnim(),
				createItemAnim(itemTwo,headItem.iconBgView),headItem.getFlashAnim(),
				createItemAnim(itemThree,headItem.thirdView),headItem.getFlashAnim(),
				createItemAnim(itemFour,headItem.fourthView),headItem.getFlashAnim()
				);
		return animator;
	}
	/**
	 * Copies the drawing cache into a mutable ARGB_8888 bitmap that the caller owns, so the cache
	 * can be switched off. Returns null when no cache could be built.
	 */
	public static Bitmap captureBitmap(View view) {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		Bitmap temp = view.getDrawingCache();
		if (temp != null) {
			Bitmap bitmap = temp.copy(Bitmap.Config.ARGB_8888, true);
			view.setDrawingCacheEnabled(false);
			return bitmap;
		} else {
			return null;
		}
	}
}
