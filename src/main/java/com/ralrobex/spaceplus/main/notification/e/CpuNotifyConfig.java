/*
 * Holds the settings for the CPU overheat notice: the last notify timestamp, the temperature
 * threshold, the CPU check interval, the repeat interval and an on/off switch. Every value except
 * the timestamp comes from the cloud CPU bean with a local default. A parsed 0 from the cloud
 * counts as unset. isNotifyDisabled treats anything except an explicit enabling value as off.
 */
package com.ralrobex.spaceplus.main.notification.e;

import android.text.TextUtils;

import com.ralrobex.spaceplus.main.notification.CloudNoticeBarConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;

//CPU过热
public class CpuNotifyConfig extends CloudNoticeBarConfig {

    private static CpuNotifyConfig instance = null;

    private CpuNotifyConfig() {
    }

    /**
     * Creates the single instance lazily; the null check is repeated under the class lock so that
     * concurrent first calls create only one instance.
     */
    public static CpuNotifyConfig getInstance() {
        if (instance == null) {
            synchronized (CpuNotifyConfig.class) {
                if (instance == null) {
                    instance = new CpuNotifyConfig();
                }
            }
        }
        return instance;
    }

    public long getLastNotifyTime() {
        // -1L is the fallback when no timestamp is stored.
        return getLong2("last_notify_cpu_over_temperature_time",
                -1L);
    }

    public void setLastNotifyTime(long time) {
        putLong("last_notify_cpu_over_temperature_time", time);
    }

    public int getTemperatureThreshold() {
        int temperature = 0;
        CloudControlNoticeBarBean.NoticeBarCPUBean cloudBean = CloudControlPrefs
                .getInstance().getNoticeBarCpu();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.temperature)) {
            temperature = StringUtils.toInt((Object) cloudBean.temperature);
        }

        // A cloud temperature of "0", or none at all, gives the default of 50.
        if (temperature != 0) {
            return temperature;
        }
        return 50;
    }

    public int getCpuCheckInterval() {
        int minutes = 0;
        CloudControlNoticeBarBean.NoticeBarCPUBean cloudBean = CloudControlPrefs
                .getInstance().getNoticeBarCpu();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.cpuInterval)) {
            minutes = StringUtils.toInt((Object) cloudBean.cpuInterval);
        }

        // Gives the default of 3 unless the cloud sets a nonzero interval.
        if (minutes != 0) {
            return minutes;
        }
        return 3;
    }

    public int getNotifyIntervalMinutes() {
        //if has set 'hours later' count,use firstly
        int minutes = getHoursLaterFrequency("TYPE_CPU_OVER_TEMPERATURE_HOURSE_LATER");
        // An hours-later setting overrides the cloud; it is multiplied by 60, so 2 hours gives 120
        // minutes.
        if (minutes > 0) {
            return minutes * 60;
        }
        //get from cloud
        CloudControlNoticeBarBean.NoticeBarCPUBean cloudBean = CloudControlPrefs
                .getInstance().getNoticeBarCpu();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.dayFrequency)) {
            minutes = StringUtils.toInt((Object) cloudBean.dayFrequency);
        }

        if (minutes != 0) {
            return minutes;
        }
        // The default of 2880 minutes is 48 hours.
        return 2880;
    }

    public boolean isNotifyDisabled() {
        CloudControlNoticeBarBean.NoticeBarCPUBean cloudBean = CloudControlPrefs
                .getInstance().getNoticeBarCpu();
        // Only "1" enables the notice. "0", any other text, a null switch or a missing bean all
        // report it as disabled.
        if (cloudBean != null) {
            NLog.d(TAG, "checkCpuIndividualNotifySwitch barSwitch = %s",
                    cloudBean.barSwitch);
            if ("0".equals(cloudBean.barSwitch)) {
                return true;
            } else if ("1".equals(cloudBean.barSwitch)) {
                return false;
            }
        }
        return true;
    }
}
