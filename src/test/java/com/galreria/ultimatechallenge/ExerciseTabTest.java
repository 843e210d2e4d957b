/*
 * Robolectric tests drive the main screen's exercise tab as a user would, checking both its views
 * and the first active exercise's state. Most tests shape that exercise's history with
 * withPastDays first, then build MainActivity so the tab reads the prepared state on launch. touch
 * sends raw down and up events where press timing matters, while performClick covers single taps.
 * Time advances only by idling the main looper, so press-and-hold repeats run on simulated time.
 * The likes test writes entries to the Firebase Realtime Database through like and relaunches the
 * activity to see whether a sheet of today's likers appears.
 */
package com.galreria.ultimatechallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The exercise tab, used as a user does through the main screen: holding plus, sets, the rest
 * day, a new record, sharing today's screenshot and the sheet of today's likes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTabTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void holdingPlusRepeatsTheStepAndATapStepsOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Exercise exercise = ExerciseHandler.get(activity).getActiveExercises().get(0);
        int step = exercise.getPlusMinusButtonValue();
        View plus = activity.findViewById(R.id.plus_button);
        int before = exercise.getTodaysCompleted();

        // A down then an up with no time between them counts a single step.
        touch(plus, MotionEvent.ACTION_DOWN);
        touch(plus, MotionEvent.ACTION_UP);
        assertEquals(before + step, exercise.getTodaysCompleted());

        touch(plus, MotionEvent.ACTION_DOWN);
        // Holding through 1.2 s of idled looper time lets repeats run; the gain must be at least
        // three steps and a whole multiple of the step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        touch(plus, MotionEvent.ACTION_UP);
        int held = exercise.getTodaysCompleted() - before - step;
        assertTrue("held for 1.2 s, plus repeats: " + held, held >= 3 * step);
        assertEquals(0, held % step);
        // Two more idle seconds after release must add nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("let go, it stops", before + step + held, exercise.getTodaysCompleted());

        // Quick taps, then at once a hold: one step a tap, and only the held press repeats (at
        // 0.5, 0.7, 0.89 and 1.07 s).
        int start = exercise.getTodaysCompleted();
        // Three quick taps must each add exactly one step and leave no repeat pending that would
        // fire during the following hold.
        for (int i = 0; i < 3; i++) {
            touch(plus, MotionEvent.ACTION_DOWN);
            touch(plus, MotionEvent.ACTION_UP);
        }
        touch(plus, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        touch(plus, MotionEvent.ACTION_UP);
        // The expected sum is three taps plus four steps from the hold, the four repeat times
        // named above all falling before 1.2 s.
        assertEquals(start + 3 * step + 4 * step, exercise.getTodaysCompleted());
    }

    @Test
    public void aSecondSetCountsOnItsOwnAndTheSetTotalAndTodaysSumFollow() {
        // One past day, with today's target of 10 and nothing done yet.
        Exercise exercise = withPastDays(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int step = exercise.getPlusMinusButtonValue();
        View plus = activity.findViewById(R.id.plus_button);
        TextView setTotal = activity.findViewById(R.id.set_total);

        plus.performClick();
        plus.performClick();
        // Adding a set starts a new one at zero, so the set total reads 0 while the two earlier
        // steps stay in the first set.
        activity.findViewById(R.id.add_set_button).performClick();
        assertEquals(exercise.formatOutput(0), setTotal.getText().toString());
        plus.performClick();

        // The sets are kept apart, two steps and then one; the set total shows only the current
        // set, while completed sums both to three steps.
        assertEquals(Arrays.asList(2 * step, step), exercise.getTodaysCompletedRIS());
        assertEquals(exercise.formatOutput(step), setTotal.getText().toString());
        assertEquals(3 * step, exercise.getTodaysCompleted());
        assertEquals(exercise.formatOutput(3 * step),
                ((TextView) activity.findViewById(R.id.completed)).getText().toString());
    }

    @Test
    public void theTargetSetIndicatorCountsEverySetNextReachesTheLastAndTheTargetIsThatSets() {
        Exercise exercise = ExerciseHandler.get(app).getActiveExercises().get(0);
        // Three target sets of 20, 15 and 10 are stored before the activity is built, so the tab
        // opens on set 1 of 3 with target 20.
        exercise.setTargets(exercise.getTodaysExercise(), TestUtil.list(20, 15, 10), TestUtil.list(0, 0, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView indicator = activity.findViewById(R.id.exercise_indicator);
        TextView target = activity.findViewById(R.id.target);
        assertEquals(activity.getString(R.string.tab_target_set, 1, 3), indicator.getText().toString());
        assertEquals("20", target.getText().toString());
        activity.findViewById(R.id.plus_set_button).performClick();
        assertEquals("15", target.getText().toString());
        activity.findViewById(R.id.plus_set_button).performClick();
        assertEquals(activity.getString(R.string.tab_target_set, 3, 3), indicator.getText().toString());
        assertEquals("10", target.getText().toString());

        // Two sets show the indicator too.
        exercise.setTargets(exercise.getTodaysExercise(), TestUtil.list(25, 15), TestUtil.list(0, 0));
        // After the targets are replaced by two sets, one minus_set click leaves the indicator
        // visible at set 1 of 2.
        activity.findViewById(R.id.minus_set_button).performClick();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(activity.getString(R.string.tab_target_set, 1, 2), indicator.getText().toString());
    }

    @Test
    public void aTakeRestDayUsesOneRestDayAndKeepsTheStreak() {
        Exercise exercise = withPastDays(5);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int restDays = exercise.getRestDaysAvailable();
        int streak = exercise.getStreak();
        // Five past days done at their target must give a streak of at least three, so keeping it
        // is a real check.
        assertTrue(streak >= 3);

        // One tap marks today as rest and takes one rest day off the count; the streak must not
        // drop, and rest_days shows the new count.
        activity.findViewById(R.id.take_rest_icon).performClick();

        assertTrue(exercise.isRestToday());
        assertEquals(restDays - 1, exercise.getRestDaysAvailable());
        assertTrue(exercise.getStreak() >= streak);
        assertEquals(String.valueOf(restDays - 1),
                ((TextView) activity.findViewById(R.id.rest_days)).getText().toString());
    }

    @Test
    public void reachingTheTargetAboveTheOldRecordShowsTheNewRecord() {
        Exercise exercise = withPastDays(5);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View newRecord = activity.findViewById(R.id.new_record);
        // The past days were 5 each, so the previous record is 5 and today's target of 10 beats
        // it.
        assertEquals(5, exercise.getPreviousDailyRecord());

        // Plus is tapped one step at a time until the target is reached, and the new-record view
        // must stay hidden on every pass before that.
        while (exercise.getTodaysCompleted() < exercise.getTodaysTarget()) {
            assertTrue(newRecord.getVisibility() != View.VISIBLE);
            activity.findViewById(R.id.plus_button).performClick();
        }
        assertEquals(View.VISIBLE, newRecord.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.smashed_it).getVisibility());
    }

    @Test
    public void shareWritesTodaysPngAndSendsAShareIntent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Exercise exercise = ExerciseHandler.get(activity).getActiveExercises().get(0);
        // The expected file is the app name with whitespace removed, plus the icon id, in the
        // cache's images folder.
        File png = new File(new File(activity.getCacheDir(), "images"),
                activity.getString(R.string.app_name).replaceAll("\\s", "") + exercise.getIconId() + ".png");

        activity.findViewById(R.id.share_icon).performClick();
        // The share finishes only after looper work, so the looper is idled until a start is
        // queued; peeking leaves it for getNextStartedActivity below.
        TestUtil.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(png.length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri.class));
    }

    @Test
    public void theLikesSheetListsWhoLikedTodaysPostAndOnlyANewLikeOfTodaysShowsIt() {
        // The returned id is the owner under which the likes below are written.
        String me = TestUtil.signIn("sub-me", "Me");
        Exercise exercise = ExerciseHandler.get(app).getActiveExercises().get(0);
        int today = exercise.getTodaysDayNumber();
        // A like on yesterday's day number alone must not open the sheet.
        like(me, exercise, "u0", "Yesterday", today - 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestUtil.idleUntil(() -> false);
        assertNull("no likes today, no sheet", ShadowDialog.getLatestDialog());

        like(me, exercise, "u1", "Ann", today);
        like(me, exercise, "u2", "Bob", today);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView list = sheet.findViewById(R.id.likes_list);
        // The list is measured and laid out by hand so it binds its rows, and the names are read
        // in list order.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.like_user_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Ann", "Bob"), names);

        // Back to the tab with no new like: the fetch shows no sheet again.
        sheet.dismiss();
        // The last fetch time for this exercise moving past this value shows that the relaunch
        // fetched again; the latest dialog must still be the dismissed sheet.
        long lastFetch = User.get(app).getLastLikeFetch(exercise.getIconId());
        Robolectric.buildActivity(MainActivity.class).setup();
        TestUtil.idleUntil(() -> User.get(app).getLastLikeFetch(exercise.getIconId()) > lastFetch);
        // Waits for a different dialog that must not appear, then checks the latest one is still
        // the old sheet.
        TestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() != sheet);
        assertEquals(sheet, ShadowDialog.getLatestDialog());

        // Signed out, a return brings no like and opens no sheet either.
        FirebaseAuth.getInstance().signOut();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() != sheet);
        assertEquals(sheet, ShadowDialog.getLatestDialog());
    }

    // Another user's like on my post of that day, as CompetitionFragment's like button writes it.
    private static void like(String owner, Exercise exercise, String uid, String name, int dayNumber) {
        // The entry goes to likes/owner/icon id/liker uid, so a second like from the same uid
        // overwrites the first; dayNumber decides which day's post it counts for.
        Map<String, Object> like = new HashMap<>();
        like.put("userName", name);
        like.put("photoTs", 0);
        like.put("photoUrl", "");
        like.put("dayNumber", dayNumber);
        like.put("elapsedDays", -3);
        // ServerValue.TIMESTAMP has the database fill in its own time when the value is written.
        like.put("timestamp", ServerValue.TIMESTAMP);
        like.put("type", 0);
        FirebaseDatabase.getInstance().getReference("likes/" + owner + "/" + exercise.getIconId() + "/" + uid).setValue(like);
    }

    // The first active exercise with past days of 5 done (each its target), and today a target of
    // 10 with nothing done yet.
    private Exercise withPastDays(int days) {
        Exercise exercise = ExerciseHandler.get(app).getActiveExercises().get(0);
        Calendar start = (Calendar) exercise.getTodaysDate().clone();
        start.add(Calendar.DAY_OF_YEAR, -days);
        exercise.backfillHistory(start.getTimeInMillis(), new ArrayList<>(List.of(5)),
                new ArrayList<>(List.of(5 * (days + 1))), 0);
        // Today's targets and completed values are replaced after the back-fill, then
        // calculateTotals recomputes the totals from them.
        exercise.setTodaysTargets(new ArrayList<>(List.of(10)), new ArrayList<>(List.of(0)));
        exercise.setTodaysCompleted(new ArrayList<>(List.of(0)), new ArrayList<>(List.of(0)),
                new ArrayList<>(List.of(0)));
        exercise.calculateTotals();
        return exercise;
    }

    /**
     * Builds a single-pointer event at (1, 1) with both times set to now, dispatches it and
     * recycles it; a hold is a down followed later by a separate up.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
