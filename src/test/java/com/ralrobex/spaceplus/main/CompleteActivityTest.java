package com.ralrobex.spaceplus.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CompleteActivityTest {

    @Test
    public void showsTheFreedSizeFromItsExtras() {
        // as the home dial's boost opens it when it finishes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteActivity.class)
                .putExtra("release_size", "123").putExtra("release_unit", "MB");
        CompleteActivity complete = Robolectric.buildActivity(CompleteActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(MainTests.texts(complete.getWindow().getDecorView()).contains("Freed 123MB"));
    }
}
