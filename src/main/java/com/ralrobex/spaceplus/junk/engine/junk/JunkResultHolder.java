/*
 * Mutable JunkBeanSource that returns whatever list was last set, which is null until setItems is
 * called; it also records a data type that starts as UNKNOWN.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;

import java.util.List;

public class JunkResultHolder implements JunkBeanSource {
    List<BaseJunkBean> items = null;
    JunkRequest.EM_JUNK_DATA_TYPE dataType = JunkRequest.EM_JUNK_DATA_TYPE.UNKNOWN;
    int count = 0;

    @Override
    public List<BaseJunkBean> getJunkBeans() {
        return items;
    }

    public void setItems(List<BaseJunkBean> items) {
        this.items = items;
    }

    public void setDataType(JunkRequest.EM_JUNK_DATA_TYPE dataType) {
        this.dataType = dataType;
    }
}
