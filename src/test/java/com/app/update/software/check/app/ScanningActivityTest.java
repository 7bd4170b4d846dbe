/*
 * Drives the scan from Home to the result list in Robolectric and checks what it saves and shows.
 * Each case installs apps with one fixed install time and starts the store with a date per
 * package. A click on the Home row opens ScanningActivity, which is waited on until it finishes
 * and starts UpdateAppListActivity. The tests then read the saved list under "UpdatesAlLApps", the
 * count under "scann" and the list screen's views. Only a store date strictly after INSTALLED
 * counts as an update; equal or earlier dates, packages absent from the store map and packages
 * removed before the scan do not.
 */
package com.app.update.software.check.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.update.software.check.app.activities.MainActivity;
import com.app.update.software.check.app.activities.ScanningActivity;
import com.app.update.software.check.app.activities.UpdateAppListActivity;
import com.app.update.software.check.app.model.Apps;
import com.app.update.software.check.app.utils.PrefUtils;
import com.app.update.software.check.app.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScanningActivityTest extends AppTestBase {

    /**
     * The application context, which these tests pass to Utils and PrefUtils, so they read the
     * same saved values the activities write.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The install day for every app in installApps; store dates are set relative to it, so
     * plusDays means an update and the same day or minusDays means none.
     */
    private static final LocalDate INSTALLED = LocalDate.of(2026, 3, 10);

    /** Installs three apps, one of them unknown to the store, and stores them as the start does. */
    private void installApps(Map<String, LocalDate> storeDates) throws Exception {
        // Noon of INSTALLED in the system zone, as epoch milliseconds: the install time each of
        // the three packages reports.
        long installed = INSTALLED.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        install("com.example.newer", "Newer", "1.0", installed, false);
        install("com.example.older", "Older", "1.0", installed, false);
        install("com.example.private", "Private", "1.0", installed, false);
        // Runs after the installs and before the store starts, so the scan works from this stored
        // list rather than from whatever is installed when it runs.
        Utils.saveCountForDownloadedAndSystemApps(context);
        startStore(storeDates);
    }

    /** Starts a scan from the Home row and returns the screen it opens when done. */
    private UpdateAppListActivity scanFromHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains work posted to the main looper during setup, so the Home screen is fully built
        // before its row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.startScanning).performClick();
        // Robolectric only records the started intent, so each next screen is built by hand from
        // it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanningActivity.class.getName(), started.getComponent().getClassName());
        ScanningActivity scan = Robolectric.buildActivity(ScanningActivity.class, started).setup().get();
        // The scan finishes itself once it has started the list screen; waiting on isFinishing
        // makes the next started intent that screen's.
        idleUntil(scan::isFinishing);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(UpdateAppListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateAppListActivity.class, next).setup().get();
    }

    @Test
    public void scanFindsAppsWithALaterStoreDateAndListsThem() throws Exception {
        // Installed first, with install time 0, and stored with the others by installApps before
        // it is removed below.
        install("com.example.gone", "Gone", "1.0", 0, false);
        installApps(Map.of("com.example.newer", INSTALLED.plusDays(3), "com.example.older", INSTALLED.minusDays(3)));
        // Uninstalled after the list was stored: skipped, and the apps after it are still checked.
        shadowOf(context.getPackageManager()).removePackage("com.example.gone");
        UpdateAppListActivity updates = scanFromHome();

        List<String> saved = new ArrayList<>();
        for (Apps app : Utils.getParcelableList(context, "UpdatesAlLApps")) saved.add(app.getPackageName());
        // Worked case: the Newer store date, 13 March, is after the 10 March install, so it is
        // kept; Older, 7 March, is not; Private has no store date; Gone is no longer installed.
        assertEquals(List.of("com.example.newer"), saved);
        // The count of updates found, saved as text: one here.
        assertEquals("1", PrefUtils.getStringData(context, "scann"));

        RecyclerView list = updates.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, updates.findViewById(R.id.empty_view).getVisibility());
        assertEquals(List.of("Newer"), rows(list, R.id.app_name));
        // A row's update button opens the store details page for that package, built from its
        // package name.
        list.getChildAt(0).findViewById(R.id.update).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newer",
                shadowOf(updates).getNextStartedActivity().getDataString());
    }

    @Test
    public void scanWithNoUpdateShowsTheEmptyView() throws Exception {
        // Newer's store date equals its install day, which does not count as an update, so nothing
        // is found.
        installApps(Map.of("com.example.newer", INSTALLED, "com.example.older", INSTALLED.minusDays(3)));
        UpdateAppListActivity updates = scanFromHome();
        assertEquals(View.VISIBLE, updates.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, updates.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void aScanThatFindsNoneClearsTheCountOnHome() throws Exception {
        // Both store dates, 13 March, are after the install, so the first scan finds two.
        installApps(Map.of("com.example.newer", INSTALLED.plusDays(3), "com.example.older", INSTALLED.plusDays(3)));
        scanFromHome();
        assertEquals("2", PrefUtils.getStringData(context, "scann"));

        // Reinstalled at the start of 15 March, after both store dates, so the second scan finds
        // none and Home shows text in place of a count.
        long updated = INSTALLED.plusDays(5).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        install("com.example.newer", "Newer", "1.1", updated, false);
        install("com.example.older", "Older", "1.1", updated, false);
        scanFromHome();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Update Found", ((TextView) main.findViewById(R.id.startcount)).getText().toString());
    }

    @Test
    public void offlineTheHomeRowOnlyToasts() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.startScanning).performClick();
        // Offline, the click starts no screen at all; the toast is the only result.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("No Internet Connction", ShadowToast.getTextOfLatestToast());
    }
}
