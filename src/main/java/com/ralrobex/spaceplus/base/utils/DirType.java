package com.ralrobex.spaceplus.base.utils;

/**
 * Only the names matter here; the per-directory comments give each constant's purpose.
 */
public enum DirType {
	root,
	log,   //日志目录
	image, //图片目录
	cache, //缓存文件目录
	crash, //发生崩溃时日志目录
	feedback, //反馈目录
	userinfo, //用户信息目录
	app, //应用目录
	splash,//开机画面
	properties,//配置信息保存位置
    sync	//同步文件目录
}
