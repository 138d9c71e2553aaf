/*
 * Holds one regex route row: its route ID, regex text, packages string and compiled pattern.
 */
package com.ralrobex.spaceplus.junk.regexroute.query;

import java.util.regex.Pattern;

class RegexRoute{
    public String routeId;
    public String regex;
    public String packages;
    public Pattern pattern;
}
