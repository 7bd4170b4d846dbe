/*
 * Lists installed apps that are not system apps, taken from the app list stored through
 * DatabaseHelper, in a RecyclerView backed by AppAdapter, below an icon loaded with Picasso.
 * Pressing back goes through BaseActivity.adOnBack instead of closing the activity directly.
 */
package com.app.update.software.check.app.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.update.software.check.app.R;
import com.app.update.software.check.app.adapters.AppAdapter;
import com.app.update.software.check.app.model.Apps;
import com.app.update.software.check.app.utils.DatabaseHelper;
import com.app.update.software.check.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class DownloadAppActivity extends BaseActivity {


    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_app);
        recyclerView = findViewById(R.id.recyclerView);
        ImageView imageIcon = findViewById(R.id.imageIcon);
        Picasso.get().load(R.drawable.downloaded_apps).into(imageIcon);

        DatabaseHelper db = new DatabaseHelper(this);
        ArrayList<Apps> downloadedAppsList = new ArrayList<>();
        ArrayList<Apps> allAppsList = db.getAllApps();
        // An empty database triggers background loading via Utils.getAllDataInBackground; nothing
        // is listed on this pass.
        if (allAppsList.size() > 0) {
            for (int i = 0; i < allAppsList.size(); i++ ){
                Apps app = allAppsList.get(i);
                // Only entries whose flag reads "false", in any letter case, are kept, so system
                // apps and entries with any other value drop out.
                if (app.isSystemApp().equalsIgnoreCase("false")) {
                    downloadedAppsList.add(app);
                }
            }
            loadDataInAdapter(downloadedAppsList);
        }
        else Utils.getAllDataInBackground(this);
    }

    /**
     * The adapter is attached and notified before the list is sorted.
     */
    private void loadDataInAdapter(ArrayList<Apps> alldata) {
        AppAdapter appAdapter =
                new AppAdapter(alldata, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();

        //Sorting
        try {
            // String.compareTo orders by character code, so uppercase letters come first: "Zoom"
            // sorts before "amazon". An exception during the sort, such as one caused by a null
            // name, is only logged.
            Collections.sort(alldata, (obj1, obj2) -> obj1.getName().compareTo(obj2.getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        adOnBack();
    }


}
