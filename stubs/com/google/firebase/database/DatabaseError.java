// Stand-in for firebase-database's DatabaseError (not served by any Maven registry). The local
// data tree reports one only when the usernames rule refuses a write.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseError {

    public static final int PERMISSION_DENIED = -3;

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
