package bot.box.appusage.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import bot.box.appusage.handler.Monitor;

/**
 * Stand-in for the app-usage library, which no registry here serves: icons and readable times.
 */
public class UsageUtils {

    /**
     * The installed app's icon, or the given drawable resource when the package isn't installed.
     */
    public static Drawable parsePackageIcon(String packageName, int fallbackIcon) {
        Context context = Monitor.getContext();
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return ContextCompat.getDrawable(context, fallbackIcon);
        }
    }

    public static String humanReadableMillis(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return hours + " h " + minutes + " m";
        }
        if (minutes > 0) {
            return minutes + " m " + seconds % 60 + " s";
        }
        return seconds + " s";
    }
}
