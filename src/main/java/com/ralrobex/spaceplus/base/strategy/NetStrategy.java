/*
 * Runnable strategy that exposes a query step and a START/RUNNING/FINISH state.
 */
package com.ralrobex.spaceplus.base.strategy;

public interface NetStrategy  extends Runnable{
	void query(BaseStrategy caller);
	StateValue getState();

	enum StateValue {
		RUNNING,FINISH,START
	}
}
