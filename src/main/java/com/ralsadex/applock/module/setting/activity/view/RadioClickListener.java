/*
 * Click-listener type with no methods of its own, implemented by LinearRadioGroup.
 */
package com.ralsadex.applock.module.setting.activity.view;

import android.view.View;

interface RadioClickListener extends View.OnClickListener {

}
