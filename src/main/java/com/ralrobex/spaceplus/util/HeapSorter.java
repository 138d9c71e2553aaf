package com.ralrobex.spaceplus.util;

/**
 * Partial heap sort: moves the largest entries of the front of an array to the end of that
 * range, without sorting the rest.
 */
public class HeapSorter {

    /**
     * Puts the k largest of items[0, count) into items[count - k, count) in ascending order.
     * False, with the array unchanged, when there are fewer than k items or k is not positive.
     */
    public static <T extends Comparable<? super T>> boolean partialSort(T[] items, int count, int k) {
        if (items == null || k <= 0 || count < k || count > items.length) {
            return false;
        }
        // Builds a max-heap over items[0, count); the last parent sits at count / 2 - 1.
        for (int i = count / 2 - 1; i >= 0; i--) {
            siftDown(items, i, count);
        }
        // Each pass moves the heap's maximum to end and shrinks the heap. Example: count 5, k 2
        // fills index 4, then index 3.
        for (int end = count - 1; end >= count - k; end--) {
            swap(items, 0, end);
            siftDown(items, 0, end);
        }
        return true;
    }

    private static <T extends Comparable<? super T>> void siftDown(T[] items, int root, int size) {
        while (true) {
            int largest = root;
            int left = 2 * root + 1;
            int right = left + 1;
            // Ties keep the parent, so equal elements are not swapped, and their order is not
            // preserved.
            if (left < size && items[left].compareTo(items[largest]) > 0) {
                largest = left;
            }
            if (right < size && items[right].compareTo(items[largest]) > 0) {
                largest = right;
            }
            if (largest == root) {
                return;
            }
            swap(items, root, largest);
            root = largest;
        }
    }

    private static <T> void swap(T[] items, int a, int b) {
        T tmp = items[a];
        items[a] = items[b];
        items[b] = tmp;
    }
}
