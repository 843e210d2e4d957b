/*
 * Receives the failure of a Play services Task and passes the exception to one of five static
 * GroupJoinFragment handlers, chosen by the kind given at construction. This lets one class serve
 * the join, lookup, load, create and leave requests.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnFailureListener;

public final class GroupJoinFailureListener implements OnFailureListener {
    public final int kind;
    public final GroupJoinFragment fragment;

    public GroupJoinFailureListener(GroupJoinFragment groupJoinFragment, int i) {
        this.kind = i;
        this.fragment = groupJoinFragment;
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.kind) {
            case 0:
                GroupJoinFragment.onJoinFailure(this.fragment, exc);
                return;
            case 1:
                GroupJoinFragment.onLookupFailure(this.fragment, exc);
                return;
            case 2:
                GroupJoinFragment.onLoadFailure(this.fragment, exc);
                return;
            case 3:
                GroupJoinFragment.onCreateFailure(this.fragment, exc);
                return;
            // Every kind outside 0 to 3 is handled as a leave failure.
            default:
                GroupJoinFragment.onLeaveFailure(this.fragment, exc);
                return;
        }
    }
}
