/*
 * Shows per-app usage time for a period picked in a spinner, once the user has granted usage-stats
 * access. Two panels swap visibility: a permission prompt whose button opens the system
 * usage-access settings, and the list. On resume, Monitor checks the permission; if it is granted,
 * a fetch for the first period starts and init() builds the adapter and spinner. Each spinner
 * choice starts a new fetch. Results come back through getUsageData, which replaces the adapter's
 * rows. onCreateView, onResume and onPause each recompute which panel is visible.
 */
package com.app.update.software.check.app.fragments;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.box.appusage.contract.PackageContracts;
import bot.box.appusage.contract.UsageContracts;
import bot.box.appusage.handler.Monitor;
import bot.box.appusage.model.AppData;
import bot.box.appusage.utils.Duration;
import bot.box.appusage.utils.UsageUtils;

import com.app.update.software.check.app.R;
import com.app.update.software.check.app.adapters.UsageAppAdapter;

import java.util.List;
import java.util.Objects;

/**
 * Implements the usage-library view callbacks, so Monitor delivers its results to this fragment.
 */
public class AppUsageFragment extends BaseFramgent implements UsageContracts.View, PackageContracts.View, AdapterView.OnItemSelectedListener {

    private UsageAppAdapter usageAppAdapter;
    private View view;
    private RelativeLayout allowPermission, recyclerView_layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_app_usage, container, false);

        allowPermission = view.findViewById(R.id.allowPermission);
        CardView allowPermissions = view.findViewById(R.id.allowPermissions);
        recyclerView_layout = view.findViewById(R.id.recyclerView_layout);
        // The settings screen opens only while access is still missing. When access is already
        // granted, a tap does nothing.
        allowPermissions.setOnClickListener(v -> {
            if (!isAccessGranted()) {

                Intent intent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                } else {
                    intent = null;
                }
                startActivity(intent);


            }
        });
        // Below Lollipop, this block sets no visibility, and the panels keep whatever the layout
        // declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            if (isAccessGranted()) {
                allowPermission.setVisibility(View.GONE);
                recyclerView_layout.setVisibility(View.VISIBLE);
            } else {
                allowPermission.setVisibility(View.VISIBLE);
                recyclerView_layout.setVisibility(View.GONE);
            }
        loadAdmobInters();

        return view;
    }

    /**
     * Runs on every resume that has permission, so each time it makes a fresh adapter and resets
     * the spinner's adapter and listener. Rows from earlier fetches are not carried into the new
     * adapter.
     */
    private void init() {
        RecyclerView rv = view.findViewById(R.id.recycler);
        usageAppAdapter = new UsageAppAdapter(getActivity());
        Spinner spinner = view.findViewById(R.id.spinner);
        Context context = Objects.requireNonNull(getActivity());
        String[] array = getResources().getStringArray(R.array.duration);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, array);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(this);

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(usageAppAdapter);
    }


    /**
     * Asks AppOpsManager whether this app's own uid may read usage stats. Only MODE_ALLOWED counts
     * as granted, so MODE_DEFAULT or MODE_IGNORED returns false, as does a failed package lookup.
     */
    private boolean isAccessGranted() {
        try {
            PackageManager packageManager = Objects.requireNonNull(getActivity()).getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);

            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // These default visibilities are overwritten just below by the Monitor permission check,
        // which decides the final state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            allowPermission.setVisibility(View.VISIBLE);
            recyclerView_layout.setVisibility(View.GONE);
        } else {
            allowPermission.setVisibility(View.GONE);
            recyclerView_layout.setVisibility(View.VISIBLE);
        }

        if (Monitor.hasUsagePermission()) {

            // Period index 0 is fetched here. Later periods come from the spinner's
            // onItemSelected.
            Monitor.scan()
                    .getAppLists(this)
                    .fetchFor(0);
            allowPermission.setVisibility(View.GONE);
            recyclerView_layout.setVisibility(View.VISIBLE);
            init();
        } else {
            allowPermission.setVisibility(View.VISIBLE);
            recyclerView_layout.setVisibility(View.GONE);
        }


    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getUsageData(List<AppData> dataList, long begin, int duration) {
        // The begin time and duration are ignored. Only the list replaces the adapter's contents.
        usageAppAdapter.updateData(dataList);
    }

    @Override
    public void getUsageForPackage(String packageName, long usageTime, int duration) {
        System.out.println("Usage for " + packageName + " is : " + UsageUtils.humanReadableMillis(usageTime) + " for " + Duration.getCurrentReadableDay(duration));
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The spinner index goes straight to fetchFor, so the order of the duration string array
        // must match the period indexes the library expects.
        Monitor.scan()
                .getAppLists(this)
                .fetchFor(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPause() {
        super.onPause();

        // Re-syncs the panels from the app-op check, so the prompt matches the current grant when
        // the user leaves the fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            if (!isAccessGranted()) {
                allowPermission.setVisibility(View.VISIBLE);
                recyclerView_layout.setVisibility(View.GONE);
            } else {
                allowPermission.setVisibility(View.GONE);
                recyclerView_layout.setVisibility(View.VISIBLE);
            }
    }

}
