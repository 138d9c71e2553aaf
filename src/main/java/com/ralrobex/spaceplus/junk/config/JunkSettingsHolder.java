/*
 * Builds the single JunkSettings lazily, from the context that getInstance stored first.
 */
package com.ralrobex.spaceplus.junk.config;

class JunkSettingsHolder {
    static final JunkSettings sInstance = new JunkSettings(
            JunkSettings.appContext);
}
