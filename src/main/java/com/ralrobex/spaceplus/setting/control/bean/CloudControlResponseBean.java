package com.ralrobex.spaceplus.setting.control.bean;

import com.ralrobex.spaceplus.base.bean.BaseBean;

import java.io.Serializable;

/**
 * The backend's answer to the cloud configuration request: code "0" and the sections in data.
 */
public class CloudControlResponseBean extends BaseBean {

    /**
     * Stays null unless the answer fills it, so check it before reading any section.
     */
    public DataBean data;

    public static class DataBean implements Serializable {
        public CloudControlDisplayBean display;
        public CloudControlNoticeBarBean noticeBar;
        /**
         * Each section can be absent on its own and is then null.
         */
        public CloudControlPopWindowBean popupWindow;
        public CloudControlWordingBean wording;
        public CloudControlSettingBean setting;
    }
}
