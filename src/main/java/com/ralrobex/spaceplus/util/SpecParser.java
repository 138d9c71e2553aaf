/*
 * Splits a spec string in two stages. parse reads up to two leading fields into parts, ending at
 * '/', at a second '+', or for types 7 and 8 at ','; the text from that delimiter on is kept in
 * rest. splitRemainder then breaks rest at '+' and ',' into a head list and, from the first ','
 * on, a tail list, and clears rest.
 */
package com.ralrobex.spaceplus.util;

import android.text.TextUtils;

import java.util.LinkedList;

public class SpecParser {

    private static final char ADVANCED = '+';
    private static final char SEPARATOR = '/';

    /**
     * Returns null for null or empty input. Example: "ab+cd/ef" gives parts ["ab","cd"] and rest
     * "/ef"; "ab,cd" with type 7 gives parts ["ab", null] and rest ",cd"; "ab+cd+ef" stops at the
     * second '+' with rest "+ef".
     */
    public static ParsedSpec parse(String saved, int pkgTo) {
        ParsedSpec bean = null;
        if (!TextUtils.isEmpty(saved)) {
            bean = new ParsedSpec();
            String[] parser = new String[2];
            bean.parts = parser;
            int count = 0;
            StringBuilder chr = new StringBuilder();

            int len = saved.length();
            char code;
            boolean stop = false;

            for (int i = 0; i < len && !stop; i++) {
                code = saved.charAt(i);
                switch (code) {
                    case ',':
                        // only types 7 and 8 treat ',' as a separator
                        if (pkgTo != 7 && pkgTo != 8) {
                            chr.append(code);
                        } else {
                            bean.rest = saved.substring(i);
                            parser[count] = chr.toString();
                            chr.delete(0, chr.length());
                            count++;
                            stop = true;
                            break;
                        }
                        break;
                    case ADVANCED:
                        parser[count] = chr.toString();
                        chr.delete(0, chr.length());
                        count++;
                        if (count >= 2) {
                            bean.rest = saved.substring(i);
                            stop = true;
                        }
                        break;
                    case SEPARATOR:
                        bean.rest = saved.substring(i);
                        parser[count] = chr.toString();
                        chr.delete(0, chr.length());
                        count++;
                        stop = true;
                        break;
                    default:
                        chr.append(code);
                        break;
                }
            }


            // Input with no stopping delimiter ends in its last field with rest left null: "a+bc"
            // gives parts ["a","bc"].
            if (!stop) {
                parser[count] = chr.toString();
                chr.delete(0, chr.length());
                count++;
            }
        }
        return bean;
    }

    /**
     * Second-stage delimiters: '+' ends a token, while ',' ends a token and switches output to the
     * tail list.
     */
    private static final char ADVANCED_DBG = '+';
    private static final char SEPARATOR_DBG = ',';

    /**
     * The first character of rest, the delimiter that stopped parse, always goes into head as-is.
     * Example: "/x+y,z" gives head ["/","x","y"] and tail [",","z"]; ",a+b" gives head
     * [",","a","b"] and no tail, because the leading ',' is not scanned as a separator. Adjacent
     * delimiters add empty strings.
     */
    public static ParsedSpec splitRemainder(ParsedSpec bean) {
        if (bean != null && !TextUtils.isEmpty(bean.rest)) {
            String saved = bean.rest;
            StringBuilder chr = new StringBuilder();
            boolean leftright = false;
            int len = saved.length();
            bean.head = new LinkedList<String>();
            bean.head.add(saved.substring(0, 1));
            char code;
            for (int i = 1; i < len; i++) {
                code = saved.charAt(i);
                switch (code) {
                    case SEPARATOR_DBG:
                        (leftright ? bean.tail : bean.head).add(chr.toString());
                        chr.delete(0, chr.length());
                        if (bean.tail == null) {
                            bean.tail = new LinkedList<String>();
                        }
                        bean.tail.add(",");
                        leftright = true;

                        break;
                    case ADVANCED_DBG:
                        if (leftright) {
                            bean.tail.add(chr.toString());
                        } else {
                            bean.head.add(chr.toString());
                        }
                        chr.delete(0, chr.length());
                        break;
                    default:
                        chr.append(code);
                        break;
                }
            }

            if (chr.length() > 0) {
                if (leftright) {
                    bean.tail.add(chr.toString());
                } else {
                    bean.head.add(chr.toString());
                }
                chr.delete(0, chr.length());
            }
            // rest is cleared, so a second call returns the bean unchanged.
            bean.rest = null;
        }
        return bean;
    }

}
