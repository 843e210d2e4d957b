// Stand-in for firebase-auth's ActionCodeSettings (not served by any Maven registry).
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class ActionCodeSettings {

    private final boolean handleCodeInApp;

    private ActionCodeSettings(Builder builder) {
        this.handleCodeInApp = builder.handleCodeInApp;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean canHandleCodeInApp() {
        return handleCodeInApp;
    }

    public static class Builder {

        private boolean handleCodeInApp;

        private Builder() {
        }

        @NonNull
        public Builder setHandleCodeInApp(boolean status) {
            this.handleCodeInApp = status;
            return this;
        }

        @NonNull
        public ActionCodeSettings build() {
            // Builds without a URL; the real build throws IllegalArgumentException unless setUrl
            // was called.
            return new ActionCodeSettings(this);
        }
    }
}
