package com.ralrobex.spaceplus.junk.engine.aidl;

/**
 * The junk engine as served to the app's other processes; the size manager keeps a handle to it.
 */
public interface JunkAidlService {
}
