/*
 * Shows the about screen with a version line, five tappable rows, an underlined privacy link and
 * the app icon, and routes all their clicks through onClick. onClick dispatches by view id to
 * helpers. Each helper sends analytics hits, reports a PageEvent through DataReporter, then opens
 * an external page, a mail composer or PrivacyActivity. Lifecycle hooks report page-entry,
 * time-on-page and back events. Before any view sees a touch-down, dispatchTouchEvent drops it if
 * it comes too soon after the last accepted one. So every click, including the icon taps counted
 * in clickCount, must be more than 500 ms apart.
 */
package com.ralrobex.spaceplus.setting.about;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.main.notification.NotificationSender;
import com.ralrobex.spaceplus.main.notification.d.LongTimeNoCleanPush;
import com.ralrobex.spaceplus.setting.privacy.PrivacyActivity;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ExternalLinks;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;
import com.ralsadex.mig.commonframework.config.ThreadPool;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralsadex.mig.commonframework.config.BuildInfo;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private so AboutDebugLogger can log under the same tag.
     */
    static final String TAG11 = AboutActivity.class.getSimpleName();

    @ViewInject(id = R.id.dz)
    RelativeLayout facebookLayout;

    @ViewInject(id = R.id.dw)
    RelativeLayout googlePlusLayout;

    @ViewInject(id = R.id.dx)
    RelativeLayout translateLayout;

    @ViewInject(id = R.id.dy)
    RelativeLayout rateLayout;

    @ViewInject(id = R.id.e0)
    RelativeLayout emailLayout;

    @ViewInject(id = R.id.e2)
    ImageView appIcon;

    @ViewInject(id = R.id.e1)
    TextView privacyLink;

    @ViewInject(id = R.id.e3)
    TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews dereferences the injected view fields, so it runs after the layout is set.
        setContentView(R.layout.a0);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);
        setupViews();
        setActionBarTitle(R.string.yt);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fourth argument is "1" for page-entry events and "2" for the action events sent by
        // the click helpers and back handling. The third argument is empty here and names the item
        // in action events.
        PageEvent event = new PageEvent("5019", "5008", "", "1");
        DataReporter.getInstance().report(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStopHook() {
        super.onStopHook();
        // Reports time on page as the elapsed time converted to a decimal string.
        PageTimeEvent event = new PageTimeEvent("5019", "5008", String.valueOf(this.getElapsedTime()));
        DataReporter.getInstance().report(event);
    }

    public void setupViews() {
        versionText.setText(ResourceUtils.getFormattedString(R.string.a2b, BuildInfo.getVersionName()));
        setupItem(facebookLayout, R.drawable.hg, R.string.bj);
        setupItem(googlePlusLayout, R.drawable.hi, R.string.bl);
        setupItem(translateLayout, R.drawable.hk, R.string.bm);
        AppUtils.getAppChannel();
        // The rate row is made visible with no condition before it is set up like the other rows.
        rateLayout.setVisibility(View.VISIBLE);
        setupItem(rateLayout, R.drawable.hh, R.string.bk);
        setupItem(emailLayout, R.drawable.hf, R.string.bi);
        privacyLink.setOnClickListener(this);
        // setFlags replaces every paint flag, which clears anti-aliasing, so the next line turns
        // it back on after the underline is set.
        privacyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        privacyLink.getPaint().setAntiAlias(true);//抗锯齿
        // The icon also gets this listener so onClick can count consecutive taps on it.
        appIcon.setOnClickListener(this);

        showAppIcon();
    }

    private void showAppIcon() {
        // If loadIcon returns null, the image view keeps whatever the layout gave it.
        Drawable appIconDrawable = getApplicationInfo().loadIcon(getPackageManager());
        if (appIconDrawable != null) {
            appIcon.setImageDrawable(appIconDrawable);
        }
    }

    /**
     * Every row layout must contain an image child w6 and a text child w8. The row itself becomes
     * the click target, so its id must have a case in onClick to do anything.
     */
    private void setupItem(RelativeLayout layout, int imageDrawableID, int textStringID) {
        ImageView image = (ImageView) layout.findViewById(R.id.w6);
        image.setImageDrawable(ResourceUtils.getDrawable2(imageDrawableID));
        TextView name = (TextView) layout.findViewById(R.id.w8);
        name.setText(ResourceUtils.getString3(textStringID));
        layout.findViewById(R.id.w9);
        layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The counter only grows on icon taps, and a click on any other view resets it. For
        // example, nine icon taps and then a tap on the email row leave clickCount at 0, so ten
        // more icon taps are needed. The icon id has no case in the switch below and falls to
        // default.
        if (v.getId() == R.id.e2) {
            // ten taps on the icon send a test notification and log build info
            if (++clickCount == 10) {
                NotificationSender.getInstance().send(new LongTimeNoCleanPush().getModel());
                // The logger runs on ThreadPool, not on the UI thread that delivers the click.
                ThreadPool.execute(new AboutDebugLogger());
                clickCount = 0;
            }
        } else {
            clickCount = 0;
        }
        switch (v.getId()) {
            case R.id.dz:
                openFacebook();
                break;
            case R.id.dw:
                openGooglePlus();
                break;
            case R.id.dx:
                openTranslate();
                break;
            case R.id.dy:
                openRateOnPlay();
                break;
            case R.id.e0:
                openEmail();
                break;
            case R.id.e1:
                openPrivacy();
                break;
            default:
                break;

        }
    }

    /**
     * Every open* helper keeps the same order: two analytics hits, then a PageEvent, then
     * navigation. The third argument tells the items apart: "4" privacy, "7" Facebook, "1"
     * Google+, "2" translate, "6" rate, "3" email.
     */
    private void openPrivacy() {
        GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("Privacy_About"));
        SpaceApplication.getInstance().getTracker().send(GoogleAnalyticsHelper.buildEventParams("主页面的我分页面-关于-Terms of Services…"));
        PageEvent event = new PageEvent("5019", "5008", "4", "2");
        DataReporter.getInstance().report(event);
        ActivityLauncher.startActivity(this, PrivacyActivity.class);
    }

    private void openFacebook() {
        GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("Facebook_About"));
        SpaceApplication.getInstance().getTracker().send(GoogleAnalyticsHelper.buildEventParams("主页面的我分页面-关于-去Facebook为我们点赞"));
        PageEvent event = new PageEvent("5019", "5008", "7", "2");
        DataReporter.getInstance().report(event);
        ExternalLinks.openFacebookPage(this);
    }

    private void openGooglePlus() {
        GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("Google+_About"));
        SpaceApplication.getInstance().getTracker().send(GoogleAnalyticsHelper.buildEventParams("主页面的我分页面-关于-加入我们的Google+社区"));
        PageEvent event = new PageEvent("5019", "5008", "1", "2");
        DataReporter.getInstance().report(event);
        ExternalLinks.openGooglePlusPage(this);
    }

    private void openTranslate() {
        GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("Translate_About"));
        SpaceApplication.getInstance().getTracker().send(GoogleAnalyticsHelper.buildEventParams("主页面的我分页面-关于-加入我们的翻译社区"));
        PageEvent event = new PageEvent("5019", "5008", "2", "2");
        DataReporter.getInstance().report(event);
        ExternalLinks.openUrl(this, "https://crowdin.com/project/cleaner-project");
    }

    private void openRateOnPlay() {
        GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("Rate_About"));
        SpaceApplication.getInstance().getTracker().send(GoogleAnalyticsHelper.buildEventParams("主页面的我分页面-关于-去GooglePlay评价我们"));
        PageEvent event = new PageEvent("5019", "5008", "6", "2");
        DataReporter.getInstance().report(event);
        ExternalLinks.openRatePage(this);
    }

    private void openEmail() {
        GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("Email_About"));
        SpaceApplication.getInstance().getTracker().send(GoogleAnalyticsHelper.buildEventParams("主页面的我分页面-关于-联系我们"));
        PageEvent event = new PageEvent("5019", "5008", "3", "2");
        DataReporter.getInstance().report(event);
        ExternalLinks.sendEmail(this, "feedback@cleaner.example");
    }

    /**
     * Starts at 0, so the first touch-down is always far more than 500 ms later and is accepted.
     */
    private long lastTouchTime = 0;

    // swallows a touch-down that follows the previous one within 500 ms
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Returning true consumes a repeat touch-down so no child view receives it. Every
                // other action goes on to super unchanged.
                if (isRepeatTap()) {
                    return true;
                }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The timestamp is refreshed only when a tap is accepted, so the window is measured from the
     * last accepted tap. Downs at 0, 300 and 600 ms are accepted, swallowed and accepted. A
     * negative delta, as after the clock is set back, counts as a new tap and resets the baseline.
     */
    private boolean isRepeatTap() {
        long lastTime = lastTouchTime;
        long currentTime = System.currentTimeMillis();
        long delteTime = currentTime - lastTime;
        if (delteTime < 0 || delteTime > 500) {
            lastTouchTime = currentTime;
            return false;
        }
        return true;
    }

    /**
     * Counts consecutive icon clicks toward the 10 that trigger the test actions.
     */
    private int clickCount;


    @Override
    public boolean handleBackPressed() {
        // Reports the back action with item "5", then an entry event with the two page codes
        // swapped. onBackPressed reports the same pair after super runs.
        PageEvent event = new PageEvent("5019", "5008", "5", "2");
        DataReporter.getInstance().report(event);
        PageEvent event1 = new PageEvent("5008", "5019", "", "1");
        DataReporter.getInstance().report(event1);
        return super.handleBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PageEvent event = new PageEvent("5019", "5008", "5", "2");
        DataReporter.getInstance().report(event);
        PageEvent event1 = new PageEvent("5008", "5019", "", "1");
        DataReporter.getInstance().report(event1);
    }
}
