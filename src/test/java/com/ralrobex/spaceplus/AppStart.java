package com.ralrobex.spaceplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric (not part of the test run): starts the manifest's launcher
 * activity, lets the main looper run, follows each activity that is started, prints each screen's
 * visible texts and writes a PNG of it to target/screens/. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Defaults to 4 screens; set it with -Dstart.screens=N.
     */
    private static final int MAX_SCREENS = Integer.getInteger("start.screens", 4);

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the device's data partition has what the host's disk has free (the splash needs 10 MB)
        int blocks = (int) Math.min(Integer.MAX_VALUE, new File(".").getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
        // The block count is capped at Integer.MAX_VALUE first, because registerStats takes ints
        // and a large disk would overflow the cast.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, blocks, blocks);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The walk ends when no further activity is started or after MAX_SCREENS screens.
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            // Only intents with a component get here: the launch intent, and the next intents kept
            // at the end of the loop.
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup();
            Activity activity = controller.get();
            Intent next = null;
            // Up to five simulated seconds, stopping early once the screen starts another activity
            // or finishes.
            for (int second = 0; second < 5 && next == null && !activity.isFinishing(); second++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                next = shadowOf(activity).getNextStartedActivity();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + screen + ": " + cls.getName());
            printTexts(root);
            File png = new File(dir, screen + "-" + cls.getSimpleName() + ".png");
            writePng(root, png);
            System.out.println("   picture: " + png);
            if (next == null) {
                // a screen that waits for the user (the consent panel): press its first button
                Button button = firstButton(root);
                if (button != null) {
                    System.out.println("   pressed: " + button.getText());
                    button.performClick();
                    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                }
                next = shadowOf(activity).getNextStartedActivity();
            }
            // An implicit intent has no class to build, so it ends the walk.
            intent = next != null && next.getComponent() != null ? next : null;
        }
    }

    private static Button firstButton(View view) {
        // Hidden views and their whole subtrees are skipped. The search is depth-first in child
        // order and returns the first enabled button.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof Button && view.isEnabled()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button button = firstButton(group.getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped, and newlines are flattened so each text prints on one line.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   text: " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        // A view that was not laid out has size 0, which createBitmap rejects, so the minimum is
        // 1×1.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The new bitmap is transparent; painting it white first makes uncovered areas white in
        // the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
