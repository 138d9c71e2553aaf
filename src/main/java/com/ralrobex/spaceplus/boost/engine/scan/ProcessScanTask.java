/*
 * Scans running app processes and turns them into per-package ProcessModel entries, reported
 * through a ScanCallback in the order onStart, onItem for each visible model, onProcessFound, then
 * onFinish. Each process is enriched in turn, then grouped with related processes so that keep
 * levels and dependency states spread across the group. The groups are merged into models keyed by
 * first package name and tagged from ProtectRules flags. Memory is measured only after
 * onProcessFound, so listeners get the entry before memory sizes are set. When the options are
 * enabled, the finished entry is stored in BoostEngineDataManager under this task's type.
 */
package com.ralrobex.spaceplus.boost.engine.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ralrobex.spaceplus.boost.engine.data.BoostEngineDataManager;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.BoostProcessEntry;
import com.ralrobex.spaceplus.boost.engine.process.CleanProtect;
import com.ralrobex.spaceplus.boost.engine.process.ProcessFlag;
import com.ralrobex.spaceplus.boost.engine.process.ProcessScanOptions;
import com.ralrobex.spaceplus.boost.engine.process.RunningProcess;
import com.ralrobex.spaceplus.boost.engine.process.enricher.CloudEnricher;
import com.ralrobex.spaceplus.boost.engine.process.enricher.MemoryEnricher;
import com.ralrobex.spaceplus.boost.engine.process.enricher.PackageEnricher;
import com.ralrobex.spaceplus.boost.engine.process.enricher.ProcessEnricher;
import com.ralrobex.spaceplus.boost.engine.process.enricher.ServiceEnricher;
import com.ralrobex.spaceplus.boost.helper.OomAdjReader;
import com.ralrobex.spaceplus.boost.helper.ProcessFlags;
import com.ralrobex.spaceplus.boost.helper.ProcessListerFactory;
import com.ralrobex.spaceplus.boost.helper.ProcessMemory;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProcessScanTask extends ScanTask<ProcessScanOptions> {
    /**
     * Enrichers run in list order on every collected process. The service enricher is always
     * present; memory, package and the optional cloud enricher are added only when scanLevel is
     * non-zero.
     */
    private ArrayList<ProcessEnricher> processors = new ArrayList<>();
    /**
     * Upper bound on collected processes, where 0 means no limit. It is copied from the options
     * only when scanLevel is 0.
     */
    private int maxCount = 0;
    /**
     * Copied from options.scanMemory. When false, fillMemoryInfo leaves models without memory
     * values.
     */
    private boolean measureMemory = false;
    /**
     * Set only when options.enabled is true, and saveResult touches it only under that same
     * condition.
     */
    private BoostEngineDataManager dataManager;

    public ProcessScanTask(Context context, ProcessScanOptions options) {
        super(context, options);
        processors.add(new ServiceEnricher(context));
        if (options.scanLevel != 0) {
            MemoryEnricher memEnricher = new MemoryEnricher(context);
            PackageEnricher packageEnricher = new PackageEnricher(context);
            processors.add(memEnricher);
            processors.add(packageEnricher);
            if (options.cloudQuery) {
                processors.add(new CloudEnricher(context));
            }
        } else {
            maxCount = options.maxCount;
        }
        // Test builds reject an enabled task that skips memory scanning, since stored entries
        // would then carry no memory sizes. Other builds accept the combination silently.
        if (options.enabled && !options.scanMemory) {
            if (BuildInfo.isTestBuild()) {
                throw new IllegalArgumentException("Using DataManager must scan memory size!!");
            }
        }
        measureMemory = options.scanMemory;

        if (options.enabled) {
            dataManager = BoostEngineDataManager.getInstance();
        }
    }

    @Override
    public int getType() {
        // Type 1 matches the flag bit BoostScanEngine tests before creating this task. It is also
        // the key used with the data manager and passed to listeners.
        return 1;
    }

    @Override
    public void scan(ScanCallback callback) {
        // When everything is protected and clean protection is on for an enabled task, no scan
        // runs. A non-null callback still receives the full sequence with null values, and null is
        // saved as the result.
        if (CleanProtect.isProtectAll()) {
            //不进行扫描，直接返回”空“数据
            if (CleanProtect.isCleanProtect() && this.isEnabled()) {
                if (callback != null) {
                    callback.onStart();
                    callback.onItem(null);
                    callback.onProcessFound(null);
                    callback.onFinish(null);
                    saveResult((BoostProcessEntry) null);
                }
                return;
            }
        }
        // Any exception from the scan is logged and swallowed, so a callback may have seen onStart
        // without a matching onFinish.
        try {
            scanInternal(callback);
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
    }

    private void scanInternal(ScanCallback callback) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        long startTime = System.currentTimeMillis();
        // A null list from the process lister produces the same null callback sequence and null
        // saved result as full protection.
        List<ActivityManager.RunningAppProcessInfo> proList = ProcessListerFactory.getLister().listRunningProcesses(context);
        NLog.i("PeocessScanTask", "start--ord--proList.size:" + (proList == null ? 0 : proList.size()));
        if (proList == null) {
            if (callback != null) {
                callback.onStart();
                callback.onItem(null);
                callback.onProcessFound(null);
                callback.onFinish(null);
                saveResult((BoostProcessEntry) null);
            }
            return;
        }
        if (callback != null) {
            callback.onStart();
        }

        ArrayList<ProcessModel> finalList = new ArrayList<>();
        // collectProcesses enriches and groups the processes before buildModels merges them per
        // package. buildModels returns null for an empty list, which leaves finalList empty and
        // still yields an entry.
        ArrayMap<String, ProcessModel> models =buildModels(collectProcesses(proList));
        if (models != null && models.size() > 0) {
            // Up to 256 running services are fetched once and matched against every visible model.
            List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(256);
            for (ProcessModel model : models.values()) {
                // Hidden models get no service info and no onItem call, but they are still copied
                // into finalList below.
                if (!model.hidden) {
                    fillServiceInfo(runningServices, model);
                    if (callback != null) {
                        callback.onItem(model);
                    }
                }
            }
            finalList.addAll(models.values());
        }
        NLog.i("PeocessScanTask", "start--ord--proList.size:" + (finalList == null ? 0 : finalList.size()));
        NLog.i("PeocessScanTask", "start--ord--isCleanProtect:%s,isUseDataManager:%s",CleanProtect.isCleanProtect(),isEnabled());
        //如果存在保护机制需要对最后的数据进行处理一下
        if(CleanProtect.isCleanProtect() && isEnabled()){
           int count = finalList.size();
           for(int i = count ; i -- > 0 ;){
                ProcessModel model = finalList.get(i);
                if(!CleanProtect.isProtectAll()){
                    //跳过不能清理进程
                    if(model.isProtected()){
                        finalList.remove(i);
                    }
                }else{
                    finalList.remove(i);
                }
           }
        }

        BoostProcessEntry entry = new BoostProcessEntry();
        entry.setProcessModels(finalList);
        NLog.i("PeocessScanTask", "start--ord--proList.size:" + (finalList == null ? 0 : finalList.size()));
        // onProcessFound receives the entry before memory is filled. The same model objects are
        // then updated in place, so listeners holding the entry later see the memory values.
        if (callback != null) {
            callback.onProcessFound(entry);
        }

        // Hidden models are skipped here too, so they never get a memory value.
        for (ProcessModel model : finalList) {
            if (!model.hidden) {
                fillMemoryInfo(am, model);
            }
        }

        // The summary is computed after memory is filled, so it covers the measured sizes. The
        // entry is then saved before onFinish is called.
        entry.computeSummary();
        saveResult(entry);
        NLog.i("PeocessScanTask", "start--ord--proList.size:" + (entry.getProcessModels() == null ? 0 : entry.getProcessModels().size()));

        if (callback != null) {
            callback.onFinish(entry);
        }
        NLog.e("scanInternal", String.valueOf(System.currentTimeMillis() - startTime));
    }

    /**
     * Skips every process that shares this app's uid. It copies pid, uid, name, importance,
     * oom_adj and the package list, then runs each enricher. With maxCount 5 the loop stops once
     * five processes are collected; skipped own-uid processes do not count toward the limit.
     * Grouping then adjusts keepLevel, dependState and flags of the collected processes in place.
     */
    private ArrayList<RunningProcess> collectProcesses(List<ActivityManager.RunningAppProcessInfo> proList) {
        ArrayList<RunningProcess> processes = new ArrayList<>();
        int bfUid = context.getApplicationInfo().uid;
        for (ActivityManager.RunningAppProcessInfo proc : proList) {
            if (bfUid == proc.uid) {
                continue;
            }
            RunningProcess rProc = new RunningProcess();
            rProc.pid = proc.pid;
            rProc.uid = proc.uid;
            rProc.processName = proc.processName;
            rProc.importance = proc.importance;
            rProc.oomAdj = OomAdjReader.readOomAdj(proc.pid);
            if (proc.pkgList != null) {
                rProc.pkgList.addAll(Arrays.asList(proc.pkgList));
            }
            for (ProcessEnricher enricher : processors) {
                enricher.enrich(rProc);
            }
            processes.add(rProc);
            if (maxCount != 0) {
                if (processes.size() >= maxCount) {
                    break;
                }
            }
        }
        groupProcesses(processes);
        return processes;
    }

    /**
     * Works on a copy so collectRelated can remove grouped processes without disturbing this
     * iteration. A process already taken into an earlier group still starts its own group, made of
     * itself plus any processes left in the pool that it matches.
     */
    private void groupProcesses(ArrayList<RunningProcess> processes) {
        ArrayList<RunningProcess> procs = new ArrayList<>(processes);
        for (RunningProcess proc : processes) {
            collectRelated(proc, procs);
        }
    }

    /**
     * Gathers proc and every process left in the pool that matches it, removing each from the
     * pool, then hands the group to markDependencies. Below API 17 processes match by equal uid;
     * they also match by at least one shared package name. A process with an empty package list
     * can match only by uid. The loop runs backwards so removals keep lower indices valid.
     */
    private void collectRelated(RunningProcess proc, ArrayList<RunningProcess> procs) {
        boolean useUid = Build.VERSION.SDK_INT < 17;
        boolean useDep = proc.pkgList.size() > 0;

        ArrayList<RunningProcess> subList = new ArrayList<>();
        subList.add(proc);
        for (int i = procs.size() - 1; i >= 0; --i) {
            RunningProcess subProc = procs.get(i);
            // proc itself is already first in subList, so it is only removed from the pool, not
            // added again.
            if (proc.pid == subProc.pid) {
                procs.remove(i);
                continue;
            }
            boolean matched = useUid && subProc.uid == proc.uid;
            if (!matched && useDep) {
                for (String pkg : proc.pkgList) {
                    for (String pkg2 : subProc.pkgList) {
                        if (pkg.equals(pkg2)) {
                            matched = true;
                            break;
                        }
                    }
                    if (matched) {
                        break;
                    }
                }
            }
            if (matched) {
                subList.add(subProc);
                procs.remove(i);
            }
        }

        markDependencies(subList);
    }

    /**
     * Finds the highest keepLevel and dependState in the group, both starting from 0. With
     * mergeDependency on, every member takes both maxima, and members that were raised get a
     * DependUid flag; keep levels 0 and 2 become 2 and 2, with the first one flagged. Otherwise,
     * when any member has a keepLevel above 0, members with keepLevel 0 get dependState 1.
     */
    private void markDependencies(ArrayList<RunningProcess> subList) {
        int clz = 0;
        int dep = 0;
        for (RunningProcess proc : subList) {
            if (proc.keepLevel > clz) {
                clz = proc.keepLevel;
            }
            dep = proc.dependState > dep ? proc.dependState : dep;
        }
        if (((ProcessScanOptions)this.item).mergeDependency) {
            for (RunningProcess proc : subList) {
                if (proc.keepLevel < clz) {
                    ProcessFlag flag = new ProcessFlag();
                    flag.name = "DependUid";
                    flag.value = 1;
                    proc.flags.add(flag);
                }
                proc.keepLevel = clz;
                proc.dependState = dep;
            }
        } else {
            if (clz > 0) {
                for (RunningProcess proc : subList) {
                    if (proc.keepLevel == 0) {
                        proc.dependState =1;
                    }
                }
            }
        }
    }

    /**
     * Merges processes into models keyed by first package name and sets hidden, checked, status
     * and flags on each. Returns null for null or empty input, and processes without a model are
     * skipped. A package with several processes is visited once per process, so later processes
     * set checked, status and flags again. A hidden flag, once set, stays set.
     */
    private ArrayMap<String, ProcessModel> buildModels(
            List<RunningProcess> procs) {
        if (procs == null || procs.size() == 0) {
            return null;
        }
        ArrayMap<String, ProcessModel> models = new ArrayMap<>();

        ProtectRules rules = ProtectRules.getInstance();
        // Rules are loaded before the first lookup so that getFlags works from the current rule
        // set.
        rules.load();
        for (RunningProcess proc : procs) {
            ProcessModel model = getOrCreateModel(models, proc);
            if (model != null) {
                int flags = rules.getFlags(model.getPackageName());
                // With a rule, a hidden rule hides the model. Force-stop leaves it unchecked, and
                // kill or kill-with-root checks it. Otherwise keepLevel 2 hides it, 0 checks it,
                // and any other level shows it unchecked.
                if (ProcessFlags.hasRule(flags)) {
                    if (ProcessFlags.isHidden(flags)) {
                        model.hidden = true;
                    } else {
                        model.setStatus(proc.dependState);
                        if (ProcessFlags.canForceStop(flags)) {
                            //can force stop
                            model.setChecked(false);
                        } else if (ProcessFlags.canKill(flags) || ProcessFlags.canKillWithRoot(flags)) {
                            //can kill or kill with root
                            model.setChecked(true);
                        } else {
                            //can not kill at all
                            if (proc.keepLevel == 2) {
                                model.hidden = true;
                            } else {
                                model.setChecked(proc.keepLevel == 0 ? true : false);
                            }
                        }
                    }
                } else {
                    // Without a rule the keep level decides: 2 hides the model, 0 shows it
                    // checked, and any other level shows it unchecked.
                    if (proc.keepLevel == 2) {
                        model.hidden = true;
                    } else {
                        model.setChecked(proc.keepLevel == 0 ? true : false);
                        model.setStatus(proc.dependState);
                    }
                }
                // Process flags set model attributes by name. DefNotClean and AdviceKeep also add
                // bit 4 to the flags passed to setFlags, so the stored value combines the rule
                // flags with that bit.
                if (proc.flags != null && proc.flags.size() > 0) {
                    for (ProcessFlag flag : proc.flags) {
                        if (!TextUtils.isEmpty(flag.name)) {
                            if (flag.name.equals("Accout")) {
                                // An Accout flag marks the account only when its value is 0.
                                if (flag.value == 0) {
                                    model.setAccount(true, flag.value);
                                }
                            } else if (flag.name.equals("UnuesdSvc")) {
                                if (flag.value == 1) {
                                    model.setUnusedService(true);
                                }
                            } else if (flag.name.equals("AbnormalMem")) {
                                model.setAbnormalMemory(true);
                            } else if (flag.name.equals("CloudCtrl")) {
                                model.setCloudControlled(true);
                            } else if (flag.name.equals("DefNotClean") || flag.name.equals("AdviceKeep")) {
                                flags |= 4;
                                if (flag.name.equals("AdviceKeep")) {
                                    model.setAdviceKeep(flag.value);
                                }
                            } else if (flag.name.equals("SocialProc")) {
                                model.setSocial(1);
                            } else if (flag.name.equals("DependUid")) {
                                model.setDependUid(flag.value == 1);
                            }
                        }
                    }
                }
                model.setFlags(flags);
            }
        }
        return models;
    }

    /**
     * If a model already exists for the process's first package name, the pid and oom_adj are
     * added to it. Otherwise a new model is built from PackageManager data. Returns null for an
     * unknown package, a package PackageUtils excludes or ignores, or any other failure while
     * loading. Such a package never enters the map, so each of its processes repeats the lookup.
     */
    private ProcessModel getOrCreateModel(ArrayMap<String, ProcessModel> models,
                                          RunningProcess proc) {
        if (models == null ||
                proc == null || proc.pkgList == null || proc.pkgList.size() <= 0) {
            return null;
        }
        String key = proc.pkgList.get(0);
        ProcessModel model = models.get(key);
        if (model != null) {
            model.addPid(proc.pid);
            model.setOomAdj(proc.oomAdj);
            return model;
        }
        model = new ProcessModel();
        model.setPkgName(key);
        model.setUid(proc.uid);
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(key, 0);
            if (pInfo != null) {
                if (PackageUtils.isExcluded(pInfo)) {
                    return null;
                } else if (PackageUtils.isIgnored(pInfo)) {
                    return null;
                }
                ApplicationInfo aInfo = pInfo.applicationInfo;
                try {
                    if (aInfo != null) {
                        CharSequence cs = aInfo.loadLabel(pm);
                        if (cs != null) {
                            String name = cs.toString();
                            model.setLabel(name);
                            // A label beginning with "com." or an app with no label resource marks
                            // the label invalid. A missing label resource leaves the label as far
                            // as it was set.
                            if (name.startsWith("com.")) {
                                model.setLabelValid(false);
                            }
                        }
                    }
                    if (aInfo.labelRes == 0) {
                        model.setLabelValid(false);
                    }
                } catch (Resources.NotFoundException e) {

                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            model.setLabelValid(false);
            return null;
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return null;
        }
        ApplicationInfo info = PackageUtils.getApplicationInfo(context, key);
        if (info != null) {
            model.setAppFlags(info.flags);
            // appType becomes 4 for system apps and 2 otherwise, and stays unset when no
            // ApplicationInfo is found.
            model.appType = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    ? 4 : 2;
        }
        // The model is stored only after every rejection check, so rejected packages never appear
        // in the result.
        models.put(key, model);
        model.addPid(proc.pid);
        model.setOomAdj(proc.oomAdj);
        return model;
    }

    /**
     * Counts the services whose component belongs to the model's package. lastActivityTime comes
     * from the last matching service in list order, not from the latest time. A foreground service
     * that is exported with no permission becomes the model's foreground service. Any other
     * foreground service with resolvable info sets kill level WITH_ROOT. When getServiceInfo
     * fails, foreground handling is skipped for that service.
     */
    private void fillServiceInfo(List<ActivityManager.RunningServiceInfo> runningServices,
                                 ProcessModel model) {
        if (runningServices != null && model != null) {
            int count = 0;
            long lastActionTime = 0;
            for (ActivityManager.RunningServiceInfo service : runningServices) {
                if (service.service.getPackageName().equals(model.getPackageName())) {
                    count++;
                    lastActionTime = service.lastActivityTime;
                    ServiceInfo sInfo = null;
                    try {
                        sInfo = context.getPackageManager().getServiceInfo(service.service, 0);
                    } catch (Exception e) {
                        NLog.printStackTrace(e);
                    }
                    if (service.foreground && sInfo != null) {
                        if (sInfo.exported && TextUtils.isEmpty(sInfo.permission)) {
                            model.setForegroundService(service.service);
                        } else {
                            model.setKillLevel(ProcessModel.KILL_LEVEL.WITH_ROOT);
                        }
                    }
                }
            }
            model.setServiceCount(count);
            model.setLastActivityTime(lastActionTime);
        }
    }

    private void fillMemoryInfo(ActivityManager am, ProcessModel model) {
        if (measureMemory) {
            // The memory value is the total PSS summed over every pid collected for the package.
            model.setMemory(ProcessMemory.getTotalPssOfPids(am, model.getPids()));
        }
    }

    /**
     * Stores the entry, even null, under this task's type when the options are enabled. Only a
     * non-null entry marks the scan as done.
     */
    private void saveResult(BoostProcessEntry entry) {
        if (((ProcessScanOptions)this.item).enabled) {
            dataManager.setData(this.getType(), entry);
            if (entry != null) {
                CleanProtect.markScanned();
            }
        }
    }
}
