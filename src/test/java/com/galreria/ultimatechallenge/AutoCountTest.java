/*
 * Robolectric tests of auto counting on the main screen's first active exercise. Each test first
 * calls launch, which sets tracked icon 0 before MainActivity is built. Accelerometer samples are
 * pushed through the shadow SensorManager, while the camera case just advances the main looper in
 * frame-sized steps. Tests then read the autocount_sum tally and the count stored for today. Most
 * tests turn the auto-count pack on. One test leaves it off and seeds trial counters to reach the
 * upgrade prompt. A started count must hold exactly one sensor listener, and stopping it must
 * leave none.
 */
package com.galreria.ultimatechallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/**
 * Auto count from the main screen's FAB on an accelerometer exercise, and its calibration.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoCountTest {
    // Icon 1 counts with the accelerometer, icon 0 with the front camera.
    private static final int ACCEL_ICON = 1;
    private static final int CAMERA_ICON = 0;

    private MainActivity main;
    private Exercise exercise;
    private ShadowSensorManager sensors;

    @Before
    public void addAccelerometer() throws Exception {
        // Added before each test so getDefaultSensor returns an accelerometer, both for the app
        // when counting starts and for feed when it builds events.
        sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private void launch(int icon) {
        Context app = RuntimeEnvironment.getApplication();
        // This has to happen before buildActivity, because the activity and ExerciseHandler read
        // the tracked icons as they start up; the assert below checks that slot 0 took the icon.
        User.get(app).setTrackedIcon(0, icon);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        exercise = ExerciseHandler.get(app).getActiveExercises().get(0);
        assertEquals(icon, exercise.getIconId());
    }

    @Test
    public void fivePushUpsCountFiveAndStoppingStoresThemForToday() {
        launch(ACCEL_ICON);
        // With the pack on, the FAB starts counting directly; the upgrade test below shows the
        // path taken without it.
        User.get(main).setAutoCountPack(true);
        int before = exercise.getTodaysCompleted();
        startCounting();
        // pushUps(5) is 120 samples, five 20-sample swings followed by 20 at rest, so the tally
        // must read exactly "5".
        feed(pushUps(5));
        assertEquals("5", autoCountSum());

        // A second tap on the same FAB stops counting; the 100 ms idle lets the stored count and
        // the listener removal run before the asserts.
        main.findViewById(R.id.autocount_fab).performClick();
        idle(100);
        assertEquals(before + 5, exercise.getTodaysCompleted());
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void aMinusOnTheTallyStaysThroughTheNextSamplesAndIsStored() {
        launch(ACCEL_ICON);
        User.get(main).setAutoCountPack(true);
        int before = exercise.getTodaysCompleted();
        startCounting();
        feed(pushUps(3));
        // After 3 counted push-ups the minus takes the tally to "2".
        main.findViewById(R.id.autocount_decrement).performClick();
        assertEquals("2", autoCountSum());
        // Twenty resting samples follow; the tally must not return to 3, so a manual correction
        // survives later detection.
        feed(pushUps(0));
        assertEquals("2", autoCountSum());

        main.findViewById(R.id.autocount_fab).performClick();
        idle(100);
        assertEquals(before + 2, exercise.getTodaysCompleted());
    }

    @Test
    public void aFlatTraceCountsNothing() {
        launch(ACCEL_ICON);
        User.get(main).setAutoCountPack(true);
        int before = exercise.getTodaysCompleted();
        startCounting();
        // 100 samples all at exactly GRAVITY_EARTH, with no swing above or below it.
        double[] flat = new double[100];
        java.util.Arrays.fill(flat, SensorManager.GRAVITY_EARTH);
        feed(flat);
        assertEquals("0", autoCountSum());
        main.findViewById(R.id.autocount_fab).performClick();
        idle(100);
        assertEquals(before, exercise.getTodaysCompleted());
    }

    @Test
    public void withoutThePackOnceTheTrialIsOverTheUpgradePromptShows() {
        launch(ACCEL_ICON);
        // The keys are suffixed with the icon id, here "autocount_trial1" and "autocount_uses1";
        // commit writes them synchronously so the click right after sees them.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putInt("autocount_trial" + ACCEL_ICON, 2).putInt("autocount_uses" + ACCEL_ICON, 20).commit();
        main.findViewById(R.id.autocount_fab).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.autocount_trial_expired),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button must open a fragment in main_container_view and register no
        // accelerometer listener.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.main_container_view));
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void calibrationMovesTheThresholdAndTheRecountFollows() {
        launch(ACCEL_ICON);
        User.get(main).setAutoCountPack(true);
        startCounting();
        feed(pushUps(5));
        // Calibration recounts the same fed samples at the current threshold, so reps_count shows
        // the 5 push-ups again.
        main.findViewById(R.id.autocount_calibrate).performClick();
        idle(100);
        TextView reps = main.findViewById(R.id.reps_count);
        assertEquals(exercise.formatOutput(5), reps.getText().toString());

        float threshold = exercise.getAccelThreshold();
        // Eight steps up must lift the threshold past the trace's ±2.5 swing about gravity, so the
        // recount drops to 0; the same eight steps down bring back all 5.
        for (int i = 0; i < 8; i++) {
            main.findViewById(R.id.threshold_increment).performClick();
        }
        assertTrue(exercise.getAccelThreshold() > threshold);
        // Past the push-ups' swing nothing counts; lowering it again brings them back.
        assertEquals(exercise.formatOutput(0), reps.getText().toString());
        for (int i = 0; i < 8; i++) {
            main.findViewById(R.id.threshold_decrement).performClick();
        }
        assertEquals(exercise.formatOutput(5), reps.getText().toString());

        // Closing calibration returns to the running count with its tally unchanged.
        main.findViewById(R.id.close_button).performClick();
        idle(100);
        assertEquals("5", autoCountSum());
    }

    // The front camera (the stand-in) films a push-up every two seconds, from the top position.
    @Test
    public void theFrontCamerasPushUpsAreCountedAndStoppingStoresThemForToday() {
        // The camera permission is granted on the shadow application up front, so counting can
        // open the camera without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        launch(CAMERA_ICON);
        // Screen frames wait for their vsync instead of moving the clock on, so the camera's
        // frames follow the test's clock (stepped a screen frame at a time).
        ShadowChoreographer.setPaused(true);
        User.get(main).setAutoCountPack(true);
        int before = exercise.getTodaysCompleted();
        // Here the FAB is tapped directly, without opening the Challenges menu that startCounting
        // uses.
        main.findViewById(R.id.autocount_fab).performClick();
        // The countdown, then six push-ups; the first falls in the window the detector fills
        // before it counts.
        idleInSteps(3000 + 12000);
        assertEquals("5", autoCountSum());

        main.findViewById(R.id.autocount_fab).performClick();
        idle(100);
        assertEquals(before + 5, exercise.getTodaysCompleted());
    }

    // ---- helpers ----

    // From the Challenges menu, which folds away as counting starts.
    private void startCounting() {
        // extended_fab opens the menu that holds autocount_fab. The 4000 ms idle outlasts the 3000
        // ms countdown that the camera test also waits through.
        main.findViewById(R.id.extended_fab).performClick();
        main.findViewById(R.id.autocount_fab).performClick();
        idle(4000);
        assertEquals(android.view.View.GONE, main.findViewById(R.id.fab_opaque_framelayout).getVisibility());
        assertEquals(1, sensors.getListeners().size());
    }

    // A push-up every 20 samples: the phone is pushed up (above gravity) for half of them, then
    // eases down (below), as the accelerometer records it; then it rests.
    private static double[] pushUps(int count) {
        // Example for count = 3: 80 samples. Samples 0–59 alternate +2.5 for ten and −2.5 for ten
        // (i % 20 < 10), and samples 60–79 sit at gravity.
        double[] trace = new double[20 * count + 20];
        for (int i = 0; i < trace.length; i++) {
            double swing = i >= 20 * count ? 0 : (i % 20 < 10 ? 2.5 : -2.5);
            trace[i] = SensorManager.GRAVITY_EARTH + swing;
        }
        return trace;
    }

    private void feed(double[] magnitudes) {
        Sensor accelerometer = main.getSystemService(SensorManager.class).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (double magnitude : magnitudes) {
            // Each magnitude goes only into z, with x and y at 0, so the vector's length equals
            // the value given. Every event goes to every registered listener.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(0).setValues(new float[]{0f, 0f, (float) magnitude}).build());
        }
        // Results the app posts to the main looper run here, before the caller reads the tally.
        idle(100);
    }

    private String autoCountSum() {
        return ((TextView) main.findViewById(R.id.autocount_sum)).getText().toString();
    }

    private static void idleInSteps(long millis) {
        // 10 ms steps, so with the Choreographer paused the camera frames and the screen frames
        // advance together rather than in one long jump.
        for (long step = 0; step < millis; step += 10) {
            idle(10);
        }
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task that falls due on
        // the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
