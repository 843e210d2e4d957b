package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.galreria.ultimatechallenge.databinding.FragmentAllHistoryBinding;
import com.galreria.ultimatechallenge.databinding.ItemHistoryBinding;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Every recorded day of the exercises, with the latest posts of the user's favourites, newest
 * first, with a motivational card. Without a date range it lists all active exercises; with one
 * (a bar picked in a graph) only that exercise's items inside the range. A day opens in
 * history_container_view, over the list, on the child back stack.
 */
public class AllHistoryFragment extends Fragment implements
        HistoryTabItemFragment.OnFragmentInteractionListener,
        UserInfoFragment.OnFragmentInteractionListener {

    private static final String ARG_ICON_ID = "iconId";
    private static final String ARG_START_MSEC = "startMsec";
    private static final String ARG_END_MSEC = "endMsec";
    private static final String HISTORY_ITEM_TAG = "History Item";
    private static final String USER_INFO_TAG = "userInfoFrag";

    private FragmentAllHistoryBinding mBinding;
    private User mUser;
    private ExerciseHandler mExerciseHandler;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * -1 lists every active exercise; otherwise only this exercise.
     */
    private int mIconId = -1;
    private long mStartMsec = Long.MIN_VALUE;
    private long mEndMsec = Long.MAX_VALUE;

    /**
     * The same list object the adapter holds; it is cleared and refilled, never reassigned.
     */
    private final ArrayList<HistoryItem> mHistoryItems = new ArrayList<>();
    private HistoryAdapter mHistoryAdapter;

    // The day open over the list, and its row
    private int mSelectedIconId;
    private int mSelectedElapsedDays;
    private int mSelectedPosition = RecyclerView.NO_POSITION;

    public AllHistoryFragment() {
        // Required empty public constructor
    }

    public static AllHistoryFragment newInstance() {
        AllHistoryFragment fragment = new AllHistoryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Limits the list to one exercise's items from startMsec to endMsec inclusive. Kept in the
     * arguments, so it must be called before the fragment is added.
     */
    public void setDateRange(long startMsec, long endMsec, int iconId) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putInt(ARG_ICON_ID, iconId);
        args.putLong(ARG_START_MSEC, startMsec);
        args.putLong(ARG_END_MSEC, endMsec);
        setArguments(args);
    }

    /**
     * Run on the main thread (posted by onHistoryLoaded as FragmentActionRunnable 3). Does nothing
     * once the view is gone.
     */
    static void refreshAllHistory(AllHistoryFragment fragment) {
        if (fragment.isAdded() && fragment.mBinding != null) {
            fragment.addAllHistory();
        }
    }

    /**
     * Called when the favourites' posts have been read. A complete read is recorded, so the next
     * load starts from the cached posts; the list is then rebuilt on the main thread.
     */
    static void onHistoryLoaded(AllHistoryFragment fragment, Boolean isSuccess) {
        if (isSuccess) {
            fragment.mUser.setLastFavouritesLoad(System.currentTimeMillis());
        }
        new Handler(Looper.getMainLooper()).post(new FragmentActionRunnable(fragment, 3));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIconId = getArguments().getInt(ARG_ICON_ID, -1);
            mStartMsec = getArguments().getLong(ARG_START_MSEC, Long.MIN_VALUE);
            mEndMsec = getArguments().getLong(ARG_END_MSEC, Long.MAX_VALUE);
        }
        mUser = User.get(requireActivity());
        mExerciseHandler = ExerciseHandler.get(requireActivity());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentAllHistoryBinding.inflate(inflater, container, false);

        RecyclerView historyRV = mBinding.historyRecyclerView;
        historyRV.setLayoutManager(new LinearLayoutManager(requireActivity()));
        mHistoryAdapter = new HistoryAdapter(mHistoryItems);
        historyRV.setAdapter(mHistoryAdapter);

        // The card shows one of the user's active motivational texts; with none active it is hidden.
        int motivationalTexts = mUser.getMotivationalTextsLength();
        if (motivationalTexts > 0) {
            mBinding.motivationText.setText(mUser.getMotivationalString(new Random().nextInt(motivationalTexts)));
            mBinding.motivationCardview.setVisibility(View.VISIBLE);
        } else {
            mBinding.motivationCardview.setVisibility(View.GONE);
        }

        addAllHistory();

        // The favourites' posts are read again and the list rebuilt when they arrive. With no
        // favourites there is nothing to read, so the load is not started.
        if (!mUser.getFavorites().isEmpty()) {
            mUser.firebaseLoadFavourites().thenAccept(isSuccess -> onHistoryLoaded(this, isSuccess));
        }

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void addAllHistory() {
        mHistoryItems.clear();
        List<Exercise> exercises = new ArrayList<>();
        if (mIconId < 0) {
            exercises.addAll(mExerciseHandler.getActiveExercises());
        } else {
            exercises.add(mExerciseHandler.getExercise(mIconId));
        }
        Map<String, String> favourites = mUser.getFavorites();

        for (Exercise exercise : exercises) {
            for (ExercisePerformed exercisePerformed : exercise.getAllHistory()) {
                addIfInRange(new HistoryItem(exercisePerformed));
            }
            // One post per favourite and exercise: the latest the favourite shared.
            Map<String, Post> postMap = mExerciseHandler.getPostListsMap(exercise.getIconId());
            for (String uid : favourites.keySet()) {
                Post post = postMap.get(uid);
                if (post != null) {
                    addIfInRange(new HistoryItem(post, exercise.getIconId()));
                }
            }
        }
        // Newest first; the first item of each day carries the day's header.
        Collections.sort(mHistoryItems);
        int previousDay = -1;
        for (HistoryItem historyItem : mHistoryItems) {
            historyItem.setShowHeader(historyItem.getDayOfYear() != previousDay);
            previousDay = historyItem.getDayOfYear();
        }
        mHistoryAdapter.notifyDataSetChanged();
    }

    private void addIfInRange(HistoryItem historyItem) {
        if (historyItem.getDateMsec() >= mStartMsec && historyItem.getDateMsec() <= mEndMsec) {
            mHistoryItems.add(historyItem);
        }
    }

    /**
     * Row of a performed day, or RecyclerView.NO_POSITION when it is not listed.
     */
    private int findPosition(ExercisePerformed exercisePerformed) {
        for (int i = 0; i < mHistoryItems.size(); i++) {
            if (mHistoryItems.get(i).getExercisePerformed() == exercisePerformed) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Replaces any open day with the given day of the selected exercise, as HistoryTabFragment
     * does.
     */
    private void launchHistoryItemFrag(int elapsedDays) {
        mSelectedElapsedDays = elapsedDays;
        HistoryTabItemFragment.openDay(this, R.id.history_container_view, HISTORY_ITEM_TAG,
                mExerciseHandler.getExercise(mSelectedIconId), elapsedDays);
    }

    /**
     * Result codes as in HistoryTabFragment: -2 previous day, -3 next day, -4 the picked day; any
     * other value only closes the day. The edited day's row is redrawn, and the history this list
     * lies in refreshes its period pages and stats.
     */
    @Override
    public void useResultFromHistoryTabItemFragment(ExercisePerformed exercisePerformed,
                                                    int result, int date) {
        getChildFragmentManager().popBackStackImmediate();
        if (exercisePerformed != null) {
            ((HistoryTabFragment) requireParentFragment()).refreshPeriods();
        }
        if (exercisePerformed != null && mSelectedPosition != RecyclerView.NO_POSITION) {
            mHistoryAdapter.notifyItemChanged(mSelectedPosition);
        }
        Exercise exercise = mExerciseHandler.getExercise(mSelectedIconId);
        int elapsedDays;
        if (result == -2) {
            elapsedDays = Math.max(mSelectedElapsedDays - 1, 0);
        } else if (result == -3) {
            elapsedDays = Math.min(mSelectedElapsedDays + 1, exercise.getElapsedDays());
        } else if (result == -4) {
            elapsedDays = date;
        } else {
            return;
        }
        mSelectedPosition = findPosition(exercise.getExercisePerformed(elapsedDays));
        launchHistoryItemFrag(elapsedDays);
    }

    /**
     * A favourite may have been removed in the user info, so the list is rebuilt when asked.
     */
    @Override
    public void closeUserInfoFragment(boolean updateUI) {
        getChildFragmentManager().popBackStack();
        if (updateUI) {
            refreshAllHistory(this);
        }
    }

    private void setExerciseIcon(ImageView imageView, int iconId, int colorId) {
        // Only the low ten bits select the icon; a failed load leaves the image unset.
        try (TypedArray icons = getResources().obtainTypedArray(R.array.exercise_icons_transparent)) {
            Drawable icon = requireContext().getDrawable(icons.getResourceId(iconId & TabChooserActivity.MAX_ICONS_MASK, -1));
            Objects.requireNonNull(icon);
            icon = icon.mutate();
            icon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    requireContext().getColor(colorId), BlendModeCompat.SRC_IN));
            imageView.setImageDrawable(icon);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Today, yesterday, the weekday within a week, else the date in the user's format, each in the
     * time zone the item was recorded in.
     */
    private String getHeaderDate(HistoryItem historyItem) {
        TimeZone timeZone = historyItem.isFavourite() ? TimeZone.getDefault()
                : historyItem.getExercisePerformed().getTimeZone();
        Calendar date = new GregorianCalendar(timeZone);
        date.setTimeInMillis(historyItem.getDateMsec());
        int daysAgo = Exercise.daysBetween(date, mExerciseHandler.getTodaysDate());
        if (daysAgo == 0) {
            return getString(R.string.today).toUpperCase(Locale.getDefault());
        } else if (daysAgo == 1) {
            return getString(R.string.yesterday).toUpperCase(Locale.getDefault());
        } else if (daysAgo < 7) {
            return Instant.ofEpochMilli(historyItem.getDateMsec()).atZone(timeZone.toZoneId()).toLocalDate()
                    .getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()).toUpperCase(Locale.getDefault());
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mUser.getDateFormatStr(), Locale.getDefault());
            simpleDateFormat.setTimeZone(timeZone);
            return simpleDateFormat.format(date.getTime());
        }
    }

    private void updateLikeIcon(ImageView likeIcon, boolean liked) {
        int icon = liked ? R.drawable.ic_heart_24 : R.drawable.ic_heart_outline_24;
        int color = liked ? R.color.red_tint : R.color.grey_200;
        likeIcon.setImageResource(icon);
        likeIcon.setColorFilter(likeIcon.getContext().getColor(color));
    }

    public class HistoryAdapter extends RecyclerView.Adapter<HistoryItemsHolder> {
        private final ArrayList<HistoryItem> mItems;

        public HistoryAdapter(ArrayList<HistoryItem> items) {
            // Shares the fragment's list, so addAllHistory's refill is seen here.
            mItems = items;
        }

        @NonNull
        @Override
        public HistoryItemsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryItemsHolder(ItemHistoryBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryItemsHolder holder, int position) {
            holder.bind(mItems.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    public class HistoryItemsHolder extends RecyclerView.ViewHolder {
        private final ItemHistoryBinding mBinding;

        public HistoryItemsHolder(ItemHistoryBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        /**
         * Opens the day of this row; its position is kept so the row is redrawn when the day
         * closes.
         */
        public static void onItemClickedAt(HistoryItemsHolder holder, ExercisePerformed item, int position, View view) {
            holder.openDay(item, position);
        }

        /**
         * Shows the notes written for the day of this row.
         */
        public static void onItemClicked(HistoryItemsHolder holder, ExercisePerformed item, View view) {
            holder.showNotes(item);
        }

        /**
         * Opens the user info of the favourite who shared this post.
         */
        public static void onHistoryItemClick(HistoryItemsHolder holder, HistoryItem item, String username, View view) {
            holder.showUserInfo(item, username);
        }

        /**
         * The position is captured in the row's listener at bind time.
         */
        private void bind(HistoryItem item, int position) {
            mBinding.dateTitle.setVisibility(item.isShowHeader() ? View.VISIBLE : View.GONE);
            if (item.isShowHeader()) {
                mBinding.dateTitle.setText(getHeaderDate(item));
            }
            if (item.isFavourite()) {
                bindPost(item);
            } else {
                bindExercisePerformed(item.getExercisePerformed(), position);
            }
        }

        private void bindExercisePerformed(ExercisePerformed exercisePerformed, int position) {
            Exercise exercise = mExerciseHandler.getExercise(exercisePerformed.getIconId());
            mBinding.itemHistoryCardview.setVisibility(View.VISIBLE);
            mBinding.itemFavouritesCardview.setVisibility(View.GONE);
            mBinding.premiumIndicator.setVisibility(View.GONE);

            // A rest day has no time of its own.
            if (exercisePerformed.isRest()) {
                mBinding.date.setText("");
            } else {
                mBinding.date.setText(DateFormat.getTimeFormat(requireContext()).format(new Date(exercisePerformed.getDateMsec())));
            }
            setExerciseIcon(mBinding.exerciseIcon, exercisePerformed.getIconId(), R.color.grey_200);
            mBinding.exerciseIcon.setContentDescription(getString(R.string.exercise_icon_description, exercise.getExerciseNameStr()));
            mBinding.exerciseName.setText(exercise.getExerciseNameStr());
            // Shown one-based, so day 0 of the challenge reads as day 1.
            mBinding.exerciseIndicator.setText(getString(R.string.day_number_header,
                    exercise.calculateChallengeElapsedDays(exercisePerformed.getElapsedDays()) + 1));
            mBinding.total.setText(exercise.formatOutput(exercisePerformed.getCompleted()));
            mBinding.target.setText(exercise.formatOutput(exercisePerformed.getTarget()));
            if (exercisePerformed.isPaused()) {
                mBinding.status.setText(R.string.pause_caps);
                mBinding.status.setVisibility(View.VISIBLE);
            } else if (exercisePerformed.isRest()) {
                mBinding.status.setText(R.string.rest);
                mBinding.status.setVisibility(View.VISIBLE);
            } else {
                mBinding.status.setVisibility(View.GONE);
            }
            // Same rules as the day screen: notes show to premium users, and the arrow stays
            // while the day is short of its target or has target sets.
            mBinding.noteHint.setVisibility(!exercisePerformed.getNotes().isEmpty() && mUser.isPremium() ? View.VISIBLE : View.GONE);
            mBinding.completeArrow.setVisibility(exercisePerformed.getCompleted() >= exercisePerformed.getTarget()
                    && (exercisePerformed.getTargetSets() <= 0 || exercisePerformed.isPaused()) ? View.INVISIBLE : View.VISIBLE);

            mBinding.itemHistoryCl.setOnClickListener(v -> onItemClickedAt(this, exercisePerformed, position, v));
            mBinding.noteHint.setOnClickListener(v -> onItemClicked(this, exercisePerformed, v));
        }

        private void bindPost(HistoryItem item) {
            Post post = item.getPost();
            mBinding.itemHistoryCardview.setVisibility(View.GONE);
            mBinding.itemFavouritesCardview.setVisibility(View.VISIBLE);
            mBinding.premiumIndicator.setVisibility(post.premiumUser ? View.VISIBLE : View.GONE);

            mBinding.date.setText(DateFormat.getTimeFormat(requireContext()).format(new Date(item.getDateMsec())));
            CompetitionFragment.loadUserPhoto(requireContext(), item.getPhotoUrl(), post.photoTs, item.getUid(),
                    item.getUsername(), mBinding.favPhoto, mBinding.favLetter, false);
            String username = StringHelper.capitaliseAllWords(item.getUsername(), "");
            mBinding.favUsername.setText(username);
            setExerciseIcon(mBinding.favIcon, item.getIconId(), R.color.white_color);
            // latest holds the negated count; recordingMode is capped before it indexes the modes.
            ExerciseHandler.RecordingMode recordingMode = ExerciseHandler.RecordingMode.values()[
                    Math.min(post.recordingMode, ExerciseHandler.RecordingMode.MAX_VALUE.getValue())];
            mBinding.favTotal.setText(Exercise.formatOutput(-post.latest, recordingMode, post.recordingUnit));
            updateLikeIcon(mBinding.likeIcon, post.liked != 0);

            mBinding.likeIcon.setOnClickListener(v -> onLikeClicked(item));
            mBinding.postAuthorLinearLayout.setOnClickListener(v -> onHistoryItemClick(this, item, username, v));
        }

        private void openDay(ExercisePerformed exercisePerformed, int position) {
            mSelectedIconId = exercisePerformed.getIconId();
            mSelectedPosition = position;
            launchHistoryItemFrag(exercisePerformed.getElapsedDays());
        }

        private void showNotes(ExercisePerformed exercisePerformed) {
            Toast.makeText(requireContext(), exercisePerformed.getNotes(), Toast.LENGTH_LONG).show();
        }

        private void onLikeClicked(HistoryItem item) {
            // The icon is flipped from the state before sendLike runs, so it shows the new state
            // at once.
            updateLikeIcon(mBinding.likeIcon, item.getPost().liked == 0);
            LikeInfo.sendLike(item.getPost(), item.getIconId(), mUser, mFirebaseAnalytics,
                    FirebaseDatabase.getInstance(), requireContext(), true);
        }

        private void showUserInfo(HistoryItem item, String username) {
            // replace an already shown user info with the new one
            if (getChildFragmentManager().findFragmentByTag(USER_INFO_TAG) != null) {
                getChildFragmentManager().popBackStack();
            }
            Post post = item.getPost();
            UserInfoFragment fragment = UserInfoFragment.newInstance(username, item.getUid(), item.getPhotoUrl(),
                    post.photoTs, "", "", 0L, post.premiumUser, false);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setReorderingAllowed(true);
            ft.add(R.id.history_container_view, fragment, USER_INFO_TAG);
            ft.addToBackStack(null);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
    }
}
