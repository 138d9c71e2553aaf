/*
 * Supplies a list of junk beans, the type that JunkListener receives as scan results.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;

import java.util.List;

public interface JunkBeanSource {
	List<BaseJunkBean> getJunkBeans();
}
