/*
 * Runs the scheduled background check and the reschedule after boot. In the first case the alarm's
 * PendingIntent is sent by hand. The AppService it starts is built and run, and the test waits
 * until the service stops itself. Only then does it read the notification, the saved update list
 * and the rescheduled alarm. In the second case a boot broadcast schedules the saved interval only
 * once "isFreq" is set. Alarms are read through SettingsFragmentTest.alarms().
 */
package com.app.update.software.check.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.app.update.software.check.app.activities.UpdateAppListActivity;
import com.app.update.software.check.app.receivers.AppService;
import com.app.update.software.check.app.utils.PrefUtils;
import com.app.update.software.check.app.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

public class ScheduledCheckTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the first posted notification titled "Check Update", or null when none is found; any
     * others are skipped.
     */
    private Notification found(NotificationManager manager) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("Check Update".equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        return null;
    }

    @Test
    public void alarmRunsTheServiceWhichNotifiesTheUpdatesFound() throws Exception {
        LocalDate installedOn = LocalDate.of(2026, 3, 10);
        long installed = installedOn.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Installed first and stored in the list, then removed below, so the check meets a package
        // that is gone.
        install("com.example.gone", "Gone", "1.0", installed, false);
        install("com.example.newer", "Newer", "1.0", installed, false);
        install("com.example.latest", "Latest", "1.0", installed, false);
        install("com.example.older", "Older", "1.0", installed, false);
        Utils.saveCountForDownloadedAndSystemApps(context);
        // Uninstalled after the list was stored: skipped, and the apps after it are still checked.
        shadowOf(context.getPackageManager()).removePackage("com.example.gone");
        // Worked case: Newer, 11 March, and Latest, 19 March, are after the 10 March install and
        // count; Older, 9 March, does not; so two updates are expected.
        startStore(Map.of("com.example.newer", installedOn.plusDays(1), "com.example.latest", installedOn.plusDays(9),
                "com.example.older", installedOn.minusDays(1)));
        PrefUtils.saveData(context, "isFreq", true);
        PrefUtils.saveData(context, "isTwoDays", true);
        // Schedules the alarm that is fired below; with "isTwoDays" saved, its interval after the
        // run is expected to be two days.
        Utils.setIntervalTime(1, 1, context);

        // Sends the alarm's broadcast as the system would; the receiver then starts AppService,
        // which Robolectric only records, so the service is built by hand from that intent.
        SettingsFragmentTest.alarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppService.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1 for the single start command.
        AppService appService = Robolectric.buildService(AppService.class, service).create().startCommand(0, 1).get();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's worker notifies, then reschedules, then stops itself.
        idleUntil(() -> shadowOf(appService).isStoppedBySelf());
        Notification notification = found(manager);
        assertEquals("We have found 2 updates for you", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(UpdateAppListActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(2, Utils.getParcelableList(context, "UpdatesAlLApps").size());
        // The service has rescheduled the first alarm to repeat every two days, taken from the
        // saved "isTwoDays" flag.
        assertEquals(2 * android.app.AlarmManager.INTERVAL_DAY, SettingsFragmentTest.alarms().get(0).getIntervalMs());
    }

    @Test
    public void bootReschedulesTheSavedIntervalOnlyWhenSwitchedOn() {
        // A saved interval alone is not enough: with "isFreq" unset, boot schedules nothing.
        PrefUtils.saveData(context, "isFifteenDays", true);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SettingsFragmentTest.alarms().size());

        PrefUtils.saveData(context, "isFreq", true);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SettingsFragmentTest.alarms().size());
        // With the switch on, boot schedules one alarm from the saved fifteen-day flag.
        assertEquals(15 * android.app.AlarmManager.INTERVAL_DAY, SettingsFragmentTest.alarms().get(0).getIntervalMs());
    }
}
