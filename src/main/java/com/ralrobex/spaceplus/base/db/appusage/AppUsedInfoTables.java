/*
 * Registers a single binding that ties AppUsedInfoRecord to the AppUsedInfoTable schema, with null
 * as the third argument; further app-usage tables would need their own bindings added to this
 * list.
 */
package com.ralrobex.spaceplus.base.db.appusage;

import com.ralrobex.spaceplus.appmgr.service.AppUsedInfoRecord;
import com.ralrobex.spaceplus.base.db.TableBinding;
import com.ralrobex.spaceplus.base.db.provider.TableDefinitions;

import java.util.ArrayList;
import java.util.List;

public class AppUsedInfoTables implements TableDefinitions {

    @Override
    public List<TableBinding<?>> getTableDefs() {
        List<TableBinding<?>> tables = new ArrayList<>();
        tables.add(new TableBinding<>(AppUsedInfoRecord.class, new AppUsedInfoTable(), null));
        return tables;
    }
}
