/*
 * Finishes one of two user upload steps when a task succeeds: kind 0 ends a database export, and
 * any other kind passes the upload result to User.onHiResUploadSucceeded for the stored user.
 */
package com.galreria.ultimatechallenge;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

public final class UserUploadSuccessListener2 implements OnSuccessListener {

    public final int kind;

    public final User user;

    public final Object reference;

    /**
     * Comparable is a type that both the StringBuilder and the Uri fit, and each branch casts it
     * back to the one its kind expects.
     */
    public final Comparable shared;

    public UserUploadSuccessListener2(User user, Object reference, Comparable shared, int kind) {
        this.kind = kind;
        this.user = user;
        this.reference = reference;
        this.shared = shared;
    }

    @Override
    public final void onSuccess(Object result) {
        // The export branch expects a null Void result; the upload branch casts the result to the
        // snapshot type, so a kind mismatch throws ClassCastException.
        if (kind==0) {

            ImportExportDatabaseFragment.ExportProgressListener listener = (ImportExportDatabaseFragment.ExportProgressListener) reference;
            StringBuilder fileName = (StringBuilder) shared;
            Void v = (Void) result;
            ImportExportDatabaseFragment$5$1.finishExport(user, listener, fileName, v);
        } else {

            com.google.firebase.storage.f_2 fileRef = (com.google.firebase.storage.f_2) reference;
            Uri localUri = (Uri) shared;
            com.google.firebase.storage.u_2 snapshot = (com.google.firebase.storage.u_2) result;
            User.onHiResUploadSucceeded(user, fileRef, localUri, snapshot);
        }
    }
}
