/*
 * Listens for package query results and passes each package's path results to the owner's
 * collector. When none of those path results passes JunkScanner.isValidItem, the package is marked
 * processed and delivered on its own to the owner's parent scanner. The running count of such
 * deliveries, compared with the threshold, sets the deferred flag.
 */
package com.ralrobex.spaceplus.junk.cache.match;

import com.ralrobex.spaceplus.junk.scan.callback.ResultListener;

import java.util.ArrayList;
import java.util.Iterator;

import space.engine.data.PackageQueryResult;
import space.engine.data.PathQueryResult;
import space.engine.data.QueryState;
import space.engine.data.impl.cache.CachePackageInnerData;

class QueryResultCallback implements ResultListener
{
  final JunkScanner owner;
  int threshold;
  int count;
  
  QueryResultCallback(JunkScanner owner, int threshold)
  {
    this.owner = owner;
    this.threshold = 0;
    this.count = 0;
    this.threshold = threshold;
  }
  
  @Override
  public void onResult(int index, PackageQueryResult item, QueryState state)
  {
    JunkScanner.logResult(owner, item, state);
    if (item.data.pathResults != null)
    {
      owner.resultCollector.collect(item.data.pathResults);
      // An empty path list leaves this true, so that package is delivered too. A null list skips
      // the package entirely, and it is not counted.
      boolean bAllInvalid = true;
      Iterator<PathQueryResult> itr = item.data.pathResults.iterator();
      while (itr.hasNext())
      {
        PathQueryResult subItem = (PathQueryResult)itr.next();
        if (JunkScanner.isValidItem(owner, subItem))
        {
          bAllInvalid = false;
          break; 
        }
      }
      if (bAllInvalid)
      {
        ArrayList<PackageQueryResult> items = new ArrayList<PackageQueryResult>(1);
        items.add(item);
        
        ((CachePackageInnerData)item.innerData).processed = true;
        count++;
        // The count is never reset. With threshold 3, the first two delivered packages go out with
        // deferred false, and the third and every later one with deferred true.
        boolean deferred = count >= threshold;
        JunkScanner.deliverBatch(owner.parentScanner, state, items, deferred, index);
      }
    }
  }
}
