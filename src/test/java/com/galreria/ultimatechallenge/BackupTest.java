/*
 * Robolectric tests of cloud backup and restore with Firebase, signed in with a Google credential
 * before each test. The main test exports, wipes the local exercise and notes tables and the
 * preferences, imports again, and compares the before and after snapshots. Snapshots come from
 * table(), which renders rows as "a|b|\n" strings ordered by the first two columns. Other tests
 * cover the settings' backup entry, the limit of five imports, a double tap on confirm, a day
 * synced between installs across pause and resume, and a first install. An import writes on a
 * worker thread, so awaitAlert mixes real sleeps with main-looper idling until the result alert
 * appears.
 */
package com.galreria.ultimatechallenge;

import static com.galreria.ultimatechallenge.TestUtil.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.galreria.ultimatechallenge.database.ExerciseDBaseHelper;
import com.galreria.ultimatechallenge.database.NotesDBHelper;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Cloud backup and restore from the import/export screen, signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    private ActivityController<MainActivity> mController;
    private MainActivity mMain;

    @Before
    public void signedIn() throws Exception {
        // Signing in happens before buildActivity, so the activity starts with a current user
        // whose uid forms the backup paths.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("ann.lee@example.com", null));
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        // Lets the start-up work posted to the main looper finish before a test begins.
        idle();
    }

    @Test
    public void exportClearImportBringsBackTheDaysNotesAndSettings() {
        // One rep is added so today's row has data to export.
        mMain.findViewById(R.id.plus_button).performClick();
        Exercise exercise = ExerciseHandler.get(mMain).getActiveExercises().get(0);
        ExercisePerformed today = exercise.getTodaysExercise();
        today.setNotes("felt strong");
        exercise.updateNotesDatabase(today);
        // A non-default weight format puts a changed setting into the preferences that must
        // survive the round trip.
        User.get(mMain).setWeightFormat(1);
        String days = table(ExerciseDBaseHelper.getHelper(mMain).getReadableDatabase(), "exercises",
                "exercise_id, date, completed_ris, target_ris, elapsed_days");
        String notes = table(NotesDBHelper.getHelper(mMain).getReadableDatabase(), "notesDBase", "icon_id, elapsed_days, notes");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mMain);
        // Captured before the export, so it holds the settings that were backed up.
        Map<String, ?> settings = new HashMap<>(prefs.getAll());

        ImportExportDatabaseFragment screen = openImportExport();
        screen.requireView().findViewById(R.id.export_button).performClick();
        idle();
        assertTrue(messageOfLatestAlert().startsWith(mMain.getString(R.string.export_successful)));

        // The local data is lost.
        ExerciseDBaseHelper.getHelper(mMain).getWritableDatabase().delete("exercises", null, null);
        NotesDBHelper.getHelper(mMain).getWritableDatabase().delete("notesDBase", null, null);
        // commit clears synchronously, so the import starts from empty preferences.
        prefs.edit().clear().commit();

        importBackup(openImportExport());
        assertTrue(messageOfLatestAlert().startsWith(mMain.getString(R.string.import_successful)));
        assertEquals(days, table(ExerciseDBaseHelper.getHelper(mMain).getReadableDatabase(), "exercises",
                "exercise_id, date, completed_ris, target_ris, elapsed_days"));
        assertEquals(notes, table(NotesDBHelper.getHelper(mMain).getReadableDatabase(), "notesDBase", "icon_id, elapsed_days, notes"));
        Map<String, Object> restored = new HashMap<>(prefs.getAll());
        // Keys that the import/export screen lists in mIgnoredPrefKeys are not expected back, so
        // they are dropped from the expected map.
        for (String ignored : screen.mIgnoredPrefKeys) {
            settings.remove(ignored);
        }
        // The import stamps its own sync time, and starts each challenge at its first restored day.
        settings.remove(User.LAST_DATABASE_SYNC);
        // Each per-challenge start date is dropped, for example "start_date1", since the import
        // sets these itself.
        settings.keySet().removeIf(key -> key.matches("start_date\\d+"));
        // Extra keys the import writes are ignored, but any expected key missing from the restore
        // still fails the equality check.
        restored.keySet().retainAll(settings.keySet());
        assertEquals(settings, restored);

        // Its OK restarts the app at its launcher.
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The restart must target MainActivity with FLAG_ACTIVITY_CLEAR_TASK set, so the old task
        // is replaced.
        Intent restart = shadowOf(mMain.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void backUpNowInTheSettingsExportsTheDaysAndShowsTheSummary() {
        mMain.findViewById(R.id.plus_button).performClick();
        Exercise exercise = ExerciseHandler.get(mMain).getActiveExercises().get(0);
        Preference backUp = TestUtil.openSettingsFromTheDrawer(mMain).findPreference("export_to_firebase");
        backUp.performClick();
        idle();

        // The summary must begin with export_successful, the exercise's name and ": ".
        assertTrue(backUp.getSummary().toString().startsWith(mMain.getString(R.string.export_successful)
                + exercise.getExerciseNameStr() + ": "));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The export lands at backup/<uid>/database/exerciseId<icon id>.
        assertNotNull(TestUtil.read("backup/" + uid + "/database/exerciseId" + exercise.getIconId()));
    }

    @Test
    public void aSixthImportWithinFiveMinutesIsRefused() {
        // One export first, so every following import has a backup to read.
        openImportExport().requireView().findViewById(R.id.export_button).performClick();
        idle();
        // Five imports in a row succeed, and the sixth must show exactly this literal refusal
        // text.
        for (int i = 0; i < 5; i++) {
            importBackup(openImportExport());
            assertTrue(messageOfLatestAlert().startsWith(mMain.getString(R.string.import_successful)));
        }
        importBackup(openImportExport());
        assertEquals("Too many attempts, please try again later", messageOfLatestAlert());
    }

    @Test
    public void aSecondTapOnConfirmStartsNoSecondImport() {
        openImportExport().requireView().findViewById(R.id.export_button).performClick();
        idle();
        ImportExportDatabaseFragment screen = openImportExport();
        screen.requireView().findViewById(R.id.import_button).performClick();
        // Gives the import screen time to show its confirm button before the button is located.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View confirm = screen.requireView().findViewById(R.id.confirm_button);
        int[] at = new int[2];
        confirm.getLocationInWindow(at);
        // The centre of the confirm button in window coordinates, used for the raw touch events.
        float x = at[0] + confirm.getWidth() / 2f, y = at[1] + confirm.getHeight() / 2f;
        // Confirm tapped twice in a row: one read and one import, counted once.
        org.robolectric.shadows.ShadowDialog.reset();
        for (int tap = 0; tap < 2; tap++) {
            long now = SystemClock.uptimeMillis();
            // The taps are real down/up events dispatched through the activity, not performClick,
            // so both reach the button through the normal touch path 100 ms apart.
            screen.requireActivity().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            screen.requireActivity().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        awaitAlert();
        assertTrue(messageOfLatestAlert().startsWith(mMain.getString(R.string.import_successful)));
        // Two taps must still count as a single import attempt.
        assertEquals(1, User.get(mMain).getImportAttempts());
    }

    @Test
    public void withMultiDeviceSyncADayWrittenByAnotherInstallReachesThisOneAndBack() {
        User user = User.get(mMain);
        user.setMultiSync(true);
        Exercise exercise = ExerciseHandler.get(mMain).getActiveExercises().get(0);
        // The newest history entry is today's elapsed-day index, which is the last segment of the
        // day's backup path.
        int today = exercise.historySize() - 1;
        String day = "/backup/" + FirebaseAuth.getInstance().getCurrentUser().getUid()
                + "/database/exerciseId" + exercise.getIconId() + "/" + today;
        // The other install counts 7 and 8 today and syncs, writing its day as syncWrite does.
        Map<String, Object> otherDay = new ExercisePerformedPublic(exercise.getTodaysExercise()).toMap();
        otherDay.put("completedRIS", "7,8");
        otherDay.put("lastUpdated", System.currentTimeMillis() - 1000);
        FirebaseDatabase.getInstance().getReference(day).setValue(otherDay);
        idle();

        // This install syncs as it comes back: its database and its exercise hold the other's day.
        mController.pause().resume();
        idle();
        // The local row must now read "<today>|7,8|\n", and the exercise's total for today 7 + 8 =
        // 15.
        assertEquals(today + "|7,8|\n", table(ExerciseDBaseHelper.getHelper(mMain).getReadableDatabase(),
                "exercises where exercise_id = " + exercise.getIconId() + " and elapsed_days = " + today,
                "elapsed_days, completed_ris"));
        assertEquals(15, exercise.getTodaysCompleted());

        // A rep counted here reaches the backup as this install leaves, for the other's next sync.
        mMain.findViewById(R.id.plus_button).performClick();
        mController.pause();
        idle();
        DataSnapshot[] stored = new DataSnapshot[1];
        // The listener fills stored[0] only when the looper runs, which the idle that follows
        // does.
        FirebaseDatabase.getInstance().getReference(day).get().addOnSuccessListener(snapshot -> stored[0] = snapshot);
        idle();
        // The stored reps, summed, must equal today's local total, so the backup holds this
        // install's rep too.
        assertEquals(String.valueOf(exercise.getTodaysCompleted()),
                sum(String.valueOf(stored[0].child("completedRIS").getValue())));
        assertTrue(exercise.getTodaysCompleted() > 15);
        assertTrue(user.isLatestDBValue());
    }

    @Test
    public void aFirstInstallWithNoSingleExerciseAppGoesOnToTheMainScreen() {
        // The first start recorded the install and, finding no single-exercise app, opened no import.
        assertEquals(0, User.get(mMain).getDaysSinceInstall());
        assertTrue(mMain.getSupportFragmentManager().findFragmentById(R.id.main_container_view) == null);
        assertTrue(mMain.findViewById(R.id.plus_button).isShown());
    }

    /**
     * Example: "7, 8" gives "15". Each part is trimmed and parsed, so an empty string or an empty
     * part throws NumberFormatException.
     */
    private static String sum(String ris) {
        int total = 0;
        for (String reps : ris.split(",")) {
            total += Integer.parseInt(reps.trim());
        }
        return String.valueOf(total);
    }

    // Settings from the drawer, then its import/export entry.
    private ImportExportDatabaseFragment openImportExport() {
        // Each call goes back through the drawer, so every import starts from a freshly shown
        // screen, found under the tag "EXPORT_DATABASE_FRAG" in the settings fragment's child
        // manager.
        GeneralSettingsFragment settings = TestUtil.openSettingsFromTheDrawer(mMain);
        settings.findPreference("import_from_firebase").performClick();
        idle();
        return (ImportExportDatabaseFragment) settings.getChildFragmentManager().findFragmentByTag("EXPORT_DATABASE_FRAG");
    }

    // Import, confirm, and wait for the result: the local database is written on a worker thread.
    private static void importBackup(ImportExportDatabaseFragment screen) {
        // After the reset, the latest dialog stays null until this import's own alert appears.
        org.robolectric.shadows.ShadowDialog.reset();
        screen.requireView().findViewById(R.id.import_button).performClick();
        // Confirm is clicked right after import with no idle in between.
        screen.requireView().findViewById(R.id.confirm_button).performClick();
        awaitAlert();
    }

    // Up to about 30 s for the next alert, as an import's result comes from its worker thread.
    private static void awaitAlert() {
        // At most 100 polls, each with 50 ms of real sleep so the worker can progress and 250 ms
        // of looper idle so its result is delivered. The loop stops at the first alert.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestDialog() == null; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private static String messageOfLatestAlert() {
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        // The assert fails with a clear message when no alert appeared, rather than throwing a
        // NullPointerException.
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String table(SQLiteDatabase db, String table, String columns) {
        StringBuilder rows = new StringBuilder();
        // Ordering by the first two selected columns makes the string independent of insertion
        // order. The table argument may carry a where clause, as the sync test's does.
        try (Cursor cursor = db.rawQuery("select " + columns + " from " + table + " order by 1, 2", null)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    rows.append(cursor.getString(i)).append('|');
                }
                rows.append('\n');
            }
        }
        return rows.toString();
    }
}
