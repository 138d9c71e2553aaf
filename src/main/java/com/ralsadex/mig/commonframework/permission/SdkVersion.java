/*
 * Returns the running device's Android API level from Build.VERSION.SDK_INT.
 */
package com.ralsadex.mig.commonframework.permission;

public class SdkVersion {
    public static int getSdkInt(){
        return android.os.Build.VERSION.SDK_INT;
    }
}
