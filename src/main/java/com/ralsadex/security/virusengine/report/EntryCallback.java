/*
 * Callback that receives app entries one at a time, or as a batch that may throw.
 */
package com.ralsadex.security.virusengine.report;

import com.ralsadex.security.virusengine.entry.AppEntry;

import java.util.List;

public interface EntryCallback {
    void onEntry(AppEntry entry);

    void onEntries(List<AppEntry> entry) throws Exception;
}
