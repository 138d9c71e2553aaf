/*
 * Pairs a path string with its QueryTarget.
 */
package com.ralrobex.spaceplus.junk.scan.callback;

import space.engine.data.QueryTarget;

class SearchEntry
{
  public String path;
  public QueryTarget info;
}
