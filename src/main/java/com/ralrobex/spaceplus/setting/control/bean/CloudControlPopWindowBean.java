package com.ralrobex.spaceplus.setting.control.bean;

import com.ralrobex.spaceplus.setting.rate.GpRateBean;

import java.io.Serializable;

/**
 * The pop-up part of the cloud configuration: the one-key boost spacing and the rate prompt's
 * thresholds, applied as soon as they are saved.
 */
public class CloudControlPopWindowBean implements Serializable {

    /**
     * Either section stays null unless the server sends it, so check before reading.
     */
    public OneKeySpeedBean oneKeySpeed;
    public PopWindowGPBean gp;

    /**
     * Minutes after a boost within which the one-key boost does not boost again.
     */
    public static class OneKeySpeedBean implements Serializable {
        /**
         * Text, not a number, so it has to be parsed before it can be used as minutes.
         */
        public String gap;
    }

    /**
     * The rate prompt's thresholds, shown only to the languages in filterLan.
     */
    public static class PopWindowGPBean extends GpRateBean {
        public String filterLan;
    }
}
