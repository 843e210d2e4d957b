package com.galreria.ultimatechallenge;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galreria.ultimatechallenge.databinding.ActivityMainBinding;
import com.galreria.ultimatechallenge.databinding.FragmentExerciseConstraintBinding;
import com.galreria.ultimatechallenge.databinding.NavHeaderMainBinding;
import com.galreria.ultimatechallenge.databinding.TabIconLayoutBinding;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.common.util.concurrent.ListenableFuture;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

/**
 * The launcher: one tab per active exercise, the toolbar, the navigation drawer with the user's
 * header, and the container that the drawer's screens open in.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        ExerciseTabFragment.OnFragmentInteractionListener, RespectFragment.OnFragmentInteractionListener,
        OverviewGraphFragment.OnFragmentInteractionListener, AutocountCalibrationFragment.OnFragmentInteractionListener {

    // Extra of the widget's row click: the index of the exercise to show.
    public static final String STARTING_ICON = "startingIcon";

    private ActivityMainBinding mBinding;
    private NavHeaderMainBinding mNavHeaderBinding;
    private ActionBarDrawerToggle mDrawerToggle;
    private User mUser;
    private List<Exercise> mExercises;
    // Brightness of each analysed camera frame, for the auto-count calibration.
    private final List<Double> mSensorData = new ArrayList<>();

    // The OK action of snackbars that only need closing.
    static void onEmptySnackbarClick(View view) {
    }

    static void onConsentSnackbarClick(View view) {
    }

    static void onSnackbarActionClick(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    static void onSnackbarClick(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    // The tabs get their icon views once the mediator has made them.
    static void ignoreTabConfigure(TabLayout.Tab tab, int position) {
    }

    // Analyses the front camera's frames for the current exercise.
    static void onCameraProviderReady(MainActivity activity, ProcessCameraProvider cameraProvider) {
        ImageAnalysis analysis = new ImageAnalysis.Builder().build();
        analysis.setAnalyzer(ContextCompat.getMainExecutor(activity),
                new MultiCallbackListener(0, activity, activity.getCurrentExerciseFragment()));
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(activity, CameraSelector.DEFAULT_FRONT_CAMERA, analysis);
    }

    // Keeps the mean brightness of the frame's luminance plane.
    static void onCameraFrame(MainActivity activity, ExerciseTabFragment fragment, ImageProxy image) {
        ByteBuffer luminance = image.getPlanes()[0].getBuffer();
        long sum = 0;
        int count = luminance.remaining();
        while (luminance.hasRemaining()) {
            sum += luminance.get() & 0xff;
        }
        if (count > 0) {
            activity.mSensorData.add((double) sum / count);
        }
        image.close();
        activity.analyzeCameraData(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        mUser = User.get(this);
        mBinding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        setSupportActionBar(mBinding.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mDrawerToggle = new ActionBarDrawerToggle(this, mBinding.drawerLayout,
                mBinding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mBinding.drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        mDrawerToggle.setToolbarNavigationClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        mBinding.navView.setNavigationItemSelectedListener(this);
        mNavHeaderBinding = NavHeaderMainBinding.bind(mBinding.navView.getHeaderView(0));
        setupExerciseTabs();
        setupTabChooser();
        setupAutoCount();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mBinding.drawerLayout.closeDrawer(GravityCompat.START);
                } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        });
    }

    // One page per active exercise; the widget's "startingIcon" picks the first one shown.
    private void setupExerciseTabs() {
        mExercises = ExerciseHandler.get(this).getActiveExercises();
        mBinding.overviewViewpager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return ExerciseTabFragment.newInstance(mExercises.get(position).getIconId());
            }

            @Override
            public int getItemCount() {
                return mExercises.size();
            }
        });
        new TabLayoutMediator(mBinding.exerciseTabs, mBinding.overviewViewpager,
                new FragmentDispatchListener(0)).attach();
        try (TypedArray icons = getResources().obtainTypedArray(R.array.exercise_icons_transparent)) {
            for (int i = 0; i < mBinding.exerciseTabs.getTabCount(); i++) {
                TabIconLayoutBinding tabBinding = TabIconLayoutBinding.inflate(getLayoutInflater());
                tabBinding.tabIcon.setImageResource(icons.getResourceId(
                        mExercises.get(i).getIconId() & TabChooserActivity.MAX_ICONS_MASK, 0));
                tabBinding.tabIcon.setContentDescription(mExercises.get(i).getExerciseNameStr());
                mBinding.exerciseTabs.getTabAt(i).setCustomView(tabBinding.getRoot());
            }
        }
        int startingIcon = getIntent().getIntExtra(STARTING_ICON, 0);
        mBinding.overviewViewpager.setCurrentItem(Math.min(startingIcon, Math.max(mExercises.size() - 1, 0)), false);
    }

    // The exercise tab on show, which takes the sets edited in RepsAndSetsFragment.
    public RepsAndSetsFragment.OnFragmentInterationListener getCurrentExerciseFragment() {
        return (ExerciseTabFragment) getSupportFragmentManager().findFragmentByTag(
                "f" + mBinding.overviewViewpager.getCurrentItem());
    }

    public List<Double> getSensorData() {
        return mSensorData;
    }

    // After the target is smashed, asks for a review when the user is active enough.
    @Override
    public void onSmashedItComplete(float activeDaysPercentage, int activeDays) {
        if (mUser.getUserReviewAvailable(Calendar.getInstance().get(Calendar.DAY_OF_YEAR),
                (int) activeDaysPercentage, activeDays)) {
            mUser.startReviewProcess(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateNavHeader();
    }

    // Shows who is signed in, and the premium badge, in the drawer's header.
    private void updateNavHeader() {
        boolean loggedIn = mUser.isLoggedIn();
        mNavHeaderBinding.navBarSignInText.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        mNavHeaderBinding.navBarUserText.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        mNavHeaderBinding.navBarUserText.setText(mUser.getUsername());
        mNavHeaderBinding.userPremiumLl.setVisibility(mUser.isPremiumBadge() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        mBinding.drawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.nav_overview) {
            showFragment(OverviewGraphFragment.newInstance());
            return true;
        }
        if (item.getItemId() == R.id.nav_about) {
            showFragment(AppInformationFragment.newInstance(mUser.getFreeExercises()));
            return true;
        }
        return false;
    }

    // Opens a drawer screen over the main screen; back returns to it.
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container_view, fragment)
                .addToBackStack(null)
                .commit();
    }

    // The auto count's light override on the exercise tab: hidden once used, shown when the light is low.
    static void hideLightOverride(ExerciseTabFragment fragment) {
        ((MainActivity) fragment.requireActivity()).mLightOverride = true;
        ExerciseTabFragment.getBinding(fragment).lightOverrideButton.setVisibility(View.GONE);
    }

    static void showLightOverrideOn(ExerciseTabFragment fragment) {
        ExerciseTabFragment.getBinding(fragment).lightOverrideButton.setVisibility(View.VISIBLE);
    }

    // ---- Members called by MainActivity's helpers (MainActivity*, DeferredRunnable, TaskCompleteListener, …) ----

    // RespectFragment.OnFragmentInteractionListener
    @Override
    public void forceSignIn(int reason) {
    }

    @Override
    public void extendedFab(boolean extend) {
    }

    @Override
    public void chatIconSpawning() {
    }

    // MainActivityCallback
    static void updateViewsOnResume(MainActivity activity) {
    }

    static void refreshPremiumNavIndicators(MainActivity activity) {
    }

    static void onNotificationsPermissionResult(MainActivity activity, Boolean granted) {
    }

    static void onSignInActivityResult(MainActivity activity, ActivityResult result) {
    }

    static void onShowcaseActivityResult(MainActivity activity, ActivityResult result) {
    }

    static void onExerciseSettingsActivityResult(MainActivity activity, ActivityResult result) {
    }

    // Back from the tab chooser: a changed list or order rebuilds the tabs from the tracked icons.
    static void onExerciseResultCallback(MainActivity activity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && activity.mUser.isRestartOnReturn()) {
            activity.mUser.setRestartOnReturn(false);
            ExerciseHandler.get(activity).loadExerciseHistory();
            activity.recreate();
        }
    }

    static void onInAppProductsClosed(MainActivity activity, Bundle result) {
    }

    // MainActivityActionRunnable
    static void showWelcomeRespectIcon(MainActivity activity) {
    }

    static void updatePremiumNavIndicators(MainActivity activity) {
    }

    static void premiumReminder2(MainActivity activity) {
    }

    static void showAutoCountRespectIcon(MainActivity activity) {
    }

    static void schedulePremiumReminder2(MainActivity activity) {
    }

    static void refreshExerciseViews(MainActivity activity) {
    }

    static void showSpeedTipRespectIcon(MainActivity activity) {
    }

    static void showStreakLostRespectIcon(MainActivity activity) {
    }

    static void onFragmentsCleanup(MainActivity activity) {
    }

    static void restoreTabPosition(MainActivity activity) {
    }

    static void showGroupsRespectIcon(MainActivity activity) {
    }

    static void showCameraStartFailure(MainActivity activity) {
        Snackbar.make(activity.mBinding.getRoot(), R.string.autocount_camera_failure, Snackbar.LENGTH_LONG).show();
        activity.stopAutoCount();
    }

    static void updateRespectIcons(MainActivity activity) {
    }

    static void callActiveShowCaseView2(MainActivity activity) {
    }

    static void stopCountService(MainActivity activity) {
    }

    static void requestCameraPermission(MainActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.autocount_camera_rationale)
                .setPositiveButton(android.R.string.ok, new MainActivityDialogListener(activity, 0))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    static void fetchCountryCodeFromIp(MainActivity activity) {
    }

    // MainActivityClickListener
    static void onNotificationsRationaleClick(MainActivity activity, View view) {
    }

    static void onShrinkFabClick(MainActivity activity, View view) {
    }

    static void onSignInTextClick(MainActivity activity, View view) {
    }

    // Starts or stops auto count on the exercise on show. Without the auto-count pack or premium,
    // and once the trial is over, the upgrade prompt shows instead.
    static void onAutoCountFabClick(MainActivity activity, View view) {
        if (activity.mAutoCounting) {
            activity.stopAutoCount();
            return;
        }
        Exercise exercise = ExerciseTabFragment.getExercise((ExerciseTabFragment) activity.getCurrentExerciseFragment());
        if (!activity.mUser.isPremiumBadge() && !exercise.isAutoCountTrialActive(true)) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.autocount_trial_expired)
                    .setPositiveButton(R.string.autocount_upgrade, new MainActivityDialogListener(activity, 1))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (exercise.isCameraAutoCount()
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            new MainActivityActionRunnable(activity, 15).run();
        } else {
            activity.startAutoCount();
        }
    }

    static void onAutoCountClick(MainActivity activity, View view) {
        onAutoCountFabClick(activity, view);
    }

    static void onGrowFabClick(MainActivity activity, View view) {
    }

    static void onOneMinuteChallengeClick(MainActivity activity, View view) {
    }

    static void onOneMinuteFabClick(MainActivity activity, View view) {
    }

    static void onThirtySecondsChallengeClick(MainActivity activity, View view) {
    }

    static void onThirtySecondsFabLabelClick(MainActivity activity, View view) {
    }

    static void onTenSecondChallengeClick(MainActivity activity, View view) {
    }

    static void onTenSecondsFabClick(MainActivity activity, View view) {
    }

    static void onShowcaseClick(MainActivity activity, View view) {
    }

    static void onBackNavClick(MainActivity activity, View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    static void onPremiumBadgeClick(MainActivity activity, View view) {
    }

    static void onSignInClick(MainActivity activity, View view) {
    }

    static void onSignInButtonClick(MainActivity activity, View view) {
    }

    // MainActivityDialogListener
    static void onCameraPermissionDialogClick(MainActivity activity, DialogInterface dialog, int which) {
        activity.mCameraPermissionLauncher.launch(Manifest.permission.CAMERA);
    }

    static void onAutoCountDialogClick(MainActivity activity, DialogInterface dialog, int which) {
        activity.showFragment(InAppProductsFragment.newInstance("AutoCount"));
    }

    static void onUpgradeOpenStore(MainActivity activity, DialogInterface dialog, int which) {
    }

    static void onUpgradeResetData(MainActivity activity, DialogInterface dialog, int which) {
    }

    static void onUpgradeFailureExit(MainActivity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    // MainActivityFragmentRunnable
    // 3, 2, 1 one second apart, then counting starts.
    static void showAutoCountWaitCountdown(MainActivity activity, ExerciseTabFragment fragment) {
        TextView countDown = ExerciseTabFragment.getBinding(fragment).countDown;
        countDown.setVisibility(View.VISIBLE);
        countDown.setText(String.valueOf(activity.mCountdown));
        activity.mCountdown--;
        activity.mAutoCountHandler.postDelayed(new MainActivityFragmentRunnable(activity, fragment,
                activity.mCountdown > 0 ? 0 : 2), 1000);
    }

    static void startAutoCountView(MainActivity activity, ExerciseTabFragment fragment) {
        FragmentExerciseConstraintBinding binding = ExerciseTabFragment.getBinding(fragment);
        binding.countDown.setVisibility(View.GONE);
        for (View view : new View[]{binding.autocountSum, binding.autocountIncrement, binding.autocountDecrement,
                binding.autocountCalibrate}) {
            view.setVisibility(View.VISIBLE);
        }
        binding.autocountSum.setText(String.valueOf(activity.mAutoCountReps));
    }

    static void showAutoCountWaitZero(MainActivity activity, ExerciseTabFragment fragment) {
        ExerciseTabFragment.getBinding(fragment).countDown.setText(R.string.autocount_go);
        activity.mAutoCountHandler.post(new MainActivityFragmentRunnable(activity, fragment, 5));
    }

    static void showInsufficientLight(MainActivity activity, ExerciseTabFragment fragment) {
        TextView level = ExerciseTabFragment.getBinding(fragment).luminanceLevel;
        level.setVisibility(View.VISIBLE);
        level.setText(activity.getString(R.string.autocount_insufficient_light,
                Math.round(activity.mSensorData.get(activity.mSensorData.size() - 1))));
        showLightOverrideOn(fragment);
    }

    // The camera needs a window of frames before it counts.
    static void showWaitingAutoCount(MainActivity activity, ExerciseTabFragment fragment) {
        ExerciseTabFragment.getBinding(fragment).autocountSum.setText(R.string.autocount_waiting);
    }

    // The front camera's frames or the accelerometer's samples feed the detector.
    static void onAutoCountStart(MainActivity activity, ExerciseTabFragment fragment) {
        startAutoCountView(activity, fragment);
        if (ExerciseTabFragment.getExercise(fragment).isCameraAutoCount()) {
            showWaitingAutoCount(activity, fragment);
            ListenableFuture<ProcessCameraProvider> provider = ProcessCameraProvider.getInstance(activity);
            provider.addListener(() -> {
                try {
                    activity.mCameraProvider = provider.get();
                    new ContextRunnable(5, activity, activity.mCameraProvider).run();
                } catch (Exception e) {
                    Timber.e(e);
                    new MainActivityActionRunnable(activity, 11).run();
                }
            }, ContextCompat.getMainExecutor(activity));
        } else {
            SensorManager sensorManager = activity.getSystemService(SensorManager.class);
            sensorManager.registerListener(activity.mAccelListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    // MainActivityTaskRunnable
    static void updateAutoCountStopCamera(MainActivity activity, ExerciseTabFragment fragment, int id, String name, int count) {
        if (activity.mCameraProvider != null) {
            activity.mCameraProvider.unbindAll();
        }
        hideLightOverride(fragment);
        ExerciseTabFragment.getBinding(fragment).luminanceLevel.setVisibility(View.GONE);
        updateAutoCountStopAccel(activity, fragment, id, name, count);
    }

    // The counted reps join today's count of the exercise.
    static void updateAutoCountStopAccel(MainActivity activity, ExerciseTabFragment fragment, int id, String name, int count) {
        activity.getSystemService(SensorManager.class).unregisterListener(activity.mAccelListener);
        Exercise exercise = ExerciseHandler.get(activity).getExercise(id);
        exercise.sumTodaysCompleted(count);
        exercise.sumAutoCounted(count);
        FragmentExerciseConstraintBinding binding = ExerciseTabFragment.getBinding(fragment);
        for (View view : new View[]{binding.autocountSum, binding.autocountIncrement, binding.autocountDecrement,
                binding.autocountCalibrate}) {
            view.setVisibility(View.GONE);
        }
        ExerciseTabFragment.resetTimersAndRefresh(fragment);
        Snackbar.make(activity.mBinding.getRoot(), activity.getString(R.string.autocount_stored, count, name),
                Snackbar.LENGTH_SHORT).show();
    }

    // MainActivityTabConsumer
    static void refreshFragmentViews(Integer workout, ExerciseTabFragment fragment) {
    }


    // ViewClickRouter, TouchDispatcher: the notifications-permission snackbar
    static void onNotificationsDeclined(MainActivity activity, Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    static boolean onNotificationSnackbarTouch(MainActivity activity, View view, MotionEvent event) {
        return false;
    }

    // DeferredRunnable
    static void onMotivationalRequested(MainActivity activity, int requestCode, boolean granted) {
    }

    // DeferredCall
    static void queryBillingProducts(MainActivity activity, int index) {
    }

    // ResultConsumer, UploadSuccessListener, UserSuccessListener
    static void onFirebaseSyncRead(MainActivity activity, Boolean changed) {
    }

    static void onDatabaseSyncWritten(MainActivity activity, long size, Void result) {
    }

    static void clearLatestDbValueOnPause(MainActivity activity, Void result) {
    }

    // TaskCompleteListener
    static void onDynamicLinkTask(MainActivity activity, Task task) {
    }

    // A bar row of the overview shows that exercise's tab.
    @Override
    public void onOverviewFragmentInteraction(int position) {
        getSupportFragmentManager().popBackStack();
        mBinding.overviewViewpager.setCurrentItem(position, false);
    }

    @Override
    public void onOVFHideBackButton() {
        showBackButton(false);
    }

    // While the overview shows a day, the toolbar's back arrow stands in for the drawer's.
    @Override
    public void showBackButton(boolean show) {
        mDrawerToggle.setDrawerIndicatorEnabled(!show);
    }

    // The toolbar's chooser button opens the user's own list of exercises.
    private void setupTabChooser() {
        ActivityResultLauncher<Intent> exerciseLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new MainActivityCallback(this, 0)::onActivityResult);
        mBinding.tabChooserButton.setOnClickListener(v -> exerciseLauncher.launch(
                new Intent(this, TabChooserActivity.class).putExtra(TabChooserActivity.ARG_MY_ACTIVITIES, true)));
    }

    // ---- Auto count ----

    private static final int AUTOCOUNT_COUNTDOWN_SECONDS = 3;
    // Below this mean luminance (0-255) the front camera cannot see the reps.
    private static final double MIN_AUTOCOUNT_BRIGHTNESS = 40;
    private final Handler mAutoCountHandler = new Handler(Looper.getMainLooper());
    private ActivityResultLauncher<String> mCameraPermissionLauncher;
    private ProcessCameraProvider mCameraProvider;
    private ExerciseDetector mExerciseDetector;
    private ExerciseTabFragment mAutoCountFragment;
    private boolean mAutoCounting;
    private boolean mLightOverride;
    private int mAutoCountReps;
    private int mCountdown;
    private final SensorEventListener mAccelListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            mSensorData.add(Math.sqrt(x * x + y * y + z * z));
            Exercise exercise = ExerciseTabFragment.getExercise(mAutoCountFragment);
            showAutoCountReps(mExerciseDetector.analyzeAccelDataForSignals(mSensorData, null,
                    exercise.getAccelThreshold(), false, 0)[0]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private void setupAutoCount() {
        mCameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> {
                    if (granted) {
                        startAutoCount();
                    }
                });
        mBinding.autocountFab.setOnClickListener(new MainActivityClickListener(this, 3));
        mBinding.autocountText.setOnClickListener(new MainActivityClickListener(this, 4));
    }

    private void startAutoCount() {
        mAutoCountFragment = (ExerciseTabFragment) getCurrentExerciseFragment();
        ExerciseTabFragment.getExercise(mAutoCountFragment).incrementAutoCountUses();
        mAutoCounting = true;
        mLightOverride = false;
        mAutoCountReps = 0;
        mSensorData.clear();
        mExerciseDetector = new ExerciseDetector();
        mCountdown = AUTOCOUNT_COUNTDOWN_SECONDS;
        mAutoCountHandler.post(new MainActivityFragmentRunnable(this, mAutoCountFragment, 0));
    }

    private void stopAutoCount() {
        mAutoCounting = false;
        mAutoCountHandler.removeCallbacksAndMessages(null);
        Exercise exercise = ExerciseTabFragment.getExercise(mAutoCountFragment);
        mAutoCountHandler.post(new MainActivityTaskRunnable(this, mAutoCountFragment, exercise.getIconId(),
                exercise.getExerciseNameStr(), mAutoCountReps, exercise.isCameraAutoCount() ? 0 : 1));
    }

    // Counts the dips in the camera's brightness; too dark a frame asks for more light unless
    // the user overrides it.
    private void analyzeCameraData(ExerciseTabFragment fragment) {
        if (!mAutoCounting || mSensorData.isEmpty()) {
            return;
        }
        if (!mLightOverride && mSensorData.get(mSensorData.size() - 1) < MIN_AUTOCOUNT_BRIGHTNESS) {
            mAutoCountHandler.post(new MainActivityFragmentRunnable(this, fragment, 3));
        }
        showAutoCountReps(mExerciseDetector.analyzeCameraDataForSignals(mSensorData, null, null,
                ExerciseTabFragment.getExercise(fragment).getCameraThreshold(), false, 0)[0]);
    }

    private void showAutoCountReps(int reps) {
        mAutoCountReps = reps;
        ExerciseTabFragment.autoCountTallyStep(mAutoCountFragment, 0, reps, true);
    }

    // The tab's plus and minus put right a rep the detector missed or counted twice.
    void adjustAutoCountReps(int delta) {
        if (mAutoCounting) {
            showAutoCountReps(Math.max(mAutoCountReps + delta, 0));
        }
    }

    void openAutoCountCalibration(int iconId) {
        showFragment(AutocountCalibrationFragment.newInstance(iconId, 0));
    }

    // The calibration's recount replaces the count so far.
    @Override
    public void closeAutoCountCalibration(int reps) {
        getSupportFragmentManager().popBackStack();
        if (mAutoCounting) {
            showAutoCountReps(reps);
        }
    }
}
