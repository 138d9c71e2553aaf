/*
 * Bean describing one scan entry: an attached JunkItem and AppJunkInfo, a tag, keywords and a
 * level, plus selected, checked and hidden flags that all start false.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.base.bean.BaseBean;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;

import java.util.List;

public class ScanRequest extends BaseBean {
    public JunkItem extra;
    public String tag;
    public AppJunkInfo info;
    public List<String> keywords;
    public boolean selected = false;
    public boolean checked = false;
    public int level;
    public boolean hidden = false;

}
