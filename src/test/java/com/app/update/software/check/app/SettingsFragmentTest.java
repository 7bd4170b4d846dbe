/*
 * Opens the settings screen from Home and drives its frequency switch and interval radios. It
 * checks the saved flags, the visibility of the days group and the alarm held by AlarmManager.
 * Overlay permission gates the switch. With it, switching on saves "isFreq" and schedules a daily
 * alarm for AlarmReceiver. Without it, the overlay permission screen opens and nothing is saved or
 * scheduled. alarms() is also used by ScheduledCheckTest.
 */
package com.app.update.software.check.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;

import com.app.update.software.check.app.activities.MainActivity;
import com.app.update.software.check.app.receivers.AlarmReceiver;
import com.app.update.software.check.app.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

public class SettingsFragmentTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void openSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.settings).performClick();
        // Drains the main looper so the settings views exist before any test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The alarms Robolectric's AlarmManager holds right now; empty once they are cancelled.
     */
    static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void switchAndRadiosScheduleTheCheck() {
        ShadowSettings.setCanDrawOverlays(true);
        main.findViewById(R.id.addFrequency).performClick();
        assertTrue(PrefUtils.getBooleanData(context, "isFreq"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.days).getVisibility());
        // The first switch-on gives one daily RTC_WAKEUP alarm aimed at AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm daily = alarms().get(0);
        assertEquals(1, alarms().size());
        assertEquals(AlarmManager.RTC_WAKEUP, daily.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());

        // Picking five days replaces the alarm rather than adding a second one, and its type
        // becomes ELAPSED_REALTIME_WAKEUP.
        main.findViewById(R.id.fiveDays).performClick();
        assertEquals(1, alarms().size());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarms().get(0).getType());
        assertEquals(5 * AlarmManager.INTERVAL_DAY, alarms().get(0).getIntervalMs());
        // The interval flags are exclusive: picking one clears every other.
        for (String flag : new String[]{"isDaily", "isTwoDays", "isFifteenDays", "isMonthly"}) {
            assertFalse(flag, PrefUtils.getBooleanData(context, flag));
        }
        assertTrue(PrefUtils.getBooleanData(context, "isFiveDays"));

        // A second click switches off: the flag is cleared, the days group hidden and every alarm
        // cancelled.
        main.findViewById(R.id.addFrequency).performClick();
        assertFalse(PrefUtils.getBooleanData(context, "isFreq"));
        assertEquals(View.GONE, main.findViewById(R.id.days).getVisibility());
        assertEquals(0, alarms().size());
    }

    @Test
    public void reopenedSettingsShowTheSavedInterval() {
        // Daily is checked when no interval has been saved.
        assertTrue(((RadioButton) main.findViewById(R.id.daily)).isChecked());
        ShadowSettings.setCanDrawOverlays(true);
        main.findViewById(R.id.addFrequency).performClick();
        main.findViewById(R.id.monthly).performClick();
        // Leaving through Home and coming back rebuilds the radios from the saved flags, so
        // monthly stays checked.
        main.findViewById(R.id.home).performClick();
        main.findViewById(R.id.settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.findViewById(R.id.monthly)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.daily)).isChecked());
        // Monthly is scheduled as 30 days.
        assertEquals(30 * AlarmManager.INTERVAL_DAY, alarms().get(0).getIntervalMs());
    }

    @Test
    public void withoutOverlayPermissionTheSwitchAsksForItAndStaysOff() {
        ShadowSettings.setCanDrawOverlays(false);
        main.findViewById(R.id.addFrequency).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        // The switch is turned back off while the permission screen is open.
        assertFalse(((Switch) main.findViewById(R.id.addFrequency)).isChecked());
        assertFalse(PrefUtils.getBooleanData(context, "isFreq"));
        assertEquals(0, alarms().size());
    }
}
