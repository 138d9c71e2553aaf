package com.ralrobex.spaceplus.util;

import com.ralrobex.spaceplus.base.utils.system.CpuUtils;

/**
 * isMultiCore is read once when the class loads and never updated.
 */
public class SystemUtil {

    /**
     * More than one CPU core, so scan tasks may run side by side.
     */
    public static final boolean isMultiCore = CpuUtils.getCoreCount() > 1;
}
