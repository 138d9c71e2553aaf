package com.ralrobex.spaceplus.boost.engine.data;

/**
 * An app that CpuMonitor saw using CPU in the background after a spike. Two reports of the same
 * package are the same record (CpuBoostManager merges them).
 */
public class AbnormalCpuApp {
    public String packageName;
    /**
     * Whole percent of the CPU it used between the two samples.
     */
    public int cpuUsage;
    public long cpuJiffies;
    public int oomLevel;
    public int pid;
    public long lastUsedTime;
    public boolean initialized;
    public int stateCode;
    public int type;
    public boolean handled;
    public boolean highPriority;
    public String versionName;
    public int versionCode;
    public long firstTime;
    public long lastTime;
    public int hitCount;
    public int abnormalLevel;
    public String description;
    public boolean abnormal;

    @Override
    public boolean equals(Object o) {
        // Equality and hash use packageName only, so a set or map keeps one record per package.
        // Two null names are equal.
        if (!(o instanceof AbnormalCpuApp)) {
            return false;
        }
        String other = ((AbnormalCpuApp) o).packageName;
        return packageName == null ? other == null : packageName.equals(other);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, matching equals.
        return packageName == null ? 0 : packageName.hashCode();
    }
}
