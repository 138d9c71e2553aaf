package com.ralrobex.spaceplus.notify.guide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

/**
 * The head of the guide: the cleaner's icon and title. The four notifications of the guide fly
 * into it one after the other, each showing one of its marks (flash, icon circle, third and fourth
 * bar) when it lands.
 */
public class HeadItemView extends RelativeLayout {

	ImageView iconView;
	TextView titleView;
	View flashView;
	View iconBgView;
	View thirdView;
	View fourthView;

	public HeadItemView(Context context) {
		super(context);
	}

	public HeadItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Set only when inflated from XML; a HeadItemView built in code keeps these null and its
		// animators fail.
		iconView = (ImageView) findViewById(R.id.notify_head_icon);
		titleView = (TextView) findViewById(R.id.notify_head_title);
		flashView = findViewById(R.id.notify_head_flash);
		iconBgView = findViewById(R.id.notify_head_icon_bg);
		thirdView = findViewById(R.id.notify_head_third);
		fourthView = findViewById(R.id.notify_head_fourth);
	}

	/**
	 * The icon grows from nothing.
	 */
	public ObjectAnimator getIconAnim() {
		// Each call builds a new animator, which scales the icon from 0 about its pivot.
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(iconView,
				PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
				PropertyValuesHolder.ofFloat("scaleY", 0f, 1f));
		anim.setDuration(400);
		return anim;
	}

	/**
	 * The title fades in.
	 */
	public Animator getTitleAnim() {
		// A new animator on each call. Alpha is set only once it runs, so the title shows until
		// then.
		ObjectAnimator anim = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f);
		anim.setDuration(400);
		return anim;
	}

	/**
	 * The icon blinks once; a new animator on each call, as the guide plays one after each item.
	 */
	public Animator getFlashAnim() {
		// The blink ends at full alpha, so repeated blinks always leave the icon opaque.
		ObjectAnimator anim = ObjectAnimator.ofFloat(iconView, "alpha", 1f, 0.3f, 1f);
		anim.setDuration(300);
		return anim;
	}
}
