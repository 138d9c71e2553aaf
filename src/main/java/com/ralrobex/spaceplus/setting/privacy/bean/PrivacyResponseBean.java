package com.ralrobex.spaceplus.setting.privacy.bean;

import com.ralrobex.spaceplus.base.bean.BaseBean;

/**
 * The server's answer to the privacy line request; data is the policy page's address.
 */
public class PrivacyResponseBean extends BaseBean {
    /**
     * Stays null unless the answer fills it.
     */
    public String data;
}
