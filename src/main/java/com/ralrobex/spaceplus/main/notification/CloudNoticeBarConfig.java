/*
 * Base for the per-category notification configs. Notice-bar settings are read from
 * CloudControlPrefs, and the per-type snooze ("hours later") values go into the
 * "cloud_contrl_common" preferences through PreferenceStore. The is*NotifyDisabled checks count a
 * switch as on only when barSwitch is exactly "1". Each set*HoursLater stores its category's hour
 * count under the key the caller gives, resetHoursLaterNotifyFrequency writes -1 there, and
 * getHoursLaterFrequency also reads -1 when nothing is stored.
 */
package com.ralrobex.spaceplus.main.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;

public abstract class CloudNoticeBarConfig extends PreferenceStore {
	/**
	 * Opened lazily. The first getPreferences call also fills cloudBean, so any read or write
	 * through PreferenceStore triggers that load.
	 */
	private SharedPreferences prefs;
	public static final String TAG = NotificationChecker.TAG;

	/**
	 * Stays null until loadCloudBean runs. The getters below do not read it; each one queries
	 * CloudControlPrefs again on every call.
	 */
	public CloudControlNoticeBarBean cloudBean;

	@Override
	public SharedPreferences getPreferences() {
		if (prefs == null) {
			prefs = SpaceApplication.getContext().getSharedPreferences("cloud_contrl_common", Context.MODE_PRIVATE);
			loadCloudBean();
		}
		return prefs;
	}

	public void loadCloudBean() {
		// Loaded only once, so later changes in CloudControlPrefs are not picked up here unless
		// cloudBean is set back to null.
		if (cloudBean == null) {
			cloudBean = CloudControlPrefs.getInstance().getNoticeBarBean();
		}
	}

	public boolean isJunkNotifyDisabled() {
		boolean isIndividualSwitchOn = false;
		CloudControlNoticeBarBean.NoticeBarRubbishBean noticeBarRubbishBean = CloudControlPrefs.getInstance().getNoticeBarRubbish();
		if (noticeBarRubbishBean != null) {
			NLog.d(TAG, "checkJunkIndividualNotifySwitch barSwitch = %s", noticeBarRubbishBean.barSwitch);
			// Only "1" turns the switch on. A missing bean, "0", null or any other string leaves
			// it off, and the method returns true.
			if ("0".equals(noticeBarRubbishBean.barSwitch)) {
				isIndividualSwitchOn = false;
			} else if ("1".equals(noticeBarRubbishBean.barSwitch)) {
				isIndividualSwitchOn = true;
			}
		}
		return !isIndividualSwitchOn;
	}

	public boolean isRamNotifyDisabled() {
		boolean isIndividualSwitchOn = false;
		CloudControlNoticeBarBean.NoticeBarRamBean noticeBarRamBean = CloudControlPrefs.getInstance().getNoticeBarRam();
		if (noticeBarRamBean != null) {
			NLog.d(TAG, "checkRamIndividualNotifySwitch barSwitch = %s", noticeBarRamBean.barSwitch);
			if ("0".equals(noticeBarRamBean.barSwitch)) {
				isIndividualSwitchOn = false;
			} else if ("1".equals(noticeBarRamBean.barSwitch)) {
				isIndividualSwitchOn = true;
			}
		}
		return !isIndividualSwitchOn;
	}

	public boolean isAppMgtNotifyDisabled() {
		boolean isIndividualSwitchOn = false;
		CloudControlNoticeBarBean.NoticeBarAppMgtBean noticeBarAppMgtBean = CloudControlPrefs.getInstance().getNoticeBarAppMgt();
		if (noticeBarAppMgtBean != null) {
			NLog.d(TAG, "checkAppMgtIndividualNotifySwitch barSwitch = %s", noticeBarAppMgtBean.barSwitch);
			if ("0".equals(noticeBarAppMgtBean.barSwitch)) {
				isIndividualSwitchOn = false;
			} else if ("1".equals(noticeBarAppMgtBean.barSwitch)) {
				isIndividualSwitchOn = true;
			}
		}
		return !isIndividualSwitchOn;
	}


	/**
	 * Returns -1 when the key was never written or was reset; this is the same value
	 * resetHoursLaterNotifyFrequency stores.
	 */
	public int getHoursLaterFrequency(String type) {
		return getInt2(type, -1);
	}


	public void resetHoursLaterNotifyFrequency(String type) {
		NLog.d(TAG, "resetHoursLaterNotifyFrequency type = %s", type);
		int defInt = -1;
		putInt(type, defInt);
	}

	public int getRamHoursLater() {
		CloudControlNoticeBarBean.NoticeBarRamBean bean = CloudControlPrefs.getInstance().getNoticeBarRam();
		if (bean != null && !TextUtils.isEmpty(bean.hoursLater)) {
			// Returns 72 when the bean is missing, hoursLater is empty, or the string converts to
			// 0. For example, a value that converts to 24 gives 24, and one that converts to 0
			// gives 72.
			int hoursLater = StringUtils.toInt((Object) bean.hoursLater);
			if (hoursLater != 0) {
				return hoursLater;
			}
		}
		return 72;
	}

	public int getAppMgtHoursLater() {
		CloudControlNoticeBarBean.NoticeBarAppMgtBean bean = CloudControlPrefs.getInstance().getNoticeBarAppMgt();
		if (bean != null && !TextUtils.isEmpty(bean.hoursLater)) {
			int hoursLater = StringUtils.toInt((Object) bean.hoursLater);
			if (hoursLater != 0) {
				return hoursLater;
			}
		}
		return 72;
	}

	public int getCpuHoursLater() {
		CloudControlNoticeBarBean.NoticeBarCPUBean bean = CloudControlPrefs.getInstance().getNoticeBarCpu();
		if (bean != null && !TextUtils.isEmpty(bean.hoursLater)) {
			int hoursLater = StringUtils.toInt((Object) bean.hoursLater);
			if (hoursLater != 0) {
				return hoursLater;
			}
		}
		return 72;
	}

	public void setJunkHoursLater(String type) {
		// Stores the junk hour count under the caller's key. MyNotificationReceiver calls this for
		// the rubbish, oversize and SD storage keys alike.
		int hoursLater = getJunkHoursLater();
		NLog.e(TAG, "setHoursLaterNotifyFrequencyForJunk setHoursLaterNotifyFrequency type = %s, hoursLater = %d", type, hoursLater);
		putInt(type, hoursLater);
	}

	public void setRamHoursLater(String type) {
		int hoursLater = getRamHoursLater();
		NLog.d(TAG, "setHoursLaterNotifyFrequencyForRam type = %s, hoursLater = %d", type, hoursLater);
		putInt(type, hoursLater);
	}

	public void setAppMgtHoursLater(String type) {
		int hoursLater = getAppMgtHoursLater();
		NLog.d(TAG, "setHoursLaterNotifyFrequencyForAppMgmt type = %s, hoursLater = %d", type, hoursLater);
		putInt(type, hoursLater);
	}

	public void setCpuHoursLater(String type) {
		int hoursLater = getCpuHoursLater();
		NLog.d(TAG, "setHoursLaterNotifyFrequencyForCpu type = %s, hoursLater = %d", type, hoursLater);
		putInt(type, hoursLater);
	}

	public int getJunkHoursLater() {
		CloudControlNoticeBarBean.NoticeBarRubbishBean bean = CloudControlPrefs.getInstance().getNoticeBarRubbish();
		if (bean != null && !TextUtils.isEmpty(bean.hoursLater)) {
			int hoursLater = StringUtils.toInt((Object) bean.hoursLater);
			if (hoursLater != 0) {
				return hoursLater;
			}
		}
		return 72;
	}

	/**
	 * Returns the cloud color string as given, without parsing it, or "#2c2c2c" when the bean or
	 * its textColor is missing or empty. getBgColor follows the same pattern with "#ffffff".
	 */
	public String getTextColor() {
		CloudControlNoticeBarBean.NoticeBarCommonBean bean = CloudControlPrefs.getInstance().getNoticeBarCommon();
		if (bean != null && !TextUtils.isEmpty(bean.textColor)) {
			String textColor = bean.textColor;
			if (!TextUtils.isEmpty(textColor)) {
				return textColor;
			}
		}
		return "#2c2c2c";
	}

	public String getBgColor() {
		CloudControlNoticeBarBean.NoticeBarCommonBean bean = CloudControlPrefs.getInstance().getNoticeBarCommon();
		if (bean != null && !TextUtils.isEmpty(bean.bgColor)) {
			String bgColor = bean.bgColor;
			if (!TextUtils.isEmpty(bgColor)) {
				return bgColor;
			}
		}
		return "#ffffff";
	}

}
