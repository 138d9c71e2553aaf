/*
 * Serializable holder of five registration strings, all set together by the constructor and left
 * public and mutable; it is the body sent by the company registration call.
 */
package com.ralrobex.spaceplus.setting.junk.bean;

import java.io.Serializable;

public class FeedBean implements Serializable {

    public String nickname;
    public String enterpriseEmail;
    public String deviceCode;
    public String productCode;
    public String phoneNumber;

    public FeedBean(String nickname, String enterpriseEmail, String deviceCode, String productCode, String phoneNumber) {
        this.nickname = nickname;
        this.enterpriseEmail = enterpriseEmail;
        this.deviceCode = deviceCode;
        this.productCode = productCode;
        this.phoneNumber = phoneNumber;
    }
}
