package com.example.allnetworkads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.example.allnetworkads.admob.ENUMS;

/**
 * Stand-in for the ad wrapper library, which can't be had here. It shows no ad and does the rest
 * of what each call asks, since the app's navigation waits on it.
 */
public class Ads {

    public static void loadInter(Context context, Activity activity) {
    }

    public static void showInter(Context context, Activity activity, Intent intent, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    public static void adOnBack(Context context, Activity activity) {
        activity.finish();
    }

    public static void loadNative(Context context, Activity activity, View nativeAdView, String appName,
                                  String packageName, ENUMS size, ENUMS color, boolean isFragment) {
    }

    public static void showFragmentInterWithCommit(Context context, Activity activity, FragmentTransaction transaction) {
        transaction.commit();
    }

    /**
     * The app has no navigation graph, so there is nowhere to navigate; only the finish is done.
     */
    public static void showFragmentInterWithNavController(Context context, Activity activity, int resId, View nativeAdView,
                                                          Bundle bundle, boolean destroyActivity) {
        if (destroyActivity) {
            activity.finish();
        }
    }
}
