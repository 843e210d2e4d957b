/*
 * Binds one Preference, fixed at construction, to the clear-history handlers of an
 * ExerciseSettingsFragment. Both callbacks pass that stored preference alongside the one the
 * framework reports, so the handler gets both objects even when they differ. There is no kind
 * switch, so every instance routes to the same two handlers.
 */
package com.galreria.ultimatechallenge;

import androidx.preference.Preference;

public final class ExerciseSettingsPreferenceListener implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public final ExerciseSettingsFragment fragment;
    /**
     * Passed to both handlers before the reported preference.
     */
    public final Preference target;

    public ExerciseSettingsPreferenceListener(ExerciseSettingsFragment exerciseSettingsFragment, Preference preference) {
        this.fragment = exerciseSettingsFragment;
        this.target = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        return ExerciseSettingsFragment.onClearHistoryPreferenceChange(this.fragment, this.target, preference, obj);
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        return ExerciseSettingsFragment.onClearHistoryPreferenceClick(this.fragment, this.target, p);
    }
}
