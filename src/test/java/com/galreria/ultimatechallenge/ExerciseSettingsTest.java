/*
 * Robolectric tests drive one exercise's settings screen the way a user reaches it. openFromTheTab
 * builds MainActivity, clicks the tab's settings icon, captures the for-result intent, stops the
 * main screen and builds SettingsActivity from that intent, returning its settings fragment. Tests
 * then work preferences through helpers that click them and answer the dialog they open
 * (pickNumber, chooseMode, pickDate). closeSettings hands the settings' result back to the main
 * screen and restarts it so the tab can be checked. The fields are set only by openFromTheTab, so
 * it must run before closeSettings, startChallengeDaysAgo or any use of exercise.
 */
package com.galreria.ultimatechallenge;

import static com.galreria.ultimatechallenge.TestUtil.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galreria.ultimatechallenge.database.ExerciseDBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The settings of one exercise, opened from the exercise tab's settings icon: challenge rules,
 * back-fill, CSV export and clearing the history.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseSettingsTest {

    /**
     * The static helpers cannot read this field, so they fetch the application through app()
     * instead.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These fields stay null until openFromTheTab runs; closeSettings and the tests rely on it
     * having been called first.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private Exercise exercise;
    /**
     * The captured for-result launch; closeSettings replays its intent as the request when
     * delivering the settings' result.
     */
    private ShadowActivity.IntentForResult opened;
    private ActivityController<SettingsActivity> settingsController;
    private SettingsActivity settingsActivity;

    // The tab's settings icon opens SettingsActivity for the tab's exercise; its fragment is returned.
    private ExerciseSettingsFragment openFromTheTab() {
        // setup() takes MainActivity through create, start and resume, so the tab and its icon
        // exist before the click.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        exercise = ExerciseHandler.get(app).getActiveExercises().get(0);
        main.findViewById(R.id.exercise_settings_icon).performClick();
        // This consumes the queued start, and the asserts below check that it targets
        // SettingsActivity and carries this exercise's icon id.
        opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(exercise.getIconId(), opened.intent.getIntExtra(SettingsActivity.ARG_SETTINGS_ICON_ID, -1));
        // The main screen is paused and stopped as it would be behind the settings screen;
        // closeSettings later restarts it.
        mainController.pause().stop();
        settingsController = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup();
        settingsActivity = settingsController.get();
        // Idling first lets pending work finish before the fragment is looked up by its tag.
        idle();
        return (ExerciseSettingsFragment) settingsActivity.getSupportFragmentManager().findFragmentByTag("EXERCISE_SETTINGS_TAG");
    }

    // Back leaves the settings; their result goes to the main screen.
    private void closeSettings() {
        // Back goes through the OnBackPressedDispatcher as a real press would, and the activity
        // must be finishing afterwards.
        settingsActivity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(settingsActivity.isFinishing());
        ShadowActivity shadow = shadowOf(settingsActivity);
        // Results are not passed between activities here on their own, so the code and intent
        // recorded on the settings shadow are fed to the main screen as the answer to the captured
        // request.
        shadowOf(main).receiveResult(opened.intent, shadow.getResultCode(), shadow.getResultIntent());
        // Restart then resume brings the stopped main screen back to the foreground, so its tab
        // redraws with the changed settings.
        mainController.restart().resume();
        idle();
    }

    // Dials a number in the NumberPickerFragment the preference opens (dials from the most
    // significant down) and taps Done.
    private static void pickNumber(ExerciseSettingsFragment settings, String key, int... digits) {
        settings.findPreference(key).performClick();
        idle();
        // The picker is found by type among the settings fragment's child fragments; if several
        // match the last one wins, and none fails the assertNotNull.
        DialogFragment picker = null;
        for (Fragment child : settings.getChildFragmentManager().getFragments()) {
            if (child instanceof NumberPickerFragment) {
                picker = (DialogFragment) child;
            }
        }
        assertNotNull(picker);
        List<View> views = new ArrayList<>();
        collect(picker.getDialog().getWindow().getDecorView(), views);
        // Each ScaledNumberPicker, in collect's depth-first order, takes the next digit: digits 0,
        // 1, 2 set three dials so the picker reads 12. More dials than digits throws an index
        // error, and fewer fails the count check.
        int dial = 0;
        for (View view : views) {
            if (view instanceof ScaledNumberPicker) {
                ((ScaledNumberPicker) view).setValue(digits[dial++]);
            }
        }
        assertEquals(digits.length, dial);
        // Done is found by matching its text against the done string, not by id, and every
        // matching view is clicked.
        for (View view : views) {
            if (view instanceof TextView && app().getString(R.string.done).contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
        idle();
    }

    private static void chooseMode(ExerciseSettingsFragment settings, ExerciseSettingsFragment.ChallengeMode mode) {
        settings.findPreference("challenge_mode_list").performClick();
        // The mode's value is passed as the list position, so this relies on each mode's value
        // equalling its index in the dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(mode.getValue());
        idle();
    }

    /**
     * Moves the challenge start back the given number of days in the default time zone, then
     * recomputes the start index and elapsed days from it; 20 gives getChallengeElapsedDays() of
     * 20.
     */
    private void startChallengeDaysAgo(int days) {
        GregorianCalendar start = new GregorianCalendar();
        start.add(Calendar.DAY_OF_YEAR, -days);
        exercise.setChallengeStartDate(start.getTimeInMillis(), start.getTimeZone().getID());
        exercise.calculateChallengeStartIdx();
        exercise.calculateChallengeElapsedDays();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A pre-order walk: the view first, then each child in index order, so the helpers' dial order
     * follows the layout's nesting.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void theChallengeModeAndIncrementSetTodaysTargetOnTheTab() {
        ExerciseSettingsFragment settings = openFromTheTab();
        // A challenge that began 20 days ago.
        startChallengeDaysAgo(20);

        // "Ultimate": the base plus the daily increase for each day of the challenge.
        chooseMode(settings, ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_ULTIMATE);
        assertEquals(ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_ULTIMATE, exercise.getChallengeMode());
        // Dials 0, 1, 2 give a base of 12, and 0, 3 give an increment of 3, as the asserts show.
        pickNumber(settings, "base_starting_point", 0, 1, 2);
        pickNumber(settings, "daily_increment", 0, 3);
        assertEquals(12, exercise.getBaseStartingPoint());
        assertEquals(3, exercise.getDailyIncrement());

        // Closing returns to the tab, which then shows today's target built from these settings.
        closeSettings();
        int days = exercise.getChallengeElapsedDays();
        assertEquals(20, days);
        // With 20 days this is 12 + 3 × 20 = 72, plus the weekly change times 20 / 7 = 2 whole
        // weeks; the weekly change is read from the exercise rather than fixed.
        int expected = 12 + 3 * days + exercise.getWeeklyChange() * (days / 7);
        assertEquals(expected, exercise.getTodaysTarget());
        TextView target = main.findViewById(R.id.target);
        assertEquals(exercise.formatOutput(expected), target.getText().toString());
    }

    @Test
    public void aThreeWeekCycleStartsFromTheTrainingTable() {
        ExerciseSettingsFragment settings = openFromTheTab();
        User.get(app).setPremiumPack(true);
        chooseMode(settings, ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_THREE_WEEK_CYCLE);
        closeSettings();
        // A challenge begun today is in the cycle's first week, on today's day of the week.
        assertEquals(0, exercise.getChallengeElapsedDays());
        // The expected target is the defaultFixedWeekly entry at today's whichDayOfWeek index.
        int expected = Exercise.defaultFixedWeekly[exercise.whichDayOfWeek(new GregorianCalendar())];
        assertEquals(exercise.formatOutput(expected), ((TextView) main.findViewById(R.id.target)).getText().toString());
    }

    @Test
    public void aFlexDecreaseReadsWithOneMinus() {
        ExerciseSettingsFragment settings = openFromTheTab();
        User.get(app).setPremiumPack(true);
        // The negative change is stored before the mode is chosen, so the flex summary shows the
        // stored value, checked to read "-5" with a single minus.
        exercise.setMoreLessChange(-5);
        chooseMode(settings, ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_FLEX_MORE_LESS);
        assertEquals("-5", settings.findPreference("more_less_change").getSummary().toString());
    }

    // Without premium the back-fill offers the upgrade; closing that offer leaves the challenge as it was.
    @Test
    public void closingTheBackFillOfferKeepsTheGoalChallenge() {
        ExerciseSettingsFragment settings = openFromTheTab();
        // The mode is chosen before the start is moved, so the elapsed days checked at the end are
        // the 20 set here.
        chooseMode(settings, ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_GOAL);
        startChallengeDaysAgo(20);

        settings.findPreference("backfill_history").performClick();
        idle();
        // The offer is closed through its unlock_padding_fl view; the mode and the 20 elapsed days
        // must be unchanged afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.unlock_padding_fl).performClick();
        idle();
        assertEquals(ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_GOAL, exercise.getChallengeMode());
        assertEquals(20, exercise.getChallengeElapsedDays());
    }

    @Test
    public void theRestDaysPickerKeepsTheDialedGapWhenTheScreenTurns() {
        ExerciseSettingsFragment settings = openFromTheTab();
        // The gap is stored before the picker opens, so the dial starts at 2.
        exercise.setGapDays(2);
        settings.findPreference("rest_days").performClick();
        idle();
        // recreate() destroys and rebuilds the activity as a rotation does; the old fragment
        // reference is stale, so the fragment and its picker are looked up again by their tags.
        settingsController.recreate();
        idle();
        settings = (ExerciseSettingsFragment) settingsController.get().getSupportFragmentManager()
                .findFragmentByTag("EXERCISE_SETTINGS_TAG");
        DialogFragment picker = (DialogFragment) settings.getChildFragmentManager().findFragmentByTag("updateRestDays");
        List<View> views = new ArrayList<>();
        collect(picker.getDialog().getWindow().getDecorView(), views);
        ScaledNumberPicker dial = (ScaledNumberPicker) views.stream().filter(v -> v instanceof ScaledNumberPicker)
                .findFirst().get();
        // The dial's value is an index into its displayed values, so the text at that index is
        // what must read "2".
        assertEquals("2", dial.getDisplayedValues()[dial.getValue()]);
    }

    // A paid premium user (the test's own purchase) opens the back-fill from the settings.
    private BackFillFragment openBackFill() {
        ExerciseSettingsFragment settings = openFromTheTab();
        User.get(app).setPremiumPack(true);
        settings.findPreference("backfill_history").performClick();
        idle();
        // The back-fill screen is looked up in the activity's own fragment manager under
        // BackFillHistory, not among the settings fragment's children.
        return (BackFillFragment) settingsActivity.getSupportFragmentManager().findFragmentByTag("BackFillHistory");
    }

    private static void pickDate(Calendar date) {
        // The latest dialog is cast to DatePickerDialog, so this must follow the click that opened
        // it; Calendar.MONTH is zero-based, as updateDate expects.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aBackFillWritesEachPastDayToTheDatabase() {
        BackFillFragment backFill = openBackFill();
        View view = backFill.requireView();
        Calendar start = new GregorianCalendar();
        // The start is three days back, and the expected total and rows below hold four values.
        start.add(Calendar.DAY_OF_YEAR, -3);
        view.findViewById(R.id.date).performClick();
        pickDate(start);
        // A start of 5 a day, growing by 2 each day.
        view.findViewById(R.id.average).performClick();
        idle();
        // The average field opens a reps-entry fragment under RISFragmentTag as a child of the
        // back-fill; tapping 5 then done enters a start of 5.
        View reps = backFill.getChildFragmentManager().findFragmentByTag("RISFragmentTag").requireView();
        reps.findViewById(R.id.numpad_5).performClick();
        reps.findViewById(R.id.done_button).performClick();
        idle();
        view.findViewById(R.id.daily_increment).performClick();
        idle();
        // Every dial in the increment picker is set to 2, and Done is then found by its text as in
        // pickNumber.
        NumberPickerFragment increment = (NumberPickerFragment) backFill.getChildFragmentManager().findFragmentByTag("HtiNumberPicker");
        List<View> views = new ArrayList<>();
        collect(increment.getDialog().getWindow().getDecorView(), views);
        for (View dial : views) {
            if (dial instanceof ScaledNumberPicker) {
                ((ScaledNumberPicker) dial).setValue(2);
            }
        }
        for (View done : views) {
            if (done instanceof TextView && app.getString(R.string.done).contentEquals(((TextView) done).getText())) {
                done.performClick();
            }
        }
        idle();
        // Starting at 5 and adding 2 a day gives 5, 7, 9 and 11, a total of 32.
        assertEquals(exercise.formatOutput(5 + 7 + 9 + 11), ((TextView) view.findViewById(R.id.total)).getText().toString());

        view.findViewById(R.id.done_button).performClick();
        idle();
        assertTrue(settingsActivity.isFinishing());
        List<String> completed = new ArrayList<>();
        try (Cursor rows = ExerciseDBaseHelper.getHelper(app).getReadableDatabase().rawQuery(
                "select completed_ris, backdated from exercises where exercise_id = ? order by date",
                new String[]{String.valueOf(exercise.getIconId())})) {
            while (rows.moveToNext()) {
                // A row not flagged as back-dated gets a suffix, so the list equality fails on
                // such a row as well as on a wrong count or value.
                completed.add(rows.getString(0) + (rows.getInt(1) == 1 ? "" : " not back-dated"));
            }
        }
        assertEquals(List.of("5", "7", "9", "11"), completed);
    }

    @Test
    public void aBackFillWithNothingEnteredOrStartingTodayIsRefused() {
        BackFillFragment backFill = openBackFill();
        View view = backFill.requireView();
        // The history size before, used to show that the refused back-fills write nothing.
        int days = exercise.getAllHistory().size();
        view.findViewById(R.id.done_button).performClick();
        idle();
        // Done with nothing entered is refused with the backfill_empty snackbar.
        assertEquals(app.getString(R.string.backfill_empty), snackbarText());

        // A total, but the start is still today.
        view.findViewById(R.id.total).performClick();
        idle();
        View reps = backFill.getChildFragmentManager().findFragmentByTag("RISFragmentTag").requireView();
        reps.findViewById(R.id.numpad_8).performClick();
        reps.findViewById(R.id.done_button).performClick();
        idle();
        view.findViewById(R.id.done_button).performClick();
        idle();
        // A total alone, with the start left at today, is refused with backfill_date; the screen
        // stays open and the history size is unchanged.
        assertEquals(app.getString(R.string.backfill_date), snackbarText());
        assertFalse(settingsActivity.isFinishing());
        assertEquals(days, exercise.getAllHistory().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void duringTheTrialTheBackFillsNoteAndItsOkReadOnTheirSnackbar() {
        ExerciseSettingsFragment settings = openFromTheTab();
        User.get(app).startPremiumTrial("Test");
        settings.findPreference("backfill_history").performClick();
        idle();
        // The message and OK against the snackbar's grey as drawn, in the app's (dark) theme.
        TextView text = settingsActivity.findViewById(com.google.android.material.R.id.snackbar_text);
        TextView ok = settingsActivity.findViewById(com.google.android.material.R.id.snackbar_action);
        View bar = (View) text.getParent().getParent();
        // The bar is drawn into a bitmap, and the pixel at its middle, one row below the top, is
        // taken as its background grey.
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        int grey = drawn.getPixel(bar.getWidth() / 2, 1);
        // The message colour gets the view's alpha applied, so faded text is judged as drawn.
        int message = ColorUtils.setAlphaComponent(text.getCurrentTextColor(), Math.round(255 * text.getAlpha()));
        // Taking the smaller contrast means both the message and OK must reach a ratio of at least
        // 4.5 against the sampled grey.
        assertTrue(Math.min(ColorUtils.calculateContrast(message, grey), ColorUtils.calculateContrast(ok.getCurrentTextColor(), grey)) >= 4.5);
    }

    /**
     * Returns the text of the last snackbar_text view under the content view, or null when no
     * snackbar is shown.
     */
    private String snackbarText() {
        List<View> views = new ArrayList<>();
        collect(settingsActivity.findViewById(android.R.id.content), views);
        String text = null;
        for (View view : views) {
            if (view.getId() == com.google.android.material.R.id.snackbar_text) {
                text = ((TextView) view).getText().toString();
            }
        }
        return text;
    }

    @Test
    public void theHistoryExportsToACsvFileThatIsShared() throws Exception {
        ExerciseSettingsFragment settings = openFromTheTab();
        // Today's completed is set to twice the step, giving the exported row a known value to
        // find.
        int completed = exercise.getPlusMinusButtonValue() * 2;
        exercise.setTodaysCompleted(new ArrayList<>(List.of(completed)), new ArrayList<>(List.of(0)), new ArrayList<>(List.of(0)));
        User.get(app).setPremiumPack(true);
        settings.findPreference("export_history").performClick();
        idle();

        Intent chooser = shadowOf(settingsActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/csv", share.getType());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The file is shared through a content URI whose authority is the package name plus
        // ".provider".
        assertEquals(app.getPackageName() + ".provider", file.getAuthority());
        List<String> rows = new ArrayList<>();
        // The provider's "data" path is the cache's data folder (xml/file_paths).
        assertEquals("data", file.getPathSegments().get(0));
        // Maps the URI back to the cache file: the data folder, then the last segment as the file
        // name.
        File shared = new File(new File(app.getCacheDir(), "data"), file.getLastPathSegment());
        try (BufferedReader reader = new BufferedReader(new FileReader(shared))) {
            for (String row = reader.readLine(); row != null; row = reader.readLine()) {
                rows.add(row);
            }
        }
        assertEquals("Exercise,Type,Date,Target,Target Sets,Target Weights,Completed,Completed Sets,Completed Weights,Notes", rows.get(0));
        // Today's row is the last one; it must start with the exercise's name and hold the target
        // and completed values in quotes.
        String today = rows.get(rows.size() - 1);
        assertTrue(today, today.startsWith(exercise.getExerciseNamePostStr() + ","));
        assertTrue(today, today.contains(",\"" + exercise.getTodaysTarget() + "\",") && today.contains(",\"" + completed + "\","));
    }

    @Test
    public void clearingTheHistoryAfterItsConfirmationRestartsTheChallengeToday() {
        ExerciseSettingsFragment settings = openFromTheTab();
        GregorianCalendar start = new GregorianCalendar();
        start.add(Calendar.DAY_OF_YEAR, -5);
        // Back-filling from five days back leaves six history entries, as checked next.
        exercise.backfillHistory(start.getTimeInMillis(), new ArrayList<>(List.of(10)), new ArrayList<>(List.of(60)), 0);
        assertEquals(6, exercise.getAllHistory().size());

        settings.findPreference("clear_history_checkbox").performClick();
        idle();
        List<View> views = new ArrayList<>();
        collect(settingsActivity.findViewById(android.R.id.content), views);
        for (View view : views) {
            // Clearing waits for confirmation on the snackbar's action, and clicking that action
            // carries it out.
            if (view.getId() == com.google.android.material.R.id.snackbar_action) {
                view.performClick();
            }
        }
        idle();
        // Only today's entry remains, with nothing completed, and the database holds a single row
        // for the exercise.
        assertEquals(1, exercise.getAllHistory().size());
        assertEquals(0, exercise.getTodaysCompleted());
        try (Cursor rows = ExerciseDBaseHelper.getHelper(app).getReadableDatabase().rawQuery(
                "select count(*) from exercises where exercise_id = ?", new String[]{String.valueOf(exercise.getIconId())})) {
            rows.moveToFirst();
            assertEquals(1, rows.getInt(0));
        }
    }
}
