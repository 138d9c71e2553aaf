/*
 * Supplies a path string; TaskBatcher treats null as no more paths.
 */
package com.ralrobex.spaceplus.junk.engine.task;

public abstract interface PathProvider
{
  public abstract String getPath();
}
