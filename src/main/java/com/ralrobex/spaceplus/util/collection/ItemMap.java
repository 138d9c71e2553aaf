package com.ralrobex.spaceplus.util.collection;

import java.util.LinkedHashMap;

/**
 * A map that hands out its values in the order their keys were first put.
 */
public class ItemMap<K, V> extends LinkedHashMap<K, V> {
}
