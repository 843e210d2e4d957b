/*
 * Carries a string captured when the listener is created and hands it, with the activity, the
 * dialog and the pressed button, to one of five SignInActivity handlers. The string is fixed at
 * construction, so the handler sees the value from that moment, not any later text.
 */
package com.galreria.ultimatechallenge;

import android.content.DialogInterface;

/** Dialog click listener forwarding the captured activity and text to a SignInActivity handler. */
public final class SignInNamedClickListener implements DialogInterface.OnClickListener {

    public final SignInActivity activity;
    public final String name;
    /**
     * 0 and 1 lead to the username retries, 2 and 3 to the Strava text retries, and any other
     * value to the Strava social retry.
     */
    public final int selector;

    public SignInNamedClickListener(SignInActivity activity, String name, int selector) {
        this.activity = activity;
        this.name = name;
        this.selector = selector;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (selector) {
            case 0: SignInActivity.retryUsernameDialogWithName(activity, name, dialog, which); break;
            case 1: SignInActivity.retryUsernameCreation(activity, name, dialog, which); break;
            case 2: SignInActivity.retryStravaDialogWithText(activity, name, dialog, which); break;
            case 3: SignInActivity.retryStravaDialogFromText(activity, name, dialog, which); break;
            default: SignInActivity.retryStravaDialogFromSocial(activity, name, dialog, which); break;
        }
    }
}
