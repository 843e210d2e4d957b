/*
 * Wraps a Post, or null for a row with no post, as a display row in a list sorted newest first.
 * The constructor fixes the row's date by undoing the negation in Post.timeMsec and derives the
 * day of year from it. The blur, gap and total-row flags are fixed at construction, while the date
 * and header flags start false and change only through the setters.
 */
package com.galreria.ultimatechallenge;

import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;

public class PostItem
        implements Comparable<PostItem> {

    public static class Comparators {
        /**
         * Reversed, so the largest millisecond date, the newest post, comes first.
         */
        public static final Comparator<PostItem> LATEST = Comparator.comparingLong(PostItem::getDateMsec).reversed();
    }

    @Override
    public int compareTo(PostItem other) {
        return Comparators.LATEST.compare(this, other);
    }

    private final Post mPost;
    private final long mDateMsec;
    private final int mDayOfYear;
    private final boolean mBlur;
    private final boolean mGapAbove;
    private final boolean mTotalRow;
    private boolean mShowDate;
    private boolean mShowHeader;


    public PostItem(Post post, boolean totalRow) {
        this(post, false, false, totalRow);
    }

    public PostItem(Post post, boolean blur, boolean gapAbove) {
        this(post, blur, gapAbove, false);
    }

    public PostItem(Post post) {
        this(post, false, false, false);
    }

    private PostItem(Post post, boolean blur, boolean gapAbove, boolean totalRow) {
        mPost = post;
        mTotalRow = totalRow;
        if (post != null) {
            mShowHeader = false;
            // Post.timeMsec is stored negated, so negating it again gives the real time, e.g.
            // -5000 becomes 5000.
            mDateMsec = -post.timeMsec;
            // The day of year is computed in the device's default time zone.
            Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(mDateMsec);
            mDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        } else {
            // A null post gets date 0 and day 0, so under LATEST it sorts after every row with a
            // positive date.
            mShowHeader = false;
            mDateMsec = 0L;
            mDayOfYear = 0;
        }
        mBlur = blur;
        mGapAbove = gapAbove;
        mShowDate = false;
    }

    public long getDateMsec() {
        return mDateMsec;
    }

    public int getDayOfYear() {
        return mDayOfYear;
    }

    public Post getPost() {
        return mPost;
    }

    public boolean isBlur() {
        return mBlur;
    }

    public boolean isGapAbove() {
        return mGapAbove;
    }

    public boolean isShowDate() {
        return mShowDate;
    }

    public boolean isShowHeader() {
        return mShowHeader;
    }

    public boolean isTotalRow() {
        return mTotalRow;
    }

    public void setShowDate(boolean b) {
        this.mShowDate = b;
    }

    public void setShowHeader(boolean b) {
        this.mShowHeader = b;
    }
}
