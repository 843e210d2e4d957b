/*
 * Handles a Task that yields a JoinResult for one group member, passing the captured fragment and
 * GroupMemberItem with the result to an apply, update or refresh callback picked by mode.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnSuccessListener;

import groups.JoinResult;

public final class GroupJoinItemSuccessListener implements OnSuccessListener {
    public final GroupJoinFragment fragment;
    public final GroupMemberItem item;
    public final int mode;

    public GroupJoinItemSuccessListener(GroupJoinFragment fragment, GroupMemberItem item, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onSuccess(Object o) {
        // Every mode casts the result to JoinResult, so the task must produce that type; mode 2
        // and any other unlisted value take the refresh path.
        switch (mode) {
            case 0:
                GroupJoinFragment.applyMemberResult(fragment, item, (JoinResult) o);
                break;
            case 1:
                GroupJoinFragment.updateMemberResult(fragment, item, (JoinResult) o);
                break;
            default:
                GroupJoinFragment.refreshMemberResult(fragment, item, (JoinResult) o);
                break;
        }
    }
}
