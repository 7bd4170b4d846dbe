/*
 * Shows apps that have an update pending, each with its name and a Glide-loaded icon. Tapping the
 * card or the update button opens the app's Play Store details page, built from the package name.
 * The adapter reads the list it is given directly, without keeping its own copy.
 */
package com.app.update.software.check.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import bot.box.appusage.utils.UsageUtils;

import com.app.update.software.check.app.R;
import com.app.update.software.check.app.model.Apps;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class UpdateAppAdapter extends RecyclerView.Adapter<UpdateAppAdapter.MyHolder> {

    private final Context context;
    private final ArrayList<Apps> appsList;

    public UpdateAppAdapter(ArrayList<Apps> appsList, Context context) {
        this.context = context;
        this.appsList = appsList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_app_list_layout, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final Apps apps = appsList.get(position);
        holder.appName.setText(apps.getName());
        Glide.with(context)
                .load(UsageUtils.parsePackageIcon(apps.getPackageName(), R.drawable.icon))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.appIcon);
        // The card and the update button start the same ACTION_VIEW intent, so either one sends
        // the user to the store listing for this row's package.
        holder.cardView.setOnClickListener(view -> {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.getPackageName())));

        });

        holder.update.setOnClickListener(view -> {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.getPackageName())));

        });

    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }

    /**
     * Holds the row's card, name, icon and update button, looked up once for each inflated row.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        final TextView appName;
        final CardView cardView;
        final ImageView appIcon;
        final Button update;
        public MyHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.app_row);
            appName = itemView.findViewById(R.id.app_name);
            update = itemView.findViewById(R.id.update);
            appIcon = itemView.findViewById(R.id.app_icon);
        }
    }
}
