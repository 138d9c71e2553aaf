package com.ralrobex.spaceplus.setting.control.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The notice-bar part of the cloud configuration (kept as JSON by CloudControlPrefs): the push
 * notifications' common limits, one block per push kind, the notification cleaner's thresholds
 * and the notification settings' choices. Numbers come as strings, as the readers parse them.
 */
public class CloudControlNoticeBarBean implements Serializable {

    /**
     * Every block is null until filled, so readers check each one before use.
     */
    public NoticeBarCommonBean common;
    public NoticeBarRubbishBean rubbish;
    public NoticeBarRamBean ram;
    public NoticeBarCPUBean cpu;
    public NoticeBarAppMgtBean appmgt;
    public NoticeBarInterceptBean intercept;
    public NoticeBarSettingBean setting;

    /**
     * Daily count, spacing (minutes) and hours of the pushes, and their colours.
     */
    public static class NoticeBarCommonBean implements Serializable {
        public String dayNoticeNumber;
        public String dayNoticeInterval;
        public String noticeBeginTime;
        public String noticeStopTime;
        public String hoursLater;
        public String textColor;
        public String bgColor;
    }

    /**
     * Junk and storage pushes; barSwitch "1" on, "0" off.
     */
    public static class NoticeBarRubbishBean implements Serializable {
        public String barSwitch;
        public String day;
        public String dayFrequency;
        public String size;
        public String sizeFrequency;
        public String freeSpace;
        public String freeSpaceTwo;
        public String freeSpaceFrequency;
        public String hoursLater;
        public String textColor;
        public String bgColor;
        public String tipOne;
        public String tipTwo;
        public String tipThree;
        public String tipFour;
    }

    /**
     * Memory pushes.
     */
    public static class NoticeBarRamBean implements Serializable {
        public String barSwitch;
        public String freeSpace;
        public String freeSpaceFrequency;
        public String usedSpace;
        public String notUsedSpeedDay;
        public String notUsedSpeedDayFrequency;
        public String hoursLater;
        public String textColor;
        public String bgColor;
        public String tipOne;
        public String tipThree;
    }

    /**
     * CPU temperature pushes.
     */
    public static class NoticeBarCPUBean implements Serializable {
        public String barSwitch;
        public String temperature;
        public String cpuInterval;
        public String dayFrequency;
        public String hoursLater;
        public String textColor;
        public String bgColor;
        public String tipOne;
        public String tipOneNew;
        public String tipTwo;
    }

    /**
     * Unused and oversized app pushes.
     */
    public static class NoticeBarAppMgtBean implements Serializable {
        public String barSwitch;
        public String day;
        public String dayFrequency;
        public String appCount;
        public String overSize;
        public String hoursLater;
        public String textColor;
        public String bgColor;
        public String tipOne;
        public String tipTwo;
    }

    /**
     * The notification cleaner: how many notifications bring up its summary the first time and
     * later, and after how many cleans the completion screen recommends other features.
     */
    public static class NoticeBarInterceptBean implements Serializable {
        /**
         * As ints, these hold 0 rather than null when no value is set.
         */
        public int firstIcptCounts;
        public int nofirstIcptCounts;
        public int actionTimes;
    }

    /**
     * The choices of the notification settings: days and sizes as comma-separated numbers, and
     * whether the storage push starts on ("1").
     */
    public static class NoticeBarSettingBean implements Serializable {
        public String frequency;
        public String interval;
        public String storageSwitch;

        public int[] getFrequencyValues() {
            // Null when the text is empty or not all numbers.
            return toValues(frequency);
        }

        public int[] getIntervalValues() {
            return toValues(interval);
        }

        public boolean isStorageNotifyEnabled() {
            // Only exactly "1" is on. Null, empty or any other text is off.
            return "1".equals(storageSwitch);
        }

        /**
         * Null when the text is empty or holds anything but numbers.
         */
        private static int[] toValues(String text) {
            // Empty or null text gives null, not an empty array.
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            // For example, "1, 3,7" gives {1, 3, 7}. Trailing empty parts are dropped by split, so
            // "1,3," gives {1, 3}.
            String[] parts = text.split(",");
            int[] values = new int[parts.length];
            try {
                for (int i = 0; i < parts.length; i++) {
                    // A part that is not an int, including an empty one as in "1,,3" or one out of
                    // int range, makes the whole result null.
                    values[i] = Integer.parseInt(parts[i].trim());
                }
            } catch (NumberFormatException e) {
                return null;
            }
            return values;
        }
    }
}
