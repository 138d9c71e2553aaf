/*
 * Callback for each package query result. PkgQueryTask passes its task index as the first
 * argument.
 */
package com.ralrobex.spaceplus.junk.scan.callback;

import space.engine.data.PackageQueryResult;
import space.engine.data.QueryState;

public abstract interface ResultListener
{
  public abstract void onResult(int batchSize, PackageQueryResult resultItem, QueryState state);
}
