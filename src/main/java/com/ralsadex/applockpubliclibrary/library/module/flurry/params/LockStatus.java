/*
 * Enumerates lock-timing choices. Each pairs an index with the short text that is reported under
 * the one shared "status" key.
 */
package com.ralsadex.applockpubliclibrary.library.module.flurry.params;

public enum LockStatus {
    SCREEN_OFF(0, "screenoff"), IMMEDIATELY(1, "immediately"), SEC30(2, "30s"), MINUTE1(
            3, "1m"), MINUTE5(4, "5m"), MINUTE10(5, "10m"),
    ;
    private static final String KEY="status";
    private int mIndex;
    private String mValue;


    private LockStatus(int index, String value) {
        mIndex = index;
        mValue = value;
    }

    /**
     * @return the key
     */
    public static String getKey() {
        // The key is the same for every constant, and only getValue differs between them.
        return KEY;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return mValue;
    }

}
