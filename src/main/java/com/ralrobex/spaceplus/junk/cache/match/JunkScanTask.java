/*
 * Adapts JunkScanner to the generic BatchProcessor. Each hook the processor calls is forwarded to
 * a static JunkScanner method, together with the scanner instance. Batching, deferral and
 * cancellation stay in the base class, and the per-batch work lives in JunkScanner.
 */
package com.ralrobex.spaceplus.junk.cache.match;

import android.content.Context;

import com.ralrobex.spaceplus.junk.cache.BatchProcessor;

import java.util.Collection;

import space.engine.data.PathQueryResult;

class JunkScanTask extends BatchProcessor<PathQueryResult, ScanOptions>
{
  final JunkScanner scanner;
  public JunkScanTask(JunkScanner scanner, Context context)
  {
    // The batch size is read from the scanner once, here. Changing scanner.batchSize later does
    // not reach the base class, because the int is passed by value.
    super(context, scanner.batchSize);
    this.scanner = scanner;
  }
  
  @Override
  protected boolean prepareBatch(int batchId, Collection<PathQueryResult> items, ScanOptions options)
  {
    return JunkScanner.checkBatch(scanner, items, options);
  }
  
  @Override
  protected boolean runBatch(int batchId, Collection<PathQueryResult> items, ScanOptions options)
  {
    // Unlike prepareBatch, this passes null instead of the scan options to checkBatchAll.
    return JunkScanner.checkBatchAll(scanner, items, null);
  }
  
  // True unless the item already carries complete, usable detail.
  @Override
  protected boolean needsDeferral(PathQueryResult item, ScanOptions options)
  {
    return !(item.typeId != 0 && 
        item.resultId != 0 && 
        item.detail != null && 
        item.detail.expired == false &&
        item.detail.failed == false);
  }
  
  @Override
  protected boolean isCancelled(ScanOptions options)
  {
    // With no options there is no stop request to read, so a null options object never cancels the
    // run.
    if (options == null) 
      return false;
    else 
      return options.isStopRequested();
  }
  
  @Override
  protected void onBatchReady(Collection<PathQueryResult> items, ScanOptions options, boolean deferred, int batchId, int totalSeen, int totalBatches)
  {
    JunkScanner.processBatch(scanner, items, options, deferred, batchId, totalSeen, totalBatches);
  }
}
