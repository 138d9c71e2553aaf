package com.ralrobex.spaceplus.junk.view.reveal;

/**
 * A layout that draws its children through a ViewRevealManager, so a child can be revealed or
 * hidden by a growing or shrinking circle.
 */
public interface RevealViewGroup {
    /**
     * The manager whose transform clips each child while its reveal runs.
     */
    ViewRevealManager getViewRevealManager();
}
