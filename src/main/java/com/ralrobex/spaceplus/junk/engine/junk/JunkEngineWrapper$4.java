/*
 * Object factory for the wrapper's update-info pool; each create call returns a new
 * EngineUpdateInfo.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.junk.engine.ObjectFactory;
import com.ralrobex.spaceplus.junk.engine.PooledObject;

class JunkEngineWrapper$4 implements ObjectFactory {

    final JunkEngineWrapper outer;

    JunkEngineWrapper$4(JunkEngineWrapper wrapper) {
        this.outer = wrapper;
    }

    @Override
    public PooledObject create() {
        // The listeners and the handler cast pooled objects to EngineUpdateInfo, which depends on
        // this.
        return createInfo();
    }

    public EngineUpdateInfo createInfo() {
        return new EngineUpdateInfo();
    }
}
