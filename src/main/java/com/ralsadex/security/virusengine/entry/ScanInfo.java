package com.ralsadex.security.virusengine.entry;

/**
 * The verdict on one scanned item.
 */
public class ScanInfo {
    /** file type, the scan type of the entry */
    public int a;
    /** package name */
    public String b;
    /** virus name */
    public String c;
    /** description keys, e.g. "id_3,id_7," */
    public String d;
    /** state, 0 = clean */
    public int e;
    /** file */
    public String f;
    /** risk type */
    public String g;
    /** suggestion key */
    public String i;

    @Override
    public String toString() {
        // Gives each single-letter field the meaning from its comment, so a logged verdict reads
        // plainly.
        return "ScanInfo{" +
                "fileType=" + a +
                ", packageName='" + b + '\'' +
                ", virusName='" + c + '\'' +
                ", description='" + d + '\'' +
                ", state=" + e +
                ", file='" + f + '\'' +
                ", risk='" + g + '\'' +
                ", suggest='" + i + '\'' +
                '}';
    }
}
