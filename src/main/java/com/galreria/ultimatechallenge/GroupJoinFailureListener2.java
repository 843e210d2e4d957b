/*
 * Passes any failure of a Play services Task to GroupJoinFragment.onTaskFailure; with no fields,
 * one instance can be attached to any number of tasks.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnFailureListener;

public final class GroupJoinFailureListener2 implements OnFailureListener {
    public GroupJoinFailureListener2() {
    }

    @Override
    public void onFailure(Exception e) {
        GroupJoinFragment.onTaskFailure(e);
    }
}
