/*
 * Mutable pair of long storage sizes, total and free, both zero until set; toString prints both.
 */
package com.ralrobex.spaceplus.main.bean;

/**
 * 文件存储信息
 */

public class StorageInfo {

    public long allSize = 0;
    public long freeSize = 0;

    @Override
    public String toString() {
        return "StorageInfo{" +
                "allSize=" + allSize +
                ", freeSize=" + freeSize +
                '}';
    }
}
