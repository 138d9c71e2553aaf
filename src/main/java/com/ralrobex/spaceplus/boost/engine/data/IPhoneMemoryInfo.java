package com.ralrobex.spaceplus.boost.engine.data;

/**
 * The phone's memory as last read.
 */
public interface IPhoneMemoryInfo {

    /**
     * 1 read from the system, 2 read from /proc/meminfo, 0 not read.
     */
    int getState();

    /**
     * Percent of the memory in use.
     */
    int getUsedMemoryPercent();

    /**
     * Memory the system can hand out, in bytes.
     */
    long getTotalMemory();

    /**
     * Memory of the device as the kernel reports it, in bytes.
     */
    long getDeviceMemory();
}
