/*
 * RecyclerView adapter that lists groups by name and code in item_groups rows and forwards taps to
 * a Listener. A tap anywhere on a row reports that group, and the share icon reports it through
 * its own callback. The list is held as given, so whoever changes it must notify the adapter.
 */
package com.galreria.ultimatechallenge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder>
{

    public interface Listener
    {
        /**
         * Called when the item itself is clicked.
         */
        void onGroupClicked(String code, String name);

        /**
         * Called when the specific Share button for this item is clicked.
         */
        void onShareClicked(String code, String name);
    }

    private final List<Group> groups;
    final Listener listener;

    public GroupAdapter(List<Group> groups, Listener listener) {
        this.groups = groups;
        this.listener = listener;
    }

    /**
     * Looks up the three row views once per inflated row, so each bind only sets text and
     * listeners.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        final TextView textGroupName;
        final TextView textGroupCode;
        final ImageView btnShare;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            textGroupName = itemView.findViewById(R.id.textGroupName);
            textGroupCode = itemView.findViewById(R.id.textGroupCode);
            btnShare = itemView.findViewById(R.id.btnShareGroupItem);
        }
    }

    /**
     * Immutable pair of group code and display name backing one row.
     */
    public static class Group
    {
        public final String code;
        public final String name;

        public Group(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_groups, parent, false);
        return new GroupViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        // Both click listeners are set again on every bind and replace those left from the
        // holder's previous row, so each lambda captures the group now shown at this position.
        final Group group = groups.get(position);

        holder.textGroupName.setText(group.name);
        holder.textGroupCode.setText(group.code);

        // Click on the whole item
        holder.itemView.setOnClickListener(v -> listener.onGroupClicked(group.code, group.name));

        // Click on the share button specifically
        holder.btnShare.setOnClickListener(v -> listener.onShareClicked(group.code, group.name));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
