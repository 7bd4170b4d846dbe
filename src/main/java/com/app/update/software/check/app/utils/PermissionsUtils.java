/*
 * Works out which runtime permissions are still missing and asks the activity for them. Both the
 * yes/no check and the request go through deniedPermissions, so they agree. Only
 * POST_NOTIFICATIONS is checked, and only on API 33 or later, so on older devices nothing is ever
 * missing.
 */
package com.app.update.software.check.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks, and asks for, the runtime permissions that the manifest declares.
 */
public class PermissionsUtils {

    /**
     * The activity's permission-result callback gets this code back for the request made here.
     */
    private static final int REQUEST_CODE = 100;
    private Activity activity;

    private PermissionsUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new object, so nothing is shared between callers.
     */
    public static PermissionsUtils getInstance(Activity activity) {
        return new PermissionsUtils(activity);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isAllPermissionAvailable() {
        return deniedPermissions().isEmpty();
    }

    public void requestPermissionsIfDenied() {
        List<String> denied = deniedPermissions();
        if (!denied.isEmpty()) {
            // Only the denied permissions are asked for, and no request is made when none are.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * Posting notifications is a runtime permission from API 33 (TIRAMISU).
     */
    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            denied.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        return denied;
    }
}
