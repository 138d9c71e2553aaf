/*
 * Reports the table bindings that an implementing class declares.
 */
package com.ralrobex.spaceplus.base.db.provider;

import com.ralrobex.spaceplus.base.db.TableBinding;

import java.util.List;

public interface TableDefinitions {
	List<TableBinding<?>> getTableDefs();
}
