package com.ralrobex.spaceplus.junk.deepclean;

/**
 * Callbacks fired by DeepCleanManager after sizes change; type is the group's type.
 */
public interface CleanListener {
    void onItemRemoved(int type, int count);

    void onTypeUpdated(int type);

    void onTypeCleaned(int type);

    void onSizeUpdated(long size);
}
