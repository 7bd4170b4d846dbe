/*
 * Shared base for the app's activities that wraps ad calls around navigation and fragment changes.
 * onCreate asks LiveAds for this package's ad setup before subclasses build their screens. Each
 * call into the Ads library is wrapped so that a thrown exception falls back to plain behaviour:
 * starting the intent, committing the fragment, or only logging. A separate AppBrain path keeps an
 * interstitial in the interstitialBuilder field, and showAd passes myIntent and isFinish to that
 * ad's done callback.
 */
package com.app.update.software.check.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.update.software.check.app.R;
import com.appbrain.AdId;
import com.appbrain.AppBrainBanner;
import com.appbrain.InterstitialBuilder;
import com.example.allnetworkads.Ads;
import com.example.allnetworkads.admob.ENUMS;
import com.example.allnetworkads.adslib.LiveAds;

public abstract class BaseActivity extends AppCompatActivity {
    private InterstitialBuilder interstitialBuilder = null;
    public String key = "";
    /**
     * Set by showAd and read later by the done callback built in loadAds, so a second showAd
     * before the ad closes replaces the pending target.
     */
    Intent myIntent;
    boolean isFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            LiveAds.getLiveAds(this, getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        initPangle();

    }


    protected void adOnBack() {
        try {
            Ads.adOnBack(this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void loadAdmobInters() {

        try {
            Ads.loadInter(this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void loadAds() {
        interstitialBuilder = InterstitialBuilder.create();
        // The lambda reads the interstitialBuilder field when it runs, so it preloads whichever
        // builder loadAds created last, not necessarily the one that fired.
        interstitialBuilder.setAdId(AdId.DEFAULT).setOnDoneCallback(() -> {
            interstitialBuilder.preload(this);
            startActivity(myIntent);
            if (isFinish) finish();

        });
        interstitialBuilder.preload(this);
    }

    /**
     * Until loadAds has run once, the field is null and this navigates at once; either way, it
     * then builds and preloads a fresh interstitial for the next call.
     */
    void showAd(Intent myIntent, Boolean isFinish) {
        this.isFinish = isFinish;
        this.myIntent = myIntent;
        if (interstitialBuilder != null) {
            interstitialBuilder.show(this);
        } else {
            startActivity(myIntent);
            if (this.isFinish) finish();
        }
        loadAds();
    }


    public void addBanner(ViewGroup container) {
        container.addView(new AppBrainBanner(this));
    }


    /**
     * If Ads.showInter throws, navigation still happens here, and the activity finishes when
     * asked.
     */
    public void redirectActivityWithAds(Intent myIntent, boolean finish) {
        try {
            Ads.showInter(this, this, myIntent, finish);
        } catch (Exception e) {
            startActivity(myIntent);
            e.printStackTrace();
            if (finish) {
                finish();
            }
        }
    }


    public void refreshAd() {
        try {
            Ads.loadNative(this, this, null, getString(R.string.app_name), getPackageName(), ENUMS.SMALL_ADS, ENUMS.WHITE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The current layout must contain R.id.content_frame; a null fragment is ignored.
     */
    protected void callingFragment(Fragment myFragment) {
        if (myFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame, myFragment);
            ft.commit();
        }
    }

    /**
     * The transaction is handed uncommitted to the Ads library; only when that call throws is it
     * committed here, so the fragment still appears.
     */
    protected void callingFragmentWithAds(Fragment f) {
        if (f != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            ft.replace(R.id.content_frame, f);
            try {
                Ads.showFragmentInterWithCommit(this, this, ft);
            } catch (Exception e) {
                e.printStackTrace();
                ft.commit();

            }

        }
    }
    private void initPangle() {
    }
}
