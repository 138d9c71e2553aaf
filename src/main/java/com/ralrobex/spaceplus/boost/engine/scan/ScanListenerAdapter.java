/*
 * ScanListener with empty bodies, so callers can extend it and override only the callbacks they
 * need.
 */
package com.ralrobex.spaceplus.boost.engine.scan;

public class ScanListenerAdapter implements ScanListener {
    @Override
    public void onUpdate(int type, Object data) {

    }

    @Override
    public void onStart(int type) {

    }

    @Override
    public void onProgress(int type, Object data) {

    }

    @Override
    public void onComplete(int type, Object data) {

    }
}
