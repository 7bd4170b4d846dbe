/*
 * Lists the stored apps marked as system apps, sorted by name, in an AppAdapter. If the database
 * holds no apps yet, it starts the background data load instead and sets no adapter, so the list
 * stays empty on this visit.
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

public class SystemAppActivity extends BaseActivity {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_app);
        recyclerView = findViewById(R.id.recyclerView);
        ImageView imageView = findViewById(R.id.imageIcon);
        Picasso.get().load(R.drawable.system_apps).into(imageView);

        DatabaseHelper db = new DatabaseHelper(this);
        ArrayList<Apps> appsArrayList = db.getAllApps();
        ArrayList<Apps> systemAppsList = new ArrayList<>();

        if (appsArrayList.size() > 0) {

            for (int i = 0; i < appsArrayList.size(); i++) {

                Apps apps = appsArrayList.get(i);

                // isSystemApp is a string compared without regard to case, so "TRUE" also counts.
                // Any other value, including "false", is left out.
                if (apps.isSystemApp().equalsIgnoreCase("true")) {
                    systemAppsList.add(apps);
                }

            }
            loadDataInAdapter(systemAppsList);
        } else {

            // With an empty database, the load is only started here. Nothing fills this screen's
            // list when it finishes.
            Utils.getAllDataInBackground(this);

        }
    }

    private void loadDataInAdapter(ArrayList<Apps> systemAppsList) {

        AppAdapter adapter = new AppAdapter(systemAppsList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        try {
            // String.compareTo is case-sensitive, so every name starting with an uppercase letter
            // sorts before one starting with a lowercase letter, for example "Zoo" before "app". A
            // null name throws, and the exception is caught, so the list may be left unsorted.
            Collections.sort(systemAppsList, (o1, o2) -> o1.getName().compareTo(o2.getName()));// sort list
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onBackPressed() {
        // Back is handed to adOnBack rather than closing the screen directly.
        adOnBack();
    }
}
