package bot.box.appusage.model;

/**
 * Stand-in for the app-usage library, which no registry here serves: one app's time in the
 * foreground over a period.
 */
public class AppData {
    public final String mName;
    public final String mPackageName;
    public final long mUsageTime;

    public AppData(String name, String packageName, long usageTime) {
        mName = name;
        mPackageName = packageName;
        mUsageTime = usageTime;
    }
}
