/*
 * Collects the shape, arrow and fill settings of a bubble drawable through chained setters, each
 * returning the builder. build() then hands the whole builder to the BubbleDrawable constructor.
 * The color and bitmap setters also switch the bubble type, so whichever of the two is called last
 * decides the fill.
 */
package com.ralrobex.spaceplus.appmgr.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.ralsadex.mig.commonframework.config.BuildInfo;

/**
 *
 * “气泡”的建造器
 */
public class BubbleDrawableBuilder {
	/**
	 * Must be set before build(); only test builds reject a null value here.
	 */
	RectF bounds;
	float cornerRadius = DEFAULT_CORNER_RADIUS;
	float arrowHeight = DEFAULT_ARROW_HEIGHT;
	float arrowWidth = DEFAULT_ARROW_WIDTH;
	float arrowPosition = DEFAULT_ARROW_POSITION;
	// Bubble color
    int color = DEFAULT_COLOR;
    Bitmap bitmap;
    BubbleDrawable.ArrowLocation arrowLocation = BubbleDrawable.ArrowLocation.LEFT;
    BubbleDrawable.BubbleType bubbleType = BubbleDrawable.BubbleType.COLOR;
	
	/**
	 * These defaults are public and non-final. Changing one affects only builders created
	 * afterwards, because the instance fields copy the value when the builder is constructed.
	 */
	public static float DEFAULT_CORNER_RADIUS = 25;
	public static float DEFAULT_ARROW_WIDTH = 25;
	public static float DEFAULT_ARROW_HEIGHT = 20;
	public static float DEFAULT_ARROW_POSITION = 50;
	public static int DEFAULT_COLOR = Color.RED;
	
	public BubbleDrawableBuilder() {
		
	}

	public BubbleDrawableBuilder setBounds(RectF rect){
		this.bounds = rect;
		return this;
	}
	public BubbleDrawableBuilder setCornerRadius(float cornerRadius){
		this.cornerRadius = cornerRadius;
		return this;
	}
	
	public BubbleDrawableBuilder setArrowHeight(float arrowHeight){
		// Stores twice the given value, so setArrowHeight(10) keeps 20. The untouched default of
		// 20 is used as is, without doubling.
		this.arrowHeight = arrowHeight * 2;
		return this;
	}
	
	public BubbleDrawableBuilder setArrowWidth(float arrowWidth){
		this.arrowWidth = arrowWidth;
		return this;
	}
	public BubbleDrawableBuilder setArrowPosition(float arrowPosition){
		this.arrowPosition = arrowPosition;
		return this;
	}

	public BubbleDrawableBuilder setColor(int color) {
		this.color = color;
		setBubbleType(BubbleDrawable.BubbleType.COLOR);
		return this;
	}

	public BubbleDrawableBuilder setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		setBubbleType(BubbleDrawable.BubbleType.BITMAP);
		return this;
	}

	public BubbleDrawableBuilder setArrowLocation(BubbleDrawable.ArrowLocation location) {
		arrowLocation = location;
		return this;
	}

	public BubbleDrawableBuilder setBubbleType(BubbleDrawable.BubbleType bubbleType) {
		this.bubbleType = bubbleType;
		return this;
	}

	public BubbleDrawable build() {
		if (bounds == null && BuildInfo.isTestBuild()) {
			throw new IllegalArgumentException("BubbleDrawable Rect can not be null");
		}
		return new BubbleDrawable(this);
	}
}
