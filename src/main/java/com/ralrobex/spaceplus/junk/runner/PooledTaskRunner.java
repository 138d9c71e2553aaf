package com.ralrobex.spaceplus.junk.runner;

/**
 * A task runner limited to a fixed number of workers, for devices with a single core.
 */
public class PooledTaskRunner extends DefaultTaskRunner {

    public PooledTaskRunner(int workers) {
        // Workers below 1 become 1; unlike the default constructor, there is no floor of two.
        super(workers);
    }
}
