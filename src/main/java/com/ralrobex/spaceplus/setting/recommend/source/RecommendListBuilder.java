/*
 * Post-processes a list of recommendation items in a fixed order: it drops "10001" items,
 * guarantees a "10002" junk item, then removes it again if junk was cleaned within two hours or
 * free storage is under 10%. If nothing is left, a "10003" item is added. Duplicates are then
 * dropped and "10007"/"10008" items sorted to the front. The storage check fills the size fields
 * from the data directory and sdcard volumes each time it runs.
 */
package com.ralrobex.spaceplus.setting.recommend.source;

import android.os.SystemProperties;

import com.ralrobex.spaceplus.junk.engine.util.JunkEngineUtils;
import com.ralrobex.spaceplus.main.bean.StorageInfo;
import com.ralrobex.spaceplus.main.bean.StorageSizeHolder;
import com.ralrobex.spaceplus.setting.recommend.RecommendPrefs;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendInfoBean;
import com.ralrobex.spaceplus.util.DiskStatsUtils;
import com.ralrobex.spaceplus.util.FileDeleteUtil;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

/**
 * @描述:推荐内容的获取来源
 */

public class RecommendListBuilder extends BaseRecommendSource {
	public static final String TAG = RecommendListBuilder.class.getName();
	private long cleanThresholdA;
	private long cleanThresholdB;
	/**
	 * Sums across all counted volumes; reset to zero at the start of each storage collection.
	 */
	private long usedSize;
	private long totalSize;
	private RecommendSource listener = null;
	ArrayList<RecommendInfoBean> items;

	// 存储信息
	private long systemTotal = 0;
	private long systemUsed = 0;
	private long removableTotal = 0;
	private long removableUsed = 0;

	private long internalTotal = 0;
	private long internalUsed = 0;
	private int systemPercent = 0;
	private int internalPercent = 0;
	private int removablePercent = 0;

	/**
	 * Keeps the caller's list; the removal steps change it in place until deduplication replaces
	 * it with a new list.
	 */
	public RecommendListBuilder(ArrayList<RecommendInfoBean> items) {
		super();
		this.items = items;
	}

	@Override
	public ArrayList<RecommendInfoBean> getRecommendations() {
		if (items == null) {
			items = new ArrayList<>();
		}
		// Order matters: junk is ensured before the time and storage checks, so it survives only
		// if neither removes it.
		removeFunction10001Items();
		ensureJunkItem();
		removeJunkIfRecentlyUsed();
		removeJunkIfStorageLow();

		//如果列表空了，添加清理占用空间
		if (items.isEmpty()) {
			// A fresh item carries only its function number.
			NLog.d(TAG, "recommand item is empty, add app mar sto recomand ");
			RecommendInfoBean memoryItem = new RecommendInfoBean();
			memoryItem.functionNumber = "10003";
			items.add(memoryItem);
		}

		//除去相同的内容
		items = new ArrayList<>(new HashSet(items));

		// 排序：自动加速、超级加速优先
		Collections.sort(items, new Comparator<RecommendInfoBean>() {
			@Override
			public int compare(RecommendInfoBean data1, RecommendInfoBean data2) {
				// Traced: data1 "10007" gives -1; data1 "10008" with data2 "10007" gives 1, with
				// any other data2 -1; any other data1 gives 0.
				int result = -1;

				//自动加速、超级加速的type标识
				String typeAutoBoost = "10007";
				String typeSuperBoost = "10008";

				if(!typeAutoBoost.equals(data1.functionNumber)){
					if (typeSuperBoost.equals(data1.functionNumber)) {
						if(typeAutoBoost.equals(data2.functionNumber)){
							result = 1;
						}
					} else {
						result = 0;
					}
				}

				return result;
			}
		});

		return items;
	}

	/**
	 * Adds up used and total bytes for the data directory, the default sdcard and, when separate,
	 * the other sdcard.
	 */
	private void collectStorageUsage() {
		cleanThresholdA = StorageSizeHolder.getInstance().getJunkSize();
		cleanThresholdB = StorageSizeHolder.getInstance().getCachedJunkSize();
		usedSize = 0;
		totalSize = 0;
		StorageInfo systemInfo = DiskStatsUtils.getDataDirectoryStats();
		StorageInfo removeSdcardInfo = FileDeleteUtil.getDefaultJunkItems();
		// Queried only when JunkEngineUtils.sdcardDataSame is false; otherwise it is null and
		// skipped.
		StorageInfo internalSdInfo = !JunkEngineUtils.sdcardDataSame ?
				FileDeleteUtil.getOtherJunkItems() : null;

		// Volumes that are missing or report zero size are left out of the totals.
		if (systemInfo != null && 0L != systemInfo.allSize) {
			long threshold =
					SystemProperties.getLong("sys.memory.threshold.low", 0L);
			// Space below the system low-memory threshold counts as used: with 2 GB free and a 0.5
			// GB threshold, free becomes 1.5 GB.
			long freeSpace = Math.min(systemInfo.freeSize, threshold);
			systemInfo.freeSize -= freeSpace;
			systemTotal = systemInfo.allSize;
			systemUsed = systemTotal - systemInfo.freeSize;
			usedSize += systemUsed;
			totalSize += systemTotal;
			if (systemTotal != 0) {
				// If the percentage fails, the stack trace is logged and the previous percent
				// value is kept.
				try {
					systemPercent =
							FileDeleteUtil.computePercent(systemUsed, systemTotal);
				} catch (Exception e) {
					String tips = String.format(
							"systemInfo.allSize = %s, systemInfo.freeSize = %s",
							systemInfo.allSize, systemInfo.freeSize);
					NLog.printStackTrace(e);
				}
			}
		}
		if (removeSdcardInfo != null && 0!= removeSdcardInfo.allSize) {
			removableTotal = removeSdcardInfo.allSize;
			removableUsed = removableTotal - removeSdcardInfo.freeSize;
			usedSize += removableUsed;
			totalSize += removableTotal;
			if (removableTotal != 0) {
				try {
					removablePercent = FileDeleteUtil.computePercent(removableUsed,
							removableTotal);
				} catch (Exception e) {
					String tips = String.format(
							"removeSdcardInfo.allSize = %s, removeSdcardInfo.freeSize = %s",
							removeSdcardInfo.allSize, removeSdcardInfo.freeSize);
					NLog.printStackTrace(e);
				}
			}
		}
		if (internalSdInfo != null && 0L != internalSdInfo.allSize) {
			internalTotal = internalSdInfo.allSize;
			internalUsed = internalTotal - internalSdInfo.freeSize;
			usedSize += internalUsed;
			totalSize += internalTotal;
			if (internalTotal != 0) {
				try {
					internalPercent =
							FileDeleteUtil.computePercent(internalUsed, internalTotal);
				} catch (Exception e) {
					String tips = String.format(
							"internalSdInfo.allSize = %s, internalSdInfo.freeSize = %s",
							internalSdInfo.allSize, internalSdInfo.freeSize);
					NLog.printStackTrace(e);
				}
			}
		}
	}


	/**
	 * 移除10001的推荐
	 */
	private void removeFunction10001Items() {
		// Every item numbered "10001" is removed through the iterator, so the list can be modified
		// while it is traversed.
		if(items.size()>0){
			Iterator<RecommendInfoBean> iterator = items.iterator();
			while(iterator.hasNext()){
				RecommendInfoBean bean = iterator.next();
				if(bean.functionNumber.equals("10001")){
					iterator.remove();
				}
			}
		}
	}

	/**
	 * 移除垃圾清理，当手机刚使用过不久的时候
	 */
	private void removeJunkIfRecentlyUsed() {
		// A lastClean of 0 means no recorded clean, so nothing is removed; 7200000 ms is two
		// hours.
		long lastClean = RecommendPrefs.getInstance().getLastJunkCleanTime();
		//小于2小时
		boolean removeJunk =
				System.currentTimeMillis() - lastClean < 7200000L
						&& 0 != lastClean;
		int removePosition = -1;
		if (removeJunk) {
			// Only the last matching index is kept, so a single "10002" item is removed here.
			for (int i = 0; i < items.size(); i++) {
				RecommendInfoBean item = items.get(i);
				if ("10002".equals(item.functionNumber)) {
					removePosition = i;
				}
			}
		}
		if (-1 != removePosition) {
			NLog.d(TAG, "removeJunkItem because of In 2 Hours Used ");
			items.remove(removePosition);
		} else {
			NLog.d(TAG, "not removeJunkItem because  not In 2 Hours Used ");
		}
	}

	/**
	 * 移除垃圾垃圾内容,如果手机空间低于10%,
	 */
	private void removeJunkIfStorageLow() {
		// Recomputed on each call, so the storage state comes from the moment the list is built.
		collectStorageUsage();
		Long storageLimit = 0l;
		storageLimit = totalSize;
		long left = storageLimit - usedSize;
		// For example, a 64 GB total with 60 GB used leaves 4 GB, under 6.4 GB, so every junk item
		// is removed; with no counted volumes both sides are 0 and nothing is removed.
		if(left < storageLimit*0.1) {
			Iterator iterator = items.iterator();
			while(iterator.hasNext()) {
				RecommendInfoBean next = (RecommendInfoBean)iterator.next();
				if(next.functionNumber.equals("10002")) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * 确保垃圾清理在列表中，如果列表中不存在垃圾或者列表为空，将垃圾添加回列表
	 */
	private void ensureJunkItem() {
		//查看是否包含垃圾清理的推荐
		boolean junkExist = false;
		// Stops at the first junk item; if none is found, one bare "10002" item is appended.
		for (int i = 0; i < items.size(); i++) {
			RecommendInfoBean item = items.get(i);
			if ("10002".equals(item.functionNumber)) {
				junkExist = true;
				break;
			}
		}
		NLog.d(TAG, "junk item exist = %b", junkExist);
		if (!junkExist) {
			NLog.d(TAG, "add junk clean recommand ");
			RecommendInfoBean item = new RecommendInfoBean();
			item.functionNumber = "10002";
			items.add(item);
		}
	}
}
