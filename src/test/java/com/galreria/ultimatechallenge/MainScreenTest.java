/*
 * Drives MainActivity under Robolectric through its timers, incoming respect, the motivational
 * card and back navigation. Robolectric only records the services an app starts. So each timer
 * test takes the recorded Intent, builds CountService from it and advances the main looper's clock
 * to produce ticks, then reads the text the activity shows. Back presses go through the
 * OnBackPressedDispatcher, and fragments are found by tag in the activity's or a tab's child
 * FragmentManager. Helpers hide the respect pop-up before clock-driven checks and collect the
 * views of a type from a view tree in depth-first order.
 */
package com.galreria.ultimatechallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's own duties: timed challenges, the exercise tab's timer, incoming respect and
 * the motivational card.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Robolectric's application; the started and stopped services are read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tenSecondChallengeCountsDownAndKeepsTheCountAsItsRecordInThePublishedPost() {
        // TestUtil.signIn returns the uid, which forms part of the path where the published record
        // is read back.
        String uid = TestUtil.signIn("sub-challenger", "Challenger");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The respect pop-up is hidden before any timing so that only the test's own idling moves
        // the clock.
        MainActivity activity = withRespectHidden(controller.get());
        Exercise exercise = ExerciseHandler.get(activity).getActiveExercises().get(0);
        activity.findViewById(R.id.plus_button).performClick();
        // The extended button opens the timed-challenge choices, and the ten-second button must
        // then be visible.
        activity.findViewById(R.id.extended_fab).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ten_secs_fab).getVisibility());
        activity.findViewById(R.id.ten_secs_fab).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ten_secs_fab).getVisibility());

        // The service was only recorded, not run, so its Intent is checked here and then used to
        // build the service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CountService.class.getName(), started.getComponent().getClassName());
        // The tick extra carries the challenge length in milliseconds: 10 seconds gives 10000.
        assertEquals(10000L, started.getLongExtra(CountService.COUNTDOWN_COUNTER_TICK, 0));
        Robolectric.buildService(CountService.class, started).create().startCommand(0, 1);
        // 3050 ms into a 10-second countdown leaves 7 whole seconds, so the tab shows 00:07; the
        // extra 50 ms lets the third tick land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3050));
        TextView countDown = activity.findViewById(R.id.count_down);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals("00:07", countDown.getText().toString());

        // The challenge ends while the app is in the background; the count is asked on return.
        controller.pause().stop();
        // With 3.05 s already gone, 8 s more passes the 10-second mark while the activity is
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // On return the countdown is hidden and the activity asks for the count through the
        // challengeCount picker.
        controller.restart().resume();
        assertEquals(View.GONE, countDown.getVisibility());
        NumberPickerFragment picker = (NumberPickerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("challengeCount");
        assertNotNull(picker);
        // The picker's dialog holds three NumberPickers in depth-first order; the values 0, 2 and
        // 3 make the count 23.
        List<NumberPicker> dials = viewsOf(picker.getDialog().getWindow().getDecorView(), NumberPicker.class);
        dials.get(0).setValue(0);
        dials.get(1).setValue(2);
        dials.get(2).setValue(3);
        // The first Button found depth-first in the dialog is the one that confirms the count.
        viewsOf(picker.getDialog().getWindow().getDecorView(), Button.class).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The record is kept per challenge length in seconds, so 10 reads the ten-second record.
        assertEquals(23, exercise.getChallengeRecord(10));
        // Posts keep records negated, so that the board's ascending order ranks the largest first.
        assertEquals(-23L, TestUtil.read("exerciseId" + exercise.getIconId() + "/" + uid + "/tenRecord"));
    }

    @Test
    public void theTabsTimerRunsInCountServiceAndResetStopsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Exercise exercise = ExerciseHandler.get(activity).getActiveExercises().get(0);
        // Turning the countdown between sets on with 45 s sets the length the play button hands to
        // CountService.
        exercise.setInterSetCount(true);
        exercise.setInterSetCountSec(45);
        activity.findViewById(R.id.timer_play_pause_button).performClick();

        Intent started = shadowOf(app).getNextStartedService();
        // 45 s becomes 45000 ms in the tick extra.
        assertEquals(45000L, started.getLongExtra(CountService.COUNTDOWN_COUNTER_TICK, 0));
        // The default passed here is true, so reading false shows the Intent asks for a downward
        // count.
        assertFalse(started.getBooleanExtra(CountService.COUNTDOWN_COUNT_UPWARDS, true));
        ServiceController<CountService> service = Robolectric.buildService(CountService.class, started);
        service.create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
        TextView countDown = activity.findViewById(R.id.count_down);
        // 1050 ms into 45 s leaves 44 whole seconds, shown as 00:44.
        assertEquals("00:44", countDown.getText().toString());

        activity.findViewById(R.id.timer_reset_button).performClick();
        // The reset button asks to stop CountService, which Robolectric only records.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(CountService.class.getName(), stopped.getComponent().getClassName());
        // The test destroys the service itself, because the recorded stop never reaches it; after
        // that the countdown view must be hidden.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, countDown.getVisibility());
    }

    @Test
    public void withTheCountdownBetweenSetsOnANewSetStartsItAndItShowsOnTheTab() {
        MainActivity activity = startWithRespectHidden();
        Exercise exercise = ExerciseHandler.get(activity).getActiveExercises().get(0);
        exercise.setInterSetCount(true);
        exercise.setInterSetCountSec(30);
        // Adding a set starts the countdown between sets, because it is turned on for this
        // exercise.
        activity.findViewById(R.id.add_set_button).performClick();

        Intent started = shadowOf(app).getNextStartedService();
        // 30 s becomes 30000 ms in the tick extra.
        assertEquals(30000L, started.getLongExtra(CountService.COUNTDOWN_COUNTER_TICK, 0));
        ServiceController<CountService> service = Robolectric.buildService(CountService.class, started);
        service.create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2050));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inter_set_fl).getVisibility());
        // 2050 ms into 30 s leaves 28 whole seconds, shown as 00:28 in the tab's inter-set frame.
        assertEquals("00:28", ((TextView) activity.findViewById(R.id.inter_set)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timer_play_pause_button).getVisibility());

        // 2.05 s plus 29 s passes the 30-second mark, so the frame must be hidden by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(View.GONE, activity.findViewById(R.id.inter_set_fl).getVisibility());
    }

    @Test
    public void aRestartedTimerKeepsTickingOnTheTab() {
        MainActivity activity = startWithRespectHidden();
        Exercise exercise = ExerciseHandler.get(activity).getActiveExercises().get(0);
        exercise.setInterSetCount(true);
        exercise.setInterSetCountSec(45);
        activity.findViewById(R.id.timer_play_pause_button).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<CountService> service = Robolectric.buildService(CountService.class, started);
        service.create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The same Intent is delivered a second time, 2 s into the countdown.
        service.withIntent(started).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView countDown = activity.findViewById(R.id.count_down);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // 00:42 is 45 minus the 3 s since the second start, not minus all 5 s, so the second start
        // counts again from 45 and the tab still gets its ticks.
        assertEquals("00:42", countDown.getText().toString());
        service.destroy();
    }

    @Test
    public void theWelcomeTipShowsItsIconWhenTheCountryIsAlreadyKnown() {
        // With the country already stored, the signed-out welcome tip and its icon show without
        // waiting for the lookup.
        User.get(app).setCountryCode("IE");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View icon = activity.findViewById(R.id.respect_icon);
        // The icon depends on Glide's threads, so the test idles until it is visible instead of
        // for a fixed time.
        TestUtil.idleUntil(() -> icon.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void respectWrittenForTheUserShowsItsIconAndOpensTheMessage() {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("receiver", null));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The respect is written after the activity starts, so the activity's database listener
        // must pick it up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As UserInfoFragment.giveRespect writes it: respect/<receiver>/<sender>.
        Respect respect = new Respect(null, 0L, "Sam", "Keep going!", 8, -1, false, false, true);
        // The record is written under the signed-in user's uid, with the sender's key as the
        // child.
        FirebaseDatabase.getInstance().getReference("respect").child(uid).child("sender-uid")
                .setValue(respect.toMap());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View icon = activity.findViewById(R.id.respect_icon);
        // The icon shows once Glide, on its own threads, has loaded the sender's picture.
        TestUtil.idleUntil(() -> icon.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Clicking the icon opens the message; it sits in RespectFragment's child manager under
        // userInfoTag.
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment respectFragment = activity.getSupportFragmentManager().findFragmentByTag("respect");
        Fragment info = respectFragment.getChildFragmentManager().findFragmentByTag("userInfoTag");
        assertNotNull(info);
        // The message text must appear among the texts of the opened fragment's views.
        assertTrue(textsOf(info.requireView()).contains("Keep going!"));
    }

    @Test
    public void theMotivationalCardShowsOnceTheHelpOverlayIsDoneAndClosesItselfUnlessPinned() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The current exercise tab is a Fragment whose child manager holds the card under the tag
        // motivational.
        Fragment tab = (Fragment) activity.getCurrentExerciseFragment();
        // While the help overlay is still running, the card is not yet shown.
        assertNull(tab.getChildFragmentManager().findFragmentByTag("motivational"));
        // Three clicks end the overlay, after which the card is added to the tab.
        for (int step = 0; step < 3; step++) {
            activity.findViewById(R.id.showcase_clickable_layout).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Fragment card = tab.getChildFragmentManager().findFragmentByTag("motivational");
        assertNotNull(card);
        // The card's text is User's motivational string for today's day of year.
        assertEquals(User.get(activity).getMotivationalString(
                        java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR)),
                ((TextView) card.requireView().findViewById(R.id.motivation_text)).getText().toString());

        // After 7.6 s more the card has closed itself, because it was not pinned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7600));
        assertNull(tab.getChildFragmentManager().findFragmentByTag("motivational"));
    }

    @Test
    public void backWithinTheMotivationalCardsTimeFinishesTheAppAndTheCardsEndTouchesNoGoneTab() {
        // The help overlay was done on an earlier start, so the card comes at once.
        User.get(app).setShowCaseDone(0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Fragment tab = (Fragment) main.get().getCurrentExerciseFragment();
        assertNotNull(tab.getChildFragmentManager().findFragmentByTag("motivational"));
        // A back press while the card is showing finishes the activity instead of being used by
        // the card.
        main.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();
        // Idling past the card's time after destroy runs its pending close with the tab already
        // gone; the test passes as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
    }

    @Test
    public void theMotivationalCardsTimeEndingBehindAnotherScreenStillClosesIt() {
        User.get(app).setShowCaseDone(0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Fragment tab = (Fragment) main.get().getCurrentExerciseFragment();
        assertNotNull(tab.getChildFragmentManager().findFragmentByTag("motivational"));
        main.pause().stop();
        // The card's time runs out while the activity is stopped, and it must still be gone once
        // the activity is back in front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        main.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tab.getChildFragmentManager().findFragmentByTag("motivational"));
    }

    @Test
    public void backOnTheCompetitionBoardReturnsToTheTabAndOnlyTheBareTabFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // CommunityTest.openCompetition opens the competition board on this activity and returns
        // its fragment.
        CompetitionFragment board = CommunityTest.openCompetition(activity);
        // The first back press removes the board and keeps the activity open, and only a second
        // one on the bare tab finishes it.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(board.isAdded());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSignedOutBoardsSignInOpensSignIn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Google's sign-in button passes its inner button's click on.
        ViewGroup signIn = CommunityTest.openCompetition(activity).requireView().findViewById(R.id.google_sign_in);
        // The click goes to the first child, the inner button that passes it on, and must start
        // SignInActivity.
        signIn.getChildAt(0).performClick();
        assertEquals(SignInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // The timers count on the clock moving only as the test idles. The signed-out welcome tip's
    // flying icons, drawn frame by frame once Glide's threads have loaded its picture (a race with
    // real time), would push Robolectric's clock on by seconds: the respect pop-up stays hidden.
    private static MainActivity startWithRespectHidden() {
        // Builds a MainActivity and hides its respect pop-up before returning it.
        return withRespectHidden(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Finds RespectFragment by the tag respect, turns its pop-up off and returns the same activity
     * so calls can be chained.
     */
    private static MainActivity withRespectHidden(MainActivity activity) {
        ((RespectFragment) activity.getSupportFragmentManager().findFragmentByTag("respect"))
                .showHideRespectExternal(false);
        return activity;
    }

    /**
     * Collects the root and all its descendants that are of the given type, depth-first with
     * parents before children, so list indexes follow that order.
     */
    private static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Returns the text of every TextView under root, root included, in the depth-first order of
     * viewsOf.
     */
    private static List<String> textsOf(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : viewsOf(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }
}
