/*
 * Builds circular reveal animators for views whose parent is a RevealViewGroup. It returns the
 * platform animator on API 21 and above unless the parent's manager reports a custom animator.
 * Otherwise the manager animates its own values, and a listener switches the view's layer type
 * when the requested type differs from the current one.
 */
package com.ralrobex.spaceplus.junk.view.reveal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

import com.ralsadex.mig.commonframework.config.BuildInfo;

public final class ViewAnimationUtils {

	public static Animator createCircularReveal(View view, int centerX,
			int centerY, float startRadius, float endRadius) {
		// Defaults the layer type used during the animation to software.
		return createCircularReveal(view, centerX, centerY, startRadius,
				endRadius, View.LAYER_TYPE_SOFTWARE);
	}

	public static Animator createCircularReveal(View view, int centerX,
			int centerY, float startRadius, float endRadius, int viewLayerTypeTo) {
		// The check runs only in test builds; in other builds a parent that is not a
		// RevealViewGroup makes the cast below throw ClassCastException.
		if (!(view.getParent() instanceof RevealViewGroup) && BuildInfo.isTestBuild()) {
			throw new IllegalArgumentException(
					"Parent must be instance of RevealViewGroup");
		}
		RevealViewGroup revealViewGroup = (RevealViewGroup) view.getParent();
		ViewRevealManager revealManager = revealViewGroup.getViewRevealManager();
		if (!revealManager.hasCustomerRevealAnimator() && Build.VERSION.SDK_INT >= 21) {
			return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
		} else {
			ViewRevealManager.RevealValues values = new ViewRevealManager.RevealValues(view, centerX, centerY, startRadius, endRadius);
			final ObjectAnimator animator = revealManager.createAnimator(values);
			// The listener is only attached when the requested layer type differs from the view's
			// current type, for example software requested while the view is in hardware.
			if (viewLayerTypeTo != view.getLayerType()) {
				animator.addListener(new ViewRevealManager.ChangeViewLayerTypeAdapter(values, viewLayerTypeTo));
			}
			return animator;
		}
	}

}
