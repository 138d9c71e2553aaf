/*
 * Sets a Paint's color, style and stroke width in one call, changing it in place.
 */
package com.ralrobex.spaceplus.main.viewnew;

import android.graphics.Paint;

public class PaintUtil {
	public static void applyPaint(Paint paint, int color, float size, Paint.Style style) {
		paint.setColor(color);
		paint.setStyle(style);
		paint.setStrokeWidth(size);
	}
}
