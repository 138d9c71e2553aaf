package com.ralrobex.spaceplus.appmgr.view.appdelete;

/**
 * Contract for a one-at-a-time item queue whose consumer signals when each item is done.
 */
public interface AnimaQueue {

    /**启动消息循环*/
    void start(AnimaListener listener);

    /**入队一个任务*/
    void enqueue(Object item);


    /**标记没有更多的应用了*/
    void finish();

    /**
     * 当前任务处理完毕，继续处理下一个任务
     */
	void release();

    void stop();
}
