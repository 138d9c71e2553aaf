/*
 * Reads available block count, total block count and block size from a StatFs as long values.
 * Below API 18 it uses the int getters; from 18 on it looks up the long variant by reflection and
 * returns it, falling back to the int getter when the lookup or the invocation fails. The long
 * variants can report values beyond int range on large volumes, and block count times block size
 * gives bytes.
 */
package com.ralrobex.spaceplus.util;

import android.os.Build;
import android.os.StatFs;

import java.lang.reflect.Method;

/**
 * 通过反射兼容性返回存储空间相关数据
 */

public class StorageStatsUtil {

	/**
	 * A lookup or invocation failure prints its trace and the int getter's value is returned
	 * instead, so the caller still gets a number.
	 */
	public static long getAvailableBlockCount(StatFs fs) {
		assert fs != null;
		if(Build.VERSION.SDK_INT < 18) {
			return fs.getAvailableBlocks();
		} else {
			Method method = null;
			try {
				method = fs.getClass().getMethod("getAvailableBlocksLong");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			if(method == null) {
				return fs.getAvailableBlocks();
			} else {
				try {
					return (Long)method.invoke(fs);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return fs.getAvailableBlocks();
			}
		}
	}
	
	/**
	 * Same lookup and fallback as getAvailableBlockCount, applied to the total block count.
	 */
	public static long getBlockCount(StatFs fs) {
		assert fs != null;
		if(Build.VERSION.SDK_INT < 18) {
			return fs.getBlockCount();
		} else {
			Method method = null;
			try {
				method = fs.getClass().getMethod("getBlockCountLong");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			if(method == null) {
				return fs.getBlockCount();
			} else {
				try {
					return (Long)method.invoke(fs);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return fs.getBlockCount();
			}
		}
	}
	
	/**
	 * Same lookup and fallback as getAvailableBlockCount, applied to the block size in bytes.
	 */
	public static long getBlockSize(StatFs fs) {
		assert fs != null;
		if(Build.VERSION.SDK_INT < 18) {
			return fs.getBlockSize();
		} else {
			Method method = null;
			try {
				method = fs.getClass().getMethod("getBlockSizeLong");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			if(method == null) {
				return fs.getBlockSize();
			} else {
				try {
					return (Long)method.invoke(fs);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return fs.getBlockSize();
			}
		}
	}
	
}
