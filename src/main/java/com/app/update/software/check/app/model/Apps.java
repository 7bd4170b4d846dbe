/*
 * Holds one app's name, package, version, system-app marker, icon and APK size, and can travel
 * between components as a Parcelable. The parcel carries every field except the icon, written and
 * read in the same order, so an Apps rebuilt through CREATOR has a null icon. The shorter
 * constructors leave the other fields null or 0.
 */
package com.app.update.software.check.app.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class Apps implements Parcelable {
    /**
     * isSystemApp is a String, not a boolean; its values come from whoever sets it.
     */
    private String name, packageName, currentVersion, isSystemApp;
    private Drawable icon;
    private long apkSize;

    public void setIsSystemApp(String isSystemApp) {
        this.isSystemApp = isSystemApp;
    }

    public Apps() {
    }

    public Apps(String name, String packageName, String currentVersion) {
        this.name = name;
        this.packageName = packageName;
        this.currentVersion = currentVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Apps(String name, String packageName, Drawable icon, long apkSize, String currentVersion, String isSystemApp) {
        this.name = name;
        this.isSystemApp = isSystemApp;
        this.packageName = packageName;
        this.icon = icon;
        this.apkSize = apkSize;
        this.currentVersion = currentVersion;
    }

    public Apps(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    /**
     * Reads must match the order writeToParcel uses: name, packageName, currentVersion, apkSize,
     * isSystemApp.
     */
    protected Apps(Parcel in) {
        name = in.readString();
        packageName = in.readString();
        currentVersion = in.readString();
        apkSize = in.readLong();
        isSystemApp = in.readString();
    }

    public static final Creator<Apps> CREATOR = new Creator<Apps>() {
        @Override
        public Apps createFromParcel(Parcel in) {
            return new Apps(in);
        }

        @Override
        public Apps[] newArray(int size) {
            return new Apps[size];
        }
    };

    public String getCurrentVersion() {
        return currentVersion;
    }


    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getApkSize() {
        return apkSize;
    }

    /**
     * Returns the stored String as is, despite the boolean-style name.
     */
    public String isSystemApp() {
        return isSystemApp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeString(currentVersion);
        dest.writeLong(apkSize);
        dest.writeString(isSystemApp);
    }
}
