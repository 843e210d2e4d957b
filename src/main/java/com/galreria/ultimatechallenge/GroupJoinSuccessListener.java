/*
 * Receives a Task's successful result, casts it to JoinResult and hands it to GroupJoinFragment
 * along with the input string and JoinCallback stored at construction. Kind 0 goes to the
 * group-found handler, and any other kind to the group-joined handler. A result of another type
 * throws ClassCastException.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnSuccessListener;

import cloud.JoinCallback;
import cloud.JoinResult;

public final class GroupJoinSuccessListener implements OnSuccessListener {
    public final int kind;
    public final GroupJoinFragment fragment;
    public final String input;
    public final JoinCallback listener;

    public GroupJoinSuccessListener(GroupJoinFragment groupJoinFragment, String str, JoinCallback joinCallback, int i) {
        this.kind = i;
        this.fragment = groupJoinFragment;
        this.input = str;
        this.listener = joinCallback;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                GroupJoinFragment.onGroupFound(this.fragment, this.input, this.listener, (JoinResult) obj);
                return;
            default:
                GroupJoinFragment.onGroupJoined(this.fragment, this.input, this.listener, (JoinResult) obj);
                return;
        }
    }
}
