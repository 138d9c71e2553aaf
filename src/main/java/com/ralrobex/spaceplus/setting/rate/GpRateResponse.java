/*
 * Response envelope whose data field carries a GpRateBean.
 */
package com.ralrobex.spaceplus.setting.rate;

import com.ralrobex.spaceplus.base.bean.BaseBean;

public class GpRateResponse extends BaseBean {
    public GpRateBean data;
}
