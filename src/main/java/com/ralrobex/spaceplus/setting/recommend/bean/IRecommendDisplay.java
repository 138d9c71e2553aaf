/*
 * Contract for a serializable recommendation entry that performs its click action against a given
 * activity.
 */
package com.ralrobex.spaceplus.setting.recommend.bean;

import android.app.Activity;

import java.io.Serializable;

public interface IRecommendDisplay extends Serializable{
    void doAction(Activity activity);
}
