package com.ralsadex.applock.module.lock.applist;

import com.ralsadex.applockpubliclibrary.library.module.function.db.model.AppItem;

import java.util.Comparator;

class NameComparator implements Comparator {
    final AppListManager manager;

    NameComparator(AppListManager owner) {
        this.manager = owner;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByName((AppItem) object1, (AppItem) object2);
    }

    /**
     * Lower state first; within a state only the first characters of the labels are compared.
     * Labels of different states never tie, and an empty label sorts before a non-empty one.
     */
    public int compareByName(AppItem item1, AppItem item2) {
        int comparekey = -1;
        if (item1.getState() == item2.getState()) {
            if (item1.getAppName().length() > 0 && item2.getAppName().length() > 0) {
                comparekey = compareChars(item1.getAppName().charAt(0), item2.getAppName().charAt(0));
            } else {
                comparekey = item1.getAppName().length() - item2.getAppName().length();
            }
        } else if (item1.getState() < item2.getState()) {
            comparekey = -1;
        } else {
            comparekey = 1;
        }

        return comparekey;
    }

    private int compareChars(char char1, char char2) {
        return transformUpperCase(char1) - transformUpperCase(char2);
    }

    private char transformUpperCase(char ch) {
        // Anything from 'a' (97) up is shifted down by 32, so 'b' (98) compares as 'B' (66);
        // non-ASCII letters are shifted as well.
        if (ch >= 97) {
            ch = (char) (ch - 32);
        }
        return ch;
    }
}
