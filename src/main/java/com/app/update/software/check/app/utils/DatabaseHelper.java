/*
 * Keeps lists of installed apps in a SQLite database with two tables of the same shape: Apps for
 * scanned apps and Update_Apps for apps with updates. Each method opens the writable database,
 * runs one statement or query and then closes what it opened. The read methods turn each row into
 * an Apps object with name, package, version and system flag; the _id and icon columns are written
 * but never read back. A schema version change runs onUpgrade, which drops both tables and creates
 * them again, so all stored rows are lost.
 */
package com.app.update.software.check.app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.app.update.software.check.app.model.Apps;

import java.util.ArrayList;

import static com.app.update.software.check.app.utils.ConstantsApp.COLUMN_APP_NAME;
import static com.app.update.software.check.app.utils.ConstantsApp.COLUMN_ICON;
import static com.app.update.software.check.app.utils.ConstantsApp.COLUMN_ID;
import static com.app.update.software.check.app.utils.ConstantsApp.COLUMN_PACKAGE;
import static com.app.update.software.check.app.utils.ConstantsApp.COLUMN_SYSTEM_APP;
import static com.app.update.software.check.app.utils.ConstantsApp.COLUMN_VERSION;
import static com.app.update.software.check.app.utils.ConstantsApp.DATABASE_NAME;
import static com.app.update.software.check.app.utils.ConstantsApp.TABLE_NAME;
import static com.app.update.software.check.app.utils.ConstantsApp.UPDATE_TABLE_NAME;

public class DatabaseHelper extends SQLiteOpenHelper {


    public DatabaseHelper(Context context) {
        // Schema version 2 and the default cursor factory (null); raising the number makes
        // onUpgrade run on the next open.
        super(context, DATABASE_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        StringBuilder create = new StringBuilder();
        // The literal table name here must equal TABLE_NAME, which the insert and the queries use.
        create.append("CREATE TABLE Apps");
        create.append("(");
        create.append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        create.append(COLUMN_APP_NAME).append(" TEXT,");
        create.append(COLUMN_PACKAGE).append(" TEXT,");
        create.append(COLUMN_VERSION).append(" TEXT,");
        create.append(COLUMN_SYSTEM_APP).append(" TEXT,");
        // The icon is kept in a TEXT column although an int resource id is put into it.
        create.append(COLUMN_ICON).append(" TEXT");
        create.append(")");
        db.execSQL(create.toString());
        // Same columns as Apps, so addUpdatedApps and getAllUpdatedApps can share the mapping used
        // for the Apps table.
        db.execSQL("CREATE TABLE " + UPDATE_TABLE_NAME + "(" + COLUMN_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_APP_NAME
                + " TEXT," + COLUMN_PACKAGE + " TEXT," + COLUMN_VERSION
                + " TEXT," + COLUMN_SYSTEM_APP + " TEXT,"
                + COLUMN_ICON + " TEXT" + ")");
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // No migration is done: both tables are dropped and onCreate rebuilds them empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Apps");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+UPDATE_TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * Inserts one row into Apps. The int icon resource id goes into a TEXT column, so SQLite
     * stores it as text. No column is unique, so calling this twice for the same app stores two
     * rows.
     */
    public void addApps(String appname, String packagename, int icon, String version,
                        String systemapp) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_NAME, appname);
        values.put(COLUMN_PACKAGE, packagename);
        values.put(COLUMN_ICON, icon);
        values.put(COLUMN_VERSION, version);
        values.put(COLUMN_SYSTEM_APP, systemapp);
        long rowId = db.insert(TABLE_NAME, null, values);
        db.close();
        // insert returns -1 on failure; the failure is only logged, and the caller gets no signal.
        if (rowId == -1) {
            Log.d(ConstantsApp.TAG,"not inserted in command");
        } else {
            Log.d(ConstantsApp.TAG,"inserted in command");
        }

    }


    // Checks whether an app with the given name is stored
    public boolean isAppStored(String appName) {
        // The name is bound to the ? placeholder, not concatenated, so quotes in a name cannot
        // break the SQL. The match is exact and case-sensitive under SQLite's default comparison.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select * from  "+TABLE_NAME+" where app_name = ?", new String[]{appName});
        boolean isStored = false;
        // The result of moveToFirst is ignored; getCount alone decides, so one or more matching
        // rows give true.
        c.moveToFirst();
        if (c.getCount() > 0) {
            isStored = true;
        }
        c.close();
        db.close();
        return isStored;
    }


    /**
     * Returns every Apps row in the order the query yields them; an empty table gives an empty
     * list. The icon and _id are not read, so the objects carry only name, package, version and
     * the "true"/"false" system flag.
     */
    public ArrayList<Apps> getAllApps() {
        ArrayList<Apps> appsArrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String query = "select * from Apps ;";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        while (cursor.moveToNext()) {

            Apps apps = new Apps();
            String appname = cursor
                    .getString(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_NAME));
            String packagename = cursor
                    .getString(cursor
                            .getColumnIndexOrThrow(COLUMN_PACKAGE));
            String version = cursor
                    .getString(cursor
                            .getColumnIndexOrThrow(COLUMN_VERSION));
            String systemapp = cursor
                    .getString(cursor
                            .getColumnIndexOrThrow(COLUMN_SYSTEM_APP));

            apps.setName(appname);
            apps.setPackageName(packagename);
            apps.setIsSystemApp(systemapp);
            apps.setCurrentVersion(version);

            appsArrayList.add(apps);
        }
        cursor.close();
        sqLiteDatabase.close();

        return appsArrayList;
    }

    /**
     * Removes all rows but keeps the table. AUTOINCREMENT ids keep counting from the last value
     * used, so they do not restart at 1.
     */
    public void deleteData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM Apps");
        db.close();
    }

    public void deleteUpdatedAppsData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+ UPDATE_TABLE_NAME);
        db.close();
    }

    /**
     * Same as addApps but writes to Update_Apps; a failed insert is likewise only logged.
     */
    public void addUpdatedApps(String appname, String packagename, int icon, String version,
                        String systemapp) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_NAME, appname);
        values.put(COLUMN_PACKAGE, packagename);
        values.put(COLUMN_ICON, icon);
        values.put(COLUMN_VERSION, version);
        values.put(COLUMN_SYSTEM_APP, systemapp);
        long rowId = db.insert(UPDATE_TABLE_NAME, null, values);
        db.close();
        if (rowId == -1) {
            Log.d(ConstantsApp.TAG,"not inserted in command");
        } else {
            Log.d(ConstantsApp.TAG,"inserted in command");
        }

    }


    /**
     * Same row-to-Apps mapping as getAllApps, read from Update_Apps.
     */
    public ArrayList<Apps> getAllUpdatedApps() {
        ArrayList<Apps> appsArrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String query = "select * from "+UPDATE_TABLE_NAME+" ;";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        while (cursor.moveToNext()) {

            Apps apps = new Apps();
            String appname = cursor
                    .getString(cursor
                            .getColumnIndexOrThrow(COLUMN_APP_NAME));
            String packagename = cursor
                    .getString(cursor
                            .getColumnIndexOrThrow(COLUMN_PACKAGE));
            String version = cursor
                    .getString(cursor
                            .getColumnIndexOrThrow(COLUMN_VERSION));
            String systemapp = cursor
                    .getString(cursor
                            .getColumnIndexOrThrow(COLUMN_SYSTEM_APP));

            apps.setName(appname);
            apps.setPackageName(packagename);
            apps.setIsSystemApp(systemapp);
            apps.setCurrentVersion(version);

            appsArrayList.add(apps);
        }
        cursor.close();

        return appsArrayList;
    }
}
