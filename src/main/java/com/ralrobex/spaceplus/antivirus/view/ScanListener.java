package com.ralrobex.spaceplus.antivirus.view;

/**
 * des: 扫描动画监听
 */
public interface ScanListener {
    //开始扫描
    public void onScanStart();

    //结束扫描
    public void onScanStop();
}
