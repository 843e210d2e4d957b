// Stand-in for firebase-auth's GoogleAuthCredential (not served by any Maven registry): the Google
// ID token (and access token) a Google sign-in gave.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class GoogleAuthCredential extends AuthCredential {

    final String idToken;
    final String accessToken;

    GoogleAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @NonNull
    @Override
    public String getProvider() {
        return GoogleAuthProvider.PROVIDER_ID;
    }
}
