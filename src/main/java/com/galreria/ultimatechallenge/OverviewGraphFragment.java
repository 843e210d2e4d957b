/*
 * Shows a scrolling list with one bar-chart card per active exercise, and opens a child history
 * fragment when a past bar on a chart is tapped. onCreate loads the active exercises and the user,
 * and onCreateView wires a vertical RecyclerView whose adapter binds each exercise through
 * OverviewItemHolder, which fills the card's labels and calls drawGraph to build its chart. A tap
 * on a past bar stores the exercise and history index in mExerciseOuter and mHistoryElapsedDays,
 * and callHTIFragment then pushes a HistoryTabItemFragment onto the child back stack.
 * useResultFromHistoryTabItemFragment pops that fragment and may step the index and push another
 * one. A back-stack listener tells the host whether to show a back button, and onResume refreshes
 * the list and asks the host to hide it.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.snackbar.Snackbar;
import com.galreria.ultimatechallenge.databinding.FragmentOverviewGraphBinding;
import com.galreria.ultimatechallenge.databinding.OverviewGraphItemBinding;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;

import timber.log.Timber;

public class OverviewGraphFragment extends Fragment implements HistoryTabItemFragment.OnFragmentInteractionListener {

	/**
	 * Used as both the child fragment tag and the back-stack entry name, so callHTIFragment can
	 * find and remove an existing history fragment before adding a new one.
	 */
	private static final String OVERVIEW_GRAPH_TAG = "OverviewGraphHistory";
	/**
	 * Caps the past days drawn; drawGraph keeps the last MAX_OVERVIEW_HISTORY_ITEMS + 1 history
	 * entries, so 29 bars including today.
	 */
	private static final int MAX_OVERVIEW_HISTORY_ITEMS = 28;
	/**
	 * Upper bound of drawGraph's future-target loop; when today is already handled the loop starts
	 * at 1, giving 13 bars that begin tomorrow.
	 */
	private static final int GRAPH_FUTURE_ITEMS = 14;

	/**
	 * Loaded once in onCreate and handed by reference to the adapter and to every holder, so
	 * adapter positions index this same list.
	 */
	private ArrayList<Exercise> mExercises;
	private OverviewItemAdapter mOverviewItemAdapter;
	/**
	 * Exercise whose history is open in the child fragment; set by a bar tap in OverviewItemHolder
	 * and read by callHTIFragment.
	 */
	private Exercise mExerciseOuter;
	private OnFragmentInteractionListener mListener;
	private User mUser;
	/**
	 * History index of the day shown in the child fragment; set by a bar tap, then stepped or
	 * replaced by useResultFromHistoryTabItemFragment and clamped to 0..getElapsedDays().
	 */
	private int mHistoryElapsedDays;
	/**
	 * Read in onCreateView; bindHistory hides each card's overviewGraphConstraintLayout when this
	 * is below 600.
	 */
	private int mScreenWidthDp;

	private FragmentOverviewGraphBinding mBinding;
	/**
	 * Held in a field so onDestroyView removes the same listener instance that onCreateView added;
	 * a new method reference would be a different object and would not be removed.
	 */
	private final FragmentManager.OnBackStackChangedListener mBackStackListener = this::checkBackStackCount;

	public OverviewGraphFragment() {
	}

	/**
	 * The arguments bundle stays empty because the fragment reads its data from ExerciseHandler
	 * and User.
	 */
	public static OverviewGraphFragment newInstance() {
		OverviewGraphFragment fragment = new OverviewGraphFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// A host that does not implement the listener is passed to
		// FragmentDispatchListener.requireListener, and mListener stays null, which every callback
		// site checks.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			FragmentDispatchListener.requireListener(context);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, which builds the adapter over this list.
		mExercises = ExerciseHandler.get(requireActivity()).getActiveExercises();
		mUser = User.get(requireActivity());
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = FragmentOverviewGraphBinding.inflate(inflater, container, false);
		RecyclerView mHistoryRecyclerView = mBinding.overviewRecyclerView;
		LinearLayoutManager mHistoryLayoutManager = new LinearLayoutManager(getActivity());
		mHistoryLayoutManager.setOrientation(RecyclerView.VERTICAL);
		mHistoryRecyclerView.setLayoutManager(mHistoryLayoutManager);
		mScreenWidthDp = mUser.getSmallestScreenWidthDp();
		mOverviewItemAdapter = new OverviewItemAdapter(mExercises);
		mHistoryRecyclerView.setAdapter(mOverviewItemAdapter);
		mHistoryRecyclerView.setHasFixedSize(true);
		// Added for each new view and removed in onDestroyView, so listeners do not pile up when
		// the view is recreated.
		getChildFragmentManager().addOnBackStackChangedListener(mBackStackListener);
		return mBinding.getRoot();
	}

	@Override
	public void onDestroyView() {
		getChildFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
		super.onDestroyView();
		// Cleared after the view is destroyed so the fragment keeps no reference to the old view
		// hierarchy.
		mBinding = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * Shows the host's back button while the child back stack holds at least one history fragment,
	 * and hides it when the stack is empty.
	 */
	private void checkBackStackCount() {
		if (mListener != null) {
			int count = getChildFragmentManager().getBackStackEntryCount();
			mListener.showBackButton(count != 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds every card so charts and counts are rebuilt from the current state of the shared
		// exercise objects.
		refreshAdapter();
		if (mListener != null) mListener.onOVFHideBackButton();
	}

	@SuppressLint("NotifyDataSetChanged")
	public void refreshAdapter() {
		// Skipped when the fragment has no activity, since binding needs resources and the
		// activity's drawables.
		if (getActivity() != null) mOverviewItemAdapter.notifyDataSetChanged();
	}

	/**
	 * Label formatter for every bar; dataset index 1 is the rest-days set in drawGraph's fixed
	 * order, so rest bars read "R", and other bars show the value rounded and formatted by the
	 * exercise, e.g. 12.6 becomes formatOutput(13).
	 */
	static String formatBarLabel(Exercise exercise, float f, Entry e, int i, ViewPortHandler v) {
		// f is the value, either counts or time in seconds
		// i is the dataset index
		return formatBarLabelValue(exercise, f, e, i, v);
	}

	private static String formatBarLabelValue(Exercise exercise, float f, Entry e, int i, ViewPortHandler v) {
		return (i == 1) ? "R" : exercise.formatOutput(Math.round(f));
	}

	/**
	 * Configures a fixed-scale chart that only pans horizontally and fills four datasets:
	 * completed history, rest days, future targets and today's target. Past bars sit at their
	 * history index, while today's and later bars start at getElapsedDays() and count upward.
	 */
	private void drawGraph(BarChart mOverviewChart, @NonNull Exercise exerciseObj, int colorIndex) {
		mOverviewChart.setDrawBarShadow(false);
		mOverviewChart.setDrawValueAboveBar(true);
		Description desc = null;
		mOverviewChart.setDescription(desc);
		mOverviewChart.setMaxVisibleValueCount(10);
		// scaling can now only be done on x- and y-axis separately
		mOverviewChart.setPinchZoom(false);
		mOverviewChart.setDrawGridBackground(false);

		mOverviewChart.setTouchEnabled(true);
		mOverviewChart.setDragEnabled(true);
		mOverviewChart.setDoubleTapToZoomEnabled(false);
		// All scaling is off, so the chart only drags; the width of the visible window is fixed
		// further down by equal minimum and maximum visible ranges.
		mOverviewChart.setScaleEnabled(false);
		mOverviewChart.getLegend().setEnabled(false);
		mOverviewChart.setScaleXEnabled(false);
		mOverviewChart.setScaleYEnabled(false);

		XAxis xLabels = mOverviewChart.getXAxis();
		xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
		xLabels.setDrawGridLines(false);
		xLabels.setGranularity(1f);
		xLabels.setDrawLabels(false);
		xLabels.setTextColor(Color.WHITE);

		mOverviewChart.getAxisLeft().setDrawLabels(false);
		mOverviewChart.getAxisLeft().setDrawGridLines(false);
		mOverviewChart.getAxisLeft().setDrawAxisLine(false);
		// Both y axes start at zero so every bar grows from the same base line.
		mOverviewChart.getAxisLeft().setAxisMinimum(0f);

		mOverviewChart.getAxisRight().setDrawGridLines(false);
		mOverviewChart.getAxisRight().setDrawAxisLine(false);
		mOverviewChart.getAxisRight().setDrawLabels(false);
		mOverviewChart.getAxisRight().setAxisMinimum(0f);

		// Starts as the x position of today and is advanced past each bar that is added, ending
		// one past the last future bar.
		int size = exerciseObj.getElapsedDays();

		int screenWidthDp = mUser.getSmallestScreenWidthDp();

		float initialVisibleSize;
		float correction;
		// Wider screens show more bars at once, and correction applies only to time-mode
		// exercises. At 650dp a time exercise shows 6 bars with the view moved to size - 4.5,
		// while a count exercise shows 8 bars at size - 6.5.
		if (screenWidthDp >= 720) {
			initialVisibleSize = 10f;
			correction = 3f;
		} else if (screenWidthDp >= 600) {
			initialVisibleSize = 8f;
			correction = 2f;
		} else {
			initialVisibleSize = 7f;
			correction = 1f;
		}
		if (!exerciseObj.isRecordingModeTime()) correction = 0f;
		float position = size - 6.5f + correction;
		// Clamped so an exercise with few elapsed days starts at the left edge of bar 0 rather
		// than before it.
		if (position < -0.5f) position = -0.5f;
		mOverviewChart.moveViewToX(position);

		// these lists will contain the chart entries
		ArrayList<BarEntry> completedOverviewValues = new ArrayList<>();
		ArrayList<BarEntry> restDays = new ArrayList<>();
		ArrayList<BarEntry> futureTargets = new ArrayList<>();
		ArrayList<BarEntry> todaysTargets = new ArrayList<>();

		// here we will add the future targets
		// add a new calendar item to track the dates, starts from today's date
		Calendar calendar = new GregorianCalendar();
		boolean ignoreFirst = false;
		// Both branches leave size on tomorrow's x and the calendar on tomorrow, and set
		// ignoreFirst so the loop below skips offset 0; only the second branch adds a bar for
		// today's target.
		if (exerciseObj.getTodaysCompleted() > 0 || exerciseObj.isRestToday()) {
			ignoreFirst = true;
			// increase position as values start from today and need to begin
			// from next visible value
			size++;
			// there are no barchart entries for today so increase calendar
			// today + 1 day
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		} else if (exerciseObj.getTodaysCompleted() == 0) {
			// for today's target - picked up on next iteration to begin
			todaysTargets.add(new BarEntry(size, exerciseObj.getFutureTarget(calendar, 0)));
			// increase calendar today + 1 day
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			// increase position to be tomorrow's position
			size++;
			// already handled today so ignore first
			ignoreFirst = true;
		}

		// Example: 40 elapsed days and nothing done today puts today's target at x=40, the loop
		// puts bars at x=41..53, and size ends at 54.
		for (int i = (ignoreFirst ? 1 : 0); i < GRAPH_FUTURE_ITEMS; i++) {
			futureTargets.add(new BarEntry(size, exerciseObj.getFutureTarget(calendar, i)));
			// increase calendar date by 1 day
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			size++;
		}

		// restrict the history to MAX_OVERVIEW_HISTORY_ITEM entries for view
		// +1 to include today
		int minRange = Math.max(exerciseObj.historySize() - (MAX_OVERVIEW_HISTORY_ITEMS + 1), 0);

		for (int i = minRange; i < exerciseObj.historySize(); i++) {
			ExercisePerformed exercisePerformed = exerciseObj.getExercisePerformed(i);
			// Only the last entry can be skipped, and only when it has nothing completed and is
			// not a rest day; earlier days with nothing completed still get a zero-height bar.
			if ((i != exerciseObj.historySize() - 1) || (exercisePerformed.getCompleted() != 0)
								|| exercisePerformed.isRest()) {
				if (exercisePerformed.isRest()) {
					// A rest bar is as tall as that day's target, and formatBarLabel labels it "R"
					// instead of a number.
					restDays.add(new BarEntry(i, exercisePerformed.getTarget()));
				} else {
					completedOverviewValues.add(new BarEntry(i, exercisePerformed.getCompleted()));
				}
			}
		}

		// expand the x axis to allow centering of data
		mOverviewChart.getXAxis().setAxisMinimum(minRange - 0.5f);
		mOverviewChart.getXAxis().setAxisMaximum(size + 0.5f);

		// create the sets from the lists
		BarDataSet completedOverviewSet = new BarDataSet(completedOverviewValues, "");
		BarDataSet restDaysSet = new BarDataSet(restDays, "");
		BarDataSet futureTargetsSet = new BarDataSet(futureTargets, "");
		BarDataSet todaysTargetSet = new BarDataSet(todaysTargets, "");

		completedOverviewSet.setColor(User.getDailyGraphColor(requireContext(), colorIndex));
		restDaysSet.setColor(User.getRestGraphColor(requireContext()));
		futureTargetsSet.setColor(User.getFutureGraphColor(requireContext()));
		todaysTargetSet.setColor(User.getTargetGraphColor(requireContext()));

		ArrayList<IBarDataSet> dataSets = new ArrayList<>();
		// The order matters: formatBarLabel treats dataset index 1 as rest days.
		dataSets.add(completedOverviewSet);
		dataSets.add(restDaysSet);
		dataSets.add(futureTargetsSet);
		dataSets.add(todaysTargetSet);
		BarData overviewData = new BarData(dataSets);

		TypedValue scaledTextSize = new TypedValue();
		getResources().getValue(R.dimen.overview_graph_bar_data_text_size, scaledTextSize, true);
		float textSize;
		// The base size comes from a dimen resource and is scaled by screen width, e.g. a base of
		// 10 becomes 15 at 720dp or more and 12.5 at 600dp or more.
		if (screenWidthDp >= 720) {
			textSize = scaledTextSize.getFloat();
			textSize *= 1.5;
		} else if (screenWidthDp >= 600) {
			textSize = scaledTextSize.getFloat();
			textSize *= 1.25;
		} else {
			textSize = scaledTextSize.getFloat();
		}

		overviewData.setValueTextSize(textSize);
		overviewData.setValueTextColor(Color.WHITE);
		overviewData.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) ->
				formatBarLabel(exerciseObj, value, entry, dataSetIndex, viewPortHandler));
		// Time-mode exercises get narrower bars than count exercises.
		overviewData.setBarWidth(exerciseObj.isRecordingModeTime() ? 0.6f : 0.7f);
		// Equal minimum and maximum fix the window width, e.g. 7 bars on a phone-width screen for
		// counts and 6 for time.
		mOverviewChart.setVisibleXRangeMinimum(initialVisibleSize - correction);
		mOverviewChart.setVisibleXRangeMaximum(initialVisibleSize - correction);
		mOverviewChart.animateY(1500, Easing.EaseOutBounce);
		// add the dataset to the chart and draw
		mOverviewChart.setData(overviewData);
	}

	/**
	 * Removes any existing history fragment in its own transaction, then adds a new one for
	 * mHistoryElapsedDays of mExerciseOuter on top of the list layout with a back-stack entry,
	 * which the back-stack listener turns into a visible back button. Earlier is offered when the
	 * index is above 0, and later while it is below getElapsedDays(). The new fragment receives
	 * the entry's own getElapsedDays() value, not the list index.
	 */
	private void callHTIFragment() {
		// check if version of fragment exists, if so remove it
		Fragment fragment = getChildFragmentManager().findFragmentByTag(OVERVIEW_GRAPH_TAG);
		if (fragment != null) {
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(fragment);
			ft.commit();
		}
		// position of ExercisePerformed to display in
		// HistoryTabItemFragment
		ExercisePerformed exercisePerformed = mExerciseOuter.getExercisePerformed(mHistoryElapsedDays);
		// checks for out of bounds around back and forwards button
		boolean viewEarlierAvailable = mHistoryElapsedDays > 0;
		boolean viewLaterAvailable = mHistoryElapsedDays < mExerciseOuter.getElapsedDays();
		// create new instance of history fragment
		HistoryTabItemFragment frag = HistoryTabItemFragment.newInstance(mExerciseOuter.getIconId(), exercisePerformed.getElapsedDays(),
							viewEarlierAvailable, viewLaterAvailable);

		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.setReorderingAllowed(true);
		fragmentTransaction.add(R.id.overview_recycler_view_layout, frag, OVERVIEW_GRAPH_TAG);
		fragmentTransaction.addToBackStack(OVERVIEW_GRAPH_TAG);
		fragmentTransaction.commit();
	}

	@Override
	public void useResultFromHistoryTabItemFragment(ExercisePerformed exercisePerformed, int resultCode, int position) {
		getChildFragmentManager().popBackStack();
		refreshAdapter();
		switch (resultCode) {
			case -1 -> {
			}
			case -2 -> {
				// decrement the position and make sure is within range
				mHistoryElapsedDays = Math.max(--mHistoryElapsedDays, 0);
				callHTIFragment();
			}
			case -3 -> {
				// increment the position and make sure is within range
				mHistoryElapsedDays = Math.min(++mHistoryElapsedDays, mExerciseOuter.getElapsedDays());
				callHTIFragment();
			}
			case -4 -> {
				// update position from HistoryTabItemFragment
				mHistoryElapsedDays = position;
				callHTIFragment();
			}
		}
	}

	/**
	 * Implemented by the host activity, which onAttach checks: card taps report the adapter
	 * position, onResume asks for the back button to be hidden, and back-stack changes toggle it.
	 */
	public interface OnFragmentInteractionListener {
		void onOverviewFragmentInteraction(int position);

		void onOVFHideBackButton();

		void showBackButton(boolean show);
	}

	/**
	 * Binds one exercise card and also listens for bar taps on its chart, so onValueSelected acts
	 * on whichever exercise was bound last.
	 */
	public class OverviewItemHolder extends RecyclerView.ViewHolder implements OnChartValueSelectedListener {

		private final OverviewGraphItemBinding chartBinding;
		private Exercise mExercise;
		private final ArrayList<Exercise> mHistoryArray;

		public OverviewItemHolder(OverviewGraphItemBinding chartBinding, ArrayList<Exercise> history) {
			super(chartBinding.getRoot());
			mHistoryArray = history;
			this.chartBinding = chartBinding;
			this.chartBinding.overviewChart.setOnChartValueSelectedListener(this);
		}

		/**
		 * Returns without binding when the fragment has no activity, because the icon lookup needs
		 * it.
		 */
		public void bindHistory(int position) {
			if (getActivity() == null) {
				return;
			}

			Exercise historyitem = mHistoryArray.get(position);
			mExercise = mHistoryArray.get(position);

			String t = mExercise.getExerciseNameStr();
			// The icon, the streak, the total and the side layout all report the same position,
			// which is captured when the card is bound.
			chartBinding.icon.setOnClickListener(view -> {
				if (mListener != null) {
					mListener.onOverviewFragmentInteraction(position);
				}
			});
			chartBinding.streakLinearLayout.setOnClickListener(view -> {
				if (mListener != null) {
					mListener.onOverviewFragmentInteraction(position);
				}
			});
			chartBinding.totalLinearLayout.setOnClickListener(view -> {
				if (mListener != null) {
					mListener.onOverviewFragmentInteraction(position);
				}
			});
			chartBinding.overviewGraphConstraintLayout.setOnClickListener(view -> {
				if (mListener != null) {
					mListener.onOverviewFragmentInteraction(position);
				}
			});
			chartBinding.icon.setContentDescription(getString(
								R.string.exercise_icon_description, t));
			chartBinding.exerciseDesc.setText(t);
			// Any failure loading or tinting the icon is logged, and the rest of the binding
			// continues.
			try (TypedArray ta = getResources().obtainTypedArray(R.array.exercise_icons_transparent)) {
				Drawable drawable = getActivity().getDrawable(
						ta.getResourceId(historyitem.getIconId() & TabChooserActivity.MAX_ICONS_MASK, -1));
				// mutate gives this card its own drawable state, so the tint does not carry over
				// to other uses of the same icon.
				drawable = Objects.requireNonNull(drawable).mutate();
				chartBinding.icon.setBackground(drawable);
				// Subtracting 0x30000000 lowers only the alpha byte, e.g. an opaque 0xFF alpha
				// becomes 0xCF, leaving the card's graph color slightly translucent.
				int alphaColor = User.getDailyGraphColor(requireContext(), position) - 0x30000000;
				chartBinding.icon.getBackground()
						.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(alphaColor, BlendModeCompat.SRC_IN));
			} catch (Exception e) {
				Timber.e(e);
			}
			// INVISIBLE keeps the icon's space in the layout when the exercise records neither
			// time nor steps; time mode shows the clock icon and other modes the steps icon.
			chartBinding.modeIcon.setVisibility(mExercise.isRecordingModeTime() || mExercise.isRecordingModeSteps()
								? View.VISIBLE : View.INVISIBLE);
			chartBinding.modeIcon.setImageResource(
								mExercise.isRecordingModeTime()
													? R.drawable.ic_clock_24
													: R.drawable.ic_steps_t);

			OverviewGraphFragment.this.drawGraph(chartBinding.overviewChart, mExercise, position);

			int ris = mExercise.sumTodaysTargetRIS();
			chartBinding.overviewGraphConstraintLayout.setVisibility(
								mScreenWidthDp >= 600
												? View.VISIBLE : View.GONE);
			chartBinding.streak.setText(String.valueOf(mExercise.getStreak()));
			chartBinding.total.setText(mExercise.formatOutput(mExercise.getAllTimeTotal()));
			// Reduced number size when the streak or the all-time total goes beyond four digits or
			// the exercise records time, e.g. a total of 12000.
			if (mExercise.getStreak() > 9999
								|| (int) mExercise.getAllTimeTotal() > 9999
								|| mExercise.isRecordingModeTime()) {
				chartBinding.streak.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									OverviewGraphFragment.this.getResources()
											.getDimension(R.dimen.overview_graph_record_number_reduced));
				chartBinding.total.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									OverviewGraphFragment.this.getResources()
											.getDimension(R.dimen.overview_graph_record_number_reduced));
			} else {
				chartBinding.streak.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									OverviewGraphFragment.this.getResources()
											.getDimension(R.dimen.overview_graph_record_number));
				chartBinding.total.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									OverviewGraphFragment.this.getResources().
											getDimension(R.dimen.overview_graph_record_number));
			}
			chartBinding.opaqueFramelayout.setVisibility(mExercise.isPaused() ? View.VISIBLE : View.INVISIBLE);
			// set todaycompleted and display paused label if paused
			if (mExercise.isRestToday()) {
				chartBinding.todaysCompleted.setText(getString(R.string.rest));
				chartBinding.todaysCompleted.setTextSize(TypedValue.COMPLEX_UNIT_PX, OverviewGraphFragment.this.getResources()
									.getDimension(R.dimen.overview_graph_today_number_reduced));

			} else if (mExercise.isPaused()) {
				chartBinding.todaysCompleted.setText(getString(R.string.pause_caps));
				chartBinding.todaysCompleted.setTextSize(TypedValue.COMPLEX_UNIT_PX, OverviewGraphFragment.this.getResources()
									.getDimension(R.dimen.overview_graph_today_number_reduced));
			} else {
				int todaysCompleted = mExercise.getTodaysCompleted();
				chartBinding.todaysCompleted.setText(mExercise.formatOutput(todaysCompleted));
				// Reduced size for time values or for counts of four or more digits, e.g. 1000.
				if ((mExercise.isRecordingModeTime() || todaysCompleted > 999)) {
					chartBinding.todaysCompleted.setTextSize(TypedValue.COMPLEX_UNIT_PX, OverviewGraphFragment.this.getResources()
											.getDimension(R.dimen.overview_graph_today_number_reduced));
				} else {
					chartBinding.todaysCompleted.setTextSize(TypedValue.COMPLEX_UNIT_PX, OverviewGraphFragment.this.getResources()
											.getDimension(R.dimen.overview_graph_today_number));
				}
			}
			chartBinding.todaysTarget.setText(mExercise.formatOutput(ris));
			if (mExercise.isRecordingModeTime()) {
				chartBinding.todaysTarget.setTextSize(TypedValue.COMPLEX_UNIT_PX, OverviewGraphFragment.this.getResources()
									.getDimension(R.dimen.overview_graph_today_target_reduced));
			} else {
				chartBinding.todaysTarget.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									OverviewGraphFragment.this.getResources()
											.getDimension(R.dimen.overview_graph_today_target));
			}
		}

		@Override
		public void onValueSelected(Entry e, Highlight h) {
			// A tapped x below the history size is a recorded day and opens the history fragment;
			// a larger x is a future bar and shows a notice instead. Example: with 30 history
			// entries, x=35 shows the snackbar.
			if (e != null) {
				int x = (int) e.getX();
				if (x < mExercise.getAllHistory().size()) {
					OverviewGraphFragment.this.mExerciseOuter = mExercise;
					OverviewGraphFragment.this.mHistoryElapsedDays = x;
					callHTIFragment();
				} else if (OverviewGraphFragment.this.getActivity() != null) {
					// user has clicked on blank space (future history) in
					// chart
					Snackbar snackbar = Snackbar.make(
										OverviewGraphFragment.this.getActivity().findViewById(android.R.id.content),
										OverviewGraphFragment.this.getString(R.string.future_history),
										-2);
					snackbar.setAction(R.string.ok, OverviewItemHolder::ignoreClick);
					// A tap anywhere on the snackbar dismisses it.
					snackbar.getView().setOnClickListener(view -> onSnackbarDismissClick(snackbar, view));
					snackbar.setTextMaxLines(5);
					snackbar.show();
				}
			}
		}

		@Override
		public void onNothingSelected() {
		}

		/**
		 * The snackbar's OK action does nothing of its own; a tap on the snackbar dismisses it.
		 */
		static void ignoreClick(View view) {
		}

		static void onSnackbarDismissClick(Snackbar snackbar, View view) {
			snackbar.dismiss();
		}
	}

	/**
	 * Creates one card per exercise in the shared list; getItemCount reads the list's live size,
	 * so refreshAdapter also picks up added or removed exercises.
	 */
	public class OverviewItemAdapter extends RecyclerView.Adapter<OverviewItemHolder> {

		private final ArrayList<Exercise> mHistoryArray;

		public OverviewItemAdapter(ArrayList<Exercise> historyArray) {
			mHistoryArray = historyArray;
		}

		@NonNull
		@Override
		public OverviewItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new OverviewItemHolder(OverviewGraphItemBinding.inflate(
								getLayoutInflater(), parent, false), mHistoryArray);
		}

		@Override
		public void onBindViewHolder(@NonNull OverviewItemHolder holder, int position) {
			holder.bindHistory(position);
		}

		@Override
		public int getItemCount() {
			return mHistoryArray.size();
		}

	}
}
