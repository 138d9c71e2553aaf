/*
 * Response wrapper extending BaseBean whose data holds an authorize id and a button status, both
 * as strings.
 */
package com.ralrobex.spaceplus.setting.junk.bean;

import com.ralrobex.spaceplus.base.bean.BaseBean;

import java.io.Serializable;

public class PermissionResponseBean extends BaseBean{
	public PermissionBeanInfo data;

	/**
	 * Being a non-static inner class, each PermissionBeanInfo belongs to an enclosing
	 * PermissionResponseBean instance and cannot be created without one.
	 */
	public class PermissionBeanInfo implements Serializable
	{
		public String authorizeId;
		public String buttonStatus;

		@Override
		public String toString() {
			return "PermissionBeanInfo{" +
					"authorizeId='" + authorizeId + '\'' +
					", buttonStatus='" + buttonStatus + '\'' +
					'}';
		}
	}

	@Override
	public String toString() {
		return "PermissionResponseBean{" +
				"data=" + data +
				"} " + super.toString();
	}
}
