// Stand-in for firebase-auth's AuthResult (not served by any Maven registry).
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public interface AuthResult {

    @Nullable
    FirebaseUser getUser();
}
