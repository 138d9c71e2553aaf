/*
 * Callback receiving each engine start outcome: no network, failure or success.
 */
package com.ralrobex.spaceplus.antivirus.sdkwrapper;

public interface StartStatusListener {
    /**
     * 引擎初始化状态监听接口
     *
     * @param status
     */
    public void onStatusChanged(StartStatus status);
}
