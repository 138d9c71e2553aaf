/*
 * Gives one access point for per-type junk sizes by mapping type numbers 1 to 11 to lazily created
 * JunkSizeCache instances. Callers read with getJunkSize and write with updateJunkSize. Both
 * methods resolve the cache through getSizeCache, which runs AbiSupport.checkProcess and returns
 * null for any other number. A write of type 1 also triggers the standard-junk monitor in
 * MonitorManager.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.base.utils.monitor.MonitorManager;
import com.ralrobex.spaceplus.junk.engine.aidl.JunkAidlService;
import com.ralsadex.framework.log.NLog;

import space.abi.process.AbiSupport;

/**
 * 全局垃圾大小管理类，用于获取、设置、通知各类垃圾大小
 * 如果需要设置扫描结果，请调用 updateJunkSize 进行设值
 *
 * @see #updateJunkSize(int, long)
 * @see #getJunkSize(int)
 *
 */
public class JunkSizeManager {
    public static final String TAG = JunkSizeManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, and the private constructor keeps this the only
     * instance.
     */
    private static JunkSizeManager INSTANCE = new JunkSizeManager();

    public static JunkSizeManager getInstance() {
        return INSTANCE;
    }

    private JunkSizeManager(){
    }

    private JunkAidlService junkService = null;

    /**
     * Each cache field stays null until getSizeCache is first asked for its type.
     */
    private JunkSizeCache stdJunkSizeCache = null;
    private JunkSizeCache advJunkSizeCache = null;
    private JunkSizeCache zeusJunkSizeCache = null;
    private JunkSizeCache videoJunkSizeCache = null;
    private JunkSizeCache videoJunkNumCache = null;
    private JunkSizeCache picRecycleCache = null;
    private JunkSizeCache procJunkSizeCache = null;
    private JunkSizeCache rubAdvJunkSizeCache = null;
    private JunkSizeCache apkJunkSizeCache = null;
    private JunkSizeCache downloadJunkSizeCache = null;
    private JunkSizeCache bluetoothJunkSizeCache = null;

    /**
     * Returns the cached or stored size for the type, or -1 when the type has no cache, for
     * example 0 or 12.
     */
    public long getJunkSize(int cmSizeType) {
        JunkSizeCache sizeCache = getSizeCache(cmSizeType);
        return sizeCache!=null ? sizeCache.getSize() : -1;
    }

    /**
     * Stores the new size for the type, while unknown types are only logged and otherwise ignored.
     */
    public void updateJunkSize(int cmSizeType, long newCmSize) {
        JunkSizeCache selfStore = getSizeCache(cmSizeType);
        // The size is logged in MiB by integer division, so 5,242,880 bytes logs as 5 and anything
        // under 1 MiB logs as 0.
        NLog.d(TAG, "notifyJunkSize type = %d,type name = %s, size = %d, IsServiceProcess = %b",
                cmSizeType, selfStore != null ? selfStore.prefKey : null, newCmSize/1048576L, AbiSupport.isServiceProcess());
        if(selfStore!=null){
            // The returned value is the size just saved, with any negative input turned into -1.
            long deltaSize = selfStore.updateSize(newCmSize);
            // Only type 1 triggers the monitor, and it passes that saved size as the monitor
            // value.
            if(1 ==  cmSizeType) {
            	MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_STD_JUNK_SIZE,null, deltaSize);
            }
        }
    }
    /**
     * Each case uses double-checked creation. The unlocked null test skips the lock once a cache
     * exists, and the second test under the lock stops two threads from both creating a cache for
     * the same type.
     */
    private JunkSizeCache getSizeCache(int cmSizeType) {
        AbiSupport.checkProcess();
        switch (cmSizeType) {
        case 1:
            if(stdJunkSizeCache==null) {
                synchronized (this) {
                    if(stdJunkSizeCache==null){
                        stdJunkSizeCache = new JunkSizeCache(cmSizeType);
                    }
                }
            }
            return stdJunkSizeCache;
        case 2:
            if (advJunkSizeCache == null) {
                synchronized (this) {
                    if (advJunkSizeCache == null) {
                        advJunkSizeCache = new JunkSizeCache(cmSizeType);
                    }
                }
            }
            return advJunkSizeCache;
        case 3:
            if (zeusJunkSizeCache == null) {
                synchronized (this) {
                    if (zeusJunkSizeCache == null) {
                        zeusJunkSizeCache = new JunkSizeCache(cmSizeType);
                    }
                }
            }
            return zeusJunkSizeCache;
        case 4:
            if (videoJunkSizeCache == null) {
                synchronized (this) {
                    if (videoJunkSizeCache == null) {
                        videoJunkSizeCache = new JunkSizeCache(cmSizeType);
                    }
                }
            }
            return videoJunkSizeCache;
        // Type 5 is stored under a _junk_num key rather than a _junk_size one.
        case 5:
            if (videoJunkNumCache == null) {
                synchronized (this) {
                    if (videoJunkNumCache == null) {
                        videoJunkNumCache = new JunkSizeCache(cmSizeType);
                    }
                }
            }
            return videoJunkNumCache;
        // The type 6 cache uses its fixed key instead of a cm_..._junk_size key.
        case 6:
            if (picRecycleCache == null) {
                synchronized (this) {
                    if (picRecycleCache == null) {
                        picRecycleCache = new JunkSizeCache(cmSizeType);
                    }
                }
            }
            return picRecycleCache;
        case 7:
            if (procJunkSizeCache == null) {
                synchronized (this) {
                    if (procJunkSizeCache == null) {
                        procJunkSizeCache = new JunkSizeCache(cmSizeType);
                    }
                }
            }
            return procJunkSizeCache;
        case 8:
            if (rubAdvJunkSizeCache == null) {
                synchronized (this) {
                    if (rubAdvJunkSizeCache == null) {
                        rubAdvJunkSizeCache = new JunkSizeCache(cmSizeType);
                    }
                }
            }
            return rubAdvJunkSizeCache;
        case 9:
            if (apkJunkSizeCache == null) {
                synchronized (this) {
                    if (apkJunkSizeCache == null) {
                        apkJunkSizeCache = new JunkSizeCache(cmSizeType);
                    }
                }
            }
            return apkJunkSizeCache;
        case 10:
            if (downloadJunkSizeCache == null) {
                synchronized (this) {
                    if (downloadJunkSizeCache == null) {
                        downloadJunkSizeCache = new JunkSizeCache(cmSizeType);
                    }
                }
            }
            return downloadJunkSizeCache;

        case 11:
            if (bluetoothJunkSizeCache == null) {
                synchronized (this) {
                    if (bluetoothJunkSizeCache == null) {
                        bluetoothJunkSizeCache = new JunkSizeCache(cmSizeType);
                    }
                }
            }
            return bluetoothJunkSizeCache;
        }//end switch
        // Any type outside 1 to 11 falls through to null, and both public methods treat null as
        // having no cache.
        return null;
    }//end function

}
