/*
 * Runs one of three follow-ups on a successful task, picked by kind, with the target cast to User
 * for 0 and 1 and to MainActivity otherwise.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnSuccessListener;

public final class UserSuccessListener implements OnSuccessListener {

    public final int kind;

    public final Object target;

    public UserSuccessListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object result) {

        // The result is cast to Void, so it must be null; kind 1 ignores it.
        if (kind == 0) {
            ImportExportDatabaseFragment.markPreferenceSync((User) target, (Void) result);
        } else if (kind == 1) {
            ((User) target).clearReturnToReferrer();
        } else {

            MainActivity.clearLatestDbValueOnPause((MainActivity) target, (Void) result);
        }
    }
}
