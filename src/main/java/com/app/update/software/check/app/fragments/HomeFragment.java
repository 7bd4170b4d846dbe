/*
 * Home dashboard with entry tiles for scanning, downloaded apps, system apps and an APK installer,
 * plus a pending-updates tile. Counts and scan results are read from preferences and from a cached
 * app list stored under "UpdatesAlLApps". The same refresh runs in onCreateView and again in
 * onResume, so values written by other screens appear when the user returns. Scanning needs a
 * network connection and goes through an interstitial ad; the pending-updates tile opens its list
 * the same way.
 */
package com.app.update.software.check.app.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.update.software.check.app.R;
import com.app.update.software.check.app.activities.DownloadAppActivity;
import com.app.update.software.check.app.activities.ScanningActivity;
import com.app.update.software.check.app.activities.SystemAppActivity;
import com.app.update.software.check.app.activities.UpdateAppListActivity;
import com.app.update.software.check.app.model.Apps;
import com.app.update.software.check.app.utils.InternetConnection;
import com.app.update.software.check.app.utils.PermissionsUtils;
import com.app.update.software.check.app.utils.PrefUtils;
import com.app.update.software.check.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeFragment extends BaseFramgent {

    /**
     * Shown only when the cached update list is non-empty; it is set in checkAllPendingUpdates.
     */
    RelativeLayout pendingupdate;
    private View view;
    private TextView startScan, pendingcount, startcount, downloadcount, systemcount;
    private ImageView start_icon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_home, container, false);

            RelativeLayout systemApps = view.findViewById(R.id.systemApps);
            RelativeLayout startScanning = view.findViewById(R.id.startScanning);
            RelativeLayout downloadApps = view.findViewById(R.id.downloadApps);
            RelativeLayout apkInstaller = view.findViewById(R.id.apkInstaller);
            pendingupdate = view.findViewById(R.id.pendingupdate);
            pendingcount = view.findViewById(R.id.pendingcount);
            systemcount = view.findViewById(R.id.systemcount);
            downloadcount = view.findViewById(R.id.downloadcount);
            startcount = view.findViewById(R.id.startcount);
            startScan = view.findViewById(R.id.startScan);
            start_icon = view.findViewById(R.id.start_icon);

            View apkView = view.findViewById(R.id.apkView);
            // On Android 11 (API 30) and above, the APK installer tile and its divider view are
            // hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                apkInstaller.setVisibility(View.GONE);
                apkView.setVisibility(View.GONE);
            }

            // Counts are read as ints from preferences, so a count never stored yet shows whatever
            // default PrefUtils returns.
            downloadcount.setText(PrefUtils.getIntData(getActivity(), "downloadapp") + " downloaded apps");
            systemcount.setText(PrefUtils.getIntData(getActivity(), "systemapp") + " system apps");

            startScanning.setOnClickListener(view -> scanApp());
            downloadApps.setOnClickListener(view -> downloadedApps());
            systemApps.setOnClickListener(view -> systemApps());


            apkInstaller.setOnClickListener(view -> {
                // From Marshmallow on, the installer runs only after PermissionsUtils reports
                // every permission granted. Otherwise it requests them, and the user must tap
                // again once they are granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionsUtils permissionsUtils = PermissionsUtils.getInstance(requireActivity());
                    if (permissionsUtils.isAllPermissionAvailable()) {
                        Log.d("TAG", "onCreate: ");
                        apkInstallerF();
                    } else {
                        permissionsUtils.setActivity(requireActivity());
                        permissionsUtils.requestPermissionsIfDenied();
                    }
                } else {
                    apkInstallerF();
                }
            });

            // The "scann" preference holds the number of updates found by the last scan. Empty or
            // missing means no scan result, which shows the unhighlighted icon and colours.
            String s = PrefUtils.getStringData(Objects.requireNonNull(getActivity()), "scann");
            if (TextUtils.isEmpty(s)) {
                startcount.setText("No Update Found");
                Picasso.get().load(R.drawable.start_scan).into(start_icon);
                startScan.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                startcount.setTextColor(getResources().getColor(R.color.colorAppUsage));
            } else {
                startcount.setText(s + " update found");
                Picasso.get().load(R.drawable.select_start_scan).into(start_icon);
                startcount.setTextColor(getResources().getColor(R.color.colorSelected));
                startScan.setTextColor(getResources().getColor(R.color.colorSelected));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadAdmobInters();
        refreshAd(view);

        return view;
    }

    private void apkInstallerF() {
    }


    private void scanApp() {

        // With no connection, only a toast is shown and the scanning screen does not open.
        if (InternetConnection.checkConnection(Objects.requireNonNull(getActivity()))) {
            redirectActivityWithAds(new Intent(requireContext(), ScanningActivity.class), false);

        } else {
            Toast.makeText(getActivity(), "No Internet Connction", Toast.LENGTH_SHORT).show();
        }

    }

    private void downloadedApps() {
        startActivity(new Intent(requireContext(), DownloadAppActivity.class));
    }

    private void systemApps() {
        startActivity(new Intent(requireContext(), SystemAppActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Repeats the refresh from onCreateView, so the scan result and counts match what
            // other activities wrote while this fragment was hidden.
            String s = PrefUtils.getStringData(Objects.requireNonNull(getActivity()), "scann");
            if (TextUtils.isEmpty(s)) {
                startcount.setText("No Update Found");
                Picasso.get().load(R.drawable.start_scan).into(start_icon);
                startScan.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                startcount.setTextColor(getResources().getColor(R.color.colorAppUsage));
            } else {
                startcount.setText(s + " update found");
                Picasso.get().load(R.drawable.select_start_scan).into(start_icon);
                startcount.setTextColor(getResources().getColor(R.color.colorSelected));
                startScan.setTextColor(getResources().getColor(R.color.colorSelected));
            }

            downloadcount.setText(PrefUtils.getIntData(getActivity(), "downloadapp") + " downloaded apps");
            systemcount.setText(PrefUtils.getIntData(getActivity(), "systemapp") + " system apps");
            checkAllPendingUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the cached update list into a new ArrayList. A non-empty list shows the count, e.g. 3
     * entries give "3 pending updates", and makes the tile open UpdateAppListActivity. An empty
     * list hides the tile. Any exception, including one raised while reading the cache, leaves the
     * tile as it was.
     */
    private void checkAllPendingUpdates() {
        try {
            ArrayList<Apps> updateList = new ArrayList<>();
            List<Apps> updateAppList = Utils.getParcelableList(requireContext(), "UpdatesAlLApps");
            updateList.addAll(updateAppList);
            if (updateList.size() > 0) {
                pendingcount.setVisibility(View.VISIBLE);
                pendingcount.setText(updateList.size() + " pending updates");
                pendingupdate.setVisibility(View.VISIBLE);
                pendingupdate.setOnClickListener(v -> redirectActivityWithAds(new Intent(requireContext(), UpdateAppListActivity.class), false));
            } else {
                pendingupdate.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
