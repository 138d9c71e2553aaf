/*
 * Comparator ordering strings by String.compareToIgnoreCase, so keys differing only in letter case
 * count as equal.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        return compareIgnoreCase(o1,o2);
    }

    public int compareIgnoreCase(String o1, String o2){
        return o1.compareToIgnoreCase(o2);
    }
}
