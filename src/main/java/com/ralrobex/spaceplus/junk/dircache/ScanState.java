/*
 * Per-request context for file batches: the callback polled for stop, child queries keyed by name,
 * and depth, count, finished and cancelled flags.
 */
package com.ralrobex.spaceplus.junk.dircache;

import java.util.TreeMap;

import space.cloud.query.FileQueryCallback;
import space.cloud.query.FileQueryData;

/**
 * 扫描状态
 */

class ScanState {
    public FileQueryCallback fileTree;
    public TreeMap<String, FileQueryData> children;// 子项目
    public int maxDepth;// 最大深度
    public int depth;// 深度
    public boolean recursive;// 递归
    public int count;// 数量
    public boolean finished;// 是否结束
    public boolean cancelled;// 是否已取消
}
