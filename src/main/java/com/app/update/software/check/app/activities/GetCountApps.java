/*
 * Runs Utils.saveCountForDownloadedAndSystemApps off the main thread through AsyncTask and returns
 * null, so callers get no result beyond what that method saves.
 */
package com.app.update.software.check.app.activities;

import android.content.Context;
import android.os.AsyncTask;

import com.app.update.software.check.app.utils.Utils;

public class GetCountApps extends AsyncTask<Void, String, String> {
    Context mContext;

    public GetCountApps(Context ctx) {
        mContext = ctx;

    }

    @Override
    protected String doInBackground(Void... params) {
        Utils.saveCountForDownloadedAndSystemApps(mContext);
        return null;
    }

}
