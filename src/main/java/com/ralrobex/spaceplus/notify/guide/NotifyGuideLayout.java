/*
 * Hosts a guide view, a lighting view and a button, looked up by id once inflation finishes, and
 * chains their animations into one set. getGuideAnim builds that set lazily: the button widens to
 * 1.2 times and back, then the guide view's animation plays, then the lighting animation, then the
 * button pulses without end. A tap on the button cancels a started set before calling the
 * registered listener, and detaching from the window also cancels it and drops the listener.
 * inflateItems and getGuideAnim rely on guideView, which is assigned only in onFinishInflate, so
 * they must be called after inflation.
 */
package com.ralrobex.spaceplus.notify.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.apps.go.clean.boost.master.R;

public class NotifyGuideLayout extends RelativeLayout {
	private LightingView lightingView;
	private NotifyGuideView guideView;
	Button button;
	AnimatorSet guideAnim;
	GuideClickListener clickListener;
	
	public NotifyGuideLayout(Context context) {
		super(context);
	}

	public NotifyGuideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyGuideLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Valid only after onFinishInflate has assigned guideView.
	 */
	public void inflateItems(){
		guideView.inflateItems();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		guideView = (NotifyGuideView)findViewById(R.id.uw);
		lightingView = (LightingView)findViewById(R.id.uv);
		button = (Button)findViewById(R.id.ux);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (guideAnim != null && guideAnim.isStarted()) {
					guideAnim.cancel();
				}
				if (clickListener != null) {
					clickListener.onGuideClick();
				}
			}
		});
	}
	/**
	 * Animates the button's layout width from its current width to 1.2 times it over 500 ms, e.g.
	 * 200 px to 240 px. The width is read at call time, so the button must already be laid out.
	 * Each caller gets its own clone to configure separately.
	 */
	private Animator getButtonAnim(){
		int btmWidth = button.getWidth();
		ValueAnimator btnAnim = ObjectAnimator.ofInt(new int[]{btmWidth,(int)(btmWidth * 1.2)});
		btnAnim.setDuration(500);
		btnAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams params = button.getLayoutParams();
				params.width = (Integer)animation.getAnimatedValue();
				button.setLayoutParams(params);
			}
		});
		return btnAnim.clone();
	}
	public Animator getGuideAnim(){
		// Built once. Later calls return the same set, so the widths read by getButtonAnim are
		// fixed at the first call.
		if(guideAnim == null){
			guideAnim = new AnimatorSet();
			ValueAnimator firstBtnAnim = (ValueAnimator)getButtonAnim();
			// REVERSE with one repeat widens and then shrinks back once, 1000 ms in all.
			firstBtnAnim.setRepeatMode(ValueAnimator.REVERSE);
			firstBtnAnim.setRepeatCount(1);
			ValueAnimator secondBtnAnim = (ValueAnimator)getButtonAnim();
			secondBtnAnim.setRepeatMode(ValueAnimator.REVERSE);
			// The last step repeats forever, so the set never ends on its own and only cancel
			// stops it.
			secondBtnAnim.setRepeatCount(ValueAnimator.INFINITE);
			guideAnim.playSequentially(firstBtnAnim,guideView.getAnim(),lightingView.getLightAnim(),secondBtnAnim);
		}
		return guideAnim;
	}
	public void setOnButtonClickListener(GuideClickListener clickListener){
		this.clickListener = clickListener;
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling here stops the endless pulse once the view leaves the window.
		if (guideAnim != null && guideAnim.isStarted()) {
			guideAnim.cancel();
		}
		if(clickListener != null){
			clickListener = null;
		}
	}
}
