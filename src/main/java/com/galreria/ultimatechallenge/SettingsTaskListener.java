/*
 * Carries an owner fragment and two captured values into one of three callbacks, each forwarding
 * to a fixed static handler. With no kind field, an instance's role is set only by which callback
 * it is registered for, and the casts in that callback must match the constructor arguments.
 */
package com.galreria.ultimatechallenge;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.p_2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Preference and task callbacks that carry two captured values to their handler.
 */
public final class SettingsTaskListener
        implements androidx.preference.o_2, p_2, Continuation {

    public final androidx.fragment.app.g0_2 owner;
    public final Object primary;
    public final Object secondary;

    public SettingsTaskListener(androidx.fragment.app.g0_2 owner, Object primary, Object secondary) {
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Expects primary as a ListPreference and secondary as a String array; the handler's boolean
     * is returned unchanged.
     */
    @Override
    public boolean b(Preference preference, Object newValue) {
        return GeneralSettingsFragment.onMessagePermissionChanged((GeneralSettingsFragment) owner, 
                        (ListPreference) primary, (String[]) secondary, 
                preference, newValue);
    }

    @Override
    public boolean g(Preference preference) {
        return GeneralSettingsFragment.onFavNotifsClick((GeneralSettingsFragment) owner, 
                        (PreferenceCategory) primary, (Preference) secondary, 
                preference);
    }

    /**
     * Expects a GroupJoinFragment owner and a String secondary; the handler's return value becomes
     * the continuation's result.
     */
    @Override
    public Object then(Task task) {
        return GroupJoinFragment.continueGroupJoin((GroupJoinFragment) owner,
                        (wb.e_2) primary, (String) secondary,
                task);
    }
}
