/*
 * Holds the recommendation entries, which come from a background fetch or from a JSON string set
 * in the "clean_recommend" preferences, and turns them into display beans for the clean type the
 * caller asks for. refresh() hands the shared RecommendRefreshTask to the thread pool, and that
 * task fills cachedList and calls saveCache. getDisplays picks the junk, boost or simple path, and
 * the sorted and junk builders read the same data. Each path first calls getCachedOrStoredList,
 * which copies the in-memory list or decodes the stored set, so the builders can add and remove
 * entries without touching cachedList.
 */
package com.ralrobex.spaceplus.setting.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.d.NotifyPrefs;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.boost.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.setting.recommend.bean.DisplayFactory;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendInfoBean;
import com.ralrobex.spaceplus.setting.recommend.source.RecommendListBuilder;
import com.ralrobex.spaceplus.util.language.LanguageItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.network.NetworkHelper;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.config.ThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.ralsadex.mig.commonframework.config.LanguageProvider;

public class RecommendManager { // Singleton class.
	
	/**
	 * volatile is what makes the double-checked locking in getInstance work: a thread that sees a
	 * non-null value also sees the fully built instance.
	 */
	private static volatile RecommendManager instance;
	static final String TAG = BoostActivity.TAG;
	
	public static RecommendManager getInstance() {
		// The first check skips the lock once the instance exists. The second check, inside the
		// lock, stops two threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (RecommendManager.class) {
				if (instance == null) {
					instance = new RecommendManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Shared with RecommendRefreshTask, which holds it only around saveCache. The reads in this
	 * class do not take it.
	 */
	final Object lock = new Object();
	private Runnable fetchTask = new RecommendRefreshTask(this);
	/**
	 * Null until a fetch succeeds in this process, and reset to null when a response is null or
	 * its code is not "0". While it is null, readers fall back to the stored preference set.
	 */
	ArrayList<RecommendInfoBean> cachedList = null;

	private RecommendManager() {
	}

	/************************************* Refresh Bean Methods **************************************/
	/**
	 * 刷新RecommendInfoBean
	 * 如果有网络，则在后台刷新
	 */
	public void refresh() {
		// Without a network nothing is scheduled, and both the cache and the stored set stay as
		// they are.
		if (NetworkHelper.sharedHelper().isNetworkAvailable()) {
			ThreadPool.execute(fetchTask);
		}
	}

	
	/************************************* Boost Display Builder Methods **************************************/
	
	private ArrayList<RecommendInfoBean> getFilteredNetworkList() {
		ArrayList<RecommendInfoBean> array = getCachedOrStoredList();
		return new RecommendListBuilder(array).getRecommendations();
	}
	
	
	/**
	 * Adds or removes "10007" and "10008" entries based on the auto-boost and accessibility state,
	 * in a copy, so the cached list stays as fetched.
	 */
	private ArrayList<RecommendInfoBean> buildBoostList() {
		// The returned list is always a new one, so the inserts and removals below stay out of
		// cachedList. It is null only when nothing was cached or stored.
		ArrayList<RecommendInfoBean> array = getCachedOrStoredList();
		if (array == null) {
			array = new ArrayList<RecommendInfoBean>();
		}
		
		boolean needMobileBoost = false;
		// First pass: put one synthetic entry at index 0. That is "10007" when auto boost is off,
		// and "10008" when auto boost is on but the accessibility service is off or the super
		// accelerate state is not 3.
		if (!BoostPrefs.getInstance().isAutoBoostEnabled()) {
			RecommendInfoBean bean = new RecommendInfoBean();
			bean.functionNumber = "10007";
			array.add(0, bean);
		} else {
			Context context = BaseApplication.getContext();
			boolean enable = AccessibilityHelper.isAccessibilityServiceEnabled(context, context.getPackageName(), MonitorAccessibilityService.class.getName());
			int superAccelerateState = BoostPrefs.getInstance().getSuperAccelerateState();
			if (!enable || superAccelerateState != 3) {
				RecommendInfoBean bean = new RecommendInfoBean();
				bean.functionNumber = "10008";
				array.add(0, bean);
			}
		}

		// Second pass: with auto boost on, every "10007" is dropped and "10008" stays only if the
		// same service and state test fails. With auto boost off, every "10008" is dropped.
		// Example with auto boost off and stored [10008, 10001]: the first pass gives [10007,
		// 10008, 10001] and this pass gives [10007, 10001]. A stored "10008" that passes the test
		// is kept next to the inserted one.
		if (BoostPrefs.getInstance().isAutoBoostEnabled()) {
			Context context = BaseApplication.getContext();
			boolean enable = AccessibilityHelper.isAccessibilityServiceEnabled(context, context.getPackageName(), MonitorAccessibilityService.class.getName());
			int superAccelerateState = BoostPrefs.getInstance().getSuperAccelerateState();
			if (!enable || superAccelerateState != 3) {
				needMobileBoost = true;
			}
			
			Iterator<RecommendInfoBean> iterator = array.iterator();
			while (iterator.hasNext()) {
				RecommendInfoBean bean = iterator.next();
				
				if ("10007".equals(bean.functionNumber)) {
					iterator.remove();
					continue;
				}
				
				if ("10008".equals(bean.functionNumber) && needMobileBoost != true) {
					iterator.remove();
				}
			}
		} else {
			Iterator<RecommendInfoBean> iterator = array.iterator();
			while (iterator.hasNext()) {
				RecommendInfoBean bean = iterator.next();
				if ("10008".equals(bean.functionNumber)) {
					iterator.remove();
				}
			}
		}
		
		return new RecommendListBuilder(array).getRecommendations();
	}
	
	
	/************************************* RecommendItem Builder Methods **************************************/

	public ArrayList<RecommendDisplayBean> getDefaultDisplays() {
		// A single junk display bean, with no cached or stored data read.
		ArrayList<RecommendDisplayBean> list = new ArrayList<RecommendDisplayBean>();
		list.add(DisplayFactory.JunkDisplayBean());
		return list;
	}

	private ArrayList<RecommendDisplayBean> getJunkDisplays() {

        ArrayList<RecommendInfoBean> array = getCachedOrStoredList();
        ArrayList<RecommendDisplayBean> junkList = new ArrayList<RecommendDisplayBean>(2);

        // 这里如果我用户一被推荐的清单类型，按照推荐列表生成自动清理、高级清理、
        // 如果服务器未获取到清单部分显示自动清理和高级清理
        if (array == null || array.size() == 0) {
            if (!NotifyPrefs.getInstance().isJunkAutoClean()) {
                //没有打开
                junkList.add(DisplayFactory.junkAutoCleanbean());
            }
            junkList.add(DisplayFactory.junkAdvancedBean());
        } else {
            // Keyed by function number, so repeated entries collapse to one. The output below
            // follows the fixed order auto clean, advanced, app manager, whatever the input order.
            Map<String, RecommendDisplayBean> junkMap = new ArrayMap<String, RecommendDisplayBean>();
            for (RecommendInfoBean recommendInfoBean : array) {
                if ("10006".equals(recommendInfoBean.functionNumber)) {
                    junkMap.put(recommendInfoBean.functionNumber, DisplayFactory.junkAutoCleanbean());
                }
                if ("10005".equals(recommendInfoBean.functionNumber)) {
                    junkMap.put(recommendInfoBean.functionNumber, DisplayFactory.junkAdvancedBean());
                }
                if ("10003".equals(recommendInfoBean.functionNumber)) {
                    junkMap.put(recommendInfoBean.functionNumber, DisplayFactory.AppmgrDisplayBean());
                }
            }

            // "10006" is shown only while auto clean is off, even if the server recommended it.
            if (!NotifyPrefs.getInstance().isJunkAutoClean()) {
                if (junkMap.containsKey("10006")) {
                    junkList.add(DisplayFactory.junkAutoCleanbean());
                }
            }

            if (junkMap.containsKey("10005")) {
                junkList.add(DisplayFactory.junkAdvancedBean());
            }

            if (junkMap.containsKey("10003")) {
                junkList.add(DisplayFactory.AppmgrDisplayBean());
            }
        }

		return junkList;
	}

	public List<RecommendDisplayBean> getSortedDisplays() {

        ArrayList<RecommendInfoBean> array = getCachedOrStoredList();
        List<RecommendDisplayBean> applist = new ArrayList<RecommendDisplayBean>(2);

        // With no entries, the list falls back to the junk display alone.
        if (array == null || array.size() == 0) {
            applist.add(DisplayFactory.JunkDisplayBean());
        } else {
            List<RecommendInfoBean> recommendInfoBeens = new ArrayList<RecommendInfoBean>(array);

            // Moves "10004" toward the front. Only "10004" (antivirus) and "10002" (junk) are
            // turned into beans, and all other numbers are skipped without logging.
            Collections.sort(recommendInfoBeens, new DisplayOrderComparator(this));
            for (RecommendInfoBean recommendInfoBean : recommendInfoBeens) {
                if ("10004".equals(recommendInfoBean.functionNumber)) {
                    applist.add(DisplayFactory.antiVirusDisplayBean());
                }

                if ("10002".equals(recommendInfoBean.functionNumber)) {
                    applist.add(DisplayFactory.JunkDisplayBean());
                }
            }

            // Only the local sorted copy is emptied. The returned applist is not affected.
            recommendInfoBeens.clear();
        }
        return applist;
	}

	public ArrayList<RecommendDisplayBean> getDisplays(String cleanType) {
		ArrayList<RecommendDisplayBean> displayBeanList = new ArrayList<RecommendDisplayBean>(2);

		// "10002" gives junk displays, "10001" gives boost displays and "10009" gives the filtered
		// simple list. Any other value is logged and returns an empty list.
		if ("10002".equals(cleanType)) {
			displayBeanList = getJunkDisplays(); 
		} else if ("10001".equals(cleanType)) {
			displayBeanList = toBoostDisplays(buildBoostList());
		} else if ("10009".equals(cleanType)) {
			displayBeanList = toSimpleDisplays(getFilteredNetworkList());
			// The temperature tip goes in at index 0 only while its unit tip has not been shown, a
			// positive CPU temperature is read and the current language matches
			// LanguageItem.TEMP_TIP_LANGUAGE.
			if (!CpuTempUtil.isUnitTipShown() && CpuTempUtil.getCpuTemperature() > 0
					&& LanguageProvider.getLanguage(SpaceApplication.getContext()).equalsIgnoreCase(LanguageItem.TEMP_TIP_LANGUAGE)) {
				displayBeanList.add(0, DisplayFactory.turnTempBean());
			}
		} else {
			NLog.e(TAG, "error cleanType");
		}
		return displayBeanList;
	}

	private ArrayList<RecommendInfoBean> getCachedOrStoredList() {
		
		// A copy is returned so callers can change their list freely while the fetched list stays
		// as it was.
		if (cachedList != null) {
			return new ArrayList<RecommendInfoBean>(cachedList);
		}
		
		ArrayList<RecommendInfoBean> list = null;
		
		SharedPreferences preferences = RecommendPrefs.getInstance().getPreferences();
		// Stored entries are decoded in the set's iteration order, not the fetched order. The
		// result is null when the key is absent.
		Set<String> set = preferences.getStringSet("clean_recommend_network", null);
		list = RecommendManager.fromStringSet(set);
		
		return list;
	}
	
	/**
	 * Each bean is saved as one JSON string in a string set. apply() writes to disk
	 * asynchronously, and the new value is visible to later reads from the same preferences right
	 * away.
	 */
	final void saveCache(ArrayList<RecommendInfoBean> list) {
		SharedPreferences preferences = RecommendPrefs.getInstance().getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		Set<String> set = RecommendManager.toStringSet(list);
		editor.putStringSet("clean_recommend_network", set);
		editor.apply();
	}

	/**
	 * Covers the five boost-screen numbers, including the synthetic "10007" and "10008". Any other
	 * number is logged and gives no bean.
	 */
	private ArrayList<RecommendDisplayBean> toBoostDisplays(ArrayList<RecommendInfoBean> array) {
		ArrayList<RecommendDisplayBean> beans = new ArrayList<>(2);
		for (int i = 0; i < array.size(); i++) {
			RecommendInfoBean resultObj = array.get(i);
			if ("10001".equals(resultObj.functionNumber)) {
				beans.add(DisplayFactory.BoostDisplayBean());
			} else if ("10003".equals(resultObj.functionNumber)) {
				beans.add(DisplayFactory.AppmgrDisplayBean());
			} else if ("10002".equals(resultObj.functionNumber)) {
				beans.add(DisplayFactory.JunkDisplayBean());
			} else if ("10007".equals(resultObj.functionNumber)) {
				beans.add(DisplayFactory.autoBoostBean());
			} else if ("10008".equals(resultObj.functionNumber)) {
				beans.add(DisplayFactory.superBoostBean());
			} else {
				NLog.e(TAG, "display Recommand bean error");
			}
		}
		return beans;
	}
	
	/**
	 * Only boost, app manager and junk are mapped here, so "10007" or "10008" reaching this path
	 * would be logged and skipped.
	 */
	private ArrayList<RecommendDisplayBean> toSimpleDisplays(ArrayList<RecommendInfoBean> array) {
		ArrayList<RecommendDisplayBean> beans = new ArrayList<RecommendDisplayBean>(2);
		for (int i = 0; i < array.size(); i++) {
            RecommendInfoBean resultObj = array.get(i);
			if ("10001".equals(resultObj.functionNumber)) {
				beans.add(DisplayFactory.BoostDisplayBean());
			} else if ("10003".equals(resultObj.functionNumber)) {
				beans.add(DisplayFactory.AppmgrDisplayBean());
			} else if ("10002".equals(resultObj.functionNumber)) {
				beans.add(DisplayFactory.JunkDisplayBean());
			} else {
				NLog.e(TAG, "display Recommand bean error");
			}
		}
		return beans;
	}
	
	
	public static Set<String> toStringSet(ArrayList<RecommendInfoBean> list) {
		
		if (list == null) {
			return null;
		}
		
		// Being a set, two beans with identical JSON become one entry, and order is not kept.
		Set<String> set = new HashSet<String>(3);
		
		Gson gson = new GsonBuilder().create();
		for (RecommendInfoBean bean : list) {
			String str = gson.toJson(bean);
			set.add(str);
		}
		
		return set;
	}
	
	public static ArrayList<RecommendInfoBean> fromStringSet(Set<String> set) {
		
		if (set == null) {
			return null;
		}
		
		ArrayList<RecommendInfoBean> list = new ArrayList<RecommendInfoBean>(3);
		Gson gson = new GsonBuilder().create();
		for (String str : set) {
			// Each string must be JSON for a RecommendInfoBean. Gson throws on a string it cannot
			// parse, and that stops the whole conversion.
			RecommendInfoBean bean = gson.fromJson(str, RecommendInfoBean.class);
			list.add(bean);
		}
		
		return list;
	}
	
}
