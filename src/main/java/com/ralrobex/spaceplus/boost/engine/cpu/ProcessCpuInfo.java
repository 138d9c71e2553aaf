/*
 * Holds one tracked process's start and end ticks, oom level (default 20) and CPU share; equality
 * compares pid only.
 */
package com.ralrobex.spaceplus.boost.engine.cpu;

public class ProcessCpuInfo {
    /*CPU占用率*/
    public float cpuUsage;
    public long cpuTimePrev;
    public long cpuTimeNow;
    /*OOM等级*/
    public int oomLevel = 20;
    /*进程ID*/
    public int pid;
    /*环境状态码*/
    public int stateCode;

    @Override
    public boolean equals(Object o) {
        return pid == ((ProcessCpuInfo) o).pid;
    }
}
