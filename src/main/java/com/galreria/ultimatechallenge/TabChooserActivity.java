/*
 * Shows a list of exercise tabs and lets the user choose which ones are active, in one of two
 * modes set by the ARG_MY_ACTIVITIES extra. In the user's own list, tabs are built from the
 * tracked icons stored in User, and active tabs are kept ahead of inactive ones. Rows there can be
 * dragged and toggled, and finishAndReturn writes the final order back through setTrackedIcons.
 * The category FAB menu starts another instance of this activity in browse mode with a category
 * bitmask; picking a tab there returns its icon id, which onExerciseResult appends as a new active
 * tab. Icon ids hold a base icon in their low ten bits and a duplicate number above them, so one
 * exercise can be tracked more than once.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.SystemBarStyle;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.ultimatechallenge.databinding.ActivityTabChooserBinding;
import com.galreria.ultimatechallenge.databinding.ItemTabChooserBinding;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class TabChooserActivity extends AppCompatActivity implements ExerciseInfoFragment.OnFragmentInteractionListener {

    private ExtendedFloatingActionButton mExtendedFab;
    /**
     * True while the category FABs and their overlay are shown; the back handler checks it first
     * so that back closes the menu before it leaves the screen.
     */
    private boolean mIsAllFabsVisible;
    /**
     * Count of active tabs, mirrored to User through setActiveExercises. Active tabs sit at
     * indices 0 to mActiveTabs - 1 of mTabArray, and the reordering in bringActiveTabsToTopOfList
     * and activateTab keeps that true.
     */
    private int mActiveTabs;
    private String mExerciseGroupNameStr;
    private RecyclerView mTabRecyclerView;
    private TabChooserAdapter mTabChooserAdapter;
    /**
     * The same list instance is handed to TabChooserAdapter, so a swap through
     * mTabChooserAdapter.mTabArray also reorders this list.
     */
    private final ArrayList<ExerciseTab> mTabArray = new ArrayList<>();
    private ActivityResultLauncher<Intent> mExercisesActivityResultLauncher;
    private User mUser;
    /**
     * Adapter position of the row whose icon opened the exercise info fragment;
     * closeExerciseInfoFragment rebinds that row.
     */
    private int mTabPosition;
    /**
     * Category bitmask from ARG_EXERCISE_TYPE. It stays 0 when the intent carries no extras and
     * becomes -1 when extras exist without that key.
     */
    private int mIconType;
    /**
     * Selects the mode: true for the user's own tracked list, false for browsing one category to
     * pick a new exercise.
     */
    private boolean mMyActivities;
    private OnBackPressedDispatcher mOnBackPressedDispatcher;
    private ExerciseHandler mExerciseHandler;
    private static final String INAPP_PRODUCTS_TAG = "inAppProdFragment";
    private static final String EXERCISE_INFO_TAG = "exerciseInfoFragment";
    private FirebaseAnalytics mFirebaseAnalytics;
    private ActivityTabChooserBinding mBinding;

    /**
     * One step in the duplicate part of an icon id: 1024 is 1 << MAX_ICONS_SHIFT, so adding it
     * raises the duplicate number by one and leaves the base icon alone.
     */
    public static final int MAX_INDIVIDUAL_ICONS = 1024;
    public static final int MAX_DUPLICATE_ICONS = 3;

    /**
     * For an id of 2053, id >> 10 gives duplicate number 2 and id & 0x3FF gives base icon 5, since
     * 2053 = 2 * 1024 + 5.
     */
    public static final int MAX_ICONS_SHIFT = 10;
    public static final int MAX_ICONS_MASK = 0x3FF;

    /**
     * Category flags are distinct bits, so they can be summed into one mask and tested with &
     * against the entries of the default_icon_type array.
     */
    private static final int HABIT_NON_EXERCISE = 16;
    private static final int CORE_CALISTHENICS_EXERCISE = 1;
    private static final int WEIGHTS_GYM_EXERCISE = 2;
    private static final int SPORT_EXERCISE = 8;
    private static final int PHYSIO_EXERCISE = 4;

    public static final int DEFAULT_ICON_ID = 17;

    public static final String ARG_MY_ACTIVITIES = "argMyActivities";
    public static final String ARG_EXERCISE_TYPE = "argExerciseType";
    public static final String ARG_EXERCISE_GROUP_NAME = "argExerciseGroupName";
    /**
     * Result extra holding the icon id picked in browse mode; it is absent when that screen is
     * left with back.
     */
    public static final String ADD_ICON_TO_MY_ACTIVITIES = "rtnNewIcon";

    public static final int NUM_EXERCISE_ICONS = 132;

    /**
     * Holds the full move, swipe and draw behaviour. The callback attached in onCreate forwards
     * drags and drawing to it, so this logic runs once it has checked that the first row is not
     * involved.
     */
    private final ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
        //defines the enabled move directions in each state (idle, swiping, dragging).
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            //gets the position of the target it is being moved to
            int fromPosition = viewHolder.getBindingAdapterPosition();
            // Positions are read from the binding adapter because the row can be moved before the
            // callback runs.
            int toPosition = target.getBindingAdapterPosition();
            //swaps the items at its original position and the target position
            if (fromPosition < toPosition) {
                // Adjacent swaps move one item and shift the rest by one. For [A,B,C,D] from 1 to
                // 3: swap(1,2) gives [A,C,B,D], then swap(2,3) gives [A,C,D,B].
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mTabChooserAdapter.mTabArray, i, i + 1);
                }
            } else {
                // The mirror case moves the item up: [A,B,C,D] from 3 to 1 gives [A,B,D,C] and
                // then [A,D,B,C].
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mTabChooserAdapter.mTabArray, i, i - 1);
                }
            }
            //tells the adapter that it has been moved, as well as the before and after positions
            mTabChooserAdapter.notifyItemMoved(fromPosition, toPosition);
            // Both end rows are rebound because the checkbox listeners in bindTab capture the
            // position the row had when it was bound.
            mTabChooserAdapter.notifyItemChanged(toPosition);
            mTabChooserAdapter.notifyItemChanged(fromPosition);
            // Marks the change in User so that whatever reads this flag learns the tab order
            // changed.
            mUser.setRestartOnReturn(true);
            // Stores the new order at once, slot by slot, so the stored order matches the list
            // after every single move.
            setTrackedIcons();
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The removed tab's icon id is read before the removal so that it can still be passed
            // to setDefaultExerciseName.
            int position = viewHolder.getBindingAdapterPosition();
            ExerciseTab tab = mTabChooserAdapter.mTabArray.get(position);

            // The last remaining tab is not removed; rebinding it slides the row back into place.
            if (mTabChooserAdapter.mTabArray.size() == 1) {
                mTabChooserAdapter.notifyItemChanged(position);
                Toast.makeText(getApplicationContext(), R.string.at_least_one_tab_active, Toast.LENGTH_SHORT).show();
            } else {

                int defaultExerciseId = tab.getIconId();
                if (tab.isActive()) {
                    mActiveTabs--;
                    mUser.setActiveExercises(mActiveTabs);
                    mUser.setRestartOnReturn(true);
                }

                mTabChooserAdapter.mTabArray.remove(position);
                mTabChooserAdapter.notifyItemRemoved(position);
                // Rows from the removed index to the end are rebound, since each of them now sits
                // one position lower than the position it captured.
                mTabChooserAdapter.notifyItemRangeChanged(position, mTabChooserAdapter.mTabArray.size() - position);

                setTrackedIcons();
                mUser.setTrackedActivities(mTabArray.size());
                mUser.setDefaultExerciseName(defaultExerciseId);
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Only the holder's removable view is drawn and reset, so the rest of the row stays in
            // place while the foreground moves.
            View swipeableView = ((TabChooserAdapter.TabChooserHolder) viewHolder).getSwipeableView();
            getDefaultUIUtil().clearView(swipeableView);
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            View swipeableView = ((TabChooserAdapter.TabChooserHolder) viewHolder).getSwipeableView();
            getDefaultUIUtil().onDraw(c, recyclerView, swipeableView, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            View swipeableView = ((TabChooserAdapter.TabChooserHolder) viewHolder).getSwipeableView();
            getDefaultUIUtil().onDrawOver(c, recyclerView, swipeableView, dX, dY, actionState, isCurrentlyActive);
        }
    };

    /**
     * Stable partition that moves active tabs ahead of inactive ones and keeps the relative order
     * inside each group. j counts the active tabs already in place. For [A+,B-,C+,D-,E+]: A sets
     * j=1, B ends the leading run, C bubbles up to index 1 (j=2), and E bubbles up to index 2
     * (j=3), giving [A,C,E,B,D].
     */
    private void bringActiveTabsToTopOfList() {
        int j = 0;
        boolean activeAtTop = true;
        for (int i = 0; i < mTabArray.size(); i++) {
            if (activeAtTop && !mTabArray.get(i).isActive()) {
                activeAtTop = false;
            } else if (!activeAtTop && mTabArray.get(i).isActive()) {
                // Bubbling by adjacent swaps, instead of one swap, keeps the order of the inactive
                // tabs it passes.
                for (int k = i; k > j; k--) {
                    Collections.swap(mTabArray, k, k - 1);
                }
                j++;
            } else if (activeAtTop) {
                j++;
            }
        }
    }

    /**
     * Used as the back action in the user's own list. It sorts the active tabs first, stores the
     * order and closes with RESULT_OK, or stays open with a toast when no active tab is found.
     */
    private void finishAndReturn() {
        bringActiveTabsToTopOfList();
        boolean activeIconPresent = false;
        // Only the first mActiveTabs entries are checked, since after the sort any active tab is
        // among them. When mActiveTabs is 0 the loop does not run and the toast path is taken.
        for (int i = 0; i < mActiveTabs; i++) {
            activeIconPresent |= mTabArray.get(i).isActive();
        }
        if (!activeIconPresent && mMyActivities) {
            Toast.makeText(getApplicationContext(), R.string.at_least_one_tab_active, Toast.LENGTH_SHORT).show();
        } else {
            setTrackedIcons();
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Starts one sheet height below, slides up after 1 s over 800 ms, then collapses the sheet.
     * At the end a new layout puts the category menu (anchored to the sheet) above the sheet where
     * it now is, so the menu's Add never stays behind the banner's buttons.
     */
    static void animateBannerIn(View sheetContent, BottomSheetBehavior<View> bottomSheetBehavior) {
        // The animation only looks right once the sheet has a height; onCreate therefore calls
        // this through post rather than directly.
        sheetContent.setTranslationY(sheetContent.getHeight());
        sheetContent.animate().translationY(0).setDuration(800).setStartDelay(1000).setInterpolator(new DecelerateInterpolator()).withEndAction(() -> {
            sheetContent.requestLayout();
            collapseSheet(bottomSheetBehavior);
        }).start();
    }

    /**
     * Tapping the opaque overlay closes the category menu and brings back the extended FAB.
     */
    void onExpandFabClick(View v) {
        shrinkGrowFab(true);
    }

    /**
     * Tapping the extended FAB opens the category menu.
     */
    void onCollapseFabClick(View v) {
        shrinkGrowFab(false);
    }

    /**
     * Receives the result of a browse-mode instance started by the category handlers. Leaving that
     * screen with back gives RESULT_OK with no intent, so data is null and nothing changes here.
     */
    private void onExerciseResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK) {

            if (data != null) {
                shrinkGrowFab(true);
                mBinding.tabChooserToolbarTitle.setText(getString(R.string.tab_chooser_header));

                // The -1 default covers a result intent that carries no icon id.
                int iconId = data.getIntExtra(ADD_ICON_TO_MY_ACTIVITIES, -1);
                if (iconId != -1) {
                    ExerciseTab tab =
                            new ExerciseTab(
                                    mUser.getExerciseNameStr(iconId),
                                    true,
                                    iconId,
                                    mExerciseHandler.isPremiumIcon(iconId));
                    mTabArray.add(tab);
                    // The new tab is appended at the end, but after bringActiveTabsToTopOfList it
                    // lands at index mActiveTabs, the same index used for this stored slot.
                    mUser.setTrackedIcon(mActiveTabs, iconId);
                    mUser.setTrackedActivities(mTabArray.size());
                    mActiveTabs++;
                    mUser.setActiveExercises(mActiveTabs);
                    // Moves the appended tab past the inactive tabs so the active-first order
                    // holds before the list is redrawn.
                    bringActiveTabsToTopOfList();
                    mTabChooserAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Each category handler starts this same activity in browse mode, with a category mask and a
     * title, through the launcher registered in onCreate.
     */
    void onCoreCalisthenicsClick(View v) {
        Intent intent = new Intent(getApplicationContext(), TabChooserActivity.class);
        intent.putExtra(ARG_MY_ACTIVITIES, false);
        intent.putExtra(ARG_EXERCISE_TYPE, CORE_CALISTHENICS_EXERCISE);
        intent.putExtra(ARG_EXERCISE_GROUP_NAME, getString(R.string.core_and_cali));
        mExercisesActivityResultLauncher.launch(intent);
    }

    void onWeightsGymClick(View v) {
        Intent intent = new Intent(getApplicationContext(), TabChooserActivity.class);
        intent.putExtra(ARG_MY_ACTIVITIES, false);
        intent.putExtra(ARG_EXERCISE_TYPE, WEIGHTS_GYM_EXERCISE);
        intent.putExtra(ARG_EXERCISE_GROUP_NAME, getString(R.string.weights_gym));
        mExercisesActivityResultLauncher.launch(intent);
    }

    void onBandPhysioClick(View v) {
        Intent intent = new Intent(getApplicationContext(), TabChooserActivity.class);
        intent.putExtra(ARG_MY_ACTIVITIES, false);
        intent.putExtra(ARG_EXERCISE_TYPE, PHYSIO_EXERCISE);
        intent.putExtra(ARG_EXERCISE_GROUP_NAME, getString(R.string.band_physio_stretch));
        mExercisesActivityResultLauncher.launch(intent);
    }

    void onSportHabitClick(View v) {
        Intent intent = new Intent(getApplicationContext(), TabChooserActivity.class);
        intent.putExtra(ARG_MY_ACTIVITIES, false);
        // Both bits are set, so the browse list takes icons tagged either as sport or as habit,
        // and the toolbar check in onCreate picks the sport colour.
        intent.putExtra(ARG_EXERCISE_TYPE, HABIT_NON_EXERCISE + SPORT_EXERCISE);
        intent.putExtra(ARG_EXERCISE_GROUP_NAME, getString(R.string.sport_and_habit));
        mExercisesActivityResultLauncher.launch(intent);
    }

    /**
     * Hides the banner fully, which works because onCreate makes the sheet hideable.
     */
    static void onBannerCollapseClick(BottomSheetBehavior<View> bottomSheetBehavior, View v) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Opens the app's store listing with an ACTION_VIEW intent; the system chooses the app that
     * handles it.
     */
    void openPlayStore(View v) {
        String url = "https://play.google.com/store/apps/details?id=com.galreria.ultimatechallenge";
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    static void collapseSheet(BottomSheetBehavior<View> bottomSheetBehavior) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Writes each tab's icon id to the User slot with the same index, so the stored order follows
     * mTabArray. Slots beyond the list size are not touched.
     */
    private void setTrackedIcons() {
        for (int i = 0; i < mTabArray.size(); i++) {
            int iconId = mTabArray.get(i).getIconId();
            mUser.setTrackedIcon(i, iconId);
        }
    }

    /**
     * Fills the banner's title and message and wires its two buttons: accept opens the store
     * listing and dismiss hides the sheet.
     */
    private void setupUltimateBanner(View sheetContent, BottomSheetBehavior<View> bottomSheetBehavior) {
        TextView title = sheetContent.findViewById(R.id.ultimate_gps_title);
        TextView message = sheetContent.findViewById(R.id.ultimate_gps_message);
        Button buttonDismiss = sheetContent.findViewById(R.id.ultimate_gps_negative);
        Button buttonAccept = sheetContent.findViewById(R.id.ultimate_gps_positive);

        title.setText("\uD83D\uDD25 " + getString(R.string.ultimate_streak) + " \uD83D\uDD25");

        message.setText(getString(R.string.install_us, getString(R.string.ultimate_streak)));

        buttonAccept.setOnClickListener(this::openPlayStore);
        buttonDismiss.setOnClickListener(v -> onBannerCollapseClick(bottomSheetBehavior, v));
    }

    /**
     * Clamps the font scale to the range 0.92 to 1.2 before the base context is attached, because
     * applyOverrideConfiguration has to run before the resources are first created. A system scale
     * of 1.3 becomes 1.2, 0.85 becomes 0.92, and 1.0 is left as it is with no override applied.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        float maxFontScale = 1.2f;
        float minFontScale= .92f;

        if (override.fontScale > maxFontScale) {
            override.fontScale = maxFontScale;
            applyOverrideConfiguration(override);
        } else if (override.fontScale < minFontScale) {
            override.fontScale = minFontScale;
            applyOverrideConfiguration(override);
        }
        super.attachBaseContext(newBase);
    }

    /**
     * Callback from ExerciseInfoFragment. Every tab with the edited icon id reloads its name from
     * User, the fragment is popped at once, and the row that opened it is rebound so the new name
     * shows.
     */
    @Override
    public void closeExerciseInfoFragment(int iconId) {
        for (ExerciseTab tab : mTabArray) {
            if (tab.getIconId() == iconId) {
                tab.setTabNameStr(mUser.getExerciseNameStr(iconId));
            }
        }
        // The immediate pop removes the fragment before the row is rebound.
        getSupportFragmentManager().popBackStackImmediate();
        mTabChooserAdapter.notifyItemChanged(mTabPosition);
    }


    /**
     * Builds the tab list for the chosen mode, sets up the adapter, drag support, FAB menu, banner
     * and back handling. The result launcher is registered here, during creation, which the
     * activity result API requires.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws behind transparent status and navigation bars, with the navigation bar using the
        // thin_line colour.
        EdgeToEdge.enable(this, SystemBarStyle.dark(Color.TRANSPARENT),
                SystemBarStyle.dark(getColor(R.color.thin_line)));
        mBinding = ActivityTabChooserBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        Bundle arguments = getIntent().getExtras();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The stored active count is read before the list is built, because the first mActiveTabs
        // tracked icons become the active tabs.
        mUser = User.get(getApplicationContext());
        mActiveTabs = mUser.getActiveExercises();
        View bottomSheet = findViewById(R.id.bottom_sheet);
        // With a peek height of 480 px, skipCollapsed and hideable set, the banner can be
        // expanded, collapsed by collapseSheet or fully hidden by its dismiss button.
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setFitToContents(true);
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setPeekHeight(480);

        setupUltimateBanner(bottomSheet, bottomSheetBehavior);

        // In onCreate the height is normally still 0, because no layout has run yet; the posted
        // animateBannerIn sets the offset again once the sheet has been measured.
        bottomSheet.setTranslationY(bottomSheet.getHeight());

        bottomSheet.post(() -> animateBannerIn(bottomSheet, bottomSheetBehavior));

        BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    GlobalApp.logScreenView(mFirebaseAnalytics, "UltimateSheetExpanded");
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);

        // The number of tracked slots to read is the larger of the stored tracked count and the
        // active count, so active tabs are loaded even if the tracked count is lower.
        int maxExercises = mUser.getTrackedActivities();
        int initiallyTracked;
        mBinding.hint.setVisibility(mUser.showNewActivitiesHint() ? View.VISIBLE : View.INVISIBLE);
        initiallyTracked = Math.max(mActiveTabs, maxExercises);
        if (arguments != null) {
            mIconType = arguments.getInt(ARG_EXERCISE_TYPE, -1);
            mExerciseGroupNameStr = arguments.getString(ARG_EXERCISE_GROUP_NAME, getString(R.string.tab_chooser_header));
            mMyActivities = arguments.getBoolean(ARG_MY_ACTIVITIES, false);
        }

        Toolbar tabChooserToolbar = mBinding.tabChooserToolbar;
        setSupportActionBar(tabChooserToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled (true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        // The first matching bit picks the colour, in the order core, sport, weights, physio. A
        // mask of 24 (sport plus habit) gets pink; a mask of 16 alone, or of 0, matches none and
        // keeps the layout's colour.
        if (mIconType != -1) {
            if ((mIconType & CORE_CALISTHENICS_EXERCISE) != 0) {
                tabChooserToolbar.setBackgroundColor(getColor(R.color.orange_deep_400));
            } else if ((mIconType & SPORT_EXERCISE) != 0) {
                tabChooserToolbar.setBackgroundColor(getColor(R.color.pink_400));
            } else if ((mIconType & WEIGHTS_GYM_EXERCISE) != 0) {
                tabChooserToolbar.setBackgroundColor(getColor(R.color.purple_400));
            } else if ((mIconType & PHYSIO_EXERCISE) != 0) {
                tabChooserToolbar.setBackgroundColor(getColor(R.color.cyan));
            }
        } else {
            tabChooserToolbar.setBackgroundColor(getColor(R.color.background_color));
        }

        mExerciseHandler = ExerciseHandler.get(getApplicationContext());

        mBinding.tabChooserToolbarTitle.setText(mExerciseGroupNameStr);
        mBinding.premiumIconsInfo.setVisibility(View.VISIBLE);

        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        int[] orderedIcons = getResources().getIntArray(R.array.exercise_icons_order);
        int[] defaultTabs = getResources().getIntArray(R.array.default_icon_type);

        // The slot count is capped at the number of ordered icons.
        initiallyTracked = Math.min(initiallyTracked, orderedIcons.length);

        mTabArray.clear();
        HashSet<Integer> inUse = new HashSet<>();
        HashSet<Integer> active = new HashSet<>();

        // Reads each tracked slot. In the user's own list it builds a tab per slot, with the first
        // mActiveTabs slots active. In both modes it records the icons in use and the active ones
        // for the duplicate logic below.
        for (int i = 0; i < initiallyTracked; i++) {
            // The set of icons already taken in earlier slots is passed along with the slot index.
            int trackedIcon = mUser.getTrackedIconOrDefault(i, inUse);
            if (mMyActivities) {
                ExerciseTab tab =
                        new ExerciseTab(mUser.getExerciseNameStr(trackedIcon, true),
                                i < mActiveTabs,
                                trackedIcon,
                                mExerciseHandler.isPremiumIcon(trackedIcon)
                        );
                mTabArray.add(tab);
            }
            inUse.add(trackedIcon);
            if (i < mActiveTabs) {
                active.add(trackedIcon);
            }
        }
        // Browse mode lists every ordered icon whose default category shares a bit with mIconType,
        // skipping icons the user already has.
        if (!mMyActivities) {
            for (int i : orderedIcons) {
                // Ordered entries may carry duplicate bits, so only the low ten bits select the
                // category entry.
                int baseIcon = i & MAX_ICONS_MASK;
                // A base icon beyond the end of default_icon_type uses the last entry, so the
                // lookup stays in range.
                int index = Math.min(baseIcon, defaultTabs.length - 1);
                if ((mIconType & defaultTabs[index]) != 0) {
                    //Step past copies of this icon that are already tracked and active
                    int duplicates = 0;
                    // A free icon already tracked and active is offered again as its next copy, by
                    // adding 1024 each step. If 5 and 1029 are both active, the loop stops at 2053
                    // with duplicates = 2. Premium icons never step, so an active premium icon
                    // stops here and the check below keeps it out of the list.
                    while (inUse.contains(i) && active.contains(i) && !mExerciseHandler.isPremiumIcon(i)) {
                        i += MAX_INDIVIDUAL_ICONS;
                        duplicates++;
                    }
                    // Nothing is offered once the step count reaches MAX_DUPLICATE_ICONS, or when
                    // the id reached is tracked but inactive, since that tab can already be
                    // switched on in the user's own list.
                    if (duplicates < MAX_DUPLICATE_ICONS && !inUse.contains(i)) {
                        ExerciseTab tab;
                        tab = new ExerciseTab(mUser.getExerciseNameStr(i), false, i, mExerciseHandler.isPremiumIcon(i));
                        mTabArray.add(tab);
                    }
                }
            }
        }

        // In browse mode every tab is inactive, so this only changes the order in the user's own
        // list.
        bringActiveTabsToTopOfList();

        mTabRecyclerView = mBinding.tabChooserRecyclerView;
        mTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter gets the same list object, so later edits to mTabArray only need a notify
        // call to show.
        mTabChooserAdapter = new TabChooserAdapter(mTabArray, this);
        mTabRecyclerView.setAdapter(mTabChooserAdapter);
        mTabRecyclerView.setHasFixedSize(true);

        // FloatingActionButton section
        // boolean used to handle visibility of FABs
        mIsAllFabsVisible = false;

        // The overlay covers the screen while the category menu is open, so a tap anywhere outside
        // the FABs closes it.
        mBinding.fabOpaqueFramelayout.setOnClickListener(this::onExpandFabClick);

        mExtendedFab = mBinding.chooserExtendedFab;
        mExtendedFab.setOnClickListener(this::onCollapseFabClick);

        // Dragging is only set up in the user's own list; browse rows cannot be moved. Swipe
        // directions are 0, so rows cannot be swiped away here.
        if (mMyActivities) {
            final ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                //defines the enabled move directions in each state (idle, swiping, dragging).
                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                      @NonNull RecyclerView.ViewHolder target) {
                    //gets the position of the target it is being moved to
                    int fromPosition = viewHolder.getBindingAdapterPosition();
                    int toPosition = target.getBindingAdapterPosition();

                    // Refusing any move that involves index 0 pins the first tab at the top of the
                    // list.
                    if (fromPosition == 0 || toPosition == 0) {
                        // The first item can neither be moved nor be moved onto
                        return false;
                    }
                    // Allowed moves go to the shared callback, which swaps the items, notifies the
                    // adapter and stores the new order.
                    return simpleItemTouchCallback.onMove(recyclerView, viewHolder, target);

                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                }

                @Override
                public void clearView(@NonNull RecyclerView recyclerView,
                                      @NonNull RecyclerView.ViewHolder viewHolder) {
                    // Clearing and drawing go through the same callback, so a dragged row moves
                    // only its removable foreground view.
                    simpleItemTouchCallback.clearView(recyclerView, viewHolder);
                }

                @Override
                public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                        @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    simpleItemTouchCallback.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            };
            //attaches the ItemTouchHelper to the RecyclerView
            new ItemTouchHelper(simpleCallback).attachToRecyclerView(mTabRecyclerView);
        }
        //Launcher to return to here with additional exercise
        mExercisesActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onExerciseResult);

        // Each category has both a FAB and a label, and both start the same browse screen.
        mBinding.addExerciseFab.setOnClickListener(this::onCoreCalisthenicsClick);
        mBinding.addExercise.setOnClickListener(this::onCoreCalisthenicsClick);

        mBinding.weightsGymFab.setOnClickListener(this::onWeightsGymClick);
        mBinding.weightsGym.setOnClickListener(this::onWeightsGymClick);

        mBinding.bandPhysioStretchFab.setOnClickListener(this::onBandPhysioClick);
        mBinding.bandPhysio.setOnClickListener(this::onBandPhysioClick);

        mBinding.sportHabitFab.setOnClickListener(this::onSportHabitClick);
        mBinding.sportHabit.setOnClickListener(this::onSportHabitClick);

        // The extended FAB starts shrunk and hidden until shrinkGrowFab shows it, which it does
        // at once on the user's own list.
        mExtendedFab.shrink();
        // Starts hidden. In browse mode it stays hidden, because only shrinkGrowFab(true) shows it
        // and browse mode never reaches that call here.
        mExtendedFab.setVisibility(View.GONE);
        if (mMyActivities) {
            shrinkGrowFab(true);
        }

        // Add back press support
        mOnBackPressedDispatcher = getOnBackPressedDispatcher();
        // Back first closes an open category menu. Then, in the user's own list, it pops an open
        // products fragment or finishes through finishAndReturn; in browse mode it finishes with
        // RESULT_OK and no picked icon.
        mOnBackPressedDispatcher.addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mIsAllFabsVisible) {
                    shrinkGrowFab(true);
                } else if (mMyActivities) {
                    // An open products fragment is popped, and every row is rebound because a
                    // purchase may have unlocked tabs.
                    Fragment productsFragment = getSupportFragmentManager().findFragmentByTag(INAPP_PRODUCTS_TAG);

                    if (productsFragment != null) {
                        getSupportFragmentManager().popBackStack();
                        mTabChooserAdapter.notifyDataSetChanged();
                    } else {
                        finishAndReturn();
                    }
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalApp.logScreenView(mFirebaseAnalytics, "TabChooserActivity");

    }

    /**
     * The toolbar's up arrow goes through the same back callback, so it follows the same order of
     * checks.
     */
    @Override
    public boolean onSupportNavigateUp() {
        mOnBackPressedDispatcher.onBackPressed();
        return true;
    }

    /**
     * shrinkGrowFab: with false, shows the category FABs and their labels over the opaque
     * overlay and shrinks the extended FAB; with true, hides them and restores the extended FAB.
     * @param shouldShrink whether the category menu closes
     */
    public void shrinkGrowFab(boolean shouldShrink) {
        // The FAB show and hide calls animate, while the labels and overlay switch visibility at
        // once.
        if (!shouldShrink) {
            mBinding.addExerciseFab.show();
            mBinding.weightsGymFab.show();
            mBinding.sportHabitFab.show();
            mBinding.bandPhysioStretchFab.show();
            mBinding.bandPhysio.setVisibility(View.VISIBLE);
            mBinding.sportHabit.setVisibility(View.VISIBLE);
            mBinding.weightsGym.setVisibility(View.VISIBLE);
            mBinding.addExercise.setVisibility(View.VISIBLE);
            mExtendedFab.shrink();
            mIsAllFabsVisible = true;
            mBinding.fabOpaqueFramelayout.setVisibility(View.VISIBLE);
            return;
        }
        // Closing also resets the extended FAB's icon and makes it visible, which is also how the
        // hidden FAB first appears in the user's own list.
        mBinding.addExerciseFab.hide();
        mBinding.weightsGymFab.hide();
        mBinding.sportHabitFab.hide();
        mBinding.bandPhysioStretchFab.hide();
        mBinding.bandPhysio.setVisibility(View.GONE);
        mBinding.sportHabit.setVisibility(View.GONE);
        mBinding.weightsGym.setVisibility(View.GONE);
        mBinding.addExercise.setVisibility(View.GONE);
        mExtendedFab.extend();
        mExtendedFab.setIcon(getDrawable(R.drawable.ic_plus_button));
        mExtendedFab.show();
        mIsAllFabsVisible = false;
        mBinding.fabOpaqueFramelayout.setVisibility(View.GONE);
    }

    /**
     * Binds ExerciseTab entries to rows with an icon, an editable name and an activation checkbox.
     * It reads and changes the activity's state directly, including mActiveTabs, mUser and
     * mMyActivities.
     */
    public class TabChooserAdapter extends RecyclerView.Adapter<TabChooserAdapter.TabChooserHolder> {

        /**
         * Same object as the activity's mTabArray, passed in by the constructor.
         */
        private final ArrayList<ExerciseTab> mTabArray;
        private final Context mContext;

        public TabChooserAdapter(ArrayList<ExerciseTab> tabArray, Context context) {
            mTabArray = tabArray;
            mContext = context;

        }
        @Override
        public int getItemCount() {
            return mTabArray.size();
        }

        /**
         * Each holder owns one EditTextListener, which is pointed at the holder's current position
         * on every bind.
         */
        public class TabChooserHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            private ExerciseTab mTab;
            private int tabPosition;
            private final ItemTabChooserBinding mTchBinding;
            private final EditTextListener mEditTextListener;

            /**
             * Called when the products fragment posts its "inapp_closed" result; all rows are
             * rebound because lock state may have changed.
             */
            private void onInAppClosed(String requestKey, Bundle result) {
                mTabChooserAdapter.notifyDataSetChanged();
            }

            private void onActivateClick(int position, View item) {
                activateTab(position);
            }

            void onPremiumIconClick(View icon) {
                openInAppProductsFragment("PremiumExercises");
            }

            /**
             * The click has already toggled the checkbox, so it is unchecked again before the shop
             * opens; the origin string tells the fragment which offer led there.
             */
            private void onPremiumCheckboxClick(boolean premiumTab, View checkbox) {
                mTchBinding.tabsCheckbox.setChecked(false);
                openInAppProductsFragment(premiumTab ? "PremiumExercises" : "MoreExercises");

            }

            private TabChooserHolder(ItemTabChooserBinding binding, EditTextListener editTextListener) {
                super(binding.getRoot());
                mTchBinding = binding;
                mEditTextListener = editTextListener;
            }

            /**
             * Sets up the row's listeners and lock state for the given tab. Lock decisions read
             * the live mActiveTabs, so rows are rebound whenever the active count crosses the free
             * limit.
             */
            @SuppressLint("NotifyDataSetChanged")
            private void bindTab(ExerciseTab tab, int position) {
                mTab = tab;
                tabPosition = position;
                // A tab counts as locked premium only for users without premium status.
                boolean premiumTab = mTab.isPremium() && !mUser.isPremium();

                // For a locked premium tab, name edits are not stored because its watcher is
                // removed, and taps on the icon, name or lock open the shop. Other tabs store name
                // edits and open the info fragment on an icon tap.
                if (premiumTab) {
                    View.OnClickListener premiumClickListener = this::onPremiumIconClick;
                    mTchBinding.exerciseName.removeTextChangedListener(mEditTextListener);
                    mTchBinding.exerciseIcon.setOnClickListener(premiumClickListener);
                    mTchBinding.exerciseName.setOnClickListener(premiumClickListener);
                    mTchBinding.tabLockedIcon.setOnClickListener(premiumClickListener);
                } else {
                    mTchBinding.exerciseName.addTextChangedListener(mEditTextListener);
                    mTchBinding.exerciseIcon.setOnClickListener(this);
                }
                mTchBinding.exerciseIcon.setContentDescription(getString(R.string.dynamic_exercise_icon_description, mTab.getTabNameStr()));
                mTchBinding.tabsCheckbox.setContentDescription(getString(R.string.dynamic_exercise_activate_description, mTab.getIconId()));
                // The checkbox is disabled for the tab with icon id 0.
                mTchBinding.tabsCheckbox.setEnabled(this.mTab.getIconId() != 0);


                // An inactive tab is locked for a user without premium when it is premium or when
                // the free limit is used up. If getFreeExercises returned 3 and 3 tabs were
                // active, every inactive tab would show the lock and its checkbox would open the
                // shop.
                if ((!mUser.isPremium() && ((mActiveTabs >= mUser.getFreeExercises()) || mTab.isPremium())) && !mTab.isActive()) {
                    mTchBinding.tabLockedIcon.setVisibility(View.VISIBLE);

                    mTchBinding.tabsCheckbox.setOnClickListener(v -> onPremiumCheckboxClick(premiumTab, v));
                } else {
                    mTchBinding.tabLockedIcon.setVisibility(View.GONE);

                    mTchBinding.tabsCheckbox.setOnClickListener(v -> onActivateClick(position, v));
                }
                // In the user's own list, inactive rows are dimmed by the overlay, which becomes
                // invisible once the tab is active.
                if (mMyActivities) {
                    mTchBinding.tabsOpaqueLayout.setVisibility(mTab.isActive() ? View.INVISIBLE : View.VISIBLE);
                }
                mTchBinding.tabsCheckbox.setChecked(mTab.isActive());
                mTchBinding.removable.setBackgroundColor(itemView.getContext().getColor(R.color.background_color));
            }

            /**
             * Adds the products fragment on top of the list with a tag and a back-stack entry, so
             * the back handler can find it by tag and pop it.
             */
            @SuppressLint("NotifyDataSetChanged")
            private void openInAppProductsFragment(String origin) {
                // The listener is tied to the activity's lifecycle and is registered again on each
                // open, replacing the previous one for the same key.
                getSupportFragmentManager().setFragmentResultListener("inapp_closed", TabChooserActivity.this, this::onInAppClosed);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.setReorderingAllowed(true);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                fragmentTransaction.add(R.id.fragment_container_view, InAppProductsFragment.newInstance(origin), INAPP_PRODUCTS_TAG);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }

            /**
             * Handles a checkbox change at the given position: it rejects activations over the
             * limit, moves the tab to the border between active and inactive tabs, updates the
             * active count and, in the user's own list, stores the order.
             */
            @SuppressLint("NotifyDataSetChanged")
            public void activateTab(int position) {
                mUser.setRestartOnReturn(true);
                // Checking a tab is refused for a user without premium when it would go past the
                // free limit or the tab is premium; the checkbox is reset and the inactive rows
                // are rebound.
                if ((!mUser.isPremium() && ((mActiveTabs + 1 > mUser.getFreeExercises()) || mTab.isPremium())) && mTchBinding.tabsCheckbox.isChecked()) {
                    mTchBinding.tabsCheckbox.setChecked(false);
                    mTabChooserAdapter.notifyItemRangeChanged(mActiveTabs, mTabArray.size() - mActiveTabs);
                } else  {
                    // The tab's state follows the checkbox, which the click has already toggled.
                    mTab.setActive(mTchBinding.tabsCheckbox.isChecked());
                    if (mTchBinding.tabsCheckbox.isChecked()) {
                        // In browse mode, checking a tab returns its icon id and saves its name
                        // for the parent list. finish() returns normally, so the reordering and
                        // counter updates below still run on this closing instance.
                        if (!mMyActivities) {
                            Intent data = new Intent();
                            data.putExtra(ADD_ICON_TO_MY_ACTIVITIES, mTab.getIconId());
                            mUser.setExerciseNameStr(mTab.getIconId(), mTab.getTabNameStr());
                            setResult(RESULT_OK, data);
                            finish();
                        }

                        // A newly active tab bubbles up to index mActiveTabs, the first inactive
                        // slot. With 2 active tabs and position 5, swaps (5,4), (4,3) and (3,2)
                        // leave it at index 2.
                        if (position >= mActiveTabs) {
                            for (int i = position; i > mActiveTabs; i--) {
                                Collections.swap(mTabChooserAdapter.mTabArray, i, i - 1);
                            }
                            if (position != mActiveTabs) {
                                mTabChooserAdapter.notifyItemMoved(position, mActiveTabs);
                                mTabChooserAdapter.notifyItemRangeChanged(mActiveTabs, mTabArray.size() - mActiveTabs);

                                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getApplicationContext()) {
                                    @Override
                                    public int getVerticalSnapPreference() {
                                        return LinearSmoothScroller.SNAP_TO_START;
                                    }
                                };
                                // Scrolls so the moved tab shows with up to three rows above it:
                                // with 5 active tabs the target is index 2, and with fewer than 3
                                // it is index 0.
                                smoothScroller.setTargetPosition(Math.max(mActiveTabs - 3, 0));
                                if (mTabRecyclerView.getLayoutManager() != null) {
                                    mTabRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                                }
                            } else {
                                // If no move is needed, a premium user needs only this row
                                // rebound. Other users get every row from here on rebound, because
                                // the new count may lock the remaining inactive tabs.
                                int rangeChangeItem = (mUser.isPremium() ? 1 : mTabArray.size() - position);
                                mTabChooserAdapter.notifyItemRangeChanged(position, rangeChangeItem);
                            }
                        }
                        mActiveTabs++;
                        mUser.setActiveExercises(mActiveTabs);
                        mExerciseHandler.getExercise(mTab.getIconId()).setPause(true);
                        mExerciseHandler.getExercise(mTab.getIconId()).setPendingPauseClear(true);
                    } else {
                        // A deactivated tab moves down to index mActiveTabs, right after the last
                        // active tab. With 4 active tabs and position 1, the count drops to 3 and
                        // swaps (1,2) and (2,3) leave it at index 3.
                        mActiveTabs--;
                        mUser.setActiveExercises(mActiveTabs);
                        // Math.min keeps the second swap index inside the list.
                        if (position != mActiveTabs) {
                            for (int i = position; i < mActiveTabs; i += 1) {
                                Collections.swap(mTabChooserAdapter.mTabArray, i, Math.min(i + 1, mTabChooserAdapter.mTabArray.size() - 1));
                            }
                            mTabChooserAdapter.notifyItemMoved(position, mActiveTabs);
                            mTabChooserAdapter.notifyItemRangeChanged(position, mTabArray.size() - position);
                        } else {
                            // As in the activation case, users without premium get the following
                            // rows rebound, because lock icons may clear once the count drops
                            // below the limit.
                            int rangeChangeItem = (!mUser.isPremium() ? mTabArray.size() - position : 1);
                            mTabChooserAdapter.notifyItemRangeChanged(position, rangeChangeItem);
                        }
                    }
                    // Only the user's own list stores its order; a browse list's positions are not
                    // tracked slots.
                    if (mMyActivities) {
                        setTrackedIcons();
                    }
                }
            }

            public View getSwipeableView() {
                return mTchBinding.removable;
            }

            /**
             * Icon tap for a tab that is not locked: it replaces any open exercise info fragment
             * with one for this tab.
             */
            @Override
            public void onClick(View view) {
                Fragment exerciseInfoFragment = getSupportFragmentManager().findFragmentByTag(EXERCISE_INFO_TAG);

                // An info fragment that is already open is removed and its back-stack entry popped
                // at once, so only one is stacked at a time.
                if (exerciseInfoFragment != null) {
                    FragmentTransaction replaceTransaction = getSupportFragmentManager().beginTransaction();

                    replaceTransaction.remove(exerciseInfoFragment);
                    replaceTransaction.commit();
                    getSupportFragmentManager().popBackStackImmediate();
                }

                // The position is recorded so closeExerciseInfoFragment can rebind this row after
                // a name edit.
                Fragment launchFragment = ExerciseInfoFragment.newInstance(mTab.getIconId(), tabPosition);
                mTabPosition = tabPosition;

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.setReorderingAllowed(true);

                fragmentTransaction.add(R.id.fragment_container_view, launchFragment, EXERCISE_INFO_TAG);
                fragmentTransaction.addToBackStack(EXERCISE_INFO_TAG);
                fragmentTransaction.commit();
            }
        }

        /**
         * Layout differs by mode: browse rows hide the drag handles, while rows in the user's own
         * list hide the icon number.
         */
        @NonNull
        @Override
        public TabChooserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemTabChooserBinding binding = ItemTabChooserBinding.inflate(getLayoutInflater(), parent, false);

            if (!mMyActivities) {
                binding.dragHandles.setVisibility(View.INVISIBLE);
            } else {
                binding.iconNumber.setVisibility(View.GONE);
            }

            return new TabChooserHolder(binding, new EditTextListener());
        }

        /**
         * Binds a row. The order of steps matters because setting the name text fires the row's
         * text watcher.
         */
        @Override
        public void onBindViewHolder(@NonNull TabChooserHolder holder, int position) {
            ExerciseTab tab = mTabArray.get(position);
            holder.bindTab(tab, position);
            // The watcher is pointed at this position before setText. The text then equals this
            // tab's name, so nothing is stored; updating it later would write this name into the
            // tab the holder showed before.
            holder.mEditTextListener.updatePosition(position);

            holder.mTchBinding.exerciseName.setText(tab.getTabNameStr());
            holder.mTchBinding.exerciseName.setHint(R.string.exercise_name_hint);
            holder.mTchBinding.exerciseName.setFocusableInTouchMode(true);
            holder.mTchBinding.exerciseName.setFocusable(true);

            // The typed array is closed when the block ends. An exception inside it is logged and
            // the row stays partly bound.
            try (TypedArray idArray = getResources().obtainTypedArray(R.array.exercise_icons_transparent)) {

                holder.mTchBinding.exerciseIcon.setImageResource(idArray.getResourceId(tab.getIconId() & MAX_ICONS_MASK, DEFAULT_ICON_ID));
                holder.mTchBinding.exerciseIcon.setColorFilter(mContext.getColor(R.color.white_color));
                // The duplicate badge shows the duplicate number plus one and only appears for
                // copies: icon 2053 shows "3", while icon 5 hides the badge.
                holder.mTchBinding.duplicateIndicator.setText(String.valueOf((tab.getIconId() >> MAX_ICONS_SHIFT) + 1));
                holder.mTchBinding.duplicateIndicator.setVisibility((tab.getIconId() >> MAX_ICONS_SHIFT) > 0 ? View.VISIBLE : View.GONE);
                // The premium badge is hidden for non-premium tabs and for users for whom
                // isPremiumPaid is true, which is a different check from the isPremium used for
                // locking.
                holder.mTchBinding.premiumIndicator.setVisibility((!tab.isPremium() || mUser.isPremiumPaid()) ? View.GONE : View.VISIBLE);
                holder.mTchBinding.iconNumber.setText(String.valueOf(tab.getIconId() & MAX_ICONS_MASK));
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        /**
         * Stores name edits for the row its holder last bound. Its position is reset on each bind
         * through updatePosition.
         */
        public class EditTextListener implements TextWatcher {
            int mPosition;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The bound position can be past the end after rows are removed, so the edit is
                // ignored then.
                if (mPosition < mTabArray.size()) {
                    String exerciseName = charSequence.toString();
                    // Writes only when the text differs from the stored name, so a rebind that
                    // sets the same text does not write to User.
                    if (!mTabArray.get(mPosition).getTabNameStr().equals(exerciseName)) {
                        mTabArray.get(mPosition).setTabNameStr(exerciseName);
                        mUser.setExerciseNameStr(mTabArray.get(mPosition).getIconId(), exerciseName);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            public void updatePosition(int position) {
                mPosition = position;
            }
        }
    }
}
