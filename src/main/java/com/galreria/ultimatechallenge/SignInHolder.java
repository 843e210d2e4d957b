/*
 * Keeps a reference to a sign-in activity, and the class declares no methods of its own.
 */
package com.galreria.ultimatechallenge;

/**
 * Holds the captured SignInActivity.
 */
public final class SignInHolder implements eb.f_2 {

    public final SignInActivity activity;

    public SignInHolder(SignInActivity activity) {
        this.activity = activity;
    }
}
