/*
 * Shows another user's profile card: name and photo, favourite, flag and notification toggles,
 * premium badge, online presence, a horizontal list of per-exercise stat cards with day, week and
 * month bar charts, and a row of respect icons with optional canned messages. newInstance packs
 * the arguments that onCreate unpacks. onCreateView builds the header and message area from the
 * local respect record for this user. onResume wires the sign-in dependent listeners and, while
 * the card list is empty, starts one read of the user's database node handled by
 * ProfileLoadListener, which reaches this fragment through the static hooks at the end of the
 * class. Respect chosen by tapping icons is only held in fields until onPause, which records it
 * locally and in the database and then runs the back callback; that callback starts disabled, is
 * enabled when the child profile screen opens, and pops the child back stack.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.galreria.ultimatechallenge.databinding.FragmentUserInfoBinding;
import com.galreria.ultimatechallenge.databinding.UserGraphItemBinding;
import com.galreria.ultimatechallenge.pushups.R;
import com.galreria.ultimatechallenge.util.AnalyticsHelper;

import kotlin.Triple;

import timber.log.Timber;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hosted inside a parent fragment that implements OnFragmentInteractionListener, which receives
 * the close and sign-in requests; as a UserProfileFragment listener it also receives that child's
 * close request.
 */
public class UserInfoFragment extends Fragment
        implements UserProfileFragment.OnFragmentInteractionListener {
    /**
     * View binding, set in onCreateView and nulled in onDestroyView; database, presence and
     * animation callbacks can arrive after that, so they test it before touching views.
     */
    private FragmentUserInfoBinding mBinding;
    private User mUser;
    private FirebaseDatabase mFirebaseDatabase;
    private FirebaseUser mFirebaseUser;
    private UserInfoItemAdapter mUserInfoItemAdapter;
    private ExerciseHandler mExerciseHandler;
    private AnalyticsHelper mAnalyticsHelper;
    /**
     * Parent fragment cast in onCreateView; stays null when there is no parent fragment.
     */
    private OnFragmentInteractionListener mListener;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String mUserId;
    private String mUserName;
    private String mPhotoUrlStr;
    /**
     * Photo timestamp passed with the URL to loadUserPhoto and on to UserProfileFragment.
     */
    private long mPhotoTs;
    /**
     * Text of the message this user sent, shown in the received area only in respect mode.
     */
    private String mReceivedMessage;
    private String mMessageTitle;
    /**
     * Canned message picked in the popup for the respect being given; empty when none, and written
     * in onPause.
     */
    private String mSentMessage;
    /**
     * Index of the received message in R.array.AllMessagesInOrder; the values -1 and -3 are also
     * checked for the special account in onCreateView.
     */
    private int mReceivedMsgIndex;
    /**
     * Index of the picked message taken from its popup's index array, or -1 for no message; it
     * also keys the per-message counter written in onPause.
     */
    private int mSentMsgIndex;

    /**
     * Implemented by the hosting parent fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * updateUI is mUpdateUI, true once a favourite, flag, notification or like change was made
         * on this card.
         */
        void closeUserInfoFragment(boolean updateUI);

        /**
         * Called with 1 from the sign-in button; the default does nothing.
         */
        default void onCompFragSignIn(int purpose) {
        }
    }

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_USER_NAME = "userName";
    private static final String ARG_USER_ID = "userID";
    private static final String ARG_PHOTO_URL = "photoUrl";
    private static final String ARG_PHOTO_TS = "photoTs";
    private static final String ARG_CHAT_MESSAGE = "chatMessage";
    private static final String ARG_CHAT_TITLE = "chatTitle";
    private static final String ARG_MSG_INDEX = "msgIndex";
    private static final String ARG_IS_PREMIUM = "isPremium";
    private static final String ARG_FROM_RESPECT = "argFromRespect";
    /**
     * Tag under which the single child profile fragment is added, so onProfileClicked can find and
     * replace it.
     */
    private static final String USER_PROFILE_TAG = "userProfileTag";
    /**
     * Alternates 0 and 1 on each translate tap; 0 means the next tap shows the canonical text, 1
     * means it restores the text as received.
     */
    private int mTranslateFlip = 0;
    /**
     * Created in onCreateView only when attached to an activity, and removed in onDestroyView.
     */
    private OnBackPressedCallback mOnBackPressedCallback;
    /**
     * Counter handing out card display positions; reset to 0 in each onCreateView, and its current
     * value is passed to UserProfileFragment.
     */
    private final AtomicInteger mUserActivities = new AtomicInteger();
    /**
     * True when mUserId equals the signed-in user's id; the favourite, flag and notification
     * toggles are then left unwired and the respect row is hidden.
     */
    private boolean mItsMyInfo;
    /**
     * True when opened to reply to respect; the received message is then shown and the reply goes
     * to repliedMessage instead of sentMessage.
     */
    private boolean mFromRespect;
    /**
     * Index of the last character shown by the exercising animation in onPresenceResult.
     */
    private int mWaiting;
    /**
     * True in single-screen mode, in respect mode or when a sent message is shown; exposed to the
     * profile listeners by isHideExerciseIcons.
     */
    private boolean mHideExerciseIcons;
    /**
     * Pattern for short dates, read once from the user settings in onCreate and used for presence
     * and daily chart labels.
     */
    private String mShortDateFormatStr;
    /**
     * Time zone id of the viewed user, set through setTimeZoneID; null, blank or unrecognised ids
     * make presence and chart code fall back to the device zone.
     */
    private String mTimeZoneID;
    /**
     * Starts from the argument and is replaced by the database value read in onCreateView.
     */
    private boolean mIsPremium;

    /**
     * Tag of the purchase screen opened by the notification toggle when notifications are limited.
     */
    private static final String INAPP_PRODUCTS_TAG = "inAppFrag";
    /**
     * Pending respect for onPause: -1 means untouched since the view was built, 0 or more is a
     * respect type to write (0 withdraws), and -2 means it was already written.
     */
    private int mNewRespectGiven;

    public UserInfoFragment() {
    }

    /**
     * Builds the fragment with its arguments in a Bundle, so the fragment manager can recreate it
     * with the same values.
     */
    public static UserInfoFragment newInstance(String userName, String userId, String photoUrl, long photoTs,
                                               String chatMessage, String chatTitle, long msgIndex,
                                               boolean isPremium, boolean fromRespect) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_NAME, userName);
        args.putString(ARG_USER_ID, userId);
        args.putString(ARG_PHOTO_URL, photoUrl);
        args.putLong(ARG_PHOTO_TS, photoTs);
        args.putString(ARG_CHAT_MESSAGE, chatMessage);
        args.putString(ARG_CHAT_TITLE, chatTitle);
        // Stored as an int because onCreate reads it back with getInt.
        args.putInt(ARG_MSG_INDEX, (int) msgIndex);
        args.putBoolean(ARG_IS_PREMIUM, isPremium);
        args.putBoolean(ARG_FROM_RESPECT, fromRespect);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void closeUserProfileFragment() {
        // Runs the same handling as a system Back, which pops the child back stack holding the
        // profile screen unless passBackOffShow takes it first while resumed.
        mOnBackPressedCallback.handleOnBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every argument field keeps its default.
        if (getArguments() != null) {
            mUserName = getArguments().getString(ARG_USER_NAME);
            mUserId = getArguments().getString(ARG_USER_ID);
            mPhotoUrlStr = getArguments().getString(ARG_PHOTO_URL);
            mPhotoTs = getArguments().getLong(ARG_PHOTO_TS);
            mReceivedMessage = getArguments().getString(ARG_CHAT_MESSAGE);
            mMessageTitle = getArguments().getString(ARG_CHAT_TITLE);
            mReceivedMsgIndex = getArguments().getInt(ARG_MSG_INDEX);
            mIsPremium = getArguments().getBoolean(ARG_IS_PREMIUM);
            mFromRespect = getArguments().getBoolean(ARG_FROM_RESPECT);
        }

        // ExerciseHandler and User are fetched with the activity and used throughout, including
        // from the card holders.
        mExerciseHandler = ExerciseHandler.get(requireActivity());
        mUser = User.get(requireActivity());
        mShortDateFormatStr = mUser.getShortDateFormatStr();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        // mAnalyticsHelper logs the flavour-tagged respect events, while mFirebaseAnalytics is
        // used for the screen view and passed to likes.
        mAnalyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(requireActivity()));

        // Null when signed out; refreshed in onResume, since signing in can happen while this
        // screen is paused.
        mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        mFirebaseDatabase = FirebaseDatabase.getInstance();
    }

    /**
     * Builds the header, favourite, flag and notification state, the respect and message area, the
     * photos, the back callback and the card list; listeners that depend on sign-in are set later
     * in loadInitialLayout.
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = FragmentUserInfoBinding.inflate(inflater, container, false);

        // The special account gets a fixed name, is forced into respect mode and has its card list
        // hidden.
        if (RespectFragment.isStrongerMobileApps(mUserId)) {
            mUserName = "Stronger\nMobile Apps";

            // Index -1 with no signed-in user replaces the received text with a prompt to log in.
            if (mReceivedMsgIndex == -1 && mFirebaseUser == null) {
                mReceivedMessage = getString(R.string.login_to_chat, getString(R.string.app_name));
            }

            mFromRespect = true;
            mBinding.userInfoRecyclerView.setVisibility(View.INVISIBLE);

            // Index -3 appends a tap-to-share line and makes the received message open the share
            // sheet.
            if (mReceivedMsgIndex == -3) {
                mReceivedMessage = mReceivedMessage + "\n\n" + getString(R.string.tap_to_share);
                mBinding.receivedMessage.setOnClickListener(this::onShareClicked);
            }
        }

        // Local record of respect given to other users, keyed by user id: type bits, message and
        // last update in milliseconds, as stored by onPause.
        Map<String, Triple<Integer, String, Long>> usersRespectMap = mUser.getRespect();
        Triple<Integer, String, Long> respectReceived = usersRespectMap.get(mUserId);
        // Icons start empty in respect mode; otherwise they start from the stored type, so tapping
        // an already given type in giveRespect removes it.
        mExistingRespectType = 0;

        if ((respectReceived != null) && !mFromRespect) {
            mExistingRespectType = respectReceived.getFirst();
        }

        // With no record the message counts as too old.
        boolean tooLongAgo = true;

        if (respectReceived != null) {
            long lastUpdated = respectReceived.getThird();
            // 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms; a record updated 3 days ago (259,200,000
            // ms) is recent, one 8 days old is not.
            long sevenDaysInMillis = 1000L * 60 * 60 * 24 * 7;
            tooLongAgo = System.currentTimeMillis() - lastUpdated > sevenDaysInMillis;
            // The constant 2147483648L is also what onPause stores when the screen was opened from
            // respect and left untouched, so such a record always counts as too old.
            tooLongAgo = tooLongAgo || (lastUpdated == 2147483648L);
        }

        // Tracks whether a remote respect node exists, so onPause knows it must be deleted when
        // the new type is 0.
        mPreviousRespect = mExistingRespectType;
        // Message previously sent to this user, shown in sentMessage; stays empty when there is
        // none to show.
        String messageReceived = "";

        // A received message is shown only if the respect is not THUMB_ICON_TYPE alone and either
        // this screen was opened from respect or the respect is under seven days old.
        if ((respectReceived != null) && (respectReceived.getFirst() != Respect.THUMB_ICON_TYPE) && (mFromRespect || !tooLongAgo)) {
            messageReceived = respectReceived.getSecond();
        }

        mItsMyInfo = mUserId.equals(mUser.getUserId());

        mBinding.username.setText(mUserName);
        // The star is filled for favourites and for the user's own profile.
        mBinding.favouriteStar.setImageResource(mUser.isFavourite(mUserId) || mItsMyInfo
                ? R.drawable.ic_toggle_star_24 : R.drawable.ic_toggle_star_outline_24);
        // A hidden user gets a grey star and a red flag; any other user a yellow star and a grey
        // flag.
        mBinding.favouriteStar.setColorFilter(mUser.isHiddenUser(mUserId)
                ? requireActivity().getColor(R.color.background_color_lightest)
                : requireActivity().getColor(R.color.yellow_500));
        mBinding.flagUser.setColorFilter(mUser.isHiddenUser(mUserId)
                ? requireActivity().getColor(R.color.red_tint)
                : requireActivity().getColor(R.color.background_color_lightest));

        // Favourites show the notification bell instead of the flag, so a favourite cannot be
        // flagged here; onFavouriteStarClicked swaps the two when toggled.
        mBinding.flagUser.setVisibility(mUser.isFavourite(mUserId) ? View.GONE : View.VISIBLE);
        mBinding.userNotif.setVisibility(mUser.isFavourite(mUserId) ? View.VISIBLE : View.GONE);
        mBinding.userNotif.setColorFilter(mUser.isFavoriteNotificationEnabled(mUserId)
                ? requireActivity().getColor(R.color.yellow_800)
                : requireActivity().getColor(R.color.background_color_lightest));

        mBinding.closeButton.setOnClickListener(this::onCloseClicked);

        // loadInitialLayout also shows this row to signed-out users, so the icons can prompt a
        // login.
        mBinding.respectLinearLayout.setVisibility((mFromRespect && !mItsMyInfo) ? View.VISIBLE
                : View.GONE);
        boolean userMessage = !messageReceived.isEmpty();

        // The chat area shows for a received message in respect mode or for a previous sent
        // message.
        mBinding.chatLinearLayout.setVisibility(((mFromRespect && (mReceivedMessage != null))
                || userMessage) ? View.VISIBLE : View.GONE);
        // The received block needs respect mode and a non-null received message.
        mBinding.receivedLayout.setVisibility(((mFromRespect && (mReceivedMessage != null)))
                ? View.VISIBLE : View.GONE);
        mBinding.receivedTitle.setText(mMessageTitle);
        // The received title is hidden when empty.
        mBinding.receivedTitle.setVisibility(mMessageTitle.isEmpty() ? View.GONE : View.VISIBLE);
        mBinding.receivedMessage.setText((mFromRespect && (mReceivedMessage != null))
                ? mReceivedMessage : "");
        mBinding.receivedMessage.setVisibility(((mFromRespect && (mReceivedMessage != null)
                && !mReceivedMessage.isEmpty())) ? View.VISIBLE : View.GONE);

        // Canonical messages by index; a received message that differs from its entry is offered
        // the translate toggle.
        String[] allMessages = getResources().getStringArray(R.array.AllMessagesInOrder);

        // Example: index 4 with text not equal to allMessages[4] shows the icon; negative or
        // out-of-range indices never do.
        if ((mReceivedMessage != null) && (mReceivedMsgIndex >= 0) &&
                (mReceivedMsgIndex < allMessages.length) &&
                !mReceivedMessage.equals(allMessages[mReceivedMsgIndex])) {
            mBinding.translateIcon.setVisibility(View.VISIBLE);
        }

        // The array is captured so each tap can swap the text without reading the resource again.
        mBinding.translateIcon.setOnClickListener(v -> onTranslateClicked(allMessages, v));

        // sentMessage shows the earlier message until a new choice in onMessageOptionSelected
        // replaces it.
        mBinding.sentMessage.setVisibility(messageReceived.isEmpty() ? View.GONE : View.VISIBLE);
        mBinding.sentMessage.setText(messageReceived);
        mBinding.repliedMessage.setVisibility(View.GONE);
        // Per-view reset: nothing pending for onPause, no message picked, and card positions
        // restart at 0 for the new adapter created below.
        mNewRespectGiven = -1;
        mSentMessage = "";
        mSentMsgIndex = -1;
        mUserActivities.set(0);

        // Only a parent fragment is used as the listener; without one, mListener stays null.
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            try {
                mListener = (OnFragmentInteractionListener) fragment;
            } catch (ClassCastException e) {
                // failCast always throws a ClassCastException naming the parent, so the return
                // below is never reached.
                FragmentDispatchListener.failCast(fragment, " must implement OnFragmentInteractionListener");
                return null;
            }
        }

        if (getActivity() != null) {
            // Rewrites the photo URL suffix: "abc=s96-cxyz" becomes "abc=s400-c", dropping
            // anything after the marker.
            if ((mPhotoUrlStr != null) && mPhotoUrlStr.contains("=s96-c")) {
                mPhotoUrlStr = mPhotoUrlStr.substring(0, mPhotoUrlStr.indexOf("=s96-c")).
                        concat("=s400-c");
            }

            // The same photo goes into the large and the mini image views, each with its own
            // letter view.
            CompetitionFragment.loadUserPhoto(requireContext(), mPhotoUrlStr, mPhotoTs,
                    mUserId, mUserName, mBinding.photoImageview, mBinding.photoLetter, false);
            CompetitionFragment.loadUserPhoto(requireContext(), mPhotoUrlStr, mPhotoTs,
                    mUserId, mUserName, mBinding.miniPhotoImageview, mBinding.miniPhotoLetter,
                    false);

            // Starts disabled so Back reaches other handlers until onProfileClicked enables it.
            mOnBackPressedCallback = new OnBackPressedCallback(false) {
                @Override
                public void handleOnBackPressed() {
                    // A Back while the card is off show goes on; onPause's call (not resumed)
                    // closes the profile.
                    if (isResumed() && MainActivity.passBackOffShow(this, UserInfoFragment.this)) {
                        return;
                    }
                    // isAdded guards the pop when this runs from onPause; it removes the child
                    // profile or purchase screen on top of the child back stack.
                    if (isAdded() && (getChildFragmentManager().getBackStackEntryCount() > 0)) {
                        getChildFragmentManager().popBackStack();
                    }

                    // Disabling after each handling means one Back closes the child and the next
                    // goes to the activity.
                    mOnBackPressedCallback.setEnabled(false);
                }
            };

            // Registered on the activity's dispatcher rather than tied to the view, so
            // onDestroyView removes it explicitly.
            requireActivity().getOnBackPressedDispatcher().addCallback(mOnBackPressedCallback);

            // The badge first follows the argument and is then corrected by the read below.
            mBinding.premiumIndicator.setVisibility(mIsPremium ? View.VISIBLE : View.GONE);
            // One-shot read of users/<id>/isPremium; the argument value stays when the node is
            // missing or the read fails.
            mFirebaseDatabase.getReference("users").child(mUserId).child("isPremium").addListenerForSingleValueEvent(
                    new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (snapshot.exists() && (mBinding != null) && isAdded()) {
                                Boolean premItem = snapshot.getValue(Boolean.class);
                                // A null value counts as not premium.
                                mIsPremium = (premItem != null) && premItem;
                                mBinding.premiumIndicator.setVisibility(mIsPremium ?
                                        View.VISIBLE : View.GONE);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            Timber.d("SHSH error %s", error.toString());
                        }
                    });

            // Tapping the large photo opens the full profile as a child fragment.
            mBinding.photoImageview.setOnClickListener(v -> onProfileClicked(v));
        }

        // Cards scroll horizontally, one per exercise.
        mBinding.userInfoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        mUserInfoItemAdapter = new UserInfoItemAdapter();
        mBinding.userInfoRecyclerView.setAdapter(mUserInfoItemAdapter);
        mBinding.userInfoRecyclerView.setHasFixedSize(true);
        // The two exercise icon rows are hidden in single-screen mode, in respect mode, or when a
        // sent message is shown.
        mHideExerciseIcons = mUser.isSingleScreenApp() || mFromRespect || userMessage;

        if (mHideExerciseIcons) {
            mBinding.userExercisesLl.setVisibility(View.GONE);
            mBinding.userExercisesLl2.setVisibility(View.GONE);
        }

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before mBinding is cleared, since hideProgressBar does nothing without a
        // binding.
        hideProgressBar();
        mBinding = null;

        if (mOnBackPressedCallback != null) {
            mOnBackPressedCallback.remove();
        }
    }

    @Override
    public void onPause() {
        if (mFirebaseUser != null) {
            // A negative value means no respect was touched since the last write, so nothing is
            // written.
            if (mNewRespectGiven >= 0) {
                String uid = mFirebaseUser.getUid();

                // One node per giver: respect/<their id>/<my uid>.
                DatabaseReference firebaseRef = mFirebaseDatabase.getReference("respect").child(mUserId);
                firebaseRef = firebaseRef.child(uid);
                Triple<Integer, String, Long> userData = new Triple<>(mNewRespectGiven, mSentMessage,
                        System.currentTimeMillis());
                // The local record is updated in both branches, including a withdrawal, which
                // stores type 0.
                mUser.addRespect(mUserId, userData);

                // Type 0 withdraws: the remote node is deleted only when a respect was stored
                // before (mPreviousRespect), so nothing is deleted that was never written.
                if (mNewRespectGiven == 0) {
                    if (mPreviousRespect != 0) {
                        firebaseRef.setValue(null);
                    }
                } else {
                    // The node carries the giver's photo, photo time and name, the message and its
                    // index, whether the receiver is among the giver's favourites, and the giver's
                    // premium badge.
                    Respect respect = new Respect(mUser.getOnlinePhoto(false),
                            mUser.getPhotoLastUpdated(), mUser.getUsername(),
                            mSentMessage, mNewRespectGiven, mSentMsgIndex,
                            mUser.getFavorites().containsKey(mUserId), mUser.isPremiumBadge(), true);
                    firebaseRef.setValue(respect.toMap());

                    // Server-side increments add up correctly when many users send at once.
                    // Example: type 4 with message index 7 adds 1 to given, icon4 and message7;
                    // with no message the message counter is skipped.
                    Map<String, Object> childUpdates = new HashMap<>();
                    childUpdates.put("given", ServerValue.increment(1L));
                    // The key uses the whole type value, so a combined type is counted under its
                    // own key.
                    childUpdates.put("icon" + mNewRespectGiven, ServerValue.increment(1L));

                    if (mSentMsgIndex >= 0) {
                        childUpdates.put("message" + mSentMsgIndex, ServerValue.increment(1L));
                    }

                    mFirebaseDatabase.getReference().child("respectCount").updateChildren(childUpdates, null);

                    // Publishes the local respectGiven count under users/<my uid>; the local count
                    // is incremented afterwards.
                    DatabaseReference userIdRef = mFirebaseDatabase.getReference().child("users").
                            child(mFirebaseUser.getUid());
                    userIdRef.child("respectGiven").setValue(mUser.getRespectGiven());

                    Bundle analyticsBundle = new Bundle();
                    analyticsBundle.putString("respect_type", String.valueOf(mNewRespectGiven));
                    analyticsBundle.putString("index", String.valueOf(mSentMsgIndex));
                    analyticsBundle.putString("username", mUserName);

                    mAnalyticsHelper.logFlavor("RESPECT_SENT", analyticsBundle);
                    mUser.incrementRespectGiven();
                }

                // Remembering the written type lets a later withdrawal on this view know a node
                // exists; -2 stops the next pause from writing the same respect again.
                mPreviousRespect = mNewRespectGiven;
                mNewRespectGiven = -2;
            } else if ((mNewRespectGiven == -1) && mFromRespect) {
                // Opened from respect and left untouched: stores an empty type-0 record with the
                // constant timestamp, which onCreateView treats as too old.
                mUser.addRespect(mUserId, new Triple<>(0, "", 2147483648L));
            }
        }

        // Runs after the respect write, so leaving the screen also closes any child screen.
        if (mOnBackPressedCallback != null) {
            mOnBackPressedCallback.handleOnBackPressed();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        mFirebaseDatabase = FirebaseDatabase.getInstance();

        loadInitialLayout();

        // The adapter is new with each view, so a recreated view reloads while resuming the same
        // view does not.
        if (mUserInfoItemAdapter.isEmpty()) {
            firebaseLoadUserInfo();
        }

        GlobalApp.logScreenView(mFirebaseAnalytics, "UserInfoFragment");
    }

    /**
     * Signed out: shows the sign-in button and the respect row and makes every respect icon show
     * the login snackbar; the early return leaves the favourite, flag and notification toggles
     * without listeners.
     */
    private void loadInitialLayout() {
        if (getActivity() != null) {
            mBinding.googleSignIn.setVisibility((mFirebaseUser == null) ? View.VISIBLE : View.GONE);

            if (mFirebaseUser == null) {
                mBinding.respectLinearLayout.setVisibility(View.VISIBLE);
                mBinding.thumbsIcon.setOnClickListener(v -> showLoginSnackbar());
                mBinding.heartIcon.setOnClickListener(v -> showLoginSnackbar());
                mBinding.streakIcon.setOnClickListener(v -> showLoginSnackbar());
                mBinding.musclesIcon.setOnClickListener(v -> showLoginSnackbar());
                mBinding.fireIcon.setOnClickListener(v -> showLoginSnackbar());
                mBinding.googleSignIn.setOnClickListener(v -> onSignInListenerClicked(v));
                return;
            }

            // The toggles are not wired on the user's own profile.
            if (!mItsMyInfo) {
                mBinding.userNotif.setOnClickListener(v -> onUserNotifClicked(v));
                mBinding.favouriteStar.setOnClickListener(v -> onFavouriteStarClicked(v));

                // The special account can be favourited but not flagged.
                if (!RespectFragment.isStrongerMobileApps(mUserId)) {
                    mBinding.flagUser.setOnClickListener(v -> onFlagClicked(v));
                }
            }
        }
    }

    /**
     * Reads the whole users/<id> node once; ProfileLoadListener receives this fragment, and the
     * bar shown here stays until hideProgress or onDestroyView hides it.
     */
    private void firebaseLoadUserInfo() {
        Query firebaseRef = FirebaseDatabase.getInstance().getReference().child("users").child(mUserId);
        showProgressBar();
        firebaseRef.addListenerForSingleValueEvent(new ProfileLoadListener(this));
    }

    /**
     * One-shot read of presence/<id>; the last-online line stays invisible until a result with
     * data arrives.
     */
    private void showConnectedStatus() {
        Query connectedRef = FirebaseDatabase.getInstance().getReference("/presence/" + mUserId);
        mBinding.lastOnline.setVisibility(View.INVISIBLE);
        connectedRef.get().addOnCompleteListener(this::onPresenceResult);
    }

    /**
     * Static entry taking a raw Task for callers outside the class; it forwards to the instance
     * method.
     */
    static void onPresenceResult(UserInfoFragment fragment, Task task) {
        fragment.onPresenceResult(task);
    }

    /**
     * A failed read, a missing node or a null Presence leaves the last-online line invisible.
     */
    private void onPresenceResult(Task<DataSnapshot> task) {
        if (task.isSuccessful()) {
            if (task.getResult().exists()) {
                // The read can finish after the view is gone.
                if (!isAdded() || (mBinding == null)) {
                    return;
                }

                Presence info = task.getResult().getValue(Presence.class);

                if (info == null) {
                    return;
                }

                mBinding.lastOnline.setVisibility(View.VISIBLE);
                mBinding.greenBadge.setVisibility(View.INVISIBLE);
                long lastOnline = info.lastOnline;
                boolean connected = info.connected;
                DateFormat dateFormat = new SimpleDateFormat(mShortDateFormatStr,
                        Locale.getDefault());
                TimeZone timeZone;

                // TimeZone.getTimeZone returns GMT for an id it does not know, so a GMT result for
                // any id other than "GMT" itself means an unknown id; "Nowhere/Town", for example,
                // uses the device zone.
                if ((mTimeZoneID == null) || mTimeZoneID.trim().isEmpty() ||
                        (TimeZone.getTimeZone(mTimeZoneID).getID().equals("GMT") &&
                                !mTimeZoneID.equalsIgnoreCase("GMT"))) {
                    timeZone = TimeZone.getDefault();
                } else {
                    timeZone = TimeZone.getTimeZone(mTimeZoneID);
                }

                // When the viewed user's zone differs from the device zone, the last-seen line
                // shows a date rather than a time.
                boolean isLocalTimeZone = timeZone.equals(TimeZone.getDefault());
                dateFormat.setTimeZone(timeZone);
                Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(lastOnline);
                calendar.setTimeZone(timeZone);
                Date lastOnlineDate = new Date(lastOnline);
                // Time and date formats follow the device preference (12 or 24 hour) and are both
                // set to the chosen zone.
                DateFormat mTimeFormat = android.text.format.DateFormat.getTimeFormat(requireContext());
                mTimeFormat.setTimeZone(timeZone);
                String lastTime = mTimeFormat.format(lastOnlineDate);
                DateFormat mDateFormat = android.text.format.DateFormat.getDateFormat(requireContext());
                mDateFormat.setTimeZone(timeZone);
                String lastDate = mDateFormat.format(lastOnlineDate);

                Timber.d("SHSH in user info for %s %s photo %s timezoneID %s lastOnline %d",
                        mUserName, mUserId, mPhotoUrlStr, mTimeZoneID, lastOnline);

                // Online means updated within 30 × 60 × 1000 = 1,800,000 ms with the connected
                // flag set; a 20-minute-old update with connected true shows the green badge and
                // the animation.
                if ((System.currentTimeMillis() - lastOnline < (30 * 60 * 1000)) && connected) {
                    mBinding.greenBadge.setVisibility(View.VISIBLE);
                    mWaiting = 0;

                    final String exercisingStr = getString(R.string.exercising);

                    // Reveals the text one character more on each tick
                    final Handler handler = new Handler(Looper.getMainLooper());
                    // With a 10-character string, the text grows from 1 to 10 characters one step
                    // every 200 ms, so a full cycle takes 2 s, then starts over; the loop stops
                    // once the fragment is detached or hidden.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Ticks may run after the view is destroyed; they then only advance
                            // the counter.
                            if (mBinding != null) {
                                mBinding.lastOnline.setText(
                                        exercisingStr.substring(0,
                                                mWaiting + 1));
                            }

                            mWaiting = (mWaiting + 1) % exercisingStr.length();

                            if (isAdded() && isVisible()) {
                                handler.postDelayed(this, 200);
                            }
                        }
                    }, 0);
                } else {
                    // lastOnline 0 means no time was ever recorded, so the line stays hidden.
                    if (lastOnline != 0) {
                        // The time is shown only when the last-seen day is today and the zone
                        // matches the device; otherwise the date is shown.
                        mBinding.lastOnline.setText(getString(R.string.last_seen,
                                (Exercise.daysBetween(calendar, mExerciseHandler.getTodaysDate()) != 0) || !isLocalTimeZone ?
                                        lastDate :
                                        lastTime));
                        // Fades the last-seen text in over 750 ms.
                        Animation setAlpha = new AlphaAnimation(0f, 1f);
                        setAlpha.setDuration(750L);
                        mBinding.lastOnline.startAnimation(setAlpha);
                    } else {
                        mBinding.lastOnline.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Opens the system share sheet with the invitation text and the store link; the chooser title
     * is empty.
     */
    private void onShareClicked(View v) {
        final String linkStr = getString(R.string.your_body_is_waiting) + ":\n" +
                mUser.getAppStoreLink();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, linkStr);
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, "");
        startActivity(shareIntent);
    }

    /**
     * Disables the back callback first so a Back during the parent's close is not caught here,
     * then tells the parent whether anything changed.
     */
    private void onCloseClicked(View v) {
        if (mOnBackPressedCallback != null) {
            mOnBackPressedCallback.setEnabled(false);
        }

        mListener.closeUserInfoFragment(mUpdateUI);
    }

    /**
     * Swaps the received text between its canonical entry and the text as received; the flip
     * advances even when the index is out of range and the text is left alone. Example: the first
     * tap (flip 0) shows allMessages[i] and sets flip to 1; the next tap restores the received
     * text.
     */
    void onTranslateClicked(String[] allMessages, View view) {
        if ((mReceivedMsgIndex >= 0) && (mReceivedMsgIndex < allMessages.length)) {
            if (mTranslateFlip == 0) {
                mBinding.receivedMessage.setText(mFromRespect && (mReceivedMessage != null) ?
                        allMessages[mReceivedMsgIndex] : "");
            } else {
                mBinding.receivedMessage.setText(mFromRespect && (mReceivedMessage != null) ?
                        mReceivedMessage : "");
            }
        }

        mTranslateFlip = ((mTranslateFlip + 1) % 2);
    }

    /**
     * Opens the full profile as a child fragment: an earlier instance under USER_PROFILE_TAG is
     * removed first so only one exists, then the callback is enabled so Back pops it.
     */
    private void onProfileClicked(View v) {
        Fragment prev = getChildFragmentManager().findFragmentByTag(USER_PROFILE_TAG);

        if (prev != null) {
            FragmentManager ft = getChildFragmentManager();
            FragmentTransaction aFragmentTransaction = ft.beginTransaction();
            aFragmentTransaction.remove(prev);
            aFragmentTransaction.commit();
        }

        mOnBackPressedCallback.setEnabled(true);
        // mUserActivities.get() is the number of card positions handed out so far.
        UserProfileFragment fragment =
                UserProfileFragment.newInstance(mUserName, mUserId, mPhotoUrlStr,
                        mPhotoTs, mUserActivities.get());
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction bFragmentTransaction = fragmentManager.beginTransaction();
        bFragmentTransaction.setReorderingAllowed(true);
        bFragmentTransaction.add(R.id.fragment_container_view, fragment, USER_PROFILE_TAG);
        // Added to the back stack so popBackStack in the back callback removes it.
        bFragmentTransaction.addToBackStack(null);
        bFragmentTransaction.commit();
    }

    /**
     * mListener is null when hosted without a parent fragment.
     */
    private void onSignInListenerClicked(View v) {
        if (mListener != null) {
            mListener.onCompFragSignIn(1);
        }
    }

    /**
     * Without premium and with notifications limited, opens the purchase screen as a child instead
     * of toggling; otherwise toggles the per-user notification setting and recolours the bell.
     */
    private void onUserNotifClicked(View v) {
        if (!mUser.isPremium() && mUser.isLimitNotifs()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction aFragmentTransaction = fragmentManager.beginTransaction();
            aFragmentTransaction.setReorderingAllowed(true);
            aFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            aFragmentTransaction.add(R.id.fragment_container_view,
                    InAppProductsFragment.newInstance("FavoritesNotifications"),
                    INAPP_PRODUCTS_TAG);
            aFragmentTransaction.addToBackStack(null);
            aFragmentTransaction.commit();
        } else {
            mUser.setFavoriteNotificationEnabled(mUserId,
                    !mUser.isFavoriteNotificationEnabled(mUserId));
            mBinding.userNotif.setColorFilter(mUser.isFavoriteNotificationEnabled(mUserId) ?
                    getActivity().getColor(R.color.yellow_800) :
                    getActivity().getColor(R.color.background_color_lightest));

            // A toast confirms only switching on.
            if (mUser.isFavoriteNotificationEnabled(mUserId)) {
                Toast.makeText(getActivity(),
                        getString(R.string.fav_notifications) + ": " + mUserName,
                        Toast.LENGTH_LONG).show();
            }
        }

        // Set in both branches, so opening the purchase screen also reports a change on close.
        mUpdateUI = true;
    }

    /**
     * Adding is refused once the favourites count reaches the maximum: with a maximum of 10 and 10
     * favourites, a non-favourite gets the snackbar, while removing still works.
     */
    private void onFavouriteStarClicked(View v) {
        boolean isFavourite = mUser.isFavourite(mUserId);

        if (!isFavourite && (mUser.getFavorites().size() >= mUser.getMaxUserFavorites())) {
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                    getString(R.string.maximum_user_X, mUser.getMaxUserFavorites()),
                    0);
            snackbar.setAction(R.string.ok, UserInfoFragment::ignoreSnackbarTap);
            snackbar.show();
        } else {
            // Adding also unhides the user, keeping the favourite and flag states exclusive on
            // this card.
            if (!isFavourite) {
                mUser.removeHiddenUser(mUserId);
                mUser.addFavorite(mUserId, mUserName);
                mBinding.favouriteStar.setColorFilter(getActivity().getColor(R.color.yellow_500));
                mBinding.favouriteStar.setImageResource(R.drawable.ic_toggle_star_24);
                mBinding.userNotif.setVisibility(View.VISIBLE);
                mBinding.flagUser.setVisibility(View.GONE);

                Toast.makeText(getActivity(), getString(R.string.added_to_X, mUserName,
                                getString(R.string.favourites).toLowerCase(Locale.getDefault())),
                        Toast.LENGTH_LONG).show();
            } else {
                // Removing also switches off notifications for the user, so a re-added favourite
                // starts with them off.
                mUser.removeFavorite(mUserId);
                mBinding.favouriteStar.setImageResource(R.drawable.ic_toggle_star_outline_24);
                mBinding.userNotif.setVisibility(View.GONE);
                mBinding.flagUser.setVisibility(View.VISIBLE);

                Toast.makeText(getActivity(), getString(R.string.removed_from_X, mUserName,
                                getString(R.string.favourites).toLowerCase(Locale.getDefault())),
                        Toast.LENGTH_LONG).show();

                mUser.setFavoriteNotificationEnabled(mUserId, false);
                mBinding.userNotif.setColorFilter(getActivity().
                        getColor(R.color.background_color_lightest));
            }

            mUpdateUI = true;
            // Sets the favourites load time to the constant 2147483648L before the local and
            // remote writes; onFlagClicked does the same.
            mUser.setLastFavouritesLoad(2147483648L);
            mUser.writeFavouritesToSharedPreferences();
            mUser.writeUserToFirebase();
        }
    }

    /**
     * Flagging is limited by the maximum hidden count; unflagging is always allowed. Each change
     * also adjusts the shared counter flagged/<id> by +1 or -1.
     */
    private void onFlagClicked(View v) {
        boolean isHidden = mUser.isHiddenUser(mUserId);

        if (!isHidden && (mUser.numHiddenUsers() >= mUser.getMaxHiddenUsers())) {
            Toast.makeText(getActivity(), getString(R.string.maximum_flagged),
                    Toast.LENGTH_LONG).show();
        } else {
            Map<String, Object> childUpdates = new HashMap<>();

            if (!isHidden) {
                mUser.addHiddenUser(mUserId, mUserName);
                mBinding.flagUser.setColorFilter(getActivity().getColor(R.color.red_tint));
                mBinding.favouriteStar.setColorFilter(getActivity().
                        getColor(R.color.background_color_lightest));

                Toast.makeText(getActivity(), getString(R.string.flagged, mUserName),
                        Toast.LENGTH_SHORT).show();

                childUpdates.put(mUserId, ServerValue.increment(1L));
            } else {
                mUser.removeHiddenUser(mUserId);
                mBinding.flagUser.setColorFilter(getActivity().
                        getColor(R.color.background_color_lightest));
                mBinding.favouriteStar.setColorFilter(getActivity().getColor(R.color.yellow_500));

                Toast.makeText(getActivity(), getString(R.string.unflagged, mUserName),
                        Toast.LENGTH_SHORT).show();

                childUpdates.put(mUserId, ServerValue.increment(-1L));
            }

            // Single-key update with a server increment, so flags from many users add up.
            mFirebaseDatabase.getReference().child("flagged").updateChildren(childUpdates, null);

            mUpdateUI = true;
            mUser.setLastFavouritesLoad(2147483648L);
            mUser.writeHiddenUsersToSharedPreferences();
            mUser.writeUserToFirebase();
        }
    }

    /**
     * Holds at most one card per exercise icon id, ordered by the position each post was given.
     */
    public class UserInfoItemAdapter extends RecyclerView.Adapter<UserInfoItemHolder> {
        private final List<postItem> postArray = new ArrayList<>();

        @NonNull
        @Override
        public UserInfoItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = getLayoutInflater();
            UserGraphItemBinding binding = UserGraphItemBinding.inflate(layoutInflater, parent,
                    false);
            return new UserInfoItemHolder(binding, getActivity());
        }

        @Override
        public void onBindViewHolder(@NonNull UserInfoItemHolder holder, int position) {
            // Each card binds with its exercise id and its list position, which picks the daily
            // bar colour.
            holder.bindHistory(postArray.get(position).post,
                    postArray.get(position).iconId, position);
        }

        @Override
        public int getItemCount() {
            return postArray.size();
        }

        public boolean isEmpty() {
            return postArray.isEmpty();
        }

        /**
         * Skips null posts, posts with timestamp 0 and a second post for an icon id already
         * present; the list is re-sorted after each add, so positions 2, 0, 1 added in that order
         * display as 0, 1, 2.
         */
        public void addPost(Post post, int exIndex, int whichPlace) {
            if ((post != null) &&
                    (post.timestamp != 0) &&
                    (postArray.stream().noneMatch(b -> b.iconId == exIndex))) {
                postArray.add(new postItem(post, exIndex, whichPlace));
                Collections.sort(postArray);
            }
        }

        /**
         * Orders by ascending position.
         */
        public static class postItem implements Comparable<postItem> {
            private final Post post;
            private final int iconId;
            private final int position;

            public postItem(Post post, int iconId, int position) {
                this.post = post;
                this.iconId = iconId;
                this.position = position;
            }

            @Override
            public int compareTo(postItem post) {
                return position - post.position;
            }
        }
    }

    private void post(Post post, int exIndex) {
        mUserInfoItemAdapter.addPost(post, exIndex, mUserActivities.getAndIncrement());
    }

    /**
     * Holder for one exercise card; formats its numbers and wires its chart buttons and like icon.
     */
    public class UserInfoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final UserGraphItemBinding binding;
        private final Context mContext;

        public UserInfoItemHolder(UserGraphItemBinding binding, Context mContext) {
            super(binding.getRoot());
            this.mContext = mContext;
            this.binding = binding;
            // The opaque overlay is always hidden on these cards.
            binding.opaqueFramelayout.setVisibility(View.GONE);
        }

        /**
         * Binds the icon, header and stats, draws the daily chart and wires the Day, Week and
         * Month buttons; a null post shows placeholders.
         */
        public void bindHistory(Post post, int exIndex, int whichPlace) {
            // try-with-resources closes the TypedArray when done.
            try (TypedArray typedArray = getResources().obtainTypedArray(R.array.exercise_icons_transparent)) {
                int white = mContext.getColor(R.color.white_color);

                // Only the low ten bits select the icon. Values of NUM_EXERCISE_ICONS or more there
                // fall back to entry DEFAULT_ICON_ID.
                int iconIndex = exIndex;

                if ((exIndex & TabChooserActivity.MAX_ICONS_MASK) >= TabChooserActivity.NUM_EXERCISE_ICONS) {
                    iconIndex = TabChooserActivity.DEFAULT_ICON_ID;
                }

                Drawable d = mContext.getDrawable(
                        typedArray.getResourceId((iconIndex & TabChooserActivity.MAX_ICONS_MASK), TabChooserActivity.DEFAULT_ICON_ID));
                // mutate gives this view its own drawable state, so the white tint does not spread
                // to other views using the same resource.
                d = Objects.requireNonNull(d).mutate();
                d.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(white, BlendModeCompat.SRC_ATOP));
                binding.icon.setImageDrawable(d);
            } catch (Exception e) {
                Timber.e(e);
            }

            if (post != null) {
                // A premium flag on any post shows the fragment-level premium indicator; it is
                // never hidden from here.
                if (post.premiumUser) {
                    mBinding.premiumIndicator.setVisibility(View.VISIBLE);
                }

                // The stored mode is capped at MAX_VALUE's value before indexing values().
                ExerciseHandler.RecordingMode recordingMode =
                        ExerciseHandler.RecordingMode.values()[Math.min(post.recordingMode,
                                ExerciseHandler.RecordingMode.MAX_VALUE.getValue())];

                binding.exerciseDesc.setText(post.exerciseStr);

                // Only time and steps modes show a mode icon: a clock for time, steps otherwise.
                if (!mUser.isSingleScreenApp()) {
                    binding.modeIcon.setVisibility(((post.recordingMode ==
                            ExerciseHandler.RecordingMode.TIME.getValue())
                            || (post.recordingMode ==
                            ExerciseHandler.RecordingMode.STEPS.getValue())) ?
                            View.VISIBLE : View.INVISIBLE);
                    binding.modeIcon.setImageResource(post.recordingMode ==
                            ExerciseHandler.RecordingMode.TIME.getValue() ?
                            R.drawable.ic_clock_24 : R.drawable.ic_steps_t);
                } else {
                    binding.ultimateIconIndicator.setVisibility(View.GONE);
                }

                // The latest value is stored negated, so -latest is appended with its time; the
                // time check keeps a rebind of the same post from appending twice. Example: latest
                // -30 at time T adds 30 once.
                if (!post.previousMsec.contains(post.timeMsec)) {
                    post.previous.add(-post.latest);
                    post.previousMsec.add(post.timeMsec);
                }

                // The daily chart is drawn first; the stored time is negated before use, and
                // whichPlace becomes CPstyle, which picks the daily bar colour.
                drawGraph(binding.userChart, post.previous, recordingMode, post.recordingUnit,
                        whichPlace, -post.timeMsec, mContext, "days", post.weekNumber,
                        post.monthNumber);

                // Week and month series are parsed once per bind and reversed by parseCsvValues.
                List<Integer> pWeeks = parseCsvValues(post.pWeeks);
                List<Integer> pMonths = parseCsvValues(post.pMonths);

                // One listener serves all three buttons: it moves the selection to the tapped
                // button and redraws the chart with that series.
                View.OnClickListener buttonListener = v -> {
                    binding.buttonDay.setSelected(false);
                    binding.buttonWeek.setSelected(false);
                    binding.buttonMonth.setSelected(false);
                    v.setSelected(true);

                    if (v == binding.buttonDay) {
                        drawGraph(binding.userChart, post.previous, recordingMode, post.recordingUnit,
                                whichPlace, -post.timeMsec, mContext, "days",
                                post.weekNumber, post.monthNumber);
                    } else if (v == binding.buttonWeek) {
                        drawGraph(binding.userChart, pWeeks, recordingMode, post.recordingUnit,
                                whichPlace, -post.timeMsec, mContext, "weeks",
                                post.weekNumber, post.monthNumber);
                    } else if (v == binding.buttonMonth) {
                        drawGraph(binding.userChart, pMonths, recordingMode, post.recordingUnit,
                                whichPlace, -post.timeMsec, mContext, "months",
                                post.weekNumber, post.monthNumber);
                    }
                };

                binding.buttonDay.setOnClickListener(buttonListener);
                binding.buttonWeek.setOnClickListener(buttonListener);
                binding.buttonMonth.setOnClickListener(buttonListener);

                // The liked state comes from the locally cached post with the same uid when there
                // is one, so a like made earlier shows on this card.
                Map<String, Post> exPostListsMap =
                        ExerciseHandler.get(getContext()).getPostListsMap(exIndex);

                if (exPostListsMap.containsKey(post.uid)) {
                    Post oldEntry = exPostListsMap.get(post.uid);

                    if (oldEntry != null) {
                        post.liked = oldEntry.liked;
                    }
                }

                // liked is an int; any nonzero value shows as liked.
                updateLikeIcon(binding.likeIcon, (post.liked != 0));
                int likeIndex = exIndex;
                binding.likeIcon.setOnClickListener(v -> onLikeClicked(post, likeIndex, v));
                binding.buttonDay.setSelected(true);
                // Record, streak and all-time values are stored negated and negated back for
                // display; a record of -50 shows 50.
                binding.field2Value.setText(
                        Exercise.formatOutput(-post.record, recordingMode, post.recordingUnit));
                binding.field3Value.setText(String.valueOf(-post.streak));
                binding.field4Value.setText(
                        Exercise.formatOutput(-post.allTime, recordingMode, post.recordingUnit));

                // Example: if the last seven are 10, 0, 20, -5, 30, 40, 5, the sum of the positive
                // ones is 105 and the divisor is 7, so the average is 15; zero and negative
                // entries still count in the divisor.
                long sum = 0;
                int sumIndex = 0;

                // Average over the latest seven entries, counting only positive values
                ListIterator<Integer> listReverse = post.previous.listIterator(post.previous.size());

                while (listReverse.hasPrevious() && (sumIndex < 7)) {
                    int element = listReverse.previous();

                    if (element > 0) {
                        sum += element;
                    }

                    sumIndex++;
                }

                // Records are stored negated, so a value below 0 means that record exists; any one
                // of the three shows the third row.
                boolean hasRow3 = (post.thirtyRecord < 0) || (post.minuteRecord < 0) || (post.tenRecord < 0);
                // Math.max keeps an empty history at 0 instead of dividing by zero.
                float average = ((float) sum) / Math.max(sumIndex, 1);
                binding.field5Value.setText(
                        Exercise.formatOutput(average, recordingMode, post.recordingUnit));
                // Active share is activeDays over -completedDays: 12 active with completedDays -16
                // gives 75%; activeDays 0 shows the empty-data text.
                binding.field6Value.setText((post.activeDays > 0) ?
                        String.format(Locale.getDefault(), "%.0f%%",
                                (100.0f * post.activeDays) / Math.max(-post.completedDays, 1)) : getString(R.string.empty_data));

                binding.thinWhiteLine.setVisibility(hasRow3 ? View.VISIBLE : View.GONE);
                binding.row3LinearLayout.setVisibility(hasRow3 ? View.VISIBLE : View.GONE);
                // The numbers 30 and 10 fill the seconds-record header string.
                binding.field7Header.setText(getString(R.string.secs_record, 30));
                binding.field7Value.setText(Exercise.formatOutput((-post.thirtyRecord),
                        recordingMode, post.recordingUnit));
                binding.field8Value.setText(Exercise.formatOutput((-post.minuteRecord),
                        recordingMode, post.recordingUnit));
                binding.field9Header.setText(getString(R.string.secs_record, 10));
                binding.field9Value.setText(Exercise.formatOutput((-post.tenRecord),
                        recordingMode, post.recordingUnit));
            } else {
                // Null post: placeholder text in the description and fields 2 to 8.
                binding.exerciseDesc.setText(R.string.empty_data);
                binding.field2Value.setText(R.string.empty_data);
                binding.field3Value.setText(R.string.empty_data);
                binding.field4Value.setText(R.string.empty_data);
                binding.field5Value.setText(R.string.empty_data);
                binding.field6Value.setText(R.string.empty_data);
                binding.field7Value.setText(R.string.empty_data);
                binding.field8Value.setText(R.string.empty_data);
            }
        }

        /**
         * The icon flips from the current liked value before sendLike runs, so the tap shows at
         * once; mUpdateUI tells the parent on close.
         */
        void onLikeClicked(Post post, int exIndex, View v) {
            updateLikeIcon(binding.likeIcon, (post.liked == 0));
            LikeInfo.sendLike(post, exIndex, mUser, mFirebaseAnalytics, mFirebaseDatabase,
                    getContext(), true);
            mUpdateUI = true;
        }

        /**
         * Rebinds every card.
         */
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onClick(View v) {
            mUserInfoItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tells signed-out users to log in: the OK action only dismisses, the text is 15sp and up to
     * three lines on a dark grey background.
     */
    private void showLoginSnackbar() {
        if (getActivity() != null) {
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                    getString(R.string.login_needed),
                    0);
            View snackView = snackbar.getView();
            snackbar.setAction(R.string.ok, UserInfoFragment::ignoreRespectHint);
            ((TextView) snackView.findViewById(R.id.snackbar_text)).
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            snackbar.setTextMaxLines(3);
            snackView.setBackgroundColor(getActivity().getColor(R.color.grey_750));
            snackbar.show();
        }
    }

    /**
     * No-op actions: each snackbar gets an OK button, and tapping a Snackbar action dismisses it.
     */
    static void ignoreSnackbarTap(View view) {
    }

    static void ignoreRespectHint(View view) {
        // empty listener
    }

    static void ignoreRespectPress(View view) {
    }

    static void ignoreRespectTap(View view) {
    }

    static void ignoreNotifTap(View view) {
    }

    /**
     * Both progress helpers do nothing once the view is gone.
     */
    private void showProgressBar() {
        if (mBinding != null) {
            mBinding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (mBinding != null) {
            mBinding.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Filled red heart for liked, grey outline otherwise.
     */
    private void updateLikeIcon(ImageView likeIcon, boolean liked) {
        int icon = liked ? R.drawable.ic_heart_24 : R.drawable.ic_heart_outline_24;
        int color = liked ? R.color.red_tint : R.color.grey_200;
        likeIcon.setImageResource(icon);
        likeIcon.setColorFilter(likeIcon.getContext().getColor(color));
    }

    /**
     * Parses comma-separated integers into a list in reverse order; entries that are not integers
     * become 0. Example: "5, x ,7" gives [7, 0, 5]; null or empty gives an empty list.
     */
    private List<Integer> parseCsvValues(String csv) {
        if ((csv == null) || csv.isEmpty()) return new ArrayList<>();
        List<Integer> values = new ArrayList<>();
        String[] parts = csv.split(",");

        for (int i = parts.length - 1; i >= 0; i--) {
            try {
                values.add(Integer.parseInt(parts[i].trim()));
            } catch (NumberFormatException e) {
                values.add(0);
            }
        }

        return values;
    }

    /**
     * Configures and fills the bar chart with one bar per value and matching labels; daily values
     * split into activity and rest bars, weekly and monthly values are all activity. The view
     * holds eight slots and starts scrolled to the newest values.
     */
    private void drawGraph(CombinedChart chart, List<Integer> values,
                           ExerciseHandler.RecordingMode recordingMode, int recordingUnit,
                           int CPstyle, long timeMsec, Context context, String graphType,
                           int weekNumber, int monthNumber) {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDescription(null);
        // Value labels are drawn only when at most 10 are visible.
        chart.setMaxVisibleValueCount(10);
        chart.setExtraBottomOffset(8f);

        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setDragEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        // Scaling is off and dragging on: the window stays eight slots wide and scrolls sideways.
        chart.setScaleEnabled(false);
        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1.0f);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(Color.WHITE);
        // Labels are rotated so dates fit under narrow bars.
        xAxis.setLabelRotationAngle(285f);

        ArrayList<String> labels = new ArrayList<>();
        TimeZone timeZone;

        // Same fallback as onPresenceResult: unknown ids resolve to GMT and then the device zone
        // is used.
        if ((mTimeZoneID == null) ||
                (mTimeZoneID.trim().isEmpty()) ||
                (TimeZone.getTimeZone(mTimeZoneID).getID().equals("GMT") &&
                        !mTimeZoneID.equalsIgnoreCase("GMT"))) {
            timeZone = TimeZone.getDefault();
        } else {
            timeZone = TimeZone.getTimeZone(mTimeZoneID);
        }

        // startCal is the latest entry's time in the chosen zone.
        Calendar startCal = new GregorianCalendar();
        startCal.setTimeZone(timeZone);
        startCal.setTimeInMillis(timeMsec);

        if ("days".equals(graphType)) {
            DateFormat todaysDate = new SimpleDateFormat(mShortDateFormatStr, Locale.getDefault());
            todaysDate.setTimeZone(timeZone);

            Calendar calendar = (Calendar) mExerciseHandler.getTodaysDate().clone();
            calendar.setTimeZone(timeZone);
            int howManyDaysAgoLast = Exercise.daysBetween(startCal, calendar);
            // Example: 5 values with daysBetween giving 2 moves back 5 + 2 - 1 = 6 days, so labels
            // run from 6 days ago to 2 days ago and the last label falls on the latest entry.
            calendar.add(Calendar.DAY_OF_MONTH, -values.size() - howManyDaysAgoLast + 1);

            for (int i = 0; i < values.size(); i++) {
                labels.add(todaysDate.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else if ("weeks".equals(graphType)) {
            Calendar weekCalendar = (Calendar) mExerciseHandler.getTodaysDate().clone();
            weekCalendar.setTimeZone(timeZone);

            // Starts at weekNumber and labels backwards one week per value, then reverses:
            // weekNumber 10 with 3 values gives "Wk 8", "Wk 9", "Wk 10".
            weekCalendar.set(Calendar.WEEK_OF_YEAR, weekNumber);

            for (int i = 0; i < values.size(); i++) {
                labels.add("Wk " + weekCalendar.get(Calendar.WEEK_OF_YEAR));
                weekCalendar.add(Calendar.WEEK_OF_YEAR, -1);
            }

            Collections.reverse(labels);
        } else {
            Calendar weekCalendar = (Calendar) mExerciseHandler.getTodaysDate().clone();
            weekCalendar.setTimeZone(timeZone);

            // monthNumber is 1-based while Calendar.MONTH is 0-based: monthNumber 3 with 3 values
            // gives the short names of January, February and March in the device locale.
            weekCalendar.set(Calendar.MONTH, monthNumber - 1);
            DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
            String[] months = dfs.getShortMonths();

            for (int i = 0; i < values.size(); i++) {
                labels.add(months[weekCalendar.get(Calendar.MONTH)]);
                weekCalendar.add(Calendar.MONTH, -1);
            }

            Collections.reverse(labels);
        }

        // An x value outside the label list gets an empty label.
        xAxis.setValueFormatter((value, axis) -> formatIndexLabel(labels, value, axis));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setSpaceTop(20f);
        // Both axes start at 0; their labels are off, so the formatters apply only if labels are
        // turned on.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setValueFormatter(UserInfoFragment::formatAxisOneDecimal);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setValueFormatter(UserInfoFragment::formatAxisNoDecimals);

        // Places the left edge so the newest values show: 20 values start at 12.5; fewer than 7
        // stay at -0.5, the axis minimum.
        float movedBy = values.size() - 7.5f;

        if (movedBy < -0.5f) {
            movedBy = -0.5f;
        }

        chart.moveViewToX(movedBy);

        ArrayList<BarEntry> restMinutes = new ArrayList<>();
        ArrayList<BarEntry> activity = new ArrayList<>();

        // Negative daily values are rest entries
        for (int i = 0; i < values.size(); i++) {
            int value = values.get(i);

            // Daily negative values are rest and drawn upward in their own set; -15 becomes a rest
            // bar of 15 at the same index.
            if ("days".equals(graphType)) {
                if (value >= 0) {
                    activity.add(new BarEntry(i, value));
                } else {
                    restMinutes.add(new BarEntry(i, -value));
                }
            } else {
                activity.add(new BarEntry(i, value));
            }
        }

        // Half a slot of padding on each side keeps the first and last bars whole.
        chart.getXAxis().setAxisMinimum(-0.5f);
        chart.getXAxis().setAxisMaximum((values.size() - 1) + 0.5f);

        chart.setVisibleXRangeMinimum(8f);
        chart.setVisibleXRangeMaximum(8f);

        BarDataSet activityDataSet = new BarDataSet(activity, graphType);

        // Weekly and monthly colours are fixed; the daily colour depends on CPstyle.
        switch (graphType) {
            case "weeks":
                activityDataSet.setColor(User.getWeeklyGraphColor(requireContext()));
                break;
            case "months":
                activityDataSet.setColor(User.getMonthlyGraphColor(requireContext()));
                break;
            default:
                activityDataSet.setColor(User.getDailyGraphColor(requireContext(), CPstyle));
                break;
        }

        ArrayList<IBarDataSet> dataSetArray = new ArrayList<>();
        dataSetArray.add(activityDataSet);

        // The rest set is added second and only when it has entries, so dataSetIndex 1 in the
        // formatter below means rest.
        if ("days".equals(graphType) && !restMinutes.isEmpty()) {
            BarDataSet restDataSet = new BarDataSet(restMinutes, "Rest");
            restDataSet.setColor(User.getRestGraphColor(requireContext()));
            dataSetArray.add(restDataSet);
        }

        BarData barData = new BarData(dataSetArray);
        barData.setValueTextColor(Color.WHITE);
        barData.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> {
            // Rest bars show "R" in portrait and the full rest string in landscape.
            if (("days".equals(graphType)) && (dataSetIndex == 1)) {
                return context.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE ?
                        context.getString(R.string.rest) : "R";
            } else {
                // Values are rounded before formatting in the exercise's mode and unit.
                return Exercise.formatOutput(Math.round(value), recordingMode, recordingUnit);
            }
        });
        // Larger value text in landscape.
        if (context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            barData.setValueTextSize(11);
        } else {
            barData.setValueTextSize(9);
        }
        float barWidth = 0.7f;

        barData.setBarWidth(barWidth);
        CombinedData combinedData = new CombinedData();
        combinedData.setData(barData);

        // Bars rise over 1.5 s with a bounce.
        chart.animateY(1500, Easing.EaseOutBounce);
        chart.clear();
        chart.setData(combinedData);
        chart.invalidate();
    }

    /**
     * The float x is truncated to an index; 2.0 gives labels[2].
     */
    static String formatIndexLabel(List<String> labels, float value, AxisBase axis) {
        return ((value >= 0) && (value < labels.size())) ?
                labels.get((int) value) : "";
    }

    static String formatAxisOneDecimal(float value, AxisBase axis) {
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    static String formatAxisNoDecimals(float value, AxisBase axis) {
        return String.format(Locale.getDefault(), "%.0f", value);
    }

    /**
     * Bit set of the respect types currently selected on the icons.
     */
    private int mExistingRespectType;
    /**
     * Type last stored remotely from this view; 0 means there is no node to delete.
     */
    private int mPreviousRespect;

    /**
     * Applies a tap on a respect icon, reached through applyGiveRespect: checks the local user's
     * respect setting and message allowance, toggles the type, asks for a message when new,
     * recolours the icons and stores the result for onPause.
     */
    private void giveRespect(int respectType, boolean usedMessage) {
        if ((getActivity() != null) && (mBinding != null)) {
            // Setting 0 blocks sending any respect.
            if (mUser.getRespectAccept() == 0) {
                Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                        getString(R.string.chat_disabled),
                        0);
                snackbar.setAction(R.string.ok, UserInfoFragment::ignoreRespectPress);
                snackbar.show();
                return;
            }

            // Setting 1 allows respect only to users in the local favourites.
            if ((mUser.getRespectAccept() == 1) &&
                    !mUser.getFavorites().containsKey(mUserId)) {
                Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                        getString(R.string.chat_favourites),
                        0);
                snackbar.setAction(R.string.ok, UserInfoFragment::ignoreRespectTap);
                snackbar.show();
                return;
            }

            // In respect mode a reply is always allowed; otherwise the chat allowance must remain
            // and usedMessage must be false.
            if ((mUser.canSendChatMessage() && !usedMessage) || mFromRespect) {
                boolean newRespect = false;

                // Tapping an already given type removes it
                if ((mExistingRespectType & respectType) == respectType) {
                    // Example: existing 5 and a tap of 4: 5 & 4 == 4, so 4 is cleared and 1
                    // remains, with no popup.
                    respectType = mExistingRespectType & ~respectType;
                    mExistingRespectType = respectType;
                } else {
                    // A type not fully set replaces the whole set rather than merging with it, and
                    // opens the message popup.
                    mExistingRespectType = respectType;
                    newRespect = true;
                }

                if (newRespect) {
                    showMessagePopupOptions(respectType);
                } else if (respectType == 0) {
                    if (mFromRespect) {
                        mBinding.repliedMessage.setVisibility(View.GONE);
                    } else {
                        mBinding.sentMessage.setVisibility(View.GONE);
                    }
                }

                colourRespect(respectType);
                // A value of 0 or more makes onPause write respect; 0 means the respect is
                // withdrawn.
                mNewRespectGiven = respectType;
            } else if (!usedMessage) {
                // Allowance used up: logs the event and explains with a snackbar.
                Bundle analyticsBundle = new Bundle();
                analyticsBundle.putString("username", mUser.getUsername());
                analyticsBundle.putString("premium",
                        mUser.isPremiumPaid() ? "true" : "false");

                mAnalyticsHelper.logFlavor("USER_INFO_RESPECT_LIMIT_REACHED",
                        analyticsBundle);

                Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                        getString(R.string.message_limit),
                        0);
                snackbar.setAction(R.string.ok, UserInfoFragment::ignoreNotifTap);
                snackbar.show();
            } else {
                // usedMessage set: a toast says a message was already sent today.
                Toast.makeText(requireActivity(), R.string.message_sent_today, Toast.LENGTH_LONG).show();
            }

            // The translate toggle is hidden after any attempt that passes the two setting checks.
            mBinding.translateIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a popup of canned messages for the first matching bit of the type; picking one calls
     * onMessageOptionSelected.
     */
    public void showMessagePopupOptions(int respectType) {
        if (getActivity() == null) {
            return;
        }

        // options and indices are parallel arrays: position p shows options[p] and sends index
        // indices[p].
        String[] options;
        int[] indices;

        // Bits are checked in order thumb, wave, heart, muscles, fire. Anything else, including
        // the streak, uses the streak options.
        if ((respectType & Respect.THUMB_ICON_TYPE) == Respect.THUMB_ICON_TYPE) {
            options = getResources().getStringArray(R.array.thumbMessageOptions);
            indices = getResources().getIntArray(R.array.thumbMessageIndices);
        } else if ((respectType & Respect.WAVE_ICON_TYPE) == Respect.WAVE_ICON_TYPE) {
            options = getResources().getStringArray(R.array.waveMessageOptions);
            indices = getResources().getIntArray(R.array.waveMessageIndices);
        } else if ((respectType & Respect.HEART_ICON_TYPE) == Respect.HEART_ICON_TYPE) {
            options = getResources().getStringArray(R.array.heartMessageOptions);
            indices = getResources().getIntArray(R.array.heartMessageIndices);
        } else if ((respectType & Respect.MUSCLES_ICON_TYPE) == Respect.MUSCLES_ICON_TYPE) {
            options = getResources().getStringArray(R.array.musclesMessageOptions);
            indices = getResources().getIntArray(R.array.musclesMessageIndices);
        } else if ((respectType & Respect.FIRE_ICON_TYPE) == Respect.FIRE_ICON_TYPE) {
            options = getResources().getStringArray(R.array.fireMessageOptions);
            indices = getResources().getIntArray(R.array.fireMessageIndices);
        } else {
            options = getResources().getStringArray(R.array.streakMessageOptions);
            indices = getResources().getIntArray(R.array.streakMessageIndices);
        }

        // Cleared so a dismissed popup leaves the respect without a message.
        mSentMessage = "";
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.popup_menu,
                R.id.contents, options);
        ListPopupWindow popup = new ListPopupWindow(requireActivity());
        popup.setAnchorView(mBinding.respectFrameLayout);
        popup.setAdapter(adapter);
        popup.setHeight(ListPopupWindow.WRAP_CONTENT);
        popup.setContentWidth(ListPopupWindow.WRAP_CONTENT);
        popup.setWidth(ListPopupWindow.WRAP_CONTENT);
        popup.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        // Modal, so a tap outside dismisses the popup instead of reaching the icons.
        popup.setModal(true);
        popup.setDropDownGravity(Gravity.END);
        popup.setBackgroundDrawable(null);
        popup.setOnItemClickListener((parent, view, position, id) ->
                onMessageOptionSelected(options, respectType, indices, popup, position));
        popup.show();
    }

    private void onMessageOptionSelected(String[] options, int respectType, int[] indices,
                                         ListPopupWindow popup, int position) {
        // The no-message entry is found by text match; the respect icon text is shown in its
        // place.
        if (options[position].equals(getString(R.string.no_message))) {
            mSentMessage = "";
            mSentMsgIndex = -1;

            if (mFromRespect) {
                mBinding.repliedMessage.setVisibility(View.VISIBLE);
                mBinding.repliedMessage.setText(RespectFragment.getRespectIcon(respectType));
            } else {
                mBinding.sentMessage.setVisibility(View.VISIBLE);
                mBinding.sentMessage.setText(RespectFragment.getRespectIcon(respectType));
            }
        } else {
            // Picked message and its index, written in onPause.
            mSentMessage = options[position];
            mSentMsgIndex = indices[position];
            // The chat area may have been hidden in onCreateView, so it is shown again for the
            // message.
            mBinding.chatLinearLayout.setVisibility(View.VISIBLE);

            if (mFromRespect) {
                mBinding.repliedMessage.setVisibility(View.VISIBLE);
                mBinding.repliedMessage.setText(mSentMessage);
            } else {
                mBinding.sentMessage.setVisibility(View.VISIBLE);
                mBinding.sentMessage.setText(mSentMessage);
            }
        }

        popup.dismiss();
    }

    /**
     * Recolours the five icons for the given set: thumbs and heart take their own tint when
     * selected; muscles, streak and fire show their drawable colours when selected; unselected
     * icons are grey, a lighter grey when nothing is selected.
     */
    private void colourRespect(int respectType) {
        mBinding.thumbsIcon.setColorFilter(gimmeColor(respectType, Respect.THUMB_ICON_TYPE, R.color.blue_500));
        mBinding.heartIcon.setColorFilter(gimmeColor(respectType, Respect.HEART_ICON_TYPE, R.color.red_600));

        // Both tint list and filter are cleared, so the selected icon shows its drawable's own
        // colours.
        if ((respectType & Respect.MUSCLES_ICON_TYPE) == Respect.MUSCLES_ICON_TYPE) {
            mBinding.musclesIcon.setImageTintList(null);
            mBinding.musclesIcon.clearColorFilter();
        }

        mBinding.musclesIcon.setColorFilter(gimmeColor(respectType, Respect.MUSCLES_ICON_TYPE, 0));

        if ((respectType & Respect.STREAK_ICON_TYPE) == Respect.STREAK_ICON_TYPE) {
            mBinding.streakIcon.setImageTintList(null);
            mBinding.streakIcon.clearColorFilter();
        }

        mBinding.streakIcon.setColorFilter(gimmeColor(respectType, Respect.STREAK_ICON_TYPE, 0));

        if ((respectType & Respect.FIRE_ICON_TYPE) == Respect.FIRE_ICON_TYPE) {
            mBinding.fireIcon.setImageTintList(null);
            mBinding.fireIcon.clearColorFilter();
        }

        mBinding.fireIcon.setColorFilter(gimmeColor(respectType, Respect.FIRE_ICON_TYPE, 0));
    }

    // A selected icon without a default colour keeps its own colours
    private ColorFilter gimmeColor(int respectType, int type, int defaultColor) {
        // Example: with respectType 0 every icon gets background_color_lighter_still; with only
        // the thumbs type set, thumbs gets blue_500 and the unselected ones
        // background_color_lightest.
        if ((defaultColor != 0) || (respectType & type) != type) {
            return BlendModeColorFilterCompat.createBlendModeColorFilterCompat(requireActivity().getColor((respectType & type) == type ?
                    defaultColor :
                    ((respectType == 0) ?
                            R.color.background_color_lighter_still :
                            R.color.background_color_lightest)), BlendModeCompat.SRC_ATOP);
        } else {
            // A null filter leaves the drawable's own colours.
            return null;
        }
    }

    /**
     * True after any favourite, flag, notification or like change here; passed to
     * closeUserInfoFragment.
     */
    private boolean mUpdateUI;
    /**
     * Set by setTheirFavourite and read back by isRespectEligible.
     */
    private boolean mTheirFavourite;

    // Hooks for the profile listeners ProfileLoadListener and ExercisePostListener.
    static void hideProgress(UserInfoFragment fragment) {
        fragment.hideProgressBar();
    }

    static User getUser(UserInfoFragment fragment) {
        return fragment.mUser;
    }

    static FragmentUserInfoBinding getBinding(UserInfoFragment fragment) {
        return fragment.mBinding;
    }

    /**
     * The zone used by onPresenceResult and drawGraph.
     */
    static void setTimeZoneID(UserInfoFragment fragment, String timeZoneID) {
        fragment.mTimeZoneID = timeZoneID;
    }

    /**
     * Starts the one-shot presence read.
     */
    static void showConnected(UserInfoFragment fragment) {
        fragment.showConnectedStatus();
    }

    static void setTheirFavourite(UserInfoFragment fragment, boolean theirFavourite) {
        fragment.mTheirFavourite = theirFavourite;
    }

    static boolean isFromRespect(UserInfoFragment fragment) {
        return fragment.mFromRespect;
    }

    // Their respect setting 1 accepts respect only from their favourites.
    static boolean isRespectEligible(UserInfoFragment fragment) {
        return fragment.mTheirFavourite;
    }

    static boolean isItsMyInfo(UserInfoFragment fragment) {
        return fragment.mItsMyInfo;
    }

    static int getExistingRespectType(UserInfoFragment fragment) {
        return fragment.mExistingRespectType;
    }

    /**
     * Recolours the respect icons for the given bit set.
     */
    static void applyRespectColours(UserInfoFragment fragment, int respectType) {
        fragment.colourRespect(respectType);
    }

    /**
     * Runs the same checks and toggling as an icon tap.
     */
    static void applyGiveRespect(UserInfoFragment fragment, int respectType, boolean usedMessage) {
        fragment.giveRespect(respectType, usedMessage);
    }

    static String getUserId(UserInfoFragment fragment) {
        return fragment.mUserId;
    }

    static AnalyticsHelper getAnalyticsHelper(UserInfoFragment fragment) {
        return fragment.mAnalyticsHelper;
    }

    static boolean isHideExerciseIcons(UserInfoFragment fragment) {
        return fragment.mHideExerciseIcons;
    }

    static ExerciseHandler getExerciseHandler(UserInfoFragment fragment) {
        return fragment.mExerciseHandler;
    }

    /**
     * Gives the listener access to the card list for adding posts.
     */
    static UserInfoItemAdapter getUserInfoItemAdapter(UserInfoFragment fragment) {
        return fragment.mUserInfoItemAdapter;
    }

    /**
     * The shared card position counter, reset to 0 in onCreateView.
     */
    static AtomicInteger getUserActivities(UserInfoFragment fragment) {
        return fragment.mUserActivities;
    }
}
