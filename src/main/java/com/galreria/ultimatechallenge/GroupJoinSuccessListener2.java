/*
 * Receives a successful task result for GroupJoinFragment, casts it to the type the mode expects,
 * and calls the matching static handler.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnSuccessListener;

public final class GroupJoinSuccessListener2 implements OnSuccessListener {
    public final int mode;
    public final GroupJoinFragment fragment;
    public GroupJoinSuccessListener2(GroupJoinFragment fragment, int mode) { this.mode = mode; this.fragment = fragment; }
    @Override public final void onSuccess(Object result) { switch (this.mode) {
        case 0: GroupJoinFragment.onJoinSuccess(this.fragment, (wb.b_2) result); break;
        // Leave tasks carry no value, so the result is cast to Void, whose only value is null.
        case 1: GroupJoinFragment.onLeaveSuccess(this.fragment, (Void) result); break;
        default: GroupJoinFragment.onCreateSuccess(this.fragment, (wb.b_2) result); break;
    } }
}
