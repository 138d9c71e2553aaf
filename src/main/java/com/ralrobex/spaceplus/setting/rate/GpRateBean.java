/*
 * Serializable holder for four integer rate-prompt settings; toString prints each field for
 * logging.
 */
package com.ralrobex.spaceplus.setting.rate;

import java.io.Serializable;

public class GpRateBean implements Serializable {

    public int times;
    public int freeSizeAll;
    public int frequency;
    public int freeSize;

    @Override
    public String toString() {
        return "GpRateBean{" +
                "times=" + times +
                ", freeSizeAll=" + freeSizeAll +
                ", frequency=" + frequency +
                ", freeSize=" + freeSize +
                '}';
    }
}
