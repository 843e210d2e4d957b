/*
 * Forwards preference clicks to one of six static ExerciseSettingsFragment handlers, chosen by
 * kind. Each handler receives the SwitchPreference captured at construction as well as the
 * preference that was clicked. The handler's boolean is returned unchanged and tells the
 * preference framework whether the click was consumed.
 */
package com.galreria.ultimatechallenge;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

public final class ExerciseSettingsSwitchListener implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final ExerciseSettingsFragment fragment;
    /**
     * Passed to every handler. It need not be the same object as the clicked preference, so
     * handlers get both.
     */
    public final SwitchPreference switchPreference;

    public ExerciseSettingsSwitchListener(ExerciseSettingsFragment exerciseSettingsFragment, SwitchPreference switchPreference2, int i) {
        this.kind = i;
        this.fragment = exerciseSettingsFragment;
        this.switchPreference = switchPreference2;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.kind) {
            case 0:
                return ExerciseSettingsFragment.onNotificationSwitchClick(this.fragment, this.switchPreference, preference);
            case 1:
                return ExerciseSettingsFragment.onSoundSwitchClick(this.fragment, this.switchPreference, preference);
            case 2:
                return ExerciseSettingsFragment.onVibrateSwitchClick(this.fragment, this.switchPreference, preference);
            case 3:
                return ExerciseSettingsFragment.onReminderSwitchClick(this.fragment, this.switchPreference, preference);
            case 4:
                return ExerciseSettingsFragment.onAutoBackupSwitchClick(this.fragment, this.switchPreference, preference);
            // Any kind other than 0 to 4, negatives included, goes to the keep-screen-on handler.
            default:
                return ExerciseSettingsFragment.onKeepScreenOnSwitchClick(this.fragment, this.switchPreference, preference);
        }
    }
}
