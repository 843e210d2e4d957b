package com.galreria.ultimatechallenge;

import android.app.Activity;

/**
 * First step of export. Reads the stored backup_format and passes on whether it matches, then
 * reads backup_needs_full_export.
 */
class ExportBackupListener implements wb.n_2 {
    final wb.g_2 firebaseDatabase;
    final String firebaseUserID;
    final User user;
    final Activity activity;
    final eb.i firebaseUser;
    final ExerciseHandler exerciseHandler;
    final ImportExportDatabaseFragment.ExportProgressListener listener;

    public ExportBackupListener(wb.g_2 firebaseDatabase, String firebaseUserID, User user, Activity activity, eb.i firebaseUser, ExerciseHandler exerciseHandler, ImportExportDatabaseFragment.ExportProgressListener listener) {
        this.firebaseDatabase = firebaseDatabase;
        this.firebaseUserID = firebaseUserID;
        this.user = user;
        this.activity = activity;
        this.firebaseUser = firebaseUser;
        this.exerciseHandler = exerciseHandler;
        this.listener = listener;
    }

    @Override
    public void onDataChange(wb.b_2 snapshot) {
        // A missing format counts as 0, which never matches, so a first export is always full.
        long firebaseExportVersion = 0L;
        if (snapshot.b() && snapshot.d() != null) {
            firebaseExportVersion = (long) snapshot.d();
        }

        // Check whether the stored backup format matches this version
        boolean isVersionMatch = (firebaseExportVersion == ImportExportDatabaseFragment.DATABASE_EXPORT_IMPORT_VERSION);

        wb.n_2 autoExportListener = new ExportDecisionListener(this, isVersionMatch);
        firebaseDatabase.d("/backup/" + firebaseUserID + "/backup_needs_full_export").b(autoExportListener);
    }

    @Override
    public void onCancelled(wb.c_2 error) {
        if (listener != null) {
            listener.onError(null);
        }
    }
}
