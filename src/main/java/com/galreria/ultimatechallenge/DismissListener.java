/*
 * Forwards a dialog dismissal to one of two static handlers, and the mode decides how the untyped
 * owner is cast.
 */
package com.galreria.ultimatechallenge;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * Typed Object because the mode 0 handler needs an ExerciseSettingsFragment and the other
     * needs a Runnable; the cast happens only at dismissal.
     */
    public final Object owner;

    public final int mode;

    public DismissListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (mode) {
            case 0:
                ExerciseSettingsFragment.onUnlockDialogDismissed((ExerciseSettingsFragment) owner, dialog);
                break;
            default:
                User.onPremiumDialogDismissed((Runnable) owner, dialog);
                break;
        }
    }
}
