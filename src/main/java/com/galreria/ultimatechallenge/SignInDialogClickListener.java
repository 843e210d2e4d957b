/*
 * Turns a dialog button press into a call on one of eight static SignInActivity handlers. Each
 * handler receives the captured activity, the dialog and the which value that identifies the
 * button.
 */
package com.galreria.ultimatechallenge;

import android.content.DialogInterface;

/**
 * Dialog click listener forwarding the captured activity, the dialog and the button
 * to a SignInActivity handler.
 */
public final class SignInDialogClickListener implements DialogInterface.OnClickListener {

    public final SignInActivity activity;
    /**
     * Values 0 to 6 each pick one handler, split between the email dialog, the Instagram retries
     * and the create-email retry. Any other value logs a Strava dialog cancel.
     */
    public final int selector;

    public SignInDialogClickListener(SignInActivity activity, int selector) {
        this.activity = activity;
        this.selector = selector;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (selector) {
            case 0: SignInActivity.logEmailDialogCancel(activity, dialog, which); break;
            case 1: SignInActivity.openEmailAppAction(activity, dialog, which); break;
            case 2: SignInActivity.logInstagramDialogCancel(activity, dialog, which); break;
            case 3: SignInActivity.retryInstagramDialog(activity, dialog, which); break;
            case 4: SignInActivity.retryInstagramDialogCreate(activity, dialog, which); break;
            case 5: SignInActivity.retryInstagramDialogFromSocial(activity, dialog, which); break;
            case 6: SignInActivity.retryCreateEmailDialog(activity, dialog, which); break;
            default: SignInActivity.logStravaDialogCancel(activity, dialog, which); break;
        }
    }
}
