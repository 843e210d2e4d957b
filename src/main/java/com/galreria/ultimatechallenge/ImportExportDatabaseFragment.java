/*
 * Backs up the local exercise history and preferences to the Firebase Realtime Database under
 * /backup/<uid> and restores them. On first install it instead pulls history from the other app
 * variants listed by User.getSingleVarientNames, through their content providers. Export starts in
 * exportDatabaseToFirebase and continues in ExportBackupListener and ExportDecisionListener. A
 * restore checks the stored format and an attempt limit. PreferenceImportListener then replaces
 * the preferences, importAllExercises reads each tracked icon's history into importedExercises,
 * and insertIntoDatabase rewrites the SQLite tables on a background thread before finishImport
 * offers a restart. importedExercises is the buffer shared by the read and write steps. mBinding
 * is null whenever the view is gone, so asynchronous callbacks check it.
 */
package com.galreria.ultimatechallenge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.galreria.ultimatechallenge.database.ExerciseCursorWrapper;
import com.galreria.ultimatechallenge.database.ExerciseDBaseHelper;
import com.galreria.ultimatechallenge.database.NotesDBHelper;
import com.galreria.ultimatechallenge.databinding.FragmentImportDatabaseBinding;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class ImportExportDatabaseFragment extends Fragment {

    /**
     * Written to backup_format by each successful export; an import proceeds only on an exact
     * match, and an export that finds a different stored value becomes a full one.
     */
    public static final int DATABASE_EXPORT_IMPORT_VERSION = 12;

    /**
     * Preference keys skipped when restoring: they keep this device's values, so the import
     * attempts counted just before a restore stay counted. Export still writes them like any other key.
     */
    final List<String> mIgnoredPrefKeys = new ArrayList<>(List.of(
            "first_activation_version", "last_used_version_code",
            "free_trial_start_msec", "camera_threshold3",
            "camera_threshold0", "camera_threshold20",
            "import_attempts", "last_database_import"
    ));

    private static final String ARG_FIRST_INSTALL = "argFirstInstall";
    FirebaseAnalytics mFirebaseAnalytics;
    User mUser;
    SharedPreferences mSharedPrefs;
    private boolean mFirstInstall = false;
    private String mFirebaseUserID;
    /**
     * Imported history keyed by icon id, filled by importAllExercises or importSingleAppVersions
     * and drained by insertIntoDatabase on its worker thread; each list's order is the order its
     * entries are inserted.
     */
    final HashMap<Integer, ArrayList<ExercisePerformedPublic>> importedExercises = new HashMap<>();

    FirebaseUser mFirebaseUser;
    FirebaseDatabase mFirebaseDatabase;
    /**
     * PreferenceImportListener stores a Long above this as a long preference: 3000000000 is kept
     * as a long, while 5 becomes an int unless the existing preference is already a long.
     */
    static final int DEFAULT_LARGEST_INT_SIZE = Integer.MAX_VALUE;
    /**
     * Assigned by PreferenceImportListener from importAllExercises; that listener cancels any
     * earlier pending future before starting another read.
     */
    CompletableFuture<Boolean> mImportFuture;

    // --- UI Binding ---
    FragmentImportDatabaseBinding mBinding;

    /**
     * During an export the calls come in this order: onStart, then onExerciseProgress for each
     * exercise, then onFinished or onError. onError may receive null and may fire more than once.
     */
    public interface ExportProgressListener {
        void onStart(int totalExercises);
        void onExerciseProgress(int current, int total, String name);
        void onFinished(String message);
        void onError(Exception e);
    }

    /**
     * NO_EXPORT and NO_PREFERENCES share one message, and INVALID_FORMAT and UNKNOWN fall through
     * to the generic failure message.
     */
    public enum FailureReason {
        NO_EXPORT,
        NO_PREFERENCES,
        INVALID_FORMAT,
        RETRY,
        EXPORT_FAILED,
        TOO_MANY_ATTEMPTS,
        UNKNOWN }

    public ImportExportDatabaseFragment() {}

    /**
     * Widgets are reset whenever the view exists, but the dialog needs the fragment attached; the
     * import button is re-enabled after export failures too.
     */
    void handleImportExportFailure(FailureReason reason) {
        // Only update UI widgets if binding is available (fragment is visible)
        if (mBinding != null) {
            mBinding.importButton.setClickable(true);
            mBinding.importButton.setText(R.string.text_import);
            mBinding.importExportStatus.setText(R.string.import_database_failed);
        }
        if (!isAdded()) return;

        switch (reason) {
            case NO_EXPORT:
            case NO_PREFERENCES:
                alert(getString(R.string.import_database_failed_no_export));
                break;
            case RETRY:
                alert(getString(R.string.import_database_failed_retry));
                break;
            case EXPORT_FAILED:
                alert(getString(R.string.export_database_failed));
                break;
            case TOO_MANY_ATTEMPTS:
                alert("Too many attempts, please try again later");
                break;
            default:
                alert(getString(R.string.import_database_failed));
        }
    }

    @SuppressWarnings("SameParameterValue")
    private void alert(String msg) {
        // Pressing OK pops this fragment off the back stack.
        if (!isAdded()) return; // Can't show dialog if fragment isn't attached

        hideProgressBar();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.ok), this::onAlertDismissed);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Pressing OK relaunches the app's launch activity with the task cleared.
     */
    private void alertWithRestart(String msg) {
        if (!isAdded() || getActivity() == null) return;

        hideProgressBar();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.ok), this::onRestartClicked);
        builder.create().show();
    }

    /**
     * Returns true at the first variant provider that yields at least one row. A provider that is
     * not installed gives a null cursor, which try-with-resources skips closing. Any exception
     * ends the whole check with false.
     */
    public static boolean checkSingleAppVersions(Context context) {
        try {
            List<String> singleVarientNames = User.getSingleVarientNames();
            for (String singleVarientName : singleVarientNames) {
                // Build the URI for the specific sub-app
                String authority = "com.galreria.ultimatechallenge." + singleVarientName + ".exercises.provider";
                Uri uri = Uri.parse("content://" + authority);

                // Query exercises for this sub-app
                try (Cursor cursor = context.getContentResolver().query(uri, null, null, null,"elapsed_days ASC")) {
                    if (cursor != null && cursor.moveToFirst()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * Helper to convert comma-separated Unix Timestamps into Seconds-of-Day.
     * Safe: if the value is already 0-86400, it returns it as is.
     */
    private static String convertUnixTimesToSecondsOfDay(String rawSetTimes, String timeZoneID) {
        // Null or empty input gives an empty string.
        if (rawSetTimes == null || rawSetTimes.isEmpty()) return "";

        // Get the calendar for the specific time zone, or default to system if missing
        Calendar cal = Calendar.getInstance(timeZoneID != null ? TimeZone.getTimeZone(timeZoneID) : TimeZone.getDefault());

        StringBuilder processed = new StringBuilder();
        String[] timeParts = rawSetTimes.split(",");

        for (int i = 0; i < timeParts.length; i++) {
            try {
                long val = Long.parseLong(timeParts[i].trim());
                int secondsOfDay;

                // If value is > 1 day (86400s), assume it's a Unix Timestamp and convert it.
                if (val > 86400) {
                    cal.setTimeInMillis(val * 1000L);
                    secondsOfDay = (cal.get(Calendar.HOUR_OF_DAY) * 3600) +
                            (cal.get(Calendar.MINUTE) * 60) +
                            cal.get(Calendar.SECOND);
                } else {
                    // Already Seconds-of-Day
                    secondsOfDay = (int) val;
                }

                processed.append(secondsOfDay);
                if (i < timeParts.length - 1) {
                    processed.append(",");
                }
            } catch (NumberFormatException e) {
                // Unparseable parts are skipped
                Timber.w(e, "Invalid set time value: %s", timeParts[i]);
            }
        }
        return processed.toString();
    }

    /**
     * Does nothing, and calls no listener method, when no user is signed in; otherwise it starts
     * the read chain that ExportBackupListener and ExportDecisionListener finish asynchronously.
     */
    public static void exportDatabaseToFirebase(Activity activity, ExportProgressListener listener) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        if (firebaseUser == null){
            return;
        }

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        String firebaseUserID = firebaseUser.getUid();
        DatabaseReference dbRef = firebaseDatabase.getReference("/backup/" + firebaseUserID + "/backup_format");
        ExerciseHandler exerciseHandler = ExerciseHandler.get(activity);
        User user = User.get(activity);

        dbRef.addListenerForSingleValueEvent(new ExportBackupListener(firebaseDatabase, firebaseUserID, user, activity, firebaseUser, exerciseHandler, listener));
    }

    /**
     * Replaces the whole preferences node with every default SharedPreferences entry; the
     * preference sync time is only updated once the write succeeds.
     */
    public static void exportPreferencesToFirebase(Activity activity, FirebaseUser firebaseUser, User user) {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        String firebaseUserID = firebaseUser.getUid();

        //Export SharedPreferences
        Map<String, ?> prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getAll();

        DatabaseReference prefRef = firebaseDatabase.getReference("/backup/" + firebaseUserID + "/preferences");
        prefRef.setValue(prefs).addOnSuccessListener(unused -> markPreferenceSync(user, unused));
    }

    private void hideProgressBar() {
        if (mBinding != null) {
            mBinding.progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Stamps the time the write completed; ExportDecisionListener compares this stamp against its
     * five-minute window.
     */
    static void markPreferenceSync(User user, Void unused) {
        user.setLastPreferenceSync(System.currentTimeMillis() );
    }

    /**
     * Starts the restore chain: PreferenceImportListener restores preferences, then reads each
     * exercise's history and inserts it.
     */
    private void importPreferencesAndData() {
        mFirebaseDatabase.getReference("/backup/" + mFirebaseUserID + "/preferences").addListenerForSingleValueEvent(new PreferenceImportListener(this));
    }

    /**
     * Used on first install instead of the Firebase backup. It reads each variant's exercise rows
     * ordered by elapsed_days and groups them by icon id. It then adds those icons to the tracked
     * list and appends the rows to importedExercises.
     */
    private void importSingleAppVersions(){
        try {
            List<String> singleVarientNames = User.getSingleVarientNames();
            // We'll gather everything into this, then merge into importedExercises
            HashMap<Integer, ArrayList<ExercisePerformedPublic>> singleAppExercises = new HashMap<>();

            for (String singleVarientName : singleVarientNames) {
                // Build the URI for the specific sub-app
                String authority = "com.galreria.ultimatechallenge." + singleVarientName + ".exercises.provider";
                Uri uri = Uri.parse("content://" + authority);

                // Query exercises for this sub-app
                try (Cursor cursor = requireActivity().getContentResolver().query(uri, null, null, null, "elapsed_days ASC")) {
                    if (cursor != null) {
                        ExerciseCursorWrapper cursorWrapper = new ExerciseCursorWrapper(cursor);
                        if (cursorWrapper.moveToFirst()) {
                            do {
                                ExercisePerformedPublic epp = cursorWrapper.getPublicExercise();
                                if (epp != null) {
                                    // Add to our temporary list, mapped by Icon ID
                                    ArrayList<ExercisePerformedPublic> list = singleAppExercises.computeIfAbsent(epp.getIconId(), k -> new ArrayList<>());
                                    list.add(epp);
                                }
                            } while (cursor.moveToNext());
                        }
                        // Logged for each provider that returned a cursor, even an empty one.
                        mFirebaseAnalytics.logEvent("IMPORTED_SINGLE_APP_" + singleVarientName.toUpperCase(), null);
                        cursorWrapper.close();
                    }
                }
            }
            //Load Existing Tracked Icons from User Prefs

            // We use a LinkedHashSet to maintain order and prevent duplicates
            Set<Integer> finalTracked = new LinkedHashSet<>();
            int activeCount = mUser.getTrackedActivities();

            // 1. Load Current prefs
            for (int i = 0; i < activeCount; i++) {
                finalTracked.add(mUser.getTrackedIcon(i));
            }

            // 2. Append Single App Icons
            finalTracked.addAll(singleAppExercises.keySet());

            //Save Back to Prefs
            int savedIndex = 0;
            // Existing tracked icons keep their slots and new ones follow without duplicates:
            // tracked 5, 7 plus variant icons 7, 9 gives 5, 7, 9 and a count of 3.
            for (Integer iconId : finalTracked) {
                mUser.setTrackedIcon(savedIndex, iconId);
                savedIndex++;
            }
            mUser.setTrackedActivities(finalTracked.size());

            // appending those exercises to the current list
            for (Map.Entry<Integer, ArrayList<ExercisePerformedPublic>> entry : singleAppExercises.entrySet()) {
                Integer iconId = entry.getKey();
                ArrayList<ExercisePerformedPublic> list = entry.getValue();
                // Appends, so rows already held for the same icon stay ahead of these.
                importedExercises.computeIfAbsent(iconId, key -> new ArrayList<>()).addAll(list);
            }

            // Active count is the number of single-app icons, kept between 3 and 4
            int finalActiveCount = Math.min(Math.max(3, singleAppExercises.size()), 4);
            mUser.setActiveExercises(finalActiveCount);

        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Does its work on a new thread. For each imported icon it deletes that icon's rows from the
     * exercise and notes tables, then reinserts the entries inside one transaction per database
     * and sets the exercise's start dates. Finally it posts finishImport to the main thread. The
     * parameter shadows the mFirstInstall field.
     */
    void insertIntoDatabase(boolean mFirstInstall) {
        SQLiteDatabase db = ExerciseDBaseHelper.getHelper(getActivity()).getWritableDatabase();
        SQLiteDatabase notesDb = NotesDBHelper.getHelper(getActivity()).getWritableDatabase();

        // A one-element array lets the worker lambda set the flag.
        final boolean[] fullExportRequired = {false};

        //load current exercises
        ExerciseHandler exerciseHandler = ExerciseHandler.get(requireActivity());

        new Thread(() -> {
            StringBuilder str = new StringBuilder(getString(R.string.import_successful));

            for (Map.Entry<Integer, ArrayList<ExercisePerformedPublic>> set : importedExercises.entrySet()) {
                int iconIndex = set.getKey();
                ArrayList<ExercisePerformedPublic> exercises = set.getValue();

                // The deletes run before the transactions begin, so each icon's old rows are
                // replaced wholesale.
                db.delete("exercises", "exercise_id=?", new String[] { String.valueOf(iconIndex) });
                notesDb.delete("notesDBase", "icon_id=?", new String[] { String.valueOf(iconIndex) });

                db.beginTransaction();
                notesDb.beginTransaction();
                SQLiteStatement insertExercise = db.compileStatement("insert into exercises (exercise_id, date, num_sets, elapsed_days, challenge_type, backdated, timezone, completed_ris, target_ris, completed_wis, target_wis, set_times) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
                SQLiteStatement insertNote = notesDb.compileStatement("insert into notesDBase (icon_id, elapsed_days, workout_elapsed, date, notes, active_icons) values (?, ?, ?, ?, ?, ?);");

                int numPerformed = 0;
                for (ExercisePerformedPublic exercisePerformed : exercises) {
                    // Entries must run 0, 1, 2 and so on in list order. For elapsed days 0, 1, 3,
                    // 2, the first two go in, 3 is skipped and flags a gap, and 2 then still
                    // matches and goes in.
                    if (exercisePerformed.getElapsedDays() == numPerformed) {
                        String setTimes = convertUnixTimesToSecondsOfDay(
                                exercisePerformed.getSetTimes(),
                                exercisePerformed.getTimeZoneID());
                        insertExercise.bindLong(1, iconIndex);
                        insertExercise.bindLong(2, exercisePerformed.getLongDate());
                        insertExercise.bindLong(3, exercisePerformed.getAutoCounted());
                        insertExercise.bindLong(4, exercisePerformed.getElapsedDays());
                        insertExercise.bindLong(5, exercisePerformed.getLastUpdated());
                        insertExercise.bindLong(6, exercisePerformed.getEntryType());
                        insertExercise.bindString(7, exercisePerformed.getTimeZoneID());
                        insertExercise.bindString(8, exercisePerformed.getCompletedRIS());
                        insertExercise.bindString(9, exercisePerformed.getTargetRIS());
                        insertExercise.bindString(10, exercisePerformed.getCompletedWIS());
                        insertExercise.bindString(11, exercisePerformed.getTargetWIS());
                        insertExercise.bindString(12, setTimes);
                        insertExercise.executeInsert();
                        insertExercise.clearBindings();

                        // A note row is written only when the entry has notes.
                        if (exercisePerformed.getNotes() != null) {
                            insertNote.bindLong(1, iconIndex);
                            insertNote.bindLong(2, exercisePerformed.getElapsedDays());
                            insertNote.bindLong(3, -1);
                            insertNote.bindLong(4, exercisePerformed.getLongDate());
                            insertNote.bindString(5, exercisePerformed.getNotes());
                            insertNote.bindString(6, "");
                            insertNote.executeInsert();
                            insertNote.clearBindings();
                        }
                        numPerformed++;
                    } else {
                        // gap in the elapsed days: a full export is needed
                        fullExportRequired[0] = true;
                    }
                }

                // The summary counts the entries inserted, not those read.
                str.append("\n").append(mUser.getExerciseNameStr(iconIndex)).append(": ").append(numPerformed).append(" entries");

                db.setTransactionSuccessful();
                db.endTransaction();
                notesDb.setTransactionSuccessful();
                notesDb.endTransaction();

                // Views may only be touched on the main thread, so the icon id is posted there.
                if (mFirstInstall) {
                    new Handler(Looper.getMainLooper()).post(() -> showImportProgress(iconIndex));
                }

                //ensure the start date is correct
                if (!exercises.isEmpty()) {
                    Exercise ex = exerciseHandler.getExercise(iconIndex);
                    long startDate = exercises.get(0).getLongDate();
                    ex.setStartDate(startDate, TimeZone.getDefault().getID());
                    ex.setChallengeStartDate(startDate, TimeZone.getDefault().getID());
                }
            }


            // Only for restores from the backup: the flag is written back so that the next export
            // from this device is full when gaps were found, and a gap also brings up the retry
            // dialog.
            if (!mFirstInstall && !importedExercises.isEmpty()) {
                mFirebaseDatabase.getReference("/backup/" + mFirebaseUserID + "/backup_needs_full_export").setValue(fullExportRequired[0]);
                if (fullExportRequired[0]) {
                    new Handler(Looper.getMainLooper()).post(() -> retryImport(this));
                }
            }

            Handler handler = new Handler(Looper.getMainLooper());
            // With a gap the restart prompt waits 10 s behind the retry dialog; otherwise it waits
            // 200 ms.
            int delay = (fullExportRequired[0]) ? 10000: 200;
            handler.postDelayed(() -> finishImport(exerciseHandler, str), delay);
        }).start();
    }

    void onAlertDismissed(DialogInterface dialog, int id){
        getParentFragmentManager().popBackStack();
    }

    void onRestartClicked(DialogInterface dialog, int id){
        if (getActivity() != null) {
            Intent intent = getActivity().getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getActivity().getApplicationContext().getPackageName());
            int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            intent.addFlags(flags);
            startActivity(intent);
        }

    }

    /**
     * Shows the icon id that was just written.
     */
    void showImportProgress(int value) {
        if (mBinding != null) {
            mBinding.importExportStatus.setText(String.valueOf(value));
        }
    }

    static void retryImport(ImportExportDatabaseFragment fragment) {
        fragment.handleImportExportFailure(FailureReason.RETRY);
    }

    /**
     * Reloads the history from the rewritten tables and pushes the user record. It then records
     * now as the last database sync, which ExportDecisionListener uses as its incremental cut-off.
     */
    void finishImport(ExerciseHandler exerciseHandler, StringBuilder str) {
        exerciseHandler.loadExerciseHistory();
        mUser.writeUserToFirebase();
        mUser.setLastDatabaseSync(System.currentTimeMillis());
        alertWithRestart(str.toString());
    }

    /**
     * The callbacks arrive after asynchronous work, so each one checks the binding or the
     * attachment before touching the UI.
     */
    void onExportClicked(View v) {
        if (!SignInActivity.isNetworkAvailableAndConnected(requireActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network_connection), Toast.LENGTH_LONG).show();
            return;
        }

        showProgressBar();
        mBinding.exportButton.setClickable(false);
        mBinding.exportButton.setVisibility(View.GONE);
        mBinding.importExportStatus.setVisibility(View.VISIBLE);

        exportDatabaseToFirebase(requireActivity(), new ExportProgressListener() {
            @Override
            public void onStart(int count) {
                if (mBinding != null) mBinding.importButton.setText(R.string.in_progress);
            }

            @Override
            public void onExerciseProgress(int current, int total, String name) {
                if (mBinding != null) mBinding.importExportStatus.setText(getString(R.string.export_write_exercise, current, total));
            }

            @Override
            public void onFinished(String message) {
                if (isAdded() && getActivity() != null) alert(message);
            }

            @Override
            public void onError(Exception e) {
                handleImportExportFailure(FailureReason.EXPORT_FAILED);
            }
        });
    }

    /**
     * Only reveals the confirm step; nothing is read until onConfirmImport.
     */
    void onImportRequested(View v) {
        if (!SignInActivity.isNetworkAvailableAndConnected(requireActivity())) {
            Toast.makeText(requireActivity(), getString(R.string.no_network_connection), Toast.LENGTH_LONG).show();
            return;
        }

        mBinding.confirmButton.setVisibility(View.VISIBLE);
        mBinding.importButton.setVisibility(View.INVISIBLE);
        mBinding.importExportStatus.setVisibility(View.VISIBLE);
        mBinding.importDatabaseWarning.setVisibility(View.VISIBLE);
        mBinding.exportButton.setVisibility(View.INVISIBLE);
    }

    void onConfirmImport(View v) {
        // First install takes history from the variant apps only, with no Firebase read, so it
        // works without a signed-in user.
        if (mFirstInstall) {
            mBinding.confirmButton.setVisibility(View.GONE);
            mBinding.importExportStatus.setText(R.string.in_progress);
            mBinding.importExportStatus.setVisibility(View.VISIBLE);
            importSingleAppVersions();
            insertIntoDatabase(true);
        } else {
            mBinding.confirmButton.setVisibility(View.GONE);
            mBinding.importExportStatus.setText(R.string.in_progress);
            mBinding.importExportStatus.setVisibility(View.VISIBLE);
            mBinding.importDatabaseWarning.setVisibility(View.INVISIBLE);
            mBinding.exportButton.setVisibility(View.INVISIBLE);

            ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (!dataSnapshot.exists() || dataSnapshot.getValue() == null) {
                        handleImportExportFailure(FailureReason.NO_EXPORT);
                        return;
                    }

                    // Whole numbers come back from the database as Long.
                    long remoteVer = ((Long) dataSnapshot.getValue()).longValue();
                    if (remoteVer == DATABASE_EXPORT_IMPORT_VERSION) {
                        // The attempt count resets once five minutes have passed since the last
                        // import. With 5 attempts and the last one 3 minutes ago the import is
                        // refused; 6 minutes ago the count resets and this becomes attempt 1.
                        if (System.currentTimeMillis() - mUser.getLastDatabaseImport() > 5 * 60 * 1000) {
                            mUser.setImportAttempts(0);
                        }
                        int attempts = mUser.getImportAttempts();
                        if (attempts < 5) {
                            mUser.setImportAttempts(attempts + 1);
                            mUser.setLastDatabaseImport(System.currentTimeMillis());
                            if (mBinding != null) {
                                showProgressBar();
                                mBinding.importButton.setText(R.string.in_progress);
                            }
                            importPreferencesAndData();
                        } else {
                            handleImportExportFailure(FailureReason.TOO_MANY_ATTEMPTS);
                        }
                    } else {
                        handleImportExportFailure(FailureReason.INVALID_FORMAT);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    handleImportExportFailure(FailureReason.UNKNOWN);
                }
            };

            mFirebaseDatabase.getReference("/backup/" + mFirebaseUserID + "/backup_format").addListenerForSingleValueEvent(listener);
            // Stays unclickable until handleImportExportFailure re-enables it.
            mBinding.importButton.setClickable(false);
        }
    }

    /**
     * Snackbar actions need a listener; the click only dismisses the snackbar.
     */
    static void ignoreClick(View view) {
        //do nothing
    }

    /**
     * The flag travels in the arguments, which onCreate reads back, so it survives the fragment
     * being recreated.
     */
    public static ImportExportDatabaseFragment newInstance(boolean firstInstall) {
        ImportExportDatabaseFragment fragment = new ImportExportDatabaseFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FIRST_INSTALL, firstInstall);
        fragment.setArguments(args);
        return fragment;
    }

    private void showProgressBar() {
        if (mBinding != null) {
            mBinding.progressbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts one single-value read for each active tracked icon. It returns a future that
     * completes once every read has ended, with true only if none was cancelled.
     */
    public CompletableFuture<Boolean> importAllExercises() {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        int numActiveExercises = mUser.getActiveExercises();

        AtomicBoolean isSuccess = new AtomicBoolean(true);
        AtomicInteger readHistories = new AtomicInteger(numActiveExercises);

        for (int i = 0; i < numActiveExercises; i++) {
            int iconId = mUser.getTrackedIcon(i);
            // Clears any list left from an earlier read for this icon.
            importedExercises.put(iconId, new ArrayList<>());

            ValueEventListener exerciseListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    Iterable<DataSnapshot> data = snapshot.getChildren();
                    Iterator<DataSnapshot> children = data.iterator();
                    while (children.hasNext()) {
                        DataSnapshot entryChild = children.next();

                        ExercisePerformedPublic epp = entryChild.getValue(ExercisePerformedPublic.class);

                        // Children that deserialize to null are skipped.
                        if (epp != null && importedExercises.get(iconId) != null) {
                            //noinspection DataFlowIssue
                            importedExercises.get(iconId).add(epp);
                        }
                    }

                    // Counts finished reads: with 3 icons the first callback leaves 2 pending and
                    // shows 1 of 3, and the third shows 3 of 3 and completes the future.
                    int readHistoriesCounter = numActiveExercises - readHistories.decrementAndGet();

                    // The read goes on when the screen's view is gone.
                    if (mBinding != null) {
                        mBinding.importExportStatus.setText(getString(R.string.import_read_exercise, readHistoriesCounter, numActiveExercises));
                    }
                    if (readHistoriesCounter == numActiveExercises) {
                        future.complete(isSuccess.get());
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    isSuccess.set(false);
                    // A cancelled read also counts down, so the future still completes, with
                    // false.
                    if (readHistories.decrementAndGet() < 1) {
                        future.complete(isSuccess.get());
                    }
                }
            };

            mFirebaseDatabase.getReference("/backup/" + mFirebaseUserID + "/database/exerciseId" + iconId).addListenerForSingleValueEvent(exerciseListener);
        }
        return future;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mFirstInstall = getArguments().getBoolean(ARG_FIRST_INSTALL);
        }

        mUser = User.get(requireActivity());
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireActivity().getApplicationContext());
        mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());

        // Without a signed-in user the Firebase fields stay null; onCreateView then disables
        // import and export, leaving only the first-install path.
        if (mFirebaseUser != null) {
            mFirebaseUserID = mFirebaseUser.getUid();
            mFirebaseDatabase = FirebaseDatabase.getInstance();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentImportDatabaseBinding.inflate(inflater, container, false);

        // Setup initial state
        mBinding.importDatabaseWarning.setVisibility(View.INVISIBLE);
        mBinding.importExportStatus.setVisibility(View.INVISIBLE);
        mBinding.confirmButton.setVisibility(View.INVISIBLE);

        mBinding.importButton.setVisibility(mFirstInstall ? View.GONE : View.VISIBLE);
        mBinding.exportButton.setVisibility(mFirstInstall ? View.GONE : View.VISIBLE);
        // Overrides the INVISIBLE set above: the confirm button shows at once on first install and
        // otherwise stays hidden until onImportRequested.
        mBinding.confirmButton.setVisibility(mFirstInstall ? View.VISIBLE : View.GONE);
        mBinding.importSingleAppsText.setVisibility(mFirstInstall ? View.VISIBLE : View.GONE);

        mBinding.exportButton.setOnClickListener(this::onExportClicked);
        mBinding.importButton.setOnClickListener(this::onImportRequested);

        mBinding.confirmButton.setOnClickListener(this::onConfirmImport);

        if (!mFirstInstall && mFirebaseUser == null) {
            Snackbar login = Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.login_needed), Snackbar.LENGTH_INDEFINITE);
            login.setAction(R.string.ok, ImportExportDatabaseFragment::ignoreClick);
            login.show();
            mBinding.importButton.setClickable(false);
            mBinding.exportButton.setClickable(false);
        }

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asynchronous callbacks test mBinding for null to skip UI work once the view is gone.
        mBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalApp.logScreenView(mFirebaseAnalytics, "ImportExportDBFragment");
    }
}
