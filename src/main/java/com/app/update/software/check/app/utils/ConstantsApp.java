/*
 * Names shared by the database helper and the rest of the app: the database file, the two table
 * names, their column names, a preferences file name, a log tag, and product and purchase
 * identifiers.
 */
package com.app.update.software.check.app.utils;

public class ConstantsApp {

    static final String DATABASE_NAME = "SoftwareUpdate";

    static final String TABLE_NAME = "Apps";

    static final String COLUMN_ID = "_id";
    static final String COLUMN_APP_NAME = "app_name";
    static final String COLUMN_PACKAGE = "package_name";
    static final String COLUMN_VERSION = "app_version";
    static final String COLUMN_SYSTEM_APP = "system_app";
    static final String COLUMN_ICON = "app_icon";

    public static final String PREF_FILE = "MyPref";


    public static final String TAG = "Test";

    /**
     * Created with the same six columns as TABLE_NAME and holds the apps found to have updates.
     */
    static final String UPDATE_TABLE_NAME = "Update_Apps";


    public static final String PRODUCT_KEY = "com.app.update.software.check.app";

    /*
      CONSTANTS FOR PURCHASE KEY
    */
    public static final String PURCHASE_KEY = "com.app.update.software.check.app";

}
