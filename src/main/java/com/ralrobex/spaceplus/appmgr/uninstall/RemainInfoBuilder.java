/*
 * Holds an UninstallRemainInfo given at construction next to a file size, time cost, folder count
 * and flag. Each of these four values is set through a setter that returns the builder, so calls
 * can be chained.
 */
package com.ralrobex.spaceplus.appmgr.uninstall;

public class RemainInfoBuilder {

    /**
     * Fixed at construction; no setter changes it.
     */
    final UninstallRemainInfo info;

    public long fileSize;
    public long timeCost;
    public long foldersCount;
    public boolean flag;

    public RemainInfoBuilder(UninstallRemainInfo info) {
        this.info = info;
    }

    public RemainInfoBuilder setFileSize(long value) {
        fileSize = value;
        return this;
    }

    public RemainInfoBuilder setTimeCost(long value) {
        timeCost = value;
        return this;
    }

    public RemainInfoBuilder setFoldersCount(long value) {
        foldersCount = value;
        return this;
    }

    public RemainInfoBuilder setFlag(boolean value) {
        flag = value;
        return this;
    }

}
