/*
 * Shows a leaderboard and news feed for one exercise. It reads posts from Firebase Realtime
 * Database into a per-exercise map held by ExerciseHandler and renders them in a RecyclerView
 * through the inner FirebaseAdapter and PostViewHolder. Two choices drive every view: GroupSort
 * picks the audience (everyone, favourites, search, an age band or a group) and TimeSort picks the
 * ranking. onResume calls groupSort, which resets the period indices and runs refreshData;
 * newQuery then dispatches to normalQuery, groupQuery or favouritesQuery, whose callbacks write
 * into mPostsMap, raise the period dirty flags and call startSort. startSort filters the map for
 * the audience, and sortDataUpdateAdapter aligns each post's per-period history to today, filters,
 * sorts and hands PostItems to the adapter, while onPause saves the map on a background thread.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.galreria.ultimatechallenge.databinding.FragmentCompetitionBinding;
import com.galreria.ultimatechallenge.databinding.ItemPostBinding;
import com.galreria.ultimatechallenge.util.AnalyticsHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import jp.wasabeef.blurry.Blurry;
import timber.log.Timber;

/**
 * Hosts the search, user-info, world-map and group-profile screens in its child fragment manager
 * and receives their callbacks through the four listener interfaces. Its own events go to the
 * parent fragment, which is cast to OnFragmentInteractionListener in onCreateView, so this
 * fragment expects to sit inside a parent fragment that implements that interface.
 */
public class CompetitionFragment extends Fragment
        implements SearchUserFragment.OnFragmentInteractionListener,
        UserInfoFragment.OnFragmentInteractionListener,
        WorldMapFragment.OnFragmentInteractionListener,
        GroupProfileFragment.OnFragmentInteractionListener {
    /**
     * Epoch seconds used as the end of a group that has no endAt value. updateTitle treats an end
     * within one day of this value as open-ended and then shows the plain day number instead of
     * "day X of Y".
     */
    public static final long YEAR_2100_SEC = 4102444800L;
    /**
     * Its digits are written literally into the upper bound of the uidts range query in
     * loadAllFavourites, so changing this constant alone does not change that query.
     */
    public static final long YEAR_2213_MSEC = 7696581394432L;
    private static final String ARG_ICON_ID = "icon_id";
    /**
     * Shared-preferences key for the timed-challenge length. onCreateView reads it, clamped to
     * OptionsSort.MAX_VALUE, and onCreateViewOptionsClick writes the new value each time the
     * option is cycled.
     */
    private static final String ONLINE_SORT_OPTIONS = "online_options";
    /**
     * Milliseconds after refreshData starts before refreshSwipe stops a spinner that is still
     * running, so the refresh indicator cannot stay on forever when no database callback arrives.
     */
    private static final int INTERNET_UNAVAILABLE_TIMEOUT = 12000;
    /**
     * Cap passed to limitToFirst in the username search, so at most 50 username keys are read per
     * search before the case-insensitive contains filter runs.
     */
    private static final int MAX_USER_SEARCH_QUERY = 50;
    /**
     * Tags for child fragments, looked up with findFragmentByTag to decide whether a screen is
     * already open (search, user info, world map) or must be removed (join group, found in the
     * parent manager).
     */
    private static final String USER_INFO_TAG = "userInfoFrag";
    private static final String SEARCH_USER_TAG = "searchUserFrag";
    private static final String WORLD_MAP_TAG = "worldMapFrag";
    private static final String JOIN_GROUP_TAG = "joinGroupTag";
    private static final String INAPP_PRODUCTS_TAG = "inAppTag";
    /**
     * Member uid to the string "true" for the current group. groupQuery clears and refills it:
     * your own uid is always added, other members only when their membership value is Boolean
     * true. startSort keeps only posts whose key is in this map and clears the list when the map
     * is empty.
     */
    private final Map<String, String> mGroupMembersVisible = new HashMap<>();
    /**
     * Caches of cloned posts whose history strings have been shifted to the current day, week,
     * month or year. sortDataUpdateAdapter rebuilds each one only when it is empty or its matching
     * dirty flag is set, so paging between periods reuses the aligned copies without touching
     * mPostsMap.
     */
    private final List<Post> alignedDayPosts = new ArrayList<>();
    private final List<Post> alignedWeekPosts = new ArrayList<>();
    private final List<Post> alignedMonthPosts = new ArrayList<>();
    private final List<Post> alignedYearPosts = new ArrayList<>();
    /**
     * Memoises weeksInYearOf per year, since getWeeksDiff can be called once for every post each
     * time the weekly cache is rebuilt.
     */
    private final Map<Integer, Integer> weeksInYearCache = new HashMap<>();
    private AnalyticsHelper mAnalyticsHelper;
    private FragmentCompetitionBinding mBinding;
    private RecyclerView mRecycler;
    /**
     * Uid to latest Post for this exercise, obtained from ExerciseHandler in onCreate. Every query
     * writes into it and every sort reads from it; onPauseSave asks the handler to save it.
     */
    private Map<String, Post> mPostsMap;
    /**
     * The recycler's adapter. It holds only the PostItems of the last sort, never the raw map.
     */
    private FirebaseAdapter mAdapter;
    private OnFragmentInteractionListener mFragmentListener;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseUser mFirebaseUser;
    private FirebaseDatabase mFirebaseDatabase;
    private ExerciseHandler mExerciseHandler;
    private GroupSort mGroupSort;
    private TimeSort mTimeSort;
    private OptionsSort mOptionsSort;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Exercise id from the arguments, 0 when there are none. It selects the database node
     * "exerciseId" + id and the icon array entry.
     */
    private int mIconId;
    /**
     * Index of your own post in the last sorted list, found by findMe. The adapter observer
     * scrolls two rows above it; the limited everyone board resets it to 0 after appending the
     * rows around you.
     */
    private int mMyPosition;
    /**
     * First completely visible position, recorded by the scroll listener. It is -1 when no item is
     * fully visible, which makes the up-arrow handler jump instead of smooth-scrolling.
     */
    private int mRecyclerPosition;
    /**
     * Pending batch from loadAllFavourites. favouritesQuery cancels it before starting a new
     * batch, so only the latest batch's completion step runs.
     */
    private CompletableFuture<Boolean> mFavouritesFuture;
    private TextView mTvInformation;
    private boolean mIsAllSortFabsVisible;
    private boolean mAreAllPeopleFabsVisible;
    private ExtendedFloatingActionButton mExtendedSortFab;
    private ExtendedFloatingActionButton mExtendedPeopleFab;
    private Exercise mExercise;
    private SharedPreferences mSharedPrefs;
    /**
     * Largest post timestamp seen by normalQuery. onPauseSave stores it as the last normal query
     * time when it is non-zero, and normalQuery then reads only posts newer than that.
     */
    private long mNewestNormalPost;
    /**
     * Id of the group shown on the groups board; empty means the user is in no group, which shows
     * the join button and skips group queries.
     */
    private String mCurrentGroupId = "";
    private SwipeRefreshLayout.OnRefreshListener mSwipeRefreshListener;
    /**
     * Copied from User.isLimitComp in onCreate. When true, holders that were not blurred still
     * clear mask filters and overlays, since a recycled view may carry blur from an earlier row.
     */
    private boolean mBlurringPossible;
    private User mUser;
    /**
     * Number of periods back from the current one, 0 meaning today, this week, this month or this
     * year. The previous button increments the index of the active sort and the next button
     * decrements it; groupSort resets all four.
     */
    private int mDayIndex = 0;
    private int mWeekIndex = 0;
    private int mMonthIndex = 0;
    private int mYearIndex = 0;
    /**
     * Dirty flags set after new data arrives, and by the static mark methods, so that the next
     * sort rebuilds the matching aligned cache.
     */
    private boolean dayUpdate = false;
    private boolean weekUpdate = false;
    private boolean monthUpdate = false;
    private boolean yearUpdate = false;
    /**
     * Recreated on every full data change by the adapter observer; the scroll listener and the
     * up-arrow handler read it.
     */
    StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    /**
     * Whether the jump-to-top arrow is hidden. The scroll listener uses it so that visibility
     * changes only when it crosses its thresholds.
     */
    private boolean mUpArrowHidden = true;
    /**
     * Private-mode notice from activateView; onBackPressed dismisses it.
     */
    Snackbar mSnackbar;

    /**
     * Convenience overload that loads a profile photo with no Glide listener.
     */
    public static void loadUserPhoto(
            final Context context,
            final String photoUrl,
            final long photoTs,
            final String photoUid,
            String username,
            final ImageView imageView,
            final TextView textView,
            boolean requestMedium
    ) {
        loadUserPhoto(
                context,
                photoUrl,
                photoTs,
                photoUid,
                username,
                imageView,
                textView,
                requestMedium,
                null
        );
    }

    /**
     * Sets only the year on a calendar built for the German locale, keeping today's month and day,
     * and returns the largest week number that calendar allows in that year, such as 52 or 53. The
     * result depends on that locale's first-day-of-week and minimal-days settings.
     */
    private static Integer weeksInYearOf(Integer year) {
        Calendar calendar = Calendar.getInstance(Locale.GERMAN);
        calendar.set(Calendar.YEAR, year);
        return calendar.getActualMaximum(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Picks one of three image sources and always circle-crops the result. A URL containing
     * "token" loads the user's file from Firebase Storage, a 512 image when requestMedium is true
     * and a 128 image otherwise. Any other non-empty URL is loaded as a URI. Otherwise a fixed uid
     * gets a bundled drawable and every other user gets a coloured square with the first letter of
     * their name shown in textView. In that third branch photoUid and username must be non-null.
     */
    public static void loadUserPhoto(
            final Context context,
            final String photoUrl,
            final long photoTs,
            final String photoUid,
            String username,
            final ImageView imageView,
            final TextView textView,
            boolean requestMedium,
            RequestListener<Drawable> listener
    ) {
        final DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
        final int timeout = 10000;
        final RequestBuilder<Drawable> requestBuilder;

        // generatePhotoUrls and generatePhotoUrlFromPublic turn every token URL into the marker
        // "token=", which is what sends those posts into this storage branch.
        if (photoUrl != null
                && photoUrl.contains("token")) {
            StorageReference photoRef = FirebaseStorage.getInstance()
                    .getReference()
                    .child("profileImage/" + photoUid + (requestMedium
                            ? "/image512.jpg"
                            : "/image128.jpg"));
            // The ObjectKey built from photoTs is part of Glide's cache key, so a new photo
            // timestamp forces a fresh download while an unchanged one is served from the disk
            // cache.
            requestBuilder = Glide.with(context)
                    .load(photoRef)
                    .error(R.drawable.ic_account_circle_40)
                    .placeholder(R.drawable.ic_account_circle_40)
                    .diskCacheStrategy(cacheStrategy)
                    .signature(new ObjectKey(photoTs))
                    .dontAnimate()
                    .timeout(timeout)
                    .circleCrop();
        } else if (photoUrl != null
                && !photoUrl.isEmpty()) {
            requestBuilder = Glide.with(context)
                    .load(Uri.parse(photoUrl))
                    .error(R.drawable.ic_account_circle_40)
                    .placeholder(R.drawable.ic_account_circle_40)
                    .diskCacheStrategy(cacheStrategy)
                    .dontAnimate()
                    .timeout(timeout)
                    .circleCrop();
        } else {
            // No usable URL: the fixed uid in the condition gets the bundled profile drawable,
            // every other uid gets alphabetDrawable coloured by the first letter of the username.
            requestBuilder = Glide.with(context)
                    .load(photoUid.equals("EL80BW2BbvaNEfLru2wlwnQIB4F3")
                            ? (Object) Integer.valueOf(R.drawable.stronger_profile)
                            : (Object) alphabetDrawable(context, username))
                    .error(R.drawable.ic_account_circle_40)
                    .circleCrop();

            // The letter overlay is the only source of the initial; it stays hidden for the fixed
            // uid and for an empty username, where charAt(0) would throw.
            if (!username.isEmpty()
                    && !photoUid.equals(
                    "EL80BW2BbvaNEfLru2wlwnQIB4F3")) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(username.charAt(0)));
            }
        }

        // Runs after the branch above and decides the final visibility: && binds tighter than ||,
        // so the letter is hidden when a non-empty URL exists or the username is empty. Example: a
        // null URL with username "ann" gives VISIBLE; the URL "token=" gives GONE. The fixed uid
        // with no URL and a non-empty name also ends VISIBLE here, although the branch above did
        // not set its letter.
        textView.setVisibility(
                photoUrl != null
                        && !photoUrl.isEmpty()
                        || username.isEmpty()
                        ? View.GONE
                        : View.VISIBLE
        );

        (listener != null
                ? requestBuilder.listener(listener)
                : requestBuilder).into(imageView);
    }

    /**
     * Stores the exercise id in the arguments bundle so it survives recreation; onCreate reads it
     * back.
     */
    public static CompetitionFragment newInstance(int iconId) {
        CompetitionFragment fragment = new CompetitionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ICON_ID, iconId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the exercise id and looks up every shared object before any view exists, so
     * onCreateView and later callbacks can use mExercise, mUser and mPostsMap without checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIconId = getArguments().getInt(ARG_ICON_ID);
        }
        mExerciseHandler = ExerciseHandler.get(requireActivity());
        mExercise = mExerciseHandler.getExercise(mIconId);
        mUser = User.get(requireActivity());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        mAnalyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(
                requireActivity()));
        mPostsMap = mExerciseHandler.getPostListsMap(mIconId);
        // Fixed for the fragment's lifetime; a later change to the user's limit setting is not
        // seen until the fragment is recreated.
        mBlurringPossible = mUser.isLimitComp();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The parent is cast to OnFragmentInteractionListener, so a parent that does not implement
        // it throws ClassCastException here. The sign-in, world-map and updateMe paths call the
        // listener.
        if (getParentFragment() != null) {
            mFragmentListener = (OnFragmentInteractionListener) getParentFragment();
        }
        mBinding = FragmentCompetitionBinding.inflate(
                inflater,
                container,
                false
        );

        mRecycler = mBinding.exerciseActivityList;
        // Item changes do not change the recycler's own size, so layout can skip re-measuring it
        // on adapter updates.
        mRecycler.setHasFixedSize(true);
        mAdapter = new FirebaseAdapter(requireActivity());
        mRecycler.setAdapter(mAdapter);
        // Cleared so that onPauseSave writes a query time only when this view has actually
        // received posts.
        mNewestNormalPost = 0L;
        mCurrentGroupId = mUser.getCurrentGroupId();

        mBinding.btnJoinGroup.setOnClickListener(
                CompetitionFragment.this::onCreateViewJoinGroupClick
        );
        mBinding.groupDropdown.setOnClickListener(
                CompetitionFragment.this::onCreateViewGroupDropdownClick
        );

        // Runs on notifyDataSetChanged, which addPosts and clearPosts call. A fresh staggered
        // manager is installed and scrolled to the top for the news feed or favourites, otherwise
        // to two rows above your own post. Example: mMyPosition 120 gives target 118 and shows the
        // up arrow, since 118 is not below 50; mMyPosition 1 gives target 0 and hides it.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                int targetPos = mTimeSort.isNewsFeed() || mGroupSort.isFavorites()
                        ? 0
                        : mMyPosition;
                targetPos = Math.max(targetPos - 2, 0);
                mStaggeredGridLayoutManager.scrollToPosition(targetPos);
                mRecycler.setLayoutManager(mStaggeredGridLayoutManager);
                mUpArrowHidden = targetPos < 50;
                mBinding.navigateToTop.setVisibility(
                        mUpArrowHidden ? View.INVISIBLE : View.VISIBLE
                );
            }
        });

        // Uses thresholds of 30 and 20 so the arrow does not flicker when scrolling around one
        // position: it appears beyond item 30 and disappears before item 20. Only the first span's
        // entry is read; with one span it is the first fully visible row.
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                StaggeredGridLayoutManager layoutManager = mStaggeredGridLayoutManager;
                // first completely visible item of each span
                int[] out = layoutManager.findFirstCompletelyVisibleItemPositions(null);

                if (out[0] > 30 && mUpArrowHidden) {
                    mBinding.navigateToTop.setVisibility(View.VISIBLE);
                    mUpArrowHidden = false;
                } else if (out[0] < 20 && !mUpArrowHidden) {
                    mBinding.navigateToTop.setVisibility(View.INVISIBLE);
                    mUpArrowHidden = true;
                }
                mRecyclerPosition = out[0];
            }
        });
        mBinding.navigateToTop.setOnClickListener(CompetitionFragment.this::onCreateViewRecyclerTop);

        // Read once per view. onResume reads it again only while it is still null, which picks up
        // a sign-in that happened while the fragment was away.
        mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireActivity().getApplicationContext());
        mTvInformation = mBinding.notSignedInTextview;
        mBinding.googleSignIn.setOnClickListener(CompetitionFragment.this::onCreateViewSignIn);

        // Only the low ten bits of mIconId index the icon array, giving 0 to 1023. Example: 1029 &
        // MAX_ICONS_MASK = 5. A null drawable is reported through the catch instead of failing the
        // view.
        try (TypedArray icons = getResources().obtainTypedArray(R.array.exercise_icons_transparent)) {
            Drawable backgroundIcon = requireActivity().getDrawable(
                    icons.getResourceId(
                            mIconId & TabChooserActivity.MAX_ICONS_MASK,
                            -1
                    )
            );
            Objects.requireNonNull(backgroundIcon);
            backgroundIcon = backgroundIcon.mutate();
            mBinding.exerciseIcon.setBackground(backgroundIcon);
            int tint = requireActivity().getColor(R.color.exercise_icon_darker);
            mBinding.exerciseIcon.getBackground().setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
        } catch (NullPointerException e) {
            Timber.e(e);
        }

        // Both extended buttons toggle their menus; the menu items themselves are wired below.
        mExtendedSortFab = mBinding.sortExtendedFab;
        mExtendedPeopleFab = mBinding.peopleExtendedFab;
        mExtendedSortFab.setOnClickListener(CompetitionFragment.this::onCreateViewSortFabCollapse);
        mExtendedPeopleFab.setOnClickListener(
                CompetitionFragment.this::onCreateViewPeopleFabCollapse
        );
        // A stored search filter is not restored here: it becomes SORT_QUERY_EVERYONE.
        mGroupSort = mUser.getGroupSort();
        mGroupSort = mGroupSort.isSearch() ? GroupSort.SORT_QUERY_EVERYONE : mGroupSort;
        mTimeSort = mUser.getTimeSort();
        // Must follow the two assignments above, since which time sorts are allowed depends on the
        // audience.
        validateSortOptions();

        // Clamps only the top of the stored value. Example: a stored 5 becomes 2 and selects
        // OPTIONS_TEN_ALLTIME; with nothing stored the default 0 selects OPTIONS_THIRTY_ALLTIME.
        // The value indexes values(), so it relies on getValue equalling each constant's ordinal.
        int optionInt = Math.min(
                mSharedPrefs.getInt(
                        ONLINE_SORT_OPTIONS,
                        OptionsSort.OPTIONS_THIRTY_ALLTIME.getValue()
                ),
                OptionsSort.MAX_VALUE.getValue()
        );
        mOptionsSort = OptionsSort.values()[optionInt];
        // Each time sort has a round button and a text label; both call startSort with the same
        // value.
        mBinding.newsFeedFab.setOnClickListener(
                v -> startSort(TimeSort.NEWS_FEED)
        );
        mBinding.newsFeed.setOnClickListener(
                v -> startSort(TimeSort.NEWS_FEED)
        );
        mBinding.sortTimeChallengesFab.setOnClickListener(
                v -> startSort(TimeSort.TIMED_CHALLENGES)
        );
        mBinding.sortTimeChallenges.setOnClickListener(
                v -> startSort(TimeSort.TIMED_CHALLENGES)
        );
        mBinding.sortDayFab.setOnClickListener(
                v -> startSort(TimeSort.DAILY)
        );
        mBinding.sortDay.setOnClickListener(
                v -> startSort(TimeSort.DAILY)
        );
        mBinding.sortWeekFab.setOnClickListener(
                v -> startSort(TimeSort.WEEKLY)
        );
        mBinding.sortWeek.setOnClickListener(
                v -> startSort(TimeSort.WEEKLY)
        );
        mBinding.sortMonthFab.setOnClickListener(
                v -> startSort(TimeSort.MONTHLY)
        );
        mBinding.sortMonth.setOnClickListener(
                v -> startSort(TimeSort.MONTHLY)
        );
        mBinding.sortYearFab.setOnClickListener(
                v -> startSort(TimeSort.YEARLY)
        );
        mBinding.sortYear.setOnClickListener(
                v -> startSort(TimeSort.YEARLY)
        );
        mBinding.sortAllTimeFab.setOnClickListener(
                v -> startSort(TimeSort.ALL_TIME_TOTAL)
        );
        mBinding.sortAllTime.setOnClickListener(
                v -> startSort(TimeSort.ALL_TIME_TOTAL)
        );
        mBinding.sortStreakFab.setOnClickListener(
                v -> startSort(TimeSort.STREAK)
        );
        mBinding.sortStreak.setOnClickListener(
                v -> startSort(TimeSort.STREAK)
        );
        mBinding.sortGroupFab.setOnClickListener(
                v -> startSort(TimeSort.GROUP_TOTAL)
        );
        mBinding.sortGroup.setOnClickListener(
                v -> startSort(TimeSort.GROUP_TOTAL)
        );
        // Previous moves back in time by raising the active index; next lowers it. updateTitle
        // hides either button when its limit is reached.
        mBinding.previous.setOnClickListener(
                CompetitionFragment.this::onCreateViewPrevious
        );
        mBinding.next.setOnClickListener(
                CompetitionFragment.this::onCreateViewNext
        );

        // Timed challenges exist only for exercises that count automatically and only outside
        // groups; when they are not offered a saved timed-challenge sort falls back to MONTHLY.
        if (mExercise.isSupportsAutoCount()
                && !mGroupSort.isGroups()) {
            mBinding.sortTimeChallengesFab.setVisibility(View.VISIBLE);
            mBinding.sortTimeChallenges.setVisibility(View.VISIBLE);
        } else {
            mBinding.sortTimeChallengesFab.setVisibility(View.GONE);
            mBinding.sortTimeChallenges.setVisibility(View.GONE);
            if (mTimeSort.isTimedChallenges()) {
                mTimeSort = TimeSort.MONTHLY;
            }
        }
        mBinding.sortRecordFab.setOnClickListener(
                v -> startSort(TimeSort.DAILY_RECORD)
        );
        mBinding.sortRecord.setOnClickListener(
                v -> startSort(TimeSort.DAILY_RECORD)
        );
        mBinding.groupFab.setOnClickListener(
                CompetitionFragment.this::onCreateViewGroupTotalSort
        );
        mBinding.groupDescription.setOnClickListener(
                CompetitionFragment.this::onCreateViewGroupTotalSort
        );
        mBinding.everyoneFab.setOnClickListener(
                CompetitionFragment.this::onCreateViewEveryoneSort
        );
        mBinding.everyoneDescription.setOnClickListener(
                CompetitionFragment.this::onCreateViewEveryoneSort
        );
        mBinding.favouritesFab.setOnClickListener(
                CompetitionFragment.this::onCreateViewFavouritesSort
        );
        mBinding.favouritesDescription.setOnClickListener(
                CompetitionFragment.this::onCreateViewFavouritesSort
        );
        mBinding.searchFab.setOnClickListener(
                CompetitionFragment.this::onCreateViewSearchSort
        );
        mBinding.searchDescription.setOnClickListener(
                CompetitionFragment.this::onCreateViewSearchSort
        );
        mBinding.ageFab.setOnClickListener(
                CompetitionFragment.this::onCreateViewAgeSort
        );
        mBinding.ageDescription.setOnClickListener(
                CompetitionFragment.this::onCreateViewAgeSort
        );
        // Each child back-stack change reports whether the world map is showing, so the parent can
        // react.
        getChildFragmentManager().addOnBackStackChangedListener(
                CompetitionFragment.this::onCreateViewOnWorldMapChanged
        );

        // Age band for the label. getAgeYears returns -1 when the age is unknown. At or above the
        // lower grouping age bands are five years wide: age 37 gives (37/5)*5 = 35 and the label
        // "35 - 39". Below it the single band runs from getMinAppAge to one less than the lower
        // grouping age.
        int age = mUser.getAgeYears();

        if (age == -1) {
            mBinding.ageDescription.setText(R.string.age);
        } else if (age >= mUser.getLowerAgeGrouping()) {
            int minAge = (age / 5) * 5;
            mBinding.ageDescription.setText(
                    String.format(
                            Locale.getDefault(),
                            "%d - %d",
                            minAge,
                            minAge + 4
                    )
            );
        } else {
            mBinding.ageDescription.setText(
                    String.format(
                            Locale.getDefault(),
                            "%d - %d",
                            mUser.getMinAppAge(),
                            mUser.getLowerAgeGrouping() - 1
                    )
            );
        }
        // The icon opens the world map; the text beside it cycles the timed-challenge length.
        mBinding.optionsIcon.setOnClickListener(
                CompetitionFragment.this::onCreateViewWorldMap
        );
        mBinding.optionsText.setOnClickListener(
                CompetitionFragment.this::onCreateViewOptionsClick
        );
        mSwipeRefreshLayout = mBinding.swipeRefreshLayout;
        // Kept in a field so the same listener instance stays registered with the layout.
        mSwipeRefreshListener = this::refreshData;
        mSwipeRefreshLayout.setOnRefreshListener(mSwipeRefreshListener);
        mBinding.groupPhoto.setOnClickListener(CompetitionFragment.this::onCreateViewGroupProfile);
        // Sets the initial icons and title from the restored sorts; onResume repeats these after
        // reloading data.
        setSortFabIcon();
        setPeopleIcon();
        updateTitle();

        return mBinding.getRoot();
    }

    /**
     * After this every method that touches the binding from an asynchronous callback returns early
     * on null, because the view is gone while the fragment may still receive database results.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    /**
     * Signs the fragment in lazily if the user signed in elsewhere, then reapplies the current
     * audience, which restarts the full query chain on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mFirebaseUser == null) {
            mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            mFirebaseDatabase = FirebaseDatabase.getInstance();
        }
        groupSort(mGroupSort);
        activateView();
        updateTitle();
        updateInformation();
        setSortFabIcon();
        GlobalApp.logScreenView(mFirebaseAnalytics, "CompetitionFragment");
    }

    /**
     * Opens the current group's profile on the child back stack; closeGroupProfileFragment pops
     * it.
     */
    private void onCreateViewGroupProfile(View v) {
        GroupProfileFragment groupProfileFragment =
                GroupProfileFragment.newInstance(mCurrentGroupId);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setReorderingAllowed(true);
        ft.add(
                R.id.fragment_container_view,
                groupProfileFragment,
                "GPF"
        );
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commit();
    }

    private void onCreateViewPeopleFabCollapse(View view) {
        shrinkGrowPeopleFab(false);
    }

    private void onCreateViewSortFabCollapse(View view) {
        shrinkGrowSortFab(false);
    }

    /**
     * Order matters. startSort is posted to the main looper, so it runs after this call returns
     * and shows the cached map immediately; newQuery then fetches new posts, whose callbacks sort
     * again. The delayed refreshSwipe stops the spinner after INTERNET_UNAVAILABLE_TIMEOUT if no
     * callback did. Signed out, only the spinner is stopped.
     */
    private void refreshData() {
        if (mFirebaseUser != null) {
            mTvInformation.setVisibility(View.GONE);
            mBinding.signInLinearLayout.setVisibility(View.GONE);
            new Handler(Looper.getMainLooper()).post(() -> startSort(mTimeSort));
            newQuery();
            new Handler(Looper.getMainLooper())
                    .postDelayed(
                            CompetitionFragment.this::refreshSwipe,
                            INTERNET_UNAVAILABLE_TIMEOUT
                    );
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Asks the parent to start sign-in, passing 1 as the request code.
     */
    private void onCreateViewSignIn(View view) {
        if (mFragmentListener != null) {
            mFragmentListener.onCompFragSignIn(1);
        }
    }

    /**
     * Close positions scroll smoothly; far positions and -1 (no fully visible item) jump straight
     * to the top, since a smooth scroll over many rows would be slow.
     */
    private void onCreateViewRecyclerTop(View view) {
        if (mStaggeredGridLayoutManager != null) {
            if (mRecyclerPosition < 50
                    && mRecyclerPosition != -1) {
                mStaggeredGridLayoutManager.smoothScrollToPosition(mRecycler, null, 0);
            } else {
                mStaggeredGridLayoutManager.scrollToPosition(0);
            }
        }
    }

    /**
     * Cycles through the timed-challenge lengths. Example: value 2 gives (2 + 1) % 3 = 0, back to
     * thirty seconds. The choice is persisted, then the list and title are rebuilt.
     */
    private void onCreateViewOptionsClick(View view) {
        int sortInt = (mOptionsSort.getValue() + 1) % (OptionsSort.MAX_VALUE.getValue() + 1);
        mOptionsSort = OptionsSort.values()[sortInt];
        mSharedPrefs
                .edit()
                .putInt(
                        ONLINE_SORT_OPTIONS,
                        mOptionsSort.getValue()
                )
                .apply();
        startSort(mTimeSort);
        updateTitle();
    }

    private void onCreateViewAgeSort(View view) {
        groupSort(GroupSort.SORT_QUERY_AGE);
    }

    private void onCreateViewSearchSort(View view) {
        shrinkGrowPeopleFab(true);
        openSearchFragment();
    }

    private void onCreateViewFavouritesSort(View view) {
        groupSort(GroupSort.SORT_QUERY_FAVOURITES);
    }

    private void onCreateViewEveryoneSort(View view) {
        groupSort(GroupSort.SORT_QUERY_EVERYONE);
    }

    /**
     * GROUP_TOTAL is set first; groupSort then validates it, and because the audience is groups it
     * is kept.
     */
    private void onCreateViewGroupTotalSort(View view) {
        mTimeSort = TimeSort.GROUP_TOTAL;
        groupSort(GroupSort.SORT_QUERY_GROUPS);
    }

    /**
     * Handles a pick in the group dropdown. The position indexes the id list, so the id and name
     * lists from User are taken to be in the same order.
     */
    private void onCreateViewGroupItemSelected(
            List<String> gIds,
            ListPopupWindow popupWindow,
            AdapterView<?> v,
            View convertView,
            int i3,
            long a
    ) {
        mCurrentGroupId = gIds.get(i3);
        mUser.setCurrentGroupId(mCurrentGroupId);
        mBinding.groupName.setText(
                mUser.getGroupNameForId(mCurrentGroupId)
        );
        mBinding.groupCode.setText(mCurrentGroupId);
        groupQuery();
        popupWindow.dismiss();
    }

    /**
     * Shows the dropdown only when both lists are non-empty. The popup is 600 px wide and shifted
     * left so its right edge lines up with the anchor: an anchor 200 px wide gives an offset of
     * 200 - 600 = -400.
     */
    private void onCreateViewGroupDropdownClick(View view) {
        List<String> groupNames = mUser.getGroupNames();
        List<String> groupIds = mUser.getGroupIdList();

        if (!groupNames.isEmpty()
                && !groupIds.isEmpty()) {
            ListPopupWindow popupWindow = new ListPopupWindow(
                    requireContext()
            );
            popupWindow.setAnchorView(mBinding.groupDropdown);
            popupWindow.setModal(true);
            popupWindow.setAdapter(
                    new ArrayAdapter<>(
                    requireContext(),
                            android.R.layout.simple_list_item_1,
                    groupNames
                    )
            );
            int width = 600;
            popupWindow.setWidth(width);
            popupWindow.setHorizontalOffset(
                    mBinding.groupDropdown.getWidth() - width
            );
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnItemClickListener(
                    (v, convertView, i3, l1) ->
                            onCreateViewGroupItemSelected(
                                    groupIds,
                                    popupWindow,
                                    v,
                                    convertView,
                                    i3,
                                    l1
                            )
            );
            popupWindow.show();
        }
    }

    /**
     * Reports true only when the child back stack has entries and a fragment tagged as the world
     * map exists.
     */
    private void onCreateViewOnWorldMapChanged() {
        boolean isWorldMapFragShowing = getChildFragmentManager()
                .findFragmentByTag(WORLD_MAP_TAG) != null;
        mFragmentListener.onWorldMapFragInteraction(
                getChildFragmentManager().getBackStackEntryCount()
                        > 0 && isWorldMapFragShowing
        );
    }

    /**
     * The world map receives the exercise id and the numeric TimeSort value, which
     * WorldMapFragment uses to pick its data.
     */
    private void onCreateViewWorldMap(View view) {
        mAnalyticsHelper.logFlavor(
                "COMPETITION_SHOW_WORLD_MAP",
                null
        );
        final WorldMapFragment worldMapFragment = WorldMapFragment
                .newInstance(
                        mIconId,
                        mTimeSort.getValue()
                );
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setReorderingAllowed(true);
        ft.add(
                R.id.fragment_container_view,
                worldMapFragment,
                WORLD_MAP_TAG
        );
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Uses the parent's fragment manager, so the join screen replaces this fragment; newQuery
     * removes it again once a query runs.
     */
    private void onCreateViewJoinGroupClick(View v) {
        if (isAdded()) {
            FragmentManager fm = getParentFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(
                    R.id.fragment_container_view,
                    new GroupJoinFragment(),
                    JOIN_GROUP_TAG
            );
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * DAILY and GROUP_TOTAL share mDayIndex, so paging one also moves the other.
     */
    private void onCreateViewPrevious(View view) {
        switch (mTimeSort) {
            case DAILY:
            case GROUP_TOTAL:
                mDayIndex++;
                break;
            case WEEKLY:
                mWeekIndex++;
                break;
            case MONTHLY:
                mMonthIndex++;
                break;
            case YEARLY:
                mYearIndex++;
                break;
            default:
                break;
        }
        startSort(mTimeSort);
    }

    private void onCreateViewNext(View view) {
        switch (mTimeSort) {
            case DAILY:
            case GROUP_TOTAL:
                mDayIndex--;
                break;
            case WEEKLY:
                mWeekIndex--;
                break;
            case MONTHLY:
                mMonthIndex--;
                break;
            case YEARLY:
                mYearIndex--;
                break;
            default:
                break;
        }
        startSort(mTimeSort);
    }

    /**
     * Each call logs the sort order to analytics as well as setting the icon. STREAK has no break,
     * so it falls into default: STREAK and any unlisted value get the streak icon, and STREAK
     * sends its own label. NEWS_FEED is listed after default but is still matched by its case
     * label.
     */
    private void setSortFabIcon() {
        if (mBinding == null) {
            return;
        }
        Bundle bundle = new Bundle();

        switch (mTimeSort) {
            case DAILY:
                bundle.putString(
                        "sort_type",
                        "Daily"
                );
                mBinding.sortExtendedFab.setIconResource(R.drawable.ic_sort_1);
                break;
            case WEEKLY:
                bundle.putString(
                        "sort_type",
                        "Weekly"
                );
                mBinding.sortExtendedFab.setIconResource(R.drawable.ic_sort_7);
                break;
            case MONTHLY:
                bundle.putString(
                        "sort_type",
                        "Monthly"
                );
                mBinding.sortExtendedFab.setIconResource(R.drawable.ic_sort_30);
                break;
            case YEARLY:
                bundle.putString(
                        "sort_type",
                        "Yearly"
                );
                mBinding.sortExtendedFab.setIconResource(R.drawable.ic_sort_365);
                break;
            case ALL_TIME_TOTAL:
                bundle.putString(
                        "sort_type",
                        "AllTime"
                );
                mBinding.sortExtendedFab.setIconResource(R.drawable.ic_trophy_24);
                break;
            case TIMED_CHALLENGES:
                bundle.putString(
                        "sort_type",
                        "Challenges"
                );
                mBinding.sortExtendedFab.setIconResource(R.drawable.ic_timer_24);
                break;
            case DAILY_RECORD:
                bundle.putString(
                        "sort_type",
                        "Record"
                );
                mBinding.sortExtendedFab.setIconResource(R.drawable.ic_muscles);
                break;
            case GROUP_TOTAL:
                bundle.putString(
                        "sort_type",
                        "GroupTotals"
                );
                mBinding.sortExtendedFab.setIconResource(R.drawable.ic_league);
                break;
            case STREAK:
                bundle.putString(
                        "sort_type",
                        "Streak"
                );
            default:
                mBinding.sortExtendedFab.setIconResource(R.drawable.ic_sort_streak);
                break;
            case NEWS_FEED:
                bundle.putString(
                        "sort_type",
                        "Latest"
                );
                mBinding.sortExtendedFab.setIconResource(R.drawable.ic_sort_latest);
                break;
        }
        mAnalyticsHelper.logFlavor(
                "COMPETITION_SORT_ORDER",
                bundle
        );
        // The world-map icon and the timed-challenge text depend on the current sort, so they are
        // refreshed whenever the sort icon changes.
        mBinding.optionsIcon.setVisibility(showWorldMap() ? View.VISIBLE : View.GONE);
        mBinding.optionsText.setVisibility(mTimeSort.isTimedChallenges() ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Default covers SORT_QUERY_EVERYONE and MAX_VALUE, both shown with the globe.
     */
    private void setPeopleIcon() {
        if (mBinding == null) {
            return;
        }

        switch (mGroupSort) {
            case SORT_QUERY_GROUPS:
                mBinding.peopleExtendedFab.setIconResource(R.drawable.ic_groups_24);
                break;
            case SORT_QUERY_FAVOURITES:
                mBinding.peopleExtendedFab.setIconResource(R.drawable.ic_favourites_24);
                break;
            case SORT_QUERY_SEARCH:
                mBinding.peopleExtendedFab.setIconResource(R.drawable.ic_action_search_24);
                break;
            case SORT_QUERY_AGE:
                mBinding.peopleExtendedFab.setIconResource(R.drawable.ic_cake_24);
                break;
            default:
                mBinding.peopleExtendedFab.setIconResource(R.drawable.ic_globe);
                break;

        }
    }

    /**
     * The world map is offered only on the everyone board and only for these five time sorts.
     */
    private boolean showWorldMap() {
        return (mTimeSort.isWeekly()
                || mTimeSort.isMonthly()
                || mTimeSort.isYearly()
                || mTimeSort.isStreak()
                || mTimeSort.isNewsFeed()
        )
                && mGroupSort.isEveryone();
    }

    /**
     * Toggles the audience menu; extraShrink forces it closed whatever its state. Opening first
     * closes the sort menu with extraShrink, which cannot reopen anything, so at most one menu is
     * open. The dimming layer follows this menu's final state, so the call that closes the other
     * menu must run before it.
     */
    private void shrinkGrowPeopleFab(boolean extraShrink) {
        if (mAreAllPeopleFabsVisible
                || extraShrink) {
            mBinding.everyoneFab.hide();
            mBinding.favouritesFab.hide();
            mBinding.searchFab.hide();
            mBinding.ageFab.hide();
            mBinding.groupFab.hide();
            mBinding.everyoneDescription.setVisibility(View.GONE);
            mBinding.favouritesDescription.setVisibility(View.GONE);
            mBinding.searchDescription.setVisibility(View.GONE);
            mBinding.ageDescription.setVisibility(View.GONE);
            mBinding.groupDescription.setVisibility(View.GONE);
            mExtendedPeopleFab.shrink();
            mAreAllPeopleFabsVisible = false;
        } else {
            shrinkGrowSortFab(true);
            mBinding.everyoneFab.show();
            mBinding.favouritesFab.show();
            mBinding.ageFab.show();
            mBinding.searchFab.show();
            mBinding.everyoneDescription.setVisibility(View.VISIBLE);
            mBinding.favouritesDescription.setVisibility(View.VISIBLE);
            mBinding.ageDescription.setVisibility(View.VISIBLE);
            mBinding.searchDescription.setVisibility(View.VISIBLE);
            mBinding.groupDescription.setVisibility(View.VISIBLE);
            mBinding.groupFab.show();
            mExtendedPeopleFab.extend();
            mAreAllPeopleFabsVisible = true;
        }
        mBinding.fabOpaqueFramelayout.setVisibility(mAreAllPeopleFabsVisible ? View.VISIBLE :
                View.GONE);
    }

    /**
     * Same toggle for the sort menu. The items for news feed, streak, week, month and year always
     * appear; the others depend on the audience and the exercise, matching the sorts
     * validateSortOptions and onCreateView allow.
     */
    private void shrinkGrowSortFab(boolean extraShrink) {
        if (mBinding == null) {
            return;
        }

        if (mIsAllSortFabsVisible
                || extraShrink) {
            mBinding.newsFeedFab.hide();
            mBinding.sortDayFab.hide();
            mBinding.sortWeekFab.hide();
            mBinding.sortMonthFab.hide();
            mBinding.sortYearFab.hide();
            mBinding.sortAllTimeFab.hide();
            mBinding.sortRecordFab.hide();
            mBinding.sortStreakFab.hide();
            mBinding.sortGroupFab.hide();
            mBinding.sortTimeChallengesFab.hide();
            mBinding.newsFeed.setVisibility(View.GONE);
            mBinding.sortDay.setVisibility(View.GONE);
            mBinding.sortWeek.setVisibility(View.GONE);
            mBinding.sortMonth.setVisibility(View.GONE);
            mBinding.sortYear.setVisibility(View.GONE);
            mBinding.sortAllTime.setVisibility(View.GONE);
            mBinding.sortGroup.setVisibility(View.GONE);
            mBinding.sortRecord.setVisibility(View.GONE);
            mBinding.sortStreak.setVisibility(View.GONE);
            mBinding.sortTimeChallenges.setVisibility(View.GONE);
            mExtendedSortFab.shrink();
            mIsAllSortFabsVisible = false;
        } else {
            shrinkGrowPeopleFab(true);
            mBinding.sortStreakFab.show();
            mBinding.sortStreak.setVisibility(View.VISIBLE);
            mBinding.newsFeedFab.show();
            mBinding.newsFeed.setVisibility(View.VISIBLE);
            mBinding.sortWeekFab.show();
            mBinding.sortWeek.setVisibility(View.VISIBLE);
            mBinding.sortMonthFab.show();
            mBinding.sortMonth.setVisibility(View.VISIBLE);
            mBinding.sortYearFab.show();
            mBinding.sortYear.setVisibility(View.VISIBLE);

            // Record and all-time are offered on every board but everyone, and daily and group
            // total only for groups, as validateSortOptions keeps them.
            if (!mGroupSort.isEveryone()) {
                mBinding.sortRecordFab.show();
                mBinding.sortRecord.setVisibility(View.VISIBLE);
                mBinding.sortAllTimeFab.show();
                mBinding.sortAllTime.setVisibility(View.VISIBLE);
            }
            if (mGroupSort.isGroups()) {
                mBinding.sortGroupFab.show();
                mBinding.sortGroup.setVisibility(View.VISIBLE);
                mBinding.sortDayFab.show();
                mBinding.sortDay.setVisibility(View.VISIBLE);
            }
            if (mExercise.isSupportsAutoCount()
                    && !mGroupSort.isGroups()) {
                mBinding.sortTimeChallengesFab.show();
                mBinding.sortTimeChallenges.setVisibility(View.VISIBLE);
            }
            mExtendedSortFab.extend();
            mIsAllSortFabsVisible = true;
        }
        mBinding.fabOpaqueFramelayout.setVisibility(mIsAllSortFabsVisible
                ? View.VISIBLE
                : View.GONE);
    }

    /**
     * Starts two independent single reads whose callbacks can finish in either order: the group's
     * metadata, which updates the stored name, start, end and photo, and its member list, which
     * fills mGroupMembersVisible and loads the members' posts.
     */
    private void groupQuery() {
        if (mCurrentGroupId.isEmpty()) {
            return;
        }

        mFirebaseDatabase.getReference()
                .child("groups")
                .child(mCurrentGroupId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            String name = snapshot.child("name")
                                    .getValue(String.class);
                            Long createdAtLong = snapshot.child("createdAt")
                                    .getValue(Long.class);
                            // startAt overrides createdAt when both exist; with neither, startSec
                            // stays 0 and no start is stored.
                            long startSec = 0L;

                            if (createdAtLong != null) {
                                startSec = createdAtLong;
                            }

                            Long startSecLong = snapshot.child("startAt")
                                    .getValue(Long.class);

                            if (startSecLong != null) {
                                startSec = startSecLong;
                            }
                            Long endSecLong = snapshot.child("endAt")
                                    .getValue(Long.class);
                            // A missing endAt becomes YEAR_2100_SEC, which updateTitle reads as no
                            // end date.
                            long endSec = YEAR_2100_SEC;

                            if (endSecLong != null) {
                                endSec = endSecLong;
                            }
                            String startTz = snapshot.child("startTz")
                                    .getValue(String.class);
                            String endTz = snapshot.child("endTz")
                                    .getValue(String.class);
                            Long photoTsLong = snapshot.child("photoTs")
                                    .getValue(Long.class);

                            // A missing start time zone falls back to the device's; a missing end
                            // zone copies the start zone.
                            if (startTz == null) {
                                startTz = TimeZone.getDefault()
                                        .getID();
                            }

                            if (endTz == null) {
                                endTz = startTz;
                            }

                            if (name != null) {
                                mUser.setGroupNameForId(mCurrentGroupId, name);
                            }

                            if (startSec > 0) {
                                mUser.setGroupStartAt(
                                        mCurrentGroupId,
                                        startSec,
                                        startTz
                                );
                            }
                            mUser.setGroupEndAt(
                                    mCurrentGroupId,
                                    endSec,
                                    endTz
                            );
                            // A photo timestamp of 0 or a missing one means there is no group
                            // photo, so the photo view is hidden rather than loaded.
                            long photoTs = photoTsLong == null ? 0L : photoTsLong;

                            if (photoTs != 0L
                                    && mBinding != null) {
                                GroupJoinFragment.loadGroupPhoto(
                                        mCurrentGroupId,
                                        photoTs,
                                        mBinding.groupPhoto,
                                        CompetitionFragment.this
                                );
                            } else if (mBinding != null) {
                                mBinding.groupPhoto.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        mFirebaseDatabase.getReference()
                .child("groupMembers")
                .child(mCurrentGroupId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    // A group with no member node, or one you are not a member of, is dropped from
                    // the user's local group list by clearLocalGroupState, which also starts a new
                    // query.
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (!snapshot.exists()) {
                            clearLocalGroupState();
                            return;
                        }
                        String myUid = getUid();
                        final boolean notGroupMember =
                                !snapshot.hasChild(myUid);

                        if (notGroupMember) {
                            clearLocalGroupState();
                            return;
                        }
                        mGroupMembersVisible.clear();
                        Iterator<DataSnapshot> iterator = snapshot.getChildren().iterator();

                        while (iterator.hasNext()) {
                            DataSnapshot userSnapshot = iterator.next();
                            String uid = userSnapshot.getKey();
                            Boolean shareProfile = userSnapshot.getValue(Boolean.class);

                            if (uid == null) {
                                continue;
                            }

                            // Your own uid is always kept so your row appears; other members only
                            // when their membership value is Boolean true.
                            if (uid.equals(myUid)
                            ) {
                                mGroupMembersVisible.put(
                                        uid,
                                        "true"
                                );
                            } else if (shareProfile != null
                                    && shareProfile) {
                                mGroupMembersVisible.put(
                                        uid,
                                        "true"
                                );
                            }
                        }

                        // No visible members leaves nothing to load; the spinner stops and the
                        // loader is not started, which loadAllFavourites needs since an empty map
                        // never completes its future.
                        if (mGroupMembersVisible.isEmpty()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        // Passing no result map and sendRefresh true means results land only in
                        // mPostsMap and are shown through startSort.
                        favouritesQuery(
                                mGroupMembersVisible,
                                mPostsMap,
                                null,
                                true
                        );
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Removes the current group from the id list and the name list at the same index, so the lists
     * stay aligned. Example: ids [a, b, c] with current b become [a, c], and names lose index 1.
     * The user is written back to Firebase, the current group id is taken from what User reports
     * after the removal, and newQuery reloads for it.
     */
    private void clearLocalGroupState() {
        List<String> groupIds = new ArrayList<>(mUser.getGroupIdList());
        int index = groupIds.indexOf(mCurrentGroupId);

        if (index >= 0) {
            groupIds.remove(index);
        }

        List<String> groupNames = new ArrayList<>(mUser.getGroupNames());

        if (index >= 0
                && index < groupNames.size()) {
            groupNames.remove(index);
        }
        mUser.setGroupIds(TextUtils.join(
                ",",
                groupIds
        ));
        mUser.setGroupNames(groupNames);
        mUser.writeUserToFirebase();
        mSwipeRefreshLayout.setRefreshing(false);
        mCurrentGroupId = mUser.getCurrentGroupId();
        newQuery();
    }

    /**
     * Any join-group screen is removed before querying. Each empty case stops the spinner and
     * returns without a read: no favourites, no group, or unknown age.
     */
    private void newQuery() {
        Fragment joinGrp = getParentFragmentManager().findFragmentByTag(JOIN_GROUP_TAG);

        if (joinGrp != null) {
            FragmentManager fm = getParentFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(joinGrp);
            ft.commit();
        }

        switch (mGroupSort) {
            case SORT_QUERY_FAVOURITES:
                if (mUser.getFavorites().isEmpty()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                favouritesQuery(mUser.getFavorites(), mPostsMap, null, true);
                break;

            // The join button is shown exactly when the user has no current group.
            case SORT_QUERY_GROUPS:
                if (mBinding != null) {
                    mBinding.btnJoinGroup
                            .setVisibility(mCurrentGroupId.isEmpty() ? View.VISIBLE : View.GONE);
                }

                if (mCurrentGroupId.isEmpty()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                groupQuery();
                break;

            case SORT_QUERY_AGE:
                if (mUser.getAgeYears() == -1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                normalQuery(mPostsMap);
                break;

            default:
                normalQuery(mPostsMap);
                break;
        }
    }

    /**
     * Sends one single-value read per uid and completes the returned future when all have
     * answered. dataReturned starts at the number of uids, and every answered path decrements it
     * exactly once; the one reaching 0 completes the future with isSuccess, which only a cancelled
     * read sets to false. With an empty uidMap no read is sent and the future never completes, so
     * every caller checks for emptiness first.
     */
    private CompletableFuture<Boolean> loadAllFavourites(
            final Map<String, String> uidMap,
            final Map<String, Post> searchPostMap,
            final Map<String, Post> resultPostMap) {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        final AtomicBoolean isSuccess = new AtomicBoolean(true);
        final AtomicInteger dataReturned = new AtomicInteger(uidMap.size());

        for (final Map.Entry<String, String> entry : uidMap.entrySet()) {
            final String uid = entry.getKey();
            // The uidts value of the cached post, when there is one, is the lower bound for an
            // incremental read.
            String updatedTs = "";

            if (searchPostMap.get(uid) != null) {
                Post post = searchPostMap.get(uid);
                Objects.requireNonNull(post);
                updatedTs = post.uidts;
            }

            // A stored last-favourites-load equal to this fixed value, or a missing cached uidts,
            // switches the read to the user's whole node instead of the ordered range query.
            boolean isForcedReload = mUser.getLastFavouritesLoad() == 2147483648L;

            if (updatedTs.isEmpty()
                    || isForcedReload) {
                isForcedReload = true;
            }
            Query userQuery;

            if (isForcedReload) {
                userQuery = mFirebaseDatabase.getReference()
                        .child("exerciseId" + mIconId)
                        .child(uid);
            } else {
                // Range query over the whole exercise node ordered by uidts, from the cached value
                // up to the uid followed by an underscore and the digits of YEAR_2213_MSEC.
                // Example: a cached value "u1_1000" reads values from "u1_1000" to
                // "u1_7696581394432".
                userQuery = mFirebaseDatabase.getReference()
                        .child("exerciseId" + mIconId)
                        .orderByChild("uidts")
                        .startAt(updatedTs)
                        .endAt(uid + "_7696581394432"); // YEAR_2213_MSEC
            }
            boolean finalIsForcedReload = isForcedReload;
            userQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Results that arrive after the fragment is detached are ignored entirely,
                    // including the decrement, so that batch's future never completes.
                    if (isAdded()) {
                        // Nothing found for the uid. A cached post with a non-zero allTime is kept
                        // as it is; otherwise the public profile is read so a bare post with name
                        // and photo can stand in the map.
                        if (!snapshot.exists()) {
                            if (searchPostMap.get(uid) != null) {
                                Post searchResult = searchPostMap.get(uid);
                                Objects.requireNonNull(searchResult);

                                if (searchResult.allTime != 0) {
                                    if (dataReturned.decrementAndGet() < 1) {
                                        future.complete(isSuccess.get());
                                    }
                                    return;
                                }
                            }
                            mFirebaseDatabase.getReference()
                                    .child("users")
                                    .child(uid)
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot userSnapshot) {
                                            PublicUser user = userSnapshot.getValue(PublicUser.class);

                                            if (user != null) {
                                                Post p = new Post(uid,
                                                        user.username,
                                                        generatePhotoUrlFromPublic(
                                                                user.photoUrl),
                                                        user.photoTs);
                                                searchPostMap.put(uid, p);
                                            }

                                            if (dataReturned.decrementAndGet() < 1) {
                                                future.complete(isSuccess.get());
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError firebaseError) {
                                            if (dataReturned.decrementAndGet() < 1) {
                                                future.complete(isSuccess.get());
                                            }
                                        }
                                    });
                        } else {
                            // A forced reload reads one post node; an incremental read returns
                            // matching children, and when there are several the last one parsed
                            // wins.
                            boolean isMultiple = !finalIsForcedReload;
                            Post temp = null;

                            if (!isMultiple) {
                                try {
                                    temp = snapshot.getValue(Post.class);
                                } catch (Exception e) {
                                    mAnalyticsHelper.logEvent("ERROR_UID_" + uid);
                                }
                            } else {
                                Iterator<DataSnapshot> iterator = snapshot.getChildren().iterator();

                                while (iterator.hasNext()) {
                                    DataSnapshot child = iterator.next();

                                    try {
                                        temp = child.getValue(Post.class);
                                    } catch (Exception e) {
                                        mAnalyticsHelper.logEvent("ERROR_UID_" + uid);
                                    }
                                }
                            }
                            Post post = temp;

                            if (post != null) {
                                // Hidden posts are removed from both maps; the fixed uid is never
                                // removed.
                                if (post.hide
                                        && !post.uid.equals("EL80BW2BbvaNEfLru2wlwnQIB4F3")
                                ) {
                                    searchPostMap.remove(post.uid);

                                    if (resultPostMap != null) {
                                        resultPostMap.remove(post.uid);
                                    }
                                } else {
                                    checkPostIntegrity(post);
                                    // The uid comes from the loop's key, since the stored post
                                    // need not carry its own.
                                    post.uid = uid;
                                    post.photoUrl = generatePhotoUrls(post);
                                    // The like state carries over only when the old post's liked
                                    // value equals the new post's dayNumber.
                                    Post p = searchPostMap.get(uid);

                                    if (p != null
                                            && p.liked == post.dayNumber
                                    ) {
                                        post.liked = p.liked;
                                    }

                                    if (!post.username.isEmpty()) {
                                        mUser.updateFavoriteUsername(post.uid, post.username);
                                    }
                                    searchPostMap.put(post.uid, post);

                                    if (resultPostMap != null) {
                                        resultPostMap.put(post.uid, post);
                                    }
                                }
                            }

                            if (dataReturned.decrementAndGet() < 1) {
                                future.complete(isSuccess.get());
                            }
                        }
                    }
                }

                // A failed read still decrements, so the batch can complete; it completes with
                // false.
                @Override
                public void onCancelled(DatabaseError firebaseError) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    isSuccess.set(false);

                    if (dataReturned.decrementAndGet() < 1) {
                        future.complete(isSuccess.get());
                    }
                }
            });
        }
        return future;
    }

    /**
     * Reads only posts newer than lastTime, ordered by timestamp and limited to the newest
     * getMaxNormalQuery entries. An empty map forces a full read back, and the read-back window is
     * a floor in both cases. Example: a stored time 40 days ago with 30 read-back days reads from
     * 30 days ago.
     */
    private void normalQuery(Map<String, Post> searchPostMap) {
        long now = System.currentTimeMillis();
        long lastTime =
                mPostsMap.isEmpty() ? 0L : mUser.getLastNormalQueryTime(mIconId);
        long maxTime = now - TimeUnit.MILLISECONDS.convert(
                mUser.getReadBackDays(),
                TimeUnit.DAYS);
        lastTime = Math.max(lastTime, maxTime);
        // limitToLast throws IllegalArgumentException for a limit of 0 or less.
        int queryLimit = mUser.getMaxNormalQuery();
        Query query = mFirebaseDatabase.getReference()
                .child("exerciseId" + mIconId)
                .orderByChild("timestamp")
                .startAfter((double) lastTime);

        Query limitedQuery = query.limitToLast(queryLimit);
        mRecycler.setVisibility(View.VISIBLE);
        limitedQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Iterator<DataSnapshot> iterator = snapshot.getChildren().iterator();

                while (iterator.hasNext()) {
                    DataSnapshot postSnapshot = iterator.next();
                    String uid = postSnapshot.getKey();

                    if (uid == null) {
                        continue;
                    }
                    Post updatedPost;

                    try {
                        updatedPost = postSnapshot.getValue(Post.class);
                    } catch (Exception e) {
                        mAnalyticsHelper.logEvent("ERROR_UID_" + uid);
                        continue;
                    }

                    if (updatedPost == null) {
                        continue;
                    }

                    // Hidden posts leave the map instead of being skipped, so a post hidden since
                    // the last read disappears; the fixed uid is exempt.
                    if (updatedPost.hide
                            && !uid.equals("EL80BW2BbvaNEfLru2wlwnQIB4F3")) {
                        searchPostMap.remove(uid);
                        continue;
                    }
                    checkPostIntegrity(updatedPost);
                    updatedPost.uid = uid;
                    updatedPost.photoUrl = generatePhotoUrls(updatedPost);
                    searchPostMap.put(uid, updatedPost);
                    mNewestNormalPost = Math.max(mNewestNormalPost, updatedPost.timestamp);
                }

                if (!searchPostMap.isEmpty()) {
                    mTvInformation.setVisibility(View.GONE);
                }
                // New data invalidates all four aligned caches, so the next sort re-aligns every
                // period from the updated map.
                dayUpdate = true;
                weekUpdate = true;
                monthUpdate = true;
                yearUpdate = true;
                // Tells the handler the map changed, so its save in onPauseSave has something to
                // write.
                mExerciseHandler.setPostMapChanged(mIconId);
                startSort(mTimeSort);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Updates the header for the current audience and logs it to analytics. The group code shows
     * only on the groups board with at least one group, and the dropdown only with more than one
     * group.
     */
    private void updateQuery() {
        Bundle bundle = new Bundle();
        String groupName;

        if (mBinding == null) {
            return;
        }

        final View groupCode = mBinding.groupCode;
        groupCode.setVisibility(View.GONE);

        switch (mGroupSort) {
            case SORT_QUERY_FAVOURITES:
                bundle.putString(
                        "sort_type",
                        "Favourites"
                );
                groupName = String.format(
                        Locale.getDefault(),
                        "\uD83C\uDFC6  %s  \uD83C\uDFC6",
                        getString(R.string.favourites)
                );
                break;

            case SORT_QUERY_GROUPS:
                bundle.putString(
                        "sort_type",
                        "Groups"
                );
                groupName = mUser.getCurrentGroupName();
                mBinding.groupCode.setText(mCurrentGroupId);
                mBinding.groupCode
                        .setVisibility(mUser.getGroupIdList().isEmpty() ? View.GONE :
                                View.VISIBLE);
                break;

            case SORT_QUERY_AGE:
                int userAge = mUser.getAgeYears();
                bundle.putString(
                        "sort_type",
                        "Age"
                );

                if (userAge == -1) {
                    groupName = getString(R.string.age);
                } else if (userAge >= mUser.getLowerAgeGrouping()) {
                    // Same five-year banding as the label built in onCreateView: age 42 gives "42
                    // - 46"? No: (42/5)*5 = 40, so the band shown is 40 - 44.
                    int minAge = (userAge / 5) * 5;
                    groupName = String.format(
                            Locale.getDefault(),
                            "\uD83C\uDFC6  %s: %d - %d  \uD83C\uDFC6",
                            getString(R.string.age),
                            minAge,
                            minAge + 4
                    );
                } else {
                    groupName = String.format(
                            Locale.getDefault(),
                            "\uD83C\uDFC6  %s: %d - %d  \uD83C\uDFC6",
                            getString(R.string.age),
                            mUser.getMinAppAge(),
                            mUser.getLowerAgeGrouping() - 1
                    );
                }
                break;

            case SORT_QUERY_SEARCH:
                bundle.putString(
                        "sort_type",
                        "Search"
                );
                groupName = getString(R.string.search);
                break;

            default:
                bundle.putString(
                        "sort_type",
                        "Everyone"
                );
                groupName = String.format(
                        Locale.getDefault(),
                        "\uD83C\uDFC6  %s  \uD83C\uDFC6",
                        getString(R.string.everyone)
                );
                break;
        }
        mBinding.groupName.setText(groupName);
        mBinding.groupDropdown.setVisibility(
                mGroupSort.isGroups()
                        && mUser.getGroupIdList().size()
                        > 1 ? View.VISIBLE : View.GONE
        );
        mAnalyticsHelper.logFlavor(
                "COMPETITION_SORT_QUERY",
                bundle
        );
    }

    /**
     * Replaces sorts the current filter does not offer with MONTHLY. ALL_TIME_TOTAL and
     * DAILY_RECORD are replaced on the everyone board. GROUP_TOTAL and DAILY are replaced outside
     * groups. It runs only on creation and on filter changes, not on every sort.
     */
    private void validateSortOptions() {
        mTimeSort = mGroupSort.isEveryone() && (
                mTimeSort.isAllTimeTotal()
                        || mTimeSort.isDailyRecord()
        ) ? TimeSort.MONTHLY : mTimeSort;
        mTimeSort = !mGroupSort.isGroups() && (
                mTimeSort.isGroupTotal()
                        || mTimeSort.isDaily()
        ) ? TimeSort.MONTHLY : mTimeSort;
    }

    /**
     * Switching audience resets every period index to the current period, closes the audience menu
     * and persists the choice. validateSortOptions runs before the reload so the query and sort
     * use an allowed time sort; the header and icon are updated last.
     */
    private void groupSort(GroupSort groupSort) {
        mDayIndex = 0;
        mWeekIndex = 0;
        mMonthIndex = 0;
        mYearIndex = 0;
        shrinkGrowPeopleFab(true);
        mGroupSort = groupSort;
        mUser.setGroupSort(groupSort);
        validateSortOptions();

        if (mFirebaseUser != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            refreshData();
        } else {
            mAdapter.clearPosts();
        }
        updateQuery();
        setPeopleIcon();
    }

    /**
     * Persists the time sort, then builds the audience's view of mPostsMap without altering the
     * map. Favourites keep favourite uids whose timestamp is non-zero, groups keep visible members
     * and clear the list when there are none, and age keeps posts with a timestamp in your band.
     * Everyone and search use the whole map.
     */
    private void startSort(TimeSort timeSort) {
        shrinkGrowSortFab(true);
        mTimeSort = timeSort;
        mUser.setTimeSort(timeSort);

        switch (mGroupSort) {
            case SORT_QUERY_FAVOURITES:
                Map<String, Post> favourites = mPostsMap.entrySet().stream()
                        .filter(this::isFavouriteEntry)
                        .filter(CompetitionFragment::hasTimestamp)
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
                sortDataUpdateAdapter(favourites);
                break;

            case SORT_QUERY_GROUPS:
                if (mGroupMembersVisible.isEmpty()) {
                    mAdapter.clearPosts();
                } else {
                    Map<String, Post> g = mPostsMap.entrySet().stream()
                            .filter(this::isGroupMemberEntry)
                            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
                    sortDataUpdateAdapter(g);
                }
                break;

            case SORT_QUERY_AGE:
                if (mUser.getAgeYears() == -1) {
                    mAdapter.clearPosts();
                    break;
                }
                Map<String, Post> m = mPostsMap.entrySet().stream()
                        .filter(CompetitionFragment::hasTimestampForSort)
                        .filter(this::isInAgeGroupEntry)
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
                sortDataUpdateAdapter(m);
                break;

            default:
                sortDataUpdateAdapter(mPostsMap);
                break;
        }

        updateTitle();
        updateInformation();
        setSortFabIcon();
    }

    /**
     * Signed in, the leaderboard controls are shown and the private-mode notice appears when the
     * exercise is kept private; signed out, only the sign-in prompt and message remain. Both menus
     * are closed at the end in either case.
     */
    private void activateView() {
        if (mFirebaseUser != null) {
            mBinding.optionsIcon.setVisibility(
                    showWorldMap() ? View.VISIBLE : View.GONE
            );
            mBinding.optionsText.setVisibility(
                    mTimeSort.isTimedChallenges() ? View.VISIBLE : View.GONE
            );
            mBinding.signInLinearLayout.setVisibility(View.GONE);
            mBinding.fabConstraintLayout.setVisibility(View.VISIBLE);
            mBinding.groupDropdown.setVisibility(
                    mGroupSort.isGroups() && mUser.getGroupIdList().size() > 1 ? View.VISIBLE :
                            View.GONE
            );
            mBinding.groupName.setVisibility(View.VISIBLE);
            mBinding.groupHeader.setVisibility(mGroupSort.isGroups() ? View.VISIBLE : View.GONE);
            mBinding.leaderboardTitleCl.setVisibility(View.VISIBLE);
            mBinding.sortCl.setVisibility(View.VISIBLE);

            if (mExercise.isKeepPrivate()
                    && getActivity() != null) {
                mSnackbar = Snackbar.make(
                        getActivity()
                                .findViewById(android.R.id.content),
                        getString(R.string.exercise_in_private_mode),
                        Snackbar.LENGTH_INDEFINITE
                );
                mSnackbar.setAction(
                        R.string.ok,
                        CompetitionFragment::activateViewClick
                );
                mSnackbar.show();
            }
        } else {
            mTvInformation.setVisibility(View.VISIBLE);
            mBinding.signInLinearLayout.setVisibility(View.VISIBLE);
            mBinding.fabConstraintLayout.setVisibility(View.GONE);
            mRecycler.setVisibility(View.GONE);
            mBinding.groupName.setVisibility(View.GONE);
            mBinding.groupHeader.setVisibility(View.GONE);
            mBinding.leaderboardTitleCl.setVisibility(View.GONE);
            mBinding.sortCl.setVisibility(View.GONE);
        }
        shrinkGrowSortFab(true);
        shrinkGrowPeopleFab(true);
    }

    /**
     * OK action of the private-mode snackbar. It does nothing itself: a snackbar action click
     * also dismisses the snackbar.
     */
    static void activateViewClick(View view) {
    }

    /**
     * Only acts when a refresh is still running after the timeout, then rechecks the message,
     * which may now be the pull-to-refresh hint.
     */
    private void refreshSwipe() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            updateInformation();
        }
    }

    /**
     * Shows at most one message, checked in this order: signed out, unknown age on the age board,
     * no favourites on the favourites board, then an empty list. The empty-list hint is not shown
     * on the groups board when the user has no groups, where the join button is shown instead.
     */
    private void updateInformation() {
        mTvInformation.setVisibility(View.GONE);

        if (mFirebaseUser == null) {
            mTvInformation.setText(R.string.smash_it_out_the_park);
            mTvInformation.setVisibility(View.VISIBLE);
            return;
        }

        if (mGroupSort == GroupSort.SORT_QUERY_AGE
                && mUser.getAgeYears() == -1) {
            mTvInformation.setText(R.string.age_comp_text);
            mTvInformation.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.INVISIBLE);
            return;
        }

        if (mGroupSort == GroupSort.SORT_QUERY_FAVOURITES
                && mUser.getFavorites().isEmpty()) {
            mTvInformation.setText(R.string.no_favourites_found);
            mTvInformation.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.INVISIBLE);
            return;
        }

        if (mAdapter.postsEmpty()) {
            mTvInformation.setText(R.string.pull_down_refresh);

            if (!mGroupSort.isGroups()
                    || !mUser.getGroupIdList().isEmpty()) {
                mTvInformation.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs loadAllFavourites for the given uids and shows the result once the whole batch has
     * answered. Cancelling the previous future completes it exceptionally, so its completion step
     * never runs, although its reads still write into their maps. sendRefresh true shows the
     * audience through startSort; false shows the searched map as search results.
     */
    private void favouritesQuery(Map<String, String> favUidMap,
                                 Map<String, Post> searchPostMap,
                                 Map<String, Post> resultPostMap,
                                 final boolean sendRefresh) {
        mRecycler.setVisibility(View.VISIBLE);

        if (mFavouritesFuture != null) {
            mFavouritesFuture.cancel(true);
            mFavouritesFuture = null;
        }
        mExerciseHandler.setPostMapChanged(mIconId);
        mFavouritesFuture = loadAllFavourites(favUidMap, searchPostMap, resultPostMap);
        // Work is posted to the main looper, so sorting runs after the current database callback
        // returns.
        mFavouritesFuture.thenAccept(isSuccess -> {
            if (!searchPostMap.isEmpty()) {
                mTvInformation.setVisibility(View.GONE);
                dayUpdate = true;
                weekUpdate = true;
                monthUpdate = true;
                yearUpdate = true;

                if (sendRefresh) {
                    new Handler(Looper.getMainLooper()).post(
                            () -> startSort(mTimeSort));
                } else {
                    new Handler(Looper.getMainLooper()).post(
                            () -> reloadFavourites(CompetitionFragment.this, searchPostMap)
                    );
                }
            } else if (getActivity() != null) {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.user_not_found),
                        Toast.LENGTH_LONG
                ).show();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * Shows searchPostMap as search results. Runs posted to the main looper once a search's
     * loadAllFavourites has finished.
     */
    static void reloadFavourites(CompetitionFragment fragment, Map<String, Post> searchPostMap) {
        fragment.mTimeSort = TimeSort.ALL_TIME_TOTAL;
        fragment.mGroupSort = GroupSort.SORT_QUERY_SEARCH;
        fragment.updateTitle();
        fragment.updateQuery();
        fragment.setPeopleIcon();
        fragment.sortDataSearchQuery(searchPostMap);
    }

    /**
     * Toggles the search screen. If it is open, the text typed into it is searched and the screen
     * is removed; otherwise any open user-info screen is removed first and a new search screen is
     * added on the child back stack.
     */
    private void openSearchFragment() {
        Fragment fragment =
                getChildFragmentManager().findFragmentByTag(SEARCH_USER_TAG);

        if (fragment != null) {
            if (fragment.getActivity() != null) {
                final EditText userSearchEditText =
                        fragment.getActivity().findViewById(R.id.user_search_edit_text);
                onSearchUserInteraction(
                        userSearchEditText.getText()
                                .toString()
                );
            }
            getChildFragmentManager().popBackStack();
            FragmentTransaction removeTransaction =
                    getChildFragmentManager().beginTransaction();
            removeTransaction.remove(fragment);
            removeTransaction.commit();
        } else {
            fragment = getChildFragmentManager().findFragmentByTag(USER_INFO_TAG);

            if (fragment != null) {
                getChildFragmentManager().popBackStack();
                FragmentTransaction removeTransaction =
                        getChildFragmentManager().beginTransaction();
                removeTransaction.remove(fragment);
                removeTransaction.commit();
            }
            fragment = SearchUserFragment.newInstance();
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setReorderingAllowed(true);
            ft.add(
                    R.id.competition_fragment_frame_layout,
                    fragment,
                    SEARCH_USER_TAG
            );
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * changeUserGroups true means group membership changed in the user-info screen, so the
     * audience is reloaded.
     */
    @Override
    public void closeUserInfoFragment(boolean changeUserGroups) {
        getChildFragmentManager().popBackStack();

        if (changeUserGroups) {
            groupSort(mGroupSort);
        }
    }

    @Override
    public void closeGroupProfileFragment() {
        getChildFragmentManager().popBackStack();
    }

    /**
     * Finds usernames starting with the lower-cased text, up to MAX_USER_SEARCH_QUERY keys, then
     * keeps those containing the typed text case-insensitively, with the text matched literally
     * through Pattern.quote. The key range ends at the text with its last character raised by one:
     * "ann" gives startAt "ann" and endAt "ao". Matches map the stored value, the uid, to the
     * username key and are loaded into a fresh map, with mPostsMap also receiving them.
     */
    @Override
    public void onSearchUserInteraction(String searchText) {
        getChildFragmentManager().popBackStack();

        if (searchText != null
                && !searchText.isEmpty()) {
            String lowerText = searchText.toLowerCase();
            String startText = lowerText.substring(0, lowerText.length() - 1);
            String endText = startText + (char) (lowerText.charAt(lowerText.length() - 1) + 1);
            Query usernames = mFirebaseDatabase.getReference()
                    .child("usernames");
            // order by key
            Query ordered = usernames.orderByKey();
            final Query query = ordered.startAt(
                    lowerText
            ).endAt(endText);

            // limit to the first MAX_USER_SEARCH_QUERY results
            final Query searchQuery = query.limitToFirst(MAX_USER_SEARCH_QUERY);
            mRecycler.setVisibility(View.VISIBLE);
            mTvInformation.setVisibility(View.GONE);
            final Map<String, Post> searchPostMap =
                    new HashMap<>();
            searchQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    Map<String, String> queryMap = new HashMap<>();
                    Iterator<DataSnapshot> iterator = snapshot.getChildren().iterator();

                    while (iterator.hasNext()) {
                        DataSnapshot usernameSnapshot = iterator.next();
                        String username = usernameSnapshot.getKey();

                        if (username != null
                                && Pattern.compile(
                                Pattern.quote(searchText),
                                Pattern.CASE_INSENSITIVE
                        ).matcher(username).find()) {
                            queryMap.put(
                                    usernameSnapshot.getValue(String.class),
                                    username
                            );
                        }
                    }

                    if (queryMap.isEmpty()
                            && getActivity() != null) {
                        Toast.makeText(
                                getActivity(),
                                getString(R.string.user_not_found),
                                Toast.LENGTH_LONG
                        ).show();
                        return;
                    }
                    favouritesQuery(queryMap, searchPostMap, mPostsMap, false);
                }

                @Override
                public void onCancelled(DatabaseError firebaseError) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Returns the empty string when signed out, so uid comparisons match no post instead of
     * throwing.
     */
    private String getUid() {
        if (mFirebaseUser != null) {
            return mFirebaseUser.getUid();
        }
        return "";
    }

    /**
     * Filled red heart for liked, grey outline otherwise.
     */
    private void updateLikeIcon(ImageView likeIcon, boolean liked) {
        int icon = liked ? R.drawable.ic_heart_24 : R.drawable.ic_heart_outline_24;
        int color = liked ? R.color.red_700 : R.color.grey_400;
        likeIcon.setImageResource(icon);
        likeIcon.setColorFilter(likeIcon.getContext().getColor(color));
    }

    /**
     * Both arrows are hidden first, and only the paged sorts turn them back on. The
     * previous-button limits match the history lengths kept by the align methods: 13 for days (14
     * entries), 9 for weeks (10), 11 for months (12) and 4 for years (5).
     */
    @SuppressLint("SetTextI18n")
    private void updateTitle() {
        if (mBinding == null) {
            return;
        }

        mBinding.previous.setVisibility(View.GONE);
        mBinding.next.setVisibility(View.GONE);

        mBinding.dayNumber.setVisibility(
                mTimeSort.isGroupTotal() ? View.VISIBLE : View.GONE
        );

        switch (mTimeSort) {
            case DAILY:
                // The exercise's date is cloned, so moving back by the index does not change the
                // shared calendar.
                Calendar itemDate = (Calendar) mExercise.getTodaysDate()
                        .clone();
                itemDate.add(
                        Calendar.DAY_OF_YEAR,
                        -mDayIndex
                );
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "EEE, d MMM",
                        Locale.getDefault()
                );
                String formattedTime = formatter.format(itemDate.getTime());

                if (mDayIndex == 0) {
                    mBinding.leaderboardSortType.setText(
                            getString(R.string.today)
                    );
                } else if (mDayIndex == 1) {
                    mBinding.leaderboardSortType.setText(
                            getString(R.string.yesterday)
                    );
                } else {
                    mBinding.leaderboardSortType.setText(
                            formattedTime
                    );
                }
                mBinding.previous.setVisibility(mDayIndex < 13 ? View.VISIBLE : View.GONE);
                mBinding.next.setVisibility(mDayIndex > 0 ? View.VISIBLE : View.GONE);
                break;
            case WEEKLY:
                Calendar weekTime = (Calendar) mExercise.getTodaysDate()
                        .clone();
                weekTime.add(
                        Calendar.WEEK_OF_YEAR,
                        -mWeekIndex
                );
                int weekNumber = weekTime.get(Calendar.WEEK_OF_YEAR);
                String week = getString(
                        R.string.week_number,
                        weekNumber
                );
                mBinding.leaderboardSortType.setText(week);
                mBinding.previous.setVisibility(mWeekIndex < 9 ? View.VISIBLE : View.GONE);
                mBinding.next.setVisibility(mWeekIndex > 0 ? View.VISIBLE : View.GONE);
                break;
            case MONTHLY:
                Calendar monthTime = (Calendar) mExercise.getTodaysDate()
                        .clone();
                monthTime.add(
                        Calendar.MONTH,
                        -mMonthIndex
                );
                String month = monthTime.getDisplayName(
                        Calendar.MONTH,
                        Calendar.LONG,
                        Locale.getDefault()
                );
                mBinding.leaderboardSortType.setText(month == null ? "" : month.toUpperCase());
                mBinding.previous.setVisibility(mMonthIndex < 11 ? View.VISIBLE : View.GONE);
                mBinding.next.setVisibility(mMonthIndex > 0 ? View.VISIBLE : View.GONE);
                break;
            case YEARLY:
                int yearTime = mExercise.getTodaysDate()
                        .get(Calendar.YEAR) - mYearIndex;
                String year = String.valueOf(yearTime);
                mBinding.leaderboardSortType.setText(year);
                mBinding.previous.setVisibility(mYearIndex < 4 ? View.VISIBLE : View.GONE);
                mBinding.next.setVisibility(mYearIndex > 0 ? View.VISIBLE : View.GONE);
                break;
            case ALL_TIME_TOTAL:
                mBinding.leaderboardSortType.setText(
                        getString(R.string.all_time)
                );
                break;
            case DAILY_RECORD:
                mBinding.leaderboardSortType.setText(
                        getString(R.string.record_emoji)
                );
                break;
            case TIMED_CHALLENGES:
                // The year comes from the handler's date and is appended to the record label; the
                // options text shows the chosen length in seconds.
                int currentYear = mExerciseHandler.getTodaysDate()
                        .get(Calendar.YEAR);
                switch (mOptionsSort) {
                    case OPTIONS_MINUTE_ALLTIME:
                        String minuteRecord = getString(R.string.minute_record) + " " + currentYear;
                        mBinding.leaderboardSortType.setText(minuteRecord);
                        mBinding.optionsText.setText("60");
                        break;
                    case OPTIONS_THIRTY_ALLTIME:
                        String thirtyRecord = getString(
                                R.string.secs_record,
                                30
                        ) + " " + currentYear;
                        mBinding.leaderboardSortType.setText(thirtyRecord);
                        mBinding.optionsText.setText("30");
                        break;
                    case OPTIONS_TEN_ALLTIME:
                        String tenRecord = getString(
                                R.string.secs_record,
                                10
                        ) + " " + currentYear;
                        mBinding.leaderboardSortType.setText(tenRecord);
                        mBinding.optionsText.setText("10");
                        break;
                    default:
                        break;
                }
                break;
            case GROUP_TOTAL:
                // Both calendars use the group's time zone, so day counts follow the group's
                // midnight rather than the device's.
                Calendar startDate = new GregorianCalendar(TimeZone.getTimeZone(
                        mUser.getGroupTimezone(mCurrentGroupId)));
                startDate.setTimeInMillis(mUser.getGroupStartSecs(mCurrentGroupId) * 1000L);
                Calendar endDate = new GregorianCalendar(
                        TimeZone.getTimeZone(mUser.getGroupTimezone(mCurrentGroupId))
                );
                endDate.setTimeInMillis(mUser.getGroupEndSecs(mCurrentGroupId) * 1000L);
                int daysComp = Exercise.daysBetween(
                        startDate,
                        mExercise.getTodaysDate()
                );
                int daysTotal = Exercise.daysBetween(
                        startDate,
                        endDate
                ) + 1;
                mBinding.leaderboardSortType.setText(
                        getString(R.string.group_total)
                );
                // Day of the group being viewed: days since the start plus one, minus the day
                // index, never below 0. Example: a group started 10 days ago gives 11 at index 0
                // and 8 at index 3. With an end date, the label shows min(dayShown, daysTotal)
                // of daysTotal, where daysTotal counts both the start day and the end day.
                int dayShown = Math.max(
                        0,
                        daysComp + 1 - mDayIndex
                );

                // groups without an end date run until YEAR_2100_SEC
                if (mUser.getGroupEndSecs(mCurrentGroupId)
                        <= YEAR_2100_SEC - 86400L
                ) {
                    mBinding.dayNumber.setText(
                            getString(
                                    R.string.day_number_of,
                                    Math.min(
                                            dayShown,
                                            daysTotal
                                    ),
                                    daysTotal
                            )
                    );
                } else {
                    mBinding.dayNumber.setText(getString(
                            R.string.day_number,
                            dayShown
                    ));
                }
                // Previous is also limited to the days the group has existed: a group started 3
                // days ago can step back at most 3 days.
                mBinding.previous.setVisibility(
                        mDayIndex < 13 && mDayIndex
                                < daysComp ? View.VISIBLE : View.GONE
                );
                mBinding.next.setVisibility(mDayIndex > 0 ? View.VISIBLE : View.GONE);
                break;
            case NEWS_FEED:
                mBinding.leaderboardSortType.setText(
                        getString(R.string.news_feed)
                );
                break;
            default:
                mBinding.leaderboardSortType.setText(
                        getString(R.string.streak_emoji)
                );
                break;
        }
    }

    /**
     * Post times are stored negated, so -timeMsec is the real time. Example: a post 8 days old is
     * outside the 7-day window and is removed from the news feed.
     */
    private static boolean isOutsideWeek(Post item) {
        return -item.timeMsec < System.currentTimeMillis()
                - TimeUnit.DAYS.toMillis(7);
    }

    private static boolean hasNoMinuteRecord(Post post) {
        return post.minuteRecord == 0;
    }

    /**
     * True for someone else's post whose negated record exceeds the user's max reps value and was
     * recorded after minuteCutoff, in reps mode only.
     */
    private boolean isMinuteRecordNotMe(
            long minuteCutoff,
            Post item
    ) {
        return -item.record
                > mUser.getMaxRepsValue()
                && !item.uid.equals(getUid())
                && item.recordMsec > minuteCutoff
                && mExercise.isRecordingModeReps();
    }

    /**
     * Same as isMinuteRecordNotMe, but the cutoff is currentTime minus previousDays.
     */
    private boolean isTenRecordNotMeWindow(
            long currentTime,
            long previousDays,
            Post item
    ) {
        return -item.record
                > mUser.getMaxRepsValue()
                && !item.uid.equals(getUid())
                && item.recordMsec > currentTime - previousDays
                && mExercise.isRecordingModeReps();
    }

    /**
     * Compares the post's stored mode number with the exercise's recording-mode value.
     */
    private boolean isRecordModeMismatch(Post post) {
        return post.recordingMode != mExercise.getRecordingMode().getValue();
    }

    /**
     * Timed-challenge filters: a record set before the cutoff is removed.
     */
    static boolean isMinuteRecordBefore(
            long allTimeCutoff,
            Post post
    ) {
        return post.minuteRecordMsec < allTimeCutoff;
    }

    private static boolean hasNoThirtyRecord(Post post) {
        return post.thirtyRecord
                == 0;
    }

    static boolean isThirtyRecordBefore(
            long allTimeCutoff,
            Post post
    ) {
        return post.thirtyRecordMsec < allTimeCutoff;
    }

    private static boolean hasNoTenRecord(Post post) {
        return post.tenRecord
                == 0;
    }

    static boolean isTenRecordBefore(
            long allTimeCutoff,
            Post post
    ) {
        return post.tenRecordMsec < allTimeCutoff;
    }

    /**
     * True for someone else's post whose negated record exceeds the fixed limit 72000, in time
     * mode only.
     */
    private boolean isTimeRecordOther(Post item) {
        return -item.record
                > 72000
                && mExercise.isRecordingModeTime()
                && !item.uid.equals(getUid());
    }

    private boolean isRepsRecordNotMe(Post item) {
        return -item.record
                > mUser.getMaxRepsValue()
                && mExercise.isRecordingModeReps()
                && !item.uid.equals(getUid());
    }

    /**
     * Removes other people's posts with no stored yearly total on the everyone, age and search
     * boards; your own row always stays.
     */
    private boolean isYearlyEmptyRecord(Post post) {
        return post.yearlyTotal
                == 0L
                && !post.uid.equals(getUid())
                && (mGroupSort.isEveryone()
                || mGroupSort.isAge()
                || mGroupSort.isSearch());
    }

    /**
     * Posts from another year are removed unless the board shows search results.
     */
    private boolean isYearIndexMismatch(Post item) {
        return item.yearNumber != mExercise.getYearNumber()
                && !mGroupSort.isSearch();
    }

    private boolean isTimeRecordNotMe(
            long currentTime,
            Post item
    ) {
        return -item.record
                > mUser.getMaxRepsValue()
                && !item.uid.equals(getUid())
                && item.recordMsec > currentTime
                && mExercise.isRecordingModeReps();
    }

    /**
     * The same rule applied to the aligned yearly history at mYearIndex; the weekly and monthly
     * versions below leave search results in.
     */
    private boolean isYearlyEmptyForOthers(Post post) {
        return getYearlyTotal(post) == 0
                && !post.uid.equals(getUid())
                && (mGroupSort.isEveryone()
                || mGroupSort.isAge()
                || mGroupSort.isSearch());
    }

    private boolean isMonthlyEmptyForOthers(Post post) {
        return getMonthlyTotal(post) == 0
                && !post.uid.equals(getUid())
                && (mGroupSort.isEveryone()
                || mGroupSort.isAge());
    }

    private boolean isWeeklyEmptyForOthers(Post post) {
        return getWeeklyTotal(post) == 0
                && !post.uid.equals(getUid())
                && (mGroupSort.isEveryone()
                || mGroupSort.isAge());
    }

    /**
     * Returns your index, or the last index when you are absent, which is -1 for an empty list.
     * Example: no match in 10 posts gives 9.
     */
    private int findMe(List<Post> values) {
        int index = values.size() - 1;
        int count = 0;

        for (Post postDetails : values) {
            if (postDetails.uid.equals(getUid())) {
                index = count;
                break;
            }
            count++;
        }
        return index;
    }

    private static void addPost(List<PostItem> postItems, Post post) {
        postItems.add(new PostItem(post));
    }

    /**
     * Feeds the group total row. Each value uses the negated convention that the row's allTime is
     * displayed with: weekly totals 5 and 7 give -12, shown as 12. For DAILY, rest (-1) and
     * missing (-2) count as 0.
     */
    private long sortValueOf(Post post) {
        switch (mTimeSort) {
            case DAILY:
                return -Math.max(getDailyTotal(post), 0);
            case WEEKLY:
                return -getWeeklyTotal(post);
            case MONTHLY:
                return -getMonthlyTotal(post);
            case YEARLY:
                if (mYearIndex == 0) {
                    return post.yearlyTotal;
                } else {
                    return -getYearlyTotal(post);
                }
            case ALL_TIME_TOTAL:
                return post.allTime;
            case GROUP_TOTAL:
                return -getGroupTotal(post);
            default:
                return 0;
        }
    }

    private boolean isHiddenForViewer(Post item) {
        return mUser.isHiddenUser(item.uid);
    }

    /**
     * Returns before changing anything when the map is empty or the view is gone. updateMe then
     * replaces your own entry with local data, the sort's case builds sortData (aligned copies for
     * paged sorts, the map's values otherwise), shared filters run, the list is sorted, and
     * PostItems are built and handed to the adapter.
     */
    private void sortDataUpdateAdapter(Map<String, Post> searchPostMap) {
        if (searchPostMap.isEmpty()
                || mBinding == null) {
            return;
        }
        // reset user data and update value
        updateMe(searchPostMap);

        List<Post> sortData;
        final long newTime = System.currentTimeMillis();
        // Start of roughly the current year: today minus the day of year in days. Example: day 40
        // gives 40 days ago. It is the cutoff for this year's timed-challenge records.
        final long ageTime = newTime - TimeUnit.MILLISECONDS.convert(
                mExercise.getDayOfYear(),
                TimeUnit.DAYS);

        switch (mTimeSort) {
            case NEWS_FEED:
                sortData = new ArrayList<>(searchPostMap.values());

                if (!mGroupSort.isFavorites()) {
                    sortData.removeIf(CompetitionFragment::isOutsideWeek);
                }
                break;
            case DAILY:
            case GROUP_TOTAL:
                // Aligned copies are clones, so shifting their history never changes the posts in
                // the map.
                if (alignedDayPosts.isEmpty() || dayUpdate) {
                    alignedDayPosts.clear();
                    for (Post post : searchPostMap.values()) {
                        try {
                            Post aligned = (Post) post.clone();
                            alignPDays(
                                    aligned,
                                    mExercise.getDayOfYear(),
                                    mExercise.getYearNumber()
                            );
                            alignedDayPosts.add(aligned);
                        } catch (CloneNotSupportedException e) {
                            Timber.e(e);
                        }
                    }
                    dayUpdate = false;
                }
                sortData = new ArrayList<>(alignedDayPosts);
                break;
            case WEEKLY:
                if (alignedWeekPosts.isEmpty() || weekUpdate) {
                    alignedWeekPosts.clear();
                    for (Post post : searchPostMap.values()) {
                        try {
                            Post aligned = (Post) post.clone();
                            alignPWeeks(
                                    aligned,
                                    mExercise.getWeekNumber(),
                                    mExercise.getYearNumber()
                            );
                            alignedWeekPosts.add(aligned);
                        } catch (CloneNotSupportedException e) {
                            Timber.e(e);
                        }
                    }
                    weekUpdate = false;
                }
                sortData = new ArrayList<>(alignedWeekPosts);
                sortData
                        .removeIf(this::isWeeklyEmptyForOthers);
                break;
            case MONTHLY:
                if (alignedMonthPosts.isEmpty() || monthUpdate) {
                    alignedMonthPosts.clear();
                    for (Post post : searchPostMap.values()) {
                        try {
                            Post aligned = (Post) post.clone();
                            alignPMonths(
                                    aligned,
                                    mExercise.getMonthNumber(),
                                    mExercise.getYearNumber()
                            );
                            alignedMonthPosts.add(aligned);
                        } catch (CloneNotSupportedException e) {
                            Timber.e(e);
                        }
                    }
                    monthUpdate = false;
                }
                sortData = new ArrayList<>(alignedMonthPosts);
                sortData.removeIf(this::isMonthlyEmptyForOthers);
                // Cutoff at the start of roughly the current month, today minus the day of month
                // in days.
                long minuteCutoff = System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(
                        mExercise.getDayOfMonth(),
                        TimeUnit.DAYS
                );
                sortData.removeIf(
                        value -> isTimeRecordNotMe(
                                minuteCutoff,
                                value
                        )
                );
                break;
            case YEARLY:
                // Past years read the aligned pYears history at mYearIndex; the current year uses
                // each post's yearlyTotal and keeps only posts from the exercise's year.
                if (mYearIndex > 0) {
                    if (alignedYearPosts.isEmpty() || yearUpdate) {
                        alignedYearPosts.clear();
                        for (Post post : searchPostMap.values()) {
                            try {
                                Post aligned = (Post) post.clone();
                                alignPYears(
                                        aligned,
                                        mExercise.getYearNumber()
                                );
                                alignedYearPosts.add(aligned);
                            } catch (CloneNotSupportedException e) {
                                Timber.e(e);
                            }
                        }
                        yearUpdate = false;
                    }
                    sortData = new ArrayList<>(alignedYearPosts);
                    // Window of mYearIndex times 365 days in milliseconds. Example: index 2 gives
                    // 730 days, so the cutoff is 730 days before the start of the current year.
                    long totalCutoff = TimeUnit.MILLISECONDS.convert(
                            mYearIndex * 365L,
                            TimeUnit.DAYS
                    );
                    sortData.removeIf(
                            value -> isTenRecordNotMeWindow(
                                    ageTime,
                                    totalCutoff,
                                    value
                            )
                    );
                    sortData
                            .removeIf(this::isYearlyEmptyForOthers);
                } else {
                    sortData = new ArrayList<>(searchPostMap.values());
                    sortData.removeIf(
                            value -> isMinuteRecordNotMe(
                                    ageTime,
                                    value
                            )
                    );
                    sortData.removeIf(this::isYearIndexMismatch);
                    sortData.removeIf(this::isYearlyEmptyRecord);
                }
                break;
            case ALL_TIME_TOTAL:
                sortData = new ArrayList<>(searchPostMap.values());
                sortData.removeIf(this::isRepsRecordPost);
                break;
            case DAILY_RECORD:
                sortData = new ArrayList<>(searchPostMap.values());
                // filter RECORD non-records
                sortData.removeIf(this::isRepsRecordNotMe);
                sortData.removeIf(this::isTimeRecordOther);
                break;
            case TIMED_CHALLENGES:
                sortData = new ArrayList<>(searchPostMap.values());
                switch (mOptionsSort) {
                    case OPTIONS_MINUTE_ALLTIME:
                        sortData.removeIf(CompetitionFragment::hasNoMinuteRecord);
                        sortData.removeIf(
                                value -> isMinuteRecordBefore(
                                        ageTime,
                                        value
                                )
                        );
                        break;
                    case OPTIONS_THIRTY_ALLTIME:
                        sortData.removeIf(CompetitionFragment::hasNoThirtyRecord);
                        sortData.removeIf(
                                value -> isThirtyRecordBefore(
                                        ageTime,
                                        value
                                )
                        );
                        break;
                    case OPTIONS_TEN_ALLTIME:
                        sortData.removeIf(CompetitionFragment::hasNoTenRecord);
                        sortData.removeIf(
                                value -> isTenRecordBefore(
                                        ageTime,
                                        value
                                )
                        );
                        break;
                    default:
                        break;
                }
                break;
            default:
                sortData = new ArrayList<>(searchPostMap.values());
                break;
        }

        // Hidden users and recording-mode mismatches are filtered only on the everyone and age
        // boards, outside the news feed; favourites, groups and search show everyone they contain.
        if (!mTimeSort.isNewsFeed()
                && !mGroupSort.isFavorites()
                && !mGroupSort.isGroups()
                && !mGroupSort.isSearch()
        ) {
            sortData.removeIf(
                    this::isHiddenForViewer
            );

            // streaks do not depend on the recording mode
            if (!mTimeSort.isStreak()) {
                sortData.removeIf(this::isRecordModeMismatch);
            }
        }
        sortData(sortData);
        mMyPosition = findMe(sortData);
        int max = sortData.size();
        List<PostItem> postItems = new ArrayList<>(max);

        // The news feed takes up to 500 posts as dated rows, then adds earlier entries from each
        // post's history until 800 rows exist. Each post walks its previous list backwards from
        // the second-last entry, since checkPostIntegrity puts the latest entry last, stepping one
        // day back per entry and stopping before eight days ago. Zero and negative entries are
        // skipped but still count as a day.
        if (mTimeSort.isNewsFeed()) {
            for (Post item : sortData) {
                if (postItems.size() < 500) {
                    PostItem post = new PostItem(item);
                    post.setShowDate(true);
                    postItems.add(post);
                } else {
                    break;
                }
            }

            for (Post item : sortData) {
                if (postItems.size() < 800) {
                    long eightDaysAgo = mExercise.getTodaysDate()
                            .getTimeInMillis()
                            - 86400000L * 8;
                    Calendar itemDate = Calendar.getInstance();
                    itemDate.setTimeInMillis(-item.timeMsec);

                    for (int i = item.previous.size() - 2; i >= 0; i--) {
                        itemDate.add(
                                Calendar.DAY_OF_YEAR,
                                -1
                        );
                        int previousValue = item.previous.get(i);

                        if (previousValue > 0) {

                            if (itemDate.getTimeInMillis() < eightDaysAgo) {
                                break;
                            }
                            try {
                                Post clone = (Post) item.clone();
                                clone.latest = -previousValue;
                                clone.timeMsec = -itemDate.getTimeInMillis();
                                clone.intWeights = item.previousWeights.size()
                                        > i ? item.previousWeights.get(i) : item.intWeights;
                                PostItem previousItem = new PostItem(clone);
                                previousItem.setShowDate(false);
                                postItems.add(previousItem);
                            } catch (CloneNotSupportedException e) {
                                Timber.e(e);
                            }
                        }
                    }
                } else {
                    break;
                }
            }
            // After sorting by time, a header is marked on the first row of each new day of year.
            postItems.sort(PostItem.Comparators.LATEST);
            // set showHeaders flags
            int lastDay = -1;

            for (PostItem post : postItems) {
                int thisDay = post.getDayOfYear();
                post.setShowHeader(thisDay != lastDay);

                if (thisDay != lastDay) {
                    lastDay = thisDay;
                }
            }

        } else if (mGroupSort.isEveryone()
                && mUser.isLimitComp()
        ) {
            boolean added = false;

            int limitTotal = mUser.getLimitSize();
            for (int i = 0; i < sortData.size(); i++) {
                if (i == limitTotal) {
                    break;
                }
                final Post post = sortData.get(i);

                if (post.uid.equals(getUid())) {
                    added = true;
                }
                postItems.add(new PostItem(post));
            }

            if (sortData.size() > limitTotal) {
                final int cMyPosition;

                if (added) {
                    cMyPosition = sortData.size() - 3;
                } else {
                    cMyPosition = mMyPosition;
                }
                final int clc = cMyPosition - 2;

                if (clc > 0) {
                    postItems.add(new PostItem(sortData.get(clc), true, true));
                }
                final int cl = cMyPosition - 1;

                if (cl > 0) {
                    postItems.add(new PostItem(sortData.get(cl), true, false));
                }

                if (!added) {
                    postItems.add(new PostItem(sortData.get(cMyPosition), true, false));
                }
                final int cr = cMyPosition + 1;

                if (cr < sortData.size() - 1) {
                    postItems.add(new PostItem(sortData.get(cr), true, false));
                }
                final int crc = cMyPosition + 2;

                if (crc < sortData.size() - 1) {
                    postItems.add(new PostItem(sortData.get(crc), true, false));
                }
                // Scroll to the top, since your row now sits near the end of a short list.
                mMyPosition = 0;
            }
        } else {
            sortData.forEach(value -> addPost(postItems, value));
        }

        // Groups append a total row whose allTime is the sum of sortValueOf over the shown posts;
        // news feed and streak have no total.
        if (mGroupSort.isGroups()
                && !mTimeSort.isNewsFeed()
                && !mTimeSort.isStreak()
        ) {
            Post totalRow = new Post();
            totalRow.allTime = sortData
                    .stream()
                    .mapToLong(
                            this::sortValueOf
                    )
                    .sum();
            postItems.add(
                    new PostItem(
                            totalRow,
                            true
                    )
            );
        }
        // Replaces the adapter's list; its notifyDataSetChanged triggers the observer that scrolls
        // to your position.
        mAdapter.addPosts(postItems);
    }

    private boolean isRepsRecordPost(Post item) {
        return -item.record
                > mUser.getMaxRepsValue()
                && mExercise.isRecordingModeReps()
                && !item.uid.equals(getUid());
    }

    /**
     * Each comparator here matches the value the row shows for that sort. The current year uses
     * Post.Comparators.YEARLY on stored totals, while past years compare the aligned history.
     */
    private void sortData(List<Post> sortData) {
        switch (mTimeSort) {
            case NEWS_FEED:
                sortData.sort(Post.Comparators.TIME_MSEC);
                break;
            case DAILY:
                sortData.sort(this::compareDailyTotals);
                break;
            case WEEKLY:
                sortData.sort(this::compareWeeklyTotals);
                break;
            case MONTHLY:
                sortData.sort(this::compareMonthlyTotals);
                break;
            case YEARLY:
                if (mYearIndex == 0) {
                    sortData.sort(Post.Comparators.YEARLY);
                } else {
                    sortData.sort(this::compareYearlyTotals);
                }
                break;
            case ALL_TIME_TOTAL:
                sortData.sort(Post.Comparators.ALLTIME);
                break;
            case DAILY_RECORD:
                sortData.sort(Post.Comparators.RECORD);
                break;
            case GROUP_TOTAL:
                sortData.sort(this::compareGroupTotals);
                break;
            case TIMED_CHALLENGES:
                switch (mOptionsSort) {
                    case OPTIONS_MINUTE_ALLTIME:
                        sortData.sort(Post.Comparators.MINUTE_RECORD);
                        break;
                    case OPTIONS_THIRTY_ALLTIME:
                        sortData.sort(Post.Comparators.THIRTY_RECORD);
                        break;
                    case OPTIONS_TEN_ALLTIME:
                        sortData.sort(Post.Comparators.TEN_RECORD);
                        break;
                    default:
                        break;
                }
                break;
            default:
                sortData.sort(Post.Comparators.STREAK);
                break;
        }
    }

    /**
     * Arguments are swapped, so larger totals come first.
     */
    private int compareDailyTotals(Post a, Post b) {
        return Integer.compare(
                getDailyTotal(b),
                getDailyTotal(a)
        );
    }

    /**
     * Missing maps or entries count as 0, and the order is descending by the current group's
     * total.
     */
    private int compareGroupTotals(Post a, Post b) {
        long aValue = 0L;

        if (a.groupTotals != null) {
            Long val = a.groupTotals.get(mCurrentGroupId);

            if (val != null) {
                aValue = val;
            }
        }
        long bValue = 0L;

        if (b.groupTotals != null) {
            Long val = b.groupTotals.get(mCurrentGroupId);

            if (val != null) {
                bValue = val;
            }
        }
        return Long.compare(
                bValue,
                aValue
        );
    }

    private int compareYearlyTotals(Post a, Post b) {
        return Integer.compare(
                getYearlyTotal(b),
                getYearlyTotal(a)
        );
    }

    private int compareMonthlyTotals(Post a, Post b) {
        return Integer.compare(
                getMonthlyTotal(b),
                getMonthlyTotal(a)
        );
    }

    private int compareWeeklyTotals(Post a, Post b) {
        return Integer.compare(
                getWeeklyTotal(b),
                getWeeklyTotal(a)
        );
    }

    private boolean isFavouriteEntry(Map.Entry<String, Post> entry) {
        return mUser.getFavorites()
                .containsKey(entry.getKey());
    }

    private boolean isGroupMemberEntry(Map.Entry<String, Post> entry) {
        return mGroupMembersVisible.containsKey(entry.getKey());
    }

    private static boolean hasTimestamp(Map.Entry<String, Post> entry) {
        return entry.getValue().timestamp != 0;
    }

    private static boolean hasTimestampForSort(Map.Entry<String, Post> entry) {
        return entry.getValue().timestamp != 0;
    }

    /**
     * The key is not needed, since the post carries its own uid.
     */
    static void addSearchResult(List<Post> results, String key, Post value) {
        results.add(value);
    }

    /**
     * Posts whose time is more than 365 days old are dropped from search results, except the fixed
     * uid and posts with no time (timeMsec 0).
     */
    private static boolean isStaleSearchResult(Post item) {
        return !item.uid.equals("EL80BW2BbvaNEfLru2wlwnQIB4F3")
                && item.timeMsec != 0
                && -item.timeMsec < System.currentTimeMillis()
                - TimeUnit.DAYS.toMillis(365);
    }

    /**
     * Same banding as the age label: age 37 keeps posts aged 35 to 39.
     */
    private boolean isInAgeGroupEntry(Map.Entry<String, Post> entry) {
        Post value = entry.getValue();

        if (mUser.getAgeYears() >= mUser.getLowerAgeGrouping()) {
            int age = (mUser.getAgeYears() / 5) * 5;
            return value.age >= age
                    && value.age <= age + 4;
        } else {
            return value.age >= mUser.getMinAppAge()
                    && value.age <= mUser.getLowerAgeGrouping() - 1;
        }
    }

    /**
     * Search results are shown by all-time total. Your own row is refreshed only if you were among
     * the matches, and an empty result shows the not-found toast.
     */
    private void sortDataSearchQuery(Map<String, Post> searchPostMap) {
        if (searchPostMap.containsKey(getUid())) {
            updateMe(searchPostMap);
        }
        List<Post> sortData = new ArrayList<>(searchPostMap.size());
        searchPostMap.forEach((key, value) -> addSearchResult(sortData, key, value));
        sortData.removeIf(CompetitionFragment::isStaleSearchResult);

        if (!sortData.isEmpty()) {
            sortData.sort(Post.Comparators.ALLTIME);
            int max = sortData.size();
            List<PostItem> postItems = new ArrayList<>(max);

            for (Post post : sortData) {
                postItems.add(new PostItem(post));
            }
            mAdapter.addPosts(postItems);
        } else {
            Toast.makeText(
                    requireActivity(),
                    getString(R.string.user_not_found),
                    Toast.LENGTH_LONG
            ).show();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Your row is built from local data, so it reflects your latest workouts before the server
     * copy arrives. In private mode your row is removed. getFragmentListener must be set, since
     * createAggregates is called on it.
     */
    private void updateMe(Map<String, Post> searchPostMap) {
        if (mExercise.isKeepPrivate()) {
            searchPostMap.remove(getUid());
        } else {
            final Post post = new Post(
                    getUid(),
                    mUser.getUsername(),
                    mUser.getOnlinePhoto(false),
                    mUser.getPhotoLastUpdated(),
                    mUser.getCountryCode(),
                    mUser.getAgeYears(),
                    mExercise,
                    10000000,
                    mUser.getSocialLinks(),
                    mUser.isPremiumBadge(),
                    mIconId == 0,
                    mFragmentListener.createAggregates()
            );
            checkPostIntegrity(post);
            searchPostMap.put(
                    getUid(),
                    post
            );
        }
    }

    /**
     * Times are stored negated, and max keeps the less negative one. Example: timeMsec -1000 and
     * timestamp 2000 keep -1000; a timeMsec of 0 stays 0. The latest value, time and weights are
     * appended to the history once, when that time is not already present, which is why the news
     * feed treats the last history entry as the latest workout.
     */
    public static void checkPostIntegrity(Post post) {
        post.timeMsec = Math.max(
                post.timeMsec,
                -post.timestamp
        );

        if (!post.previousMsec.contains(post.timeMsec)) {
            post.previous.add(-post.latest);
            post.previousMsec.add(post.timeMsec);
            post.previousWeights.add(post.intWeights);
        }
    }

    // Field access for OnlinePostsListener, the online post listener kept as its own class.
    static void applyTimeSort(CompetitionFragment fragment, TimeSort timeSort) { fragment.startSort(timeSort); }
    static TimeSort getTimeSort(CompetitionFragment fragment) { return fragment.mTimeSort; }
    static SwipeRefreshLayout getSwipeRefreshLayout(CompetitionFragment fragment) { return fragment.mSwipeRefreshLayout; }
    static long getNewestNormalPost(CompetitionFragment fragment) { return fragment.mNewestNormalPost; }
    static void setNewestNormalPost(CompetitionFragment fragment, long timestamp) { fragment.mNewestNormalPost = timestamp; }
    static void markDayUpdated(CompetitionFragment fragment) { fragment.dayUpdate = true; }
    static void markWeekUpdated(CompetitionFragment fragment) { fragment.weekUpdate = true; }
    static void markMonthUpdated(CompetitionFragment fragment) { fragment.monthUpdate = true; }
    static void markYearUpdated(CompetitionFragment fragment) { fragment.yearUpdate = true; }
    static ExerciseHandler getExerciseHandler(CompetitionFragment fragment) { return fragment.mExerciseHandler; }
    static int getIconId(CompetitionFragment fragment) { return fragment.mIconId; }
    static TextView getTvInformation(CompetitionFragment fragment) { return fragment.mTvInformation; }
    static RecyclerView getRecycler(CompetitionFragment fragment) { return fragment.mRecycler; }

    /**
     * A linear manager is used until the first full data change, when the observer installs the
     * staggered one.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(
                view,
                savedInstanceState
        );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecycler.setLayoutManager(linearLayoutManager);
    }

    /**
     * Entry mDayIndex of the comma-separated daily history, 0 being today. Missing or unparsable
     * entries give -2, which the daily row shows as "---"; -1 is shown as rest.
     */
    private int getDailyTotal(Post post) {
        if (post.pDays != null
                && !post.pDays.isEmpty()) {
            String[] dailyStringArray = post.pDays.split(",");

            if (mDayIndex < dailyStringArray.length) {
                try {
                    return Integer.parseInt(dailyStringArray[mDayIndex]);
                } catch (NumberFormatException e) {
                    return -2;
                }
            }
        }
        return -2;
    }

    /**
     * Missing or unparsable weeks count as 0, so they rank last instead of being skipped.
     */
    private int getWeeklyTotal(Post post) {
        if (post.pWeeks != null
                && !post.pWeeks.isEmpty()) {
            String[] weeklyStringArray = post.pWeeks.split(",");

            if (mWeekIndex < weeklyStringArray.length) {
                try {
                    return Integer.parseInt(weeklyStringArray[mWeekIndex]);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    private int getMonthlyTotal(Post post) {
        if (post.pMonths != null
                && !post.pMonths.isEmpty()) {
            String[] monthlyStringArray = post.pMonths.split(",");

            if (mMonthIndex < monthlyStringArray.length) {
                try {
                    return Integer.parseInt(monthlyStringArray[mMonthIndex]);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    private int getYearlyTotal(Post post) {
        if (post.pYears != null
                && !post.pYears.isEmpty()) {
            String[] yearlyStringArray = post.pYears.split(",");

            if (mYearIndex < yearlyStringArray.length) {
                try {
                    return Integer.parseInt(yearlyStringArray[mYearIndex]);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Subtracts the days after the selected one from the stored group total. Example: total 100,
     * pDays "5,-1,7" and mDayIndex 2 subtract 5 + 0 = 5, giving 95. Negative day values count as
     * 0, and the result never drops below 0.
     */
    private long getGroupTotal(Post post) {
        long total = 0;

        if (post.groupTotals != null) {
            Long val = post.groupTotals.get(mUser.getCurrentGroupId());

            if (val != null) {
                total = val;
            }
        }

        if (post.pDays != null
                && !post.pDays.isEmpty()) {
            String[] dailyStringArray = post.pDays.split(",");
            int length = Math.min(
                    mDayIndex,
                    dailyStringArray.length
            );

            if (length != 0) {
                long invertedTotal = 0;

                for (int i = 0; i < length; i++) {
                    try {
                        int value = Integer.parseInt(dailyStringArray[i]);
                        invertedTotal += value < 0 ? 0 : value;
                    } catch (NumberFormatException e) {
                        // missing day -> 0
                    }
                }
                // exclude the days after the selected one
                return Math.max(
                        0,
                        total - invertedTotal
                );
            }
        }
        return total;
    }

    /**
     * Saving and storing the query time happen together, so the next normalQuery reads only posts
     * after what was saved.
     */
    private void onPauseSave() {
        if (mExerciseHandler != null) {
            mExerciseHandler.savePostMap(mIconId);

            if (mNewestNormalPost != 0) {
                mUser.setLastNormalQueryTime(
                        mNewestNormalPost,
                        mIconId
                );
            }
        }
    }

    /**
     * Saving runs on a new single-thread executor so it does not block the main thread; shutdown
     * lets that one task finish and frees the thread.
     */
    @Override
    public void onPause() {
        super.onPause();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(CompetitionFragment.this::onPauseSave);
        executor.shutdown();
    }

    /**
     * Weeks from the post's week to the current week. Same year is a plain difference. The
     * previous year adds the weeks left in that year: week 51 of a 52-week year to current week 2
     * gives 1 + 2 = 3. Any older year returns 100, which alignPWeeks caps at 10.
     */
    private int getWeeksDiff(
            int dayWeekNumber,
            int dayYearNumber,
            int currentWeekNumber,
            int currentYearNumber
    ) {
        int deltaWeekNumber = currentWeekNumber - dayWeekNumber;

        if (dayYearNumber == currentYearNumber) {
            return deltaWeekNumber;
        } else if (dayYearNumber == currentYearNumber - 1) {
            return (getWeeksInYear(dayYearNumber) - dayWeekNumber) + currentWeekNumber;
        }
        return 100;
    }

    private int getWeeksInYear(int year) {
        return weeksInYearCache.computeIfAbsent(
                year,
                CompetitionFragment::weeksInYearOf
        );
    }

    /**
     * Shifts the daily history so index 0 is the current day. For a post last updated 3 days ago,
     * three -2 entries are prepended and the list is cut to 14. A post on the same day or later is
     * left unchanged. post.dayNumber must be a valid day of post.yearNumber, or
     * LocalDate.ofYearDay throws DateTimeException.
     */
    private void alignPDays(
            Post post,
            int currentDayNumber,
            int currentYearNumber
    ) {
        if (post.pDays != null
                && !post.pDays.isEmpty()) {
            String[] dailyStringArray = post.pDays.split(",");
            List<Integer> daily = new ArrayList<>(dailyStringArray.length);

            for (String s : dailyStringArray) {
                try {
                    daily.add(Integer.parseInt(s));
                } catch (NumberFormatException e) {
                    daily.add(-2);
                }
            }
            LocalDate cDay = LocalDate.ofYearDay(
                    post.yearNumber,
                    post.dayNumber
            );
            LocalDate mDay = LocalDate.ofYearDay(
                    currentYearNumber,
                    currentDayNumber
            );
            int dayCount = Math.min(
                    (int) ChronoUnit.DAYS.between(cDay, mDay),
                    14
            );

            if (dayCount > 0) {
                // add missing days as no data
                for (int d = 0; d < dayCount; d++) {
                    daily.add(
                            0,
                            -2
                    );
                }

                if (daily.size() > 14) {
                    daily = daily.subList(
                            0,
                            14
                    );
                }
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = 0; i < daily.size(); i++) {

                    if (i > 0) {
                        stringBuilder.append(
                                ","
                        );
                    }
                    stringBuilder.append(daily.get(i));
                }
                post.pDays = stringBuilder.toString();
                post.dayNumber = currentDayNumber;
                post.yearNumber = currentYearNumber;
            }
        }
    }

    /**
     * Same shift for weeks with zeros for missing weeks, capped at 10 entries. Up to date or
     * future posts are unchanged.
     */
    private void alignPWeeks(
            Post post,
            int currentWeekNumber,
            int currentYearNumber
    ) {
        if (post.pWeeks != null
                && !post.pWeeks.isEmpty()) {
            String[] weeklyStringArray = post.pWeeks.split(",");
            List<Integer> weekly = new ArrayList<>();

            for (String s : weeklyStringArray) {
                try {
                    weekly.add(Integer.parseInt(s));
                } catch (NumberFormatException e) {
                    weekly.add(0);
                }
            }
            int weekCount = Math.min(
                    getWeeksDiff(
                            post.weekNumber,
                            post.yearNumber,
                            currentWeekNumber,
                            currentYearNumber
                    ),
                    10
            );

            if (weekCount > 0) {
                // add missing weeks as zeros
                for (int d = 0; d < weekCount; d++) {
                    weekly.add(
                            0,
                            0
                    );
                }

                if (weekly.size() > 10) {
                    weekly = weekly.subList(
                            0,
                            10
                    );
                }
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = 0; i < weekly.size(); i++) {

                    if (i > 0) {
                        stringBuilder.append(
                                ","
                        );
                    }
                    stringBuilder.append(weekly.get(i));
                }
                post.pWeeks = stringBuilder.toString();
                post.weekNumber = currentWeekNumber;
                post.yearNumber = currentYearNumber;
            }
        }
    }

    /**
     * Months apart counts years as 12 months: month 11 of the previous year to month 2 gives 2 -
     * 11 + 12 = 3 zeros prepended, then the list is cut to 12.
     */
    private void alignPMonths(
            Post post,
            int currentMonthNumber,
            int currentYearNumber
    ) {
        if (post.pMonths != null
                && !post.pMonths.isEmpty()) {
            String[] monthlyStringArray = post.pMonths.split(",");
            List<Integer> monthly = new ArrayList<>(monthlyStringArray.length);

            for (String s : monthlyStringArray) {
                try {
                    monthly.add(Integer.parseInt(s));
                } catch (NumberFormatException e) {
                    monthly.add(0);
                }
            }
            int monthCount =
                    Math.min(
                            currentMonthNumber
                                    - post.monthNumber + 12
                                    * (currentYearNumber
                                    - post.yearNumber),
                            12
                    );

            if (monthCount > 0) {
                // add missing months as zeros
                for (int d = 0; d < monthCount; d++) {
                    monthly.add(
                            0,
                            0
                    );
                }

                if (monthly.size() > 12) {
                    monthly = monthly.subList(
                            0,
                            12
                    );
                }
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = 0; i < monthly.size(); i++) {

                    if (i > 0) {
                        stringBuilder.append(
                                ","
                        );
                    }
                    stringBuilder.append(monthly.get(i));
                }
                post.pMonths = stringBuilder.toString();
                post.monthNumber = currentMonthNumber;
                post.yearNumber = currentYearNumber;
            }
        }
    }

    /**
     * Years apart is capped at 5, and the history is kept at 5 entries.
     */
    private void alignPYears(
            Post post,
            int currentYearNumber
    ) {
        if (post.pYears != null
                && !post.pYears.isEmpty()) {
            String[] yearlyStringArray = post.pYears.split(",");
            List<Integer> yearly = new ArrayList<>();

            for (String s : yearlyStringArray) {
                try {
                    yearly.add(Integer.parseInt(s));
                } catch (NumberFormatException e) {
                    yearly.add(0);
                }
            }
            int yearCount =
                    Math.min(
                            currentYearNumber - post.yearNumber,
                            5
                    );

            if (yearCount > 0) {
                // add missing years as zeros
                for (int d = 0; d < yearCount; d++) {
                    yearly.add(
                            0,
                            0
                    );
                }

                if (yearly.size() > 5) {
                    yearly = yearly.subList(
                            0,
                            5
                    );
                }
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = 0; i < yearly.size(); i++) {

                    if (i > 0) {
                        stringBuilder.append(
                                ","
                        );
                    }
                    stringBuilder.append(yearly.get(i));
                }
                post.pYears = stringBuilder.toString();
                post.yearNumber = currentYearNumber;
            }
        }
    }

    /**
     * Dismisses the private-mode notice, then consumes back only by popping a child screen while
     * this fragment is visible; false lets the host handle it.
     */
    public boolean onBackPressed() {
        if (mSnackbar != null) {
            mSnackbar.dismiss();
        }

        if (isVisible()) {
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStack();
                return true;
            }
        }
        return false;
    }

    /**
     * The tint is parsed from the colour array at alphabetPosition, so that array needs at least
     * 26 entries, and its strings must be in a format Color.parseColor accepts.
     */
    public static Drawable alphabetDrawable(
            Context context,
            String username
    ) {
        String[] alphabetColors =
                context.getResources().getStringArray(R.array.alphabetColors);
        Drawable drawable = context.getDrawable(R.drawable.rectangle).mutate();
        drawable.setTintList(ColorStateList.valueOf(Color.parseColor(
                alphabetColors[alphabetPosition(username)])));
        return drawable;
    }

    /**
     * Maps a name's first character to 0 to 25. Lowercase letters a to z become 1 to 26 before the
     * modulo, so "Bob" gives 2 and an empty name uses 'z', giving 26 % 26 = 0. Other characters
     * keep their code: '5' (53) gives 1. The non-short-circuit & evaluates both comparisons but
     * gives the same result.
     */
    public static int alphabetPosition(String sd) {
        int c = "z".charAt(0);

        if (!sd.isEmpty()) {
            c = sd.toLowerCase()
                    .toCharArray()[0];
        }

        if (c <= 122
                & c >= 97) {
            c = c - 96;
        }
        return c % 26;
    }

    /**
     * Token URLs become the marker "token=", which loadUserPhoto uses to load the file from
     * storage; null becomes the empty string.
     */
    public static String generatePhotoUrlFromPublic(String photoUrl) {
        if (photoUrl != null) {
            if (photoUrl.contains("token")) {
                photoUrl = "token=";
            }
            return photoUrl;
        } else {
            return "";
        }
    }

    /**
     * A media token takes priority over a Google token; with neither the stored URL is kept. Both
     * token fields must be non-null.
     */
    public static String generatePhotoUrls(Post post) {
        String photoUrl = post.photoUrl;

        if (!post.mediaToken.isEmpty()) {
            photoUrl = "token=";
        } else if (!post.googleToken.isEmpty()) {
            photoUrl =
                    "https://lh3.googleusercontent.com/a/"
                            + post.googleToken;
        }
        return photoUrl;
    }

    /**
     * Implemented by the parent fragment. createAggregates supplies the totals for your own row in
     * updateMe.
     */
    public interface OnFragmentInteractionListener {
        Aggregates createAggregates();

        void onWorldMapFragInteraction(boolean showing);

        void onCompFragSignIn(int rc);
    }

    /**
     * The numbers are persisted and passed to WorldMapFragment, so changing one changes what
     * stored or sent values mean. MAX_VALUE shares 9 with DAILY.
     */
    public enum TimeSort {
        NEWS_FEED(0),
        MONTHLY(1),
        YEARLY(2),
        ALL_TIME_TOTAL(3),
        DAILY_RECORD(4),
        STREAK(5),
        TIMED_CHALLENGES(6),
        WEEKLY(7),
        GROUP_TOTAL(8),
        DAILY(9),
        MAX_VALUE(9);

        private final int value;

        TimeSort(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public boolean isNewsFeed() {
            return this == NEWS_FEED;
        }

        public boolean isMonthly() {
            return this == MONTHLY;
        }

        public boolean isYearly() {
            return this == YEARLY;
        }

        public boolean isAllTimeTotal() {
            return this == ALL_TIME_TOTAL;
        }

        public boolean isDailyRecord() {
            return this == DAILY_RECORD;
        }

        public boolean isStreak() {
            return this == STREAK;
        }

        public boolean isTimedChallenges() {
            return this == TIMED_CHALLENGES;
        }

        public boolean isWeekly() {
            return this == WEEKLY;
        }

        public boolean isGroupTotal() {
            return this == GROUP_TOTAL;
        }

        public boolean isDaily() {
            return this == DAILY;
        }
    }

    /**
     * The values equal the ordinals, and onCreateView and the options click index values() with
     * them, so reordering the constants changes which option a stored value selects.
     */
    public enum OptionsSort {
        OPTIONS_THIRTY_ALLTIME(0),
        OPTIONS_MINUTE_ALLTIME(1),
        OPTIONS_TEN_ALLTIME(2),
        MAX_VALUE(2);

        private final int value;

        OptionsSort(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * SORT_QUERY_SEARCH is never restored on creation; onCreateView turns it into everyone.
     */
    public enum GroupSort {
        SORT_QUERY_EVERYONE(0),
        SORT_QUERY_FAVOURITES(1),
        SORT_QUERY_SEARCH(2),
        SORT_QUERY_AGE(3),
        SORT_QUERY_GROUPS(4),
        MAX_VALUE(4);

        private final int value;

        GroupSort(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public boolean isFavorites() {
            return this == SORT_QUERY_FAVOURITES;
        }

        public boolean isSearch() {
            return this == SORT_QUERY_SEARCH;
        }

        public boolean isAge() {
            return this == SORT_QUERY_AGE;
        }

        public boolean isEveryone() {
            return this == SORT_QUERY_EVERYONE;
        }

        public boolean isGroups() {
            return this == SORT_QUERY_GROUPS;
        }
    }

    /**
     * An inner class, so binding can read the fragment's sort state, user and helpers directly.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {
        final ItemPostBinding binding;

        public PostViewHolder(ItemPostBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        // The blur step that colourPost posts to the card.
        static void initPostViewHolder(PostViewHolder holder, Context context) {
            holder.addBlurOverlay(context);
        }

        /**
         * The icon flips from the current state: a post with liked 0 shows the filled heart. The
         * post object itself is not changed here; LikeInfo.sendLike sends the like.
         */
        void onLikeClicked(
                Post post,
                Context context,
                View view
        ) {
            updateLikeIcon(
                    binding.likeIcon,
                    post.liked == 0
            );
            LikeInfo.sendLike(
                    post,
                    mIconId,
                    mUser,
                    mFirebaseAnalytics,
                    mFirebaseDatabase,
                    context,
                    false
            );
        }

        /**
         * Your own row uses the accent colour and its own background; other rows are red when
         * hidden and grey otherwise. social 1 shows the bio icon and values above 1 the social
         * indicator, whose image is chosen by bit 0x0002, then 0x0004, with bit 0x0002 winning
         * when both are set.
         */
        private void colourPost(
                Post post,
                Context context,
                boolean blur
        ) {
            boolean isMePost = post.uid.equals(getUid());
            int textColor = context.getColor(R.color.grey_700);
            int accentColour = context.getColor(R.color.blue_600);

            if (isMePost) {
                textColor = accentColour;
            }
            int contentColor = isMePost ?
                    context.getColor(R.color.blue_grey_100) :
                    context.getColor(post.hide ? R.color.red_200 : R.color.grey_200);
            binding.postItemCardview.setCardBackgroundColor(contentColor);
            binding.total.setTextColor(textColor);
            binding.username.setTextColor(textColor);
            binding.date.setTextColor(textColor);
            binding.weightsIcon.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
            binding.weights.setTextColor(textColor);
            binding.rank.setTextColor(textColor);
            binding.premiumIndicator.setVisibility(
                    post
                            .premiumUser ? View.VISIBLE : View.INVISIBLE
            );
            binding.socialIndicator.setVisibility(
                    post
                            .social > 1 ? View.VISIBLE : View.GONE
            );
            binding.bioIcon.setVisibility(
                    post
                            .social == 1 ? View.VISIBLE : View.GONE
            );

            if ((post.social & 0x0002) != 0) {
                binding.socialIndicator.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_instagram_132, null)
                );
            } else if ((post.social & 0x0004) != 0) {
                binding.socialIndicator.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_strava_132, null)
                );
            }

            // Your own blurred row blurs only the rank text, through a mask filter drawn in a
            // software layer, with radius textSize/3: a 42 px rank gives 14. Other rows get a
            // Blurry overlay posted to the card so it runs after layout, when the card has a size.
            if (blur) {
                if (isMePost) {
                    Blurry.delete(binding.postItemCardview);
                    binding.rank.setLayerType(
                            View.LAYER_TYPE_SOFTWARE,
                            null
                    );
                    final float scale = binding.rank.getTextSize() / 3;
                    BlurMaskFilter blurMaskFilter =
                            new BlurMaskFilter(
                                    scale,
                                    BlurMaskFilter.Blur.NORMAL
                            );
                    binding.rank.getPaint()
                            .setMaskFilter(blurMaskFilter);
                } else {
                    binding.postItemCardview.post(() ->
                            addBlurOverlay(context)
                    );
                }
            } else if (mBlurringPossible) {
                // cancel blur
                binding.rank.getPaint()
                        .setMaskFilter(null);
                Blurry.delete(binding.postItemCardview);
            }
            loadUserPhoto(
                    context,
                    post.photoUrl,
                    post.photoTs,
                    post.uid,
                    post.username,
                    binding.postAuthorPhoto,
                    binding.profileLetter,
                    false
            );
        }

        void onProductsClicked(View view) {
            openInAppProductsFragment();
        }

        /**
         * Reloads the audience when the products screen closes, so a purchase can change what is
         * shown.
         */
        private void onInAppProductsClosed(
                String requestKey,
                Bundle bundle
        ) {
            groupSort(mGroupSort);
        }

        /**
         * The result listener is registered before the screen opens and is tied to the view
         * lifecycle, so it is dropped when this view is destroyed.
         */
        private void openInAppProductsFragment() {
            CompetitionFragment.this.getChildFragmentManager()
                    .setFragmentResultListener(
                            InAppProductsFragment.INAPP_FRAGMENT_CLOSED,
                            getViewLifecycleOwner(),
                            this::onInAppProductsClosed
                    );
            FragmentManager fm = CompetitionFragment.this.getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setReorderingAllowed(true);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.add(
                    R.id.fragment_container_view,
                    InAppProductsFragment.newInstance("PremiumComp"),
                    INAPP_PRODUCTS_TAG
            );
            ft.addToBackStack(null);
            ft.commit();
        }

        /**
         * A card that has not been laid out has no size to capture, so nothing is drawn;
         * colourPost posts this call for that reason.
         */
        private void addBlurOverlay(Context context) {
            if (binding.postItemCardview.getWidth() <= 0
                    || binding.postItemCardview.getHeight() <= 0) {
                return;
            }

            try {
                // Blurry captures the card's drawing cache, blurs it at radius 20 with sampling 2
                // and adds the result as a tagged overlay view, which Blurry.delete removes.
                CardView viewToBlur = binding.postItemCardview;
                Blurry.with(context)
                        .radius(20)
                        .sampling(2)
                        .onto(viewToBlur);

            } catch (Exception e) {
                Timber.e(e);
            }
        }

        /**
         * Binds one row. The recording mode is clamped to MAX_VALUE before indexing values(). A
         * total row shows only the summed value and returns early; other rows show rank position +
         * 1, the name and the value for the active sort, then the percentile, the status emoji and
         * colours.
         */
        public void bindToPost(
                PostItem postItem,
                int position,
                Context context,
                int filteredSize
        ) {
            Post post = postItem.getPost();
            boolean showHeader = postItem.isShowHeader();
            boolean gapAbove = postItem.isGapAbove();
            boolean blurPost = postItem.isBlur();
            boolean totalRow = postItem.isTotalRow();
            boolean showDate = postItem.isShowDate();

            ExerciseHandler.RecordingMode recMode =
                    ExerciseHandler.RecordingMode
                            .values()[Math.min(
                            post.recordingMode,
                            ExerciseHandler.RecordingMode.MAX_VALUE.getValue()
                    )];

            if (totalRow) {
                // simplified row display
                binding.postAuthorLinearLayout.setVisibility(View.GONE);
                binding.totalTitle.setVisibility(View.VISIBLE);
                binding.date.setVisibility(View.GONE);
                binding.weights.setVisibility(View.GONE);
                binding.weightsIcon.setVisibility(View.GONE);
                binding.total.setVisibility(View.GONE);
                binding.totalRow.setVisibility(View.VISIBLE);
                binding.totalRow
                        .setText(Exercise.formatOutput(
                                -post.allTime,
                                recMode,
                                post.recordingUnit
                        ));
                binding.postItemCardview
                        .setCardBackgroundColor(context.getColor(R.color.background_color_mid));
                return;
            }
            binding.postAuthorLinearLayout.setVisibility(View.VISIBLE);
            binding.totalTitle.setVisibility(View.GONE);
            binding.total.setVisibility(View.VISIBLE);
            binding.totalRow.setVisibility(View.GONE);
            binding.rank.setText(String.valueOf(position + 1));
            String username =
                    StringHelper.capitaliseAllWords(
                            post.username,
                            ""
                    );
            binding.username.setText(username);
            binding.date.setVisibility(View.GONE);
            binding.weights.setVisibility(View.GONE);
            binding.weightsIcon.setVisibility(View.GONE);
            binding.rank.setVisibility(View.VISIBLE);
            binding.likeIcon.setVisibility(
                    mGroupSort.isFavorites() || mGroupSort.isGroups() ?
                            View.VISIBLE : View.GONE
            );
            updateLikeIcon(
                    binding.likeIcon,
                    post.liked != 0
            );
            binding.likeIcon
                    .setOnClickListener(
                            v -> onLikeClicked(
                                    post,
                                    context,
                                    v
                            )
                    );
            // Times are negated, so new Date(-date) gives the real time; 0 means no data.
            long date = post.timeMsec;
            Date dateObject = new Date(-date);

            switch (mTimeSort) {
                case NEWS_FEED:
                    binding.total.setText(
                            date == 0 ? getString(
                                    R.string.empty_data
                            ) : Exercise.formatOutput(
                                    -post.latest,
                                    recMode,
                                    post.recordingUnit
                            )
                    );
                    binding.rank.setVisibility(View.GONE);
                    DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
                    String formatted = date == 0 ? "** no data **" : timeFormat.format(
                            dateObject);

                    if (post.intWeights > 0
                            && mUser.getSmallestScreenWidthDp() >= 600
                    ) {
                        binding.weights.setText(
                                mExercise.formatWeights(post.intWeights)
                        );
                        binding.weights.setVisibility(View.VISIBLE);
                        binding.weightsIcon.setVisibility(View.VISIBLE);
                        binding.date.setText(formatted);
                        binding.date.setVisibility(View.VISIBLE);
                    } else {
                        binding.date.setText(formatted);
                        binding.date.setVisibility(View.VISIBLE);
                    }
                    Calendar newsDate = new GregorianCalendar();
                    newsDate.setTimeInMillis(-post.timeMsec);
                    int daysSince = Exercise.daysBetween(
                            newsDate,
                            mExercise.getTodaysDate()
                    );

                    // The time under a news item appears only for today or yesterday and only on
                    // dated rows, not on history rows.
                    if (daysSince > 1
                            || !showDate
                    ) {
                        binding.date.setVisibility(View.GONE);
                    }

                    // set divider title when showheader
                    if (showHeader) {
                        String dividerString;

                        if (daysSince == 0) {
                            dividerString = getString(R.string.today);
                        } else if (daysSince == 1) {
                            dividerString = getString(R.string.yesterday);
                        } else if (daysSince < 7) {
                            dividerString = new SimpleDateFormat(
                                    "EEEE",
                                    Locale.getDefault()
                            ).format(dateObject);
                        } else if (date == 0) {
                            dividerString = getString(
                                    R.string.empty_data
                            );
                        } else {
                            String shortStr = mUser.getLongDateFormatStr();
                            SimpleDateFormat formatter = new SimpleDateFormat(
                                    shortStr,
                                    Locale.getDefault()
                            );
                            dividerString = formatter.format(dateObject);
                        }
                        binding.dateTitle.setText(dividerString);
                    }
                    break;
                case DAILY_RECORD:
                    binding.total
                            .setText(Exercise.formatOutput(
                                    -post.record,
                                    recMode,
                                    post.recordingUnit
                            ));
                    break;
                case DAILY:
                    int dailyValue = getDailyTotal(post);
                    // Daily value -1 shows as rest and -2 as "---"; other values are formatted.
                    binding.total.setText(
                            dailyValue == -1 ? getString(R.string.rest)
                                    .toUpperCase(Locale.getDefault()) : dailyValue
                                    == -2 ? "---" : Exercise.formatOutput(
                                            getDailyTotal(post),
                                            recMode,
                                            post.recordingUnit
                            )
                    );
                    break;
                case WEEKLY:
                    binding.total.setText(Exercise.formatOutput(
                            getWeeklyTotal(post),
                            recMode,
                            post.recordingUnit
                    ));
                    break;
                case MONTHLY:
                    binding.total.setText(Exercise.formatOutput(
                            getMonthlyTotal(post),
                            recMode,
                            post.recordingUnit
                    ));
                    break;
                case YEARLY:
                    binding.total
                            .setText(Exercise.formatOutput(
                                    mYearIndex == 0 ?
                                            -post.yearlyTotal : getYearlyTotal(post),
                                    recMode,
                                    post.recordingUnit
                            ));
                    break;
                case ALL_TIME_TOTAL:
                    binding.total.setText(Exercise.formatOutput(
                            -post.allTime,
                            recMode,
                            post.recordingUnit
                    ));
                    break;
                case GROUP_TOTAL:
                    binding.total
                            .setText(Exercise.formatOutput(
                                    getGroupTotal(post),
                                    recMode,
                                    post.recordingUnit
                            ));
                    break;
                case TIMED_CHALLENGES:
                    switch (mOptionsSort) {
                        case OPTIONS_MINUTE_ALLTIME:
                            binding.total.setText(
                                    Exercise.formatOutput(
                                            -post.minuteRecord,
                                            recMode,
                                            post.recordingUnit
                                    )
                            );
                            break;
                        case OPTIONS_THIRTY_ALLTIME:
                            binding.total.setText(
                                    Exercise.formatOutput(
                                            -post.thirtyRecord,
                                            recMode,
                                            post.recordingUnit
                                    )
                            );
                            break;
                        case OPTIONS_TEN_ALLTIME:
                            binding.total.setText(
                                    Exercise.formatOutput(
                                            -post.tenRecord,
                                            recMode,
                                            post.recordingUnit
                                    )
                            );
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    binding.total.setText(
                            String.valueOf(-post.streak)
                    );
                    break;
            }

            binding.dateTitle
                    .setVisibility(mTimeSort.isNewsFeed() && showHeader ?
                            View.VISIBLE : View.GONE);
            binding.status.setText("🔥");
            binding.gapAbove.setVisibility(
                    gapAbove ? View.VISIBLE : View.GONE
            );
            binding.gapAbove.setOnClickListener(this::onProductsClicked);

            // Shows "top X%" on your own row when the list has more than 40 rows and you are not
            // first, and only when premium competition is off or the user is premium. Position is
            // zero-based: position 2 of 1000 gives 0.3% with one decimal, position 49 of 1000
            // gives 5%.
            if (!mTimeSort.isNewsFeed()
                    && filteredSize > 40
            ) {
                if (post.uid.equals(getUid())
                        && position > 0
            ) {
                    if (!mUser.isPremiumComp()
                            || mUser.isPremium()
            ) {
                        float percentage = (position + 1) * 100f / filteredSize;
                        binding.percentageLine.setVisibility(View.VISIBLE);
                        binding.percentageValue
                                .setVisibility(View.VISIBLE);

                        if (percentage < 1f) {
                            binding.percentageValue
                                    .setText(
                                            String.format(
                                                    Locale.getDefault(),
                                                    "%s %.1f%%",
                                                    getString(R.string.top),
                                                    percentage
                                            )
                                    );
                        } else {
                            binding.percentageValue
                                    .setText(
                                            String.format(
                                                    Locale.getDefault(),
                                                    "%s %.0f%%",
                                                    getString(R.string.top),
                                                    percentage
                                            )
                                    );
                        }
                    } else {
                        binding.percentageLine.setVisibility(View.GONE);
                        binding.percentageValue.setVisibility(View.GONE);
                    }
                } else {
                    binding.percentageLine.setVisibility(View.GONE);
                    binding.percentageValue.setVisibility(View.GONE);
                }
            } else {
                binding.percentageLine.setVisibility(View.GONE);
                binding.percentageValue.setVisibility(View.GONE);
            }

            // Only posts with more than 7 activities get a status; activity counts are stored
            // negated. Fire shows when the latest value equals the record or exceeds twice the
            // all-time average: allTime -1000 over 10 activities averages 100, so a latest of 250
            // shows fire. Otherwise the fist shows when the latest exceeds twice the average of
            // positive history entries.
            if (-post.numActivities > 7
                    && !mTimeSort.isNewsFeed()
            ) {
                long totalValue = -post.allTime;
                long totalWorkouts = Math.max(
                        -post.numActivities,
                        1
                );
                float totalAverage = totalValue / (float) totalWorkouts;
                int previousCount = 0;
                int totalPrevious = 0;

                if (post.previous != null) {
                    for (long pVal : post.previous) {

                        if (pVal > 0) {
                            totalPrevious += pVal;
                            previousCount++;
                        }
                    }
                }
                float previousAverage = totalPrevious / (float) Math.max(
                        previousCount,
                        1
                );
                boolean showFire = -post.latest
                        == -post.record || -post.latest
                        > (totalAverage * 2);
                binding.status.setVisibility(
                        showFire ? View.VISIBLE : View.INVISIBLE
                );

                if (!showFire) {

                    if (-post.latest
                            > (previousAverage * 2)) {
                        binding.status.setText("👊");
                        binding.status.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                binding.status.setVisibility(
                        mTimeSort.isNewsFeed() ? View.GONE : View.INVISIBLE
                );
            }
            colourPost(
                    post,
                    context,
                    blurPost
            );
        }
    }

    /**
     * Rebuilds the whole list on each update. Each bind receives the list size as the total used
     * for percentiles.
     */
    @SuppressLint("NotifyDataSetChanged")
    public class FirebaseAdapter
            extends RecyclerView.Adapter<PostViewHolder> {
        private final Context mContext;
        private final List<PostItem> mPosts = new ArrayList<>();

        public FirebaseAdapter(Activity activity) {
            mContext = activity;
        }

        /**
         * Any open user-info or search screen is popped first. A blurred row that is not yours
         * opens nothing; otherwise the user's info screen is added on the child back stack.
         */
        private void onItemClicked(
                boolean isBlur,
                Post post,
                View view
        ) {
            if (getChildFragmentManager().findFragmentByTag(USER_INFO_TAG) != null
                    || getChildFragmentManager().findFragmentByTag(SEARCH_USER_TAG) != null) {
                getChildFragmentManager().popBackStack();
            }

            if (isBlur
                    && !post.uid.equals(getUid())
            ) {
                // if not your post, do not open
                return;
            }
            UserInfoFragment fragment = UserInfoFragment.newInstance(
                    StringHelper.capitaliseAllWords(
                            post.username, ""
                    ),
                    post.uid,
                    post.photoUrl,
                    post.photoTs,
                    "",
                    "",
                    0L,
                    post
                            .premiumUser,
                    false
            );
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setReorderingAllowed(true);
            ft.add(
                    R.id.fragment_container_view,
                    fragment,
                    USER_INFO_TAG
            );
            ft.addToBackStack(null);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }

        @Override
        public PostViewHolder onCreateViewHolder(
                ViewGroup parent,
                int viewType
        ) {
            return new PostViewHolder(ItemPostBinding.inflate(
                    CompetitionFragment.this.getLayoutInflater(),
                    parent,
                    false
            ));
        }

        @Override
        public void onBindViewHolder(
                PostViewHolder viewHolder,
                int position
        ) {
            PostItem postItem = mPosts.get(position);
            Post post = postItem.getPost();
            boolean blurPost = postItem.isBlur();
            viewHolder.itemView
                    .setOnClickListener(
                            v -> onItemClicked(
                                    blurPost,
                                    post,
                                    v
                            )
                    );
            viewHolder.bindToPost(
                    postItem,
                    position,
                    mContext,
                    mPosts.size()
            );
        }

        @Override
        public int getItemCount() {
            return mPosts.size();
        }

        /**
         * Clearing and notifying first makes the observer run with the new sort, then the range
         * insert adds the rows.
         */
        public void addPosts(List<PostItem> postItems) {
            mPosts.clear();
            notifyDataSetChanged();
            mPosts.addAll(postItems);
            notifyItemRangeInserted(
                    0,
                    postItems.size()
            );
        }

        public boolean postsEmpty() {
            return mPosts.isEmpty();
        }

        public void clearPosts() {
            mPosts.clear();
            notifyDataSetChanged();
        }

        /**
         * Removes overlays and mask filters when the holder is recycled, so blur does not carry
         * into the next row it binds.
         */
        @Override
        public void onViewRecycled(PostViewHolder holder) {
            super.onViewRecycled(holder);

            if (mBlurringPossible) {
                Blurry.delete(holder.binding.postItemCardview);
                holder.binding.rank.getPaint()
                        .setMaskFilter(null);
            }
        }
    }
}
