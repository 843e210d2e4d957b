/*
 * Holds one logged exercise entry. Per set, it keeps completed reps, completed weights and set
 * times as parallel Integer lists, along with target reps and weights and entry data such as date,
 * time zone, elapsed days, likes and storage row ids. One constructor starts a fresh entry from
 * target strings and the other rebuilds one from stored columns; both parse lists through
 * Exercise.splitRIS. newSet, removeSet and resetCompletedRIS change the three completed lists
 * together, so index i means the same set in each, while the filter methods drop zero-rep sets
 * after the first. The entry type is a single value, so rest and paused exclude each other.
 */
package com.galreria.ultimatechallenge;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;

public class ExercisePerformed {

    // Entry type states
    public static final int ENTRY_TYPE_NORMAL       = 0;
    public static final int ENTRY_TYPE_BACKDATED    = 1;
    public static final int ENTRY_TYPE_REST         = 2;
    public static final int ENTRY_TYPE_PAUSED       = 5;


    private int mIconId;

    // Reps in sets.
    private ArrayList<Integer> mCompletedRIS;
    private ArrayList<Integer> mTargetRIS;

    // Weights in sets.
    private ArrayList<Integer> mCompletedWIS;
    private ArrayList<Integer> mTargetWIS;

    /**
     * Second of the day each set was recorded, parallel to mCompletedRIS.
     */
    private ArrayList<Integer> mSetTimes;

    // One of the ENTRY_TYPE_* constants above
    private int mEntryType;
    private long mDateMsec;
    private int mElapsedDays;
    private long mLastUpdated;
    private String mTimeZoneID;
    private int mAutoCounted;
    private int mLikes;

    private long mRowId;
    private long mNotesRowId;
    private String mNotes;

    /**
     * These getters return the live lists, so changes a caller makes alter this entry.
     */
    public ArrayList<Integer> getCompletedWIS(){ return mCompletedWIS; }
    public ArrayList<Integer> getTargetRIS(){ return mTargetRIS; }
    public ArrayList<Integer> getTargetWIS(){ return mTargetWIS; }

    public ExercisePerformed() {
    }

    /**
     * Completed reps, weights and times all start from the same "0" string, so the three lists
     * begin at equal length. mLastUpdated takes the current time, and both row ids stay -1 until
     * setRowId or setNotesRowId assign them.
     */
    public ExercisePerformed(int iconId,
                             long dateMsec,
                             String timeZoneID,
                             String targetRIS,
                             String targetWIS,
                             int elapsedDays) {

        mIconId = iconId;
        mCompletedRIS = Exercise.splitRIS("0");
        mTargetRIS = Exercise.splitRIS(targetRIS);
        mCompletedWIS = Exercise.splitRIS("0");
        mTargetWIS = Exercise.splitRIS(targetWIS);
        mSetTimes = Exercise.splitRIS("0");
        mEntryType = ENTRY_TYPE_NORMAL;
        mTimeZoneID = timeZoneID;
        mDateMsec = dateMsec;
        mElapsedDays = elapsedDays;
        mLastUpdated = System.currentTimeMillis();
        mAutoCounted = 0;
        mLikes = 0;
        // defaults
        mRowId = -1;
        mNotesRowId = -1;
        mNotes = "";
    }

    // Restores an entry from stored values
    public ExercisePerformed(
            long rowId,
            int iconId,
            long dateMsec,
            int autoCounted,
            int entryType,
            int elapsedDays,
            int likes,
            String timeZoneID,
            long lastUpdated,
            String completedRIS,
            String targetRIS,
            String completedWIS,
            String targetWIS,
            String setTimes) {

        mRowId = rowId;
        // Notes are not among the restored columns; the notes row id and text stay at their
        // defaults until setNotesRowId and setNotes fill them.
        mNotesRowId = -1;
        mIconId = iconId;
        mDateMsec = dateMsec;
        mAutoCounted = autoCounted;
        mLikes = likes;
        mEntryType = entryType;
        mElapsedDays = elapsedDays;
        mTimeZoneID = timeZoneID;
        mLastUpdated = lastUpdated;
        mCompletedRIS = Exercise.splitRIS(completedRIS);
        mTargetRIS = Exercise.splitRIS(targetRIS);
        mCompletedWIS = Exercise.splitRIS(completedWIS);
        mTargetWIS = Exercise.splitRIS(targetWIS);
        // Building the zero list from the completed reps size keeps set times as long as the reps
        // list, so per-index lookups in filterZeroRepSets and removeSet line up.
        mSetTimes = setTimes != null ? Exercise.splitRIS(setTimes) : new ArrayList<>(Collections.nCopies(mCompletedRIS.size(), 0)); // no stored set times: one zero per set
        mNotes = "";
    }

    public void clearPaused() {
        // Resets to normal whatever the current type is, so a rest or backdated entry also becomes
        // normal.
        this.mEntryType = ENTRY_TYPE_NORMAL;
    }

    /**
     * Keeps set 0 whatever its reps and drops later sets with zero or negative reps, copying each
     * kept set's weight and, when hasSetTimes, its time. Weight and time indexes are clamped to
     * the last element, so shorter lists repeat their final value. Example: reps [5,0,3], weights
     * [10,20] and times [100,200,300] become reps [5,3], weights [10,20] and times [100,300].
     * Fewer than two sets leaves everything unchanged.
     */
    public void filterZeroRepSets(boolean hasSetTimes) {
        if (mCompletedRIS == null || mCompletedRIS.size() < 2) return;

        ArrayList<Integer> filteredRIS = new ArrayList<>();
        ArrayList<Integer> filteredWIS = new ArrayList<>();
        ArrayList<Integer> filteredTimes = new ArrayList<>();

        // Always keep first set
        filteredRIS.add(mCompletedRIS.get(0));
        filteredWIS.add(mCompletedWIS == null ? 0 : mCompletedWIS.get(0));
        if (hasSetTimes) filteredTimes.add(mSetTimes.get(0));
        // Filter remaining sets by reps > 0
        for (int i = 1; i < mCompletedRIS.size(); i++) {

            int reps = mCompletedRIS.get(i);

            if (reps <= 0) continue;

            // Keep valid set
            filteredRIS.add(mCompletedRIS.get(i));

            // And weight section where ever possible, clamped to the last available weight
            int wisIndex = mCompletedWIS == null ? 0 : Math.min(mCompletedWIS.size() - 1, i);
            filteredWIS.add(mCompletedWIS == null ? 0 : mCompletedWIS.get(wisIndex));
            if (hasSetTimes) {
                int clampedIndex = Math.min(mSetTimes.size() - 1, i);
                filteredTimes.add(mSetTimes.get(clampedIndex));
            }
        }
        // List rebuilt newly
        mCompletedRIS = new ArrayList<>(filteredRIS);
        mCompletedWIS = new ArrayList<>(filteredWIS);
        if (hasSetTimes) mSetTimes = new ArrayList<>(filteredTimes);
    }

    public void filterZeroTargetRepSets() {
        // Applies the same rule to targets: reps [10,0,8] with weights [20] become [10,8] and
        // [20,20], since index 2 clamps to the only weight.
        if (mTargetRIS == null || mTargetRIS.size() < 2) return;

        ArrayList<Integer> filteredRIS = new ArrayList<>();
        ArrayList<Integer> filteredWIS = new ArrayList<>();

        // Always keep first set
        filteredRIS.add(mTargetRIS.get(0));
        filteredWIS.add(mTargetWIS == null ? 0 : mTargetWIS.get(0));

        // Filter remaining sets by reps > 0
        for (int i = 1; i < mTargetRIS.size(); i++) {

            int reps = mTargetRIS.get(i);

            if (reps <= 0) continue;

            // Keep valid set
            filteredRIS.add(mTargetRIS.get(i));

            // And weight section where ever possible
            int wisIndex = mTargetWIS == null ? 0 : Math.min(mTargetWIS.size() - 1, i);
            filteredWIS.add(mTargetWIS == null ? 0 : mTargetWIS.get(wisIndex));
        }
        // List rebuilt newly
        mTargetRIS = new ArrayList<>(filteredRIS);
        mTargetWIS = new ArrayList<>(filteredWIS);
    }

    public int getAutoCounted() {
        return mAutoCounted;
    }

    public int getCompleted() {
        // Delegates to Exercise.sumRIS over completed reps; isMissed compares this with getTarget.
        return Exercise.sumRIS(mCompletedRIS);
    }

    public ArrayList<Integer> getCompletedRIS() {
        return mCompletedRIS;
    }

    public int getCompletedRepsSets() { return mCompletedRIS.size(); }

    public int getCompletedWIS(int index) {
        return mCompletedWIS.get(index);
    }

    public long getDateMsec() {
        return mDateMsec;
    }

    public int getElapsedDays() {
        return mElapsedDays;
    }

    public int getEntryType() {
        return mEntryType;
    }

    public int getIconId() {
        return mIconId;
    }

    /**
     * Starts at 0, so an empty or all-negative list gives 0; [10,25,15] gives 25.
     */
    public int getLargestWIS() {
        int largestWIS = 0;
        for (int wis : mCompletedWIS) {
            largestWIS = Math.max(largestWIS, wis);
        }
        return largestWIS;
    }

    public long getLastUpdated() {
        return mLastUpdated;
    }

    public int getLatestRIS() { return (int) UtilityHelpers.getFromEnd(1, this.mCompletedRIS); }

    public int getLatestSet(){
        // Index of the last set: three sets give 2, an empty list gives -1.
        return mCompletedRIS.size() - 1;
    }

    public int getLatestWIS() {
        // Returns 0 for an empty weight list instead of reading from its end.
        if (mCompletedWIS.isEmpty()) return 0;
        return (int) UtilityHelpers.getFromEnd(1, this.mCompletedWIS);
    }

    public int getLikes() {
        return mLikes;
    }

    public String getNotes() {
        // A null note, as after setNotes(null), reads as an empty string.
        return this.mNotes != null ? this.mNotes : "";
    }

    public long getNotesRowId() {
        return mNotesRowId;
    }

    public long getRowId() {
        return mRowId;
    }

    public ArrayList<Integer> getSetTimes() { return mSetTimes; }

    public int getTarget() {
        return Exercise.sumRIS(mTargetRIS);
    }

    public int getTargetRIS(int index) {
        // The index is clamped to the last target, so asking for index 5 of three targets returns
        // the third.
        return mTargetRIS.get(Math.min(index, mTargetRIS.size() - 1));
    }

    public int getTargetRepsSets() {
        return mTargetRIS.size();
    }

    public int getTargetSets() {

        // One less than the number of target entries, floored at 0: three entries give 2, none
        // gives 0.
        return Math.max(mTargetRIS.size() - 1, 0);
    }

    public int getTargetWIS(int index) {
        return mTargetWIS.get(Math.min(index,mTargetWIS.size() - 1));
    }

    public TimeZone getTimeZone() {
        // TimeZone.getTimeZone falls back to GMT when the stored id is not recognised.
        return TimeZone.getTimeZone(mTimeZoneID);
    }

    public String getTimeZoneID() {
        return mTimeZoneID;
    }

    // Missed when nothing was completed against a positive target and the entry is not a rest
    public boolean isMissed() {
        return ((getCompleted() == 0) && (getTarget() > 0) && !isRest());
    }

    // Workout is paused
    public boolean isPaused() {
        return mEntryType == ENTRY_TYPE_PAUSED;
    }

    // Entry is marked as a rest
    public boolean isRest() {
        return this.mEntryType == ENTRY_TYPE_REST;
    }

    /**
     * Grows all three completed lists by one so they stay parallel. The weight is read after the
     * reps list grows but before the weights list does, so the new set copies the previous set's
     * weight: weights [20] become [20,20].
     */
    public void newSet() {
        mCompletedRIS.add(0);
        mCompletedWIS.add(this.getLatestWIS());
        int secondOfDay = LocalTime.now().toSecondOfDay();
        // A second-of-day of 0 is stored as 1
        mSetTimes.add((secondOfDay == 0 ? 1 : secondOfDay));
    }

    public void offsetElapsedDays(int di) {
        // Adds the offset to the stored count; a negative value moves it back.
        this.mElapsedDays += di;
    }

    public void removeSet() {
        // Drops the last set from each list together; each list needs an element, or remove throws
        // IndexOutOfBoundsException.
        mCompletedRIS.remove(mCompletedRIS.size() - 1);
        mCompletedWIS.remove(mCompletedWIS.size() - 1);
        mSetTimes.remove(mSetTimes.size() - 1);
    }

    public void resetCompletedRIS() {
        // Leaves exactly one set with zero reps, weight and time rather than empty lists, so the
        // latest-set setters and getLatestSet still have an element to use.
        mCompletedRIS.clear();
        mCompletedRIS.add(0);
        mCompletedWIS.clear();
        mCompletedWIS.add(0);
        mSetTimes.clear();
        mSetTimes.add(0);
    }

    public void setAutoCounted(int amount) {
        this.mAutoCounted = amount;
    }

    public void setCompletedRIS(ArrayList<Integer> newCompletedRIS) {
        // Stores the given list itself, not a copy; callers keep it the same length as the weight
        // and time lists.
        mCompletedRIS = newCompletedRIS;
    }
    public void setCompletedWIS(ArrayList<Integer> newCompletedWIS) {
        mCompletedWIS = newCompletedWIS;
    }
    public void setDateMsec(long dateMsec) {
        mDateMsec = dateMsec;
    }
    public void setEntryType(int entryType) {
        mEntryType = entryType;
    }

    public void setLastUpdated(long lastUpdated) {
        this.mLastUpdated = lastUpdated;
    }

    public void setLatestRIS(int newRIS) {
        // Overwrites the last set's reps; with an empty list the index is -1 and set throws.
        this.mCompletedRIS.set(mCompletedRIS.size() - 1, newRIS);
    }

    public void setLatestSetTime(int setTime) {
        this.mSetTimes.set(mSetTimes.size() - 1, setTime);
    }


    public void setLatestWIS(int newWIS) {
        this.mCompletedWIS.set(mCompletedWIS.size() - 1, newWIS);
    }

    public void setLikes(int likes) {
        mLikes = likes;
    }

    public void setNotes(String notes) {
        mNotes = notes;
    }

    public void setNotesRowId(long rowId) {
        mNotesRowId = rowId;
    }

    public void setPaused(boolean isPaused) {
        // Unpausing sets the type to normal, not back to an earlier type: a rest entry that is
        // paused and then unpaused ends up normal.
        this.mEntryType = (isPaused ? ENTRY_TYPE_PAUSED : ENTRY_TYPE_NORMAL);
    }

    public void setRest(boolean isRest) {
        // setRest(false) likewise turns a paused or backdated type into normal.
        mEntryType = (isRest ? ENTRY_TYPE_REST : ENTRY_TYPE_NORMAL);
    }

    public void setRowId(long rowId) {
        mRowId = rowId;
    }

    public void setSetTimes(ArrayList<Integer> setTimes) {
        mSetTimes = setTimes;
    }

    public void setTargetRIS(ArrayList<Integer> newTargetRIS) { mTargetRIS = newTargetRIS; }

    public void setTargetWIS(ArrayList<Integer> newTargetWIS) {
        this.mTargetWIS = newTargetWIS;
    }

    public void setTimeZoneID(String timeZoneID) {
        mTimeZoneID = timeZoneID;
    }

    public void sumAutoCounted(int countsInSet) {
        // Adds to the running total, whereas setAutoCounted replaces it.
        mAutoCounted += countsInSet;
    }
}
