/*
 * Orders notification entities newest first by postTime, so a sorted list puts the latest posts at
 * the front.
 */
package com.ralrobex.spaceplus.notify.data;

import com.ralrobex.spaceplus.notify.data.model.NotifyEntity;

import java.util.Comparator;

final class NotifyEntityComparator implements Comparator<NotifyEntity> {

	@Override
	public int compare(NotifyEntity lhs, NotifyEntity rhs) {
		//按发布时间倒序
		return compareByPostTime(lhs, rhs);
	}

	public int compareByPostTime(NotifyEntity lhs, NotifyEntity rhs) {
		// Example: postTimes 5 and 9 give 1, placing 9 before 5; equal times give 0.
		return lhs.postTime > rhs.postTime ? -1 : (lhs.postTime == rhs.postTime ? 0 : 1);
	}
}
