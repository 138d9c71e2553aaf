/*
 * Holds one shared PrefsKeys built from PrefsKeys.DEFAULT. The JVM creates it only when this class
 * is first used.
 */
package com.ralrobex.spaceplus.base.d;

class PrefsHolder {
    final static PrefsKeys INSTANCE = new PrefsKeys(PrefsKeys.DEFAULT) ;
}
