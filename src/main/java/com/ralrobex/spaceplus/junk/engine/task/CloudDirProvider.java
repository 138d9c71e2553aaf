/*
 * Adapts a DirectorySource to the cloud query's QueryDirSource interface by returning the source's
 * directory list on each getDirs call.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.util.directory.DirectorySource;

import java.util.Collection;

import space.cloud.query.QueryDirSource;

class CloudDirProvider implements QueryDirSource {
    private DirectorySource source;
    CloudDirProvider(DirectorySource src){
        source = src;
    }
    @Override
    public Collection<String> getDirs(){
        return source.listDirs();
    }
}
