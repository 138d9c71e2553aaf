/*
 * Serializable holder for a code and message pair; toString prints both, with the message in
 * quotes.
 */
package com.ralrobex.spaceplus.base.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
	public String code;
    public String message;



    @Override
    public String toString() {
        return "BaseBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
