/*
 * Posts one notification that tells the user how many app updates were found. Tapping it opens
 * UpdateAppListActivity. Before posting, the list is stored through Utils.saveParcelableList under
 * "UpdatesAlLApps", so the update screen can load it. After posting, the periodic check is
 * rescheduled from saved frequency flags. Callers build the helper with the update list and then
 * call createNotification, the only public entry point.
 */
package com.app.update.software.check.app.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.app.update.software.check.app.R;
import com.app.update.software.check.app.activities.UpdateAppListActivity;
import com.app.update.software.check.app.model.Apps;

import java.util.ArrayList;

public class NotificationHelper {

    /**
     * Fixed channel id. Creating a channel that already exists with this id does not change its
     * importance or vibration settings.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "10001";
    private final Context mContext;
    public ArrayList<Apps> updatesAllApps;

    public NotificationHelper(Context context, ArrayList<Apps> updatesAllApps) {

        mContext = context;
        this.updatesAllApps = updatesAllApps;
    }

    public void createNotification() {
        // Open the update list screen on notification click
        Intent intent = new Intent(mContext, UpdateAppListActivity.class);
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Store the found updates for the update list screen
        Utils.saveParcelableList(mContext, "UpdatesAlLApps", updatesAllApps);

        // Request code 0 with the same intent gives the same PendingIntent each time.
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(mContext, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE);

        // This builder constructor sets no channel; on API 26 and up the channel id is added
        // below, and older versions ignore channels.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setContentTitle("Check Update")
                .setContentText("We have found "+ updatesAllApps.size() + " updates for you")
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O on, a notification without a registered channel is not shown, so the
        // channel must be created before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed id 0 replaces any earlier notification from this helper instead of adding a
        // second one.
        mNotificationManager.notify(0, mBuilder.build());

        restartAlarmService(mContext);
    }


    /*
     * Reschedules the update check with the saved frequency.
     */
    private void restartAlarmService(Context context) {
        try {
            // Nothing is rescheduled unless "isFreq" is true. The flags are tested in order, and
            // the first true one wins. If both "isDaily" and "isFiveDays" are true, the interval
            // is 1, and no true flag leaves the schedule unchanged.
            if (PrefUtils.getBooleanData(context, "isFreq")) {
                if (PrefUtils.getBooleanData(context, "isMonthly")) {
                    Utils.setIntervalTime(30, 30, context);
                } else if (PrefUtils.getBooleanData(context, "isDaily")) {
                    Utils.setIntervalTime(1, 1, context);
                } else if (PrefUtils.getBooleanData(context, "isTwoDays")) {
                    Utils.setIntervalTime(2, 2, context);
                } else if (PrefUtils.getBooleanData(context, "isFifteenDays")) {
                    Utils.setIntervalTime(15, 15, context);
                } else if (PrefUtils.getBooleanData(context, "isFiveDays")) {
                    Utils.setIntervalTime(5, 5, context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
