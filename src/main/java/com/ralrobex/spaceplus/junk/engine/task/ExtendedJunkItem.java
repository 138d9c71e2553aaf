/*
 * Extends JunkItem with signature, level and type codes, source identifiers, a cleaned size and
 * optional extra paths, names and size.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import java.util.List;

public class ExtendedJunkItem extends JunkItem
{
  public int signId = 0;
  public int level = 0;
  public int type = 0;
  /**
   * extraSize, extraPaths and extraNames stay 0 and null unless the longer constructor is used.
   */
  public long extraSize;
  public List<String> extraPaths;
  public List<String> extraNames;
  public long cleanedSize;
  /**
   * Neither constructor sets time or remark, so they must be assigned directly.
   */
  public long time;
  public String remark;
  public int sourceType;
  public int sourceId;

  /**
   * cleanedSize is stored here, while the size inherited from JunkItem stays 0.
   */
  public ExtendedJunkItem(int flags, String path, Object tag, long cleanedSize, int sourceType, int sourceId, int signId, int level, int type)
  {
    super(flags, path, tag);
    this.cleanedSize = cleanedSize;
    this.sourceType = sourceType;
    this.sourceId = sourceId;
    this.signId = signId;
    this.level = level;
    this.type = type;
  }

  public ExtendedJunkItem(int flags, String path, Object tag, long cleanedSize, int sourceType, int sourceId, int signId, int level, int type, List<String> extraPaths, long extraSize, List<String> extraNames)
  {
    super(flags, path, tag);
    this.cleanedSize = cleanedSize;
    this.sourceType = sourceType;
    this.sourceId = sourceId;
    this.signId = signId;
    this.level = level;
    this.type = type;
    this.extraPaths = extraPaths;
    this.extraSize = extraSize;
    this.extraNames = extraNames;
  }
}
