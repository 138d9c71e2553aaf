package com.ralrobex.spaceplus.setting.control.bean;

import java.io.Serializable;

/**
 * The feature switches of the cloud configuration.
 */
public class CloudControlSettingBean implements Serializable {

    public FeatureBean bigFile;

    /**
     * switchOn "0" turns the feature off; anything else, or nothing, leaves it on.
     */
    public static class FeatureBean implements Serializable {
        public String switchOn;

        public boolean isEnabled() {
            // Only the exact text "0" gives false; null, empty or any other value keep the feature
            // on.
            return !"0".equals(switchOn);
        }
    }
}
