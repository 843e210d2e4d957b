/*
 * One class serves three callback interfaces for GeneralSettingsFragment, so one instance can be
 * registered for a value change, a click or a result; only the click method g looks at the
 * selector, while b and a always call the same handler whatever the selector is.
 */
package com.galreria.ultimatechallenge;

import androidx.preference.Preference;
import androidx.preference.p_2;

// Routes preference changes, preference clicks and a boolean result to the general settings fragment.
public final class GeneralSettingsListener implements androidx.preference.o_2, p_2, f.b_2 {
    public final int selector;
    public final GeneralSettingsFragment fragment;
    public GeneralSettingsListener(GeneralSettingsFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    /**
     * For any selector this reaches the light/dark mode handler and returns its boolean unchanged.
     */
    @Override
    public boolean b(Preference preference, Object newValue) {
        return GeneralSettingsFragment.onLightDarkModeChanged(fragment, preference, newValue);
    }

    @Override
    public boolean g(Preference preference) {
        // Selectors 0 and 5 have no case of their own and, like values above 10 or below 0, fall
        // to the default branch; each handler's boolean is returned as is.
        switch (selector) {
            case 1:
                return GeneralSettingsFragment.onNotesClick(fragment, preference);
            case 2:
                return GeneralSettingsFragment.onCustomizeWidgetClick(fragment, preference);
            case 3:
                return GeneralSettingsFragment.onMotivationalTextsClick(fragment, preference);
            case 4:
                return GeneralSettingsFragment.onAnalyticsConsentClick(fragment, preference);
            case 6:
                return GeneralSettingsFragment.onDailyNotificationClick(fragment, preference);
            case 7:
                return GeneralSettingsFragment.onFavoritesConfigClick(fragment, preference);
            case 8:
                return GeneralSettingsFragment.onExportDatabaseClick(fragment, preference);
            case 9:
                return GeneralSettingsFragment.onMultiSyncClick(fragment, preference);
            case 10:
                return GeneralSettingsFragment.onAutoBackupClick(fragment, preference);
            default:
                return GeneralSettingsFragment.onFavoritesNotifsConfigClick(fragment, preference);
        }
    }

    @Override
    public void a(Object newValue) {
        // The cast throws ClassCastException for a non-Boolean value, while a null passes through
        // the cast unchanged to onNotificationToggled.
        Boolean notificationsEnabled = (Boolean) newValue;
        GeneralSettingsFragment.onNotificationToggled(fragment, notificationsEnabled);
    }
}
