/*
 * Base fragment that wraps the ad library's interstitial, native and navigation calls. Each helper
 * catches any exception, so an ad failure is logged instead of crashing the screen. All of them
 * call requireContext/requireActivity, so they must run only while the fragment is attached; when
 * it is not, those calls throw and the exception is swallowed the same way.
 */
package com.app.update.software.check.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.update.software.check.app.R;
import com.example.allnetworkads.Ads;
import com.example.allnetworkads.admob.ENUMS;

public class BaseFramgent extends Fragment {
    public String key = "";

    public void loadAdmobInters() {
        try {
            Ads.loadInter(requireContext(), requireActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void refreshAd(View nativeAdView) {
        try {
            // Loads a small white native ad into the given view, labelled with the app name and
            // package.
            Ads.loadNative(requireContext(), requireActivity(), nativeAdView, getString(R.string.app_name), requireContext().getPackageName(), ENUMS.SMALL_ADS, ENUMS.WHITE, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openActivityWithArgs(int resId, View nativeAdView, Bundle bundle, boolean destroyActivity) {

        try {
            Ads.showFragmentInterWithNavController(requireContext(), requireActivity(), resId, nativeAdView, bundle, destroyActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If showing the interstitial throws, it falls back to starting the intent directly, and
     * finishes the host activity when destroyActivity is set. This way navigation still happens
     * without the ad.
     */
    public void redirectActivityWithAds(Intent intent, boolean destroyActivity) {
        try {
            Ads.showInter(requireContext(), requireActivity(), intent, destroyActivity);
        } catch (Exception e) {
            startActivity(intent);
            e.printStackTrace();
            if (destroyActivity)
                requireActivity().finish();
        }
    }


}
