/*
 * Abstract base for the dashboard's states, whose hooks handle events for the HomeDashViewNew
 * host. Each state owns its own Paint, Matrix and SweepGradient, while the main-thread handler is
 * shared by all states. A static RangeMap splits values into three bands (0-25, 26-99 and 100),
 * each with its own ColorRange. getGradientPaint turns a value's band into a rotated sweep
 * gradient on the state's paint.
 */
package com.ralrobex.spaceplus.main.viewnew.state;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Looper;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.viewnew.ColorRange;
import com.ralrobex.spaceplus.main.viewnew.HomeDashViewNew;
import com.ralrobex.spaceplus.main.viewnew.PaintUtil;
import com.ralrobex.spaceplus.main.viewnew.RangeMap;
import com.ralrobex.spaceplus.util.ResourceUtils;

/**
 * Base state of the dashboard view: reacts to the host's events and supplies
 * the sweep-gradient paint whose colors depend on the current value.
 */

public abstract class BaseState {
	protected HomeDashViewNew host;
	protected static Handler mainHandler = new Handler(Looper.getMainLooper());
	protected Matrix matrix = new Matrix();
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected SweepGradient gradient;

	static RangeMap<ColorRange> colorRanges = new RangeMap<ColorRange>();
	int[] gradientColors = new int[3];
	float[] gradientPositions = new float[]{0f, 1f, 1f};

	int lastValue = -1;

	static {
		colorRanges.newRange().setMin(0).setMax(25).setValue(new ColorRange(ResourceUtils.getColor2(R.color.g4), ResourceUtils.getColor2(R.color.g2))).commit();
		colorRanges.newRange().setMin(26).setMax(99).setValue(new ColorRange(ResourceUtils.getColor2(R.color.g3), ResourceUtils.getColor2(R.color.g1))).commit();
		colorRanges.newRange().setMin(100).setMax(100).setValue(new ColorRange(ResourceUtils.getColor2(R.color.g3), ResourceUtils.getColor2(R.color.g1))).commit();
	}

	/**
	 * Reuses this state's single Paint, so a shader set by getGradientPaint stays attached;
	 * applyPaint does not clear it.
	 */
	public Paint resetPaint(int color, int size, Paint.Style style) {
		PaintUtil.applyPaint(paint, color, size, style);

		return paint;
	}

	/**
	 * True when both values fall in the same band, e.g. 30 and 80 but not 20 and 80; 99 and 100
	 * differ because each band has its own ColorRange object.
	 */
	public static boolean inColorRange(int value, int targetRange) {
		return colorRanges.sameValueAt(targetRange, value);
	}


	public Paint getGradientPaint(float centerX, float centerY, int value, int angle) {
		if (lastValue == value) {
			return paint;
		}
		// value must lie in 0..100; outside that, range is null and the next line fails.
		ColorRange range = colorRanges.valueAt(value);

		// Colors run start, end, then back to start: the sweep reaches endColor at 90% of the
		// circle (50% at value 100) and returns to startColor by the end.
		gradientColors[0] = range.startColor;
		gradientColors[1] = range.endColor;
		gradientColors[2] = range.startColor;
		if (value == 100) {
			gradientPositions[1] = 0.5f;
		} else {
			gradientPositions[1] = 0.9f;
		}

		gradient = new SweepGradient(centerX, centerY, gradientColors, gradientPositions);
		updateGradient(centerX, centerY, angle);

		return paint;
	}

	protected void updateGradient(float centerX, float centerY, int angle) {
		gradient.getLocalMatrix(matrix);

		// setRotate overwrites the copied matrix, so the rotation is absolute, not added to
		// earlier ones.
		matrix.setRotate(angle, centerX, centerY);
		gradient.setLocalMatrix(matrix);
		paint.setShader(gradient);
	}

	public BaseState(HomeDashViewNew view) {
		this.host = view;
	}

	public abstract void onValue(int value);

	public abstract void onStart();

	public abstract void onSchedule();

	public abstract void onComplete();

	public abstract void onRefresh();

	public abstract void onFinish();

	public abstract void onEnter();

	public abstract void onStateChanged(BaseState newState);

	public abstract void onReset();

	public abstract void onTickerValue(int value);
}
