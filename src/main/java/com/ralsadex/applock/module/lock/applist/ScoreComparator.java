/*
 * Orders app items by descending score, so items scoring 3 come first and items scoring 0 come
 * last.
 */
package com.ralsadex.applock.module.lock.applist;

import com.ralsadex.applockpubliclibrary.library.module.function.db.model.AppItem;

import java.util.Comparator;

class ScoreComparator implements Comparator {
    final AppListManager manager;

    ScoreComparator(AppListManager owner) {
        this.manager = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByScore((AppItem) o1, (AppItem) o2);
    }

    public int compareByScore(AppItem item1, AppItem item2) {
        // Scores 3 and 1 give 1 - 3 = -2, so item1 sorts first.
        return item2.getScore() - item1.getScore();
    }
}
