package com.ralrobex.spaceplus.util;

import java.util.LinkedHashSet;

/**
 * A set that keeps its entries in the order they were first added.
 */
public class UniqueSet<E> extends LinkedHashSet<E> {
}
