/*
 * Passes a click, with a boolean captured at construction, to a premium checkbox handler on a tab
 * chooser holder or a rationale action handler on GeneralSettingsFragment.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final Object target;
    /**
     * Captured from the constructor's value argument and handed unchanged to either handler.
     */
    public final boolean enabled;

    public final int mode;

    public ToggleClickListener(Object target, boolean value, int mode) {
        this.target = target;
        this.enabled = value;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // The target is cast to the holder in mode 0 and to GeneralSettingsFragment otherwise, so
        // it must match the mode.
        switch (mode) {
            case 0:
                TabChooserActivity.TabChooserAdapter.TabChooserHolder.onPremiumCheckboxClick(
                        (TabChooserActivity.TabChooserAdapter.TabChooserHolder) target, enabled, v);
                break;
            default:
                GeneralSettingsFragment.onRationaleActionClick((GeneralSettingsFragment) target, enabled, v);
                break;
        }
    }
}
