/*
 * Sends a click on a group row to the adapter's listener, passing the group's code and name. Kind
 * 0 reports a group click, and any other kind reports a share.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class GroupClickListener implements View.OnClickListener {
    public final int kind;
    public final GroupAdapter.Group group;
    public final GroupAdapter adapter;

    public GroupClickListener(GroupAdapter groupAdapter, GroupAdapter.Group group2, int i) {
        this.kind = i;
        this.adapter = groupAdapter;
        this.group = group2;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            // The listener is read from the adapter on each click, not captured in the
            // constructor.
            this.adapter.listener.onShareClicked(this.group.code, this.group.name);
        } else {
            this.adapter.listener.onGroupClicked(this.group.code, this.group.name);
        }
    }
}
