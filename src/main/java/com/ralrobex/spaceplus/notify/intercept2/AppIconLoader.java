package com.ralrobex.spaceplus.notify.intercept2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ralsadex.framework.log.NLog;

/**
 * 加载应用图标，供通知栏 RemoteViews 使用
 */
public class AppIconLoader {

	/**
	 * The icon of the installed package at the launcher icon size, or null when it is not
	 * installed.
	 */
	public static Bitmap loadIcon(Context context, String packageName) {
		try {
			Drawable drawable = context.getPackageManager().getApplicationIcon(packageName);
			// The launcher icon size in pixels; both branches return a square bitmap of it.
			int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
			// A bitmap icon is scaled. Any other drawable is drawn onto a new ARGB_8888 bitmap of
			// that size.
			if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
				return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), size, size, true);
			}
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, size, size);
			drawable.draw(canvas);
			return bitmap;
		} catch (PackageManager.NameNotFoundException e) {
			NLog.d("AppIconLoader", "no icon for %s", packageName);
		}
		return null;
	}
}
