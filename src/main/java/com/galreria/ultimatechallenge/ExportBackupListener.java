/*
 * Reads the backup format number stored for the signed-in user, compares it with
 * DATABASE_EXPORT_IMPORT_VERSION and hands the result to ExportDecisionListener, which then reads
 * the full-export flag; this is the first of two chained single-value reads that start every
 * export.
 */
package com.galreria.ultimatechallenge;

import android.app.Activity;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

class ExportBackupListener implements ValueEventListener {
    final FirebaseDatabase firebaseDatabase;
    final String firebaseUserID;
    final User user;
    final Activity activity;
    final FirebaseUser firebaseUser;
    final ExerciseHandler exerciseHandler;
    final ImportExportDatabaseFragment.ExportProgressListener listener;

    public ExportBackupListener(FirebaseDatabase firebaseDatabase, String firebaseUserID, User user, Activity activity, FirebaseUser firebaseUser, ExerciseHandler exerciseHandler, ImportExportDatabaseFragment.ExportProgressListener listener) {
        this.firebaseDatabase = firebaseDatabase;
        this.firebaseUserID = firebaseUserID;
        this.user = user;
        this.activity = activity;
        this.firebaseUser = firebaseUser;
        this.exerciseHandler = exerciseHandler;
        this.listener = listener;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // A missing or null value stays 0, which cannot equal the current version of 12, so the
        // export becomes a full one.
        long firebaseExportVersion = 0L;
        if (snapshot.exists() && snapshot.getValue() != null) {
            // The cast relies on the value being stored as a whole number, which the database
            // returns as a Long.
            firebaseExportVersion = (long) snapshot.getValue();
        }

        // Check whether the stored backup format matches this version
        boolean isVersionMatch = (firebaseExportVersion == ImportExportDatabaseFragment.DATABASE_EXPORT_IMPORT_VERSION);

        ValueEventListener autoExportListener = new ExportDecisionListener(this, isVersionMatch);
        firebaseDatabase.getReference("/backup/" + firebaseUserID + "/backup_needs_full_export").addListenerForSingleValueEvent(autoExportListener);
    }

    @Override
    public void onCancelled(DatabaseError error) {
        if (listener != null) {
            // A DatabaseError is not an Exception, so the failure reaches the listener as null.
            listener.onError(null);
        }
    }
}
