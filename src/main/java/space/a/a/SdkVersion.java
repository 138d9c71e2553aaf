/*
 * Parses the Build.VERSION.SDK string into an int once, when the class is initialised.
 */
package space.a.a;

import android.os.Build;

public class SdkVersion {
    public static final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
}
