/*
 * Adds up uptime across start and pause pairs. A positive argument to start is added directly
 * instead of starting the clock.
 */
package com.ralrobex.spaceplus.junk.engine.util;

import android.os.SystemClock;

import com.ralrobex.spaceplus.base.scan.PausableTimer;

class ElapsedTimer implements PausableTimer {
	private long elapsed = 0;
	private long startTime = 0;

	@Override
	public void stop() {

	}

	@Override
	public void reset() {

	}

	@Override
	public void pause() {
		// A zero startTime means the clock is not running, so repeated pause calls add nothing.
		if (startTime > 0) {
			elapsed += (SystemClock.uptimeMillis() - startTime);
			startTime = 0;
		}
	}

	@Override
	public void resume() {

	}

	@Override
	public void start(long startedAt) {
		if (startedAt > 0) {
			elapsed += startedAt;
		} else
			startTime = SystemClock.uptimeMillis();
	}

	/**
	 * Time since the last start is counted only after pause is called.
	 */
	public long getElapsedTime() {
		return elapsed;
	}
}
