package com.app.update.software.check.app.activities;

import android.content.Context;
import android.os.AsyncTask;

import com.app.update.software.check.app.utils.Utils;

/**
 * Counts downloaded and system apps off the main thread; returns no result.
 */
public class GetCountApps extends AsyncTask<Void, String, String> {
    Context mCTX;

    public GetCountApps(Context ctx) {
        mCTX = ctx;

    }

    @Override
    protected String doInBackground(Void... params) {
        Utils.saveCountForDownloadedAndSystemApps(mCTX);
        return null;
    }

}
