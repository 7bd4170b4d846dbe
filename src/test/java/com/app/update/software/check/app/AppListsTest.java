/*
 * Robolectric tests for the downloaded and system app lists and for LoadApplications. Setup
 * installs two user apps and three system apps with a zero install time. Rows are read after a
 * forced layout. A tap must start AppDetailActivity with the list under "mylist" and the tapped
 * index under "position". The downloaded list also holds this app itself ("Update Checker", 7.5).
 * Of the three system apps, "Hidden Service" is left out of both system lists.
 */
package com.app.update.software.check.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.update.software.check.app.activities.AppDetailActivity;
import com.app.update.software.check.app.activities.DownloadAppActivity;
import com.app.update.software.check.app.activities.SystemAppActivity;
import com.app.update.software.check.app.activities.UpdateAppListActivity;
import com.app.update.software.check.app.model.Apps;
import com.app.update.software.check.app.utils.DatabaseHelper;
import com.app.update.software.check.app.utils.LoadApplications;
import com.app.update.software.check.app.utils.PrefUtils;
import com.app.update.software.check.app.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class AppListsTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() throws Exception {
        install("com.example.zoo", "Zoo", "3.0", 0, false);
        install("com.example.atlas", "Atlas", "1.2", 0, false);
        install("com.android.clock", "Clock", "7", 0, true);
        install("com.android.camera", "Camera", "9", 0, true);
        install("com.android.hidden", "Hidden Service", "1", 0, true);
    }

    /** Each row's name, size and version. */
    private static List<String> rows(RecyclerView list) {
        // The stored lists show no size, so their middle field is empty, which gives the double
        // bar in the expected rows.
        return rows(list, R.id.app_name, R.id.apk_size, R.id.version);
    }

    /** Taps the row with the given name and returns the detail screen's intent. */
    static Intent tap(Activity activity, RecyclerView list, String name) {
        // The row's index among laid-out children is used as its position. That holds only for
        // rows on screen, and the 4000-pixel layout in rows keeps all of these rows laid out.
        list.getChildAt(rows(list, R.id.app_name).indexOf(name)).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertDetailOf(Intent intent, String packageName) {
        assertEquals(AppDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen gets the whole list plus an index into it; the -1 default makes a
        // missing index fail the lookup.
        ArrayList<Apps> list = intent.getParcelableArrayListExtra("mylist");
        assertEquals(packageName, list.get(intent.getIntExtra("position", -1)).getPackageName());
    }

    @Test
    public void downloadedAppsListsStoredUserAppsByName() {
        Utils.saveCountForDownloadedAndSystemApps(context);
        DownloadAppActivity activity = Robolectric.buildActivity(DownloadAppActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        assertEquals(List.of("Atlas||Ver. 1.2", "Update Checker||Ver. 7.5", "Zoo||Ver. 3.0"), rows(list));
        assertDetailOf(tap(activity, list, "Zoo"), "com.example.zoo");
    }

    @Test
    public void systemAppsListsStoredListedSystemAppsByName() {
        Utils.saveCountForDownloadedAndSystemApps(context);
        SystemAppActivity activity = Robolectric.buildActivity(SystemAppActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        assertEquals(List.of("Camera||Ver. 9", "Clock||Ver. 7"), rows(list));
        assertDetailOf(tap(activity, list, "Clock"), "com.android.clock");
    }

    @Test
    public void loadApplicationsFillsListAndTable() throws Exception {
        Activity activity = Robolectric.buildActivity(UpdateAppListActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // true gives the system list and false the user list, as the expected rows show. Each APK
        // is 1536 bytes, shown as "1.5 KB".
        new LoadApplications(activity, list, null, true).execute();
        // The loader works in the background and sets the adapter when it is done, so the test
        // waits for that.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(List.of("Camera|1.5 KB|Ver. 9", "Clock|1.5 KB|Ver. 7"), rows(list));
        // Loading the system list saves how many it listed, 2 here, under "systemapp".
        assertEquals(2, PrefUtils.getIntData(context, "systemapp"));

        RecyclerView userList = new RecyclerView(activity);
        new LoadApplications(activity, userList, null, false).execute();
        idleUntil(() -> userList.getAdapter() != null);
        assertEquals("Atlas|1.5 KB|Ver. 1.2", rows(userList).get(0));
        assertEquals(3, userList.getAdapter().getItemCount());
        List<String> stored = new ArrayList<>();
        // Both loads write to one table, which ends up with five rows, each of the four named apps
        // carrying its system flag.
        for (Apps app : new DatabaseHelper(context).getAllApps()) stored.add(app.getName() + "=" + app.isSystemApp());
        assertEquals(5, stored.size());
        assertEquals(true, stored.containsAll(List.of("Camera=true", "Clock=true", "Atlas=false", "Zoo=false")));
    }
}
