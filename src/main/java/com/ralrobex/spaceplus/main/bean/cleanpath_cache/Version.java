/*
 * Bean holding a version as four integer parts, each defaulting to zero.
 */
package com.ralrobex.spaceplus.main.bean.cleanpath_cache;

import com.ralrobex.spaceplus.main.bean.Bean;

/**
 * 版本相关
 */

public class Version extends Bean {
    public int subcnt = 0;
    public int minor = 0;
    public int build = 0;
    public int major = 0;
}
