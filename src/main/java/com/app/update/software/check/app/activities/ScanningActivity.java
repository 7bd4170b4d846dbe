/*
 * Scans every app stored by DatabaseHelper for a newer store release and collects the outdated
 * ones. GetVersionCode walks the list on a background thread. For each installed app that is live
 * on the store, it fetches the store update date and posts it to setUpdateView on the UI thread.
 * setUpdateView compares that date with the install's lastUpdateTime and adds newer apps to
 * appsArrayList. When the scan finishes, or the user stops it from the back dialog, the found apps
 * are saved under "UpdatesAlLApps" and UpdateAppListActivity is opened through showAd. The
 * isCancelled flag, shared between both threads, lets only one of those two paths hand off the
 * list.
 */
package com.app.update.software.check.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.update.software.check.app.R;
import com.app.update.software.check.app.model.Apps;
import com.app.update.software.check.app.utils.DatabaseHelper;
import com.app.update.software.check.app.utils.InternetConnection;
import com.app.update.software.check.app.utils.PrefUtils;
import com.app.update.software.check.app.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ScanningActivity extends BaseActivity {

    private static final String TAG = "Test";
    /**
     * Input of the scan: every app record read from the database in onCreate.
     */
    private ArrayList<Apps> appsList;
    private TextView appNames;
    private GetVersionCode getVersionCode;
    private TextView counted, count;
    /**
     * Number of outdated apps found in this scan. It is shown in the "counted" view.
     */
    private int counter = 0;
    /**
     * Output of the scan: apps whose store date is later than their last local update. It is
     * changed only on the UI thread, through setUpdateView.
     */
    private ArrayList<Apps> appsArrayList;
    /**
     * Set to true by the back dialog's OK or by onPostExecute. The background loop and
     * onPostExecute check it, so a stopped scan neither keeps checking apps nor opens the list
     * screen a second time.
     */
    private boolean isCancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAds();
        setContentView(R.layout.activity_scanning);

        // Keeps the screen awake while the scan runs, because it can take a long time on many
        // apps.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {

            isCancelled = false;
            DatabaseHelper db = new DatabaseHelper(this);
            appsArrayList = new ArrayList<>();

            appNames = findViewById(R.id.appName);
            counted = findViewById(R.id.updatetextCountFound);
            count = findViewById(R.id.count);
            count.setText("0");
            totalSize = findViewById(R.id.tolalSize);

            appsList = db.getAllApps();
            // Shows only the total, such as " /42", until the background loop starts replacing
            // this text with its progress.
            totalSize.setText(" /" + appsList.size());


            if (InternetConnection.checkConnection(this)) {
                // Cleared as the scan starts, so "scann" holds only what this scan finds.
                PrefUtils.saveData(this, "scann", "");

                getVersionCode = new GetVersionCode(this);
                // From API 11 the task is put on the thread pool, so it does not wait behind other
                // AsyncTasks on the serial executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)

                    getVersionCode.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                else
                    getVersionCode.execute();

            } else {
                // Without a connection the screen closes at once. No scan runs and "scann" keeps
                // its old value.
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try block, so it still runs if setup threw.
        refreshAd();

    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to stop scanning?").setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> {
                    // cancel(true) interrupts a running task. isCancelled makes the loop skip the
                    // remaining apps. Reading the status first avoids cancelling a task that has
                    // already finished.
                    if (getVersionCode != null)
                        if (getVersionCode.getStatus() == AsyncTask.Status.RUNNING) {
                            getVersionCode.cancel(true);
                        }
                    isCancelled = true;
                    dialog.dismiss();

                    // Apps found before the stop are still saved and shown. If none were found,
                    // the screen just closes.
                    if (appsArrayList.size() > 0) {
                        Intent intent = new Intent(ScanningActivity.this, UpdateAppListActivity.class);
                        Utils.saveParcelableList(this, "UpdatesAlLApps", appsArrayList);
                        showAd(intent, true);
                    } else
                        finish();

                })
                .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }


    TextView totalSize;

    /**
     * Store dates in the "MMM dd, yyyy" form parse to midnight of that day in the default time
     * zone. Because of that, an install updated later on the same day as the store date is not
     * counted as outdated. A string that does not parse is logged, and the app is not counted.
     */
    private void setUpdateView(String appName, String pkName, long lastUpdateTime, String storeUpdateDate) {
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        Date storeDate = null;
        try {
            storeDate = format.parse(storeUpdateDate);
            long storeUpdateMillis = storeDate.getTime();

            if (storeUpdateMillis > lastUpdateTime) {

                counter++;
                Log.d(TAG, "onPostExecute: count: " + counter);
                counted.setText("Update Count: " + counter);
                appsArrayList.add(new Apps(appName, pkName, ""));

                // "scann" always holds the number of apps found so far in this scan, stored as a
                // string.
                PrefUtils.saveData(this, "scann", String.valueOf(appsArrayList.size()));

            } else {
                Log.i("MyLog", "No Update found");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<Apps> removeDuplicatesFromList(ArrayList<Apps> list) {
        for (Apps apps : list) {
            if (!list.contains(apps)) {
                list.add(apps);
            }
        }
        return list;
    }


    private int c = 0;

    /**
     * Checks each app in appsList. Every view update and every change to appsArrayList is posted
     * to the UI thread. The context is used only to save the found list.
     */
    public class GetVersionCode extends AsyncTask<Void, String, String> {
        private Context context;
        private String appName, packageName, currentVersion;

        public GetVersionCode(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Checked once before the loop. Inside the loop, the per-app check below handles a
            // stop made mid-scan.
            if (!isCancelled) {
                PackageManager pm = getPackageManager();
                try {
                    int size = appsList.size();
                    for (int i = 0; i < size; i++) {
                        // Copied into an effectively final local so the lambda can use it. The
                        // index is zero-based, so with 42 apps the text runs from "0 / 42" to "41
                        // / 42".
                        int k = i;
                        runOnUiThread(() -> {

                            totalSize.setText("Checking Updates: " + k + " / " + size);
                        });
                        Apps app = appsList.get(i);

                        // After a stop, each remaining app is skipped without any package or
                        // network lookup.
                        if (isCancelled)
                            continue;

                        String name = Utils.getAppNameByPackage(ScanningActivity.this, app.getPackageName());
                        String packageName = app.getPackageName();
                        // A package uninstalled since the database was filled throws
                        // NameNotFoundException. It is skipped and the scan goes on.
                        long lastUpdateTime;
                        try {
                            lastUpdateTime = pm.getPackageInfo(packageName, 0).lastUpdateTime;
                        } catch (PackageManager.NameNotFoundException e) {
                            continue;
                        }

                        runOnUiThread(() -> {
                            try {
                                appNames.setText(name);
                            } catch (Exception s) {
                                s.printStackTrace();
                            }
                        });

                        // Both store lookups run on this background thread. Only the comparison
                        // and the list change are posted to the UI thread.
                        if (Utils.isAppLiveOnPlayStore(packageName)) {

                            String storeUpdateDate = Utils.getJsoupResultForApps(packageName);
                            runOnUiThread(() -> {
                                setUpdateView(name, packageName, lastUpdateTime, storeUpdateDate);
                            });

                        }
                    }


                } catch (Exception e) {
                    // An exception from a store lookup ends the loop for every remaining app.
                    // onPostExecute still opens the list screen with the apps found so far.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String newVersion) {
            super.onPostExecute(newVersion);

            if (!isCancelled) {
                // Marks the scan as handed off before saving the list and showing the ad, followed
                // by the list screen.
                isCancelled = true;
                Intent intent = new Intent(ScanningActivity.this, UpdateAppListActivity.class);
                Utils.saveParcelableList(context, "UpdatesAlLApps", appsArrayList);
                showAd(intent, true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "onPreExecute: ");
        }
    }

}
