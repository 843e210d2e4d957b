/*
 * Tests the app's persistence under Robolectric in four areas: exercise rows written to
 * UltimateChallenge.db and rebuilt by ExerciseHandler, upgrades of older copies of that file built
 * by hand, User settings rebuilt after the cached User is dropped, and Firebase Realtime Database
 * data that the app writes and then reads back with its own loaders. Each test starts from the
 * application in app and calls TestUtil.idle() after each asynchronous write, read or click before
 * it asserts. The helpers at the end do three jobs: build an Exercise on a fixed day, plant an old
 * database file, and drive the sign-in dialog. One test installs the RefusedReads shadow of Query
 * so that a single backup read is cancelled.
 */
package com.galreria.ultimatechallenge;

import static com.galreria.ultimatechallenge.TestUtil.idle;
import static com.galreria.ultimatechallenge.TestUtil.idToken;
import static com.galreria.ultimatechallenge.TestUtil.list;
import static com.galreria.ultimatechallenge.TestUtil.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.galreria.ultimatechallenge.database.ExerciseDBaseHelper;
import com.galreria.ultimatechallenge.database.NotesDBHelper;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The data layer: exercise days in UltimateChallenge.db, its upgrades, the user's settings and what
 * the app writes to and reads from the cloud (the Realtime Database stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * The upgrade tests plant an old file under this name and expect ExerciseDBaseHelper to open
     * and upgrade it, and the version 14 test reopens the same path read-only.
     */
    private static final String EXERCISE_DB = "UltimateChallenge.db";

    private final Application app = RuntimeEnvironment.getApplication();

    // 1. An exercise day is recorded and read back with its target, streak and totals

    @Test
    public void anExerciseDayIsRecordedAndReadBackWithItsTargetStreakAndTotals() {
        // The handler's active exercises come from the database, so index 0 is the first tracked
        // exercise.
        ExerciseHandler handler = ExerciseHandler.get(app);
        Exercise exercise = handler.getActiveExercises().get(0);
        exercise.setTodaysTargets(list(20, 20), list(0, 0));
        // Two completed sets of 25 and 20 against targets of 20 and 20, with no weights and one
        // set time per set.
        exercise.setTodaysCompleted(list(25, 20), list(0, 0), list(36000, 36300));

        // The program reloads every exercise from the database.
        handler.loadExerciseHistory();
        Exercise reread = handler.getActiveExercises().get(0);
        // A different object proves that loadExerciseHistory rebuilt the exercise, so every value
        // below comes from the stored row and not from the setters.
        assertNotSame(exercise, reread);

        assertEquals(list(25, 20), reread.getTodaysCompletedRIS());
        assertEquals(list(36000, 36300), reread.getTodaysSetTimes());
        // The totals are sums over the sets: 25 + 20 = 45 completed and 20 + 20 = 40 targeted.
        assertEquals(45, reread.getTodaysCompleted());
        assertEquals(list(20, 20), reread.getTodaysTargetRIS());
        assertEquals(40, reread.getTodaysTarget());
        assertEquals("20,20", reread.getDailyTargetReps());
        assertEquals(0, reread.getElapsedDays());
        assertEquals(0, reread.getChallengeElapsedDays());
        // A single recorded day gives a current and longest streak of 1.
        assertEquals(1, reread.getStreak());
        assertEquals(1, reread.getLongestStreak());
        assertEquals(45, reread.getDailyRecord());
        // The bank holds what was done beyond the target: 45 - 40 = 5.
        assertEquals(5, reread.getBankBalance());
        // With only one day recorded, every period total equals that day's 45.
        assertEquals(45, reread.getChallengeTotal());
        assertEquals(45, reread.getWeeklyTotal());
        assertEquals(45, reread.getMonthlyTotal());
        assertEquals(45, reread.getYearlyTotal());
        assertEquals(45, reread.getAllTimeTotal());
        assertEquals(1, reread.getAllTimeActiveDays());
    }

    @Test
    public void backDatedDaysCountInTheirWeekMonthAndYear() {
        // Wednesday 1 May 2024; the days are back-dated from Saturday 27 April.
        Calendar today = new GregorianCalendar(2024, Calendar.MAY, 1, 18, 0);
        // A fixed "today" keeps the week and month boundaries fixed, so the totals do not depend
        // on when the test runs.
        Exercise exercise = newProgramExercise(1, today);
        long start = new GregorianCalendar(2024, Calendar.APRIL, 27, 9, 0).getTimeInMillis();
        // 53 done over 5 days at 10 a day: the 3 extra go one each to the first days.
        exercise.backfillHistory(start, list(10), list(53), 0);

        // A second exercise built on the same day rereads the rows that backfillHistory wrote.
        Exercise reread = newProgramExercise(1, today);
        // Five entries cover each day from the start day through today, counting both ends.
        assertEquals(5, reread.historySize());
        assertEquals(ExercisePerformed.ENTRY_TYPE_BACKDATED, reread.getExercisePerformed(0).getEntryType());
        assertEquals(4, reread.getElapsedDays());
        assertEquals(5, reread.getStreak());
        assertEquals(10, reread.getTodaysTarget());
        assertEquals(53, reread.getAllTimeTotal());
        assertEquals(53, reread.getYearlyTotal());
        // The five days run Saturday to Wednesday and get 11, 11, 11, 10 and 10 (53 = 5 × 10 + 3).
        // The week from Monday holds 11 + 10 + 10 = 31.
        assertEquals("Monday 29 to Wednesday 1: 11 + 10 + 10", 31, reread.getWeeklyTotal());
        assertEquals("May: the 1st only", 10, reread.getMonthlyTotal());
        // The current week comes first. The earlier week holds only Saturday and Sunday, 11 + 11 =
        // 22.
        assertEquals("31,22", reread.getWeeks());
        // The current month holds only its first day (10). The previous month holds the other four
        // days, 11 + 11 + 11 + 10 = 43.
        assertEquals("10,43", reread.getMonths());
    }

    // 2. Upgrades of UltimateChallenge.db

    @Test
    public void anUpgradeKeepsTheRowsAndAppliesEachStep() {
        // Version 15: no set_times column; likes in "weight" and auto-counted reps in "num_sets".
        try (SQLiteDatabase old = createDatabase(15, false)) {
            // At version 15 the first row has a zero middle set in both completed_ris and
            // target_ris, plus non-zero weight and num_sets that the upgrade is expected to clear.
            old.execSQL("insert into exercises (exercise_id, date, total, weight, target, num_sets, elapsed_days,"
                    + " challenge_type, backdated, timezone, completed_ris, target_ris, completed_wis, target_wis)"
                    + " values (0, 1714557600000, 15, 3, 20, 7, 0, 5, 0, 'Europe/Paris', '10,0,5', '10,0,10', '0,0,0', '0,0,0')");
            old.execSQL("insert into exercises (exercise_id, date, total, weight, target, num_sets, elapsed_days,"
                    + " challenge_type, backdated, timezone, completed_ris, target_ris, completed_wis, target_wis)"
                    + " values (0, 1714644000000, 30, 2, 30, 0, 1, 6, 2, 'Europe/Paris', '30', '30', '0', '0')");
        }
        SQLiteDatabase db = ExerciseDBaseHelper.getHelper(app).getWritableDatabase();
        // Opening the file through the helper runs every step from 15 up to version 19.
        assertEquals(19, db.getVersion());
        try (Cursor rows = db.rawQuery("select date, total, target, num_sets, weight, elapsed_days, backdated,"
                + " completed_ris, target_ris, set_times from exercises order by date", null)) {
            assertEquals(2, rows.getCount());
            rows.moveToFirst();
            assertEquals(1714557600000L, rows.getLong(0));
            assertEquals(15, rows.getInt(1));
            assertEquals(20, rows.getInt(2));
            // The old num_sets value of 7 is expected to be reset to 0.
            assertEquals("clearSets", 0, rows.getInt(3));
            assertEquals("clearLikes", 0, rows.getInt(4));
            // The middle set, zero in both lists, is removed from completed and target alike:
            // "10,0,5" becomes "10,5".
            assertEquals("10,5", rows.getString(7));
            assertEquals("10,10", rows.getString(8));
            // The new set_times column gets one 0 for each set left after removal, so two sets
            // give "0,0".
            assertEquals("one set time per completed set", "0,0", rows.getString(9));
            rows.moveToNext();
            assertEquals(1714644000000L, rows.getLong(0));
            assertEquals(30, rows.getInt(1));
            // elapsed_days and backdated keep the values the row was written with (1 and 2).
            assertEquals(1, rows.getInt(5));
            assertEquals(2, rows.getInt(6));
            assertEquals(0, rows.getInt(4));
            assertEquals("30", rows.getString(7));
            assertEquals("0", rows.getString(9));
        }

        // Version 18: set times written as epoch seconds become seconds of the day in the row's zone.
        ExerciseDBaseHelper.getHelper(app).close();
        ExerciseDBaseHelper.deleteExerciseDatabase(app);
        // Version 18 already has set_times, so only the set time conversion step applies.
        try (SQLiteDatabase old = createDatabase(18, true)) {
            // 22:13:20 UTC is 23:13:20 in Paris; 23:00 UTC is midnight there; 3600 is already a time of day.
            old.execSQL("insert into exercises (exercise_id, date, total, weight, target, num_sets, elapsed_days,"
                    + " challenge_type, backdated, timezone, completed_ris, target_ris, completed_wis, target_wis, set_times)"
                    + " values (0, 1700000000000, 9, 0, 9, 0, 0, 0, 0, 'Europe/Paris', '2,3,4', '9', '0', '0',"
                    + " '1700000000,1699916400,3600')");
        }
        db = ExerciseDBaseHelper.getHelper(app).getWritableDatabase();
        assertEquals(19, db.getVersion());
        try (Cursor rows = db.rawQuery("select completed_ris, set_times from exercises", null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("2,3,4", rows.getString(0));
            // 23:13:20 is 23 × 3600 + 13 × 60 + 20 = 83600 seconds. The midnight value is expected
            // as 1, not 0. The value 3600 is kept unchanged.
            assertEquals("83600,1,3600", rows.getString(1));
        }
    }

    /**
     * Files older than version 15 are refused.
     */
    @Test
    public void anUpgradeFromBeforeVersion15FailsAndLeavesTheFileAsItWas() {
        try (SQLiteDatabase old = createDatabase(14, false)) {
            old.execSQL("insert into exercises (exercise_id, date, total, completed_ris, target_ris, completed_wis, target_wis)"
                    + " values (0, 1714557600000, 12, '12', '10', '0', '0')");
        }
        // The helper must throw while it opens the file. Reaching the AssertionError means a
        // version 14 file was opened.
        try {
            ExerciseDBaseHelper.getHelper(app).getWritableDatabase();
            throw new AssertionError("opened a version 14 database");
        } catch (IllegalStateException expected) {
            assertEquals("Database version older than v15", expected.getMessage());
        }
        // The file is reopened directly and read-only, so no upgrade can run. Its version and its
        // one row show that the failed open changed nothing.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(EXERCISE_DB).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("select total from exercises", null)) {
            assertEquals(14, db.getVersion());
            assertEquals(1, rows.getCount());
        }
    }

    // 3. The user's settings survive a restart

    @Test
    public void theUsersSettingsSurviveARestart() throws Exception {
        // Each setting is stored through User, and the test then checks that a fresh User reads it
        // back.
        User user = User.get(app);
        user.setUsername("Robin Runner");
        user.setCountryCode("IE");
        user.setYearOfBirth(1985);
        user.setMonthOfBirth(6);
        user.setDayOfBirth(14);
        user.setNotificationTime(7, 45);
        // The settings screen's date format list stores its choice under User's key.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(User.DATE_FORMAT_PREFERENCE, "yyyy/MM/dd").apply();
        user.setShortDateFormatStr("MM/dd");
        user.setMidDateFormatStr("yy/MM/dd");
        user.setWeightFormat(1);
        user.setStravaProfileUrl("robin85");
        // Tab position 1 is set to track icon 15. The tab check at the end expects icons 0 and 15.
        user.setTrackedIcon(1, 15);
        user.setActiveExercises(2);
        user.addFavorite("uidAlex", "Alex");
        user.addFavorite("uidBea", "Bea");
        // Favourites and hidden users are written out explicitly before the restart, after they
        // are added.
        user.writeFavouritesToSharedPreferences();
        user.addHiddenUser("uidCy", "Cy");
        user.writeHiddenUsersToSharedPreferences();

        // After the cached sUser field is cleared, User.get must build a new instance (asserted
        // next), so each value below survived outside the old object.
        TestGlobalApp.drop(User.class, "sUser");
        User restarted = User.get(app);
        assertNotSame(user, restarted);
        assertEquals("Robin Runner", restarted.getUsername());
        assertEquals("IE", restarted.getCountryCode());
        assertEquals(1985, restarted.getYearOfBirth());
        assertEquals(6, restarted.getMonthOfBirth());
        assertEquals(14, restarted.getDayOfBirth());
        assertEquals(7, restarted.getNotificationHour());
        assertEquals(45, restarted.getNotificationMinute());
        assertEquals("yyyy/MM/dd", restarted.getDateFormatStr());
        assertEquals("MM/dd", restarted.getShortDateFormatStr());
        assertEquals("yy/MM/dd", restarted.getMidDateFormatStr());
        assertEquals(1, restarted.getWeightFormat());
        // The weight divider follows the weight format chosen above.
        assertEquals("pounds", 4536, restarted.getWeightDivider());
        assertEquals("robin85", restarted.getStravaProfileUrl());
        assertEquals(Map.of("uidAlex", "Alex", "uidBea", "Bea"), restarted.getFavorites());
        assertTrue(restarted.isHiddenUser("uidCy"));
        assertEquals(2, restarted.getActiveExercises());
        ArrayList<Integer> tabs = new ArrayList<>();
        // The icon of each active tab is collected in order. Two active exercises give the default
        // icon 0 and the tracked icon 15.
        for (Exercise exercise : ExerciseHandler.get(app).getActiveExercises()) {
            tabs.add(exercise.getIconId());
        }
        assertEquals(list(0, 15), tabs);
    }

    // 4. What the app writes to the cloud, its own reading code gets back

    @Test
    public void whatTheAppWritesToTheCloudItsOwnReadersGetBack() {
        // Signs in through the real sign-in screen, so the username comes from the dialog.
        String uid = signInThroughTheSignInScreen("Robin");
        User user = User.get(app);
        assertEquals("Robin", user.getUsername());
        user.setCountryCode("IE");
        user.setYearOfBirth(1985);
        user.setMonthOfBirth(0);
        user.setDayOfBirth(1);

        ExerciseHandler handler = ExerciseHandler.get(app);
        Exercise exercise = handler.getActiveExercises().get(0);
        // Today's completed sets are 30 and 5, giving 35.
        exercise.setTodaysCompleted(list(30, 5), list(0, 0), list(36000, 36300));
        // The aggregates carry an all-time total of 135 and the string "35,100", which the post
        // below must publish.
        exercise.firebaseUpdate(new Aggregates(135, "35,100", "135", "135", "135"));
        user.addFavorite(uid, "Robin");
        user.writeUserToFirebase(true);
        idle();

        // The favourites loader reads the profile, then the post of each exercise it lists.
        CompletableFuture<Boolean> loaded = user.firebaseLoadFavourites();
        idle();
        assertTrue(loaded.getNow(false));
        Post post = handler.getPostListsMap(0).get(uid);
        assertNotNull(post);
        assertEquals(uid, post.uid);
        assertEquals("Robin", post.username);
        assertEquals("IE", post.countryCode);
        assertEquals(user.getAgeYears(), post.age);
        // The post's numeric fields are stored as negatives: the day's 35 becomes -35, and the
        // streak of 1 becomes -1.
        assertEquals(-35, post.latest);
        assertEquals(-35, post.record);
        assertEquals(-1, post.streak);
        assertEquals(-35, post.weeklyTotal);
        assertEquals(-35, post.monthlyTotal);
        // For icon 0 the all-time total comes from the aggregates (135) and not from the day's 35.
        assertEquals("the combined icon 0 publishes the aggregates", -135, post.allTime);
        assertEquals("35,100", post.pDays);
        long day = exercise.getTodaysExercise().getDateMsec();
        // The post time is the negated date of today's entry, and uidts joins the uid and that
        // same date with "_".
        assertEquals(-day, post.timeMsec);
        assertEquals(uid + "_" + day, post.uidts);
        assertFalse(post.hide);

        PublicUser[] profile = new PublicUser[1];
        // Reads users/<uid> straight from the database and maps it onto PublicUser, without the
        // app's own loader, to check the raw profile.
        FirebaseDatabase.getInstance().getReference().child("users").child(uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        profile[0] = snapshot.getValue(PublicUser.class);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
        idle();
        assertNotNull(profile[0]);
        assertEquals("Robin", profile[0].username);
        assertEquals("IE", profile[0].countryCode);
        assertEquals(user.getAgeYears(), profile[0].age);
        assertTrue(profile[0].signedIn);
        // Exercise 0 appears in both maps under the key "exerciseId0".
        assertEquals(Map.of("exerciseId0", 0), profile[0].exerciseMap);
        assertEquals(Map.of("exerciseId0", true), profile[0].myExercises);
        assertEquals(Map.of(uid, "Robin"), profile[0].favorites);
    }

    // Rules the jobs rest on

    @Test
    public void targetsSetOnTheFirstChallengeDayKeepTheirWeights() {
        // Challenge day 0 is required, because the weights check below depends on being on the
        // first day.
        Exercise exercise = ExerciseHandler.get(app).getActiveExercises().get(0);
        assertEquals(0, exercise.getChallengeElapsedDays());
        exercise.setTodaysTargets(list(15), list(200000));
        exercise.updateTodaysExerciseAndDatabase();
        assertEquals(list(15), exercise.getTodaysTargetRIS());
        assertEquals("challenge day 0 reads the weights setting", list(200000), exercise.getTodaysTargetWIS());
    }

    @Test
    public void aTwoWeekCyclePlansTheSecondWeeksRepsAndWeights() {
        Exercise exercise = ExerciseHandler.get(app).getActiveExercises().get(0);
        exercise.setChallengeMode(ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_TWO_WEEK_CYCLE);
        // A copy of today's date moved one week ahead, so the original date is left unchanged.
        Calendar inAWeek = (Calendar) exercise.getTodaysDate().clone();
        inAWeek.add(Calendar.DAY_OF_YEAR, 7);
        // Slot weekday holds the first week's plan and slot weekday + 7 holds the second week's.
        // Each gets different reps and weights so that a wrong slot would show.
        int weekday = exercise.whichDayOfWeek(inAWeek);
        exercise.setWeeklyCycleReps(weekday, list(10));
        exercise.setWeeklyCycleWeights(weekday, list(100000));
        exercise.setWeeklyCycleReps(weekday + 7, list(20));
        exercise.setWeeklyCycleWeights(weekday + 7, list(300000));

        // Seven days ahead in a two-week cycle must read the second slot (20 reps, 300000), not
        // the first (10, 100000).
        assertEquals("day 7 is the second week's slot", 20, exercise.getFutureTarget(inAWeek, 7));
        assertEquals("day 7 is the second week's slot", 300000, exercise.getFutureWeights(inAWeek, 7));
    }

    @Test
    @Config(shadows = DataLayerTest.RefusedReads.class, instrumentedPackages = "com.google.firebase.database")
    public void aCancelledSyncReadFailsTheSync() {
        ExerciseHandler handler = ExerciseHandler.get(app);
        CompletableFuture<Boolean> sync = new CompletableFuture<>();
        // Both reads share the countdown of 2 and the success flag, and the last read to finish
        // completes sync.
        AtomicInteger outstanding = new AtomicInteger(2);
        AtomicBoolean successful = new AtomicBoolean(true);
        // The backup of exercise 1 is refused; exercise 0's read is the last to finish.
        handler.getExercise(RefusedReads.REFUSED_ICON).syncRead(sync, outstanding, successful,
                FirebaseDatabase.getInstance(), "user1", 0);
        handler.getExercise(0).syncRead(sync, outstanding, successful, FirebaseDatabase.getInstance(), "user1", 0);
        idle();
        assertTrue(sync.isDone());
        // The sync completes with false even though the last read succeeded.
        assertFalse("a refused read fails the sync even when it is not the last", sync.join());
    }

    @Test
    public void theMonthlyBankCountsTheFirstOfTheMonth() {
        // Friday 3 May 2024; the days since Monday 29 April are back-dated at target.
        Exercise exercise = newProgramExercise(1, new GregorianCalendar(2024, Calendar.MAY, 3, 18, 0));
        // Back-dates Monday to Friday at the target of 10 (50 in all), then raises two days above
        // target.
        long start = new GregorianCalendar(2024, Calendar.APRIL, 29, 9, 0).getTimeInMillis();
        exercise.backfillHistory(start, list(10), list(50), 0);
        // Bank reset mode 1 is expected to count the bank from the first day of the month.
        exercise.setBankReset(1);
        // 3 over on 30 April, 6 over on 1 May.
        exercise.setCompleted(exercise.getExercisePerformed(1), list(13), list(0), list(1));
        exercise.setCompleted(exercise.getExercisePerformed(2), list(16), list(0), list(1));
        assertEquals("the bank from the 1st of the month", 6, exercise.getBankBalance());
    }

    @Test
    public void theUserSyncReportsBackWhenTheProfileIsMissingOrNameless() {
        signIn("sub-2", "Sam");
        User user = User.get(app);
        user.setLoggedIn();
        int[] synced = {0};
        // The counter records each time the sync calls its callback.
        user.syncUserDetails(() -> synced[0]++);
        idle();
        // A profile with no name, as a user who never chose one writes it.
        user.writeUserToFirebase(true);
        idle();
        user.syncUserDetails(() -> synced[0]++);
        idle();
        // The callback must run for the missing profile and again for the nameless one.
        assertEquals("the listener hears both syncs", 2, synced[0]);
    }

    /** Refuses reads of the REFUSED_ICON backup, as a server whose rules deny them. */
    @Implements(Query.class)
    public static class RefusedReads {
        /**
         * The refused read is the one whose reference key is "exerciseId1".
         */
        static final int REFUSED_ICON = 1;

        @RealObject
        private Query query;

        @Implementation
        protected void addListenerForSingleValueEvent(ValueEventListener listener) {
            // Only single-value reads at a reference whose key matches are refused. All other
            // reads reach the real Query.
            if (("exerciseId" + REFUSED_ICON).equals(query.getRef().getKey())) {
                // The listener receives a DatabaseError built through its non-public constructor,
                // with the message "Permission denied".
                listener.onCancelled(ReflectionHelpers.callConstructor(DatabaseError.class,
                        ClassParameter.from(int.class, -3), ClassParameter.from(String.class, "Permission denied")));
            } else {
                // The @Direct reflector calls Query's own method, so the call does not re-enter
                // this shadow and loop.
                reflector(QueryReflector.class, query).addListenerForSingleValueEvent(listener);
            }
        }
    }

    /**
     * Gives access to the real addListenerForSingleValueEvent while the shadow is installed.
     */
    @ForType(Query.class)
    interface QueryReflector {
        @Direct
        void addListenerForSingleValueEvent(ValueEventListener listener);
    }

    // Helpers

    /** An exercise as ExerciseHandler builds it, on a fixed day. */
    private Exercise newProgramExercise(int iconId, Calendar today) {
        // Opens the exercise and notes databases and the default preferences that the constructor
        // needs, with the caller's icon and fixed day.
        return new Exercise(app, ExerciseDBaseHelper.getHelper(app).getWritableDatabase(),
                NotesDBHelper.getHelper(app).getWritableDatabase(),
                PreferenceManager.getDefaultSharedPreferences(app), today, iconId, false, false, false);
    }

    /** An UltimateChallenge.db file at an old version, with the table of that version. */
    private SQLiteDatabase createDatabase(int version, boolean withSetTimes) {
        // The parent directory may not exist yet in a fresh test, so it is created before the file
        // is opened.
        File file = app.getDatabasePath(EXERCISE_DB);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Builds the exercises table of an old schema. set_times is added only when asked for, as
        // at version 18.
        db.execSQL("create table exercises( _id INTEGER PRIMARY KEY, exercise_id INTEGER, date INTEGER,"
                + " total INTEGER, weight INTEGER, target INTEGER, num_sets INTEGER, elapsed_days INTEGER,"
                + " challenge_type INTEGER, backdated INTEGER, timezone TEXT, completed_ris TEXT, target_ris TEXT,"
                + " completed_wis TEXT, target_wis TEXT" + (withSetTimes ? ", set_times TEXT" : "") + ")");
        // Marks the file with the old version, so the helper's next open runs the upgrade from
        // that version.
        db.setVersion(version);
        return db;
    }

    /** Signs in on the sign-in screen with a Google account and picks the username it asks for. */
    private String signInThroughTheSignInScreen(String username) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Signs in with a Google ID token for a new account, which makes the screen ask for a
        // username.
        signIn.firebaseAuthWithGoogle(idToken("sub-1", username));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the new user is asked for a username", dialog);
        ArrayList<View> input = new ArrayList<>();
        // The username field is found by its content description, which is the app's username
        // string.
        dialog.getWindow().getDecorView().findViewsWithText(input, signIn.getString(R.string.username),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ((EditText) input.get(0)).setText(username);
        // Confirming the dialog saves the chosen name. idle() lets the resulting writes finish
        // before the uid is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }
}
