/*
 * Runs one package lookup query and fills in the matching cached PackageQueryResult for each
 * returned row. The SQL is Segment.PKG_QUERY_SQL followed by the given fragment. Each row's key
 * selects a result from the shared cache, and flags and status are set on it. Rows with a nonzero
 * package id are passed to the listener. The finally block closes the cursor and counts the latch
 * down, so a thread waiting on the latch is released even when the query returns nothing or
 * throws.
 */
package com.ralrobex.spaceplus.junk.scan.callback;

import android.database.Cursor;

import com.ralrobex.spaceplus.base.bean.SafeCounter;
import com.ralrobex.spaceplus.base.db.QueryDatabase;
import com.ralrobex.spaceplus.junk.engine.Slot;
import com.ralsadex.framework.log.NLog;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import space.engine.data.PackageQueryResult;
import space.engine.data.QueryState;
import space.engine.data.impl.cache.CachePackageInnerData;

class PkgQueryTask implements Runnable
{
  final Segment owner;
  final String sql;
  final QueryDatabase db;
  final HashMap cache;
  final SafeCounter counter;
  final Slot slot;
  final HashMap labels;
  final ResultListener listener;
  final int index;
  final QueryState state;
  final CountDownLatch latch;
  
  PkgQueryTask(Segment owner, 
               String sql, 
               QueryDatabase db, 
               HashMap cache, 
               SafeCounter counter, 
               Slot slot, 
               HashMap labels, 
               ResultListener listener, 
               int index, 
               QueryState state, 
               CountDownLatch latch)
  {
    this.owner = owner;
    this.sql = sql;
    this.db = db;
    this.cache = cache;
    this.counter = counter;
    this.slot = slot;
    this.labels = labels;
    this.listener = listener;
    this.index = index;
    this.state = state;
    this.latch = latch;
  }
  
  @Override
  public void run()
  {
    Cursor cursor = null;
    StringBuilder execSqlBUlder = new StringBuilder();
    execSqlBUlder.append(Segment.PKG_QUERY_SQL).append(sql);
    try {
      String execSql = execSqlBUlder.toString();
      NLog.d(Segment.TAG, "doHfPkgQuery execSql = %s", execSql);
      cursor = db.rawQuery(execSql, null);
      if (cursor == null)
      {
        return;
      }
      if (cursor.getCount() <= 0)
      {
        return;
      }
      // Row columns are: 0 package id, 1 package name (may be null), 2 cache key, 3 flag bits.
      while (cursor.moveToNext())
      {
        int packageId = cursor.getInt(0);
        
        int flag = cursor.getInt(3);
        // Bit 0 marks a system package and bit 1 sets extraFlag; a flag value of 3 sets both.
        boolean system = (flag & 1) == 1;
        
        long key = cursor.getLong(2);
        // The long key is boxed to a Long, so the cache must be keyed by Long values for this
        // lookup to hit.
        PackageQueryResult item = (PackageQueryResult)cache.get(key);
        
        counter.increment();
        item.systemFlag = system;
        item.extraFlag = ((flag & 0x2) != 0);
        
        item.data.packageId = packageId;
        // A package id of 0 gets status 1 and is not passed to the listener.
        if (packageId == 0)
        {
          item.data.status = 1;
          item.errorCode = 0;
          item.resultSource = 2;
        }
        else
        {
          if ((slot != null) && 
            (slot.accepts(packageId))) {
            item.slotHit = true;
          } else {
            item.slotHit = false;
          }
          String pkgName = null;
          if (!cursor.isNull(1)) {
            pkgName = cursor.getString(1);
          }
          ResultEntry entry = new ResultEntry();
          entry.item = item;
          entry.label = pkgName;
          CachePackageInnerData info = (CachePackageInnerData)entry.item.innerData;
          int res = Segment.resolveStatus(owner, db, info, entry.label, labels);
          
          // The resolveStatus result is reduced to three values: negative gives 0, zero gives 1,
          // positive gives 3. For example, 5 becomes 3.
          int status = 0;
          if (res < 0) {
            status = 0;
          } else {
            if (res == 0) {
              status = 1;
            } else {
              if (res > 0) {
                status = 3;
              }
            }
          }
          entry.item.data.status = status;
          entry.item.errorCode = 0;
          entry.item.resultSource = 2;
          if (listener != null) {
            listener.onResult(index, entry.item, state);
          }
        }
      }
      return;
    }
    catch (Exception e)
    {
      // Any exception ends the row loop early; rows already handled keep their changes.
      e.printStackTrace();
      return;
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
      if (latch != null) {
        latch.countDown();
      }
    }
  }
}
