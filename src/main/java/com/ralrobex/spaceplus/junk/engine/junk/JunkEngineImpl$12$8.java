/*
 * Event 0 becomes message 5 (onSdCacheScanFinish). Event 1 calls onScanStatusChanged with SDCACHE
 * directly on the calling thread, without going through the handler.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.base.callback.ScanCallback;

class JunkEngineImpl$12$8
    implements ScanCallback
{

    final JunkEngineImpl$12 outer;

    JunkEngineImpl$12$8(JunkEngineImpl$12 o)
    {
	outer = o;
    }

    @Override
    public void onEvent(int i, int j, int k, Object obj)
    {
	switch (i)
	{
	case 0:
	    outer.owner.handler.sendEmptyMessage(5);
	    break;

	case 1:
	    outer.owner.scanListener.onScanStatusChanged(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE, (String)obj);
	    break;

	default:
	    break;
	}
    }
}
