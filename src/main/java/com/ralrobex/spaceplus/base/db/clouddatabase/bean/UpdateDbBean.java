/*
 * Upgrade query response: the BaseBean fields plus the list of upgrade entries.
 */
package com.ralrobex.spaceplus.base.db.clouddatabase.bean;

import com.ralrobex.spaceplus.base.bean.BaseBean;

import java.util.List;

public class UpdateDbBean extends BaseBean {

    public List<UpdateDbBean$DataBean> data;

}
