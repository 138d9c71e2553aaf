/*
 * Draws a single run of text as a Drawable, taking its initial size, typeface, style and colour
 * from the theme's textAppearance. Setters change the shared TextPaint and rebuild a StaticLayout
 * sized to the text, whose size becomes the intrinsic size until the host sets bounds. State
 * changes pick the paint colour from the current ColorStateList. When a path is set, draw renders
 * the text along it instead of through the layout.
 */
package com.ralrobex.spaceplus.appmgr.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

// Drawable that draws a text, styled from the theme's text appearance
public class TextDrawable extends Drawable {
	private CharSequence text;
	private TextPaint paint;
	private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
	private StaticLayout layout;
	private Path textPath;
	private Rect bounds;
	private Resources resources;
	private ColorStateList textColors;

	/**
	 * The theme lookup has two steps: this attribute yields an appearance style, then textAttrs
	 * are read from that style.
	 */
	private static final int[] appearanceAttrs = new int[] { android.R.attr.textAppearance };
	/**
	 * This order fixes the indices handled in the constructor's switch: 0 size, 1 typeface, 2
	 * style, 3 colour.
	 */
	private static final int[] textAttrs = new int[] { android.R.attr.textSize, android.R.attr.typeface,
			android.R.attr.textStyle, android.R.attr.textColor };

	@SuppressWarnings("deprecation") public TextDrawable(Context context) {
		this.text = "";
		resources = context.getResources();
		bounds = new Rect();
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.density = resources.getDisplayMetrics().density;
		paint.setDither(true);

		int textSize = 15;
		int typefaceIndex = -1;
		int styleIndex = -1;
		ColorStateList textColors = null;

		TypedArray appearanceArray = context.getTheme().obtainStyledAttributes(appearanceAttrs);
		// -1 means the theme has no textAppearance, so the second lookup is skipped and every
		// fallback stays.
		int appearanceId = appearanceArray.getResourceId(0, -1);
		appearanceArray.recycle();
		if (appearanceId != -1) {
			appearanceArray = context.obtainStyledAttributes(appearanceId, textAttrs);
		} else {
			appearanceArray = null;
		}
		if (appearanceArray != null) {
			int count = appearanceArray.getIndexCount();
			for (int i = 0; i < count; i++) {
				int index = appearanceArray.getIndex(i);

				switch (index) {
					case 0:
						textSize = appearanceArray.getDimensionPixelSize(index, textSize);
						break;
					case 1:
						typefaceIndex = appearanceArray.getInt(index, typefaceIndex);
						break;
					case 2:
						styleIndex = appearanceArray.getInt(index, styleIndex);
						break;
					case 3:
						textColors = appearanceArray.getColorStateList(index);
						break;
				}
			}
			appearanceArray.recycle();
		}

		if (textColors == null) {
			textColors = ColorStateList.valueOf(0xFF000000);
		}
		setTextColors(textColors);

		setTextSizePx((float) textSize);

		Typeface tf = null;
		// 1, 2 and 3 select sans-serif, serif and monospace; any other value leaves tf null, so
		// applyStyle uses the default family.
		switch (typefaceIndex) {
			case 1:
				tf = Typeface.SANS_SERIF;
				break;
			case 2:
				tf = Typeface.SERIF;
				break;
			case 3:
				tf = Typeface.MONOSPACE;
				break;
		}
		applyStyle(tf, styleIndex);
	}

	public void setText(CharSequence text) {
		this.text = (text == null) ? "" : text;
		updateLayout();
	}

	public void setTextSize(int unit, float size) {
		setTextSizePx(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
	}

	private void setTextSizePx(float size) {
		if (size != paint.getTextSize()) {
			paint.setTextSize(size);
			updateLayout();
		}
	}

	public void setTypeface(Typeface tf) {
		if (paint.getTypeface() != tf) {
			paint.setTypeface(tf);
			updateLayout();
		}
	}

	/**
	 * Picks a typeface for the family and style, and fakes any bold or italic that the resulting
	 * font lacks; a style of zero or less clears faking and uses the family as given.
	 */
	public void applyStyle(Typeface fontFamily, int style) {
		if (style > 0) {
			Typeface tf;
			if (fontFamily == null) {
				tf = Typeface.defaultFromStyle(style);
			} else {
				tf = Typeface.create(fontFamily, style);
			}
			setTypeface(tf);
			// now compute what (if any) algorithmic styling is needed
			int typefaceStyle = tf != null ? tf.getStyle() : 0;
			// Example: style BOLD|ITALIC (3) on a font whose style is BOLD (1) gives need = 3 & ~1
			// = 2, so no fake bold but a -0.25 skew.
			int need = style & ~typefaceStyle;
			paint.setFakeBoldText((need & Typeface.BOLD) != 0);
			paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
		} else {
			paint.setFakeBoldText(false);
			paint.setTextSkewX(0);
			setTypeface(fontFamily);
		}
	}

	public void setColor(int color) {
		setTextColors(ColorStateList.valueOf(color));
	}

	public void setTextColors(ColorStateList colors) {
		textColors = colors;
		updateColorForState(getState());
	}

	private void updateLayout() {
		if (textPath != null) {
			// With a path set, no layout is kept and the bounds are emptied, so the intrinsic size
			// reports -1.
			layout = null;
			bounds.setEmpty();
		} else {
			// The desired width is rounded up, e.g. 42.3 px becomes 43, so the text wraps only at
			// explicit line breaks.
			double textWidth = Math.ceil(Layout.getDesiredWidth(text, paint));
			layout = new StaticLayout(text, paint, (int) textWidth, alignment, 1.0f, 0.0f, false);
			bounds.set(0, 0, layout.getWidth(), layout.getHeight());
		}
		invalidateSelf();
	}

	private boolean updateColorForState(int[] stateSet) {
		// A state with no matching colour yields -1, which as an ARGB int is opaque white.
		int color = textColors.getColorForState(stateSet, -1);
		if (paint.getColor() != color) {
			paint.setColor(color);
			return true;
		}
		return false;
	}

	// ----- Drawable overrides -----

	@Override public boolean isStateful() {
		return textColors.isStateful();
	}

	@Override protected boolean onStateChange(int[] state) {
		return updateColorForState(state);
	}

	/**
	 * Host bounds replace the layout-derived size, so the intrinsic width and height then follow
	 * the last bounds set.
	 */
	@Override protected void onBoundsChange(Rect bounds) {
		this.bounds.set(bounds);
	}

	@Override public int getIntrinsicHeight() {
		return bounds.isEmpty() ? -1 : bounds.bottom - bounds.top;
	}

	@Override public int getIntrinsicWidth() {
		return bounds.isEmpty() ? -1 : bounds.right - bounds.left;
	}

	@Override public void draw(Canvas canvas) {
		Rect current = getBounds();
		final int state = canvas.save();
		// Both ways of drawing start at the origin, so this shift puts the text at the bounds'
		// top-left; restoreToCount keeps the shift off the caller's canvas.
		canvas.translate(current.left, current.top);
		if (textPath == null) {
			layout.draw(canvas);
		} else {
			canvas.drawTextOnPath(text.toString(), textPath, 0, 0, paint);
		}
		canvas.restoreToCount(state);
	}

	@Override public void setAlpha(int alpha) {
		if (paint.getAlpha() != alpha) {
			paint.setAlpha(alpha);
		}
	}

	@Override public int getOpacity() {
		return paint.getAlpha();
	}

	@Override public void setColorFilter(ColorFilter cf) {
		if (paint.getColorFilter() != cf) {
			paint.setColorFilter(cf);
		}
	}
}
