/*
 * Declares three priority levels, LOW through HIGH, as a nested enum.
 */
package com.ralrobex.spaceplus.appmgr.appmanager.computesize;

/**
 * 计算程序大小的任务
 */
public class ComputeTask {

	public static enum COMPUTE_PRI {
		LOW, NORMAL, HIGH
	};
	
}
