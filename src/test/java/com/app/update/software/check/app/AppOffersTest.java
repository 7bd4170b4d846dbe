/*
 * Robolectric tests of several smaller pieces: the banner that UpdateAppListActivity adds, the
 * notification that SettingsFragment posts, DatabaseHelper's lookup by name and the activity's
 * duplicate removal.
 */
package com.app.update.software.check.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.update.software.check.app.activities.UpdateAppListActivity;
import com.app.update.software.check.app.fragments.SettingsFragment;
import com.app.update.software.check.app.model.Apps;
import com.app.update.software.check.app.utils.DatabaseHelper;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

public class AppOffersTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void addBannerTakesItsBannerSizeAndHearsNoAdWasFound() {
        UpdateAppListActivity activity = Robolectric.buildActivity(UpdateAppListActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // addBanner puts the banner in as the container's first child.
        activity.addBanner(container);
        List<Boolean> adFound = new ArrayList<>();
        AppBrainBanner banner = (AppBrainBanner) container.getChildAt(0);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void onAdRequestDone(boolean found) {
                adFound.add(found);
            }
        });

        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Attaching the container to the window starts the measure and the ad request, which only
        // finish once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(List.of(false), adFound);
        // Dp sizes are turned into pixels with the screen density and rounded; for example, at
        // density 2 this is 640 by 100 pixels.
        assertEquals(Math.round(320 * density), banner.getMeasuredWidth());
        assertEquals(Math.round(50 * density), banner.getMeasuredHeight());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void showNotificationPostsOneOpeningTheIntent() {
        Intent open = new Intent(context, UpdateAppListActivity.class);
        new SettingsFragment().showNotification(context, "Title", "Body", open);
        new SettingsFragment().showNotification(context, "Again", "Body", open);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both posts use id 1, so the second replaces the first and only its title remains.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Again", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(UpdateAppListActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void isAppStoredFindsStoredNames() {
        DatabaseHelper db = new DatabaseHelper(context);
        // A name containing an apostrophe must be stored and found by exact name; a name that only
        // matches part of it is not found.
        db.addApps("Bob's Notes", "com.example.notes", 0, "1.0", "false");
        assertTrue(db.isAppStored("Bob's Notes"));
        assertFalse(db.isAppStored("Notes"));
    }

    @Test
    public void removeDuplicatesKeepsTheFirstOfEach() {
        Apps a = new Apps("A", "com.example.a");
        Apps b = new Apps("B", "com.example.b");
        UpdateAppListActivity activity = Robolectric.buildActivity(UpdateAppListActivity.class).setup().get();
        // Apps equality decides what counts as a duplicate. Here the same two objects repeat, and
        // the result keeps a then b in their first order.
        assertEquals(List.of(a, b), activity.removeDuplicates(new ArrayList<>(List.of(a, b, a, b))));
    }
}
