/*
 * Robolectric tests of an exercise's history on the main screen: the stats panel, the daily,
 * weekly and monthly charts, the day editor and its sets editor, workout notes, the overview of
 * all active exercises, sharing a stats image, and how drags and Back are routed between the main
 * pager, the drawer and open days. Data is seeded with Exercise.backfillHistory through
 * recordFiveDays before MainActivity is built, and screens are reached by clicks, chart highlights
 * and drawer menu actions, each followed by idle. Helpers find fragments by tag: f<n> for
 * ViewPager2 pages, History Item for the day editor, RISFragmentTag for the sets editor and
 * OverviewGraphHistory for the overview's day. Views are measured and laid out by hand wherever
 * child views or positions are needed.
 */
package com.galreria.ultimatechallenge;

import static com.galreria.ultimatechallenge.TestUtil.idle;
import static com.galreria.ultimatechallenge.TestUtil.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * History and statistics of an exercise, the day editor, workout notes, the overview of all
 * exercises and the stats screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void theStatsPanelShowsTheStreakRecordAndAveragesOfTheRecordedDays() {
        Exercise exercise = recordFiveDays();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openHistory(activity);

        // 11, 11, 11, 10 and 10 done on five days in a row.
        assertEquals("5", text(activity, R.id.stats1_text));
        // Every day reached the target of 10, so the rate is 100%.
        assertEquals("100%", text(activity, R.id.stats3_text));
        assertEquals("5", text(activity, R.id.stats4_text));
        // The record is 11 and the total 53, and both averages are 53 / 5 = 10.6.
        assertEquals(exercise.formatOutput(11), text(activity, R.id.stats5_text));
        assertEquals(exercise.formatOutput(53), text(activity, R.id.stats6_text));
        assertEquals("10.6", text(activity, R.id.stats7_text));
        assertEquals("10.6", text(activity, R.id.stats8_text));
        // The record opens its day.
        activity.findViewById(R.id.stats5_text).performClick();
        idle();
        // The editor opened by the record shows 11, the record day's count.
        TextView completed = dayEditor(activity).requireView().findViewById(R.id.completed);
        assertEquals(exercise.formatOutput(11), completed.getText().toString());
    }

    @Test
    public void theDailyGraphHoldsOneBarPerDayAndATappedDayIsEditedAndSaved() {
        Exercise exercise = recordFiveDays();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openHistory(activity);

        CombinedChart daily = activity.findViewById(R.id.combined_chart);
        IBarDataSet completed = daily.getBarData().getDataSetByIndex(0);
        // One bar per recorded day, with x from 0 to 4. The y values follow recordFiveDays: 53
        // over five days at a target of 10 is 10 each, with the extra 3 on the first three days.
        assertEquals(5, completed.getEntryCount());
        int[] done = {11, 11, 11, 10, 10};
        for (int day = 0; day < done.length; day++) {
            assertEquals(day, completed.getEntryForIndex(day).getX(), 0f);
            assertEquals(done[day], completed.getEntryForIndex(day).getY(), 0f);
        }

        // Day 2 opens in its editor; its count is typed as a total with the sets hidden.
        daily.highlightValue(1, 0);
        // highlightValue(1, 0) picked x 1 in data set 0, the second day, which opens its editor as
        // a tap would.
        idle();
        HistoryTabItemFragment day = dayEditor(activity);
        day.requireView().findViewById(R.id.completed).performClick();
        idle();
        // The sets editor is the day editor's child under RISFragmentTag.
        View reps = day.getChildFragmentManager().findFragmentByTag("RISFragmentTag").requireView();
        // Close has its word, shown in its icon's place.
        ArrayList<View> words = new ArrayList<>();
        reps.findViewsWithText(words, activity.getString(R.string.word_close), View.FIND_VIEWS_WITH_TEXT);
        View close = reps.findViewById(R.id.close_button);
        // Exactly one view has the close word, it has a height, and its bottom lines up with the
        // close button's.
        assertTrue(words.size() == 1 && words.get(0).getHeight() > 0 && words.get(0).getBottom() == close.getBottom());
        SwitchMaterial sets = reps.findViewById(R.id.sets_switch);
        // Sets are switched off so that the number pad edits the day's total.
        if (sets.isChecked()) {
            sets.performClick();
        }
        // The pad edits the existing 11: 2 makes 112, backspace gives 11 again, and 4 makes 114.
        reps.findViewById(R.id.numpad_2).performClick();
        reps.findViewById(R.id.numpad_backspace).performClick();
        reps.findViewById(R.id.numpad_4).performClick();
        reps.findViewById(R.id.done_button).performClick();
        idle();

        assertEquals(114, exercise.getExercisePerformed(1).getCompleted());
        // Done closes the day; the Monthly page, made before the edit, shows the new total too: 53 - 11 + 114.
        day.requireView().findViewById(R.id.done_button).performClick();
        idle();
        assertEquals(156, monthlyTotal(activity), 0f);
        // Reloading the history from storage shows the 114 was saved, not only held in memory.
        ExerciseHandler.get(activity).loadExerciseHistory();
        assertEquals(114, ExerciseHandler.get(activity).getExercise(exercise.getIconId())
                .getExercisePerformed(1).getCompleted());
    }

    @Test
    public void theWeeklyGraphLabelsEachWeeksBarUpToTheCurrentOne() {
        // Eight days up to today: the first week and today's, two bars and two dates.
        Exercise exercise = ExerciseHandler.get(RuntimeEnvironment.getApplication()).getActiveExercises().get(0);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -7);
        // Target 10 and a total of 80 spread from seven days ago up to today, eight days in all.
        exercise.backfillHistory(start.getTimeInMillis(), list(10), list(80), 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openHistory(activity);
        ViewPager2 pages = activity.findViewById(R.id.history_tabs_container);
        // Page 1 of the history pager is the weekly page; its fragment is the history fragment's
        // child tagged f1.
        pages.setCurrentItem(1, false);
        idle();

        CombinedChart weekly = history(activity).getChildFragmentManager().findFragmentByTag("f1")
                .requireView().findViewById(R.id.combined_chart);
        // Two bars, and the x positions 0 and 1 both get a non-empty date label.
        assertEquals(2, weekly.getBarData().getDataSetByIndex(0).getEntryCount());
        XAxis axis = weekly.getXAxis();
        assertFalse(axis.getValueFormatter().getFormattedValue(0, axis).isEmpty());
        assertFalse(axis.getValueFormatter().getFormattedValue(1, axis).isEmpty());
    }

    @Test
    public void aHeldPlusWhoseTouchIsTakenAwayStopsRepeating() {
        recordFiveDays();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDay(activity);
        HistoryTabItemFragment day = dayEditor(activity);
        View plus = day.requireView().findViewById(R.id.plus_button);
        TextView completed = day.requireView().findViewById(R.id.completed);

        // Held until the repeat runs, then a scroll above takes the gesture: the button gets a cancel.
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN at (1, 1) starts the hold, and one second of idle lets the repeat run.
        plus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ACTION_CANCEL with the same down time, as a parent that takes the gesture sends it.
        plus.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        idle();
        // The count shown right after the cancel must not change over the next two seconds, so the
        // repeat has stopped.
        String shown = completed.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, completed.getText().toString());
    }

    @Test
    public void aSetTypedAfterTheSetsAreHiddenAndShownAgainGoesToTheNewSetNotThePickedOne() {
        Exercise exercise = recordFiveDays();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openHistory(activity);
        ((CombinedChart) activity.findViewById(R.id.combined_chart)).highlightValue(1, 0);
        idle();
        HistoryTabItemFragment day = dayEditor(activity);
        day.requireView().findViewById(R.id.completed).performClick();
        idle();
        View reps = day.getChildFragmentManager().findFragmentByTag("RISFragmentTag").requireView();
        SwitchMaterial sets = reps.findViewById(R.id.sets_switch);
        // Sets are switched on so that the list of sets shows.
        if (!sets.isChecked()) {
            sets.performClick();
        }
        idle();
        // Showing the sets adds an empty one; the day's set is picked, and the sets are hidden and
        // shown again while the new one is still empty.
        RecyclerView list = reps.findViewById(R.id.sets_recycler_view);
        // Two rows: the day's existing set and the new empty one.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0, the day's set, is picked, then the switch is turned off and on again.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        sets.performClick();
        sets.performClick();
        // Typing 3 and Done adds a new set, so the day's sets become [11, 3] and the picked 11
        // stays as it was.
        reps.findViewById(R.id.numpad_3).performClick();
        reps.findViewById(R.id.done_button).performClick();
        idle();

        assertEquals(list(11, 3), exercise.getExercisePerformed(1).getCompletedRIS());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void atTheStartsSizeTheSetsEditorScrollsToItsDoneAndItsIconControlsHaveWords() {
        // The @Config qualifiers give this test alone a 320 by 470 dp screen.
        recordFiveDays();
        // The help overlays and the consent note were seen on an earlier start.
        User user = User.get(RuntimeEnvironment.getApplication());
        user.setShowCaseDone(0);
        user.setShowCaseDone(13);
        user.clearConsentSnackbar();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDay(activity);
        HistoryTabItemFragment day = dayEditor(activity);
        // Tapping the target also opens the sets editor under RISFragmentTag.
        day.requireView().findViewById(R.id.target).performClick();
        idle();
        View reps = day.getChildFragmentManager().findFragmentByTag("RISFragmentTag").requireView();
        // One click on the sets switch shows the sets, so that a set row's delete cross exists for
        // assertWord.
        reps.findViewById(R.id.sets_switch).performClick();
        idle();
        // A set's cross, add set, erase and combine each have their word in their place.
        assertWord(reps, R.id.set_delete, R.string.word_delete);
        assertWord(reps, R.id.add_set_button, R.string.word_add_set);
        assertWord(reps, R.id.numpad_backspace, R.string.word_erase);
        assertWord(reps, R.id.numpad_combine, R.string.word_combine);
        // DONE, under the number pad, is scrolled to, and a tap there closes the editor.
        View done = reps.findViewById(R.id.done_button2);
        // requestRectangleOnScreen with immediate true asks the scrolling parent to bring the
        // whole button into view without animation.
        done.requestRectangleOnScreen(new Rect(0, 0, done.getWidth(), done.getHeight()), true);
        int[] at = new int[2];
        done.getLocationInWindow(at);
        // The centre of the button in window coordinates; the tap goes through the activity, so it
        // passes the same hit testing as a finger and reaches Done only if Done is really at that
        // spot.
        float x = at[0] + done.getWidth() / 2f, y = at[1] + done.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // After the tap the sets editor is no longer among the day's children.
        assertNull(day.getChildFragmentManager().findFragmentByTag("RISFragmentTag"));
    }

    private static void assertWord(View root, int control, int word) {
        // Searches only the icon's parent for the word, so the same word elsewhere does not count;
        // it needs exactly one match, shown, whose bottom lines up with the icon's.
        View icon = root.findViewById(control);
        ArrayList<View> words = new ArrayList<>();
        ((View) icon.getParent()).findViewsWithText(words, root.getContext().getString(word), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(words.size() == 1 && words.get(0).isShown() && words.get(0).getBottom() == icon.getBottom());
    }

    @Test
    public void aDayEditedFromTheAllListCountsOnTheMonthlyPageAndInTheStats() {
        Exercise exercise = recordFiveDays();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openHistory(activity);
        // The history button opens the list of all days, tagged AllHistoryFragment.
        activity.findViewById(R.id.history_tab_fab).performClick();
        idle();
        Fragment all = history(activity).getChildFragmentManager().findFragmentByTag("AllHistoryFragment");
        RecyclerView rows = all.requireView().findViewById(R.id.history_recycler_view);
        // Laid out 20000 px tall so that every row gets a holder.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 20000);
        // Row 1's item opens that day under the list, tagged History Item.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_history_cl).performClick();
        idle();

        // One press of + on the day, Done, and back to the history.
        View day = all.getChildFragmentManager().findFragmentByTag("History Item").requireView();
        long now = SystemClock.uptimeMillis();
        // Down and up at the same instant make a single press, which adds getPlusMinusButtonValue
        // once.
        day.findViewById(R.id.plus_button).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        day.findViewById(R.id.plus_button).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        day.findViewById(R.id.done_button).performClick();
        idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();

        // The total is 53 plus one step, and both the stats total and the monthly bars must show
        // it.
        int total = 53 + exercise.getPlusMinusButtonValue();
        assertEquals(exercise.formatOutput(total), text(activity, R.id.stats6_text));
        assertEquals(total, monthlyTotal(activity), 0f);
    }

    @Test
    public void aSwipeOnTheOpenDayEditorOpensThePreviousDayAndTheTabStaysOnItsExercise() {
        // Two exercises, so the main screen's pager could take the drag back to the first one.
        MainActivity activity = startWithTwoExercises();
        ((TabLayout) activity.findViewById(R.id.exercise_tabs)).getTabAt(1).select();
        idle();
        // Tab 1 is selected first, so the test can check that the pager stays on 1 and does not go
        // back to 0.
        openDay(activity);

        // A finger's 200 px drag from left to right, in the margin above the day's count, as the
        // screen gets it.
        View count = dayEditor(activity).requireView().findViewById(R.id.completed);
        int[] at = new int[2];
        count.getLocationInWindow(at);
        // The drag starts 20 px right of and 8 px above the count's top-left corner and moves
        // right 20 px a step, for ten steps.
        drag(activity, at[0] + 20, at[1] - 8, 20);

        HistoryTabItemFragment day = dayEditor(activity);
        // A rightward swipe opens the previous day: the header reads day 3, one before the day 4
        // that openDay opened.
        assertEquals(activity.getString(R.string.day_number_header, 3),
                ((TextView) day.requireView().findViewById(R.id.elapsed_days)).getText().toString());
        ViewPager2 pager = activity.findViewById(R.id.overview_viewpager);
        assertEquals(1, pager.getCurrentItem());
        // A drag that starts on the count's circle leaves the tab too; once the day is closed the
        // pager takes drags again.
        drag(activity, at[0] + count.getWidth() / 4f, at[1] + count.getHeight() / 2f, 20);
        // The main pager is still on tab 1 after the drag on the count's circle.
        assertEquals(1, pager.getCurrentItem());
        day.requireView().findViewById(R.id.close_button).performClick();
        idle();
        // Closing the day turns user input on the main pager back on.
        assertTrue(pager.isUserInputEnabled());
    }

    @Test
    public void thePagerTakesADragExactlyWhereThePageOnShowHasNoDayOpen() {
        MainActivity activity = startWithTwoExercises();
        TabLayout tabs = activity.findViewById(R.id.exercise_tabs);
        ViewPager2 pager = activity.findViewById(R.id.overview_viewpager);
        int[] at = new int[2];
        // The pager's window position; every drag starts 30 px below its top.
        pager.getLocationInWindow(at);
        // A day open on the first exercise; on the second, reached by its tab, a drag flips back.
        openDay(activity);
        tabs.getTabAt(1).select();
        idle();
        // A rightward drag on page 1, which has no day open, flips the pager to page 0.
        drag(activity, at[0] + 20, at[1] + 30, 20);
        assertEquals(0, pager.getCurrentItem());
        // With days open on both pages, and after the second's is closed, the first keeps its tab.
        tabs.getTabAt(1).select();
        idle();
        openDay(activity);
        tabs.getTabAt(0).select();
        idle();
        // A leftward drag from near the right edge of page 0, whose day is open, leaves the pager
        // on 0.
        drag(activity, at[0] + pager.getWidth() - 20, at[1] + 30, -20);
        assertEquals(0, pager.getCurrentItem());
        tabs.getTabAt(1).select();
        idle();
        dayEditor(activity).requireView().findViewById(R.id.close_button).performClick();
        idle();
        tabs.getTabAt(0).select();
        idle();
        // After the second page's day is closed, the day still open on page 0 keeps that drag from
        // moving the pager.
        drag(activity, at[0] + pager.getWidth() - 20, at[1] + 30, -20);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theOverviewsDayLeavesThePagerOffWhereThePageOnShowHasItsDayOpen() {
        MainActivity activity = startWithTwoExercises();
        openDay(activity);
        // The overview's day of the first exercise, closed, and its row's icon back to its tab.
        RecyclerView rows = openOverview(activity);
        ((BarChart) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overview_chart)).highlightValue(2, 0);
        idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // The row's icon goes back to the first exercise's tab.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).performClick();
        idle();
        ViewPager2 pager = activity.findViewById(R.id.overview_viewpager);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // Page 0 still has the day that openDay opened, so the leftward drag leaves the pager on
        // 0.
        drag(activity, at[0] + pager.getWidth() - 20, at[1] + 30, -20);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void backActsOnTheDrawerTheOverviewOrThePageOnShowAndNotOnAHiddenDayOrItsSetsEditor() {
        MainActivity activity = startWithTwoExercises();
        openDay(activity);
        // Tapping the count opens the sets editor inside the day.
        dayEditor(activity).requireView().findViewById(R.id.completed).performClick();
        idle();
        // The sets editor in the day: both stay while Back acts elsewhere.
        Fragment reps = dayEditor(activity).getChildFragmentManager().findFragmentByTag("RISFragmentTag");
        backOverTheDrawer(activity);
        assertTrue(reps.isAdded());
        // Over the overview Back leaves it at once.
        openOverview(activity);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // An empty back stack: a single Back has popped the overview.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(reps.isAdded());
        // On the second exercise's bare tab Back leaves the app.
        ((TabLayout) activity.findViewById(R.id.exercise_tabs)).getTabAt(1).select();
        idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Back on the tab with no day open finishes the activity, while the sets editor on the
        // first, hidden page stays added.
        assertTrue(reps.isAdded() && activity.isFinishing());
    }

    @Test
    public void theOverviewsDayAndItsSetsEditorCloseWithBackAfterADrawerScreenOverTheOverviewIsLeft() {
        MainActivity activity = startWithTwoExercises();
        RecyclerView rows = openOverview(activity);
        ((BarChart) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overview_chart)).highlightValue(2, 0);
        idle();
        // The overview is the main container's fragment, and its day is a child tagged
        // OverviewGraphHistory.
        Fragment overview = activity.getSupportFragmentManager().findFragmentById(R.id.main_container_view);
        Fragment day = overview.getChildFragmentManager().findFragmentByTag("OverviewGraphHistory");
        day.requireView().findViewById(R.id.completed).performClick();
        idle();
        Fragment reps = day.getChildFragmentManager().findFragmentByTag("RISFragmentTag");
        // About over the overview and back: the day's and the sets editor's views are made anew.
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(reps.isAdded() && reps.getView() != null);
        // Back still closes the sets editor, then the day, and leaves the overview open.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // The first Back removes only the sets editor, the second only the day.
        assertTrue(!reps.isAdded() && day.isAdded());
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse(day.isAdded());
        // The overview itself stays in the main container.
        assertEquals(overview, activity.getSupportFragmentManager().findFragmentById(R.id.main_container_view));
    }

    // Back with the drawer open shuts it.
    static void backOverTheDrawer(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // With animate false the drawer opens at once.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The drawer slides shut on its next frame (drawn frames are not run here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll advances the drawer's slide, which drawn frames would otherwise drive.
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    private static RecyclerView openOverview(MainActivity activity) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_overview, 0);
        idle();
        RecyclerView rows = activity.findViewById(R.id.overview_recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 20000);
        return rows;
    }

    // Five days on each of two exercises, with the help overlay done on an earlier start.
    private static MainActivity startWithTwoExercises() {
        // Two active exercises; the handler reloads its history after that change and before both
        // tabs' exercises are backfilled.
        User.get(RuntimeEnvironment.getApplication()).setActiveExercises(2);
        User.get(RuntimeEnvironment.getApplication()).setShowCaseDone(0);
        ExerciseHandler.get(RuntimeEnvironment.getApplication()).loadExerciseHistory();
        recordFiveDays(0);
        recordFiveDays(1);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // The history of the page on show opens on day 4.
    private static void openDay(MainActivity activity) {
        openHistory(activity);
        ((CombinedChart) history(activity).requireView().findViewById(R.id.combined_chart)).highlightValue(3, 0);
        idle();
    }

    // A finger's drag of ten steps of this many px from this point of the window.
    private static void drag(MainActivity activity, float x, float y, int step) {
        // All events share one down time and are 10 ms apart; the up lands on the last move point,
        // x + 10 * step. A step of 20 drags 200 px to the right, -20 drags 200 px to the left.
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + i * step, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x + 10 * step, y, 0));
        // One second of idle lets any page settling or fling finish before the test checks the
        // pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aNoteFromTheTabIsSavedAndReadBack() {
        // Notes are off for a free user; the test's own purchase and the settings switch turn them on.
        assertEquals(View.GONE, Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.note_icon).getVisibility());
        User.get(RuntimeEnvironment.getApplication()).setPremiumPack(true);
        User.get(RuntimeEnvironment.getApplication()).setEnableNotes(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Exercise exercise = ExerciseHandler.get(activity).getActiveExercises().get(0);
        // With the premium pack and notes both on, the note icon shows on the next start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.note_icon).getVisibility());
        activity.findViewById(R.id.note_icon).performClick();
        idle();
        EditText notes = activity.findViewById(R.id.workout_notes);
        notes.setText("Slow and steady");
        // Back keeps the note as the editor's own close does.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Back was taken by the note editor, so the activity is not finishing.
        assertFalse(activity.isFinishing());

        // Reloading from storage shows the note was saved to today's entry.
        ExerciseHandler.get(activity).loadExerciseHistory();
        assertEquals("Slow and steady", ExerciseHandler.get(activity).getExercise(exercise.getIconId())
                .getTodaysExercise().getNotes());
    }

    @Test
    public void aDaysNoteLeftWithBackIsKeptAndTheNextBackClosesTheDay() {
        User.get(RuntimeEnvironment.getApplication()).setPremiumPack(true);
        User.get(RuntimeEnvironment.getApplication()).setEnableNotes(true);
        Exercise exercise = recordFiveDays();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDay(activity);
        HistoryTabItemFragment day = dayEditor(activity);
        // The note icon inside the open day opens that day's note editor.
        day.requireView().findViewById(R.id.note_icon).performClick();
        idle();
        ((EditText) day.requireView().findViewById(R.id.workout_notes)).setText("Left with back in the history");
        // The first Back closes the note editor and keeps the note while the day stays open; the
        // second Back closes the day.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(day.isAdded());
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse(day.isAdded());

        ExerciseHandler.get(activity).loadExerciseHistory();
        // Day index 3 is the day that openDay opened.
        assertEquals("Left with back in the history", ExerciseHandler.get(activity)
                .getExercise(exercise.getIconId()).getExercisePerformed(3).getNotes());
    }

    @Test
    public void shareWritesTheStatsPngAndSendsAShareIntent() throws Exception {
        recordFiveDays();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openHistory(activity);
        // The expected file is cache/images/ plus the app name with all whitespace removed, plus
        // 1.png.
        File png = new File(new File(activity.getCacheDir(), "images"),
                activity.getString(R.string.app_name).replaceAll("\\s", "") + "1.png");

        activity.findViewById(R.id.share_stats).performClick();
        // Waits until an activity start has been recorded, then the image file is checked.
        TestUtil.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(png.length() > 0);
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            in.read(head);
        }
        // Bytes 1 to 3 of a PNG file's signature are the letters PNG.
        assertEquals("PNG", new String(head, 1, 3));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT, and that intent's
        // EXTRA_STREAM holds the image.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theOverviewShowsEachActiveExerciseAndABarOpensItsDay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Exercise> active = ExerciseHandler.get(activity).getActiveExercises();
        // Three are added to today's count on the first exercise.
        active.get(0).sumCompleted(active.get(0).getTodaysExercise(), 3);
        RecyclerView rows = openOverview(activity);
        // One row per active exercise, in the same order, each showing getExerciseNameStr.
        assertEquals(active.size(), rows.getAdapter().getItemCount());
        for (int i = 0; i < active.size(); i++) {
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            assertEquals(active.get(i).getExerciseNameStr(),
                    ((TextView) row.itemView.findViewById(R.id.exercise_desc)).getText().toString());
        }

        // Today's bar of the first exercise opens that day.
        BarChart chart = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overview_chart);
        // getElapsedDays is used as the x of today's bar.
        chart.highlightValue(active.get(0).getElapsedDays(), 0);
        idle();
        Fragment overview = activity.getSupportFragmentManager().findFragmentById(R.id.main_container_view);
        assertNotNull(overview.getChildFragmentManager().findFragmentByTag("OverviewGraphHistory"));

        // The toolbar's arrow shows over the day and goes back to the overview.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        // The back arrow is the toolbar's ImageButton child; every ImageButton child found is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        // The day is closed and the app is still running, showing the overview.
        assertNull(overview.getChildFragmentManager().findFragmentByTag("OverviewGraphHistory"));
        assertFalse(activity.isFinishing());
    }

    /** Five days in a row up to today: 53 done at a target of 10, the extra 3 on the first days. */
    private static Exercise recordFiveDays() {
        return recordFiveDays(0);
    }

    /** The same on the exercise of this tab. */
    private static Exercise recordFiveDays(int tab) {
        // The exercise on the given tab gets target 10 and total 53, starting four days back so
        // that five days run up to today.
        Exercise exercise = ExerciseHandler.get(RuntimeEnvironment.getApplication()).getActiveExercises().get(tab);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -4);
        exercise.backfillHistory(start.getTimeInMillis(), list(10), list(53), 0);
        return exercise;
    }

    private static void openHistory(MainActivity activity) {
        // The stats icon opens the history; its pager is measured at exactly 1080 by 1500 px and
        // laid out so the charts have a size before any assertion.
        activity.findViewById(R.id.exercise_stats_icon).performClick();
        idle();
        View pager = activity.findViewById(R.id.history_tabs_container);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1500);
        idle();
    }

    private static HistoryTabItemFragment dayEditor(MainActivity activity) {
        // Returns null when no day is open, since findFragmentByTag then finds nothing.
        return (HistoryTabItemFragment) history(activity).getChildFragmentManager().findFragmentByTag("History Item");
    }

    private static Fragment history(MainActivity activity) {
        // The main pager's current page is found by its ViewPager2 tag, f followed by its index.
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(
                "f" + ((ViewPager2) activity.findViewById(R.id.overview_viewpager)).getCurrentItem());
        // The day's motivational card may have come over the history since.
        return tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HistoryTabFragment).findFirst().get();
    }

    /** The sum of the Monthly page's bars. */
    private static float monthlyTotal(MainActivity activity) {
        ViewPager2 pages = activity.findViewById(R.id.history_tabs_container);
        // Page 2 is the monthly page, whose fragment is tagged f2.
        pages.setCurrentItem(2, false);
        idle();
        CombinedChart monthly = history(activity).getChildFragmentManager().findFragmentByTag("f2")
                .requireView().findViewById(R.id.combined_chart);
        float total = 0;
        // Adds up every bar of data set 0.
        for (int i = 0; i < monthly.getBarData().getDataSetByIndex(0).getEntryCount(); i++) {
            total += monthly.getBarData().getDataSetByIndex(0).getEntryForIndex(i).getY();
        }
        return total;
    }

    private static String text(MainActivity activity, int id) {
        // Reads any TextView of the activity by id as a string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
