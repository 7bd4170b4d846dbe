/*
 * Lets the user turn periodic update checks on or off and pick how often they run, storing the
 * choice in preferences. onCreateView finds the views, then selectFrequency restores the switch
 * from isFreq and radioButtonControl restores the checked interval. Each restores its state before
 * attaching its listener, so opening the screen neither saves preferences again nor schedules or
 * cancels alarms. The five interval flags (isDaily, isTwoDays, isFiveDays, isFifteenDays,
 * isMonthly) are written together so that one is true and the rest false, and BootCompeteReciver
 * reads the same keys. showNotification is a separate helper that posts a tappable notification.
 */
package com.app.update.software.check.app.fragments;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.app.update.software.check.app.R;
import com.app.update.software.check.app.utils.PrefUtils;
import com.app.update.software.check.app.utils.Utils;

public class SettingsFragment extends BaseFramgent {
    private RadioGroup radio;
    /**
     * Holds the interval choices; it is visible only while the frequency switch is on.
     */
    private LinearLayout days;
    private RadioButton monthly, fiveDays, fifteenDays,daily,twoDays;
    /**
     * Master switch for scheduled checks; its state is mirrored in the isFreq preference.
     */
    private  Switch addFrequency;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        addFrequency = rootView.findViewById(R.id.addFrequency);

        monthly = rootView.findViewById(R.id.monthly);
        fifteenDays = rootView.findViewById(R.id.fifteenDays);
        fiveDays = rootView.findViewById(R.id.fiveDays);
        twoDays = rootView.findViewById(R.id.twoDays);
        daily = rootView.findViewById(R.id.daily);
        days = rootView.findViewById(R.id.days);
        radio = rootView.findViewById(R.id.radio);
        // Both helpers read preferences through requireActivity, which works here because the
        // fragment is attached while its view is created.
        selectFrequency();
        radioButtonControl();
        loadAdmobInters();
        return rootView;
    }


    /**
     * Restores the saved interval, then listens for changes. Daily is checked first, and any other
     * saved interval after it, so with none saved daily stays checked.
     */
    private void radioButtonControl() {
        if (PrefUtils.getBooleanData(requireActivity(), "isDaily")) {
            daily.setChecked(PrefUtils.getBooleanData(requireActivity(), "isDaily"));

        }else {
            daily.setChecked(true);
        }
        if (PrefUtils.getBooleanData(requireActivity(), "isMonthly")) {
            monthly.setChecked(PrefUtils.getBooleanData(requireActivity(), "isMonthly"));
        }
        if (PrefUtils.getBooleanData(requireActivity(), "isTwoDays")) {
            twoDays.setChecked(PrefUtils.getBooleanData(requireActivity(), "isTwoDays"));

        }
        if (PrefUtils.getBooleanData(requireActivity(), "isFifteenDays")) {
            fifteenDays.setChecked(PrefUtils.getBooleanData(requireActivity(), "isFifteenDays"));

        }
        if (PrefUtils.getBooleanData(requireActivity(), "isFiveDays")) {
            fiveDays.setChecked(PrefUtils.getBooleanData(requireActivity(), "isFiveDays"));
        }
        // Each case passes the same day count twice to Utils.setIntervalTime and then marks its
        // own key true and the other four false.
        radio.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.daily:
                    Utils.setIntervalTime(1, 1, requireActivity());
                    addValueOfRadioBtnToPref("isDaily", "isTwoDays", "isFiveDays", "isFifteenDays", "isMonthly");
                    break;
                case R.id.twoDays:
                    twoDays.setChecked(true);
                    Utils.setIntervalTime(2, 2, requireActivity());
                    addValueOfRadioBtnToPref("isTwoDays", "isDaily", "isFiveDays", "isFifteenDays", "isMonthly");

                    break;
                case R.id.fifteenDays:
                    fifteenDays.setChecked(true);

                    Utils.setIntervalTime(15, 15, requireActivity());
                    addValueOfRadioBtnToPref("isFifteenDays", "isDaily", "isTwoDays", "isFiveDays", "isMonthly");

                    break;
                case R.id.fiveDays:
                    fiveDays.setChecked(true);
                    Utils.setIntervalTime(5, 5, requireActivity());
                    addValueOfRadioBtnToPref("isFiveDays", "isDaily", "isTwoDays", "isFifteenDays", "isMonthly");
                    break;

                case R.id.monthly:
                    monthly.setChecked(true);
                    Utils.setIntervalTime(30, 30, requireActivity());
                    addValueOfRadioBtnToPref("isMonthly", "isDaily", "isTwoDays", "isFiveDays", "isFifteenDays");
                    break;

                default:
                    break;
            }

        });
    }

    /**
     * Resets the interval to daily. Checking daily fires the radio listener only if daily was not
     * already checked, so the explicit save and schedule below also cover the case where it
     * already was.
     */
    private void dailyAlarmSet() {
        daily.setChecked(true);
        addValueOfRadioBtnToPref("isDaily", "isTwoDays", "isFiveDays", "isFifteenDays", "isMonthly");

        Utils.setIntervalTime(1, 1, requireActivity());
    }

    /**
     * The first key is stored true and the other four false, so the caller must pass the selected
     * interval first; this keeps exactly one interval flag set.
     */
    private void addValueOfRadioBtnToPref(String key, String key2, String key3, String key4, String key5) {
        PrefUtils.saveData(requireActivity(), key, true);
        PrefUtils.saveData(requireActivity(), key2, false);
        PrefUtils.saveData(requireActivity(), key3, false);
        PrefUtils.saveData(requireActivity(), key4, false);
        PrefUtils.saveData(requireActivity(), key5, false);
    }

    /**
     * Restores the switch from isFreq and writes the same value back, showing or hiding the
     * interval choices to match.
     */
    private void selectFrequency() {
        boolean isFreqActive = PrefUtils.getBooleanData(requireActivity(), "isFreq");
        addFrequency.setChecked(isFreqActive);

        if (addFrequency.isChecked()) {
            PrefUtils.saveData(requireActivity(), "isFreq", true);


            days.setVisibility(View.VISIBLE);
        } else {
            PrefUtils.saveData(requireActivity(), "isFreq", false);
            days.setVisibility(View.GONE);

        }

        addFrequency.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning it on without overlay permission asks for it and keeps the switch off
            if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(requireContext()))
            {
                // The package: URI opens the overlay permission page for this app rather than the
                // list of all apps.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + requireContext().getPackageName()));
                startActivityForResult(intent, 0);
                // Unchecking runs this listener again with isChecked false, which stores isFreq
                // false and cancels the alarms.
                addFrequency.setChecked(false);
                Toast.makeText(requireContext(), "Please allow permission for this feature", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isChecked) {
                // Turning the switch on always resets the interval to daily, whatever was chosen
                // before.
                dailyAlarmSet();
                PrefUtils.saveData(requireActivity(), "isFreq", true);

                days.setVisibility(View.VISIBLE);
            } else {
                PrefUtils.saveData(requireActivity(), "isFreq", false);

                days.setVisibility(View.GONE);
                // The interval flags stay stored after this, but BootCompeteReciver checks isFreq
                // first, so nothing is rescheduled while the switch is off.
                Utils.cancelAllAlarms(requireContext());
            }

        });
    }

    /**
     * Posts a high-importance notification whose tap opens intent through a fresh task stack. On
     * Android O and later the channel named by the builder must exist, so it is created before
     * posting.
     */
    public void showNotification(Context context, String title, String body, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id means each call replaces the notification posted by the previous call instead
        // of adding another.
        int notificationId = 1;
        String channelId = "channel-01";
        String channelName = "Channel Name";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(title)
                        .setContentText(body);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // With request code 0 and no update flag, a later call with an equal intent gets back the
        // existing PendingIntent.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_IMMUTABLE
                );
        mBuilder.setContentIntent(resultPendingIntent);

        notificationManager.notify(notificationId, mBuilder.build());
    }


}
