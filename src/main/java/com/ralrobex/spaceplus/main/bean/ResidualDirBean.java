/*
 * Serializable holder of four package-private strings describing a residual directory; toString
 * prints all four, each in single quotes, on one line.
 */
package com.ralrobex.spaceplus.main.bean;

import java.io.Serializable;

/**
 * 遗留垃圾目录
 */

public class ResidualDirBean implements Serializable {
    String md5;
    String raw;
    String cmDir;
    String dir;

    @Override
    public String toString() {
        return "ResidualDirBean{" +
                "md5='" + md5 + '\'' +
                ", raw='" + raw + '\'' +
                ", cmDir='" + cmDir + '\'' +
                ", dir='" + dir + '\'' +
                '}';
    }
}
