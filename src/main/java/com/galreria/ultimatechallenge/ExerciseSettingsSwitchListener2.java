/*
 * Implements p_2 by passing each g call to one of two static ExerciseSettingsFragment handlers,
 * along with the switch preference and category captured at construction. The handler's boolean is
 * returned directly.
 */
package com.galreria.ultimatechallenge;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;
import androidx.preference.p_2;

/**
 * Both handlers get the same switch and category, so one pair of captured objects serves both the
 * switch branch and the category branch.
 */
public final class ExerciseSettingsSwitchListener2 implements p_2 {
    public final SwitchPreference switchPreference;
    public final PreferenceCategory category;
    public final ExerciseSettingsFragment fragment;
    public final int mode;

    public ExerciseSettingsSwitchListener2(ExerciseSettingsFragment f, SwitchPreference p, PreferenceCategory cat, int mode) {
        this.mode = mode;
        fragment = f;
        switchPreference = p;
        category = cat;
    }

    @Override
    public boolean g(Preference preference) {
        // Each branch returns, so no break is needed; any mode other than 0 uses the category
        // handler.
        switch (mode) {
            case 0:
                return ExerciseSettingsFragment.handleSwitchPreferenceClick(fragment, switchPreference, category, preference);
            default:
                return ExerciseSettingsFragment.handleCategoryPreferenceClick(fragment, switchPreference, category, preference);
        }
    }
}
