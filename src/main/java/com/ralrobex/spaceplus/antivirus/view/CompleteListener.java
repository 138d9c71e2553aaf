/*
 * AntivirusScanView calls onComplete after its scan line has faded out, and only when a listener
 * is set.
 */
package com.ralrobex.spaceplus.antivirus.view;

/**
 * des:扫描完成的回调
 */
public interface CompleteListener {
    public void onComplete();
}
