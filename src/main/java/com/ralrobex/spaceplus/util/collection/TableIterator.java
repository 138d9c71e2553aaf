package com.ralrobex.spaceplus.util.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks one column of a KeyValueTable; remove() deletes the current row from the table.
 */
final class TableIterator<T> implements Iterator<T> {
    final KeyValueTable table;
    final int offset;
    int size;
    int index;
    boolean canRemove = false;

    TableIterator(KeyValueTable table, int offset) {
        this.table = table;
        this.offset = offset;
        size = table.getSize();
    }

    @Override
    public boolean hasNext() {
        return index < size;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object res = table.getEntry(index, offset);
        index++;
        canRemove = true;
        return (T) res;
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        index--;
        size--;
        canRemove = false;
        table.removeAt(index);
    }
}
