/*
 * Base for a clean task: it holds a context and typed data, reports its type through getType, and
 * runs through execute with a callback.
 */
package com.ralrobex.spaceplus.boost.engine.task;

import android.content.Context;

public abstract class CleanTask<T> {
	protected Context context;
	protected boolean running;
	protected T data;
	
	public CleanTask(Context context,T data) {
		super();
		this.context = context;
		this.data = data;
		running=false;
	}
	
	public abstract int getType();
	
	public abstract void execute(CleanCallback callback);

}
