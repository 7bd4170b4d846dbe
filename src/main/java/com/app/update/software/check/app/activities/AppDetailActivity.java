/*
 * Shows details for one app chosen from a list passed in the launching intent: its icon, name and
 * installed version, plus actions that open the app, open its Play Store page or start its
 * uninstall. onCreate reads the entry at the "position" extra from the "mylist" parcelable list,
 * then, when online, runs GetVersionCode and switches between the update and no-update cards based
 * on the string it reports. A package broadcast receiver is registered in onCreate and
 * unregistered in onDestroy. When it fires, it restarts MainActivity and closes this activity
 * along with those beneath it that share its affinity.
 */
package com.app.update.software.check.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import bot.box.appusage.utils.UsageUtils;

import com.app.update.software.check.app.R;
import com.app.update.software.check.app.model.Apps;
import com.app.update.software.check.app.utils.GetVersionCode;
import com.app.update.software.check.app.utils.InternetConnection;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.Objects;

public class AppDetailActivity extends BaseActivity {
    private static final String TAG = "Test";
    private TextView imptxt;
    /**
     * Copied from the selected list entry in onCreate and used by the launch, store and uninstall
     * actions.
     */
    private String packageName;
    private String name;
    private CardView update, noUpdate;
    private TextView updateVersion, updateVersion2;
    private UninstallReciver uninstallReciver;
    private IntentFilter intentFilter;
    /**
     * Registered only while this activity lives; it reacts to a package broadcast, such as the one
     * that follows an uninstall started from uninstallDialog, by rebuilding the main screen.
     */
    private class UninstallReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive: " + intent.getData().getEncodedSchemeSpecificPart());
                // A package changed: restart from the main screen
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        uninstallReciver = new UninstallReciver();
        intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_INSTALL);
        intentFilter = new IntentFilter(Intent.ACTION_UNINSTALL_PACKAGE);
        intentFilter = new IntentFilter(Intent.ACTION_INSTALL_PACKAGE);
        intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Each assignment above replaced the filter, so the one registered matches only
        // ACTION_PACKAGE_REMOVED; the "package" scheme is needed because these broadcasts carry
        // package: URIs, and a filter without a scheme would not match them.
        intentFilter.addDataScheme("package");
        registerReceiver(uninstallReciver, intentFilter);
        // Position defaults to 0 when the extra is absent; requireNonNull throws if the intent has
        // no extras, and an index outside the list throws from get.
        int pos = getIntent().getIntExtra("position", 0);
        Bundle bundle = this.getIntent().getExtras();
        ArrayList<Apps> list = Objects.requireNonNull(bundle).getParcelableArrayList("mylist");

        this.packageName = list.get(pos).getPackageName();
        this.name = list.get(pos).getName();
        String packageVersion = list.get(pos).getCurrentVersion();
        String isSystemApp = list.get(pos).isSystemApp();

        ImageView imageView = findViewById(R.id.icon);
        update = findViewById(R.id.update);
        updateVersion = findViewById(R.id.updateVersion);
        imptxt = findViewById(R.id.imptxt);
        noUpdate = findViewById(R.id.noUpdate);
        TextView version = findViewById(R.id.currentVersion);
        TextView appName = findViewById(R.id.appName);
        TextView appTitle = findViewById(R.id.appTitle);
        RelativeLayout uninstallApp_s = findViewById(R.id.uninstallApp_s);
        // isSystemApp is a string, so this compares text: only "true", in any letter case, hides
        // the uninstall row.
        if(isSystemApp.equalsIgnoreCase("true")){
            uninstallApp_s.setVisibility(View.GONE);
        }else uninstallApp_s.setVisibility(View.VISIBLE);
        updateVersion2 = findViewById(R.id.updateVersion2);
        Glide.with(this)
                .load(UsageUtils.parsePackageIcon(list.get(pos).getPackageName(), R.drawable.icon))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
        Log.d(TAG, "onCreate: " + packageName + ", " + packageVersion + ", " + name);
        appName.setText(name);
        version.setText(packageVersion);
        // Only the reply "no update found", in any letter case, counts as no update; every other
        // non-null reply, including an error text, shows the update card.
        if (InternetConnection.checkConnection(this)) {
            GetVersionCode code = new GetVersionCode(packageName, packageVersion, this);
            code.execute();
            code.setOnResponseListener(response -> {
                Log.d(TAG, "onResponseReceive: " + response);
                if (response.equalsIgnoreCase("no update found")) {
                    update.setVisibility(View.GONE);
                    imptxt.setVisibility(View.GONE);
                    noUpdate.setVisibility(View.VISIBLE);
                    // The no-update card shows the reply itself rather than a fixed string.
                    updateVersion2.setText(response);
                } else {
                    updateVersion.setText("Update Available");
                    update.setVisibility(View.VISIBLE);
                    imptxt.setVisibility(View.VISIBLE);
                    noUpdate.setVisibility(View.GONE);
                }
            });

        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            update.setVisibility(View.GONE);
            noUpdate.setVisibility(View.GONE);
        }
        appTitle.setText(name);
        refreshAd();
    }

    /**
     * An installed package with no launcher activity gets a null launch intent; startActivity then
     * throws, and the catch shows the same toast as for a missing package.
     */
    public void launchApps(View view) {
        try {
            if (isAppInstalled(packageName))
            {
                Intent launchAppIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(launchAppIntent);
            } else {
                Toast.makeText(this, "No Launcher found to open the app", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "No Launcher found to open the app", Toast.LENGTH_SHORT).show();
        }
    }

    public void openApp(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    public void uninstallApp(View view) {
        uninstallDialog();
    }

    /**
     * The dialog is not cancelable, so it closes only through a button; OK hands a package: URI
     * with ACTION_DELETE to the system uninstaller, and a completed removal triggers
     * UninstallReciver.
     */
    private void uninstallDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(name)
                .setMessage(getString(R.string.uninstallapp))
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.cancel();
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false here.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the Play Store page unless the update label reads "no update found" in any letter
     * case.
     */
    public void updateApp(View view) {
        if (updateVersion.getText().toString().equalsIgnoreCase("no update found")) {
            Log.d(TAG, "updateApp: no update");
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Closes directly with no ad step, unlike the adOnBack route used by DownloadAppActivity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Pairs with the registerReceiver call in onCreate; a receiver left registered after
     * destruction would leak this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uninstallReciver != null) {
            unregisterReceiver(uninstallReciver);
        }
    }
}
