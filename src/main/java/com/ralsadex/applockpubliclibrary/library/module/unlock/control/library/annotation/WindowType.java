package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation;

/**
 * The password an unlock window asks for.
 */
public enum WindowType {
    PinType,
    PatternType
}
