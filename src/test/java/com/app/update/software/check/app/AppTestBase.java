/*
 * Base for all these Robolectric tests. Before each test it registers Picasso's content provider
 * under the app's authority; after each it stops the store server if one was started. Subclasses
 * call install to add packages to the shadow package manager and startStore to serve update dates,
 * handing the server's address over in the "store.url" system property. They call rows to read a
 * list's texts after forcing layout, and idleUntil to wait for background work.
 */
package com.app.update.software.check.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import store.StoreServer;

/**
 * Does the host's part for the tests: Picasso's provider, installed packages, the stand-in store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StoreServer store;

    @Before
    public void setUpHost() {
        // Robolectric does not start content providers by itself, and Picasso takes its context
        // from this provider, so the screens that load icons need it registered.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.update.software.check.app.com.squareup.picasso");
    }

    @After
    public void stopStore() {
        // store stays null in tests that never call startStore.
        if (store != null) store.stop();
    }

    protected void startStore(Map<String, LocalDate> updatedOn) throws Exception {
        store = StoreServer.start(updatedOn);
        // A system property lasts for the whole test JVM, so each startStore overwrites the
        // address left by the previous test.
        System.setProperty("store.url", store.url());
    }

    /**
     * Installs a package with a launcher activity and a 1536-byte APK file; system apps carry
     * FLAG_SYSTEM.
     */
    public static void install(String packageName, String label, String version, long lastUpdateTime, boolean system) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = version;
        info.lastUpdateTime = lastUpdateTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Only the system flag is set or cleared; all other application flags stay zero.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        File apk = File.createTempFile(packageName, ".apk");
        apk.deleteOnExit();
        // 1536 bytes is 1.5 KB, the size the list rows display.
        Files.write(apk.toPath(), new byte[1536]);
        info.applicationInfo.sourceDir = apk.getPath();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // A MAIN/LAUNCHER activity gives the package a launch intent, which launching the app from
        // the detail screen relies on.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Lays out the list and gives each row's texts of the given views, joined by "|". */
    public static List<String> rows(RecyclerView list, int... textViews) {
        // A 480 by 4000 pixel area is tall enough for every row of these small lists to become a
        // child; any row below it would be missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            for (int id : textViews) texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    /** Runs the main looper while background work goes on, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds, after which the assert fails if the
        // condition still doesn't hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
