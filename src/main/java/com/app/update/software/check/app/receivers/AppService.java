/*
 * Checks which stored apps have a newer store release than their installed copy and posts one
 * notification listing them. On Android O and later each intent first moves the service to the
 * foreground. Then, if a connection is available, the apps come from DatabaseHelper and are walked
 * on the worker thread, comparing each installed app's lastUpdateTime with the date Utils fetches
 * from the store. Matches collect in updateFoundList, which NotificationHelper turns into a
 * notification after the pass; the lists and counters are fields that are reset at the start of
 * each pass.
 */
package com.app.update.software.check.app.receivers;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.update.software.check.app.R;
import com.app.update.software.check.app.model.Apps;
import com.app.update.software.check.app.utils.DatabaseHelper;
import com.app.update.software.check.app.utils.InternetConnection;
import com.app.update.software.check.app.utils.NotificationHelper;
import com.app.update.software.check.app.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class AppService extends IntentService {
    /**
     * Both lists are rebuilt at the start of each pass; updateFoundList collects apps whose store
     * date is newer.
     */
    private ArrayList<Apps> appsArrayList, updateFoundList;
    String newVersion = null;
    private int updateCounter = 0;
    private int counter = 0;

    public AppService() {
        this("AppService");
    }

    public AppService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Calling this at creation puts the service in the foreground before any intent is
            // handled; onHandleIntent calls it again.
            startServiceOreoCondition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onHandleIntent(Intent i) {
        try {
            startServiceOreoCondition();
            // Without a connection the pass is skipped, and no notification is posted.
            if (InternetConnection.checkConnection(AppService.this)) {
                fetchAppsFromUrl();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only apps that are still installed, have a launcher entry and that Utils reports as live on
     * the store get a date comparison. An exception anywhere in the loop ends the pass, so no
     * notification is posted for updates found before it.
     */
    private void fetchAppsFromUrl() {
        try {
            updateCounter = 0;
            counter = 0;
            updateFoundList = new ArrayList<>();
            DatabaseHelper databaseHelper = new DatabaseHelper(this);
            appsArrayList = databaseHelper.getAllApps();
            PackageManager pm = getPackageManager();
            Apps apps;
            String appName;
            String packId;
            long lastUpdateMillis;
            // size is used only in the log line for apps with no update.
            int size = appsArrayList.size();
            for (int i = 0; i < appsArrayList.size(); i++) {
                apps = appsArrayList.get(i);
                appName = Utils.getAppNameByPackage(AppService.this, apps.getPackageName());
                packId = apps.getPackageName();

                // getPackageInfo throws for a package that is no longer installed. That app is
                // skipped and the pass goes on.
                PackageInfo pi;
                try {
                    pi = pm.getPackageInfo(packId, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                lastUpdateMillis = pi.lastUpdateTime;
                if (pm.getLaunchIntentForPackage(packId) != null) {
                    if (Utils.isAppLiveOnPlayStore(packId)) {
                        String storeUpdateDate = Utils.getJsoupResultForApps(packId);
                        addUpdatedAppsInList(lastUpdateMillis, storeUpdateDate, appName, packId, size, i);
                    }
                }
            }
            playNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The store date is parsed as an abbreviated month name, a two-digit day and a four-digit year
     * in US English, which gives midnight of that day in the device time zone. An update is
     * counted only if that instant is later than lastUpdateTime, so an app installed on release
     * day, at any time after midnight, is not reported. A string that does not parse is logged and
     * the app is skipped.
     */
    private void addUpdatedAppsInList(long lastUpdateMillis, String storeUpdateDate, String appName, String packId, int size, int i) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        try {
            Date date = simpleDateFormat.parse(storeUpdateDate);

            if (date.getTime() > lastUpdateMillis) {
                updateFoundList.add(new Apps(appName, packId));
                updateCounter += 1;

            } else {
                Log.i("MyLog", updateCounter + "  :No Update found:  " + i + " / " + (size));


            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is posted when no update was found.
     */
    private void playNotification() {

        if (updateFoundList.size() > 0) {
            new NotificationHelper(AppService.this, updateFoundList).createNotification();
        }
    }

    /**
     * On Android O and later, creates the silent channel ch_01 and starts foreground mode with id
     * 101 and a minimum-priority notification. On older versions it does nothing. Errors are only
     * logged.
     */
    private void startServiceOreoCondition() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "ch_01";
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "intent_service", NotificationManager.IMPORTANCE_NONE);
                Objects.requireNonNull((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setSmallIcon(R.drawable.icon)
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                        .build();
                startForeground(101, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
