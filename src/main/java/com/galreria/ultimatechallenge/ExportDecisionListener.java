/*
 * Decides whether an export must be full or incremental and uploads the active exercises' history
 * to the user's backup node. onDataChange reads the full-export flag and combines it with the
 * version check passed in by ExportBackupListener. When the export is full it removes the remote
 * history first, and it re-sends preferences when they are due. It then issues one multi-path
 * update for each exercise that has entries to send. A counter shared by the update callbacks
 * reaches zero once every exercise is done, and only then does finishExport write the backup
 * status; a failed upload stops that write.
 */
package com.galreria.ultimatechallenge;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

class ExportDecisionListener implements ValueEventListener {
    final ExportBackupListener owner;
    final boolean matchingVersions;

    public ExportDecisionListener(ExportBackupListener backup, boolean matchingVersions) {
        this.owner = backup;
        this.matchingVersions = matchingVersions;
    }

    /**
     * Writes date, format, a cleared full-export flag and the account email in one updateChildren
     * call. Only after that succeeds does it clear the user's export-required flag and report the
     * summary. When an upload failed it does nothing, because that failure was already reported.
     */
    private static void finishExport(AtomicBoolean hasError, String firebaseUserID, long timeOfExport,
            FirebaseUser firebaseUser, FirebaseDatabase firebaseDatabase, User user,
            ImportExportDatabaseFragment.ExportProgressListener listener, StringBuilder exportSummary) {
        if (hasError.get()) {
            return;
        }
        HashMap<String, Object> statusUpdates = new HashMap<>();
        statusUpdates.put("/backup/" + firebaseUserID + "/date", timeOfExport);
        statusUpdates.put("/backup/" + firebaseUserID + "/backup_format", ImportExportDatabaseFragment.DATABASE_EXPORT_IMPORT_VERSION);
        statusUpdates.put("/backup/" + firebaseUserID + "/backup_needs_full_export", Boolean.FALSE);
        statusUpdates.put("/backup/" + firebaseUserID + "/user", firebaseUser.getEmail());
        firebaseDatabase.getReference().updateChildren(statusUpdates)
                .addOnSuccessListener(unused -> {
                    user.setExportRequired(false);
                    if (listener != null) {
                        listener.onFinished(exportSummary.toString());
                    }
                })
                .addOnFailureListener(e -> {
                    if (listener != null) {
                        listener.onError(e);
                    }
                });
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        boolean fullExportRequired = false;
        if (snapshot.exists() && snapshot.getValue() != null) {
            // The cast expects a Boolean; a missing flag counts as false.
            fullExportRequired = (boolean) snapshot.getValue();
        }
        // A full export is needed if the flag is set or the backup format doesn't match

        boolean fullExportNeeded = fullExportRequired || !ExportDecisionListener.this.matchingVersions;

        // Get the current time once.
        long timeOfExport = System.currentTimeMillis();
        long lastPrefExport = owner.user.getLastPreferenceSync();
        // A full export uses a cut-off of 0, so every entry with a non-negative lastUpdated is
        // sent; otherwise only entries changed since the last database sync go out.
        long lastExport = (fullExportNeeded) ? 0L : owner.user.getLastDatabaseSync();

        // A full export clears the existing database backup first.
        if (fullExportNeeded) {
            DatabaseReference db =  owner.firebaseDatabase.getReference("/backup/" + owner.firebaseUserID + "/database");
            // Setting null removes the whole history node; the write is not awaited.
            db.setValue(null);
        }

        // 300000 ms is five minutes: with a preference sync four minutes ago and no full export,
        // preferences are not re-sent.
        if ((timeOfExport - lastPrefExport > 300000L) || fullExportNeeded) {
            ImportExportDatabaseFragment.exportPreferencesToFirebase(owner.activity, owner.firebaseUser, owner.user);
        }

        final ArrayList<Exercise> exercises = owner.exerciseHandler.getActiveExercises();

        if (owner.listener != null) {
            owner.listener.onStart(exercises.size());
        }

        // An incremental export stamps date and format at once; a full export leaves them to
        // finishExport, so the stored format only changes after a full upload has succeeded.
        if (!fullExportNeeded) {
            owner.firebaseDatabase.getReference("/backup/" + owner.firebaseUserID + "/date").setValue(timeOfExport);
            owner.firebaseDatabase.getReference("/backup/" + owner.firebaseUserID + "/backup_format").setValue(ImportExportDatabaseFragment.DATABASE_EXPORT_IMPORT_VERSION);
        }

        final StringBuilder exportSummary = new StringBuilder(owner.activity.getString(R.string.export_successful));
        // Each exercise decrements this exactly once, either in its update callback or straight
        // away when it has nothing to send.
        AtomicInteger remainingTasks = new AtomicInteger(exercises.size());
        AtomicBoolean hasError = new AtomicBoolean(false);

        // Helper block to run when all data is truly uploaded and status is updated.
        Runnable onAllExercisesUploaded = () -> finishExport(hasError, owner.firebaseUserID, timeOfExport,
                owner.firebaseUser, owner.firebaseDatabase, owner.user, owner.listener, exportSummary);

        for (int i = 0; i < exercises.size(); i++) {
            Exercise exercise = exercises.get(i);

            if (owner.listener != null) {
                // Progress is reported as each exercise's upload is queued, not when it completes.
                owner.listener.onExerciseProgress(i + 1, exercises.size(), exercise.getExerciseNameStr());
            }

            Map<String, Object> exerciseUploads = new HashMap<>();
            final ArrayList<ExercisePerformed> successfullyUploadedList = new ArrayList<>();
            // An exercise marked for clearing has its remote node removed and, through the
            // condition below, every entry re-sent; the mark is dropped only after that write
            // succeeds or when nothing was left to send.
            boolean needRemoveDatabase = exercise.isClearFirebase();

            if (needRemoveDatabase) {
                DatabaseReference pd =  owner.firebaseDatabase.getReference("/backup/" + owner.firebaseUserID + "/database/exerciseId" + exercise.getIconId());
                pd.setValue(null);
            }

            for (int j = 0; j < exercise.historySize(); j++) {
                ExercisePerformed exercisePerformed = exercise.getExercisePerformed(j);

                // With a cut-off of 1000, an entry updated at 1500 is sent, one at 800 is skipped,
                // and one at 0 is sent and queued for marking.
                if (exercisePerformed.getLastUpdated() > lastExport || exercisePerformed.getLastUpdated() == 0L || needRemoveDatabase) {
                    ExercisePerformedPublic epp = new ExercisePerformedPublic(exercisePerformed);
                    // Entries are keyed by their history index j under exerciseId plus the icon
                    // id, so a resend overwrites the same slot.
                    exerciseUploads.put("/backup/" + owner.firebaseUserID + "/database/exerciseId" + exercise.getIconId() + "/" + j + "/", epp.toMap());

                    // Entries never uploaded carry 0; after a successful write they are set to 1,
                    // which any incremental cut-off of 1 or more then skips.
                    if (exercisePerformed.getLastUpdated() == 0L) {
                        successfullyUploadedList.add(exercisePerformed);
                    }
                }
            }

            exportSummary.append(exercise.getExerciseNameStr()).append(": ").append(exercise.historySize()).append(" entries");

            // For a history of 10 with 3 sent the line reads "name: 10 entries / 3 new"; when
            // every entry is sent the suffix is left out.
            if (exerciseUploads.size() != exercise.historySize()) {
                exportSummary.append(" / ").append(exerciseUploads.size()).append(" new");
            }
            exportSummary.append("\n");

            if (!exerciseUploads.isEmpty()) {
                owner.firebaseDatabase.getReference().updateChildren(exerciseUploads, (error, ref) -> {
                    if (error != null) {
                        // The flag stops finishExport from marking the backup done; onError can
                        // fire once for each failing exercise.
                        hasError.set(true);
                        if (owner.listener != null) owner.listener.onError(new DatabaseException("Firebase Database error: " + error.getMessage()));
                    } else {
                        if (needRemoveDatabase) {
                            exercise.setClearFirebase(false);
                        }
                        for (ExercisePerformed ep : successfullyUploadedList) {
                            ep.setLastUpdated(1L);
                            exercise.updateDatabaseOnly(ep);
                        }
                    }
                    // Whichever callback brings the counter to zero runs the finish step, so the
                    // order in which uploads complete does not matter.
                    if (remainingTasks.decrementAndGet() == 0) onAllExercisesUploaded.run();
                });
            } else {
                if (needRemoveDatabase) {
                    exercise.setClearFirebase(false);
                }
                if (remainingTasks.decrementAndGet() == 0) onAllExercisesUploaded.run();
            }
        }

        // With no exercises the counter is never decremented, so the finish step runs here
        // instead.
        if (exercises.isEmpty()) onAllExercisesUploaded.run();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        if (owner.listener != null) {
            owner.listener.onError(null);
        }
    }

}
