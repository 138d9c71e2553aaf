/*
 * Hosts PinSetupFragment so the user can choose a new PIN. The activity subscribes to EventBus
 * between onCreate and onDestroy. An Event with code 1, delivered on the main thread, triggers a
 * success toast, a PIN-update analytics event and finish.
 */
package com.ralsadex.applock.module.setting.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.widget.Toast;

import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.DrawableRes;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.base.BaseActivity;
import com.ralsadex.applock.module.event.Event;
import com.ralsadex.applock.module.launch.setup.PinSetupFragment;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;

import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.EventBus;

public class ResetPinLockActivity extends BaseActivity {

    private PinSetupFragment setPinFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.applock_activity_reset_pin);
        this.getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(DrawableRes.background_color));
        // Paired with the unregister in onDestroy, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses a fragment that FragmentManager restored under this tag after recreation, so the
        // container never holds two setup fragments.
        setPinFragment = (PinSetupFragment) fragmentManager.findFragmentByTag("set_pin_fragment");

        if (setPinFragment == null) {
            setPinFragment = PinSetupFragment.newInstance();
            fragmentManager.beginTransaction().add(ViewIds.reset_pin, setPinFragment, "set_pin_fragment").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @de.greenrobot.event.Subscribe(threadMode = ThreadMode.MainThread)
    public void setPasswordSuccess(Event event) {
        // Any code other than 1 leaves the screen open.
        if (event.getCode() == 1) {
            Toast.makeText(this, AppLockStringIds.success, Toast.LENGTH_SHORT).show();
            FlurryEvents.newEvent("password_set").addParam("type", "pin").addParam("from", "update").sendNow();
            finish();
        }
    }
}
