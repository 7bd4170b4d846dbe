/*
 * Scans the installed apps with PackageManager on a background thread and builds a list of Apps
 * with label, package, icon, APK size and version. Each kept app is also written to the Apps table
 * through DatabaseHelper, and the list size is saved in preferences. isSystemApp picks the mode.
 * System mode keeps system or updated-system apps whose label matches a fixed name list. User mode
 * keeps apps without FLAG_SYSTEM. onPostExecute binds the list to the RecyclerView through
 * AppAdapter, sorts it by name and dismisses the dialog that onPreExecute put up.
 */
package com.app.update.software.check.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.update.software.check.app.R;
import com.app.update.software.check.app.adapters.AppAdapter;
import com.app.update.software.check.app.model.Apps;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadApplications extends AsyncTask<Void, Void, Void> {

    private final RecyclerView recyclerView;
    private final Context context;
    private final boolean isSystemApp;
    private ProgressDialog progressDialog;
    private static final String TAG = ConstantsApp.TAG;
    private final ArrayList<Apps> appsList;
    private final DatabaseHelper databaseHelper;

    public LoadApplications(Context context, RecyclerView recyclerView,
                            ProgressDialog pDialog, boolean isSystemApp) {

        this.context = context;
        this.recyclerView = recyclerView;
        // The dialog passed in is replaced in onPreExecute, so onPostExecute dismisses the one
        // created there.
        progressDialog = pDialog;
        this.isSystemApp = isSystemApp;
        appsList = new ArrayList<>();
        databaseHelper = new DatabaseHelper(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // get app info with package manager
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 asks for basic ApplicationInfo only; the version and APK path come from
        // getPackageInfo below.
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(0);
        for (ApplicationInfo applicationInfo : apps) {
            if (isSystemApp) {
                // FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP are both positive bits, so the masked
                // value is above 0 when either one is set.
                if ((applicationInfo.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM)) > 0) {

                    Log.d(TAG, "doInBackground: " + applicationInfo.packageName + "\n");

                    String appname = applicationInfo.loadLabel(packageManager).toString();
                    Log.d(TAG, "doInBackground: " + appname);

                    String packagename = applicationInfo.packageName;
                    String version;

                    try {

                        PackageInfo packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, 0);
                        version = packageInfo.versionName;
                        // The size in bytes of the base APK file.
                        long apkSize = new File(packageInfo.applicationInfo.sourceDir).length();
                        Drawable icon = packageManager.getApplicationIcon(applicationInfo);

                        // loadLabel gives the label in the device language, and the comparison
                        // ignores case only. A system app whose label differs from these English
                        // names, for example a translated "Settings", is not kept.
                        if (appname.equalsIgnoreCase("YouTube") ||
                                appname.equalsIgnoreCase("Google") || appname.equalsIgnoreCase("Camera") ||
                                appname.equalsIgnoreCase("Clock") || appname.equalsIgnoreCase("Messages") ||
                                appname.equalsIgnoreCase("Gmail") || appname.equalsIgnoreCase("Duo") ||
                                appname.equalsIgnoreCase("Google Play Music") || appname.equalsIgnoreCase("Google Play Store") ||
                                appname.equalsIgnoreCase("Phone") || appname.equalsIgnoreCase("Drive") ||
                                appname.equalsIgnoreCase("Maps") || appname.equalsIgnoreCase("Contacts") ||
                                appname.equalsIgnoreCase("Calculator") || appname.equalsIgnoreCase("Chrome") ||
                                appname.equalsIgnoreCase("Google Play services") || appname.equalsIgnoreCase("Photos") ||
                                appname.equalsIgnoreCase("Calendar") || appname.equalsIgnoreCase("Settings")
                                || appname.equalsIgnoreCase("Gboard") || appname.equalsIgnoreCase("File Manager") ||
                                appname.equalsIgnoreCase("Skype") || appname.equalsIgnoreCase("Email") ||
                                appname.equalsIgnoreCase("Excel") || appname.equalsIgnoreCase("OneDrive") ||
                                appname.equalsIgnoreCase("Gallery") || appname.equalsIgnoreCase("Word")
                                || appname.equalsIgnoreCase("PowerPoint") || appname.equalsIgnoreCase("Facebook")
                        ) {
                            // The list entry keeps the loaded Drawable for display. The database
                            // gets applicationInfo.icon, an int resource id that is 0 when the app
                            // declares no icon.
                            appsList.add(new Apps(appname, packagename, icon, apkSize, version, "true"));
                            int iconRes = applicationInfo.icon;
                            databaseHelper.addApps(appname, packagename, iconRes, version, "true");
                        } else {
                            // Whether anything is removed depends on how Apps decides equality,
                            // since the object here is newly built.
                            appsList.remove(new Apps(appname, packagename, icon, apkSize, version, "true"));
                        }

                        Log.d(TAG, "doInBackground: " + appsList.size());
                        // Saved after every system app that reaches this point, so the stored
                        // "systemapp" value is the list size after the last one processed.
                        PrefUtils.saveData(context, "systemapp", appsList.size());

                    } catch (Exception e) {
                        Log.e("ERROR", "we could not get the user's apps");
                    }

                }
            } else {
                // Updated system apps also carry FLAG_SYSTEM, so user mode skips them too and only
                // logs their label.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {

                    Log.d(TAG, "doInBackground: " + applicationInfo.loadLabel(packageManager).toString());

                } else {

                    String appname = applicationInfo.loadLabel(packageManager).toString();
                    String packagename = applicationInfo.packageName;
                    String version;

                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, 0);
                        version = packageInfo.versionName;
                        long apkSize = new File(packageInfo.applicationInfo.sourceDir).length();
                        Drawable icon = packageManager.getApplicationIcon(applicationInfo);

                        appsList.add(new Apps(appname, packagename, icon, apkSize, version, "false"));
                        int iconRes = applicationInfo.icon;

                        databaseHelper.addApps(appname, packagename, iconRes, version, "false");

                        Log.d(TAG, "doInBackground: " + appsList.size());
                        // User mode saves the count under "downloadapp"; system mode uses
                        // "systemapp", so the two counts are kept apart.
                        PrefUtils.saveData(context, "downloadapp", appsList.size());
                    } catch (Exception e) {
                        Log.e("ERROR", "we could not get the user's apps");
                    }
                }
            }

        }


        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        // The adapter receives appsList itself, so the sort below reorders the same list the
        // adapter holds.
        AppAdapter appAdapter = new AppAdapter(appsList, context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();

        try {
            // compareTo is case-sensitive, so "Zoom" sorts before "apple" because uppercase
            // letters come first. A null name throws, and the catch leaves the list unsorted.
            Collections.sort(appsList, (apps, apps2) -> apps.getName().compareTo(apps2.getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Unlike GetVersionCode, no extra show() follows, because ProgressDialog.show already
        // displays it.
        progressDialog = ProgressDialog.show(context, null, null, true);
        progressDialog.setContentView(R.layout.custom_progress_dialog_layout);
        progressDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);

    }

}
