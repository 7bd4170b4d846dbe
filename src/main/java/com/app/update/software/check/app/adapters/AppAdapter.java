/*
 * Binds a list of installed apps to recycler rows: each row shows the app name, an icon loaded
 * through Glide from the package name, the APK size in a readable unit and the current version.
 * Tapping a row opens AppDetailActivity with the tapped position and the whole list in its extras,
 * so the detail screen can index into the same list. The adapter keeps a reference to the caller's
 * list rather than a copy, so changes to that list show up only after the owner notifies the
 * adapter.
 */
package com.app.update.software.check.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import bot.box.appusage.utils.UsageUtils;

import com.app.update.software.check.app.R;
import com.app.update.software.check.app.activities.AppDetailActivity;
import com.app.update.software.check.app.model.Apps;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.MyViewHolder> {

    private final Context context;
    private final ArrayList<Apps> appsList;
    /**
     * Indexed by powers of 1024: index 0 is bytes, 1 is 1024 bytes, and so on up to 1024^4.
     */
    private final String[] units = {"B", "KB", "MB", "GB", "TB"};

    public AppAdapter(ArrayList<Apps> appsList, Context context) {
        this.appsList = appsList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_layout, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Apps app = appsList.get(position);
        holder.appName.setText(app.getName());
        Glide.with(context)
                .load(UsageUtils.parsePackageIcon(app.getPackageName(), R.drawable.icon))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.appIcon);


        double apkSize = app.getApkSize();

        // Calculate the unit index
        int digitGroup = (int) (Math.log10(apkSize) / Math.log10(1024));
        String readableSize = "";
        // Safety check for unit index
        if (digitGroup >= 0 && digitGroup < units.length) {
            readableSize = new DecimalFormat("#,##0.#").format(apkSize / Math.pow(1024, digitGroup)) + " " + units[digitGroup];
        } else {
            System.out.println("Invalid digitGroup value: " + digitGroup);
        }
        holder.apkSize.setText(readableSize);
        // The position is captured when the row is bound. The list goes through the Bundle as
        // parcelables, so Apps must be Parcelable for this call to compile.
        holder.cardView.setOnClickListener(view -> {

            Intent intent = new Intent(context, AppDetailActivity.class);

            intent.putExtra("position", position);
            Bundle b = new Bundle();
            b.putParcelableArrayList("mylist", appsList);
            intent.putExtras(b);
            context.startActivity(intent);

        });
        holder.apkVersion.setText("Ver. " + app.getCurrentVersion());
    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }


    /**
     * Looks up the row's child views once, so binding a recycled row does not search the layout
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView appName;
        final TextView apkSize;
        final TextView apkVersion;
        final ImageView appIcon;
        final CardView cardView;

        MyViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.app_row);
            appName = view.findViewById(R.id.app_name);
            apkSize = view.findViewById(R.id.apk_size);
            appIcon = view.findViewById(R.id.app_icon);
            apkVersion = view.findViewById(R.id.version);

        }
    }
}
