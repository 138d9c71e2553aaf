/*
 * Pairs a start color with an end color in two public int fields.
 */
package com.ralrobex.spaceplus.main.viewnew;

public class ColorRange {
	public int startColor;
	public int endColor;

	public ColorRange(int start, int end) {
		startColor = start;
		endColor = end;
	}
}
