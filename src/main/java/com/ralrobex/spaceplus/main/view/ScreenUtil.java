/*
 * Static helpers that convert values between px, dp and sp using the display metrics. They also
 * compute width and height scale factors relative to a 360 dp × 640 dp reference screen. Both
 * scales are cached in static fields on first use and are reused afterwards, even if the metrics
 * later change.
 */
package com.ralrobex.spaceplus.main.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕基本信息工具类
 */
public class ScreenUtil {
	public static Float widthScale;// 当前宽设备与标准设备的比例
	public static Float heightScale;// 当前高设备与标准设备的比例

	/**
	 * 通过给定的尺寸单位，将给定的数值转换为像素
	 */
	private static float convertDimension(Context context, int unit,
			float value, DisplayMetrics metrics) {
		// Any unit not handled here returns 0. The context is read only by the scale-based cases
		// 8, 9 and 10.
		switch (unit) {
		case TypedValue.COMPLEX_UNIT_DIP: // dip（像素密度单位）
		case TypedValue.COMPLEX_UNIT_SP: // sp（scale pixels）
			return TypedValue.applyDimension(unit, value, metrics);
		case 6:// 把像素转换成dp返回
			return value / metrics.density;
		case 7:// 把像素转换成sp返回
			return value / metrics.scaledDensity;
		case 8:// 根据高度缩放比例进行换算并结合dpi转换返回
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					getHeightScale(context) * value, metrics);
		case 9:// 根据高度缩放比例进行换算返回
			return getHeightScale(context) * value;
		case 10:// 根据宽度缩放比例进行换算并结合dpi转换返回
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					getWidthScale(context) * value, metrics);
		}
		return 0;
	}

	/**
	 * 获取到dp对应的像素
	 */
	public static int dpToPx(Context context, float value) {
		return (int) convertDimension(context, TypedValue.COMPLEX_UNIT_DIP,
				value, context.getResources().getDisplayMetrics());
	}

	/**
	 * 将像素转换为dp
	 */
	public static int pxToDip(Context context, float value) {
		// The cast truncates; for example, 100 px at density 3 is 33.3 dp and returns 33.
		return (int) convertDimension(context, 6,
				value, context.getResources().getDisplayMetrics());
	}

	/**
	 * 将px转换为sp
	 */
	public static int pxToSp(Context context, float value) {
		return (int) convertDimension(context, 7,
				value, context.getResources().getDisplayMetrics());
	}

	/**
	 * 宽度缩放比例（基于720宽度）
	 */
	public static float getWidthScale(Context context) {
		if (widthScale == null) {
			// Equivalent to the width in dp divided by 360. For example, 1080 px at density 3 is
			// 360 dp, giving 1.0.
			widthScale = (getScreenWidth(context) * 2f) / (getDensity(context) * 720f);
		}
		return widthScale;
	}

	/**
	 * 高度缩放比例（基于1280高度）
	 */
	public static float getHeightScale(Context context) {
		if (heightScale == null) {
			// Equivalent to the height in dp divided by 640. For example, 1920 px at density 3 is
			// 640 dp, giving 1.0.
			heightScale = (getScreenHeight(context) * 2f) / (getDensity(context) * 1280f);
		}
		return heightScale;
	}

	/**
	 * 获取宽度
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	/**
	 * 获取高度
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}

	/**
	 * 显示密度
	 */
	public static float getDensity(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.density;
	}
}
