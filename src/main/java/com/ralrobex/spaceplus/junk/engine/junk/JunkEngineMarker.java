package com.ralrobex.spaceplus.junk.engine.junk;

/**
 * 引擎组件的标记接口
 */
public interface JunkEngineMarker {
}
