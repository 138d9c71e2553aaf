package com.ralrobex.spaceplus.base.exception;

/**
 * Reported when a format string does not fit its arguments.
 */
public class StringFormatException extends RuntimeException {

    /**
     * Private, so instances come only from create, which adds the prefix.
     */
    private StringFormatException(String message) {
        super(message);
    }

    public static StringFormatException create(String format) {
        // For example "cannot format: %d of %s".
        return new StringFormatException("cannot format: " + format);
    }
}
