/*
 * Notified by RocketLayout for each app shown, counted from 1, and after the closing animation
 * ends.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

public interface RocketListener {

    void onFinished();

    void onItemShown(String packageName, String title, int msgCount);
}
