package com.ralsadex.applock.module.lock.locker.view;

import static com.ralsadex.applock.AppLockTests.app;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ralsadex.applock.AppLockTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

    private String detected;

    @Test
    public void aLineOverACellChoosesItAndAChosenCellCountsOnce() {
        AppLockTests.reset();
        LockPatternView view = new LockPatternView(app());
        // 300 × 300 exactly with no padding, so cells are 100 px and their centres lie at 50, 150
        // and 250.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.setOnPatternListener(new PatternListener() {
            public void onPatternStart() {
            }

            public void onPatternCleared() {
            }

            public void onPatternCellAdded(List<PatternCell> pattern) {
            }

            public void onPatternDetected(List<PatternCell> pattern) {
                // patternToString writes one digit per cell, its row * 3 + column.
                detected = LockPatternView.patternToString(pattern);
            }
        });

        // corner to corner over the centre, up the right side over its middle, back to the start
        AppLockTests.drawPattern(view, 0, 8, 2, 0);
        // 0 to 8 adds 4 on the way, 8 to 2 adds 5, and 0 at the end is not added a second time.
        assertEquals("04852", detected);
    }
}
