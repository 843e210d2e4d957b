/*
 * Wraps one history list entry, either a performed exercise or a favourite post, with its time,
 * day of year, icon and display state; LATEST and compareTo sort entries by stored time, largest
 * first.
 */
package com.galreria.ultimatechallenge;

import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class HistoryItem implements Comparable<HistoryItem> {

    private final long mDateMsec;
    private final int mDayOfYear;
    private final ExercisePerformed mExercisePerformed;
    private final Post mPost;
    private final boolean mFavourite;
    private final int mIconId;
    private boolean mShowHeader;
    private int mStatus;


    public static class Comparators {
        /**
         * A larger mDateMsec sorts first, so exercises come out newest first.
         */
        public static final Comparator<HistoryItem> LATEST = Comparator.comparingLong(HistoryItem::getDateMsec).reversed();
    }

    @Override
    public int compareTo(HistoryItem historyItem) {
        return Comparators.LATEST.compare(this, historyItem);
    }

    public HistoryItem(ExercisePerformed e) {
        mExercisePerformed = e;
        mPost = null;
        mShowHeader = false;
        mStatus = 0;
        mDateMsec = e.getDateMsec();
        // The day of year is computed in the time zone saved with the performance, not the
        // device's.
        Calendar historyItemDate = new GregorianCalendar(TimeZone.getTimeZone(e.getTimeZoneID()));
        historyItemDate.setTimeInMillis(mDateMsec);
        mDayOfYear = historyItemDate.get(Calendar.DAY_OF_YEAR);
        mFavourite = false;
        mIconId = e.getIconId();
    }

    public HistoryItem(Post post, int iconId) {
        mExercisePerformed = null;
        mPost = post;
        mShowHeader = false;
        mStatus = 2;
        // The post's time is stored negated, so under LATEST a post with timeMsec 100 (stored
        // -100) sorts before one with 200 (stored -200). The day of year below is computed from
        // this negated value in the device time zone.
        mDateMsec = -post.timeMsec;
        Calendar historyItemDate = new GregorianCalendar(TimeZone.getDefault());
        historyItemDate.setTimeInMillis(mDateMsec);
        mDayOfYear = historyItemDate.get(Calendar.DAY_OF_YEAR);
        // Rewrites photoUrl on the passed Post itself, and getPhotoUrl then returns that value.
        post.photoUrl = CompetitionFragment.generatePhotoUrls(post);
        mFavourite = true;
        mIconId = iconId;
    }

    public long getDateMsec() {
        return mDateMsec;
    }

    public int getDayOfYear() {
        return mDayOfYear;
    }

    public ExercisePerformed getExercisePerformed() {
        return mExercisePerformed;
    }

    public int getIconId() {
        return mIconId;
    }

    /**
     * Only for post-backed items: on an exercise-backed item mPost is null, so this, getUid and
     * getUsername throw NullPointerException.
     */
    public String getPhotoUrl() {
        return mPost.photoUrl;
    }

    public Post getPost() {
        return mPost;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getUid() {
        return mPost.uid;
    }

    public String getUsername() {
        return mPost.username;
    }

    public boolean isFavourite() {
        return mFavourite;
    }

    public boolean isShowHeader() {
        return mShowHeader;
    }

    public void setShowHeader(boolean showHeader) {
        mShowHeader = showHeader;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
