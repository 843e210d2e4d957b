/*
 * Shows an exercise's history as a vertical pager of four graph tabs, a panel of stats, and a
 * button that opens either a date picker or the full history list. Detail screens (a single day or
 * AllHistoryFragment) are added into history_tab_container_view on the child back stack, which
 * onBackPressed pops. Graph callbacks, the date picker and the record stat all go through
 * launchHistoryItemFrag, and the day fragment reports back through
 * useResultFromHistoryTabItemFragment to step between days and refresh the graphs and stats. The
 * parent fragment must implement OnFragmentInteractionListener and is notified on every pause.
 */
package com.galreria.ultimatechallenge;

import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.ultimatechallenge.databinding.FragmentHistoryTabBinding;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import timber.log.Timber;

public class HistoryTabFragment extends Fragment implements DatePickerDialog.OnDateSetListener,
        HistoryTabItemFragment.OnFragmentInteractionListener,
        GraphFragment.OnFragmentInteractionListener {

    private static final String ARG_ICON_ID = "iconId";
    private static final String HISTORY_ITEM_TAG = "History Item";

    private FirebaseAnalytics mFirebaseAnalytics;
    private Exercise mExercise;
    private User mUser;

    private FragmentHistoryTabBinding mBinding;

    private ShowcaseView showcaseView;

    /**
     * Selects the exercise, and stays 0 if no arguments were set.
     */
    private int mIconId = 0;
    private OnFragmentInteractionListener mFragmentListener;

    /**
     * Day index of the last day opened; result codes -2 and -3 step from this value.
     */
    private int mHistoryElapsedDays;

    /**
     * Daily graph, set by the pager when it creates page 0 and null before that.
     */
    private GraphFragment mGraphFragment;

    public HistoryTabFragment() {
        // Required empty public constructor
    }

    @Override
    public void graphFragmentItemSelected(int elapsedDays) {
        // Clamps to the challenge's days: -3 gives 0, and 50 gives 40 when 40 days have elapsed.
        // The graph isn't moved, because the selection came from the graph.
        elapsedDays = Math.min(Math.max(elapsedDays, 0), mExercise.getElapsedDays());
        launchHistoryItemFrag(elapsedDays, false);
    }

    @Override
    public void graphFragmentRangeSelected(long startMsec, long endMsec, int rangeType) {
        AllHistoryFragment allHistoryFragment = AllHistoryFragment.newInstance();
        allHistoryFragment.setDateRange(startMsec, endMsec, rangeType);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setReorderingAllowed(true);
        // The list is added rather than replaced, with a back-stack entry, so back removes only
        // the list and reveals what was beneath it.
        transaction.add(R.id.history_tab_container_view, allHistoryFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public boolean onBackPressed() {
        boolean dealtWithBackPress = false;
        // Returns true only when a child screen was popped, leaving other back presses to the
        // caller; the immediate pop means the entry is gone before this returns.
        if (this.isVisible()) {
            FragmentManager fragmentManager = this.getChildFragmentManager();
            int stackCount = fragmentManager.getBackStackEntryCount();
            if (stackCount > 0) {
                fragmentManager.popBackStackImmediate();
                dealtWithBackPress = true;
            }
        }
        return dealtWithBackPress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIconId = getArguments().getInt(ARG_ICON_ID);
        }
        FragmentActivity activity = requireActivity();
        // Exercise and user are loaded here so that onCreateView and every callback can use them.
        mExercise = ExerciseHandler.get(activity).getExercise(mIconId);
        mUser = User.get(activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Fragment parent = getParentFragment();
        if (parent != null) {
            // Binds the parent as listener; a parent that doesn't implement the interface throws
            // ClassCastException.
            onAttachParentFragment(parent);
        }
        mBinding = FragmentHistoryTabBinding.inflate(inflater, container, false);
        HistoryPagerAdapter historyPagerAdapter = new HistoryPagerAdapter(this);
        mBinding.historyTabsContainer.setAdapter(historyPagerAdapter);
        mBinding.historyTabsContainer.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mBinding.historyTabs,
                mBinding.historyTabsContainer, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                setTabTitle(tab, position);
            }
        });
        tabLayoutMediator.attach();
        mBinding.historyTabs.setTabMode(TabLayout.MODE_FIXED);
        mBinding.historyTabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        mBinding.historyTabs.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mBinding.historyTabs.setSelectedTabIndicatorColor(requireActivity().getColor(R.color.colorAccent));
        int[] colors = {requireContext().getColor(R.color.tab_text_unselected),
                requireContext().getColor(R.color.tab_text_selected)};
        // Pairs by index with colors: tabs that are not selected get the first color, and the
        // selected tab gets the second.
        int[][] states = {{-android.R.attr.state_selected}, {android.R.attr.state_selected}};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        mBinding.historyTabs.setTabTextColors(colorStateList);
        // Must follow inflation, since updateViews writes into mBinding.
        updateViews();
        FloatingActionButton historyTabFab = mBinding.historyTabFab;
        if (mUser.isSingleScreenApp()) {
            historyTabFab.setImageDrawable(requireContext().getDrawable(R.drawable.ic_history_24));
        }
        historyTabFab.setOnClickListener(this::openHistoryPicker);
        mBinding.stats5Text.setOnClickListener(this::openRecordItem);

        // Showcase 13 appears only once in single-screen mode; it is marked done as soon as it is
        // shown, so dismissing it in any way counts.
        if (mUser.isSingleScreenApp() && !mUser.isShowCaseDone(13)) {
            showcaseView = new ShowcaseView.Builder(requireActivity())
                    .setTarget(new ViewTarget(mBinding.historyTabFab))
                    .setContentTitle(getString(R.string.showcase_allhistory_title))
                    .setContentText(getString(R.string.showcase_allhistory))
                    .setStyle(R.style.CustomShowcaseTheme)
                    .setOnClickListener(this::hideShowcase)
                    .hideOnTouchOutside()
                    .build();
            showcaseView.forceTextPosition(ShowcaseView.ABOVE_SHOWCASE);
            showcaseView.show();
            mUser.setShowCaseDone(13);
        }

        return mBinding.getRoot();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = new GregorianCalendar();
        // DatePicker months are 0-based like Calendar's, so they pass straight through; the time
        // of day stays the current one.
        calendar.set(year, month, day);
        int elapsedDays = Exercise.daysBetween(mExercise.getStartDate(), calendar);
        // Moves the daily graph too, since this choice came from outside the graph.
        launchHistoryItemFrag(elapsedDays, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, updateViews and refreshPeriods would dereference a null binding, so they may
        // only run between onCreateView and here.
        mBinding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFragmentListener = null;
    }

    @Override
    public void onPause(){
        super.onPause();
        if(mFragmentListener != null) {
            // The parent is notified each time this fragment pauses.
            mFragmentListener.onHTFInteraction();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        GlobalApp.logScreenView(mFirebaseAnalytics, "HistoryTabFragment");
    }

    /**
     * Result codes: -1 does nothing, -2 opens the previous day (not below 0), -3 the next day (not
     * past today), -4 jumps to `date` unclamped. The item fragment is popped first so the new one
     * takes its place. Every period's graph and the stats refresh only when a performance came back.
     */
    @Override
    public void useResultFromHistoryTabItemFragment(ExercisePerformed exercisePerformed,
                                                    int result, int date) {
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.popBackStackImmediate();
        if (exercisePerformed != null) {
            refreshPeriods();
        }
        if (result != -1) {
            if (result == -2) {
                // At day 0 the pre-decrement gives -1 and max returns 0, so day 0 reopens.
                mHistoryElapsedDays = Math.max(--mHistoryElapsedDays, 0);
                launchHistoryItemFrag(mHistoryElapsedDays, false);
            } else if (result == -3) {
                // On the last day E, E+1 is clamped back to E.
                mHistoryElapsedDays = Math.min(++mHistoryElapsedDays, mExercise.getElapsedDays());
                launchHistoryItemFrag(mHistoryElapsedDays, false);
            } else if (result == -4) {
                // Unlike the steps above, this date is used as given.
                mHistoryElapsedDays = date;
                launchHistoryItemFrag(date, false);
            }
        }
    }

    /**
     * Every period's graph and the stats show the days as they are now; AllHistoryFragment calls
     * this after a day edited from its list.
     */
    void refreshPeriods() {
        // Only graph pages the pager has already created are in the child manager; the type check
        // skips the detail screens kept there.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page instanceof GraphFragment) {
                ((GraphFragment) page).addValues();
            }
        }
        updateViews();
    }

    private void setTabTitle(TabLayout.Tab tab, int position){
        String[] titles = new String[]{getString(R.string.daily), getString(R.string.weekly), getString(R.string.monthly),
                getString(R.string.yearly)};
        // position must be 0 to 3; getItemCount keeps the pager within that range.
        tab.setText(titles[position]);
    }

    void openHistoryPicker(View view){
        // Outside single-screen mode the picker opens on today and is bounded from the start date
        // to today; the chosen date comes back through onDateSet.
        if(!mUser.isSingleScreenApp()) {
            int year = mExercise.getTodaysDate().get(Calendar.YEAR);
            int month = mExercise.getTodaysDate().get(Calendar.MONTH);
            int day = mExercise.getTodaysDate().get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // Limit the start and end dates
            datePicker.setMinDate(mExercise.getStartDate().getTimeInMillis());
            datePicker.setMaxDate(mExercise.getTodaysDate().getTimeInMillis());
            datePickerDialog.show();
        }else{
            // In single-screen mode the full history list opens with no date range, under the tag
            // AllHistoryFragment.
            AllHistoryFragment allHistoryFragment = AllHistoryFragment.newInstance();
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setReorderingAllowed(true);
            transaction.add(R.id.history_tab_container_view, allHistoryFragment, "AllHistoryFragment");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    void openRecordItem(View view) {
        // Opens the day that holds the daily record and moves the graph to it.
        int elapsedDays = mExercise.getRecordIdx();
        launchHistoryItemFrag(elapsedDays, true);
    }

    void hideShowcase(View view){
        if(showcaseView != null){
            showcaseView.hide();
        }
    }

    private void launchHistoryItemFrag(int elapsedDays, boolean updateGraph) {
        // Recorded first so that later -2 and -3 results step from this day.
        mHistoryElapsedDays = elapsedDays;
        // The daily graph exists only once the pager has created page 0.
        if (mGraphFragment != null && updateGraph) {
            mGraphFragment.setPosition(elapsedDays);
        }
        HistoryTabItemFragment.openDay(this, R.id.history_tab_container_view, HISTORY_ITEM_TAG, mExercise, elapsedDays);
    }

    public static HistoryTabFragment newInstance(int iconId) {
        HistoryTabFragment historyFragment = new HistoryTabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ICON_ID, iconId);
        historyFragment.setArguments(args);
        return historyFragment;
    }

    /**
     * Rethrows the same exception type with a message naming the parent.
     */
    private void onAttachParentFragment(Fragment fragment) {
        try {
            mFragmentListener = ((OnFragmentInteractionListener) fragment);
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    private void updateViews() {
        mBinding.stats1Text.setText(String.valueOf(mExercise.getStreak()));
        int maxSet = mExercise.getMaxRepsSet();
        int buzzRecord = mExercise.getDailyRecord();
        // Shows the largest set when it is below the daily record, otherwise the longest streak: a
        // max set of 30 with a record of 50 shows 30, while 50 and 50 shows the streak.
        if (maxSet < buzzRecord) {
            mBinding.stats2Text.setText(mExercise.formatOutput(maxSet));
            mBinding.stats2Header.setText(R.string.max_set_emoji);
        } else {
            mBinding.stats2Text.setText(String.valueOf(mExercise.getLongestStreak()));
            mBinding.stats2Header.setText(R.string.longest_streak_emoji);
        }
        // Rounded to a whole percent with a literal % sign, so 66.7 becomes 67%.
        mBinding.stats3Text.setText(String.format(Locale.getDefault(), "%.0f%%", mExercise.getChallengeActiveDaysPercentage()));
        mBinding.stats4Text.setText(String.valueOf(mExercise.getAllTimeActiveDays()));
        mBinding.stats5Text.setText(mExercise.formatOutput(mExercise.getDailyRecord()));
        // For auto-counted exercises with a positive getChallengeRecord(60), that record is shown
        // under the minute header; otherwise the all-time total is shown.
        if (mExercise.isSupportsAutoCount() && mExercise.getChallengeRecord(60) > 0) {
            mBinding.stats6Text.setText(mExercise.formatOutput(mExercise.getChallengeRecord(60)));
            mBinding.stats6Header.setText(getString(R.string.minute_emoji));
        } else {
            mBinding.stats6Text.setText(mExercise.formatOutput(mExercise.getAllTimeTotal()));
            mBinding.stats6Header.setText(getString(R.string.total_emoji));
        }
        mBinding.stats7Text.setText(mExercise.formatOutput(mExercise.getChallengeAve()));
        mBinding.stats8Text.setText(mExercise.formatOutput(mExercise.getSevenDayAve()));
        mBinding.stats9Text.setText(mExercise.formatOutput(mExercise.getThirtyDayAve()));
    }

    /**
     * The parent fragment must implement this; onHTFInteraction is called from onPause.
     */
    public interface OnFragmentInteractionListener {
        void onHTFInteraction();
    }

    /**
     * Tab positions map to graph spans 1, 7, 30 and 365. Only the position-0 graph is kept in
     * mGraphFragment, reassigned whenever it is recreated, so only it receives setPosition.
     */
    public class HistoryPagerAdapter extends FragmentStateAdapter {

        public HistoryPagerAdapter(@NonNull Fragment fragment) {
            super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    mGraphFragment = GraphFragment.newInstance(mIconId, 1, false);
                    return mGraphFragment;
                case 1:
                    return GraphFragment.newInstance(mIconId, 7, false);
                case 2:
                    return GraphFragment.newInstance(mIconId, 30, false);
                case 3:
                    return GraphFragment.newInstance(mIconId, 365, false);
                default:
                    Timber.e("getItem unable to resolve position in HistoryTabFragment");
                    return null;
            }
        }

        @Override
        public int getItemCount() {
            // Four pages, matching the four cases in createFragment and the four titles in
            // setTabTitle.
            return 4;
        }
    }


}
