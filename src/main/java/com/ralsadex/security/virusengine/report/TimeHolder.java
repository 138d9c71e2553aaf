/*
 * Holds a single long time value through a setter and a getter.
 */
package com.ralsadex.security.virusengine.report;

public interface TimeHolder {
    void setTime(long time);

    long getTime();
}
