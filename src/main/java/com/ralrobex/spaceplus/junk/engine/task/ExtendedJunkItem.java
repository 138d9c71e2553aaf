package com.ralrobex.spaceplus.junk.engine.task;

import java.util.List;

/**
 * JunkItem with extra metadata; fields not set by the chosen constructor stay 0 or null.
 */
public class ExtendedJunkItem extends JunkItem
{
  public int extraCode = 0;
  public int extraFlags = 0;
  public int extraCount = 0;
  public long extraSize;
  public List<String> extraPaths;
  public List<String> extraNames;
  public long lastModified;
  public int sourceType;
  public int sourceId;

  /**
   * Leaves extraPaths and extraNames null and extraSize 0, so callers must check before reading
   * them.
   */
  public ExtendedJunkItem(int flags, String path, Object tag, long lastModified, int sourceType, int sourceId, int extraCode, int extraFlags, int extraCount)
  {
    super(flags, path, tag);
    this.lastModified = lastModified;
    this.sourceType = sourceType;
    this.sourceId = sourceId;
    this.extraCode = extraCode;
    this.extraFlags = extraFlags;
    this.extraCount = extraCount;
  }

  public ExtendedJunkItem(int flags, String path, Object tag, long lastModified, int sourceType, int sourceId, int extraCode, int extraFlags, int extraCount, List<String> extraPaths, long extraSize, List<String> extraNames)
  {
    super(flags, path, tag);
    this.lastModified = lastModified;
    this.sourceType = sourceType;
    this.sourceId = sourceId;
    this.extraCode = extraCode;
    this.extraFlags = extraFlags;
    this.extraCount = extraCount;
    this.extraPaths = extraPaths;
    this.extraSize = extraSize;
    this.extraNames = extraNames;
  }
}
