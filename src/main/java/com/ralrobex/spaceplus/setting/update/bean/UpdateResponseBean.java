package com.ralrobex.spaceplus.setting.update.bean;

import com.ralrobex.spaceplus.base.bean.BaseBean;

/**
 * The update check's answer; data is null when there is no published version.
 */
public class UpdateResponseBean extends BaseBean {
    /**
     * Null means no published version; isForceUpdate already accepts null.
     */
    public UpdateBean data;
}
