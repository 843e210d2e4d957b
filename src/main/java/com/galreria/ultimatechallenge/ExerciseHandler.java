/*
 * A process-wide singleton that owns the user's exercise objects and per-index post lists. The
 * constructor opens both databases and loads the exercises the user tracks. These go into an
 * ordered active list and into an id map, which also caches exercises loaded later on demand. Post
 * lists are read lazily from files, pruned by age and size, and cached. They are written back only
 * for indexes whose dirty flag is set. A single Calendar is handed to every Exercise and updated
 * in place.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.ultimatechallenge.database.ExerciseDBaseHelper;
import com.galreria.ultimatechallenge.database.NotesDBHelper;
import com.galreria.ultimatechallenge.util.AnalyticsHelper;
import com.galreria.ultimatechallenge.util.LocalPersistence;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ExerciseHandler {
    /**
     * Distances are stored in millimetres: a kilometre is 1,000,000 units and a mile 1,609,340.
     */
    public static final int KILOMETERS_IN_UNITS = 1000 * 1000;
    public static final int MILES_IN_UNITS = 1609340;
    public static final int METERS_IN_UNITS = 1000;// for consistency with the default values in kilometers - 1000 means the "units" are mm

    /**
     * Recording units selected by the user
     */
    public static final int RECORDING_UNIT_KILOMETERS = 0;
    @SuppressWarnings("WeakerAccess")
    public static final int RECORDING_UNIT_MILES = 1;
    @SuppressWarnings("WeakerAccess")
    public static final int RECORDING_UNIT_METERS = 2;

    public static final String POSTLIST_FILE_NAME = "postlists";

    public enum RecordingMode {
        /**
         * MAX_VALUE shares the value 4 with FLOORS, so getValue alone cannot tell these two apart.
         */
        REPS(0), TIME(1), DISTANCE(2), STEPS(3), FLOORS(4), MAX_VALUE(4);
        private final int value;

        RecordingMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
    @SuppressLint("StaticFieldLeak")
    private static volatile ExerciseHandler sExerciseHandler = null;

    private final Context mContext;
    private final User mUser;
    @SuppressWarnings("FieldCanBeLocal")
    private final AnalyticsHelper mAnalyticsHelper;
    private final SQLiteDatabase mSQLiteDatabase;
    private final SQLiteDatabase mNotesDatabase;
    @SuppressWarnings("FieldCanBeLocal")
    private final List<Integer> mAutoCountIconIds;
    @SuppressWarnings("FieldCanBeLocal")
    private final List<Integer> mPremiumIconIds;
    @SuppressWarnings("FieldCanBeLocal")
    private final List<Integer> mAdventStartingIcons;
    private final ArrayList<Exercise> mActiveExercises;
    /**
     * Holds every active exercise plus any inactive one loaded through getExercise;
     * loadExerciseHistory empties it.
     */
    private final Map<Integer, Exercise> mExerciseMap;
    private final Map<Integer, Map<String, Post>> mPostListsMap;
    /**
     * Dirty flags, one per post-list index, which decide whether savePostMap writes the file.
     */
    private final boolean[] postMapChanged;
    /**
     * This same instance is passed to each Exercise and is only ever changed in place, so date
     * updates reach all of them.
     */
    private final Calendar mTodaysDate;
    
    private ExerciseHandler(Context appContext) {
        // Membership in these three lists becomes the three flags passed to each Exercise; the
        // premium ids are also in the auto-count list.
        Integer[] autoAdd = {0, 1, 3, 20, 31, 35, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121};
        mAutoCountIconIds = new ArrayList<>(List.of(autoAdd));
        Integer[] premiumAdd = {112, 113, 114, 115, 116, 117, 118, 119, 120, 121};
        mPremiumIconIds = new ArrayList<>(List.of(premiumAdd));
        Integer[] adventAdd = {128, 129, 130, 126, 127};
        mAdventStartingIcons = new ArrayList<>(List.of(adventAdd));
        mActiveExercises = new ArrayList<>();
        mExerciseMap = new HashMap<>();
        mPostListsMap = new HashMap<>();
        // Post list indexes run 0 to NUM_EXERCISE_ICONS - 1; savePostMaps and setPostMapChanged use
        // the same bound.
        postMapChanged = new boolean[TabChooserActivity.NUM_EXERCISE_ICONS];
        mTodaysDate = new GregorianCalendar();

        mContext = appContext;
        mUser = User.get(mContext);
        mAnalyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(mContext));
        mSQLiteDatabase = ExerciseDBaseHelper.getHelper(mContext).getWritableDatabase();
        mNotesDatabase = NotesDBHelper.getHelper(mContext).getWritableDatabase();

        // Runs last because loadExercise relies on the user, the databases and the icon lists set
        // above.
        loadExerciseHistory();
    }

    /**
     * A second load of the same id replaces the map entry; if it is active, it is also added to
     * the active list again.
     */
    private void loadExercise(int exerciseId, boolean active) {
        Exercise exercise = new Exercise(mContext, mSQLiteDatabase, mNotesDatabase, PreferenceManager.getDefaultSharedPreferences(mContext), mTodaysDate, exerciseId,
                mAutoCountIconIds.contains(exerciseId), mPremiumIconIds.contains(exerciseId), mAdventStartingIcons.contains(exerciseId));
        mExerciseMap.put(exerciseId, exercise);
        if (active) {
            mActiveExercises.add(exercise);
        }
    }

    public static synchronized ExerciseHandler get(Context c) {
        if (sExerciseHandler == null) {
            sExerciseHandler = new ExerciseHandler(c.getApplicationContext());
        }

        return sExerciseHandler;
    }

    public ArrayList<Exercise> getActiveExercises() {
        return mActiveExercises;
    }

    /**
     * Exercises loaded here are cached in the map but never added to the active list.
     */
    public Exercise getExercise(int exerciseId) {
        if (!mExerciseMap.containsKey(exerciseId)) {
            loadExercise(exerciseId, false);
        }
        return mExerciseMap.get(exerciseId);
    }

    /**
     * Only exercises that are neither private nor duplicate icons get an index, so indexes run
     * consecutively in active-list order. Example: with three active exercises where the second is
     * private, the first and third get 0 and 1.
     */
    public Map<String, Integer> getExerciseMap() {
         Map<String, Integer> myExerises = new HashMap<>();
        int index = 0;
        for (Exercise exercise : mActiveExercises) {
            int icon = exercise.getIconId();
            if (!exercise.isKeepPrivate() && !exercise.isDuplicateIcon()) {
                myExerises.put(UtilityHelpers.appendInt(icon, "exerciseId"), index++);
            }
        }

        return myExerises;
    }

    public Exercise getExerciseOrNull(int exerciseId) {
        return mExerciseMap.get(exerciseId);
    }

    public Map<String, Boolean> getMyExercises() {
        Map<String, Boolean> myExerises = new HashMap<>();
        for (Exercise exercise : mActiveExercises) {
            int icon = exercise.getIconId();
            // The value is true only when the exercise is neither private nor a duplicate icon.
            boolean keepPrivate = !exercise.isKeepPrivate() && !exercise.isDuplicateIcon();
            myExerises.put(UtilityHelpers.appendInt(icon, "exerciseId"), keepPrivate);
        }

        return myExerises;
    }

    /**
     * Each index's file is read once and then served from the cache. A read failure or a null
     * result gives an empty map, which is cached and not retried.
     */
    public Map<String, Post> getPostListsMap(int index) {
        // read in the map from file
        final String postListRelativePathAndName = UtilityHelpers.joinIntAndStrings(index, POSTLIST_FILE_NAME, ".dat");
        Map<String, Post> posterMap = mPostListsMap.get(index);
        if (posterMap == null) {
            posterMap = new HashMap<>();
            try {
                Map<String, Post> posterMap2 = (Map<String, Post>) LocalPersistence.readObjectFromFile(mContext, postListRelativePathAndName);
                if (posterMap2 != null) {
                    posterMap = posterMap2;
                }
            } catch (Exception ex) {
                Timber.e(ex, "Failed to read posts from %s", postListRelativePathAndName);
            }
            if (!posterMap.isEmpty()) {

                final int startSize = posterMap.size();
                // remove entries that have no uidts
                posterMap.entrySet().removeIf(postEntry -> postEntry.getValue().uidts == null || postEntry.getValue().uidts.isEmpty());
                // next remove entries based on how many days are configured for this user
                final GregorianCalendar expiryDate = new GregorianCalendar();
                expiryDate.add(Calendar.DAY_OF_YEAR, -mUser.getObsoleteUserDays());
                // Posts store their time negated, so -timeMsec is the post time. Posts older than
                // the user's obsolete-day count are dropped unless their key is in the favourites.
                posterMap.entrySet().removeIf(postDurationPredicate -> -postDurationPredicate.getValue().timeMsec < expiryDate.getTimeInMillis() && !mUser.getFavorites().containsKey(postDurationPredicate.getKey()));
                // while still over the max size, expire one more day at a time
                while (posterMap.size() > mUser.getMaxPostListSize() && Exercise.daysBetween(mTodaysDate, expiryDate) > 5) {
                    expiryDate.add(Calendar.DAY_OF_YEAR, 1);
                    posterMap.entrySet().removeIf(postEntry -> -postEntry.getValue().timeMsec < expiryDate.getTimeInMillis());
                }
                // The file is marked for rewriting only if pruning removed entries.
                if (posterMap.size() < startSize) {
                    postMapChanged[index] = true;
                }
            }
            mPostListsMap.put(index, posterMap);
        }
        return posterMap;
    }

    public final Calendar getTodaysDate() {
        return mTodaysDate;
    }

    public boolean isPremiumIcon(int iconId) {
        return this.mPremiumIconIds.contains(iconId);
    }

    /**
     * The same list and map instances are refilled, so callers holding getActiveExercises see the
     * new contents. Exercise objects loaded earlier are discarded.
     */
    public void loadExerciseHistory() {
        mActiveExercises.clear();
        mExerciseMap.clear();


        Calendar dateToday = new GregorianCalendar();
        // The shared Calendar is updated in place rather than replaced, because every Exercise
        // keeps a reference to it.
        mTodaysDate.setTimeZone(dateToday.getTimeZone());
        mTodaysDate.setTimeInMillis(dateToday.getTimeInMillis());
        final int activeExercises = mUser.getActiveExercises();
        for (int loop = 0; loop < activeExercises; loop++) {
            loadExercise(mUser.getTrackedIcon(loop), true);
        }
    }

    public void savePostMap(int index) {
        final String postListRelativePathAndName = UtilityHelpers.joinIntAndStrings(index, POSTLIST_FILE_NAME, ".dat");
        // The flag is cleared even when the write fails, so a failed save is not retried until the
        // index is marked changed again.
        if (postMapChanged[index]) {
            boolean success = LocalPersistence.writeObjectToFile(mContext, mPostListsMap.get(index), postListRelativePathAndName);
            if (!success) {
                mAnalyticsHelper.logEvent("ERROR_FAILED_TO_SAVE_POSTLISTS_MAP", null);
                Timber.w("SHSH failed to save PostList MAP");
            }
            postMapChanged[index] = false;
        }
    }

    public void savePostMaps() {
        // save every post list that has changed
        for (int listIndex = 0; listIndex < TabChooserActivity.NUM_EXERCISE_ICONS; ++listIndex) {
            savePostMap(listIndex);
        }
    }

    public void setPostMapChanged(int index) {
        // Indexes NUM_EXERCISE_ICONS and above are ignored; negative ones throw.
        if (index < TabChooserActivity.NUM_EXERCISE_ICONS) {
            postMapChanged[index] = true;
        }
    }

    /**
     * Refreshes the shared date without reloading exercises; each Exercise sees the new time
     * through the same instance.
     */
    public void updateTodaysDate() {
        final Calendar dateToday = new GregorianCalendar();
        mTodaysDate.setTimeZone(dateToday.getTimeZone());
        mTodaysDate.setTimeInMillis(dateToday.getTimeInMillis());
    }
}
