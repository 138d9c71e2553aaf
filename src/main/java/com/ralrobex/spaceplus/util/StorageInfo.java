/*
 * Holds one storage volume's path, mount state string and removable flag; isMounted is true only
 * when the state equals mounted, so a null state counts as not mounted.
 */
package com.ralrobex.spaceplus.util;

public class StorageInfo
{

    public StorageInfo( String path )
    {
        this.path = path;
    }

    public boolean isMounted()
    {
        return "mounted".equals( state );
    }

    @Override
    public String toString()
    {
        return "StorageInfo{" + "path='" + path + '\'' + ", state='" + state + '\'' + ", isRemoveable="
                + removable + '}';
    }


    public String path;

    public String state;

    public boolean removable;
}
