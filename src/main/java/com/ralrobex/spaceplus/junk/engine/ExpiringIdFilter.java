package com.ralrobex.spaceplus.junk.engine;

import android.os.SystemClock;

import java.util.Arrays;

public class ExpiringIdFilter implements ValueCallback {
	private volatile CacheIndex index = null;
	private volatile int ids[] = null;
	private volatile int loadedAt;
	private int key;
	
	ExpiringIdFilter(int key, CacheIndex index) {
		this.key = key;
		setIndex(index);
	}
	
	public void setIndex(CacheIndex index) {
		loadedAt = (int)(SystemClock.uptimeMillis() / 1000);
		this.index = index;
		int[] newIds = null;
		if (index != null) {
			if (index.body != null) {
				if (index.body.ids != null)
					newIds = index.body.ids;
			}
		}
		ids = newIds;
	}
	
	public boolean isExpired() {
		if (index == null) {
			return true;
		}
		int now = (int)(SystemClock.uptimeMillis() / 1000);
		// True once the load time and now differ by more than the window, 10 * 60 = 600 seconds of
		// uptime; a null index always counts as expired.
		return !TimeUtils.isWithin(loadedAt, now, 10 * 60);
	}
	
	@Override
	public boolean containsId(int id) {
		// Copied to a local so a concurrent setIndex cannot swap the array between the checks and
		// the search; binarySearch needs ids sorted ascending.
		int[] filterIds = ids;
		if (filterIds != null) {
			if (filterIds.length > 0) {
				return Arrays.binarySearch(filterIds, id) >= 0;
			}
		}
		return false;
	}
}
