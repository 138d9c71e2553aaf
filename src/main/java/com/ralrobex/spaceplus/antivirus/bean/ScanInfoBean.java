/*
 * List item for one scanned entry: a name, an infected flag that defaults to false, and scan info
 * assigned later.
 */
package com.ralrobex.spaceplus.antivirus.bean;

import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusInfo;
import com.ralrobex.spaceplus.util.adapter.ListItem;

/**
 * 描述扫描结果的条目
 */
public class ScanInfoBean implements ListItem {
    public String name;
    public boolean infected = false;

    public ScanInfoBean(String bgName) {
        super();
        name = bgName;
    }

    public AntiVirusInfo antiVirusInfo;

}
