/*
 * Draws a gradient band under the layout's children, starting at the first child's center and
 * rotated 45 degrees about it. Layout sizes the band to the child's height, extends it maxWidth
 * pixels right of the center, and fills it with a horizontal gradient from startColor to endColor.
 * onDraw then rotates the canvas before painting the band.
 */
package com.ralrobex.spaceplus.main.viewnew;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.StyleableIds;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class SubViewWithShadow extends RelativeLayout {
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	final int angle = 45;

	int centerX;
	int centerY;
	int childHeight;
	int startColor;
	int endColor;
	int maxWidth;

	View child;

	Rect rect = new Rect();
	LinearGradient gradient;

	public SubViewWithShadow(Context context) {
		this(context, null);
	}

	public SubViewWithShadow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewGroups skip onDraw by default; without this the band is never drawn.
		setWillNotDraw(false);

		PaintUtil.applyPaint(paint, 0xffffffff, 1f, Paint.Style.FILL);
		TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.SubViewWithShadow);

		try {
			// Attribute indices 0 to 2 hold the width, start color and end color; the width
			// defaults to 150dp.
			maxWidth = ta.getDimensionPixelOffset(0, ResourceUtils.dpToPx(150));
			startColor = ta.getColor(1, ResourceUtils.getColor2(R.color.lp));
			endColor = ta.getColor(2, ResourceUtils.getColor2(R.color.lo));

		} finally {
			ta.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Only the first inflated child is used; with no child, rect stays empty and nothing
		// visible is drawn.
		if (getChildCount() > 0) {
			child = getChildAt(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (null != child) {
			centerX = (child.getLeft() + child.getRight()) / 2;
			centerY = (child.getTop() + child.getBottom()) / 2;
			childHeight = child.getHeight();
			rect.top = child.getTop();
			rect.bottom = child.getBottom();
			rect.left = centerX;
			rect.right = centerX + maxWidth;

			gradient = new LinearGradient(rect.left, centerY, rect.right, centerY, startColor, endColor, Shader.TileMode.CLAMP);

			Matrix matrix = new Matrix();
			gradient.getLocalMatrix(matrix);

			matrix.setRotate(angle, centerX, centerY);

			paint.setShader(gradient);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();

		// Positive degrees turn clockwise on screen, so the band points down and to the right from
		// the child's center.
		canvas.rotate(angle, centerX, centerY);
		canvas.drawRect(rect, paint);

		canvas.restore();
	}
}
