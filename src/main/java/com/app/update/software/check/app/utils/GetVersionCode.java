/*
 * Runs an update check for one installed package off the UI thread. onPreExecute shows a blocking
 * progress dialog. doInBackground fetches the store's last update date text through Utils when the
 * package is live there. onPostExecute dismisses the dialog and parses that text as "MMM dd,
 * yyyy". If the parsed time is later than the installed app's last update time, it reports
 * "update" to the listener; otherwise it reports "No Update Found". The listener must be set
 * before execute, because every path of onPostExecute calls it.
 */
package com.app.update.software.check.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.app.update.software.check.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetVersionCode extends AsyncTask<Void, String, String> {


    private final String packageName;
    private final String currentVersion;
    private ProgressDialog progressDialog;
    private ResponseListener listener;
    private static final String TAG = ConstantsApp.TAG;
    private Context context;
    /**
     * Stays empty when the package is not live on the store; parsing the empty string then throws,
     * and the catch reports "No Update Found".
     */
    String playstoreAppUpdateDate = "";


    public GetVersionCode(String packageName, String currentVersion, Context context) {

        this.packageName = packageName;
        this.currentVersion = currentVersion;
        // Replaced by the dialog created in onPreExecute.
        progressDialog = new ProgressDialog(context);
        this.context = context;
        Log.d(TAG, "GetVersionCode: "+packageName);
    }


    public void setOnResponseListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {

        if (Utils.isAppLiveOnPlayStore(packageName)) {
            playstoreAppUpdateDate = Utils.getJsoupResultForApps(packageName);
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // Locale.US makes the English month abbreviations parse whatever the device language is.
        // The parsed date falls at midnight in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat(
                "MMM dd, yyyy", Locale.US);

        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Date date = format.parse(playstoreAppUpdateDate);
            long storeUpdateMillis = date.getTime();

            // Both sides are compared as millisecond values; only a strictly later store date
            // counts as an update.
            if (storeUpdateMillis > Utils.getAppLastUpdateTime(context, packageName)) {
                listener.onResponseReceive("update");
            } else {
                Log.i("MyLog", "No Update found");
                listener.onResponseReceive("No Update Found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or lookup failure is reported to the listener the same way as "no update".
            listener.onResponseReceive("No Update Found");
        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // show already displays the dialog; the later show() call then finds it showing.
        // setCancelable(false) keeps it up until onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(context, null, null,
                true);
        progressDialog.setContentView(R.layout.custom_progress_dialog_layout);
        progressDialog.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

    }
}
