package com.app.update.software.check.app;

import android.app.Application;

import bot.box.appusage.handler.Monitor;

/**
 * Hands the application context to the usage library when the app starts.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Monitor.init(this);
    }
}
