/*
 * Tests the app's start under Robolectric: launching the main screen and checking its exercise
 * tabs and plus/minus counter, opening About from the navigation drawer, the splash screen's tap
 * and timed close, and the light/dark mode read from preferences. Each test builds its activity
 * fresh with setup(), which runs it to the resumed state. Tests that post work to the main thread
 * run the paused main looper themselves, with idle() or idleFor(), before checking the result.
 */
package com.galreria.ultimatechallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: the app, its main screen, About from the drawer and the welcome splash.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsToTheExerciseTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.exercise_tabs);
        // The tab count must equal the exercise handler's active list, and the next assertion
        // keeps both from being zero.
        assertEquals(ExerciseHandler.get(activity).getActiveExercises().size(), tabs.getTabCount());
        assertTrue(tabs.getTabCount() > 0);
    }

    @Test
    public void plusOnTheExerciseTabRecordsTodaysCountAndReachingTheTargetSmashesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Exercise exercise = ExerciseHandler.get(activity).getActiveExercises().get(0);
        int before = exercise.getTodaysCompleted();
        int step = exercise.getPlusMinusButtonValue();
        TextView completed = activity.findViewById(R.id.completed);
        View smashedIt = activity.findViewById(R.id.smashed_it);

        // One plus click adds the exercise's button step to today's count, and the completed text
        // shows the count through formatOutput. One minus click takes the step away again.
        activity.findViewById(R.id.plus_button).performClick();
        assertEquals(before + step, exercise.getTodaysCompleted());
        assertEquals(exercise.formatOutput(before + step), completed.getText().toString());
        activity.findViewById(R.id.minus_button).performClick();
        assertEquals(before, exercise.getTodaysCompleted());

        // Clicks plus until today's target is reached, checking before each click that the
        // smashed-it view is still invisible. If the count already meets the target, the loop
        // never runs and the view must be visible at once.
        while (exercise.getTodaysCompleted() < exercise.getTodaysTarget()) {
            assertEquals(View.INVISIBLE, smashedIt.getVisibility());
            activity.findViewById(R.id.plus_button).performClick();
        }
        assertEquals(View.VISIBLE, smashedIt.getVisibility());
    }

    @Test
    public void aboutOpensFromTheDrawerAndItsVersionOpensTheSplash() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navView = activity.findViewById(R.id.nav_view);
        navView.getMenu().performIdentifierAction(R.id.nav_about, 0);
        // The drawer action commits the About screen through posted work, so the looper is run
        // before the version view is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        TextView version = activity.findViewById(R.id.app_version);
        assertEquals(activity.getString(R.string.app_name) + " version 5.52 (552)", version.getText().toString());
        version.performClick();
        // A version tap must start SplashActivity; the started intent is read from the shadow,
        // because Robolectric does not launch it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashClosesOnATap() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.welcome_fragment_text).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsTheMotivationOnceTheFadeEndsThenClosesByItself() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View motivation = splash.findViewById(R.id.motivational_text);
        // This pins the end of the fade to a window: the motivational text is still invisible at
        // 6600 ms and visible by 6700 ms. The splash must not be finishing yet; it has closed
        // itself after a further 6000 ms, 12700 ms in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6600));
        assertEquals(View.INVISIBLE, motivation.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, motivation.getVisibility());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedLightDarkModeIsAppliedAtStart() {
        GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();
        // The values "0", "1" and "2" map to no-night, night and follow-system. An unknown value
        // such as "9" falls back to no-night, while an absent key, checked after the loop, gives
        // night mode.
        String[] saved = {"0", "1", "2", "9"};
        int[] modes = {AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES,
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_NO};
        for (int i = 0; i < saved.length; i++) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("light_dark_mode", saved[i]).commit();
            // onCreate is called again on the same application so that it re-reads each stored
            // value.
            app.onCreate();
            assertEquals(modes[i], AppCompatDelegate.getDefaultNightMode());
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("light_dark_mode").commit();
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
