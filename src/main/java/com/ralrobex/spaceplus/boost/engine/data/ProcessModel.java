package com.ralrobex.spaceplus.boost.engine.data;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;

import com.ralrobex.spaceplus.boost.engine.process.CleanProtect;
import com.ralrobex.spaceplus.boost.helper.ProcessFlags;

import java.util.ArrayList;

/**
 * One running app: the processes of a package merged, with its memory, protect flags and the
 * hints the enrichers found.
 */
public class ProcessModel {

    public enum KILL_LEVEL {
        NORMAL, WITH_ROOT
    }

    /**
     * Never shown nor cleaned (rule or keep level says so).
     */
    public boolean hidden = false;
    /**
     * 4 for system apps, 2 otherwise.
     */
    public int appType = 0;
    public boolean checked = false;
    public boolean ignored = false;
    /**
     * 0 runs on its own; above 0 another kept process depends on it.
     */
    public int status = 0;

    private String pkgName;
    private String label;
    private boolean labelValid = true;
    private int uid;
    private int oomAdj;
    private int appFlags;
    private int flags;
    private long memory;
    /**
     * Each pid is held once (see addPid).
     */
    private final ArrayList<Integer> pids = new ArrayList<Integer>();

    private boolean account;
    private int accountType;
    private boolean unusedService;
    private boolean abnormalMemory;
    private boolean cloudControlled;
    private int adviceKeep;
    private int social;
    private boolean dependUid;

    private ComponentName foregroundService;
    private KILL_LEVEL killLevel = KILL_LEVEL.NORMAL;
    private int serviceCount;
    private long lastActivityTime;

    public String getPackageName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getLabel() {
        // A null or empty label falls back to the package name.
        return (label == null || label.length() == 0) ? pkgName : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isLabelValid() {
        return labelValid;
    }

    public void setLabelValid(boolean labelValid) {
        this.labelValid = labelValid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getOomAdj() {
        return oomAdj;
    }

    public void setOomAdj(int oomAdj) {
        this.oomAdj = oomAdj;
    }

    public void addPid(int pid) {
        // A pid already listed is ignored.
        if (!pids.contains(pid)) {
            pids.add(pid);
        }
    }

    /**
     * The live list is returned, so changes made through it reach the model.
     */
    public ArrayList<Integer> getPids() {
        return pids;
    }

    public void setAppFlags(int appFlags) {
        this.appFlags = appFlags;
    }

    public boolean isSystemApp() {
        // Only FLAG_SYSTEM of the app flags is tested; appType is kept apart.
        return (appFlags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * PSS of all the pids, in bytes.
     */
    public long getMemorySize() {
        return memory;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAccount(boolean account, int type) {
        this.account = account;
        this.accountType = type;
    }

    public void setUnusedService(boolean unusedService) {
        this.unusedService = unusedService;
    }

    public void setAbnormalMemory(boolean abnormalMemory) {
        this.abnormalMemory = abnormalMemory;
    }

    /**
     * Uses far more memory than usual for it.
     */
    public boolean isDangerous() {
        return abnormalMemory;
    }

    public void setCloudControlled(boolean cloudControlled) {
        this.cloudControlled = cloudControlled;
    }

    public void setAdviceKeep(int adviceKeep) {
        this.adviceKeep = adviceKeep;
    }

    public void setSocial(int social) {
        this.social = social;
    }

    public void setDependUid(boolean dependUid) {
        this.dependUid = dependUid;
    }

    /**
     * 1 signed-in account, 2 idle services, 3 social app, 4 advised to keep; 0 none.
     */
    public int getCategory() {
        // The first match wins, e.g. an app with an account that is also social gives 1.
        if (account) {
            return 1;
        } else if (unusedService) {
            return 2;
        } else if (social != 0) {
            return 3;
        } else if (adviceKeep != 0) {
            return 4;
        }
        return 0;
    }

    /**
     * Cleaned even when white-listed: it eats abnormal memory or the cloud says so.
     */
    public boolean isForceClean() {
        // Independent of the white-list flag and of the category.
        return abnormalMemory || cloudControlled;
    }

    public boolean isRecommended() {
        // Social apps and apps with idle services can still be recommended; only the keep advice,
        // an account or a uid dependency rule it out.
        return adviceKeep == 0 && !account && !dependUid;
    }

    public boolean isInWhiteList() {
        // Reads the flags last passed to setFlags, not the current rules.
        return ProcessFlags.isWhiteListed(flags);
    }

    /**
     * Cleaned a moment ago, so left alone while the clean protection lasts.
     */
    public boolean isProtected() {
        // Asks CleanProtect on every call, so the answer turns false once the protection window
        // ends.
        return CleanProtect.isProtected(pkgName);
    }

    /**
     * Apps with running services come back by themselves after a kill.
     */
    public boolean isReopenOnClear() {
        // Either a counted service or a foreground service is enough.
        return serviceCount > 0 || foregroundService != null;
    }

    public ComponentName getForegroundService() {
        return foregroundService;
    }

    public void setForegroundService(ComponentName foregroundService) {
        this.foregroundService = foregroundService;
    }

    public KILL_LEVEL getKillLevel() {
        return killLevel;
    }

    public void setKillLevel(KILL_LEVEL killLevel) {
        this.killLevel = killLevel;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    public void setLastActivityTime(long lastActivityTime) {
        this.lastActivityTime = lastActivityTime;
    }

    @Override
    public String toString() {
        // Flags are printed in hex.
        return "ProcessModel{" + pkgName + ", pids=" + pids + ", memory=" + memory + ", flags=0x"
                + Integer.toHexString(flags) + ", checked=" + checked + ", hidden=" + hidden + "}";
    }
}
