package bot.box.appusage.handler;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bot.box.appusage.contract.UsageContracts;
import bot.box.appusage.model.AppData;
import bot.box.appusage.utils.Duration;

/**
 * Stand-in for the app-usage library, which no registry here serves. Usage access comes from
 * AppOpsManager, and each app's time in the foreground from UsageStatsManager's events of the
 * period asked for. The app hands over its context when it starts (init).
 */
public class Monitor {
    private static Context context;
    private UsageContracts.View view;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean hasUsagePermission() {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                context.getApplicationInfo().uid, context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static Monitor scan() {
        return new Monitor();
    }

    public Monitor getAppLists(UsageContracts.View view) {
        this.view = view;
        return this;
    }

    /**
     * The result reaches the view on the main thread, after this call has returned.
     */
    public void fetchFor(int duration) {
        long[] range = Duration.getRange(duration);
        new Handler(Looper.getMainLooper()).post(() ->
                view.getUsageData(usageBetween(range[0], range[1]), range[0], duration));
    }

    /**
     * Adds up, per package, the time from each move to the foreground to the next move to the
     * background; an app still in front at the end counts until then. Apps with no time are left
     * out, and the rest come most used first.
     */
    private static List<AppData> usageBetween(long begin, long end) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = usageStatsManager.queryEvents(begin, end);
        Map<String, Long> inFront = new HashMap<>();
        Map<String, Long> totals = new HashMap<>();
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            String packageName = event.getPackageName();
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                inFront.put(packageName, event.getTimeStamp());
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND && inFront.containsKey(packageName)) {
                totals.merge(packageName, event.getTimeStamp() - inFront.remove(packageName), Long::sum);
            }
        }
        for (Map.Entry<String, Long> open : inFront.entrySet()) {
            totals.merge(open.getKey(), end - open.getValue(), Long::sum);
        }
        PackageManager packageManager = context.getPackageManager();
        List<AppData> result = new ArrayList<>();
        for (Map.Entry<String, Long> total : totals.entrySet()) {
            if (total.getValue() > 0) {
                String name = total.getKey();
                try {
                    name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(name, 0)).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    // Uninstalled since: shown under its package name.
                }
                result.add(new AppData(name, total.getKey(), total.getValue()));
            }
        }
        result.sort((a, b) -> Long.compare(b.mUsageTime, a.mUsageTime));
        return result;
    }
}
