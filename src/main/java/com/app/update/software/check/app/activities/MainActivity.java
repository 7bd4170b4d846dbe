/*
 * Builds the main screen: it asks for missing runtime permissions, shows the home fragment, and
 * wires the three tab buttons so each tap loads its fragment and repaints the tabs. The flag set
 * just before selectButton is what decides which other two buttons get reset. If the purchase flag
 * stored in "MyPref" is true, onCreate also writes "hideAds" as true so that other screens can
 * read it. Pressing back opens an exit dialog instead of leaving at once.
 */
package com.app.update.software.check.app.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.update.software.check.app.R;
import com.app.update.software.check.app.fragments.AppUsageFragment;
import com.app.update.software.check.app.fragments.HomeFragment;
import com.app.update.software.check.app.fragments.SettingsFragment;
import com.app.update.software.check.app.utils.AESUtils;
import com.app.update.software.check.app.utils.PermissionsUtils;
import com.app.update.software.check.app.utils.PrefUtils;
import com.app.update.software.check.app.utils.Security;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;

/**
 * Hosts the three tab buttons, each swapping in its fragment. The isHome, isApp and isSetting
 * flags tell selectButton which tab was just chosen.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "Test";
    private MaterialButton home, appUsage, settings;
    private boolean isHome, isApp, isSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {

            //permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Runtime permissions exist only from API 23, so older devices skip this block.
                // Permissions are requested only when at least one is missing.
                PermissionsUtils util = PermissionsUtils.getInstance(this);
                if (util.isAllPermissionAvailable()) {
                    Log.d(TAG, "onCreate: ");
                } else {
                    util.setActivity(this);
                    util.requestPermissionsIfDenied();
                }
            }

            home = findViewById(R.id.home);
            appUsage = findViewById(R.id.appUsage);
            settings = findViewById(R.id.settings);

            // The flag must be set before selectButton, which reads it to choose which other
            // buttons to reset and then clears it.
            isHome = true;
            // Opens on the home tab. The flag set just above makes selectButton paint home as
            // selected and the other two as idle.
            callingFragment(new HomeFragment());
            selectButton(home);

            home.setOnClickListener(view -> {
                isHome = true;
                // Only the home tab goes through callingFragmentWithAds. The other two tabs use
                // the plain callingFragment.
                callingFragmentWithAds(new HomeFragment());
                selectButton(home);
            });

            appUsage.setOnClickListener(view -> {
                isApp = true;
                callingFragment(new AppUsageFragment());
                selectButton(appUsage);
            });
            settings.setOnClickListener(view -> {
                isSetting = true;
                callingFragment(new SettingsFragment());
                selectButton(settings);
            });


            //ads key
            key = AESUtils.decrypt(PrefUtils.getStringData(this, "lickey"));

            //purchase
            if (getPurchaseValueFromPref()) {
                // The stored purchase flag is copied into "hideAds" so that other screens can read
                // it through PrefUtils. hideAds() writes the same value again.
                PrefUtils.saveData(this, "hideAds", true);
                Log.d(TAG, "onCreate: item purchased");
                hideAds();
            }

        } catch (Exception e) {
            // Any exception during setup is only printed. The activity stays on screen with
            // whatever was set up before the failure, for example with no click listeners if a
            // view lookup returned null.
            e.printStackTrace();
        }
    }

    /**
     * Both preference helpers open the same "MyPref" file through the application context. Mode 0
     * is MODE_PRIVATE.
     */
    private SharedPreferences getPreferenceObject() {
        return getApplicationContext().getSharedPreferences("MyPref", 0);
    }

    private SharedPreferences.Editor getPreferenceEditObject() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0);
        return pref.edit();
    }

    /**
     * The purchase flag is stored under the package name as its key. It reads false when it has
     * never been written.
     */
    private boolean getPurchaseValueFromPref() {
        return getPreferenceObject().getBoolean("com.app.update.software.check.app", false);
    }

    private void savePurchaseValueToPref(boolean value) {
        getPreferenceEditObject().putBoolean("com.app.update.software.check.app", value).commit();
    }

    @Override
    public void onBackPressed() {

        // The dialog cannot be cancelled by tapping outside it. "Exit" calls finishAffinity, which
        // closes every activity in this task. "Rate us" sends an ACTION_VIEW intent to the store
        // page built from this app's package name.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit?").setCancelable(false)
                .setNegativeButton("Rate us", (dialog, id) ->
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))))
                .setPositiveButton("Exit", (dialog, id) -> finishAffinity())
                .setNeutralButton("More Apps", (dialog, id) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            return Security.verifyPurchase(key, signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }


    public void noAds(View view) {
    }


    private void hideAds() {
        PrefUtils.saveData(this, "hideAds", true);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    /**
     * Exactly one branch runs, chosen in the order isHome, isApp, isSetting. The passed button
     * gets a white background with the selected text color. The other two get colorPrimaryDark
     * with white text. Each branch clears its own flag, so every call needs a fresh flag. For
     * example, a tap on appUsage sets isApp, the second branch runs, and home and settings are
     * dimmed. If no flag is set, nothing is repainted.
     */
    public void selectButton(final MaterialButton button) {

        if (isHome) {

            button.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            button.setTextColor(getResources().getColor(R.color.colorSelected));

            appUsage.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);

            appUsage.setTextColor(Color.WHITE);
            settings.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);

            settings.setTextColor(Color.WHITE);
            isHome = false;

        } else if (isApp) {
            button.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            button.setTextColor(getResources().getColor(R.color.colorSelected));
            home.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);

            home.setTextColor(Color.WHITE);
            settings.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);

            settings.setTextColor(Color.WHITE);
            isApp = false;

        } else if (isSetting) {

            button.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            button.setTextColor(getResources().getColor(R.color.colorSelected));
            home.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);

            home.setTextColor(Color.WHITE);
            appUsage.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);

            appUsage.setTextColor(Color.WHITE);
            isSetting = false;
        }

    }


}
