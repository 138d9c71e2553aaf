/*
 * Turns finish event 0 into message 21, which the handler reports through
 * onSysFixedCacheScanFinish; all other events are ignored.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.base.callback.ScanCallback;

class JunkEngineImpl$12$2
    implements ScanCallback
{

    final JunkEngineImpl$12 outer;

    JunkEngineImpl$12$2(JunkEngineImpl$12 o)
    {
	outer = o;
    }

    @Override
    public void onEvent(int i, int j, int k, Object obj)
    {
	switch (i)
	{
	case 0:
	    outer.owner.handler.sendEmptyMessage(21);
	    break;

	default:
	    break;
	}
    }
}
