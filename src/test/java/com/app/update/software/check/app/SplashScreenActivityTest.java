/*
 * Checks that the splash screen stores the installed packages in DatabaseHelper and saves the
 * counts in prefs, then opens MainActivity once after its delay. Five packages are installed: two
 * user apps and three system apps. Hidden Service is expected to be left out, and the app's own
 * package is stored as a user app. So "downloadapp" ends at 3 and "systemapp" at 2.
 */
package com.app.update.software.check.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.app.update.software.check.app.activities.MainActivity;
import com.app.update.software.check.app.activities.SplashScreenActivity;
import com.app.update.software.check.app.model.Apps;
import com.app.update.software.check.app.utils.DatabaseHelper;
import com.app.update.software.check.app.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ThreadPoolExecutor;

public class SplashScreenActivityTest extends AppTestBase {

    @Test
    public void loadsInstalledAppsThenOpensMain() throws Exception {
        install("com.example.notes", "Notes", "1.0", 0, false);
        install("com.example.game", "Game", "2.1", 0, false);
        install("com.android.camera", "Camera", "9", 0, true);
        install("com.android.clock", "Clock", "3", 0, true);
        install("com.android.hidden", "Hidden Service", "1", 0, true);
        android.content.Context context = RuntimeEnvironment.getApplication();

        // Left and resumed within the delay: main still opens once.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().start().resume().pause().resume().get();
        // The wait also needs AsyncTask's pool to be idle, so that work queued there has finished
        // before the database is read.
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        idleUntil(() -> PrefUtils.getIntData(context, "systemapp") == 2
                && background.getActiveCount() == 0 && background.getQueue().isEmpty());

        Set<String> stored = new TreeSet<>();
        // Stored as package=isSystemApp pairs in a sorted set, so the order the database returns
        // them in does not matter.
        for (Apps app : new DatabaseHelper(context).getAllApps()) stored.add(app.getPackageName() + "=" + app.isSystemApp());
        assertEquals(Set.of("com.example.notes=false", "com.example.game=false", "com.android.camera=true",
                "com.android.clock=true", context.getPackageName() + "=false"), stored);
        assertEquals(3, PrefUtils.getIntData(context, "downloadapp"));

        // One second on the main looper's clock covers the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
        // A second more starts nothing further, so the pause and resume did not queue a second
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
