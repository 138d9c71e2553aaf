/*
 * Mutable bundle of scan settings; defaults are no root path, mode 0, count 0, max depth 30 and
 * max files 15.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.base.bean.BaseBean;

import java.util.List;

public class ScanParams {
    public String rootPath = null;
    public int scanMode = 0;
    public int count = 0;
    public int maxDepth = 30;
    public int maxFiles = 15;
    public List<String> dirNames;
    public List<BaseBean> filterList;
    public ScanParams(){
    }
}
