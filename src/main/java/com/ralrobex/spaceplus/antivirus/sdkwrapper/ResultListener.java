/*
 * Receives converted scan results, optionally narrowed first by the Filter it returns; null means
 * unfiltered.
 */
package com.ralrobex.spaceplus.antivirus.sdkwrapper;

import java.util.ArrayList;

public interface ResultListener {
    /**
     * 扫描结果
     */
    public void onResult(ArrayList<AntiVirusInfo> lists);

    /**
     * 扫描结果的Filter
     */
    Filter getFilter();

}
