/*
 * Forwards system cache scan events to the engine handler: event 0 (finished) becomes message 4
 * and event 1 becomes message 120 with its status string, so the listener hears both on the
 * handler thread. Other events are ignored.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.base.callback.ScanCallback;
import com.ralsadex.framework.log.NLog;

class JunkEngineImpl$12$1
    implements ScanCallback
{

    final JunkEngineImpl$12 outer;

    JunkEngineImpl$12$1(JunkEngineImpl$12 o)
    {
	outer = o;
    }

    @Override
    public void onEvent(int i, int j, int k, Object obj)
    {
	switch (i)
	{
	case 0:
	    NLog.i(JunkEngineImpl.TAG, " JunkDataManager.CACHEDATASCANTASK_MSG_FINISH ");
	    outer.owner.handler.sendEmptyMessage(4);
	    break;

	case 1:
	    NLog.i(JunkEngineImpl.TAG, " JunkDataManager.CACHEDATASCANTASK_MSG_PATH ");
	    outer.owner.handler.sendMessage(outer.owner.handler.obtainMessage(120, obj));
	    break;

	default:
	    break;
	}
    }
}
