package app.report.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 *网络监测工具类
 */
public class NetworkUtil {

    /**
     * 判断网络是否连接
     *
     * @param context  Context
     * @return boolean 网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // True when any known network reports connected, whatever its type.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (null != info) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @param context  Context
     * @return boolean wifi是否连接
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        // Stays null when the query throws, which then reads as not connected.
        NetworkInfo mWifi = null;
        try {
            mWifi = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
        }
        return mWifi != null ? mWifi.isConnected() : false;
    }



    /**
     * Codes returned by getNetworkType; DeviceInfo turns only 1 to 4 into names.
     */
    public static final int NET_TYPE_WIFI = 1;
    public static final int NET_TYPE_2G = 2;
    public static final int NET_TYPE_3G = 3;
    public static final int NET_TYPE_4G = 4;
    public static final int NET_TYPE_OTHER = 99;
    public static final int  NET_TYPE_NONE = 0;

   // 1:GPRS      普通2G
   // 2:EDGE     增强型2G
   // 3:UMTS   3G
  //  4:CDMA   CDMA
  //  5:EVDO_0   CDMA - EvDo rev. 0
  //  6:EVDO_A   CDMA - EvDo rev. A
  //  7:1xRTT    CDMA - 1xRTT
  //  8:HSDPA    3G - HSDPA
 //   9:HSUPA    3G - HSUPA
  //  10:HSPA     3G - HSPA
  //  11:IDEN      iDen
   // 12:EVDO_B    CDMA - EvDo rev. B
  //  13:LTE    4G - LTE
  //  14:EHRPD   CDMA - eHRPD
  //  15:HSPAP   3G - HSPA+
  //  16:GSM     GSM

    public static int getNetworkType(Context context) {

        // Stays 0 for telephony types missing from the switch below, or when no telephony service
        // exists.
        int networkType = NET_TYPE_NONE;

        // No connection gives 99, not 0.
        if (!isNetworkConnected(context)) {

            networkType = NET_TYPE_OTHER;

        } else if (isWifiConnected(context)) {

            //Network conectivity is using wifi
            networkType = NET_TYPE_WIFI;

        } else {

            TelephonyManager manager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {

                // The numbers are telephony network type codes, grouped as listed in the comment
                // above.
                switch (manager.getNetworkType()) {

                    case 1:
                    case 4:
                    case 2:
                    case 7:
                    case 11:
                    case 16:
                      networkType = NET_TYPE_2G ;  //2G
                      break;

                    case 3:
                    case 8:
                    case 9:
                    case 5:
                    case 6:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        networkType = NET_TYPE_3G ;  //3G
                        break;

                    case 13 :
                        networkType = NET_TYPE_4G;  //LTE 4G
                        break;
                }

            }

        }

        return networkType;

    }

}
