/*
 * Builds clean tasks from CleanParams in the constructor and runs them on a background thread.
 * Setting the listener is what starts that thread, and each call to setListener starts another
 * thread over the same task list.
 */
package com.ralrobex.spaceplus.boost.engine.task;

import android.content.Context;

import com.ralrobex.spaceplus.boost.engine.config.BoostConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 加速清理
 */
public class BoostCleanEngine {
	final static String TAG = BoostCleanEngine.class.getSimpleName();
	private Context context;
	List<CleanTask> tasks = new ArrayList<CleanTask>();
	CleanListener listener = null;

	public BoostCleanEngine(Context context, CleanParams params) {
		this.context = context;
		buildTasks(params);
	}

	public void setListener(CleanListener listener) {
		this.listener = listener;
		CleanThread thread = new CleanThread(this);
		thread.setName("BoostCleanEngine clean");
		thread.start();
	}

	private void buildTasks(CleanParams params) {
		// 标志位 1 对应 CPU 清理任务
		if ((params.flags & 1) != 0) {
			// Key 1 in extras holds the CPU task config. A missing value, or one that is not a
			// BoostConfig, falls back to a default BoostConfig.
			Object config = params.extras.get(1);
			BoostConfig cpuboostConfig = (config != null && config instanceof BoostConfig)?(BoostConfig)config:new BoostConfig();
			CpuCleanTask cpuCleanTask = new CpuCleanTask(context,cpuboostConfig);
			tasks.add(cpuCleanTask);
		}
	}
}
