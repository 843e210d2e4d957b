/*
 * Hands a finished Task, whether it succeeded or failed, to one of two static SignInActivity
 * handlers together with the captured activity; selector 0 picks the email link handler and any
 * other value picks the sign-in completion handler.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

// Forwards a completed sign-in task to the matching handler, chosen by the selector.
public final class SignInTaskListener implements OnCompleteListener {
    public final int selector;
    public final SignInActivity activity;
    public SignInTaskListener(SignInActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        switch (selector) {
            case 0:
                SignInActivity.onEmailLinkSent(activity, task);
                break;
            default:
                SignInActivity.onFirebaseSignInComplete(activity, task);
        }
    }
}
