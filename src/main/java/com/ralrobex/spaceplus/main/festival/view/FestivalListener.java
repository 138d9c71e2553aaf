package com.ralrobex.spaceplus.main.festival.view;

/**
 * Told when the festival dialog closes, so the home screen shows its festival entry again.
 */
public interface FestivalListener {
    /**
     * Called from onDismiss, whatever closed the dialog.
     */
    void showFestival();
}
