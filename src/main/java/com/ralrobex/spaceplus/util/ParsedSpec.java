/*
 * Result holder for SpecParser: leading fields, unparsed remainder, and its split lists.
 */
package com.ralrobex.spaceplus.util;

import java.util.List;

public final class ParsedSpec {
    public String rest;
    public List<String> head;
    public List<String> tail;
    public String[] parts;


}
