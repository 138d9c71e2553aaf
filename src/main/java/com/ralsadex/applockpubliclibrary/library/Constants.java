/*
 * Declares an empty final holder class with no members.
 */
package com.ralsadex.applockpubliclibrary.library;

public final class Constants {
}
