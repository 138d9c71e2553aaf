package com.ralrobex.spaceplus.antivirus.sdkwrapper;

/* StartStatus 定义为扫描引擎初始化的状态
 NO_NET: 当前网络不可用
 ENGINE_ERROR: 引擎初始化失败
 SUCCESS: 引擎初始化成功
*/

public enum StartStatus {
    /**
     * Sent only to start listeners, and only by startScan.
     */
    NO_NET,
    ENGINE_ERROR,
    SUCCESS,
}
