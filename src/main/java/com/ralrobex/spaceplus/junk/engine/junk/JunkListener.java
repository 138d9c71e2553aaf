package com.ralrobex.spaceplus.junk.engine.junk;

/** 垃圾扫描引擎监听器接口 */
public interface JunkListener {
	/**
	 * @param path 当前扫描中的路径
	 */
	void onScanningPath(String path);

	/**
	 * 将扫描的结果返回
	 * @param trigger  返回结果的请求
	 * @param results 发现的垃圾数据
	 */
	void onScanResult(JunkRequest trigger, JunkBeanSource results);

	/**
	 * 垃圾大小变化时的回调
	 * @param size 当前扫描到的垃圾大小
	 */
	void onSizeChanged(long size, boolean changed, int countType);

}
