/*
 * Robolectric tests for the per-app detail screen, opened the way a user reaches it: by tapping a
 * row in the downloaded apps list, which starts AppDetailActivity. Setup installs two user apps
 * with the same install time. It starts the store server reporting one as updated a day later and
 * the other as updated on the install day. The screen's store lookup should therefore show the
 * update card for the first and the no-update card for the second. Other tests cover the offline
 * case and the screen's buttons.
 */
package com.app.update.software.check.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.update.software.check.app.activities.AppDetailActivity;
import com.app.update.software.check.app.activities.DownloadAppActivity;
import com.app.update.software.check.app.activities.MainActivity;
import com.app.update.software.check.app.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

public class AppDetailActivityTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private static final LocalDate INSTALLED = LocalDate.of(2026, 3, 10);

    @Before
    public void installApps() throws Exception {
        // The install time, taken as noon of INSTALLED in the system zone, is given in epoch
        // milliseconds, the form PackageInfo.lastUpdateTime uses.
        long installed = INSTALLED.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        install("com.example.newer", "Newer", "1.0", installed, false);
        install("com.example.same", "Same", "2.0", installed, false);
        // Saved before the list screen is built, as the list tests also do before opening it.
        Utils.saveCountForDownloadedAndSystemApps(context);
        startStore(Map.of("com.example.newer", INSTALLED.plusDays(1), "com.example.same", INSTALLED));
    }

    /** Opens the detail screen the way a tap on its row in the downloaded apps does. */
    private AppDetailActivity open(String name) {
        // setup() takes the list activity through create, start and resume, so its rows exist
        // before the tap.
        DownloadAppActivity list = Robolectric.buildActivity(DownloadAppActivity.class).setup().get();
        Intent intent = AppListsTest.tap(list, list.findViewById(R.id.recyclerView), name);
        return Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
    }

    @Test
    public void storeCheckTellsWhetherAnUpdateIsAvailable() throws Exception {
        AppDetailActivity newer = open("Newer");
        // The lookup finishes off the main thread, so the looper is pumped until a card shows
        // rather than asserting at once.
        idleUntil(() -> newer.findViewById(R.id.update).getVisibility() == View.VISIBLE);
        assertEquals("Update Available", MainActivityTest.text(newer, R.id.updateVersion));
        assertEquals(View.GONE, newer.findViewById(R.id.noUpdate).getVisibility());
        // The current version comes from the installed package, which is "1.0" here.
        assertEquals("1.0", MainActivityTest.text(newer, R.id.currentVersion));

        AppDetailActivity same = open("Same");
        idleUntil(() -> same.findViewById(R.id.noUpdate).getVisibility() == View.VISIBLE);
        assertEquals("No Update Found", MainActivityTest.text(same, R.id.updateVersion2));
        assertEquals(View.GONE, same.findViewById(R.id.update).getVisibility());
    }

    @Test
    public void offlineItShowsNeitherCard() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes InternetConnection.checkConnection report false, so the
        // screen shows a toast and leaves both cards hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppDetailActivity detail = open("Newer");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.update).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.noUpdate).getVisibility());
    }

    @Test
    public void actionsOpenTheAppTheStoreAndTheUninstaller() {
        AppDetailActivity detail = open("Newer");
        String storePage = "https://play.google.com/store/apps/details?id=com.example.newer";

        // The click handlers are called directly with a null view, and each result is read back as
        // the next activity the screen started.
        detail.launchApps(null);
        assertEquals("com.example.newer", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
        detail.openApp(null);
        assertEquals(storePage, shadowOf(detail).getNextStartedActivity().getDataString());
        detail.updateApp(null);
        assertEquals(storePage, shadowOf(detail).getNextStartedActivity().getDataString());

        // The positive button of the confirmation dialog leads to a system ACTION_DELETE request
        // for this package.
        detail.findViewById(R.id.uninstallApp_s).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent delete = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.newer", delete.getDataString());

        // Broadcasting the package's removal acts as the uninstall finishing; the screen then
        // opens MainActivity and finishes itself.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.newer")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, detail.isFinishing());
    }
}
