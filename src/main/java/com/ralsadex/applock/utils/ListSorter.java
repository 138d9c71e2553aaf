/*
 * Reorders a list of AppItem in place so that names matching a search prefix come first, with
 * case-insensitive alphabetical order inside both groups.
 */
package com.ralsadex.applock.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.ralsadex.applockpubliclibrary.library.module.function.db.model.AppItem;

public class ListSorter {

  public static void sortByPrefix(List<AppItem> src, final String prefix) {
    if (src.size() == 0) {
      return;
    }

    // Items whose name starts with the prefix come first, then alphabetical order.
    Collections.sort(src, new Comparator<AppItem>() {
      @Override
      public int compare(AppItem o1, AppItem o2) {
        return compareByPrefix(o1, o2);
      }

      public int compareByPrefix(AppItem o1, AppItem o2) {
        // The name is lower-cased but the prefix is used as given, so matching ignores case only
        // when the prefix is lower case. With prefix "ca", the names Camera, Browser, Calc sort as
        // Calc, Camera, Browser. An empty prefix matches every name and leaves plain alphabetical
        // order.
        if (o1.getAppName().toLowerCase().startsWith(prefix)
            && !o2.getAppName().toLowerCase().startsWith(prefix)) {
          return -1;
        } else if (!o1.getAppName().toLowerCase().startsWith(prefix)
            && o2.getAppName().toLowerCase().startsWith(prefix)) {
          return 1;
        } else {
          int ret = o1.getAppName().compareToIgnoreCase(o2.getAppName());
          if (ret > 0) {
            return 1;
          } else if (ret < 0) {
            return -1;
          } else {
            return 0;
          }
        }
      }
    });
  }
}
