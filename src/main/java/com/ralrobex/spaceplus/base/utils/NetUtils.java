/*
 * Reports the active network as a short type code for wifi, 2G, 3G, 4G or none. getNetworkTypeCode
 * asks getNetState for the state of the connected or connecting network, then maps that enum value
 * to a digit string. Mobile links are sorted by their telephony subtype.
 */
package com.ralrobex.spaceplus.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtils {

    /**
     * Connection classes used between the lookup and the code mapping; NET_NO means no connected
     * or connecting network.
     */
    public enum NetState{
        NET_NO, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN
    }

    /**
     * Codes: wifi "1", 2G "2", 3G "3", 4G "4". Both no network and an unknown type give "0", so
     * callers cannot tell them apart.
     */
    public static String getNetworkTypeCode(Context context) {
        String netTypeCode = null;
        NetState netState = getNetState(context);
        switch (netState) {
            case NET_NO:
                netTypeCode = "0";
                break;
            case NET_2G:
                netTypeCode = "2";
                break;
            case NET_3G:
                netTypeCode = "3";
                break;
            case NET_4G:
                netTypeCode = "4";
                break;
            case NET_WIFI:
                netTypeCode = "1";
                break;
            case NET_UNKNOWN:
                netTypeCode = "0";
                break;
            default:
                break;
        }

        return netTypeCode;
    }

    //获取目前的网络连接状态
    private static NetState getNetState(Context context){
        //设置默认为未联网
        NetState state = NetState.NET_NO;

        //通过系统级服务获取网络连接工具类
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        //通过网络连接工具类获取当前连接的网络类型数据打包
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        //查看网络连接状态
        if(info != null && info.isConnectedOrConnecting()){
            // Only wifi and mobile network types are told apart; any other type, such as ethernet,
            // becomes NET_UNKNOWN.
            switch (info.getType()) {//判断是属于WIFI网络
                case ConnectivityManager.TYPE_WIFI: {
                    state = NetState.NET_WIFI;
                    break;
                }
                case ConnectivityManager.TYPE_MOBILE: { //判断是属于移动网络

                    // The subtype picks the mobile generation: GPRS, EDGE, CDMA, 1xRTT and iDEN
                    // count as 2G; the EVDO, HSPA-family, UMTS and eHRPD types count as 3G; only
                    // LTE counts as 4G.
                    switch(info.getSubtype())//进行第二次判断，通过TelephonyManager获取当前移动网络连接类型
                    {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            state = NetState.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            state = NetState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            state = NetState.NET_4G;
                            break;
                        // Any subtype not listed, including newer ones, is reported as unknown and
                        // maps to code "0".
                        default:
                            state = NetState.NET_UNKNOWN;
                            break;
                    }

                    break;
                }
                // Non-wifi, non-mobile connections are reported as unknown, which also maps to
                // code "0".
                default:
                    state = NetState.NET_UNKNOWN;
                    break;
            }
        }

        return state;
    }
}
