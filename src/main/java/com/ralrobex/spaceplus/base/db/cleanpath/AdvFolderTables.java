/*
 * Declares the single AdvFolder table binding for the TableDefinitions interface. Each call builds
 * a new list, pairing AdvFolder.class with a new AdvFolderMapper and a null third argument.
 */
package com.ralrobex.spaceplus.base.db.cleanpath;

import com.ralrobex.spaceplus.base.db.TableBinding;
import com.ralrobex.spaceplus.base.db.provider.TableDefinitions;
import com.ralrobex.spaceplus.main.bean.cleanpath_cache.AdvFolder;

import java.util.ArrayList;
import java.util.List;

public class AdvFolderTables implements TableDefinitions {

	@Override
	public List<TableBinding<?>> getTableDefs() {
		List<TableBinding<?>> list = new ArrayList<TableBinding<?>>();
		list.add(new TableBinding<AdvFolder>(AdvFolder.class, new AdvFolderMapper(), null));
		return list;
	}
}
