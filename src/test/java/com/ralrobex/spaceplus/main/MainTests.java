package com.ralrobex.spaceplus.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * What the start-path tests share: free storage, fresh singletons, waiting for pool threads,
 * finding a view by its text.
 */
public final class MainTests {

    private MainTests() {
    }

    /** The data partition has this many bytes free (the splash checks it). */
    public static void freeSpace(long bytes) {
        // Free bytes are cut to whole blocks, and the count is an int. The total is four times the
        // free count, so free and available are a quarter of the partition.
        int blocks = (int) (bytes / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks * 4, blocks, blocks);
    }

    /** Clears a cached singleton (its preferences belong to an earlier test's application). */
    public static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // The field is static, so the receiver is null.
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds (pool threads post their results there). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // A ten-second real-time limit. It throws AssertionError so a hang shows as a test
        // failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next activity the given one started, by class name (null when none). */
    public static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An intent without a component counts as none, but it is still taken off the queue.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The shown view whose text is the given text, or whose child's is (null when none). */
    public static View withText(View view, CharSequence text) {
        // Hidden views and their whole subtree are skipped. The first match in child order, depth
        // first, wins.
        if (!view.isShown()) {
            return null;
        }
        // The whole text must be equal, not merely contain the given text.
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown views, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Clicks the row (the clickable parent) that shows the given text. */
    public static void clickText(Activity activity, CharSequence text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs to the first clickable ancestor. If none is clickable, the topmost view reached
        // is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
