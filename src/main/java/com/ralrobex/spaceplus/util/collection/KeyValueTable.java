package com.ralrobex.spaceplus.util.collection;

import java.lang.reflect.Array;

/**
 * A map stored as rows of (key, value); column 0 holds the keys, column 1 the values. Subclasses
 * supply the storage, the collection views here work on it.
 */
abstract class KeyValueTable {

    abstract int getSize();

    /**
     * offset selects the column: 0 for the key, 1 for the value.
     */
    abstract Object getEntry(int index, int offset);

    abstract int indexOfValue(Object value);

    abstract Object setValueAt(int index, Object value);

    abstract void removeAt(int index);

    abstract void clearAll();

    /**
     * The column's entries in row order.
     */
    Object[] toArray(int offset) {
        int size = getSize();
        Object[] result = new Object[size];
        for (int i = 0; i < size; i++) {
            result[i] = getEntry(i, offset);
        }
        return result;
    }

    /**
     * The column's entries in the given array when it is large enough (null after the last
     * one), else in a new array of the same type.
     */
    @SuppressWarnings("unchecked")
    <T> T[] toArray(T[] array, int offset) {
        int size = getSize();
        if (array.length < size) {
            // The new array keeps the runtime component type; an entry of another type throws
            // ArrayStoreException.
            array = (T[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            array[i] = (T) getEntry(i, offset);
        }
        if (array.length > size) {
            // The null after the last entry shows callers of a larger array where the entries end.
            array[size] = null;
        }
        return array;
    }
}
