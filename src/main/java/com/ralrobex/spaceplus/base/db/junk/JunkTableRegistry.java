/*
 * Lists the junk database's tables, binding each bean class to its schema: ignore items to
 * IgnoreListTable and system user apps to SystemUserAppsTable.
 */
package com.ralrobex.spaceplus.base.db.junk;

import com.ralrobex.spaceplus.base.db.TableBinding;
import com.ralrobex.spaceplus.base.db.provider.TableDefinitions;
import com.ralrobex.spaceplus.junk.engine.bean.JunkIgnoreItem;
import com.ralrobex.spaceplus.junk.engine.bean.SystemUserApp;

import java.util.ArrayList;
import java.util.List;

public class JunkTableRegistry implements TableDefinitions {

    @Override
    public List<TableBinding<?>> getTableDefs() {
        // A fresh list is built on every call, in the order the tables are added.
        List<TableBinding<?>> ret = new ArrayList<TableBinding<?>>();
        ret.add(new TableBinding(JunkIgnoreItem.class, new IgnoreListTable(), null));
        ret.add(new TableBinding(SystemUserApp.class, new SystemUserAppsTable(), null));
        return ret;
    }
}
