/*
 * Robolectric tests for MainActivity. The three tab buttons swap the fragment in content_frame and
 * mark the chosen button. On start-up the activity asks for notification permission and copies a
 * purchase flag from the "MyPref" preferences into the "hideAds" setting. Back opens an exit
 * dialog with rate, stay and exit choices. The home fragment shows app counts and the last scan's
 * result, and its rows open the other screens.
 */
package com.app.update.software.check.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.update.software.check.app.activities.DownloadAppActivity;
import com.app.update.software.check.app.activities.MainActivity;
import com.app.update.software.check.app.activities.ScanningActivity;
import com.app.update.software.check.app.activities.SystemAppActivity;
import com.app.update.software.check.app.activities.UpdateAppListActivity;
import com.app.update.software.check.app.fragments.AppUsageFragment;
import com.app.update.software.check.app.fragments.HomeFragment;
import com.app.update.software.check.app.fragments.SettingsFragment;
import com.app.update.software.check.app.model.Apps;
import com.app.update.software.check.app.utils.PrefUtils;
import com.app.update.software.check.app.utils.Utils;
import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class MainActivityTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Fragment shown(MainActivity activity) {
        // Fragment transactions are posted, so the looper must idle before the shown fragment can
        // be looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void assertOnlySelected(MainActivity activity, int selected) {
        for (int id : new int[]{R.id.home, R.id.appUsage, R.id.settings}) {
            MaterialButton button = activity.findViewById(id);
            // The chosen button uses colorSelected and every other button plain white, so a stale
            // highlight on another tab fails the check.
            int expected = id == selected ? context.getColor(R.color.colorSelected) : Color.WHITE;
            assertEquals(expected, button.getCurrentTextColor());
        }
    }

    @Test
    public void tabsSwapFragmentsAndHighlightTheChosenOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first permission MainActivity asks for on start is POST_NOTIFICATIONS, since nothing
        // grants it in this test.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shown(activity) instanceof HomeFragment);
        assertOnlySelected(activity, R.id.home);

        activity.findViewById(R.id.appUsage).performClick();
        assertTrue(shown(activity) instanceof AppUsageFragment);
        assertOnlySelected(activity, R.id.appUsage);

        activity.findViewById(R.id.settings).performClick();
        assertTrue(shown(activity) instanceof SettingsFragment);
        assertOnlySelected(activity, R.id.settings);

        activity.findViewById(R.id.home).performClick();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertOnlySelected(activity, R.id.home);
    }

    @Test
    public void purchaseFlagIsReadFromMyPref() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With nothing under "MyPref", the copied flag reads false.
        assertFalse(PrefUtils.getBooleanData(context, "hideAds"));

        // The flag's key is the app's package name; commit writes at once, so the next activity
        // start reads it.
        context.getSharedPreferences("MyPref", 0).edit().putBoolean(context.getPackageName(), true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(PrefUtils.getBooleanData(context, "hideAds"));
    }

    @Test
    public void backAsksToExit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The negative button opens this app's page in the store so the user can rate it.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(), rate.getDataString());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button only dismisses the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeShowsCountsAndLastScanAndOpensItsScreens() throws Exception {
        install("com.example.notes", "Notes", "1.0", 0, false);
        install("com.android.camera", "Camera", "9", 0, true);
        // The counts come out as 2 downloaded apps, Notes and this app itself, and 1 system app.
        Utils.saveCountForDownloadedAndSystemApps(context);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shown(activity);
        assertEquals("2 downloaded apps", text(activity, R.id.downloadcount));
        assertEquals("1 system apps", text(activity, R.id.systemcount));
        // With no scan saved, home shows that no update was found and hides the pending row.
        assertEquals("No Update Found", text(activity, R.id.startcount));
        assertEquals(View.GONE, activity.findViewById(R.id.pendingupdate).getVisibility());

        // A scan marker plus a saved list of one update; pausing and resuming makes home read
        // these values again.
        PrefUtils.saveData(context, "scann", "1");
        Utils.saveParcelableList(context, "UpdatesAlLApps", List.of(new Apps("Notes", "com.example.notes", "")));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 update found", text(activity, R.id.startcount));
        assertEquals("1 pending updates", text(activity, R.id.pendingcount));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pendingupdate).getVisibility());

        assertOpens(activity, R.id.pendingupdate, UpdateAppListActivity.class);
        assertOpens(activity, R.id.downloadApps, DownloadAppActivity.class);
        assertOpens(activity, R.id.systemApps, SystemAppActivity.class);
        assertOpens(activity, R.id.startScanning, ScanningActivity.class);
    }

    /**
     * Also used by AppDetailActivityTest to read a text view on its screen.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row and checks which activity class was started next.
     */
    private static void assertOpens(MainActivity activity, int row, Class<?> screen) {
        activity.findViewById(row).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
