package com.samsung.knoxkm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): does the host's part under Robolectric. It starts the manifest's launcher
 * activity, lets the splash's delay pass, starts the activity the splash asked for, and writes a
 * PNG of each screen under target/. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        shot(splash, "target/splash.png");

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        Activity home = start(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        shot(home, "target/home.png");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Gives Glide's threads time to load the images, then draws the window into a PNG. */
    private static void shot(Activity activity, String path) throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
