/*
 * Handles the success of a Play services Task that saved a date, passing the captured timestamp
 * and Calendar to one of two GroupJoinFragment callbacks.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Calendar;

public final class GroupJoinDateSuccessListener implements OnSuccessListener {
    public final GroupJoinFragment fragment;
    public final Calendar calendar;
    public final long timestamp;
    public final int mode;

    /**
     * Parameter order is timestamp before calendar, which differs from the field declaration
     * order.
     */
    public GroupJoinDateSuccessListener(GroupJoinFragment fragment, long timestamp, Calendar calendar, int mode) {
        this.fragment = fragment;
        this.timestamp = timestamp;
        this.calendar = calendar;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Object o) {
        // The result is cast to Void, so the task must be typed Task<Void>, and the value passed
        // on can only be null.
        switch (mode) {
            case 0:
                GroupJoinFragment.onJoinDateSaved(fragment, timestamp, calendar, (Void) o);
                break;
            default:
                GroupJoinFragment.onStartDateSaved(fragment, timestamp, calendar, (Void) o);
                break;
        }
    }
}
