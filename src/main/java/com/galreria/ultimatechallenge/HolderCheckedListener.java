/*
 * Relays a switch or checkbox change to the view holder that bound it, together with the item
 * captured at bind time.
 */
package com.galreria.ultimatechallenge;

import android.widget.CompoundButton;

/**
 * Forwards a checked-change event to a view holder handler together with the bound item.
 */
public final class HolderCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;

    public final androidx.recyclerview.widget.RecyclerView.ViewHolder holder;

    public final Object item;

    /**
     * holder and item must have the types the chosen kind casts to, or the first change throws
     * ClassCastException.
     */
    public HolderCheckedListener(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, Object item, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // kind 0 goes to the favourite notification holder; any other value goes to the group
        // member holder.
        switch (kind) {
            case 0:
                ((ConfigureNotificationsFragment.FavNotifsAdapter.FavNotifsHolder) holder).applyNotificationToggle(
                        (FavoriteItem) item, buttonView, isChecked);
                return;
            default:
                ((GroupJoinFragment.GroupMemberAdapter.MemberHolder) holder).onVisibleChanged(
                        (GroupMemberItem) item, buttonView, isChecked);
        }
    }
}
