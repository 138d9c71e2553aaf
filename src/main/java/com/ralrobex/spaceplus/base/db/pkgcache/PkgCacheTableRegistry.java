/*
 * Lists the package cache tables. It binds six bean classes, each to a schema object from its
 * matching Dao class: package query info, path query, language query, version, data versions and
 * Android metadata. The third argument of each binding is null.
 */
package com.ralrobex.spaceplus.base.db.pkgcache;

import com.ralrobex.spaceplus.base.db.TableBinding;
import com.ralrobex.spaceplus.base.db.provider.TableDefinitions;
import com.ralrobex.spaceplus.main.bean.pkgcache.AndroidMetadata;
import com.ralrobex.spaceplus.main.bean.pkgcache.DataVersions;
import com.ralrobex.spaceplus.main.bean.pkgcache.LangQuery;
import com.ralrobex.spaceplus.main.bean.pkgcache.PathQuery;
import com.ralrobex.spaceplus.main.bean.pkgcache.PkgQueryInfo;
import com.ralrobex.spaceplus.main.bean.pkgcache.Version;

import java.util.ArrayList;
import java.util.List;

public class PkgCacheTableRegistry implements TableDefinitions {

    @Override
    public List<TableBinding<?>> getTableDefs() {
        // Built anew on every call, and the order follows the add calls below.
        List<TableBinding<?>> ret = new ArrayList<TableBinding<?>>();
        ret.add(new TableBinding(PkgQueryInfo.class, new PkgQueryInfoDao(), null));
        ret.add(new TableBinding(PathQuery.class, new PathQueryDao(), null));
        ret.add(new TableBinding(LangQuery.class, new LangQueryDao(), null));
        ret.add(new TableBinding(Version.class, new VersionDao(), null));
        ret.add(new TableBinding(DataVersions.class, new DataVersionsDao(), null));
        ret.add(new TableBinding(AndroidMetadata.class, new AndroidMetadataDao(), null));
        return ret;
    }


}
