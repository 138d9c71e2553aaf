package com.ralrobex.spaceplus.main.notification;

import com.ralrobex.spaceplus.main.notification.bean.NotificationModel;

/**
 * rubbish/cpu.intelligent... notify state.
 */
public interface NotificationState {
    /**
     * do we have enough data to issue a notification
     */
    boolean isAvailable();


    /**
     * @return the time of last successful notification
     */
    long getLastTime();

    /**
     * @return the total times of successful notification
     */
    long getCount();

    /**
     * clear the states recorded
     */
    void reset();

    /**
     * check if the state can hold proper data
     */
    boolean isValid();

    /**
     * @return data to show, null if not available
     */
    NotificationModel getModel();
}
