/*
 * Classifies the current connection into this class's codes. getNetworkType returns 99 when no
 * network reports connected and 1 when Wi-Fi is connected. Otherwise it maps the telephony network
 * type to 2, 3 or 4, and uses 0 for anything else. The checks run in that order, so Wi-Fi wins
 * when both Wi-Fi and mobile data are up.
 */
package landevex.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils
{
    // 未知网络类型
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    // WIFI
    public static final int NETWORK_TYPE_WIFI = 1;
    // 2G
    public static final int NETWORK_TYPE_2G = 2;
    // 3G
    public static final int NETWORK_TYPE_3G = 3;
    // 4G
    public static final int NETWORK_TYPE_4G = 4;
    // 未连接网络
    public static final int NETWORK_TYPE_DISCONNECTED = 99;

    public static boolean isAnyNetworkConnected(Context context)
    {
        // Returns false if the manager is missing or no entry is connected; the loop stops at the
        // first connected network.
        boolean networkAvailable = false;

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null)
        {
            NetworkInfo[] net_info = null;
            if ((net_info = cm.getAllNetworkInfo()) != null)
            {
                for (NetworkInfo info : net_info)
                {
                    if (info.isConnected())
                    {
                        networkAvailable = true;
                        break;
                    }
                }
            }
        }

        return networkAvailable;
    }

    public static boolean isWifiConnected(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo net_info = null;

        // Any exception from the lookup, including one from a null manager, is swallowed and
        // reported as not connected.
        try
        {
            net_info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }
        catch (Exception e)
        {

        }
        return net_info != null ? net_info.isConnected() : false;
    }

    public static int getNetworkType(Context context)
    {
        int networkType = NETWORK_TYPE_UNKNOWN;

        // Connectivity is checked first, so the Wi-Fi and telephony checks run only when some
        // network is up.
        if(!isAnyNetworkConnected(context))
        {
            networkType = NETWORK_TYPE_DISCONNECTED;
        }
        else
        {
            if (isWifiConnected(context))
            {
                networkType = NETWORK_TYPE_WIFI;
            }
            else
            {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getApplicationContext().getSystemService(
                                Context.TELEPHONY_SERVICE);
                // If the telephony service is missing, the code stays 0 (unknown) even though a
                // network is connected.
                if (telephonyManager != null)
                {
                    switch (telephonyManager.getNetworkType())
                    {
                        // CDMA 1x, plain CDMA, EDGE, GPRS, iDEN and GSM all count as 2G.
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            networkType = NETWORK_TYPE_2G;
                            break;
                        // The EVDO revisions, the HSPA family, UMTS and eHRPD all count as 3G.
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkType = NETWORK_TYPE_3G;
                            break;
                        // Only LTE maps to 4G; any type not listed, including later ones, falls to
                        // unknown (0).
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = NETWORK_TYPE_4G;
                            break;
                        default:
                            networkType = NETWORK_TYPE_UNKNOWN;
                            break;
                    }
                }
            }
        }

        return networkType;
    }
}
