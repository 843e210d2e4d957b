/*
 * Tests the home-screen streak widget under Robolectric's AppWidgetManager shadow. Widgets are
 * placed through the shadow, and rows come from a StreakWidgetService factory built with the
 * width, height and position extras. Each row's RemoteViews is requested on a separate thread
 * while the main looper runs, then applied into a FrameLayout to get real views. The tests check
 * that the row count and texts follow the handler's active exercises, that a row's click intent
 * opens the main screen at that exercise, and that colour settings reach the stored user values
 * and the placed widget.
 */
package com.galreria.ultimatechallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The home-screen streak widget: its rows, a row's tap, and its colours. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** A second exercise is tracked, as the tab chooser adds one. */
    private static void trackTwoExercises() {
        // After the tracked count is raised to 2, the exercise history is reloaded so that the
        // handler's active list picks up the second exercise.
        User.get(RuntimeEnvironment.getApplication()).setActiveExercises(2);
        ExerciseHandler.get(RuntimeEnvironment.getApplication()).loadExerciseHistory();
    }

    @Test
    public void anUpdateGivesOneRowPerActiveExerciseAndShowsTheTabsNewCount() {
        trackTwoExercises();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        List<Exercise> active = ExerciseHandler.get(activity).getActiveExercises();
        assertEquals(2, active.size());
        // Each row shows today's count and today's summed target, both through formatOutput, and
        // the streak as a plain number.
        RemoteViewsService.RemoteViewsFactory rows = placeWidgetAndGetRows();

        assertEquals(2, rows.getCount());
        for (int i = 0; i < 2; i++) {
            View row = row(rows, i);
            assertEquals(active.get(i).formatOutput(active.get(i).getTodaysCompleted()), text(row, R.id.widget_completed));
            assertEquals(active.get(i).formatOutput(active.get(i).sumTodaysTargetRIS()), text(row, R.id.widget_target));
            assertEquals(String.valueOf(active.get(i).getStreak()), text(row, R.id.widget_streak_value));
        }

        int before = active.get(0).getTodaysCompleted();
        // One plus click on the first tab adds its button step to today's count.
        activity.findViewById(R.id.plus_button).performClick();
        // As the main screen leaves, the placed widget is asked to update; its rows then reload.
        main.pause();
        // Pausing the main screen must broadcast one widget update, addressed to
        // StreakWidgetProvider. It carries only the id of the single widget placed here.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())).findFirst().get();
        assertEquals(StreakWidgetProvider.class.getName(), update.getComponent().getClassName());
        assertEquals(1, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS).length);
        // The factory reloads only when onDataSetChanged is called, so the row is read again after
        // it. The test expects the first exercise's count to have grown by one step and its streak
        // to read 1.
        rows.onDataSetChanged();
        assertEquals(active.get(0).formatOutput(before + active.get(0).getPlusMinusButtonValue()),
                text(row(rows, 0), R.id.widget_completed));
        assertEquals("1", text(row(rows, 0), R.id.widget_streak_value));
    }

    @Test
    public void aRowsTapOpensTheMainScreenAtThatExercise() {
        trackTwoExercises();
        List<Exercise> active = ExerciseHandler.get(RuntimeEnvironment.getApplication()).getActiveExercises();
        RemoteViewsService.RemoteViewsFactory rows = placeWidgetAndGetRows();
        // The second row's views are applied to prove that the row has a clickable container.
        RemoteViews second = rowViews(rows, 1);
        Intent fillIn = new Intent();
        View applied = second.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertTrue(applied.findViewById(R.id.widget_item_container) != null);
        // The fill-in intent the row carries, merged into the provider's click template.
        fillIn.putExtra(StreakWidgetProvider.EXTRA_ITEM, 1);
        // Merges a fill-in intent that carries position 1 into a click template with the
        // provider's click action, then delivers it straight to the provider. Intent.fillIn with
        // flags 0 adds the extra, but it does not replace the template's action.
        Intent click = new Intent(RuntimeEnvironment.getApplication(), StreakWidgetProvider.class)
                .setAction(StreakWidgetProvider.CLICK_ACTION);
        click.fillIn(fillIn, 0);
        new StreakWidgetProvider().onReceive(RuntimeEnvironment.getApplication(), click);

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // The main screen is built from the provider's started intent. It must open its pager at
        // item 1, and the fragment tagged "f1" must show the second exercise's name.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, start).setup();
        androidx.viewpager2.widget.ViewPager2 pager = main.get().findViewById(R.id.overview_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(active.get(1).getExerciseNameStr(),
                ((TextView) main.get().getSupportFragmentManager().findFragmentByTag("f1").requireView()
                        .findViewById(R.id.exercise_name)).getText().toString());
    }

    @Test
    public void aColourChosenForTheWidgetIsStoredAndPaintsThePlacedWidgetAndResetRestoresItsOpacity() {
        int widgetId = placeWidget();
        GeneralSettingsFragment settings = TestUtil.openSettingsFromTheDrawer();
        // The widget's colour screen is a premium entry of the settings: the test's own purchase.
        User.get(RuntimeEnvironment.getApplication()).setPremiumPack(true);
        settings.findPreference("widget_screen_preference").performClick();
        TestUtil.idle();
        android.app.Activity activity = settings.requireActivity();
        assertTrue(settings.getChildFragmentManager().findFragmentByTag("WIDGET_COLOUR_FRAG") instanceof WidgetColourFragment);
        User user = User.get(activity);
        // Opening the screen leaves the stored colour as it was.
        int before = user.getWidgetColor();
        // Before any slider moves, the stored colour is the user's default.
        assertEquals(User.WIDGET_DEFAULT_COLOR, before);
        ((android.widget.SeekBar) activity.findViewById(R.id.hue_seek_bar)).setProgress(120);
        ((android.widget.SeekBar) activity.findViewById(R.id.saturation_seek_bar)).setProgress(80);
        ((android.widget.SeekBar) activity.findViewById(R.id.alpha_seek_bar)).setProgress(200);
        // Moving the hue, saturation and alpha sliders writes through to the user at once: the
        // colour changes and the alpha becomes 200.
        assertTrue(user.getWidgetColor() != before);
        assertEquals(200, user.getWidgetAlpha());

        // The looper is run so that the posted widget update reaches the placed widget.
        shadowOf(Looper.getMainLooper()).idle();
        View widget = shadowOf(AppWidgetManager.getInstance(activity)).getViewFor(widgetId);
        int painted = ((ColorDrawable) widget.findViewById(R.id.widget_container).getBackground()).getColor();
        // The painted background is the stored colour with 200 in its top byte. For example, 200
        // << 24 is 0xC8000000.
        assertEquals((200 << 24) | user.getWidgetColor(), painted);

        // Reset brings the alpha back to 120. The colour screen's stats4_title must match the
        // title in a freshly made row.
        activity.findViewById(R.id.widget_reset).performClick();
        assertEquals(120, user.getWidgetAlpha());
        assertEquals(text(row(placeWidgetAndGetRows(), 0), R.id.stats4_title),
                ((TextView) activity.findViewById(R.id.stats4_title)).getText().toString());

        // With stats on, a wide widget too low for the stats still shows the streak in its row.
        activity.findViewById(R.id.show_stats).performClick();
        assertTrue(user.isWidgetStats());
        // At a height of 80 and a width of 300, the row hides its stats block but keeps the streak
        // block visible.
        View low = row(placeWidgetAndGetRows(80), 0);
        assertEquals(View.GONE, low.findViewById(R.id.widget_stats_ll).getVisibility());
        assertEquals(View.VISIBLE, low.findViewById(R.id.widget_streak_ll).getVisibility());
    }

    private static int placeWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // The shadow creates the widget with the provider and the streak layout, and returns the
        // new widget id.
        return shadowOf(manager).createWidget(StreakWidgetProvider.class, R.layout.streak_app_widget);
    }

    /** Places a widget 300 dp wide and makes its rows as the widget's service does. */
    private static RemoteViewsService.RemoteViewsFactory placeWidgetAndGetRows() {
        // The default height is 120, so rows have room for stats.
        return placeWidgetAndGetRows(120);
    }

    private static RemoteViewsService.RemoteViewsFactory placeWidgetAndGetRows(int height) {
        int widgetId = placeWidget();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreakWidgetService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra("EXTRA_WIDGET_HEIGHT", height).putExtra("EXTRA_WIDGET_WIDTH", 300)
                .putExtra("EXTRA_WIDGET_POSITION", 0);
        // The service goes through create() before onGetViewFactory. The factory's onCreate runs
        // before any row is read, as the widget host would do.
        StreakWidgetService service = Robolectric.buildService(StreakWidgetService.class, intent).create().get();
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(intent);
        rows.onCreate();
        return rows;
    }

    /** getViewAt runs on the widget's binder thread and draws the chart on the main thread. */
    private static RemoteViews rowViews(RemoteViewsService.RemoteViewsFactory rows, int position) {
        AtomicReference<RemoteViews> row = new AtomicReference<>();
        // The main looper is idled over and over until the thread ends, so that drawing it posts
        // to the main thread runs while it waits.
        Thread binder = new Thread(() -> row.set(rows.getViewAt(position)));
        binder.start();
        while (binder.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return row.get();
    }

    private static View row(RemoteViewsService.RemoteViewsFactory rows, int position) {
        // The RemoteViews are applied with a FrameLayout as parent, which inflates real views
        // whose texts and visibility can be read.
        return rowViews(rows, position).apply(RuntimeEnvironment.getApplication(),
                new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
