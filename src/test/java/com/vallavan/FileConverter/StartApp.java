/*
 * Runs the real launch path under Robolectric, with native graphics so that screens can be drawn.
 * The splash activity is built, launch waits for the intent its background thread starts, checks
 * that it names MainActivity, and builds MainActivity from it. Each screen's decor view is drawn
 * into a bitmap, written as a PNG, and its absolute path is printed. StartTest reuses launch.
 */
package com.vallavan.FileConverter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start (not a test; see README): Home_splash, whose 1.5 s thread starts MainActivity, then
 * MainActivity. Prints the screen reached and saves a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Home_splash splash = Robolectric.buildActivity(Home_splash.class).setup().get();
        System.out.println("Home_splash is up: " + save(splash, "target/home_splash.png"));
        MainActivity main = launch(splash);
        System.out.println(main.getClass().getSimpleName() + " is up: " + save(main, "target/main_activity.png"));
    }

    /** Waits for the splash's thread to start the next screen, and launches that intent. */
    static MainActivity launch(Home_splash splash) throws InterruptedException {
        Intent next = null;
        // Polls up to 100 times at 50 ms, about 5 s, well past the splash's 1.5 s delay. The
        // intent comes from another thread, so it cannot be read at once.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Null means nothing started in time; any target other than MainActivity fails too.
        if (next == null || !next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            throw new AssertionError("Home_splash did not start MainActivity: " + next);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets work posted during setup run for 100 ms of looper time before the caller inspects
        // the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    private static String save(Activity activity, String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view; ARGB_8888 keeps transparency.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
