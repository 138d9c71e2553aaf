/*
 * Registers the two antivirus tables: each TableBinding pairs a record class with the schema that
 * creates and drops its table, and the third argument is null for both.
 */
package com.ralrobex.spaceplus.base.db.antivirus_ignore;

import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusInfo;
import com.ralrobex.spaceplus.base.db.TableBinding;
import com.ralrobex.spaceplus.base.db.provider.TableDefinitions;

import java.util.ArrayList;
import java.util.List;

public class AntiVirusTables implements TableDefinitions {

    @Override
    public List<TableBinding<?>> getTableDefs() {
        List<TableBinding<?>> tables = new ArrayList<>();
        tables.add(new TableBinding<>(AntiVirusInfo.class, new AntiVirusIgnoreTable(), null));
        tables.add(new TableBinding<>(AntiVirusCacheInfo.class, new AntiVirusCacheTable(), null));
        return tables;
    }
}
