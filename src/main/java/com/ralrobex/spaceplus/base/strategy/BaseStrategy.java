/*
 * Shared base for the network strategies: it holds the START/RUNNING/FINISH state and runs query
 * on a pool thread with itself as the caller.
 */
package com.ralrobex.spaceplus.base.strategy;

public abstract class BaseStrategy implements NetStrategy{
	/**
	 * Volatile so that the executor's getState checks on other threads see the value written by a
	 * worker thread.
	 */
	public volatile StateValue state = StateValue.START;

	@Override
	public StateValue getState() {
		return state;
	}

	/**
	 * Marks RUNNING before query so the executor will not submit this strategy again while it
	 * runs; a subclass query returns it to FINISH through caller.setState.
	 */
	@Override public void run() {
		setState(StateValue.RUNNING);
		query(this);  // 调用者
		return;
	}

	public void setState(StateValue state) {
		this.state = state;
	}
}
