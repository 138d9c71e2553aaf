package com.ralsadex.applock.module.launch.view;

/**
 * Answer to the usage access dialog: 1 when the user goes to give access, 0 when refused.
 */
public interface PermissionChoiceListener {

    void onChoice(int state);
}
