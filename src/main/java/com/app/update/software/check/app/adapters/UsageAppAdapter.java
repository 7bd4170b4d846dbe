/*
 * Shows a list of AppData rows that is handed in from outside. updateData copies the rows in and
 * redraws everything. onCreateViewHolder inflates a row and keeps its three views in MyHolder.
 * onBindViewHolder fills those views from the row at that position: the time in the foreground is
 * formatted by UsageUtils, and the icon is loaded asynchronously through Glide with a cross-fade.
 */
package com.app.update.software.check.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bot.box.appusage.model.AppData;
import bot.box.appusage.utils.UsageUtils;

import com.app.update.software.check.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists each app's icon, name and time in the foreground for the period last fetched.
 */
public class UsageAppAdapter extends RecyclerView.Adapter<UsageAppAdapter.MyHolder> {

    private final Context context;
    /**
     * The adapter owns this list, so changing a list already passed to updateData doesn't reach
     * the rows until updateData is called again.
     */
    private final List<AppData> appDataList = new ArrayList<>();

    public UsageAppAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows with the given list.
     */
    public void updateData(List<AppData> dataList) {
        // Clearing first means an empty input leaves no rows at all, not the previous ones.
        appDataList.clear();
        appDataList.addAll(dataList);
        // The whole list is redrawn, since no finer change events are sent.
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.usage_app_list_layout, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        AppData appData = appDataList.get(position);
        holder.appName.setText(appData.mName);
        holder.usageTime.setText(UsageUtils.humanReadableMillis(appData.mUsageTime));
        // Glide is tied to the adapter's context, so a load runs only while that context is alive,
        // and a recycled row's old load is replaced.
        Glide.with(context)
                .load(UsageUtils.parsePackageIcon(appData.mPackageName, R.drawable.icon))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.appIcon);
    }

    @Override
    public int getItemCount() {
        return appDataList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        final TextView appName;
        final TextView usageTime;
        final ImageView appIcon;

        public MyHolder(View itemView) {
            super(itemView);
            // The three lookups run once per holder, not on every bind.
            appName = itemView.findViewById(R.id.app_name);
            usageTime = itemView.findViewById(R.id.usage_time);
            appIcon = itemView.findViewById(R.id.app_icon);
        }
    }
}
