// Stand-in for firebase-auth's AuthCredential (not served by any Maven registry).
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public abstract class AuthCredential {

    AuthCredential() {
    }

    @NonNull
    public abstract String getProvider();
}
