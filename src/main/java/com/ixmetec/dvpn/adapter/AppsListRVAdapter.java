/*
 * Shows a list of AppItemModel rows and edits those models in place when a row is tapped. The
 * adapter keeps a reference to the caller's list, so each toggle changes that list directly.
 * changeDataSet swaps in a whole new list and redraws every row. Each bind reads icon, name,
 * exclusion and blocked state from the model, and the click listener writes exclusion back before
 * calling onAppClicked on the activity given to the constructor.
 */
package com.ixmetec.dvpn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.interfaces.AppsListRVAdapterCallbacks;
import com.ixmetec.dvpn.model.AppItemModel;
import com.ixmetec.dvpn.ui.SetVPNConnectionActivity;

import java.util.ArrayList;

/**
 * Rows of installed apps with a checkbox showing exclusion. Tapping a row that is not blocked
 * flips its exclusion and then tells the activity.
 */
public class AppsListRVAdapter extends RecyclerView.Adapter<AppsListRVAdapter.ViewHolder> {
    private final AppsListRVAdapterCallbacks callbacks;
    private ArrayList<AppItemModel> apps;

    public AppsListRVAdapter(SetVPNConnectionActivity activity, ArrayList<AppItemModel> apps) {
        // This assignment compiles only if the activity implements AppsListRVAdapterCallbacks, and
        // that activity receives every accepted tap.
        this.callbacks = activity;
        this.apps = apps;
    }

    /**
     * apps must not be null, because getItemCount reads its size.
     */
    public void changeDataSet(ArrayList<AppItemModel> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppItemModel item = apps.get(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.name.setText(item.getName());
        holder.excluded.setChecked(item.isExcluded());
        holder.excluded.setEnabled(!item.isBlocked());
        // Example: an unblocked row with excluded false becomes true on tap, its box is checked,
        // and onAppClicked gets the row's current adapter position. That position is
        // RecyclerView.NO_POSITION (-1) if the holder no longer maps to an adapter position.
        holder.itemView.setOnClickListener(v -> {
            if (!item.isBlocked()) {
                item.setExcluded(!item.isExcluded());
                holder.excluded.setChecked(item.isExcluded());
                callbacks.onAppClicked(holder.getBindingAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final CheckBox excluded;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_app_icon);
            name = view.findViewById(R.id.tv_app_name);
            excluded = view.findViewById(R.id.cb_app_excluded);
        }
    }
}
