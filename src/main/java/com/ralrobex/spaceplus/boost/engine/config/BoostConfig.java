package com.ralrobex.spaceplus.boost.engine.config;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.List;

/**
 * What the process clean task stops.
 */
public class BoostConfig {
    /**
     * The apps to stop, one ProcessModel per package.
     */
    public List<ProcessModel> processList;
}
