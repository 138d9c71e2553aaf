/*
 * One no-argument callback, onDone, that returns nothing; implementers supply the action.
 */
package com.ralrobex.spaceplus.antivirus.view;

/**
 * des: 调用动画完毕时，进行外部回调。
 */
public interface AnimationDoneListener {
    void onDone();
}
