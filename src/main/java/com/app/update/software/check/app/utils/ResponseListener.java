/*
 * Callback through which GetVersionCode passes "update" or "No Update Found" on the UI thread.
 */
package com.app.update.software.check.app.utils;

public interface ResponseListener {

    void onResponseReceive(String response);

}
