package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of entries a task found in one go, handed to the engine at once.
 */
public class ScanTaskResult {
    /**
     * The list is final and created empty; callers fill it but cannot replace it.
     */
    public final List<BaseJunkBean> items = new ArrayList<BaseJunkBean>();
}
