package com.ralrobex.spaceplus.antivirus.sdkwrapper;

/* EngineStatus 定义为扫描引擎的扫描状态
 SCANNING: 扫描中
 SCANCOMPLETION:扫描完成
*/

public enum EngineStatus {
    /**
     * Only SCANNING blocks a new startScan.
     */
    SCANNING,
    SCANCOMPLETION,
}
