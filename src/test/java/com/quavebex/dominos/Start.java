/*
 * Runs the nested Screens test with JUnitCore, prints the trace of each failure and exits with 0
 * on success or 1 otherwise. Screens.run launches the app and then loops: settle lets the current
 * activity run until it starts another or its time runs out, show prints its texts and saves its
 * picture, and AppHost.start opens the captured intent. The loop ends at the first activity that
 * starts nothing.
 */
package com.quavebex.dominos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in Robolectric as Android would, against the REST
 * server replacement, and shows each screen the app opens until it waits for the user. It prints
 * each activity's name and texts and saves a PNG under target/screens/. It asserts nothing.
 */
public final class Start {

    public static void main(String[] args) {
        // Set before the run is created, so it is in place when Robolectric starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Screens.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screens {

        @Test
        public void run() throws Exception {
            System.out.println("REST server replacement: " + AppHost.server().baseUrl());
            AppHost.newProcess();
            Activity activity = AppHost.launch();
            while (activity != null) {
                // settle runs before show, so the texts and picture are taken after the screen had
                // time to load.
                Intent next = settle(activity);
                show(activity);
                activity = next == null ? null : AppHost.start(next);
            }
        }

        /** Runs the app until the activity starts another one, or for a few seconds (it waits for the user). */
        private static Intent settle(final Activity activity) throws Exception {
            // Each screen gets at most 3000 ms of wall-clock time.
            final long end = System.currentTimeMillis() + 3000;
            final Intent[] next = new Intent[1];
            AppHost.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // getNextStartedActivity takes the intent off the queue, so it is kept here at
                    // once.
                    next[0] = shadowOf(activity).getNextStartedActivity();
                    return next[0] != null || System.currentTimeMillis() > end;
                }
            });
            return next[0];
        }

        private static void show(Activity activity) throws Exception {
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("== " + activity.getClass().getName());
            for (String text : texts) {
                System.out.println("   " + text);
            }
            // A view not laid out has zero size, and createBitmap rejects zero width or height, so
            // no picture is saved then.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // Named by the simple class name, so a second visit to the same activity
                // overwrites its file.
                File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("   (screen saved to " + file + ")");
            }
        }

        private static void collectTexts(View view, List<String> texts) {
            // isShown is false if the view or any ancestor is hidden, so hidden subtrees add
            // nothing.
            if (!view.isShown()) {
                return;
            }
            // Empty texts are skipped; the texts come out in depth-first order.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collectTexts(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
    }
}
