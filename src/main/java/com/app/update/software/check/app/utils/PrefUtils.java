/*
 * Static helpers over one private SharedPreferences file, "Softwareupdate", for storing and
 * reading string, int and boolean values by key. Saves use apply, so the change is in memory at
 * once and written to disk in the background. Reads return false, 0 or null when the key is
 * absent. Reading a key with the wrong type, such as getIntData on a string key, throws
 * ClassCastException.
 */
package com.app.update.software.check.app.utils;

import android.content.Context;

public class PrefUtils {

    /**
     * Constructor
     * Purpose:- To avoid creating instance of this util class.
     */
    private PrefUtils() {
        // Throwing here also blocks instances made through reflection, not just ordinary
        // construction.
        throw new UnsupportedOperationException(
                "Should not create instance of Util class. Please use as static..");
    }

    private static final String PREF_APP = "Softwareupdate";

    public static void saveData(Context context, String key, String str) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit()
                .putString(key, str).apply();
    }

    public static void saveData(Context context, String key, int _int) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit()
                .putInt(key, _int).apply();
    }


    public static void saveData(Context context, String key, boolean _boolean) {
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit()
                .putBoolean(key, _boolean).apply();
    }


    public static boolean getBooleanData(Context context, String key) {
        return context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    public static int getIntData(Context context, String key) {
        return context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE)
                .getInt(key, 0);
    }

    public static String getStringData(Context context, String key) {
        return context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE)
                .getString(key, null);
    }
}
