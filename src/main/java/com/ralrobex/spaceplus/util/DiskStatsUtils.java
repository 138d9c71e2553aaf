/*
 * Measures total and free bytes of file systems with StatFs and fills the StorageInfo bean from
 * the main package, whose allSize and freeSize are in bytes. getStats measures one path. The other
 * methods build on it for the data partition, a low-memory-adjusted view of that partition, or a
 * sum over several paths.
 */
package com.ralrobex.spaceplus.util;

import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;

import com.ralrobex.spaceplus.main.bean.StorageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DiskStatsUtils {

    public static StorageInfo getDataDirectoryStats() {
        return getStats(Environment.getDataDirectory());
    }

    public static StorageInfo getUsableDataStats() {
        StorageInfo dataStats = getDataDirectoryStats();
        // A null or zero-sized result is returned as is, with no threshold subtracted.
        if (null == dataStats || (0 == dataStats.allSize)) {
            return dataStats;
        }
        // Reads the system low-memory threshold, 0 when unset, and removes it from free space
        // without going below zero: free 500 with threshold 200 leaves 300, and free 100 with
        // threshold 200 leaves 0.
        long lowLimit = SystemProperties.getLong(
                "sys.memory.threshold.low", 0 );
        long adjustFree = Math.min( dataStats.freeSize, lowLimit );
        dataStats.freeSize -= adjustFree;
        return dataStats;
    }

    public static StorageInfo getCombinedStats(ArrayList<String> paths) {
		StorageInfo result = null;
		if (paths != null) {
			Iterator<String> iter = paths.iterator();
			while (iter.hasNext()) {
				String path = iter.next();
				StorageInfo stats = getStats(new File(path));
				if (stats != null) {
					// The first non-null stats object becomes the result and is mutated in place
					// by later additions; paths that fail to stat are skipped, and null comes back
					// when none succeed or the list is null.
					if (result != null) {
						result.allSize += stats.allSize;
						result.freeSize += stats.freeSize;
					} else {
						result = stats;
					}
				}
			}
		}
		return result;
	}
    
    public static StorageInfo getStats( File path ) {
		StorageInfo result = null;
		if (path != null) {
			StatFs stats;
			try {
				// StatFs on a missing or unreadable path throws, which becomes a null result.
				stats = new StatFs( path.getPath() );
			} catch (Exception e) {
				return result;
			}
			long availBlocks = StorageStatsUtil.getAvailableBlockCount( stats );
			long totalBlocks = StorageStatsUtil.getBlockCount( stats );
			long blockSize = StorageStatsUtil.getBlockSize( stats );
			result = new StorageInfo();
			// Block count times block size gives bytes, for example 1000 blocks of 4096 bytes is
			// 4,096,000 bytes.
			result.allSize = totalBlocks * blockSize;
			result.freeSize = availBlocks * blockSize;
			
			// Clamp the free size so it never exceeds the total size
			if (result.allSize < result.freeSize) {
				result.freeSize = result.allSize;
			}
		}
		return result;
	}

}
