package com.ralrobex.spaceplus.antivirus.view;

import android.view.View;

/**
 * Define a callback for notifying the completion the view animation.
 */
public interface ViewCallback{
    /**
     * Receives the item view whose add animation ended.
     */
    void onAnimated(View view);
}
