/*
 * Describes one junk entry: one or more paths, optional flags, a category, a file type, a size and
 * a tag kept in the inherited data field. Constructors without a flags argument leave flags null,
 * so TaskBatcher can fill in the task priority.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean.FileType;

import java.util.ArrayList;
import java.util.List;

public class JunkItem extends CleanItem
{
  public Integer flags = null;
  public int category = 0;
  public long size = 0L;
  public FileType fileType = FileType.Unknown;
  /**
   * Constructors that take a list store the caller's list itself in place of this default.
   */
  public List<String> paths = new ArrayList();

  public JunkItem(int flags, String path, Object tag) {
    this.paths.add(path);
    this.flags = Integer.valueOf(flags);
    this.data = tag;
  }

  public JunkItem(int flags, List<String> paths, Object tag, int category, FileType fileType, long size) {
    this.paths = paths;
    this.data = tag;
    this.category = category;
    this.flags = Integer.valueOf(flags);
    this.fileType = fileType;
    this.size = size;
  }

  public JunkItem(String path, Object tag) {
    this.paths.add(path);
    this.data = tag;
  }

  public JunkItem(String path, Object tag, int category, int flags) {
    this.paths.add(path);
    this.data = tag;
    this.category = category;
    this.flags = Integer.valueOf(flags);
  }

  public JunkItem(String path, Object tag, int category, FileType fileType, long size) {
    this.paths.add(path);
    this.data = tag;
    this.category = category;
    this.fileType = fileType;
    this.size = size;
  }

  public JunkItem(List<String> paths, Object tag, int category, FileType fileType, long size) {
    this.paths = paths;
    this.data = tag;
    this.category = category;
    this.fileType = fileType;
    this.size = size;
  }

  /**
   * Returns null for an empty list; the first element may itself be null if a constructor received
   * a null path.
   */
  public String getFirstPath() {
    if (!this.paths.isEmpty()) {
      return (String)this.paths.get(0);
    }
    return null;
  }
}
