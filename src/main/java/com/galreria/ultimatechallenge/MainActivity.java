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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galreria.ultimatechallenge.databinding.ActivityMainBinding;
import com.galreria.ultimatechallenge.databinding.FragmentExerciseConstraintBinding;
import com.galreria.ultimatechallenge.databinding.NavHeaderMainBinding;
import com.galreria.ultimatechallenge.databinding.TabIconLayoutBinding;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * The launcher: one tab per active exercise, the toolbar, the navigation drawer with the user's
 * header, and the container that the drawer's screens open in.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        ExerciseTabFragment.OnFragmentInteractionListener, RespectFragment.OnFragmentInteractionListener,
        NumberPickerFragment.OnNumberDialogDoneFragmentListener, OverviewGraphFragment.OnFragmentInteractionListener,
        AutocountCalibrationFragment.OnFragmentInteractionListener, UserProfileFragment.OnFragmentInteractionListener {

    // Extra of the widget's row click: the index of the exercise to show.
    public static final String STARTING_ICON = "startingIcon";
    private static final long PREMIUM_REMINDER_DELAY_MS = 3000;

    private ActivityMainBinding mBinding;
    private NavHeaderMainBinding mNavHeaderBinding;
    private ActionBarDrawerToggle mDrawerToggle;
    private User mUser;
    private List<Exercise> mExercises;
    // Brightness of each analysed camera frame, for the auto-count calibration.
    private final List<Double> mSensorData = new ArrayList<>();

    private static final String RESPECT_TAG = "respect";
    // The number picker's viewId for the count of a timed challenge.
    private static final String CHALLENGE_COUNT_ID = "challengeCount";
    private RespectFragment mRespectFragment;
    // The challenge FABs and their labels show over the opaque layer.
    private boolean mIsAllFabsVisible;
    // The help overlay of the main screen (showcase page 0), one step at a time.
    private ShowcaseView mShowcaseView;
    // The timed challenge running (10, 30 or 60 seconds; 0 for none) and its exercise.
    private int mChallengeSecs;
    private int mChallengeIconId;
    // CountService's ticks and ends, for the exercise tab they belong to.
    private final BroadcastReceiver mCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCountBroadcast(intent);
        }
    };

    // The OK action of snackbars that only need closing.
    static void onEmptySnackbarClick(View view) {
    }

    // The consent snackbar's action flips the analytics consent, as the settings switch does.
    static void onConsentSnackbarClick(View view) {
        GeneralSettingsFragment.applyAnalyticsConsent(view.getContext(),
                !User.get(view.getContext()).isAnalyticsConsent());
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
        DrawerArrowDrawable upArrow = new DrawerArrowDrawable(mBinding.toolbar.getContext());
        upArrow.setProgress(1f);
        mDrawerToggle.setHomeAsUpIndicator(upArrow);
        mBinding.navView.setNavigationItemSelectedListener(this);
        mNavHeaderBinding = NavHeaderMainBinding.bind(mBinding.navView.getHeaderView(0));
        setupSignIn();
        setupExerciseTabs();
        setupTabChooser();
        setupAutoCount();
        setupMainDuties(savedInstanceState);
        openFirstInstallImport();
        // Favourites' new posts are checked in the background while their switch is on; the
        // switch itself schedules and cancels the check when it changes.
        FirebaseNotifications.createNotificationChannel(this);
        if (mUser.isFavoritesNotifications()) {
            FirebaseNotifications.scheduleBackgroundRefresh(this);
        } else {
            FirebaseNotifications.cancelBackgroundRefresh(this);
        }

        // Premium: the drawer's badge opens the products screen, whose close refreshes the header;
        // billing connects, asks for products and purchases, and reports changes to the header.
        mNavHeaderBinding.userPremiumBadge.setOnClickListener(new MainActivityClickListener(this, 14));
        getSupportFragmentManager().setFragmentResultListener(InAppProductsFragment.INAPP_FRAGMENT_CLOSED,
                this, new MainActivityCallback(this, 0));
        BillingManager.get(this).setPremiumListener(new MainActivityCallback(this, 0));

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mBinding.drawerLayout.closeDrawer(GravityCompat.START);
                } else if (mIsAllFabsVisible) {
                    shrinkGrowFab(true);
                } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else if (!((ExerciseTabFragment) getCurrentExerciseFragment()).onBackPressed()) {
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
        updateViewsOnResume(this);
        readFirebaseSync();
        // The daily reminder, armed again when the settings changed its time or switch.
        BootReceiver.updateDailyReminder(this);
        mBinding.getRoot().post(new DeferredCall(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), 3, this));
        mBinding.getRoot().postDelayed(new MainActivityActionRunnable(this, 12), RESPECT_TIP_DELAY_MS);
        // Once a day: the day's user duties, and the user's details from the cloud.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (mUser.getLastUsedDayOfYear() != today) {
            if (mUser.handleNewDay(today)) {
                mBinding.getRoot().post(new MainActivityActionRunnable(this, 2));
            }
            if (mUser.isLoggedIn()) {
                mUser.syncUserDetails(new MainActivityCallback(this, 0));
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mCountReceiver);
        getSystemService(SensorManager.class).unregisterListener(mAccelListener);
        super.onDestroy();
    }

    private static final long RESPECT_TIP_DELAY_MS = 3000;
    // The address that answers with the two-letter country code of the caller's IP.
    static final String COUNTRY_IP_URL_KEY = "country_ip_url";
    // The main screen's help steps: the view each one points at, its title and its text.
    private static final int[][] SHOWCASE_STEPS = {
            {R.id.plus_button, R.string.showcase_count_title, R.string.showcase_count},
            {R.id.extended_fab, R.string.showcase_challenges_title, R.string.showcase_challenges},
            {R.id.tab_chooser_button, R.string.showcase_tabs_title, R.string.showcase_tabs}};
    private static final long MOTIVATIONAL_DELAY_MS = 1000;

    // The challenge FABs, the timers' receiver and channel, the respect pop-up and the day's
    // motivational card.
    private void setupMainDuties(Bundle savedInstanceState) {
        mBinding.extendedFab.setOnClickListener(new MainActivityClickListener(this, 5));
        mBinding.fabOpaqueFramelayout.setOnClickListener(new MainActivityClickListener(this, 1));
        mBinding.autocountFab.setOnClickListener(new MainActivityClickListener(this, 3));
        mBinding.autocountText.setOnClickListener(new MainActivityClickListener(this, 4));
        mBinding.oneMinuteFab.setOnClickListener(new MainActivityClickListener(this, 6));
        mBinding.oneMinuteText.setOnClickListener(new MainActivityClickListener(this, 7));
        mBinding.thirtySecsFab.setOnClickListener(new MainActivityClickListener(this, 8));
        mBinding.thirtySecsText.setOnClickListener(new MainActivityClickListener(this, 9));
        mBinding.tenSecsFab.setOnClickListener(new MainActivityClickListener(this, 10));
        mBinding.tenSecsText.setOnClickListener(new MainActivityClickListener(this, 11));
        mBinding.showcaseClickableLayout.setOnClickListener(new MainActivityClickListener(this, 12));

        ContextCompat.registerReceiver(this, mCountReceiver, new IntentFilter(CountService.COUNTDOWN_BR),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        CountService.createNotificationChannel(this);

        if (savedInstanceState == null) {
            mRespectFragment = RespectFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_main_layout, mRespectFragment, RESPECT_TAG).commit();
            // Over the help overlay the card would hide its texts: it shows once the overlay is done.
            mBinding.getRoot().postDelayed(new DeferredRunnable(this,
                    Calendar.getInstance().get(Calendar.DAY_OF_YEAR), !mUser.startShowCase()), MOTIVATIONAL_DELAY_MS);
            FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                    .addOnCompleteListener(this, new TaskCompleteListener(this, 1));
            // Not over the help overlay: a later start shows it until it is answered.
            if (mUser.isConsentSnackbar() && !mUser.startShowCase()) {
                Snackbar.make(mBinding.activityMainLayout, R.string.consent_snackbar, Snackbar.LENGTH_LONG)
                        .setAction(R.string.consent_snackbar_action, new StaticClickDispatcher(15)).show();
            }
            if (mUser.startShowCase()) {
                mBinding.getRoot().post(new MainActivityActionRunnable(this, 13));
            }
        }
        if (User.COUNTRY_CODE_UNSET.equals(mUser.getCountryCode()) && mUser.getCountryCodeOrDefault().isEmpty()
                && mUser.isCountryCodeIPAvailable()) {
            new MainActivityActionRunnable(this, 16).run();
        }
        if (savedInstanceState != null) {
            mRespectFragment = (RespectFragment) getSupportFragmentManager().findFragmentByTag(RESPECT_TAG);
        }
    }

    private Exercise getCurrentExercise() {
        return mExercises.get(mBinding.overviewViewpager.getCurrentItem());
    }

    // The exercise tab of the exercise with this icon id, if it has been made.
    private ExerciseTabFragment findExerciseTab(int iconId) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExerciseTabFragment
                    && ExerciseTabFragment.getExercise((ExerciseTabFragment) fragment).getIconId() == iconId) {
                return (ExerciseTabFragment) fragment;
            }
        }
        return null;
    }

    // Runs one timer in CountService for the exercise: a countdown, or a count-up to millis.
    void startCountService(Exercise exercise, long millis, boolean countUpwards) {
        Intent intent = new Intent(this, CountService.class)
                .putExtra(CountService.COUNTDOWN_EXERCISE_NAME, exercise.getExerciseNameStr())
                .putExtra(CountService.COUNTDOWN_COUNTER_TICK, millis)
                .putExtra(CountService.COUNTDOWN_ICON_ID, exercise.getIconId())
                .putExtra(CountService.COUNTDOWN_COUNT_UPWARDS, countUpwards);
        ContextCompat.startForegroundService(this, intent);
    }

    // A tick goes to its tab; at the end, a timed challenge asks for its count.
    private void onCountBroadcast(Intent intent) {
        int iconId = intent.getIntExtra(CountService.COUNTDOWN_ICON_ID, 0);
        ExerciseTabFragment tab = findExerciseTab(iconId);
        if (tab != null) {
            tab.onTimerBroadcast(intent);
        }
        if (intent.getBooleanExtra(CountService.COUNTDOWN_TIMER_FINISHED, false)
                || intent.getBooleanExtra(CountService.COUNTUP_TIMER_FINISHED, false)) {
            Exercise exercise = ExerciseHandler.get(this).getExercise(iconId);
            CountService.showTimerFinishedNotification(this,
                    getString(R.string.timer_finished, exercise.getExerciseNameStr()));
            if (mChallengeSecs > 0 && mChallengeIconId == iconId) {
                getSupportFragmentManager().beginTransaction().add(NumberPickerFragment.newInstance(3, 0,
                        CHALLENGE_COUNT_ID, getString(R.string.challenge_count_title, mChallengeSecs), 0),
                        CHALLENGE_COUNT_ID).commitAllowingStateLoss();
            }
        }
    }

    // The count done in a timed challenge becomes its record when it beats it.
    @Override
    public void numberPickerFragmentListener(int reps, String viewId) {
        if (!CHALLENGE_COUNT_ID.equals(viewId) || mChallengeSecs == 0) {
            return;
        }
        Exercise exercise = ExerciseHandler.get(this).getExercise(mChallengeIconId);
        int seconds = mChallengeSecs;
        mChallengeSecs = 0;
        String message = exercise.setChallenge(reps, seconds)
                ? getString(R.string.challenge_new_record, reps, seconds)
                : getString(R.string.challenge_record, reps, seconds, exercise.getChallengeRecord(seconds));
        // The record is published at once, as a count change publishes the day.
        exercise.setForceUpdatePosts();
        exercise.firebaseUpdate(((ExerciseTabFragment) getCurrentExerciseFragment()).createAggregates());
        Snackbar.make(mBinding.activityMainLayout, message, Snackbar.LENGTH_LONG).show();
    }

    private void startChallenge(int seconds) {
        shrinkGrowFab(true);
        Exercise exercise = getCurrentExercise();
        mChallengeSecs = seconds;
        mChallengeIconId = exercise.getIconId();
        startCountService(exercise, seconds * 1000L, false);
    }

    // Shows or hides the challenge FABs (auto count only for exercises that support it).
    private void shrinkGrowFab(boolean shouldShrink) {
        int visibility = shouldShrink ? View.GONE : View.VISIBLE;
        mBinding.oneMinuteFab.setVisibility(visibility);
        mBinding.oneMinuteText.setVisibility(visibility);
        mBinding.thirtySecsFab.setVisibility(visibility);
        mBinding.thirtySecsText.setVisibility(visibility);
        mBinding.tenSecsFab.setVisibility(visibility);
        mBinding.tenSecsText.setVisibility(visibility);
        int autoCount = getCurrentExercise().isSupportsAutoCount() ? visibility : View.GONE;
        mBinding.autocountFab.setVisibility(autoCount);
        mBinding.autocountText.setVisibility(autoCount);
        mBinding.fabOpaqueFramelayout.setVisibility(visibility);
        if (shouldShrink) {
            mBinding.extendedFab.extend();
        } else {
            mBinding.extendedFab.shrink();
        }
        mIsAllFabsVisible = !shouldShrink;
    }

    // Shows a tip in the respect pop-up; it flies in like received respect.
    private void showRespectTip(int messageId) {
        if (mRespectFragment != null && mRespectFragment.isAdded()) {
            mRespectFragment.addChatIcon(getString(messageId), getString(R.string.respect_tip_title),
                    false, true, Respect.WAVE_ICON_TYPE, -1);
        }
    }

    // Shows who is signed in, and the premium badge, in the drawer's header.
    private void updateNavHeader() {
        boolean loggedIn = mUser.isLoggedIn();
        mNavHeaderBinding.navBarSignInText.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        mNavHeaderBinding.navBarUserText.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        mNavHeaderBinding.navBarUserText.setText(mUser.getUsername());
        mNavHeaderBinding.userPremiumLl.setVisibility(mUser.isPremiumBadge() ? View.VISIBLE : View.GONE);
        mNavHeaderBinding.premiumIndicator.setVisibility(mUser.isPremium() ? View.VISIBLE : View.GONE);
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
        if (item.getItemId() == R.id.nav_settings) {
            openGeneralSettings();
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

    // A screen's own Back goes on to the callbacks added before it unless it is on show: the drawer
    // closed, and it on the drawer screen on top or, with none open, on the page on show. The
    // respect card's screens, over the drawer, and those of other activities keep their Back. True
    // where Back went on.
    static boolean passBackOffShow(OnBackPressedCallback callback, Fragment fragment) {
        if (!(fragment.requireActivity() instanceof MainActivity)) {
            return false;
        }
        MainActivity activity = (MainActivity) fragment.requireActivity();
        Fragment screen = fragment;
        while (screen.getParentFragment() != null) {
            screen = screen.getParentFragment();
        }
        Object top = activity.getSupportFragmentManager().getBackStackEntryCount() > 0
                ? activity.getSupportFragmentManager().findFragmentById(R.id.main_container_view)
                : activity.getCurrentExerciseFragment();
        if (screen instanceof RespectFragment
                || !activity.mBinding.drawerLayout.isDrawerOpen(GravityCompat.START) && screen == top) {
            return false;
        }
        callback.setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        callback.setEnabled(true);
        return true;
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
        openSignIn(reason);
    }

    @Override
    public void extendedFab(boolean extend) {
        mBinding.extendedFab.setVisibility(extend ? View.VISIBLE : View.GONE);
    }

    @Override
    public void chatIconSpawning() {
        if (mIsAllFabsVisible) {
            shrinkGrowFab(true);
        }
    }

    // MainActivityCallback
    static void updateViewsOnResume(MainActivity activity) {
        activity.updateNavHeader();
        activity.showUserPhoto();
    }

    // Billing's purchases update: the header is redrawn on the main thread.
    static void refreshPremiumNavIndicators(MainActivity activity) {
        activity.runOnUiThread(new MainActivityActionRunnable(activity, 1));
    }

    static void onNotificationsPermissionResult(MainActivity activity, Boolean granted) {
    }

    // Back from the profile: the signed-in user's record is written to the cloud, a new photo still
    // to upload goes there too, and the header shows the user.
    static void onSignInActivityResult(MainActivity activity, ActivityResult result) {
        if (activity.mUser.isLoggedIn()) {
            activity.mUser.writeUserToFirebase();
            if (!activity.mUser.isCloudPhotoUploaded()) {
                activity.mUser.uploadPhotoToGCS();
            }
        }
        updateViewsOnResume(activity);
    }

    static void onShowcaseActivityResult(MainActivity activity, ActivityResult result) {
        callActiveShowCaseView2(activity);
    }

    // The exercise settings return the exercise they showed: today's target follows the new rules,
    // and its tab comes to the front and shows it as it resumes.
    static void onExerciseSettingsActivityResult(MainActivity activity, ActivityResult result) {
        if (result.getResultCode() != RESULT_OK || result.getData() == null) {
            return;
        }
        int iconId = result.getData().getIntExtra("exerciseIconId", 0);
        ExerciseHandler.get(activity).getExercise(iconId).updateTodaysExerciseAndDatabase();
        for (int i = 0; i < activity.mExercises.size(); i++) {
            if (activity.mExercises.get(i).getIconId() == iconId) {
                activity.mBinding.overviewViewpager.setCurrentItem(i, false);
            }
        }
    }

    // Back from the tab chooser: a changed list or order rebuilds the tabs from the tracked icons.
    static void onExerciseResultCallback(MainActivity activity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && activity.mUser.isRestartOnReturn()) {
            activity.mUser.setRestartOnReturn(false);
            ExerciseHandler.get(activity).loadExerciseHistory();
            activity.recreate();
        }
    }

    // The products screen closed: a purchase or a trial started there shows in the header.
    static void onInAppProductsClosed(MainActivity activity, Bundle result) {
        updatePremiumNavIndicators(activity);
    }

    // MainActivityActionRunnable
    static void showWelcomeRespectIcon(MainActivity activity) {
        activity.showRespectTip(R.string.respect_welcome);
    }

    static void updatePremiumNavIndicators(MainActivity activity) {
        activity.updateNavHeader();
    }

    // The premium reminder: the products screen in reminder mode, and the day it was shown.
    static void premiumReminder2(MainActivity activity) {
        activity.mUser.setPremiumReminder(false);
        activity.mUser.setDayOfLastPremiumReminder(activity.mUser.getDaysSinceInstall());
        activity.showFragment(InAppProductsFragment.newInstance("FromReminder"));
    }

    static void showAutoCountRespectIcon(MainActivity activity) {
        activity.showRespectTip(R.string.respect_autocount_tip);
    }

    // The reminder waits until the main screen has settled.
    static void schedulePremiumReminder2(MainActivity activity) {
        activity.mBinding.getRoot().postDelayed(new MainActivityActionRunnable(activity, 2), PREMIUM_REMINDER_DELAY_MS);
    }

    static void refreshExerciseViews(MainActivity activity) {
    }

    static void showSpeedTipRespectIcon(MainActivity activity) {
        activity.showRespectTip(R.string.respect_speed_tip);
    }

    static void showStreakLostRespectIcon(MainActivity activity) {
        activity.showRespectTip(R.string.respect_streak_lost);
    }

    static void onFragmentsCleanup(MainActivity activity) {
    }

    static void restoreTabPosition(MainActivity activity) {
    }

    static void showGroupsRespectIcon(MainActivity activity) {
        activity.showRespectTip(R.string.respect_groups_tip);
    }

    static void showCameraStartFailure(MainActivity activity) {
        Snackbar.make(activity.mBinding.getRoot(), R.string.autocount_camera_failure, Snackbar.LENGTH_LONG).show();
        activity.stopAutoCount();
    }

    static void updateRespectIcons(MainActivity activity) {
        // Signed out, no respect can arrive: the welcome tip asks to sign in.
        if (!activity.isFinishing() && !activity.mUser.isLoggedIn()) {
            showWelcomeRespectIcon(activity);
        }
    }

    static void callActiveShowCaseView2(MainActivity activity) {
        int step = activity.mUser.getShowCaseIdx();
        if (step >= SHOWCASE_STEPS.length) {
            // The last step is done: the overlay does not show again.
            activity.mUser.setShowCaseDone(0);
            activity.mUser.setShowCaseIdx(0);
            if (activity.mShowcaseView != null) {
                activity.mShowcaseView.hide();
                activity.mShowcaseView = null;
            }
            activity.mBinding.showcaseClickableLayout.setVisibility(View.GONE);
            onMotivationalRequested(activity, Calendar.getInstance().get(Calendar.DAY_OF_YEAR), true);
            return;
        }
        ViewTarget target = new ViewTarget(SHOWCASE_STEPS[step][0], activity);
        String title = activity.getString(SHOWCASE_STEPS[step][1]);
        String text = activity.getString(SHOWCASE_STEPS[step][2]);
        if (activity.mShowcaseView == null) {
            activity.mShowcaseView = new ShowcaseView.Builder(activity)
                    .setTarget(target)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setStyle(R.style.CustomShowcaseTheme)
                    .setOnClickListener(new MainActivityClickListener(activity, 12))
                    .build();
            // OK sits bottom left, clear of the Challenges button that a step points at.
            RelativeLayout.LayoutParams okPosition = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            okPosition.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            okPosition.addRule(RelativeLayout.ALIGN_PARENT_START);
            int margin = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            okPosition.setMargins(margin, margin, margin, margin);
            activity.mShowcaseView.setButtonPosition(okPosition);
        } else {
            activity.mShowcaseView.setShowcase(target, true);
            activity.mShowcaseView.setContentTitle(title);
            activity.mShowcaseView.setContentText(text);
        }
        // The text goes above or below the step's view, across the screen's full width.
        activity.mShowcaseView.forceTextPosition(target.getPoint().y < activity.mBinding.getRoot().getHeight() / 2
                ? ShowcaseView.BELOW_SHOWCASE : ShowcaseView.ABOVE_SHOWCASE);
        activity.mBinding.showcaseClickableLayout.setVisibility(View.VISIBLE);
    }

    static void stopCountService(MainActivity activity) {
        activity.mChallengeSecs = 0;
        activity.stopService(new Intent(activity, CountService.class));
    }

    static void requestCameraPermission(MainActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.autocount_camera_rationale)
                .setPositiveButton(android.R.string.ok, new MainActivityDialogListener(activity, 0))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    static void fetchCountryCodeFromIp(MainActivity activity) {
        // Counted before the lookup, so a lookup that never answers is not tried for ever.
        User user = activity.mUser;
        user.incrementCountryCodeIPAttempts();
        String address = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(COUNTRY_IP_URL_KEY, activity.getString(R.string.country_ip_url));
        Handler main = new Handler(Looper.getMainLooper());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    String code = reader.readLine();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && code != null
                            && code.trim().matches("[A-Za-z]{2}")) {
                        main.post(() -> user.setDefaultCountryCode(code.trim().toUpperCase(Locale.ROOT)));
                    }
                }
            } catch (IOException e) {
                // No answer: the country stays unset.
                Timber.d(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
        executor.shutdown();
    }

    // MainActivityClickListener
    static void onNotificationsRationaleClick(MainActivity activity, View view) {
    }

    static void onShrinkFabClick(MainActivity activity, View view) {
        activity.shrinkGrowFab(true);
    }

    static void onSignInTextClick(MainActivity activity, View view) {
        activity.openSignIn(0);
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
        activity.shrinkGrowFab(activity.mIsAllFabsVisible);
    }

    static void onOneMinuteChallengeClick(MainActivity activity, View view) {
        activity.startChallenge(60);
    }

    static void onOneMinuteFabClick(MainActivity activity, View view) {
        activity.startChallenge(60);
    }

    static void onThirtySecondsChallengeClick(MainActivity activity, View view) {
        activity.startChallenge(30);
    }

    static void onThirtySecondsFabLabelClick(MainActivity activity, View view) {
        activity.startChallenge(30);
    }

    static void onTenSecondChallengeClick(MainActivity activity, View view) {
        activity.startChallenge(10);
    }

    static void onTenSecondsFabClick(MainActivity activity, View view) {
        activity.startChallenge(10);
    }

    static void onShowcaseClick(MainActivity activity, View view) {
        activity.mUser.incrementShowCaseIdx();
        callActiveShowCaseView2(activity);
    }

    static void onBackNavClick(MainActivity activity, View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    static void onPremiumBadgeClick(MainActivity activity, View view) {
        activity.mBinding.drawerLayout.closeDrawer(GravityCompat.START);
        activity.showFragment(InAppProductsFragment.newInstance("PremiumBadge"));
    }

    static void onSignInClick(MainActivity activity, View view) {
        activity.openSignIn(0);
    }

    static void onSignInButtonClick(MainActivity activity, View view) {
        activity.openSignIn(1);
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
    static void onMotivationalRequested(MainActivity activity, int textIndex, boolean show) {
        // The day's text, as a card over the exercise tab on show.
        ExerciseTabFragment tab = (ExerciseTabFragment) activity.getCurrentExerciseFragment();
        if (!show || tab == null || !tab.isAdded() || activity.isFinishing()
                || tab.getChildFragmentManager().isStateSaved()) {
            return;
        }
        tab.getChildFragmentManager().beginTransaction()
                .add(R.id.exercise_container_view, MotivationalFragment.newInstance(
                        activity.mUser.getMotivationalString(textIndex)), ExerciseTabFragment.MOTIVATIONAL_TAG)
                .commit();
    }

    // DeferredCall
    // Products and purchases are asked for again when billing was last set up on another day of
    // the year (index); a client still connecting asks for both itself once connected.
    static void queryBillingProducts(MainActivity activity, int index) {
        BillingManager billingManager = BillingManager.get(activity);
        if (billingManager.isReady() && activity.mUser.getBillingLastUpdated() != index) {
            billingManager.queryAllProducts();
            billingManager.queryPurchases();
        }
    }

    // ResultConsumer, UploadSuccessListener, UserSuccessListener
    // Every exercise's read has answered: the tabs show the days other installs wrote.
    static void onFirebaseSyncRead(MainActivity activity, Boolean changed) {
        if (!changed || activity.isDestroyed()) {
            return;
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExerciseTabFragment) {
                ExerciseTabFragment.resetTimersAndRefresh((ExerciseTabFragment) fragment);
            }
        }
    }

    // The backup took this install's days up to this sync version: the next read starts from it.
    static void onDatabaseSyncWritten(MainActivity activity, long size, Void result) {
        activity.mUser.setLastDatabaseSync(size);
    }

    // This install's latest days are in the backup, so its next read need only take what is newer.
    static void clearLatestDbValueOnPause(MainActivity activity, Void result) {
        activity.mUser.clearLatestDBValue();
    }

    // TaskCompleteListener
    static void onDynamicLinkTask(MainActivity activity, Task task) {
        // A referral link names the inviting user; a group invite names the group to join.
        if (!task.isSuccessful() || task.getResult() == null) {
            return;
        }
        Uri link = ((PendingDynamicLinkData) task.getResult()).getLink();
        if (link == null) {
            return;
        }
        // The e-mail sign-in link signs in the address it was sent to, and the header shows the user.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.isSignInWithEmailLink(link.toString()) && !activity.mUser.getEmailAddress().isEmpty()) {
            auth.signInWithEmailLink(activity.mUser.getEmailAddress(), link.toString())
                    .addOnSuccessListener(activity, result -> {
                        activity.mUser.setLoggedIn();
                        updateViewsOnResume(activity);
                    });
        }
        String referrer = link.getQueryParameter("referrer");
        if (referrer != null && !referrer.isEmpty()) {
            activity.mUser.setReturnToReferrer(referrer);
        }
        String refGroup = link.getQueryParameter("refGroup");
        if (refGroup != null && !refGroup.isEmpty()) {
            activity.showFragment(GroupJoinFragment.newInstance(refGroup));
        }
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
    // The user's plus and minus on the tally, kept over the detector's total.
    private int mAutoCountCorrection;
    private int mCountdown;
    private final SensorEventListener mAccelListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            mSensorData.add(Math.sqrt(x * x + y * y + z * z));
            Exercise exercise = ExerciseTabFragment.getExercise(mAutoCountFragment);
            showAutoCountReps(Math.max(mExerciseDetector.analyzeAccelDataForSignals(mSensorData, null,
                    exercise.getAccelThreshold(), false, 0)[0] + mAutoCountCorrection, 0));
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
        shrinkGrowFab(true);
        mAutoCountFragment = (ExerciseTabFragment) getCurrentExerciseFragment();
        ExerciseTabFragment.getExercise(mAutoCountFragment).incrementAutoCountUses();
        mAutoCounting = true;
        mLightOverride = false;
        mAutoCountReps = 0;
        mAutoCountCorrection = 0;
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
        showAutoCountReps(Math.max(mExerciseDetector.analyzeCameraDataForSignals(mSensorData, null, null,
                ExerciseTabFragment.getExercise(fragment).getCameraThreshold(), false, 0)[0] + mAutoCountCorrection, 0));
    }

    private void showAutoCountReps(int reps) {
        mAutoCountReps = reps;
        ExerciseTabFragment.autoCountTallyStep(mAutoCountFragment, 0, reps, true);
    }

    // The tab's plus and minus put right a rep the detector missed or counted twice.
    void adjustAutoCountReps(int delta) {
        if (mAutoCounting) {
            int reps = Math.max(mAutoCountReps + delta, 0);
            mAutoCountCorrection += reps - mAutoCountReps;
            showAutoCountReps(reps);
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

    // The drawer's settings item: SettingsActivity in general mode.
    private void openGeneralSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    private final ActivityResultLauncher<Intent> mExerciseSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new MainActivityCallback(this, 4)::onActivityResult);

    // The exercise tab's settings icon (and RepsAndSetsFragment through the tab): the settings of
    // one exercise; the result comes back to onExerciseSettingsActivityResult.
    void openExerciseSettings(int iconId) {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra(SettingsActivity.ARG_EXERCISE_SETTINGS, true);
        intent.putExtra(SettingsActivity.ARG_SETTINGS_ICON_ID, iconId);
        mExerciseSettingsLauncher.launch(intent);
    }

    // ---- Sign-in from the drawer's header ----

    private ActivityResultLauncher<Intent> mSignInLauncher;

    // The header's sign-in text, user name and photo open the sign-in and profile screen.
    private void setupSignIn() {
        mSignInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new MainActivityCallback(this, 2)::onActivityResult);
        mNavHeaderBinding.navBarSignInText.setOnClickListener(new MainActivityClickListener(this, 2));
        mNavHeaderBinding.navBarUserText.setOnClickListener(new MainActivityClickListener(this, 15));
        mNavHeaderBinding.userPhotoImageView.setOnClickListener(new MainActivityClickListener(this, 16));
    }

    // signInType 0 or 1 starts Google sign-in when nobody is signed in (SignInActivity).
    private void openSignIn(int signInType) {
        mBinding.drawerLayout.closeDrawer(GravityCompat.START);
        mSignInLauncher.launch(new Intent(this, SignInActivity.class)
                .putExtra(SignInActivity.ARG_SIGN_IN_TYPE, signInType));
    }

    // The cropped photo on the device, else the online one, else the placeholder.
    private void showUserPhoto() {
        File localPhoto = mUser.getUserPhotoFile();
        String onlinePhoto = mUser.getOnlinePhoto(false);
        if (!mUser.isLoggedIn() || (!localPhoto.exists() && onlinePhoto.isEmpty())) {
            Glide.with(this).clear(mNavHeaderBinding.userPhotoImageView);
            mNavHeaderBinding.userPhotoImageView.setImageResource(R.drawable.ic_account_circle_40);
            return;
        }
        Glide.with(this)
                .load(localPhoto.exists() ? Uri.fromFile(localPhoto) : Uri.parse(onlinePhoto))
                .signature(new ObjectKey(localPhoto.exists() ? localPhoto.lastModified() : mUser.getPhotoLastUpdated()))
                .error(R.drawable.ic_account_circle_40)
                .circleCrop()
                .into(mNavHeaderBinding.userPhotoImageView);
    }

    // UserProfileFragment asks its activity for the listener when attached; on the main screen the
    // profile opens inside a user card, which takes over as its listener and closes it.
    @Override
    public void closeUserProfileFragment() {
    }

    // ---- Multi-device sync, auto-backup and the first-install import ----

    // On the first start ever, history in an installed single-exercise app is offered for import.
    private void openFirstInstallImport() {
        if (mUser.getAndClearFirstTimeActivation() && ImportExportDatabaseFragment.checkSingleAppVersions(this)) {
            showFragment(ImportExportDatabaseFragment.newInstance(true));
        }
    }

    // Multi-device sync: the days other installs changed since this one last synced (all of them
    // until this install's own days are in the backup) replace the local ones.
    private void readFirebaseSync() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (!mUser.isMultiSync() || firebaseUser == null) {
            return;
        }
        List<Exercise> exercises = ExerciseHandler.get(this).getActiveExercises();
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        AtomicInteger semaphore = new AtomicInteger(exercises.size());
        AtomicBoolean success = new AtomicBoolean(true);
        long lastVersion = mUser.isLatestDBValue() ? mUser.getLastDatabaseSync() : 0;
        for (Exercise exercise : exercises) {
            exercise.syncRead(future, semaphore, success, FirebaseDatabase.getInstance(), firebaseUser.getUid(), lastVersion);
        }
        future.thenAccept(new ResultConsumer(this, 3));
    }

    // As the screen leaves: with multi-device sync, the days changed since the last sync go to the
    // backup, whose date becomes the sync version they reached; else auto-backup exports.
    @Override
    protected void onPause() {
        super.onPause();
        // The home-screen widget shows the day's counts as they are now.
        StreakWidgetProvider.requestUpdate(this);
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            return;
        }
        // Others' cards of this user show when they were last here.
        FirebaseDatabase.getInstance().getReference("presence/" + firebaseUser.getUid() + "/lastOnline")
                .setValue(ServerValue.TIMESTAMP);
        if (!mUser.isMultiSync()) {
            if (mUser.isAutoBackup()) {
                ImportExportDatabaseFragment.exportDatabaseToFirebase(this, null);
            }
            return;
        }
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        String uid = firebaseUser.getUid();
        long lastVersion = mUser.getLastDatabaseSync();
        for (Exercise exercise : ExerciseHandler.get(this).getActiveExercises()) {
            exercise.syncWrite(database, uid, lastVersion, lastVersion, false, version ->
                    database.getReference("/backup/" + uid + "/date").setValue(version)
                            .addOnSuccessListener(new UploadSuccessListener(this, version, 0))
                            .addOnSuccessListener(new UserSuccessListener(this, 2)));
        }
    }
}
