/*
 * Runs the lock setup screen, where a pager of LaunchPagerAdapter pages is flipped by a toolbar
 * label. When the event bus delivers a success event with code 1, the activity records the
 * password. On a reset it returns to the app list. On a first setup it tries to store the device's
 * Google account and otherwise asks for an email in a dialog. It registers on the bus in onCreate
 * and unregisters in onDestroy, so setPasswordSuccess runs only while the activity exists.
 */
package com.ralsadex.applock.module.launch.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsadex.applock.AppLockHelper;
import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.ColorRes;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.base.BaseActivity;
import com.ralsadex.applock.module.base.PermissionCallback;
import com.ralsadex.applock.module.event.Event;
import com.ralsadex.applock.module.launch.adapter.LaunchPagerAdapter;
import com.ralsadex.applock.module.view.NoTouchScrollViewPager;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FirstShowTracker;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;
import com.ralsadex.applockpubliclibrary.library.module.function.EmailValidator;

import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

public class SplashSetProtectInfoActivity extends BaseActivity {
    /**
     * Request code sent with the GET_ACCOUNTS request; the result comes back through the
     * PermissionCallback passed alongside it.
     */
    private final int permissionRequestCode = 100;

    NoTouchScrollViewPager viewPager;
    TextView modeTextView;
    private int protectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_splash_set_protect_info);
        // Reads 0 when the extra is absent; only start() sets it to 1.
        protectType = getIntent().getIntExtra("type", 0);
        // Paired with the unregister call in onDestroy, so events stop reaching this instance once
        // it is destroyed.
        EventBus.getDefault().register(this);

        setupBackView();

        HashMap<String, String> p = new HashMap<String, String>();
        p.put("os_version", Build.VERSION.RELEASE);
        FirstShowTracker.logShowOnce(this, "password_firstset_show", p);
    }

    /**
     * True only for launches through start(), and in that case setupBackView hides the tip text.
     */
    public boolean applyLayoutSettings() {
        return protectType == 1;
    }

    public static void start(Context c) {
        Intent i = new Intent(c, SplashSetProtectInfoActivity.class);
        i.putExtra("type", 1);
        c.startActivity(i);
    }

    private void setupBackView() {
        viewPager = (NoTouchScrollViewPager) findViewById(ViewIds.splash_set_password_viewpager);
        // The label exists only when the base activity supplies a back view; without one, no
        // toggle listener is attached.
        if (getBackView() != null) {
            modeTextView = (TextView) getBackView().findViewById(ViewIds.back_view_default_right_text_view);
            if (modeTextView != null) {
                modeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Treats the pager as two pages: a tap moves from page 0 to 1, and from
                        // any other page back to 0.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() == 0 ? 1 : 0);
                    }
                });
            }
        }

        viewPager.setScanScroll(false);
        viewPager.setAdapter(new LaunchPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Runs while scrolling, using the leftmost visible page index. On page 0 the label
                // offers number unlock and elsewhere pattern unlock, so it names the page a tap
                // would switch to (getCurrentTypeName maps page 0 to pattern).
                if (i == 0) {
                    modeTextView.setText(AppLockStringIds.number_unlock);
                } else {
                    modeTextView.setText(AppLockStringIds.pattern_unlock);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        if (applyLayoutSettings()) {
            findViewById(ViewIds.tip_text).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void setPasswordSuccess(Event event) {
        // Only code 1 counts as a successful password set; events with any other code are ignored.
        if (event.getCode() == 1) {
            // Set before branching, so both the reset path and the first-set path leave the lock
            // marked available.
            AppSettings.getInstance2(this).setApplockIsAvailable("1");

            // A password that is already set means this is a reset: it is logged as "reset" and
            // the activity goes to the app list without asking for an email.
            if (AppSettings.getInstance2(getBaseContext()).isPasswordSet()){
                FlurryEvents.newEvent("password_set").addParam("type",getCurrentTypeName()).addParam("from","reset").sendNow();
                if(AppSettings.getInstance2(getBaseContext()).isShowMain()){
                    startActivity(new Intent(this, AppListActivity.class));
                }else{
                    // Without usage-stats access the method returns before finish(), so no
                    // activity is started and this one stays open.
                    if(!AppLockHelper.hasUsageStatsAccess(getBaseContext())){
                        return;
                    }
                    Intent intent = new Intent(this, AppListActivity.class);
                    // NEW_TASK with CLEAR_TASK drops the existing back stack, which leaves the app
                    // list as the only activity in the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                finish();
                return;
            }

            // First set: logged as "set", then flagged as set so that a later success event takes
            // the reset branch above.
            FlurryEvents.newEvent("password_set").addParam("type",getCurrentTypeName()).addParam("from","set").sendNow();
            AppSettings.getInstance2(getBaseContext()).setPasswordSet(true);

            // GET_ACCOUNTS is requested at runtime only from Android M on; below M the account
            // lookup is skipped and the email dialog opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissionsWithCallback(
                        new String[]{Manifest.permission.GET_ACCOUNTS}, permissionRequestCode, new PermissionCallback() {
                            @Override
                            public void handlePermissionResult(
                                    int requestCode, String[] permissions,
                                    int[] grantResults) {
                                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    // With the permission granted but no Google account found, the
                                    // code falls back to the dialog; otherwise the account is
                                    // saved as the Gmail address.
                                    if(EmailValidator.isGoogleAccountMissing(getBaseContext())) {
                                        setupWindow();
                                    }
                                    else {
                                        FlurryEvents.newEvent("first_security_email").addParam("type","google account").sendNow();
                                        AppSettings.getInstance2(getBaseContext()).setGmailAddress(EmailValidator.getGoogleAccount(getBaseContext()));
                                        startActivity(new Intent(SplashSetProtectInfoActivity.this, AppListActivity.class));
                                        finish();
                                    }
                                } else {
                                    // A denied permission also falls back to the email dialog.
                                    setupWindow();
                                }
                            }
                        });
            } else {
                setupWindow();
            }
        }
    }

    /**
     * Asks for a security email in a dialog that neither the back key nor an outside tap can
     * close, so the user must skip or enter a valid address. Both choices open the app list and
     * finish this activity.
     */
    final void setupWindow(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(
            AppLockStringIds.security_email_title);

        View dialogView = View.inflate(this, LayoutRes.view_security_email_edittext, null);
        final AppCompatEditText emailEditText = (AppCompatEditText) dialogView.findViewById(ViewIds.edit_text);
        final TextView errorText = (TextView) dialogView.findViewById(ViewIds.error_text);
        builder.setView(dialogView);

        builder.setCancelable(false);

        builder.setNegativeButton(
                AppLockStringIds.security_email_skip,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Skipping saves no address and is logged as "not set".
                        FlurryEvents.newEvent("first_security_email").addParam("type","not set").sendNow();
                        startActivity(new Intent(SplashSetProtectInfoActivity.this, AppListActivity.class));
                        finish();
                    }
                }
        );

        // No listener is passed here because a builder listener would close the dialog on every
        // tap; validation is attached to the button after show() instead.
        builder.setPositiveButton(
                AppLockStringIds.set_email,
                null
        );

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // getButton returns the buttons only after show(), which is why these lookups follow it.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negBtton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        negBtton.setTextColor(getResources().getColor(ColorRes.gray5));

        positiveButton.setGravity(Gravity.RIGHT);

        positiveButton.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  //点击比对邮箱格式正确与否
                                                  if (TextUtils.isEmpty(emailEditText.getText()) || !EmailValidator.isValidEmail(emailEditText.getText().toString())) {
                                                      // Empty or malformed input shows the error text and
                                                      // tints the field red, and the dialog stays open for
                                                      // another try.
                                                      errorText.setVisibility(View.VISIBLE);
                                                      emailEditText.getBackground().setColorFilter(getResources().getColor(ColorRes.red1), PorterDuff.Mode.SRC_ATOP);
                                                  } else {
                                                      // Valid input hides the error and resets the tint
                                                      // before the address is saved.
                                                      errorText.setVisibility(View.INVISIBLE);
                                                      emailEditText.getBackground().setColorFilter(getResources().getColor(ColorRes.setting_switch_bg), PorterDuff.Mode.SRC_ATOP);
                                                      AppSettings.getInstance2(getBaseContext()).setEmailAddress(emailEditText.getText().toString());
                                                      startActivity(new Intent(SplashSetProtectInfoActivity.this, AppListActivity.class));
                                                      // The analytics type separates Gmail addresses from
                                                      // other addresses; the same address is saved in both
                                                      // cases.
                                                      if(EmailValidator.isGmailAddress(emailEditText.getText().toString())){
                                                          FlurryEvents.newEvent("first_security_email").addParam("type","google account").sendNow();
                                                      }
                                                      else{
                                                          FlurryEvents.newEvent("first_security_email").addParam("type","email").sendNow();
                                                      }
                                                      finish();
                                                  }
                                              }
                                          }
        );
    }

    private String getCurrentTypeName() {
        // Maps the current page to the analytics type: 0 is pattern, 1 is pin, and any other index
        // falls back to pattern.
        switch (viewPager.getCurrentItem()){
            case 0: return "pattern";
            case 1: return "pin";
            default: return "pattern";
        }
    }
}
