/*
 * Collects the device's installed packages into a local database and preference counts, checks
 * package pages on the Play Store, and schedules repeating AlarmReceiver broadcasts.
 * saveCountForDownloadedAndSystemApps clears the app table, then runs each installed package
 * through both the system check and the downloaded check, which fill the two static lists and
 * write rows and running counts. The two network methods open connections on the calling thread,
 * so callers need to run them off Android's main thread. setIntervalTime cancels every known alarm
 * before it picks the daily schedule or the multi-day schedule. The updated-apps list is written
 * to and read back from DatabaseHelper's updated-apps table.
 */
package com.app.update.software.check.app.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.app.update.software.check.app.activities.GetCountApps;
import com.app.update.software.check.app.model.Apps;
import com.app.update.software.check.app.receivers.AlarmReceiver;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.jsoup.Jsoup;

public class Utils {
    public static ArrayList<Object> updatedAppArrayList;
    /**
     * Both lists are rebuilt empty at the start of each saveCountForDownloadedAndSystemApps run,
     * and their sizes are the counts written to preferences, so they only hold packages from the
     * latest run.
     */
    static ArrayList<Apps> listSystemApps;
    static ArrayList<Apps> listDownloadedApps;

    /**
     * Base address of the store look-ups; the system property "store.url" points them elsewhere.
     */
    static String storeUrl() {
        return System.getProperty("store.url", "https://play.google.com");
    }

    /**
     * Fetches the package's details page in English with a 30 second timeout, finds the first
     * element whose own text contains "Updated on", and returns the text of the element right
     * after it. A network failure and a page with no such element both yield the empty string, so
     * callers cannot tell the two apart.
     */
    public static String getJsoupResultForApps(String packageName) {
        String doc = "";
        try {
            doc = Jsoup.connect(storeUrl() + "/store/apps/details?id=" + packageName + "&hl=en")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                    .select("div:containsOwn(Updated on)")
                    .next()
                    .text();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return doc;
    }

    /**
     * Requests the package's details page and treats only HTTP 200 as live; any other status, such
     * as a not-found page for an unlisted package, gives false, and so does any exception. If this
     * is called on Android's main thread, the platform's network check throws and the method also
     * returns false.
     */
    public static boolean isAppLiveOnPlayStore(String packageName) {
        boolean live = false;
        try {
            URL playStoreUrl = new URL(storeUrl() + "/store/apps/details?id=" + packageName);
            HttpURLConnection httpURLConnection = (HttpURLConnection) playStoreUrl.openConnection();
            // Caches are turned off so that each call reflects the store's current response rather
            // than a stored one.
            httpURLConnection.setUseCaches(false);
            httpURLConnection.connect();
            int httpReturnCode = httpURLConnection.getResponseCode();
            // Only the status code is needed, so the connection is closed before the code is
            // compared.
            httpURLConnection.disconnect();
            if (httpReturnCode == HttpURLConnection.HTTP_OK) {
                live = true;
            } else {
                live = false;
            }
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            live = false;
        }
        return live;
    }

    /**
     * Returns the package's last install-or-update time in milliseconds since the epoch, as the
     * package manager reports it, or 0 when the package is not installed.
     */
    public static long getAppLastUpdateTime(Context context, String packageName) {

        long lastUpdateTime = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return lastUpdateTime;
    }

    public static void getAllDataInBackground(Context context) {
        GetCountApps mGetCountApps = new GetCountApps(context);
        // From Honeycomb on, AsyncTask.execute runs tasks one at a time on a shared serial
        // executor, so the pool executor lets this task run alongside other tasks; older versions
        // fall back to execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mGetCountApps.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mGetCountApps.execute();
        }
    }

    /**
     * Builds the app table from scratch: the table and both lists are emptied first, so repeated
     * runs do not pile up duplicate rows. Each package goes to both checks, and each check decides
     * from the package's flags whether to record it.
     */
    public static void saveCountForDownloadedAndSystemApps(Context context) {
        listSystemApps = new ArrayList<>();
        listDownloadedApps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        //get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        DatabaseHelper mDbHelper = new DatabaseHelper(context);
        // This delete must run before the loop, because the checks only add rows.
        mDbHelper.deleteData();
        for (ApplicationInfo applicationInfo : packages) {
            checkSystemApps(applicationInfo, pm, context, mDbHelper);
            checkDownloadedApps(applicationInfo, pm, context, mDbHelper);
        }
    }

    private static void checkDownloadedApps(ApplicationInfo applicationInfo, PackageManager pm, Context context, DatabaseHelper mDbHelper) {
        // A package counts as downloaded only when FLAG_SYSTEM is clear.
        boolean isDownloadApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;

        if (isDownloadApp) {
            String appName = applicationInfo.loadLabel(pm).toString();
            String packageName = applicationInfo.packageName;
            PackageInfo pInfo = null;
            try {
                pInfo = pm.getPackageInfo(applicationInfo.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = "";
            try {
                // If getPackageInfo failed, pInfo is null and this read throws; the catch leaves
                // version as the empty string, and the row is still written.
                version = pInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Apps model = new Apps(appName, packageName);
            listDownloadedApps.add(model);
            // The count is rewritten after every addition, so once the loop ends the stored
            // "downloadapp" value equals the number of non-system packages seen.
            try {
                PrefUtils.saveData(context, "downloadapp", listDownloadedApps.size());
            } catch (Exception e) {
                Log.e("ERROR", "we could not get the user's apps");
            }
            // Downloaded apps are stored with the flag string "false" and system apps with "true".
            mDbHelper.addApps(appName, packageName, applicationInfo.icon, version, String.valueOf(false));

        }
    }

    private static void checkSystemApps(ApplicationInfo applicationInfo, PackageManager pm, Context context, DatabaseHelper mDbHelper) {
        // Either system flag makes the package a system app here.
        boolean isSystemApp = (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) > 0;

        if (isSystemApp) {
            Log.d("", "doInBackground: " + applicationInfo.packageName + "\n");
            String appName = applicationInfo.loadLabel(pm).toString();
            Log.d("", "doInBackground: " + appName);
            String packageName = applicationInfo.packageName;
            PackageInfo pInfo = null;
            String version = "";
            long size = 0;
            try {
                pInfo = pm.getPackageInfo(applicationInfo.packageName, 0);
                version = pInfo.versionName;
                File mainFile = new File(pInfo.applicationInfo.sourceDir);
                size = mainFile.length();
                // Only system apps whose label matches this fixed list, ignoring case, get a row;
                // other system packages are skipped but still reach the count update below.
                if (appName.equalsIgnoreCase("YouTube") ||
                        appName.equalsIgnoreCase("Google") ||
                        appName.equalsIgnoreCase("Camera") ||
                        appName.equalsIgnoreCase("Clock") ||
                        appName.equalsIgnoreCase("Messages") ||
                        appName.equalsIgnoreCase("Gmail") ||
                        appName.equalsIgnoreCase("Duo") ||
                        appName.equalsIgnoreCase("Google Play Music") ||
                        appName.equalsIgnoreCase("Google Play Store") ||
                        appName.equalsIgnoreCase("Phone") ||
                        appName.equalsIgnoreCase("Drive") ||
                        appName.equalsIgnoreCase("Maps") ||
                        appName.equalsIgnoreCase("Contacts") ||
                        appName.equalsIgnoreCase("Calculator") ||
                        appName.equalsIgnoreCase("Chrome") ||
                        appName.equalsIgnoreCase("Google Play services") ||
                        appName.equalsIgnoreCase("Photos") ||
                        appName.equalsIgnoreCase("Calendar") ||
                        appName.equalsIgnoreCase("Settings") ||
                        appName.equalsIgnoreCase("Gboard") ||
                        appName.equalsIgnoreCase("File Manager") ||
                        appName.equalsIgnoreCase("Skype") ||
                        appName.equalsIgnoreCase("Email") ||
                        appName.equalsIgnoreCase("Excel") ||
                        appName.equalsIgnoreCase("OneDrive") ||
                        appName.equalsIgnoreCase("Gallery") ||
                        appName.equalsIgnoreCase("Word") ||
                        appName.equalsIgnoreCase("PowerPoint") ||
                        appName.equalsIgnoreCase("Facebook")

                ) {
                    Apps model = new Apps(appName, packageName);
                    listSystemApps.add(model);
                    mDbHelper.addApps(appName, packageName, applicationInfo.icon, version, String.valueOf(true));
                }

                // This is written after each system package, so the final "systemapp" value is the
                // number of listed system apps added. An exception earlier in the block skips both
                // the row and this update for that package.
                PrefUtils.saveData(context, "systemapp", listSystemApps.size());
            } catch (Exception e) {
                Log.e("ERROR", "we could not get the user's apps");
            }
        }
    }

    /**
     * An interval of 1 sets a daily alarm at 08:00 under request code 1 and ignores requestCode;
     * any other value repeats every interval days under requestCode. All known request codes are
     * cancelled first, so only the new schedule remains.
     */
    public static void setIntervalTime(int interval, int requestCode, Context context) {
        cancelAllAlarms(context);
        if (interval == 1) {
            setDailyAlarm(context);
        } else {
            setIntervalAlarm(context, interval, requestCode);
        }
    }

    /**
     * Alarms are matched by request code plus the AlarmReceiver intent, so only schedules made
     * with codes 1, 2, 5, 15 or 30 are cancelled here. A request code outside this set survives
     * later reschedules.
     */
    public static void cancelAllAlarms(Context context) {
        cancelOldAlarm(context, 1);
        cancelOldAlarm(context, 2);
        cancelOldAlarm(context, 5);
        cancelOldAlarm(context, 15);
        cancelOldAlarm(context, 30);
    }

    public static void cancelOldAlarm(Context context, int requestCode) {
        AlarmManager nextAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A PendingIntent matches an existing one by request code and intent, not by flags, so
        // this rebuilt intent reaches the alarm that was set with the same code.
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(
                        context,
                        AlarmReceiver.class
                ),
                PendingIntent.FLAG_IMMUTABLE);
        // Throws here if the alarm service is unavailable, rather than failing later on the cancel
        // call.
        Objects.requireNonNull(nextAlarmManager);
        nextAlarmManager.cancel(nextPendingIntent);
    }

    private static void setIntervalAlarm(Context context, int interval, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pintent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_IMMUTABLE);
        // Clears any earlier alarm with the same request code, so the new repeating schedule
        // replaces it.
        alarmManager.cancel(pintent);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The product is a long because INTERVAL_DAY is a long; for an interval of 5 it gives 5 ×
        // 86,400,000 = 432,000,000 ms.
        long interval_ms = interval * AlarmManager.INTERVAL_DAY;
        // Elapsed-realtime time counts from boot, so the first broadcast comes one full interval
        // after this call whatever happens to the wall clock. The inexact form lets the system
        // shift deliveries so it can batch them.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval_ms, interval_ms, pintent);
    }

    //reinitiate manager
    public static void setDailyAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pintent = PendingIntent.getBroadcast(context, 1, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pintent);
        Calendar calendar = Calendar.getInstance();
        Calendar currentTime = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Example: if this is called at 09:30, 08:00 today has already passed, so the first alarm
        // moves to 08:00 tomorrow; if it is called at 07:00, the alarm fires at 08:00 today.
        // Without this step, a start time in the past would make the alarm fire at once.
        if (currentTime.after(calendar)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        long dailyInterval = AlarmManager.INTERVAL_DAY;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), dailyInterval, pintent);
    }

    /**
     * Returns the package's label, or "(unknown)" when the package manager does not know the name.
     */
    public static String getAppNameByPackage(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        return (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
    }

    /**
     * Replaces the whole updated-apps table with the given list, writing each app's name, package
     * and current version, with 0 and an empty string for the remaining columns.
     */
    public static void saveParcelableList(Context context, String key, List<Apps> obj) {
        DatabaseHelper mDbHelper = new DatabaseHelper(context);
        mDbHelper.deleteUpdatedAppsData();
        for (int i = 0; i < obj.size(); i++) {
            mDbHelper.addUpdatedApps(obj.get(i).getName(), obj.get(i).getPackageName(), 0, obj.get(i).getCurrentVersion(), "");
        }
    }

    /**
     * Reads the list back from the updated-apps table that saveParcelableList fills.
     */
    public static List<Apps> getParcelableList(Context context, String key) {
        DatabaseHelper mDbHelper = new DatabaseHelper(context);
        return mDbHelper.getAllUpdatedApps();
    }
}
