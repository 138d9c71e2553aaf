package com.ralrobex.spaceplus.util.directory;

import java.util.Collection;

/**
 * Supplies the directories a cloud query should look at.
 */
public interface DirectorySource {
    Collection<String> listDirs();
}
