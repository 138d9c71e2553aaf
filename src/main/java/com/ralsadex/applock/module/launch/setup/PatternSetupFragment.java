/*
 * Setup page where the user draws an unlock pattern twice; a second draw of at least four cells
 * that matches the first is stored as the pattern password, the unlock level is set to 2, and
 * Event(1) is posted on the EventBus shortly after. firstPattern holds the first draw between
 * attempts and is cleared when the page becomes visible, when a short draw follows a first one, or
 * when the two draws differ. The hint text follows each step, with a variant chosen when the host
 * SplashSetProtectInfoActivity's applyLayoutSettings() returns true.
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
import com.ralsadex.applock.module.lock.locker.view.LockPatternView;
import com.ralsadex.applock.module.lock.locker.view.PatternCell;
import com.ralsadex.applock.module.lock.locker.view.PatternListener;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

import java.util.List;

import de.greenrobot.event.EventBus;

public class PatternSetupFragment extends Fragment {

    public static PatternSetupFragment newInstance() {
        Bundle args = new Bundle();

        PatternSetupFragment fragment = new PatternSetupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    LockPatternView patternView;
    TextView hintView;

    /**
     * String form of the first accepted draw; null or empty means the next draw counts as a first
     * attempt.
     */
    String firstPattern;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Restarts the flow each time the page is shown; hintView stays null until onViewCreated,
        // and this can be called before the view exists.
        if(isVisibleToUser) {
            firstPattern = null;
            if (hintView != null) {
                updateHint();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_set_patternlock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hintView = (TextView) view.findViewById(ViewIds.set_pwd_hint);

        patternView = (LockPatternView) view.findViewById(ViewIds.set_pattern_lock_view);
        // Runs after both views are found, because setupPatternLock uses them.
        setupPatternLock();
    }

    private void updateHint() {
        FragmentActivity activity = getActivity();
        // Only the setup activity can pick the alternative header; any other host, or a null
        // activity when detached, gets the default text.
        if(activity instanceof SplashSetProtectInfoActivity) {
            if (((SplashSetProtectInfoActivity) activity).applyLayoutSettings()) {
                hintView.setText(AppLockStringIds.lockpattern_recording_intro_header_forget);
                return;
            }
        }
        hintView.setText(AppLockStringIds.lockpattern_recording_intro_header);
    }

    private void setupPatternLock() {
        updateHint();

        patternView.setOnPatternListener(new PatternListener() {
            @Override
            public void onPatternStart() {
                hintView.setText(AppLockStringIds.pattern_release_finger);
            }

            @Override
            public void onPatternCleared() {

            }

            @Override
            public void onPatternCellAdded(List<PatternCell> pattern) {

            }

            @Override
            public void onPatternDetected(List<PatternCell> pattern) {
                // Fewer than four cells is rejected: on a first attempt only the error hint shows,
                // but during confirmation the first draw is discarded too, so 3 cells after a
                // 5-cell first draw resets firstPattern to null.
                if(pattern.size() < 4) {
                    if(TextUtils.isEmpty(firstPattern)) {
                        hintView.setText(AppLockStringIds.pattern_error_hint);
                    } else {
                        hintView.setText(AppLockStringIds.pattern_error);
                        firstPattern = null;
                    }
                    showWrongPattern();
                    return;
                }

                // Both draws are compared by this patternToString form.
                String patternStr = LockPatternView.patternToString(pattern);
                if(TextUtils.isEmpty(firstPattern)) {
                    firstPattern = patternStr;
                    hintView.setText(AppLockStringIds.pattern_confirm);
                    showConfirmHint();
                } else {
                    if(firstPattern.equals(patternStr)) {
                        // correct
                        hintView.setText(AppLockStringIds.pattern_continue);
                        // Saving is skipped when detached, yet onPatternConfirmed still posts the
                        // event.
                        if(getActivity() != null) {
                            PasswordManager.getInstance(getActivity()).setPatternPwd(patternStr);
                            AppSettings.getInstance2(getContext()).setUnlockLevel(2);
                        }
                        onPatternConfirmed();
                    } else {
                        hintView.setText(AppLockStringIds.pattern_error);
                        firstPattern = null;
                        showWrongPattern();
                    }
                }
            }

            private void onPatternConfirmed() {
                // Posts Event(1) 100 ms later through the view's message queue rather than at
                // once.
                patternView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new Event(1));
                    }
                }, 100);
            }

            private void showWrongPattern() {
                // Shows the draw as wrong for 600 ms, then clears the board for a new attempt.
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                patternView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (patternView != null) {
                            patternView.clearPattern();
                        }
                    }
                }, 600);
            }

            private void showConfirmHint() {
                // Clears the first draw after 300 ms so the board is empty for the confirmation
                // draw, without the wrong display mode.
                patternView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (patternView != null) {
                            patternView.clearPattern();
                        }
                    }
                }, 300);
            }
        });

    }


}
