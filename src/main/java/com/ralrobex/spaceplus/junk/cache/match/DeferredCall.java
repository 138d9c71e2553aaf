/*
 * Runnable that forwards a stored type, item collection and forced flag to the target's dispatch
 * method when run.
 */
package com.ralrobex.spaceplus.junk.cache.match;

import java.util.Collection;

import space.engine.core.GradientInfo;

final class DeferredCall implements Runnable {
    final boolean forced;
    final Collection items;
    final GradientInfo target;
    final int type;

    DeferredCall(GradientInfo target, int type, Collection items, boolean forced) {
        this.target = target;
        this.type = type;
        this.items = items;
        this.forced = forced;
    }

    @Override
    public void run() {
        this.target.dispatch(this.type, this.items, this.forced);
    }
}
