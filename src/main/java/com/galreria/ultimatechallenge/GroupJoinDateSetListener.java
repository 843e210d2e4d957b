/*
 * Receives the date picked in a DatePickerDialog and forwards it, with the dialog's picker, the
 * captured fragment and the captured calendar, to one of two group join handlers. The month is
 * passed on as the dialog delivers it, zero-based.
 */
package com.galreria.ultimatechallenge;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/** Sets a date on the captured fragment, applying it to a shared calendar. */
public final class GroupJoinDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final GroupJoinFragment fragment;
    public final Calendar calendar;
    /**
     * 0 applies the picked date as the join date, and any other value applies it as the start
     * date.
     */
    public final int selector;

    public GroupJoinDateSetListener(GroupJoinFragment fragment, Calendar calendar, int selector) {
        this.fragment = fragment;
        this.calendar = calendar;
        this.selector = selector;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (selector) {
            case 0: GroupJoinFragment.applyJoinDate(fragment, calendar, view, year, month, dayOfMonth); break;
            default: GroupJoinFragment.applyStartDate(fragment, calendar, view, year, month, dayOfMonth); break;
        }
    }
}
