/*
 * Relays clean-task events to the engine's handler as messages, so cleaning results are applied on
 * the handler's thread. Event 1 becomes 62 (task finished) and event 4 becomes 80 (scan-record
 * log). For event 2, first each child item filed under the cleaned item's package in childItems
 * gets a removal message (65) and a log message (67), and then 63 removes the item itself.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.base.callback.ScanCallback;
import com.ralrobex.spaceplus.junk.engine.bean.CleanEntry;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.task.ExtendedJunkItem;

import java.util.HashMap;
import java.util.List;

class JunkEngineImpl$10 implements ScanCallback {

    final JunkEngineImpl engine;
    /**
     * Maps a package name to a list of child JunkItems; it may be null or empty, and then only the
     * parent is removed.
     */
    final HashMap childItems;

    JunkEngineImpl$10(JunkEngineImpl junkengineimpl1, HashMap hashmap) {
        engine = junkengineimpl1;
        childItems = hashmap;
    }

    @Override
    public void onEvent(int i2, int j, int k, Object obj) {
        switch (i2) {
            case 1:
                engine.handler.sendMessage(engine.handler.obtainMessage(62, j, k, obj));
                break;
            case 2:
                // Children are queued ahead of the parent's 63. With two children for a package,
                // five messages go out: 65, 67, 65, 67, 63. Each message gets its own
                // ExtendedJunkItem, and file and folder counts are cast down to int.
                if(obj != null) {
                    JunkItem junkitem = (JunkItem) obj;
                    if(childItems != null && !childItems.isEmpty() && childItems.containsKey(junkitem.getPackageName())) {
                        List list = (List) childItems.get(junkitem.getPackageName());
                        if(list != null) {
                            for(JunkItem junkitem1 : (List<JunkItem>) list) {
                                if(junkitem1 != null) {
                                    engine.handler.sendMessage(engine.handler.obtainMessage(65, 0, 0,
                                            new ExtendedJunkItem(0, junkitem1.getPath(),
                                            new CleanEntry(junkitem1.getPath(), junkitem1), junkitem1.getSize(),
                                            (int) junkitem1.getFileCount(), (int) junkitem1.getFolderCount(), 0, 0, 0)));
                                    engine.handler.sendMessage(engine.handler.obtainMessage(67, 0, 0,
                                            new ExtendedJunkItem(0, junkitem1.getPath(),
                                            new CleanEntry(junkitem1.getPath(), junkitem1), junkitem1.getSize(),
                                            (int) junkitem1.getFileCount(), (int) junkitem1.getFolderCount(), 0, 0, 0)));
                                }
                            }
                        }
                    }
                }
                // Posted even when obj is null or the package has no children.
                engine.handler.sendMessage(engine.handler.obtainMessage(63, j, k, obj));
                break;
            case 4:
                engine.handler.sendMessage(engine.handler.obtainMessage(80, j, k, obj));
                break;
            default:
                break;
        }
    }
}
