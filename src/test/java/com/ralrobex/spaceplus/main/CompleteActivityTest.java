package com.ralrobex.spaceplus.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralrobex.spaceplus.setting.SettingTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CompleteActivityTest {
    /** Requests go to a server of the test's own, not to a stand-in that may run on the manifest's address. */
    @Rule
    public final ExternalResource backend = SettingTests.ownServer();

    @Test
    public void showsTheFreedSizeFromItsExtras() {
        // as the home dial's boost opens it when it finishes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteActivity.class)
                .putExtra("release_size", "123").putExtra("release_unit", "MB");
        // The two extras are joined, size then unit, into the shown text.
        CompleteActivity complete = Robolectric.buildActivity(CompleteActivity.class, intent).setup().get();
        // Two seconds of looper time let delayed view updates run before the texts are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Texts are joined one a line, so a match must lie within a single view's text.
        assertTrue(MainTests.texts(complete.getWindow().getDecorView()).contains("Freed 123MB"));
    }
}
