/*
 * Shows an animated full-screen splash and starts loading ads and app data in the background. Each
 * time the activity resumes, it schedules MainActivity to open through showAd one second later.
 * Pausing cancels that pending launch.
 */
package com.app.update.software.check.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.update.software.check.app.R;
import com.app.update.software.check.app.utils.Utils;

public class SplashScreenActivity extends BaseActivity {

    private static final String TAG = "Test";
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAdmobInters();
        loadAds();
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        TextView textview = findViewById(R.id.empty_view);
        ImageView imageView = findViewById(R.id.empty_icon2);
        ImageView img = findViewById(R.id.empty_icon);

        // load the animation
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.transition);

        Animation animation2 = AnimationUtils.loadAnimation(this,
                R.anim.transition2);

        // start the animation
        imageView.startAnimation(animation);
        textview.startAnimation(animation2);
        img.startAnimation(animation);

        // Fills the app data in the background while the splash is showing.
        Utils.getAllDataInBackground(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delay is posted on every resume and removed on pause, so only one launch is pending.
        handler.postDelayed(() -> {
            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            showAd(intent, true);
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the pending launch so that leaving the splash within the second does not open
        // MainActivity from the background. Coming back starts a new one-second wait.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Closes the whole task rather than just the splash.
        finishAffinity();
    }
}
