/*
 * Shows the apps that the scan found to be outdated. It reads the list saved under
 * "UpdatesAlLApps" and shows it in an UpdateAppAdapter. When that list is empty, a placeholder
 * view is shown instead.
 */
package com.app.update.software.check.app.activities;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.update.software.check.app.R;
import com.app.update.software.check.app.adapters.UpdateAppAdapter;
import com.app.update.software.check.app.model.Apps;
import com.app.update.software.check.app.utils.Utils;

import java.util.ArrayList;

public class UpdateAppListActivity extends BaseActivity {

    UpdateAppAdapter updateAppAdapter;
    RecyclerView recyclerView;
    TextView empty_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app_list);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        empty_view = findViewById(R.id.empty_view);
        checkAllUpdates(getIntent().getExtras());
        refreshAd();

    }

    private void checkAllUpdates(Bundle extras) {
        try {
            ArrayList<Apps> appList = new ArrayList<>();
            // Reads the list that ScanningActivity saved before opening this screen. If the read
            // throws, or returns null so that addAll throws, the catch leaves the views in their
            // layout state with no adapter.
            appList.addAll(Utils.getParcelableList(this, "UpdatesAlLApps"));

            updateAppAdapter = new UpdateAppAdapter(appList, this);
            // Only one of the placeholder and the list is visible at a time.
            if (appList.isEmpty()) {
                empty_view.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                empty_view.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            recyclerView.setAdapter(updateAppAdapter);
            updateAppAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a new list that keeps the first occurrence of each element in its original order, for
     * example [A, B, A] becomes [A, B]. Duplicates are judged by Apps.equals through contains,
     * which scans the whole new list for each element.
     */
    public ArrayList<Apps> removeDuplicates(ArrayList<Apps> appsList) {

        ArrayList<Apps> newList = new ArrayList<>();

        for (Apps element : appsList) {
            if (!newList.contains(element)) {

                newList.add(element);
            }
        }
        return newList;
    }


}
