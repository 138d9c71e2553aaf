/*
 * Answers the TableDefinitions contract with five table bindings. Each binding pairs an entry
 * class with its table object and passes null as the third argument. A new list in fixed order is
 * built on each call.
 */
package com.ralrobex.spaceplus.base.db.app;

import java.util.ArrayList;
import java.util.List;

import com.ralrobex.spaceplus.base.db.TableBinding;
import com.ralrobex.spaceplus.base.db.provider.TableDefinitions;

public class TableRegistry implements TableDefinitions {
    @Override
    public List<TableBinding<?>> getTableDefs() {
        List<TableBinding<?>> tables = new ArrayList<>();
        tables.add(new TableBinding<>(SegmentEntry.class, new Segment(), null));
        tables.add(new TableBinding<>(CacheEntry.class, new CacheEntryTable(), null));
        tables.add(new TableBinding<>(ScanEntry.class, new ScanEntryTable(), null));
        tables.add(new TableBinding<>(ProcessEntry.class, new ProcessEntryTable(), null));
        tables.add(new TableBinding<>(ResidualFileRecord.class, new ResidualFileEntryTable(), null));
        return tables;
    }
}
