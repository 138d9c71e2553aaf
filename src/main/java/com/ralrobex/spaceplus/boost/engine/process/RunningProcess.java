package com.ralrobex.spaceplus.boost.engine.process;

import java.util.ArrayList;

/**
 * One running process while it is being scanned.
 */
public class RunningProcess {
    public int pid;
    public int uid;
    public String processName;
    /**
     * ActivityManager.RunningAppProcessInfo importance.
     */
    public int importance;
    public int oomAdj;
    public ArrayList<String> pkgList = new ArrayList<String>();
    /**
     * 0 may be stopped (checked), 1 better kept (unchecked), 2 must not be touched (hidden).
     */
    public int keepLevel = 0;
    /**
     * Above 0 when a kept process of the same app depends on it.
     */
    public int dependState = 0;
    /**
     * Filled by MemoryEnricher with the PSS of this pid alone.
     */
    public long memory;
    /**
     * addFlag only appends and never merges, so repeated names are expected here.
     */
    public ArrayList<ProcessFlag> flags = new ArrayList<ProcessFlag>();

    public void addFlag(String name, int value) {
        ProcessFlag flag = new ProcessFlag();
        flag.name = name;
        flag.value = value;
        flags.add(flag);
    }
}
