/*
 * Declares a final class with no members, so it cannot be subclassed and has only the default
 * constructor.
 */
package com.ralsadex.applock;

public final class EmptyHolder {
}
