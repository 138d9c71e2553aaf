package com.ralrobex.spaceplus.main.bean.cleanpath_cache;

import com.ralrobex.spaceplus.main.bean.Bean;

/**
 * A row of adv_path: a folder the advanced clean knows, found by the md5 of its path.
 */
public class AdvFolder extends Bean {
    /**
     * Bean is Serializable, so renaming or retyping a field changes the serialized form.
     */
    public int _id;
    public String path;
    public String describeinfo;
    public int srsid;
    public int type;
}
