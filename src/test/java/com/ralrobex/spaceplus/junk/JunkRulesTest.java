package com.ralrobex.spaceplus.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ralrobex.spaceplus.junk.cache.JunkQueryFactory;
import com.ralrobex.spaceplus.junk.residual.ResidualCloudHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import space.cloud.query.PkgQueryData;
import space.cloud.query.PkgQueryItem;
import space.junk.query.JunkQueryResult;

/**
 * The shipped rule database as the leftover and folder queries read it: the folders the rules
 * give to a package, and what a folder is.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkRulesTest {

    @Test
    public void rulesGiveAPackageItsFoldersAndAFolderItsText() {
        // The package rules come from the bundled database, and the status and items are read as
        // returned.
        PkgQueryData data = ResidualCloudHolder.getInstance().getQuery().queryPackage("com.tencent.mm", false, 7000L);
        StringBuilder paths = new StringBuilder();
        for (PkgQueryItem item : data.result.items) {
            paths.append(item.path).append(' ').append(item.detail.info.pathType).append(';');
        }
        assertEquals(3, data.result.status);
        // The rule path comes back in lower case, followed by its path type and ";" as built
        // above.
        assertTrue(paths.toString(), paths.toString().contains("tencent/micromsg 2;"));

        JunkQueryResult[] found = JunkQueryFactory.createQuery(false)
                .queryPath(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg", false, true, null);
        assertEquals(1, found.length);
        assertEquals(101, found[0].info.descriptionId);
    }
}
