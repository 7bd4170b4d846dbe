package bot.box.appusage.utils;

import android.icu.util.Calendar;

/**
 * Stand-in for the app-usage library, which no registry here serves: the periods usage is asked
 * for, by index: today, yesterday, this week, this month, this year.
 */
public class Duration {
    public static final int TODAY = 0;
    public static final int YESTERDAY = 1;
    public static final int WEEK = 2;
    public static final int MONTH = 3;
    public static final int YEAR = 4;

    private static final String[] NAMES = {"Today", "Yesterday", "This Week", "This Month", "This Year"};

    public static String getCurrentReadableDay(int duration) {
        return NAMES[duration];
    }

    /**
     * The period's start and end in epoch milliseconds; all but yesterday end now, as Android's
     * clock tells it.
     */
    public static long[] getRange(int duration) {
        Calendar start = Calendar.getInstance();
        long now = start.getTimeInMillis();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        switch (duration) {
            case YESTERDAY:
                long endOfYesterday = start.getTimeInMillis();
                start.add(Calendar.DAY_OF_MONTH, -1);
                return new long[]{start.getTimeInMillis(), endOfYesterday};
            case WEEK:
                start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
                break;
            case MONTH:
                start.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case YEAR:
                start.set(Calendar.DAY_OF_YEAR, 1);
                break;
            default:
                break;
        }
        return new long[]{start.getTimeInMillis(), now};
    }
}
