/*
 * Tests the tab chooser that the main screen opens for a result: adding an exercise from a
 * category, dragging rows into a new order, renaming an exercise, and the free-exercise limit.
 * Robolectric never launches a started activity, so each step follows the same order.
 * clickForIntent reads the intent that was started, start builds the chooser from it, and
 * returnResult hands the finished activity's result back to its opener. Row lookups scroll the
 * RecyclerView and run the looper first, so that the row's view holder is bound.
 */
package com.galreria.ultimatechallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The tab chooser opened from the main screen's toolbar: adding, reordering and renaming
 * exercises, and the free-exercise limit.
 */
@RunWith(RobolectricTestRunner.class)
public class TabChooserTest {

    @Test
    public void anExerciseAddedFromACategoryGetsItsTabOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int before = tabNames(controller.get()).size();
        IntentForResult chooserIntent = clickForIntent(controller.get(), R.id.tab_chooser_button);
        TabChooserActivity chooser = start(chooserIntent);

        // The extended button is clicked first so that add_exercise_fab is there to click. That
        // click starts a second chooser, the category list, for a result.
        chooser.findViewById(R.id.chooser_extended_fab).performClick();
        IntentForResult categoryIntent = clickForIntent(chooser, R.id.add_exercise_fab);
        TabChooserActivity category = start(categoryIntent);
        View row = row(category, 1);
        String name = ((EditText) row.findViewById(R.id.exercise_name)).getText().toString();
        // Checking a row in the category list adds that exercise and finishes the list at once.
        row.findViewById(R.id.tabs_checkbox).performClick();
        assertTrue(category.isFinishing());
        returnResult(category, chooser, categoryIntent);

        // Going back finishes the chooser with its result, which the main screen needs before it
        // rebuilds its tabs.
        chooser.getOnBackPressedDispatcher().onBackPressed();
        returnResult(chooser, controller.get(), chooserIntent);

        List<String> tabs = tabNames(controller.get());
        assertEquals(before + 1, tabs.size());
        // The new exercise's tab is appended after the tabs that were already there, at index
        // before.
        assertEquals(name, tabs.get(before));
    }

    @Test
    public void twoExercisesReorderedKeepTheirOrderAfterARestart() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        IntentForResult chooserIntent = clickForIntent(controller.get(), R.id.tab_chooser_button);
        TabChooserActivity chooser = start(chooserIntent);
        // Checking rows 1 and 2 makes them tracked exercises. Row 0 was already tracked, so the
        // main screen's tabs become rows 0 to 2.
        row(chooser, 1).findViewById(R.id.tabs_checkbox).performClick();
        row(chooser, 2).findViewById(R.id.tabs_checkbox).performClick();
        String second = name(row(chooser, 1));
        String third = name(row(chooser, 2));

        drag(chooser, 2, 1);
        assertEquals(third, name(row(chooser, 1)));
        chooser.getOnBackPressedDispatcher().onBackPressed();
        returnResult(chooser, controller.get(), chooserIntent);
        List<String> tabs = tabNames(controller.get());
        // Tab 0 stays in place; only the two dragged exercises swap.
        assertEquals(List.of(third, second), tabs.subList(1, 3));

        // The process ends; its stored files stay.
        controller.pause().stop().destroy();
        // The singletons are dropped and a new main screen is built. It must read the same order
        // back from storage, not from memory.
        TestGlobalApp.dropSingletons();
        assertEquals(tabs, tabNames(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void aNameSavedInTheInfoScreenShowsOnTheTabAndInTheChooser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hint opens the exercise info panel; the looper is run so that it appears.
        main.findViewById(R.id.exercise_info_hint).performClick();
        idle();
        View tabInfo = main.findViewById(R.id.exercise_info_ll);
        ((EditText) tabInfo.findViewById(R.id.exercise_name)).setText("Knuckle push-ups");
        main.findViewById(R.id.done_button).performClick();
        idle();
        assertEquals("Knuckle push-ups", ((TextView) main.findViewById(R.id.exercise_name)).getText().toString());

        TabChooserActivity chooser = start(clickForIntent(main, R.id.tab_chooser_button));
        assertEquals("Knuckle push-ups", name(row(chooser, 0)));
        // In the chooser, a row's icon opens the same info panel, and a name saved there is
        // written back into that row.
        row(chooser, 0).findViewById(R.id.exercise_icon).performClick();
        idle();
        View info = chooser.findViewById(R.id.exercise_info_ll);
        ((EditText) info.findViewById(R.id.exercise_name)).setText("Diamond push-ups");
        chooser.findViewById(R.id.done_button).performClick();
        idle();
        assertEquals("Diamond push-ups", name(row(chooser, 0)));
    }

    @Test
    public void aFreeUserPastTheFreeCountIsRefusedWithThePremiumScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        User user = User.get(main);
        // With the free count set to 3, checking rows 1 and 2 brings the active count from 1 to 3,
        // which is exactly the limit.
        user.setFreeExercises(3);
        TabChooserActivity chooser = start(clickForIntent(main, R.id.tab_chooser_button));
        row(chooser, 1).findViewById(R.id.tabs_checkbox).performClick();
        row(chooser, 2).findViewById(R.id.tabs_checkbox).performClick();
        assertEquals(3, user.getActiveExercises());

        View fourth = row(chooser, 3);
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.tab_locked_icon).getVisibility());
        // Past the limit, the row shows a lock. Its checkbox springs back unchecked, the count
        // stays at 3, and the premium fragment is shown instead.
        fourth.findViewById(R.id.tabs_checkbox).performClick();
        idle();
        assertFalse(((CompoundButton) fourth.findViewById(R.id.tabs_checkbox)).isChecked());
        assertEquals(3, user.getActiveExercises());
        assertNotNull(chooser.getSupportFragmentManager().findFragmentByTag("inAppProdFragment"));
    }

    // ---- helpers ----

    private static void idle() {
        // Advances the main looper's clock by 100 ms, so that work posted with a short delay also
        // runs, not only work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static IntentForResult clickForIntent(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Every helper launch here expects another TabChooserActivity; any other target fails the
        // test at this point.
        assertEquals(TabChooserActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private static TabChooserActivity start(IntentForResult started) {
        // The chooser is built from the started intent, so any extras the opener put in it reach
        // the chooser.
        TabChooserActivity activity = Robolectric.buildActivity(TabChooserActivity.class, started.intent).setup().get();
        idle();
        return activity;
    }

    // Hands a finished activity's result back to the one that started it.
    private static void returnResult(Activity finished, Activity opener, IntentForResult started) {
        assertTrue(finished.isFinishing());
        // Passes the finished activity's result code and data to the opener's onActivityResult,
        // then runs the looper so that the opener's update takes effect.
        shadowOf(opener).callOnActivityResult(started.requestCode, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    private static View row(TabChooserActivity chooser, int position) {
        RecyclerView list = chooser.findViewById(R.id.tab_chooser_recycler_view);
        // findViewHolderForAdapterPosition only finds a holder for a position that is laid out, so
        // the list is scrolled there and idled first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((EditText) row.findViewById(R.id.exercise_name)).getText().toString();
    }

    // Long-presses a row's drag handle, then drags it onto another row.
    private static void drag(TabChooserActivity chooser, int from, int to) {
        RecyclerView list = chooser.findViewById(R.id.tab_chooser_recycler_view);
        View fromRow = row(chooser, from);
        // The gesture starts at the middle of the source row and ends 1 pixel below the target
        // row's top.
        float x = fromRow.getWidth() / 2f;
        float y = fromRow.getTop() + fromRow.getHeight() / 2f;
        float targetY = row(chooser, to).getTop() + 1;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the pointer still for 1000 ms lets the press count as a long press, so the drag
        // begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (int step = 1; step <= 10; step++) {
            // Ten moves interpolate linearly toward the target. For example, if y is 150 and
            // targetY is 101, move 5 lands at 125.5 and move 10 at 101.
            float stepY = y + (targetY - y) * step / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, stepY, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, targetY, 0));
        idle();
    }

    // The exercise names on the main screen's tabs, in order.
    private static List<String> tabNames(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.exercise_tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // A tab's name is read from the content description of the icon in its custom view.
            names.add(tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_icon).getContentDescription().toString());
        }
        return names;
    }
}
