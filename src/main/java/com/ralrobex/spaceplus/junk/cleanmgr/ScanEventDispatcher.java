/*
 * Receives scan engine messages by numeric code and turns them into manager state changes or
 * messages posted to the manager's handler. Code 0 queues a path on the static size task, code 16
 * adds item sizes to the manager's counters and forwards the item, code 28 is sent on as 42, and
 * code 1000000001 only stores an engine snapshot. Several other codes are forwarded unchanged, and
 * a set of finish codes are only logged. The only state kept here is lastUpdateTime, which
 * throttles code 16 forwarding and is reset by code 13.
 */
package com.ralrobex.spaceplus.junk.cleanmgr;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.CacheJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.junk.ScanMessageListener;
import com.ralrobex.spaceplus.junk.engine.junk.EngineUpdateInfo;
import com.ralsadex.framework.log.NLog;

/**
 * 扫描事件分发器(主要负责分发扫描引擎发送的消息)
 */
class ScanEventDispatcher implements ScanMessageListener {
    final CleanManagerImpl scanner;
    //上次引擎状态更新的时间
    private long lastUpdateTime;

    /**
     * lastUpdateTime starts at 0 so the first code 16 message is forwarded without waiting.
     */
    ScanEventDispatcher(CleanManagerImpl manager) {
        this.scanner = manager;
        this.lastUpdateTime = 0;
    }

    @Override
    public void onMessage(final int what, int arg1, int arg2, Object obj) {
        switch (what) {
            // Adds the path to the size task's priority queue, shown ahead of the rotating package
            // names; ignored when no task exists or the manager is stopped.
            case 0: {
                if (!scanner.stopped) {
                    if (CleanManagerImpl.sizeControlTask != null) {
                        CleanManagerImpl.sizeControlTask.priorityPaths.add((String) obj);
                    }
                }
                break;
            }
            case 16: {
                // Size by item type; APKModel and unrecognized types add 0, but the message is
                // still forwarded.
                long sz = 0;
                if (obj instanceof JunkItem) {
                    sz = ((JunkItem) obj).getSize();
                } else if (obj instanceof APKModel) {
                    sz = 0;
                } else if (obj instanceof AppJunkInfo) {
                    sz = ((AppJunkInfo) obj).getSize();
                } else if (obj instanceof ProcessModel) {
                    sz = ((ProcessModel) obj).getMemorySize();
                } else if (obj instanceof CacheJunkBean) {
                    sz = ((CacheJunkBean) obj).getSize();
                } else if (obj instanceof MediaFile) {
                    sz = ((MediaFile) obj).getSize();
                }
                //累计
                scanner.cleanSize += sz;
                // preCheckedSize is the target that JunkSizeControlTask animates toward, so each
                // item here raises the shown size.
                scanner.preCheckedSize += sz;
                if (scanner.quickClean) {
                    scanner.handler.sendMessage(scanner.handler.obtainMessage(what, 0, 0, obj));
                } else {
                    //状态更新频率
                    if (lastUpdateTime == 0 || System.currentTimeMillis() - lastUpdateTime >= 50) {
                        lastUpdateTime = System.currentTimeMillis();
                        scanner.handler.sendMessage(scanner.handler.obtainMessage(what, 0, 0, obj));
                    }
                }
                break;
            }
            case 28: {
                NLog.i(CleanManagerImpl.TAG, "<----> send handle finish scan");
                // Code 28 is translated into 42, which the handler treats as scan end.
                scanner.handler.sendEmptyMessage(42);
                break;
            }
            case 31: {
                scanner.handler.sendMessage(scanner.handler.obtainMessage(what, 0, 0, obj));
                break;
            }
            case 35: {
                scanner.handler.sendMessage(scanner.handler.obtainMessage(what, 0, 0, obj));
                break;
            }
            case 81: {
                // Code 81 is forwarded only while cleaning or in quick clean mode.
                if (scanner.cleaning || scanner.quickClean) {
                    scanner.handler.sendMessage(scanner.handler.obtainMessage(what, 0, 0, obj));
                }
                break;
            }
            case 3:
            case 4:
            case 5:
            case 21:
            case 25:
            case 27:
            case 100: {
                // These codes carry no payload and are forwarded as bare messages.
                scanner.handler.sendMessage(scanner.handler.obtainMessage(what));
                break;
            }
            case 13: {
                // Reset so the first code 16 item after this message is forwarded at once.
                lastUpdateTime = 0;
                scanner.handler.sendMessage(scanner.handler.obtainMessage(what));
                break;
            }
            case 1000000001: {
                if (obj != null) {
                    // obj must be an EngineUpdateInfo; snapshot receives the current updateInfo
                    // and its result replaces it. Nothing is posted to the handler.
                    scanner.updateInfo = ((EngineUpdateInfo) obj).snapshot(scanner.updateInfo);
                }
                break;
            }
            case 14:
            case 29: {
                scanner.handler.sendEmptyMessage(what);
                break;
            }
            case 12: {
                NLog.i(CleanManagerImpl.TAG, "MSG_HANDLER_FINISH_TMP_FILES_SCAN");
                scanner.handler.sendEmptyMessage(what);
                break;
            }
            case 10: {
                // arg1 and arg2 are passed on as the progress increment and total that the handler
                // uses to compute a percent.
                scanner.handler.sendMessage(scanner.handler.obtainMessage(what, arg1, arg2));
                break;
            }
            case 26: {
                NLog.i(CleanManagerImpl.TAG, "MSG_HANDLER_FINISH_ADV_SCAN");
                scanner.handler.sendEmptyMessage(what);
                break;
            }
            // These finish codes are only logged and not forwarded.
            case 124: {
                NLog.i(CleanManagerImpl.TAG, "MSG_HANDLER_FINISH_COMPRESS_SCRSHOTS");
                break;
            }
            case 64: {
                NLog.i(CleanManagerImpl.TAG, "MSG_HANDLER_SD_CLEAN_FINISH");
                break;
            }
            case 62: {
                NLog.i(CleanManagerImpl.TAG, "MSG_HANDLER_SYS_CLEAN_FINISH");
                break;
            }
            case 76: {
                NLog.i(CleanManagerImpl.TAG, "MSG_HANDLER_MEDIA_CLEAN_FINISH");
                break;
            }
            case 72: {
                NLog.i(CleanManagerImpl.TAG, "MSG_HANDLER_APK_CLEAN_FINISH");
                break;
            }
            case 68: {
                NLog.i(CleanManagerImpl.TAG, "MSG_HANDLER_RUB_CLEAN_FINISH");
                break;
            }
            case 96: {
                NLog.i(CleanManagerImpl.TAG, "MSG_HANDLER_ROOT_CACHE_CLEAN_FINISH");
                break;
            }
            case 93: {
                NLog.i(CleanManagerImpl.TAG, "MSG_HANDLER_SYS_FIXED_CLEAN_FINISH");
                break;
            }

            default:
                break;
        }

    }
}
