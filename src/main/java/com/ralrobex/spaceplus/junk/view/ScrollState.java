package com.ralrobex.spaceplus.junk.view;

/**
 * Which way a scrolling view moved when the finger left it.
 */
public enum ScrollState {
    /**
     * UP means the scroll position grew since the finger went down, DOWN that it shrank.
     */
    STOP, UP, DOWN
}
