package com.ralsadex.applockpubliclibrary.library.module.lock.service;

import static com.ralsadex.applock.AppLockTests.app;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralsadex.applock.AppLockTests;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.lock.locker.view.LockPatternView;
import com.ralsadex.applock.module.lock.locker.window.PatternUnlockWindow;
import com.ralsadex.applock.module.lock.locker.window.PinUnlockWindow;
import com.ralsadex.applockpubliclibrary.library.LockManager;
import com.ralsadex.applockpubliclibrary.library.config.AppConfig;
import com.ralsadex.applockpubliclibrary.library.module.function.db.AppLockDao;
import com.ralsadex.applockpubliclibrary.library.module.function.db.model.AppItem;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.IXWindowManager;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.XWindowManagerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    /**
     * The service is built in each test only after the password and unlock level are set.
     */
    private ServiceController<PrivacyService> service;

    @Before
    public void setUp() {
        AppLockTests.reset();
        AppLockTests.installApp("com.whatsapp", "WhatsApp");
        AppLockTests.installApp("com.example.notes", "Notes");
        AppItem whatsapp = new AppItem();
        whatsapp.setPackageName("com.whatsapp");
        new AppLockDao(app()).insertApp(whatsapp);
    }

    private void startService() {
        // Init must come before the service is created. It names the window classes for the
        // pattern and the PIN.
        LockManager.getInstance().init(app(), PatternUnlockWindow.class, PinUnlockWindow.class);
        // The service is only created here. Each poll sends one start command.
        service = Robolectric.buildService(PrivacyService.class).create();
    }

    /** One poll of the lock service with packageName in front. */
    private void poll(String packageName) {
        // The app is put in front before the command, so that run sees it. The idle lets the
        // window appear or hide.
        AppLockTests.bringToFront(packageName);
        service.startCommand(0, 1);
        AppLockTests.idle(300);
    }

    /**
     * The last view added is taken as the lock window. An empty list throws.
     */
    private static View shownWindow() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        return views.get(views.size() - 1);
    }

    private static void drawOnWindow(int... cells) {
        LockPatternView pattern = (LockPatternView) shownWindow().findViewById(ViewIds.window_pattern_lock_default);
        // A view that was never laid out has width 0, so drawn points would land on no cell. The
        // view is given 900x900 once.
        if (pattern.getWidth() == 0) {
            pattern.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            pattern.layout(0, 0, 900, 900);
        }
        AppLockTests.drawPattern(pattern, cells);
        AppLockTests.idle(300);
    }

    @Test
    public void lockedAppInFrontGetsThePinWindowWhichTakesOnlyTheRightPin() {
        PasswordManager.getInstance(app()).setPinPwd("1234");
        // The unlock level is set before the service starts. This test uses 1 with a PIN, and the
        // other test uses 2 with a pattern.
        AppConfig.getInstance(app()).setUnlockLevel(1);
        startService();
        IXWindowManager windows = XWindowManagerImpl.getWindowManager(app());

        // Notes is installed but not in the lock list, so no window appears.
        poll("com.example.notes");
        assertFalse(windows.bShow());
        poll("com.whatsapp");
        assertTrue(windows.bShow());

        View window = shownWindow();
        AppLockTests.typePin(window, "0000");
        // the dots turn red
        assertTrue(((ViewGroup) window.findViewById(ViewIds.number_keyboard_processor)).getChildAt(0).isActivated());
        assertTrue(windows.bShow());
        AppLockTests.typePin(window, "1234");
        assertFalse(windows.bShow());
    }

    @Test
    public void relockModeDecidesWhenTheAppLocksAgain() {
        // The pattern is cell indices 0, 1, 2 and 5. The first drawing below ends on 4 and is
        // refused.
        PasswordManager.getInstance(app()).setPatternPwd("0125");
        AppConfig.getInstance(app()).setUnlockLevel(2);
        startService();
        IXWindowManager windows = XWindowManagerImpl.getWindowManager(app());

        // default mode: unlocked until the screen turns off
        poll("com.whatsapp");
        drawOnWindow(0, 1, 2, 4);
        assertTrue(windows.bShow());
        drawOnWindow(0, 1, 2, 5);
        assertFalse(windows.bShow());
        // With the default mode, leaving and coming back does not lock the app again.
        poll("com.example.notes");
        poll("com.whatsapp");
        assertFalse(windows.bShow());

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), "Main");
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // One running task is in place before the screen-off broadcast is sent.
        shadowOf(am).setTasks(Collections.singletonList(task));
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppLockTests.idle(300);
        poll("com.whatsapp");
        assertTrue(windows.bShow());

        // "immediately": leaving the app is enough
        drawOnWindow(0, 1, 2, 5);
        // An exit time of 0 is the "immediately" mode.
        LockManager.getInstance().setExitTime(0);
        poll("com.example.notes");
        poll("com.whatsapp");
        assertTrue(windows.bShow());

        // "after 30 seconds": coming back within them needs no password
        LockManager.getInstance().setExitTime(30000);
        drawOnWindow(0, 1, 2, 5);
        poll("com.example.notes");
        poll("com.whatsapp");
        assertFalse(windows.bShow());
        // The app is left again, and 31000 ms pass before the return. That is past the 30000 ms
        // window.
        poll("com.example.notes");
        AppLockTests.idle(31000);
        poll("com.whatsapp");
        assertTrue(windows.bShow());
    }
}
