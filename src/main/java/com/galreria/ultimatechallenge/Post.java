/*
 * Builds and serializes one user's ranking entry for a single exercise, stored in Firebase
 * Realtime Database. The third constructor derives each statistic from an Exercise and optional
 * Aggregates. It stores most totals, records and counts negated, so the ascending comparators in
 * Comparators, and compareTo, rank the largest real value first. toMap turns the object into the
 * key/value map that is written, leaving out zero or empty optional keys and putting a server
 * timestamp in place of the timestamp field. The no-argument constructor supplies the defaults
 * that Firebase's object mapper starts from, and the four-argument constructor seeds an empty
 * entry for the current week, month and year.
 */
package com.galreria.ultimatechallenge;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.ServerValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * When Firebase maps stored data onto this class, keys with no matching field are ignored instead
 * of logged as warnings; the fields are public so the mapper can set them directly.
 */
@IgnoreExtraProperties
class Post
implements Comparable<Post>, Cloneable, Serializable {

    public String exerciseStr;
    public String username;
    public String googleToken;
    public String mediaToken;
    public String photoUrl;
    public String countryCode;
    public boolean premiumUser;
    public String uid;
    /**
     * The exercise constructor sets this to the uid, an underscore and the last activity's
     * millisecond time, e.g. uid "u1" and time 5000 give "u1_5000".
     */
    public String uidts;
    public long photoTs;
    public int challengeMode;
    public int recordingMode;
    public int recordingUnit;
    public int age;
    public int dayNumber;
    public int monthNumber;
    public int weekNumber;
    public int yearNumber;
    /**
     * Like the other totals, records and counts filled by the exercise constructor, this holds the
     * negative of the real value; the matching Msec fields are not negated.
     */
    public int record;
    public int liked;
    public int completedDays;
    public int elapsedDays;
    public int streak;
    public int minuteRecord;
    public int tenRecord;
    public int thirtyRecord;
    /**
     * Positive millisecond time of the last activity, the mirror image of timeMsec.
     */
    public long timestamp;
    /**
     * Negated millisecond time of the last activity; PostItem negates it again to recover the
     * date.
     */
    public long timeMsec;
    public long recordMsec;
    public long minuteRecordMsec;
    public long tenRecordMsec;
    public long thirtyRecordMsec;
    public long monthlyTotal;
    public long weeklyTotal;
    public long yearlyTotal;
    public long allTime;
    public int numActivities;
    public int activeDays;
    public int intWeights;
    public long lastMonthlyTotal;
    public long lastWeekTotal;
    public long lastYear;
    public int latest;
    public List<Integer> previous;
    public List<Long> previousMsec;
    public List<Integer> previousWeights;
    public Map<String,Long> groupTotals;
    public String pDays;
    public String pWeeks;
    public String pMonths;
    public String pYears;
    public int social;
    public boolean hide;
    public int versionId;


    /**
     * Each comparator orders posts ascending by one field, widening int fields to long. Because
     * the exercise constructor stores these fields negated, ascending order puts the largest real
     * value first: weekly totals 300 and 120 are stored as -300 and -120, so WEEKLY puts the 300
     * post ahead.
     */
    public static class Comparators {

        static long yearlyTotalKey(Post post) { return post.yearlyTotal; }
        static final Comparator<Post> YEARLY = Comparator.comparingLong(Comparators::yearlyTotalKey);

        static long allTimeKey(Post post) { return post.allTime; }
        static final Comparator<Post> ALLTIME = Comparator.comparingLong(Comparators::allTimeKey);

        static long lastYearKey(Post post) { return post.lastYear; }
        static final Comparator<Post> LAST_YEAR = Comparator.comparingLong(Comparators::lastYearKey);

        static long monthlyTotalKey(Post post) { return post.monthlyTotal; }
        static final Comparator<Post> MONTHLY = Comparator.comparingLong(Comparators::monthlyTotalKey);

        static long minuteRecordKey(Post post) { return post.minuteRecord; }
        /**
         * Record comparators look only at the count, so two posts with equal counts compare as
         * equal whatever their Msec values.
         */
        static final Comparator<Post> MINUTE_RECORD = Comparator.comparingLong(Comparators::minuteRecordKey);

        static long thirtyRecordKey(Post post) { return post.thirtyRecord; }
        static final Comparator<Post> THIRTY_RECORD = Comparator.comparingLong(Comparators::thirtyRecordKey);

        static long tenRecordKey(Post post) { return post.tenRecord; }
        static final Comparator<Post> TEN_RECORD = Comparator.comparingLong(Comparators::tenRecordKey);

        static long timeMsecKey(Post post) { return post.timeMsec; }
        /**
         * Since timeMsec is the negated activity time, this puts the most recent activity first.
         */
        static final Comparator<Post> TIME_MSEC = Comparator.comparingLong(Comparators::timeMsecKey);

        static long latestKey(Post post) { return post.latest; }
        static final Comparator<Post> LATEST = Comparator.comparingLong(Comparators::latestKey);

        static long recordKey(Post post) { return post.record; }
        static final Comparator<Post> RECORD = Comparator.comparingLong(Comparators::recordKey);

        static long streakKey(Post post) { return post.streak; }
        static final Comparator<Post> STREAK = Comparator.comparingLong(Comparators::streakKey);

        static long weeklyTotalKey(Post post) { return post.weeklyTotal; }
        static final Comparator<Post> WEEKLY = Comparator.comparingLong(Comparators::weeklyTotalKey);
    }

    /**
     * Natural order follows LATEST, so sorting puts the post whose last entry has the largest
     * completed value first; equal latest values compare as 0, which a TreeSet would treat as
     * duplicates.
     */
    @Override
    public int compareTo(Post other) {
        return Comparators.LATEST.compare(this, other);
    }

    /**
     * Starting values for an empty Post, which Firebase's mapper creates before it fills in fields
     * from stored data; fields missing from the data keep these values. allTime, latest,
     * numActivities, premiumUser, timestamp, timeMsec, versionId and yearlyTotal stay at Java
     * defaults (0 or false).
     */
    public Post() {
        this.activeDays = 1;
        this.age = -1;
        this.challengeMode = -1;
        this.completedDays = -1;
        this.countryCode = "";
        this.dayNumber = -1;
        this.elapsedDays = -7;
        this.exerciseStr = "";
        this.groupTotals = new HashMap<>();
        this.googleToken = "";
        this.hide = false;
        this.intWeights = 0;
        this.lastMonthlyTotal = 0L;
        this.lastWeekTotal = 0L;
        this.lastYear = 0L;
        this.liked = 0;
        this.mediaToken = "";
        this.minuteRecord = 0;
        this.minuteRecordMsec = 0L;
        this.monthNumber = -1;
        this.monthlyTotal = 0L;
        this.photoTs = 0L;
        this.photoUrl = "";
        this.previous = new ArrayList<>();
        this.previousMsec = new ArrayList<>();
        this.previousWeights = new ArrayList<>();
        this.pDays = "";
        this.pMonths = "";
        this.pWeeks = "";
        this.pYears = "";
        this.record = 0;
        this.recordMsec = 0L;
        this.recordingMode = 0;
        this.recordingUnit = 0;
        this.social = 0;
        this.streak = 0;
        this.tenRecord = 0;
        this.tenRecordMsec = 0L;
        this.thirtyRecord = 0;
        this.thirtyRecordMsec = 0L;
        this.uid = "";
        this.uidts = "";
        this.username = "";
        this.weekNumber = 0;
        this.weeklyTotal = 0L;
        this.yearNumber = -1;
    }

    /**
     * Seeds an empty entry for a user, with zeroed counters, REPS recording mode and the current
     * week, year and month. groupTotals is left null here, which toMap tolerates, and liked stays
     * 0.
     */
    public Post(String uid, String username, String photoUrl, long photoTs) {
        // Week numbering follows the first-day-of-week and minimal-days rules of Locale.GERMAN
        // rather than the device locale, so the same date can get a different WEEK_OF_YEAR than a
        // default Calendar would give.
        Calendar mDate = Calendar.getInstance(Locale.GERMAN);
        int weekNumber = mDate.get(Calendar.WEEK_OF_YEAR);
        int yearNumber = mDate.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December.
        int monthNumber = mDate.get(Calendar.MONTH) + 1;
        this.activeDays = 0;
        this.age = -1;
        this.allTime = 0L;
        this.challengeMode = -1;
        this.completedDays = 0;
        this.countryCode = "";
        this.dayNumber = 1;
        this.elapsedDays = -1;
        this.exerciseStr = "";
        this.googleToken = "";
        this.hide = false;
        this.intWeights = 0;
        this.lastMonthlyTotal = 0L;
        this.lastWeekTotal = 0L;
        this.lastYear = 0L;
        this.latest = 0;
        this.minuteRecord = 0;
        this.mediaToken = "";
        this.minuteRecordMsec = 0L;
        this.monthNumber = monthNumber;
        this.monthlyTotal = 0L;
        this.numActivities = 0;
        this.photoTs = photoTs;
        this.photoUrl = photoUrl;
        this.premiumUser = false;
        this.previous = new ArrayList<>();
        this.previousMsec = new ArrayList<>();
        this.previousWeights = new ArrayList<>();
        this.pDays = "";
        this.pWeeks = "";
        this.pMonths = "";
        this.pYears = "";
        this.record = 0;
        this.recordingMode = ExerciseHandler.RecordingMode.REPS.getValue();
        this.recordingUnit = 0;
        this.recordMsec = 0L;
        this.social = 0;
        this.streak = 0;
        this.tenRecord = 0;
        this.tenRecordMsec = 0L;
        this.timestamp = 0L;
        this.timeMsec = 0L;
        this.thirtyRecord = 0;
        this.thirtyRecordMsec = 0L;
        this.uid = uid;
        this.uidts = "";
        this.username = username;
        this.versionId = -1;
        this.weekNumber = weekNumber;
        this.weeklyTotal = 0L;
        this.yearNumber = yearNumber;
        this.yearlyTotal = 0L;
    }

    /**
     * Builds a full ranking entry from an Exercise. When publicAggregates is true, allTime and the
     * pDays, pWeeks, pMonths and pYears strings come from aggregates; every other value comes from
     * the exercise.
     */
    public Post(String uid, String username, String photoUrl, long photoTs, String countryCode, int age,
                Exercise exercise, int dailyRecordThreshold, int social, boolean premiumUser,
                boolean publicAggregates, Aggregates aggregates) {
        ExercisePerformed mLast = exercise.getLastActiveEntry();
        long timeMsec = mLast.getDateMsec();
        this.activeDays = exercise.getChallengeActiveDays();
        this.age = age;
        // Negated like the other ranking fields, e.g. an all-time total of 900 is stored as -900.
        this.allTime = -(publicAggregates ? aggregates.allTime() : exercise.getAllTimeTotal());
        this.challengeMode = exercise.getChallengeMode().getValue();
        // Adds 1 before negating, so 9 elapsed challenge days become -10; elapsedDays below
        // follows the same rule.
        this.completedDays = -(1 + exercise.getChallengeElapsedDays());
        this.countryCode = countryCode;
        this.dayNumber = exercise.getTodaysDate().get(Calendar.DAY_OF_YEAR);
        this.elapsedDays = -(1 + exercise.getElapsedDays());
        // A private exercise publishes an empty name.
        this.exerciseStr = exercise.isKeepPrivate() ? "" : exercise.getExerciseNamePostStr();
        this.groupTotals = exercise.getGroupTotals();
        // the Google photo token is the part of the URL after this prefix
        String mUrl = "https://lh3.googleusercontent.com/a/";
        // Token extraction: an empty photoUrl yields itself; a URL containing the prefix yields
        // everything after it, so the prefix followed by "abc123" gives "abc123"; any other URL
        // yields an empty token.
        int mEnd = mUrl.length();
        String token;
        if (photoUrl == null || photoUrl.length() == 0) {
            token = photoUrl;
        } else {
            int pos = photoUrl.indexOf(mUrl);
            token = pos == -1 ? "" : photoUrl.substring(pos + mEnd);
        }
        this.googleToken = token;
        // Exercises hidden for advent count as private when deciding whether to hide the post.
        boolean isPrivate = exercise.isKeepPrivate() || exercise.isAdventHidden();
        // With fewer than 5 all-time active days, fixed caps apply (1,000 reps, or 1,800 in time
        // mode with icon 15) instead of dailyRecordThreshold, and private entries are hidden in
        // both branches. E.g. 3 active days and a 1,200-rep record hide the post, while 10 active
        // days with threshold 2,000 show it.
        this.hide = exercise.getAllTimeActiveDays() < 5 ?
                (isPrivate || (exercise.isRecordingModeReps() && exercise.getDailyRecord() > 1_000) ||
                        (exercise.isRecordingModeTime() && exercise.getIconId() == 15 && exercise.getDailyRecord() > 1_800)) :
                (isPrivate || (exercise.isRecordingModeReps() && exercise.getDailyRecord() > dailyRecordThreshold));
        this.intWeights = exercise.getTodaysLargestWIS();
        this.lastMonthlyTotal = -exercise.getLastMonthTotal();
        this.lastWeekTotal = -exercise.getLastWeekTotal();
        this.lastYear = -exercise.getLastYearTotal();
        this.latest = -mLast.getCompleted();
        // Set to "yes" for any photo URL containing "token="; toMap uses this flag together with
        // googleToken to decide whether to write photoUrl.
        this.mediaToken = photoUrl.contains("token=") ? "yes" : "";
        // Challenge records for 60, 10 and 30 use the same argument for the count and its Msec;
        // the counts are negated and the Msec values are not.
        this.minuteRecord = -exercise.getChallengeRecord(60);
        this.minuteRecordMsec = exercise.getChallengeRecordMsec(60);
        this.monthlyTotal = -exercise.getMonthlyTotal();
        this.monthNumber = exercise.getTodaysDate().get(Calendar.MONTH) + 1;
        this.numActivities = -exercise.getAllTimeActiveDays();
        this.photoTs = photoTs;
        this.photoUrl = photoUrl;
        this.premiumUser = premiumUser;
        this.previous = exercise.getPreviousExercise();
        this.previousMsec = exercise.getPreviousMsec();
        this.previousWeights = exercise.getPreviousWeights();
        this.pDays = publicAggregates ? aggregates.days() : exercise.getDays();
        this.pMonths = publicAggregates ? aggregates.months() : exercise.getMonths();
        this.pWeeks = publicAggregates ? aggregates.weeks() : exercise.getWeeks();
        this.pYears = publicAggregates ? aggregates.years() : exercise.getYears();
        this.record = -exercise.getDailyRecord();
        this.recordingMode = exercise.getRecordingMode().getValue();
        this.recordingUnit = exercise.getRecordingUnit();
        this.recordMsec = exercise.getDailyRecordMsec();
        this.social = social;
        this.streak = -exercise.getStreak();
        this.tenRecord = -exercise.getChallengeRecord(10);
        this.thirtyRecord = -exercise.getChallengeRecord(30);
        this.thirtyRecordMsec = exercise.getChallengeRecordMsec(30);
        this.tenRecordMsec = exercise.getChallengeRecordMsec(10);
        // timeMsec holds the negated activity time for newest-first sorting, while timestamp keeps
        // the positive value.
        this.timeMsec = -timeMsec;
        this.timestamp = timeMsec;
        this.uid = uid;
        this.uidts = uid + "_" + timeMsec;
        this.username = username;
        // Same value as the appVersionCode that PublicUser writes.
        this.versionId = 552;
        this.weekNumber = exercise.getWeekNumber();
        this.weeklyTotal = -exercise.getWeeklyTotal();
        this.yearNumber = exercise.getTodaysDate().get(Calendar.YEAR);
        this.yearlyTotal = -exercise.getYearlyTotal();
    }

    /**
     * Shallow copy through Object.clone: primitive and String fields are copied, but the previous
     * lists and the groupTotals map are shared with the original, so changing them through one
     * copy changes both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Exclude
    public Map<String, Object> toMap() {

        Map<String, Object> update = new HashMap<>();
        update.put("activeDays", this.activeDays);
        update.put("age", this.age);
        update.put("allTime", this.allTime);
        update.put("challengeMode", this.challengeMode);
        update.put("completedDays", this.completedDays);
        update.put("countryCode", this.countryCode);
        update.put("dayNumber", this.dayNumber);
        update.put("elapsedDays", this.elapsedDays);
        update.put("exerciseStr", this.exerciseStr);
        // groupTotals is null after the four-argument constructor; a null or empty map is omitted.
        if (this.groupTotals != null && !this.groupTotals.isEmpty()) {
            update.put("groupTotals", this.groupTotals);
        }
        if (!this.googleToken.isEmpty()) {
            update.put("googleToken", this.googleToken);
        }
        update.put("hide", this.hide);
        update.put("intWeights", this.intWeights);
        update.put("lastMonthlyTotal", this.lastMonthlyTotal);
        update.put("lastWeekTotal", this.lastWeekTotal);
        update.put("lastYear", this.lastYear);
        update.put("latest", this.latest);
        // A zero minuteRecord leaves out both the count and its Msec; tenRecord and thirtyRecord
        // below follow the same rule.
        if (this.minuteRecord != 0) {
            update.put("minuteRecord", this.minuteRecord);
            update.put("minuteRecordMsec", this.minuteRecordMsec);
        }
        if (!this.mediaToken.isEmpty()) {
            update.put("mediaToken", this.mediaToken);
        }
        update.put("monthNumber", this.monthNumber);
        update.put("monthlyTotal", this.monthlyTotal);
        update.put("numActivities", this.numActivities);
        update.put("photoTs", this.photoTs);
        // The full photoUrl is written only when neither a media token nor a Google token was
        // found.
        if (this.mediaToken.isEmpty() && this.googleToken.isEmpty()) {
            update.put("photoUrl", this.photoUrl);
        }
        update.put("premiumUser", this.premiumUser);
        update.put("previous", this.previous);
        update.put("previousMsec", this.previousMsec);
        // An empty list is written as null, which Firebase treats as removing that child.
        update.put("previousWeights", this.previousWeights.isEmpty() ? null : this.previousWeights);
        update.put("pDays", this.pDays);
        update.put("pMonths", this.pMonths);
        update.put("pWeeks", this.pWeeks);
        update.put("pYears", this.pYears);
        update.put("record", this.record);
        update.put("recordingMode", this.recordingMode);
        update.put("recordingUnit", this.recordingUnit);
        update.put("recordMsec", this.recordMsec);
        if (this.social != 0) {
            update.put("social", this.social);
        }
        update.put("streak", this.streak);
        if (this.tenRecord != 0) {
            update.put("tenRecord", this.tenRecord);
            update.put("tenRecordMsec", this.tenRecordMsec);
        }
        if (this.thirtyRecord != 0) {
            update.put("thirtyRecord", this.thirtyRecord);
            update.put("thirtyRecordMsec", this.thirtyRecordMsec);
        }
        update.put("timeMsec", this.timeMsec);
        // The timestamp field itself is not written; this key always gets ServerValue.TIMESTAMP.
        update.put("timestamp", ServerValue.TIMESTAMP);
        update.put("uid", this.uid);
        update.put("uidts", this.uidts);
        update.put("username", this.username);
        update.put("versionId", this.versionId);
        update.put("weekNumber", this.weekNumber);
        update.put("weeklyTotal", this.weeklyTotal);
        update.put("yearNumber", this.yearNumber);
        update.put("yearlyTotal", this.yearlyTotal);

        return update;
    }
}
