/*
 * Hosts PatternSetupFragment so the user can record a new unlock pattern. The activity listens on
 * EventBus from onCreate until onDestroy. When an Event with code 1 arrives on the main thread, it
 * shows a success toast, logs a pattern update and closes.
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
import com.ralsadex.applock.module.launch.setup.PatternSetupFragment;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;

import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.EventBus;

public class ResetPatternLockActivity extends BaseActivity {
    private PatternSetupFragment setPatternFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.applock_activity_reset_pattern);
        this.getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(DrawableRes.background_color));
        // Registration must be paired with the unregister in onDestroy; otherwise the bus keeps a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looks the fragment up by tag first, so that after a recreation such as rotation the
        // restored fragment is reused rather than a second one being added.
        setPatternFragment = (PatternSetupFragment) fragmentManager.findFragmentByTag("set_pattern_fragment");

        if (setPatternFragment == null) {
            setPatternFragment = PatternSetupFragment.newInstance();
            fragmentManager.beginTransaction().add(ViewIds.rl_resetPattern, setPatternFragment, "set_pattern_fragment").commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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

    @de.greenrobot.event.Subscribe(threadMode = ThreadMode.MainThread)
    public void setPasswordSuccess(Event event) {
        // Only code 1 ends this screen; other codes, such as 2 from the forgot-password screen,
        // are ignored here.
        if (event.getCode() == 1) {
            Toast.makeText(this, AppLockStringIds.success, Toast.LENGTH_SHORT).show();
            FlurryEvents.newEvent("password_set").addParam("type", "pattern").addParam("from", "update").sendNow();
            finish();
        }
    }
}
