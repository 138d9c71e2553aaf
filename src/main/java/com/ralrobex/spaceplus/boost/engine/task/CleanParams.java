/*
 * The flags bits choose which clean tasks to build, and extras maps a flag value to that task's
 * configuration object.
 */
package com.ralrobex.spaceplus.boost.engine.task;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * 加速清理引擎清理参数定义
 */
public class CleanParams {
	public int flags = 0;
	public Map<Integer,Object> extras = new ArrayMap<Integer,Object>();
}
