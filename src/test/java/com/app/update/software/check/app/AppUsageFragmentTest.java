/*
 * Robolectric tests for the usage tab in MainActivity. Usage access is set through the shadow
 * AppOpsManager. Without it, the tab shows a card that sends the user to the usage access
 * settings. With it, the tab lists each app's foreground time for the period picked in the
 * spinner. Usage is fed to the shadow UsageStatsManager as pairs of foreground and background
 * events placed around a clock fixed at noon.
 */
package com.app.update.software.check.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.app.update.software.check.app.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

public class AppUsageFragmentTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private static final LocalDateTime NOON = LocalDateTime.of(2026, 12, 16, 12, 0);

    @Before
    public void grantNotifications() {
        // Granted up front so MainActivity finds no permission to ask for when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private MainActivity openUsageTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the button swaps in the fragment, and idling lets that transaction run.
        main.findViewById(R.id.appUsage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // The mode is set for this app's own uid and package, the pair the usage check looks up.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.getApplicationInfo().uid,
                context.getPackageName(), mode);
    }

    @Test
    public void withoutUsageAccessTheCardAsksForIt() {
        // As on a device: the op is left at its default until the user allows it.
        setUsageAccess(AppOpsManager.MODE_DEFAULT);
        MainActivity main = openUsageTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.allowPermission).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerView_layout).getVisibility());
        main.findViewById(R.id.allowPermissions).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    private static long at(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static void used(ShadowUsageStatsManager usage, String packageName, LocalDateTime from, LocalDateTime to) {
        usage.addEvent(packageName, at(from), UsageEvents.Event.MOVE_TO_FOREGROUND);
        usage.addEvent(packageName, at(to), UsageEvents.Event.MOVE_TO_BACKGROUND);
    }

    @Test
    public void withUsageAccessItListsEachAppsTimeForThePeriod() throws Exception {
        // Fixing the clock at noon gives "today" and "the day before" definite bounds for the
        // events below.
        SystemClock.setCurrentTimeMillis(at(NOON));
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        install("com.example.notes", "Notes", "1.0", 0, false);
        install("com.example.game", "Game", "1.0", 0, false);
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        used(usage, "com.example.notes", NOON.minusDays(1).withHour(8), NOON.minusDays(1).withHour(8).withMinute(5));
        // The day before: Notes is used 5 minutes and Game 2 hours. Today: Notes is used 1 h 30 m
        // and Game 20 m, so the two periods rank the apps in opposite orders.
        used(usage, "com.example.game", NOON.minusDays(1).withHour(20), NOON.minusDays(1).withHour(22));
        used(usage, "com.example.notes", NOON.withHour(9), NOON.withHour(10).withMinute(30));
        used(usage, "com.example.game", NOON.withHour(11), NOON.withHour(11).withMinute(20));

        MainActivity main = openUsageTab();
        assertEquals(View.GONE, main.findViewById(R.id.allowPermission).getVisibility());
        RecyclerView list = main.findViewById(R.id.recycler);
        // The first period counts only today: Notes from 9:00 to 10:30 is 1 h 30 m, and Game from
        // 11:00 to 11:20 is 20 m. The longest is listed first; times under an hour show minutes
        // and seconds.
        assertEquals(List.of("Notes|1 h 30 m", "Game|20 m 0 s"), rows(list, R.id.app_name, R.id.usage_time));

        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Selection 1 counts the day before: Game from 20:00 to 22:00 is 2 h, and Notes from 8:00
        // to 8:05 is 5 m, so the order flips.
        assertEquals(List.of("Game|2 h 0 m", "Notes|5 m 0 s"), rows(list, R.id.app_name, R.id.usage_time));
    }
}
