// Stand-in for firebase-database's DatabaseError (not served by any Maven registry). The local
// data tree has no server or rules that could refuse a request, so it never reports one.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseError {

    private final int code;
    private final String message;
    private final String details;

    DatabaseError(int code, String message, String details) {
        this.code = code;
        this.message = message;
        this.details = details == null ? "" : details;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    public String getDetails() {
        return details;
    }

    @NonNull
    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
