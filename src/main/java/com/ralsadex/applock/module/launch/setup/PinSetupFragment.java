/*
 * Setup page where the user types a PIN twice on a NumberKeyboard; when the second completed entry
 * equals the first, it is stored as the PIN password, the unlock level is set to 1 through
 * AppConfig, and Event(1) is posted on the EventBus at once. The NumberPasswordProcessor attached
 * to the keyboard is reset between entries and shows the error on a mismatch. firstPin and the
 * input are cleared whenever the page becomes visible.
 */
package com.ralsadex.applock.module.launch.setup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.event.Event;
import com.ralsadex.applock.module.launch.activity.SplashSetProtectInfoActivity;
import com.ralsadex.applock.module.lock.locker.view.numberPwd.NumberInputListener;
import com.ralsadex.applock.module.lock.locker.view.numberPwd.NumberKeyboard;
import com.ralsadex.applock.module.lock.locker.view.numberPwd.NumberPasswordProcessor;
import com.ralsadex.applockpubliclibrary.library.config.AppConfig;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

import de.greenrobot.event.EventBus;

public class PinSetupFragment extends Fragment {

    public static PinSetupFragment newInstance() {
        Bundle args = new Bundle();

        PinSetupFragment fragment = new PinSetupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private NumberKeyboard keyboard;
    private TextView hintView;
    private NumberPasswordProcessor processor;

    private String firstPin;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            firstPin = null;
            // keyboard and processor are assigned together in onViewCreated, so checking keyboard
            // also covers processor.
            if (keyboard != null) {
                keyboard.clearInput();
                processor.reset();
            }
            if (hintView != null) {
                updateHint();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_set_pinlock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        keyboard = (NumberKeyboard) view.findViewById(ViewIds.number_keyboard);
        processor = (NumberPasswordProcessor) view.findViewById(ViewIds.number_keyboard_processor);
        keyboard.setPasswordProcessor(processor);
        hintView = (TextView) view.findViewById(ViewIds.window_pin_lock_tip);
        keyboard.setOnNumberChangedListener(new NumberInputListener() {
            @Override
            public void onNumberChanged(String pwd, boolean pwdCompleted) {
                // Acts only once the keyboard reports a complete PIN; partial input is ignored
                // here.
                if(pwdCompleted) {
                    handlePin(view, pwd);
                }
            }
        });

        updateHint();
    }

    private void handlePin(View view, String pin) {
        // First complete entry: keep it, ask for re-entry, and empty the keyboard for the second.
        if(TextUtils.isEmpty(firstPin)) {
            hintView.setText(AppLockStringIds.passcode_re_enter_passcode);
            firstPin = pin;
            keyboard.clearInput();
            processor.reset();
        } else {
            if(pin.equals(firstPin)) {

                PasswordManager.getInstance(getActivity()).setPinPwd(pin);
                AppConfig.getInstance(getContext()).setUnlockLevel(1);

                postStateEvent();

            } else {
                // Mismatch: clear the input, show the processor's error and start over with the
                // opening hint, so 1234 followed by 1243 leaves firstPin null.
                keyboard.clearInput();
                processor.showError();

                firstPin = null;
                updateHint();
            }
        }
    }

    private void updateHint() {
        FragmentActivity activity = getActivity();
        // Only the setup activity can switch to the alternative prompt; any other host, or none
        // when detached, gets the default one.
        if(activity instanceof SplashSetProtectInfoActivity) {
            if (((SplashSetProtectInfoActivity) activity).applyLayoutSettings()) {
                hintView.setText(AppLockStringIds.passcodelock_prompt_message_forget);
                return;
            }
        }
        hintView.setText(AppLockStringIds.passcodelock_prompt_message);
    }

    private void postStateEvent() {
        EventBus.getDefault().post(new Event(1));
    }

}
