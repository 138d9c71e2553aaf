package com.ralrobex.spaceplus.junk.engine.junk;

/**
 * 垃圾检查引擎接口
 */
public interface JunkEngine {
}
