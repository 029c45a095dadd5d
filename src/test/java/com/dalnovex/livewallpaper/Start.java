/*
 * The start (mvn -q test-compile exec:exec): starts the launcher activity named in the manifest
 * under Robolectric, lets the splash hand over, prints the activity then showing and writes a
 * picture of its screen to target/screen.png. Not a test that surefire runs.
 */
package com.dalnovex.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The static main method runs the nested Run class, so the Robolectric setup happens outside a
 * surefire run.
 */
public class Start {

    public static void main(String[] args) {
        // JUnitCore runs Run, and each failure's trace is printed because nothing else reports it.
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves a non-daemon thread running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Nested so that RobolectricTestRunner sets up the Android environment before start() runs.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @SuppressWarnings("unchecked")
        private static Activity start(Intent intent) throws ClassNotFoundException {
            // Loads the activity class named by the intent; the unchecked cast holds only if that
            // class is an Activity.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Built with the intent so the activity receives it from getIntent.
            return Robolectric.buildActivity(type, intent).setup().get();
        }

        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Activity launch = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            System.out.println("Started: " + launch.getClass().getSimpleName());
            // Advances the main looper four seconds so delayed posts, such as the splash's
            // handover, run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // The splash's next started intent; if the splash started nothing, this is null and
            // getComponent fails.
            Activity shown = start(shadowOf(launch).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Showing: " + shown.getClass().getSimpleName());
            View screen = shown.getWindow().getDecorView();
            // Sized to the laid-out decor view, so a view with zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: target/screen.png");
        }
    }
}
