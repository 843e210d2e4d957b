/*
 * Runs one of five SignInCredentialsCallback steps when the Runnable is executed, chosen by kind:
 * success, show progress, hide progress, network error or credentials error. The step receives the
 * callback stored at construction, and nothing changes between runs, so running one instance again
 * repeats the same step.
 */
package com.galreria.ultimatechallenge;

public final class SignInRunnable implements Runnable {
    public final int kind;
    public final SignInCredentialsCallback listener;

    public SignInRunnable(SignInCredentialsCallback signInActivity2, int i) {
        this.kind = i;
        this.listener = signInActivity2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SignInCredentialsCallback.showSignInSuccess(this.listener);
                return;
            case 1:
                SignInCredentialsCallback.showProgress(this.listener);
                return;
            case 2:
                SignInCredentialsCallback.hideProgress(this.listener);
                return;
            case 3:
                SignInCredentialsCallback.showNetworkError(this.listener);
                return;
            // Kinds 4 and above, and negatives, show the credentials error.
            default:
                SignInCredentialsCallback.showCredentialsError(this.listener);
                return;
        }
    }
}
