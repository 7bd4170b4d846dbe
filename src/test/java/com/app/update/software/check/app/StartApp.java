/*
 * The launcher activity is looked up from the manifest at run time rather than named in code, then
 * built from its intent and drawn to a file. The run waits until the system-app count is saved,
 * advances the clock a second, and builds whatever activity the splash started before drawing it
 * too. Native graphics mode lets draw produce real pixels. Notes is installed at time 0 with
 * today's store date, while Weather is installed now with a 2020 store date, so only Notes has a
 * later store date.
 */
package com.app.update.software.check.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.app.update.software.check.app.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

/**
 * The start (see README): runs the app in Robolectric from the manifest's launcher activity, on a
 * few installed apps, with the stand-in store running, and writes target/splash.png and
 * target/main.png. Not a test: run it with mvn test -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        install("com.example.notes", "Notes", "1.0", 0, false);
        install("com.example.weather", "Weather", "4.2", System.currentTimeMillis(), false);
        install("com.android.camera", "Camera", "9", 0, true);
        startStore(Map.of("com.example.notes", LocalDate.now(), "com.example.weather", LocalDate.of(2020, 1, 1)));
        // Printed so the store can be reached by hand while the run is going.
        System.out.println("Stand-in store at " + store.url());

        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        screenshot(splash, "target/splash.png");
        // Waits for any saved count above zero rather than an exact number, as the set of apps
        // here is not checked.
        idleUntil(() -> PrefUtils.getIntData(context, "systemapp") > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The splash screen's next activity is built from the intent it recorded, whatever class
        // that intent names.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(nextClass, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(main, "target/main.png");
        System.out.println("Started " + launcherClass.getSimpleName() + ", then " + nextClass.getSimpleName());
    }

    /**
     * Measures the root view at exactly 480 by 800, lays it out at that size and draws it into an
     * ARGB_8888 bitmap. The bitmap is written as PNG, which is lossless, so the quality of 100 has
     * no effect. The path is relative to the working directory, and FileOutputStream throws if the
     * target folder does not exist.
     */
    private static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
