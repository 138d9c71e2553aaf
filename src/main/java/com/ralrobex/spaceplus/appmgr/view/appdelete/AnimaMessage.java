package com.ralrobex.spaceplus.appmgr.view.appdelete;

/**
 * One entry of the animation queue: type 0 carries an item in data, type 1 ends the loop.
 */
class AnimaMessage {
    /**
     * Only 0 and 1 have a meaning; data is read for type 0 only.
     */
    int type;
    Object data;
}
