/*
 * Runs one junk scan pass. It first resets the engine's per-scan state. Then, for each data type
 * the request asks for, it either reuses a cached task from the request or builds and configures a
 * fresh one, adding that type's weight to owner.totalProgress. Several types share one task:
 * SD-card cache, advanced cache and big-file callbacks share a SdCardCacheScanTask, while
 * leftover, advertisement and temp-folder types share an AppLeftoverScanTask whose scan mask is
 * widened to match. Local flags set by early blocks steer later ones, so block order matters, and
 * most tasks are pushed to owner.taskRunner in one fixed batch before it starts.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.callback.ScanCallback;
import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.junk.cache.ConfigReader;
import com.ralrobex.spaceplus.junk.config.ScanResultProvider;
import com.ralrobex.spaceplus.junk.config.JunkSettings;
import com.ralrobex.spaceplus.junk.engine.task.ApkFileScanTask;
import com.ralrobex.spaceplus.junk.engine.task.AppLeftoverScanTask;
import com.ralrobex.spaceplus.junk.engine.task.BigFileScanTask;
import com.ralrobex.spaceplus.junk.engine.task.RootCacheScanTask;
import com.ralrobex.spaceplus.junk.engine.task.ScreenShotsCompressScanTask;
import com.ralrobex.spaceplus.junk.engine.task.SdCardCacheScanTask;
import com.ralrobex.spaceplus.junk.engine.task.SysCacheScanTask;
import com.ralrobex.spaceplus.junk.engine.task.SysFixedCacheScanTask;
import com.ralrobex.spaceplus.junk.engine.task.UselessThumbnailScanTask;
import com.ralrobex.spaceplus.junk.runner.DefaultTaskRunner;
import com.ralrobex.spaceplus.junk.runner.PooledTaskRunner;
import com.ralrobex.spaceplus.util.ScanCache;
import com.ralrobex.spaceplus.util.SystemUtil;
import com.ralsadex.framework.log.NLog;

import space.engine.core.ScanResult;
import com.ralrobex.spaceplus.util.FilePathUtil;

class JunkEngineImpl$12 implements Runnable {
    final JunkEngineImpl owner;

    JunkEngineImpl$12(JunkEngineImpl junkEngineImpl) {
        owner = junkEngineImpl;
    }

    @Override
    public void run() {
        // The reset must come before any task is built, because tasks read the refreshed paths,
        // the initialised ScanCache and the cleared request. Multi-core devices get a
        // DefaultTaskRunner, and other devices get a pool limited to 2.
        owner.prepareScan();
        FilePathUtil.refresh();
        ScanCache.init();
        owner.taskRunner = SystemUtil.isMultiCore ? new DefaultTaskRunner() : new PooledTaskRunner(2);
        owner.proxyScanCallback = null;
        owner.scanFinished = false;
        owner.junkRequest.reset();

        // The config timeout, which defaults to Integer.MAX_VALUE when unset, is passed only to
        // the system cache push and the cached fixed-cache push. Every other push uses
        // Integer.MAX_VALUE.
        int junkScanTimeUse = ConfigReader.getInt("junk_scan_flag_key", "junk_std_scan_time_out", Integer.MAX_VALUE);
        ScanResult scanResult = ScanResultProvider.obtain();
        JunkScanState state = new JunkScanState(owner.scanSetting);
        state.setScanResult(scanResult);
        // The shared state's cancelled flag is the negation of isUnsupported(), so a supported
        // setting marks the state cancelled.
        boolean finished = JunkSettings.getInstance(SpaceApplication.getContext()).getBooleanObject();
        boolean isCancelled = !JunkSettings.getInstance(SpaceApplication.getContext()).isUnsupported();
        state.setFinished(finished);
        state.setCancelled(isCancelled);

        boolean isRootCacheSettingOn = ConfigReader.getBoolean("junk_scan_flag_key", "junk_scan_root_cache_scan", false); // root开关
        // The root cache is scanned only when the config switch is on and the device runs below
        // Lollipop. Either condition false leaves both root flags below false.
        boolean isAllowRootCache = isRootCacheSettingOn && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP;

        ScanTask sysfix_scan_model = null;
        ScanTask sdcard_scan_model = null;
        ScanTask temp_scan_model = null;
        ScanTask appleftover_scan_model = null;
        ScanTask appcache_scan_model = null;
        ScanTask bigfile_cache_model = null;
        ScanTask bigfile_scan_model = null;
        ScanTask leftover_cache_model = null;
        ScanTask scrshots_scan_model = null;
        ScanTask apk_scan_model = null;

        // 1. 增加syscache type
        if (owner.junkRequest.hasType(JunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE) && !JunkEngineImpl.isSysCacheScanDisabled()) {
            // When no cached task is returned, a fresh task is configured and adds 1100 to the
            // progress total. A cached task only needs a new callback, because its results already
            // exist. Either way it is pushed immediately with the config timeout and marked with
            // bit 1.
            ScanTask syscache_scan_model = owner.junkRequest.fetchCachedTask(JunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE, owner.getFetchTime(), null);
            if (syscache_scan_model == null) {
                syscache_scan_model = new SysCacheScanTask();
                owner.setupSysCacheTask((SysCacheScanTask) syscache_scan_model);
                owner.totalProgress = owner.totalProgress + 1100;
            } else {
                syscache_scan_model.setCallback(new JunkEngineImpl$12$1(this));
            }
            owner.taskRunner.pushTask(syscache_scan_model, junkScanTimeUse);
            owner.junkRequest.markTypePushed(1);
            NLog.i(JunkEngineImpl.TAG, "push--SysCacheScanTask--start--push");
        }

        // 1. 增加sysfixedcache type
        if (owner.junkRequest.hasType(JunkRequest.EM_JUNK_DATA_TYPE.SYSFIXEDCACHE)) {
            // A fresh fixed-cache task is configured but not pushed here. Instead it is handed to
            // the ApkFileScanTask further down. Only a cached task is pushed at once, marked with
            // bit 256.
            sysfix_scan_model = owner.junkRequest.fetchCachedTask(JunkRequest.EM_JUNK_DATA_TYPE.SYSFIXEDCACHE, owner.getFetchTime(), null);
            if (sysfix_scan_model == null) {
                sysfix_scan_model = new SysFixedCacheScanTask();
                owner.setupSysFixedCacheTask((SysFixedCacheScanTask) sysfix_scan_model);
            } else {
                sysfix_scan_model.setCallback(new JunkEngineImpl$12$2(this));
                owner.taskRunner.pushTask(sysfix_scan_model, junkScanTimeUse);
                owner.junkRequest.markTypePushed(256);
            }
        }

        // 2. ROOT垃圾
        boolean isRootCacheScan;
        boolean isRootCacheReused;
        if (owner.junkRequest.hasType(JunkRequest.EM_JUNK_DATA_TYPE.ROOTCACHE) && isAllowRootCache) {
            // The root cache task is kept in owner.rootCacheTask rather than pushed in this
            // method. The two flags record whether it is a fresh scan, which decides below whether
            // a cached SD-card result can be trusted.
            owner.rootCacheTask = owner.junkRequest.fetchCachedTask(JunkRequest.EM_JUNK_DATA_TYPE.ROOTCACHE, owner.getFetchTime(), null);
            if (owner.rootCacheTask == null) {
                owner.rootCacheTask = new RootCacheScanTask();
                owner.setupRootCacheTask((RootCacheScanTask) owner.rootCacheTask);
                isRootCacheScan = true;
                isRootCacheReused = false;
            } else {
                owner.rootCacheTask.setCallback(new JunkEngineImpl$12$3(this));
                isRootCacheScan = true;
                isRootCacheReused = true;
            }
        } else {
            isRootCacheScan = false;
            isRootCacheReused = false;
        }

        // 3. 通过SdCardCacheScanTask来扫描appfile/adfile/appCache
        if (owner.sdCardScanEnabled) {
            PackageInfo matchedInfo = null;
            ScanCallback bigfileCb = null;
            boolean isSeperateFileScan = false;
            // A fresh big-file task scans modes 1 and 2 and yields a callback, bigfileCb, which
            // the SD-card and leftover tasks later report through. A cached big-file result
            // instead sets isSeperateFileScan, so those tasks know big files are handled
            // separately.
            if (owner.junkRequest.hasType(JunkRequest.EM_JUNK_DATA_TYPE.BIGFILE)) {
                bigfile_cache_model = owner.junkRequest.fetchCachedTask(JunkRequest.EM_JUNK_DATA_TYPE.BIGFILE, owner.getFetchTime(), null);
                if (bigfile_cache_model == null) {
                    owner.totalProgress = owner.totalProgress + JunkEngineImpl.KSCAN_BIGFILE_STEP;
                    bigfile_scan_model = new BigFileScanTask();
                    bigfileCb = owner.setupBigFileTask((BigFileScanTask) bigfile_scan_model);
                    ((BigFileScanTask) bigfile_scan_model).addScanMode(1);
                    ((BigFileScanTask) bigfile_scan_model).addScanMode(2);
                    isSeperateFileScan = false;
                } else {
                    isSeperateFileScan = true;
                    bigfile_cache_model.setCallback(new JunkEngineImpl$12$4(this));
                    bigfile_scan_model = null;
                }
                if (bigfile_scan_model != null) {
                    bigfile_scan_model.setPriority(2);
                }
            }

            boolean isAppCacheScanStart = false;
            if (owner.junkRequest.hasType(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE)) {
                String app_package_name = owner.junkRequest.getTargetPackageName();
                // The target package is matched against installed packages by name. A null or
                // empty name, or a null package list, leaves matchedInfo null.
                if (!TextUtils.isEmpty(app_package_name) && owner.installedPackages != null) {
                    for (PackageInfo info_tmp : owner.installedPackages) {
                        if (info_tmp != null && app_package_name.equals(info_tmp.packageName)) {
                            matchedInfo = info_tmp;
                            break;
                        }
                    }
                }
                appcache_scan_model = owner.junkRequest.fetchCachedTaskForPackage(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE, owner.getFetchTime(), null, matchedInfo);
                // A cached app cache is reused only if no root scan runs or the root result is
                // itself cached. For example, a cached app cache combined with a fresh root scan
                // fails this test, so a new SD-card task is built, 3600 is added to progress and
                // the cached result is discarded.
                if (appcache_scan_model != null && (!isRootCacheScan || isRootCacheReused)) {
                    sdcard_scan_model = null;
                    isAppCacheScanStart = false;
                } else {
                    owner.totalProgress = owner.totalProgress + 3600;
                    sdcard_scan_model = owner.createSdCardCacheTask(state);
                    isAppCacheScanStart = true;
                    appcache_scan_model = null;
                }
            } else if (isRootCacheScan && !isRootCacheReused) {
                sdcard_scan_model = owner.createSdCardCacheTask(state);
                isAppCacheScanStart = true;
            }

            boolean isAdvScanStart = false;
            // A non-null big-file callback forces the advanced pass onto the SD-card task,
            // creating that task if needed, regardless of whether SDCACHE_ADV was requested.
            if (owner.junkRequest.hasType(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV) || bigfileCb != null) {
                if (bigfileCb != null) {
                    if (sdcard_scan_model == null) {
                        sdcard_scan_model = owner.createSdCardCacheTask(state);
                    }
                    owner.totalProgress += 800;
                    isAdvScanStart = true;
                } else {
                    // The advanced cache lookup uses a fixed 300000 argument instead of
                    // getFetchTime() and passes the app cache task as the third argument. A cached
                    // advanced result fills in as the app cache when none was found.
                    ScanTask advcache_scan_model = owner.junkRequest.fetchCachedTask(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV, 300000L, appcache_scan_model);
                    if (advcache_scan_model == null) {
                        isAdvScanStart = true;
                        if (sdcard_scan_model == null) {
                            sdcard_scan_model = owner.createSdCardCacheTask(state);
                        }
                        owner.totalProgress += 800;
                    } else {
                        if (appcache_scan_model == null) {
                            appcache_scan_model = advcache_scan_model;
                        }
                    }
                }
                if (sdcard_scan_model != null) {
                    sdcard_scan_model.setPriority(2);
                }
            }
            // The SD-card task is configured only once all its flags are settled, so every block
            // that may create it must run before this call.
            if (sdcard_scan_model != null) {
                owner.setupSdCardCacheTask((SdCardCacheScanTask) sdcard_scan_model, isAppCacheScanStart, isAdvScanStart, bigfileCb, isSeperateFileScan, matchedInfo);
            }

            if (owner.junkRequest.hasType(JunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL)) {
                // A fresh thumbnail task adds 800 to progress, while a cached one only gets a
                // callback. Either way it is pushed in the final batch.
                temp_scan_model = owner.junkRequest.fetchCachedTask(JunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL, owner.getFetchTime(), null);
                if (temp_scan_model == null) {
                    owner.totalProgress += 800;
                    temp_scan_model = new UselessThumbnailScanTask();
                    owner.setupUselessThumbnailTask((UselessThumbnailScanTask) temp_scan_model);
                } else {
                    temp_scan_model.setCallback(new JunkEngineImpl$12$5(this));
                }
            }

            boolean isLeftoverScanStart = false;
            boolean isLeftoverAdvScanStart = false;
            if (owner.junkRequest.hasType(JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV)) {
                // This check uses the same fixed 300000 argument as the advanced cache. With no
                // cached result, the shared leftover task is created if absent, its ad rule is
                // turned off, and 2600 is added to progress.
                leftover_cache_model = owner.junkRequest.fetchCachedTask(JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV, 300000L, null);
                if (leftover_cache_model == null) {
                    if (appleftover_scan_model == null) {
                        appleftover_scan_model = owner.createAppLeftoverTask(state);
                        owner.setupAppLeftoverTask((AppLeftoverScanTask) appleftover_scan_model, bigfileCb, isSeperateFileScan);
                    }
                    ((AppLeftoverScanTask) appleftover_scan_model).setAdRuleEnabled(false);
                    owner.totalProgress += 2600;
                    isLeftoverAdvScanStart = true;
                }
                if (appleftover_scan_model != null) {
                    appleftover_scan_model.setPriority(2);
                }
            }
            // 6. 通过AppLeftoverScanTask来扫描appleftover，advertisement
            if (owner.junkRequest.hasType(JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER)) {
                // Passing leftover_cache_model lets an earlier cached leftover result take part in
                // the lookup. A cache hit here becomes the leftover cache only if none was set
                // yet, so the first hit wins.
                ScanTask leftover_model = owner.junkRequest.fetchCachedTask(JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER, owner.getFetchTime(), leftover_cache_model);
                if (leftover_model == null) {
                    isLeftoverScanStart = true;
                    if (appleftover_scan_model == null) {
                        appleftover_scan_model = owner.createAppLeftoverTask(state);
                        owner.setupAppLeftoverTask((AppLeftoverScanTask) appleftover_scan_model, bigfileCb, isSeperateFileScan);
                    }
                    ((AppLeftoverScanTask) appleftover_scan_model).setAdRuleEnabled(false);
                    owner.totalProgress += 2600;
                } else if (leftover_cache_model == null) {
                    leftover_cache_model = leftover_model;
                }
            }
            // 根据本次启动的残留扫描类型补充扫描掩码
            if ((isLeftoverScanStart || isLeftoverAdvScanStart) && appleftover_scan_model != null) {
                int mask = ((AppLeftoverScanTask) appleftover_scan_model).getScanMask();
                int newMask = isLeftoverScanStart && isLeftoverAdvScanStart ? mask | 0x1b00
                        : isLeftoverScanStart ? mask | 0x2900
                        : isLeftoverAdvScanStart ? mask | 0x1200 : mask;
                ((AppLeftoverScanTask) appleftover_scan_model).setScanMask(newMask);
            }
            if (owner.junkRequest.hasType(JunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT)) {
                // The advertisement type has no mask branch above. It is switched on through
                // enableAppLeftoverType and adds 800 to progress.
                ScanTask ad_model = owner.junkRequest.fetchCachedTask(JunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT, owner.getFetchTime(), leftover_cache_model);
                if (ad_model == null) {
                    if (appleftover_scan_model == null) {
                        appleftover_scan_model = owner.createAppLeftoverTask(state);
                        owner.setupAppLeftoverTask((AppLeftoverScanTask) appleftover_scan_model, bigfileCb, isSeperateFileScan);
                    }
                    owner.enableAppLeftoverType((AppLeftoverScanTask) appleftover_scan_model, JunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT);
                    owner.totalProgress += 800;
                } else if (leftover_cache_model == null) {
                    leftover_cache_model = ad_model;
                }
            }
            boolean isAddTemp = false;
            if (owner.junkRequest.hasType(JunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER)) {
                ScanTask tempfolder_model = owner.junkRequest.fetchCachedTask(JunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER, owner.getFetchTime(), leftover_cache_model);
                // A temp folder that needs scanning sets isAddTemp, which both adds 1900 here and
                // later forces a new ApkFileScanTask even when a cached APK result exists.
                if (tempfolder_model == null) {
                    isAddTemp = true;
                    if (appleftover_scan_model == null) {
                        appleftover_scan_model = owner.createAppLeftoverTask(state);
                        owner.setupAppLeftoverTask((AppLeftoverScanTask) appleftover_scan_model, bigfileCb, isSeperateFileScan);
                    }
                    owner.totalProgress += 1900;
                } else if (leftover_cache_model == null) {
                    leftover_cache_model = tempfolder_model;
                }
            }
            // 2. 增加scrshotscompress类型
            if (owner.junkRequest.hasType(JunkRequest.EM_JUNK_DATA_TYPE.SCRSHOTSCOMPRESS)) {
                scrshots_scan_model = owner.junkRequest.fetchCachedTask(JunkRequest.EM_JUNK_DATA_TYPE.SCRSHOTSCOMPRESS, owner.getFetchTime(), null);
                if (scrshots_scan_model == null) {
                    owner.totalProgress = owner.totalProgress + 300;
                    scrshots_scan_model = new ScreenShotsCompressScanTask();
                    owner.setupScreenShotsCompressTask((ScreenShotsCompressScanTask) scrshots_scan_model);
                } else {
                    scrshots_scan_model.setCallback(new JunkEngineImpl$12$6(this));
                }
            }

            // This is true for a freshly built fixed-cache task, so its work is folded into the
            // APK task even when APK files were not requested.
            boolean ScanFixSucceed = (sysfix_scan_model != null && sysfix_scan_model instanceof SysFixedCacheScanTask);
            boolean isAddApk = owner.junkRequest.hasType(JunkRequest.EM_JUNK_DATA_TYPE.APKFILE);

            if (isAddApk || isAddTemp || ScanFixSucceed) {
                apk_scan_model = owner.junkRequest.fetchCachedTask(JunkRequest.EM_JUNK_DATA_TYPE.APKFILE, owner.getFetchTime(), null);
                // A new APK task is built when there is no cached result or the temp folder must
                // be scanned. APK scanning itself runs only if APK files were requested and
                // nothing was cached. For example, with a temp folder to scan, APK files requested
                // and a cached APK result, a new task is built with APK scanning off and the
                // cached result attached.
                if (apk_scan_model == null || isAddTemp) {
                    owner.totalProgress += JunkEngineImpl.KSCAN_APK_TIME_STEP + 2000 + JunkEngineImpl.KSCAN_APK_TEMPFOLDER_STEP;
                    ApkFileScanTask cacheScanModel = new ApkFileScanTask();
                    if (ScanFixSucceed) {
                        cacheScanModel.setSysFixedCacheTask((SysFixedCacheScanTask) sysfix_scan_model);
                    }
                    owner.setupApkFileTask(cacheScanModel, isAddTemp);
                    cacheScanModel.setApkScanEnabled(isAddApk && apk_scan_model == null);
                    if (apk_scan_model != null) {
                        cacheScanModel.setCachedTask(apk_scan_model);
                    }
                    apk_scan_model = cacheScanModel;
                } else {
                    // With a cached APK result and no temp folder to scan, the cached task is
                    // reused as is, with only its callback replaced.
                    apk_scan_model.setCallback(new JunkEngineImpl$12$7(this));
                }
            }
        }

        // 统一提交扫描任务
        if (sdcard_scan_model != null) {
            if (appcache_scan_model != null) {
                ((SdCardCacheScanTask) sdcard_scan_model).setCachedTask(appcache_scan_model);
            }
            owner.taskRunner.pushTask(sdcard_scan_model, Integer.MAX_VALUE);
            owner.junkRequest.markTypePushed(2);
            NLog.i(JunkEngineImpl.TAG, "push--SdCardCacheScanTask0--start");
        } else if (appcache_scan_model != null) {
            appcache_scan_model.setCallback(new JunkEngineImpl$12$8(this));
            owner.taskRunner.pushTask(appcache_scan_model, Integer.MAX_VALUE);
            owner.junkRequest.markTypePushed(2);
        }
        if (bigfile_scan_model != null) {
            owner.taskRunner.pushTask(bigfile_scan_model, Integer.MAX_VALUE);
            owner.junkRequest.markTypePushed(4096);
        } else if (bigfile_cache_model != null) {
            owner.taskRunner.pushTask(bigfile_cache_model, Integer.MAX_VALUE);
            owner.junkRequest.markTypePushed(4096);
        }
        if (apk_scan_model != null) {
            owner.taskRunner.pushTask(apk_scan_model, Integer.MAX_VALUE);
            owner.junkRequest.markTypePushed(8);
        }
        if (appleftover_scan_model != null) {
            // As with the SD-card task, a fresh leftover task absorbs the cached leftover result.
            // Only without a fresh task is the cached one pushed, with the callback that posts
            // message 6.
            if (leftover_cache_model != null) {
                ((AppLeftoverScanTask) appleftover_scan_model).setCachedTask(leftover_cache_model);
            }
            owner.taskRunner.pushTask(appleftover_scan_model, Integer.MAX_VALUE);
            owner.junkRequest.markTypePushed(4);
        } else if (leftover_cache_model != null) {
            leftover_cache_model.setCallback(new JunkEngineImpl$12$9(this));
            owner.taskRunner.pushTask(leftover_cache_model, Integer.MAX_VALUE);
            owner.junkRequest.markTypePushed(4);
        }
        if (scrshots_scan_model != null) {
            owner.taskRunner.pushTask(scrshots_scan_model, Integer.MAX_VALUE);
            owner.junkRequest.markTypePushed(32768);
        }
        if (temp_scan_model != null) {
            owner.taskRunner.pushTask(temp_scan_model, Integer.MAX_VALUE);
            owner.junkRequest.markTypePushed(32);
        }
        NLog.i(JunkEngineImpl.TAG, "总进度:::%s", owner.totalProgress);
        // beforeRunTasks sees the complete runner before start. The stop flag is checked after
        // start, so a stop requested while tasks were being set up still ends the scan.
        owner.beforeRunTasks(owner.taskRunner);
        owner.taskRunner.start();
        if (owner.stopFlag) {
            NLog.d(JunkEngineImpl.TAG, "-->:: mStopFlag true");
            owner.stopScan();
        }
    }
}
