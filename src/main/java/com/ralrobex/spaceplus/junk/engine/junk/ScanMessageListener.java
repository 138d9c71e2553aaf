/*
 * Callback that receives each wrapper message as its code, two int arguments and an optional
 * object.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

public interface ScanMessageListener {
    void onMessage(int what, int arg1, int arg2, Object obj);
}
