/*
 * Shows a popup for "respect" entries other users send to the signed-in user, and plays
 * flying-icon animations on screen. RespectListener watches the user's node under "respect" in
 * Firebase Realtime Database, stores each new entry in mRespectMap and deletes it from the server.
 * loadRespectImage then drops stale or hidden entries and picks the oldest remaining one. It loads
 * the sender photo with Glide and finishes in respectImageLoaded, which shows the popup and starts
 * the icon spawn chain and the timers. Swiping or closing the user-info child fragment calls
 * removeRespect, which plays the explosion effect and loops back to loadRespectImage. The map is
 * read from a local file in onCreate and written back in onPause.
 */
package com.galreria.ultimatechallenge;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import com.galreria.ultimatechallenge.databinding.FragmentRespectBinding;
import com.galreria.ultimatechallenge.util.AnalyticsHelper;
import com.galreria.ultimatechallenge.util.LocalPersistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import timber.log.Timber;
import tyrantgit.explosionfield.ExplosionField;

public class RespectFragment extends Fragment implements UserInfoFragment.OnFragmentInteractionListener {

    private static final String USER_INFO_TAG = "userInfoTag";
    /**
     * Uid of the app's own account. Entries from this uid never show the profile letter, and
     * addChatIcon uses it as the key of its local entry.
     */
    public static final String STRONGER_MOBILE_UID = "EL80BW2BbvaNEfLru2wlwnQIB4F3";
    public static final String NO_IMAGE_URL = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/profileImage%2FnoImage%2Funknown_person.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN";

    private static final String RESPECTMAP_FILE_NAME = "respectMap.dat";

    /**
     * Raw pixel distance, not density-scaled, that a touch must move on either axis before it
     * counts as a swipe.
     */
    private static final int MIN_SWIPE_DISTANCE = 150;

    private User mUser;
    private FirebaseDatabase mFirebaseDatabase;
    private FirebaseUser mFirebaseUser;

    private AnalyticsHelper mAnalyticsHelper;

    private FragmentRespectBinding mBinding;

    private Respect mRespect;
    /**
     * Pending entries keyed by sender uid, so each sender holds at most one entry. onCreate may
     * replace this map with the copy read from disk.
     */
    private Map<String, Respect> mRespectMap = new HashMap<>();
    /**
     * Uid of the entry whose popup is fully loaded, or "" when none is. It is set to "" in
     * onCreateView, and the equals calls on it need that to have happened first.
     */
    private String mRespectLoadedUid;
    /**
     * Set while a Glide photo load is in flight, so loadRespectImage starts only one load at a
     * time. Both Glide callbacks and removeRespect reset it.
     */
    private boolean mRespectLoading = false;
    private Query mRespectQuery;
    private ValueEventListener mRespectListener;

    /**
     * External hide flag: while it is true, showHideRespect refuses VISIBLE but still applies GONE
     * and INVISIBLE.
     */
    private boolean mRespectHidden;

    private ExplosionField mExplosionField;

    private OnBackPressedCallback mOnBackPressedCallback;

    /**
     * Keeps the back callback from staying enabled after the child back stack has been emptied by
     * something other than the callback itself.
     */
    private final FragmentManager.OnBackStackChangedListener mBackStackListener = this::disableBackCallbackIfEmpty;

    public interface OnFragmentInteractionListener {
        void forceSignIn(int reason);
        void extendedFab(boolean extend);
        void chatIconSpawning();
    }

    private RespectFragment.OnFragmentInteractionListener mListener;

    public RespectFragment() {}

    public static RespectFragment newInstance() {
        RespectFragment fragment = new RespectFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, mListener stays null; every use except
        // onCompFragSignIn checks for null first.
        if (context instanceof RespectFragment.OnFragmentInteractionListener) {
            mListener = (RespectFragment.OnFragmentInteractionListener) context;
        } else {
            FragmentDispatchListener.requireListener(context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUser = User.get(requireActivity());

        mFirebaseDatabase = FirebaseDatabase.getInstance();

        // Attach an explosion field to the activity's content view
        FragmentActivity activity = requireActivity();
        // The ExplosionField is added full-size to the activity content view so its particles can
        // draw over the whole screen rather than only inside this fragment; onDestroy detaches it
        // again.
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        ExplosionField explosionField = new ExplosionField(activity);
        rootView.addView(explosionField, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mExplosionField = explosionField;

        mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        mAnalyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(requireActivity()));

        //noinspection unchecked
        Map<String, Respect> tempMap =
                (Map<String, Respect>) LocalPersistence.readObjectFromFile(requireContext(), RESPECTMAP_FILE_NAME);
        // A missing or unreadable file gives null, and the empty map created with the field is
        // kept. The cast is unchecked, so a file holding another type fails only when its entries
        // are used.
        if (tempMap != null) {
            mRespectMap = tempMap;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mExplosionField != null && mExplosionField.getParent() != null) {
            ((ViewGroup) mExplosionField.getParent()).removeView(mExplosionField);
        }
    }

    // Inflate the layout for this fragment
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mBinding = FragmentRespectBinding.inflate(inflater, parent, false);

        // Resetting to "" means the first load after the view is recreated always fetches the
        // photo again, even for an entry that was shown before.
        mRespectLoadedUid = "";

        // The popup starts GONE and appears only once loadRespectImage and the Glide callback have
        // run.
        showHideRespect(GONE);

        // One listener is shared by the icon, letter and message views. It stores the ACTION_DOWN
        // point and classifies the gesture on ACTION_UP.
        View.OnTouchListener respectSwipeListener = new View.OnTouchListener() {
            float x1;
            float y1;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float deltaX;
                float deltaY;

                // Deltas are measured from the last ACTION_DOWN point, so on ACTION_UP they give
                // the total movement. For example, a down at x=100 and an up at x=300 give
                // deltaX=200, which is more than 150 and counts as a swipe.
                deltaX = Math.abs(x1 - event.getX());
                deltaY = Math.abs(y1 - event.getY());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        y1 = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (deltaX > MIN_SWIPE_DISTANCE || deltaY > MIN_SWIPE_DISTANCE) {
                            // A swipe dismisses the loaded entry; a short tap goes through
                            // performClick to the click listener, which opens the user info.
                            invokeRemoveRespect(RespectFragment.this, getRespectLoadedUid(RespectFragment.this));
                        } else {
                            v.performClick();
                        }
                }
                // Consuming every event means the click listener runs only through the
                // performClick call above, never from the system's own tap detection.
                return true;
            }
        };

        mBinding.respectIcon.setOnTouchListener(respectSwipeListener);
        mBinding.profileLetter.setOnTouchListener(respectSwipeListener);
        mBinding.message.setOnTouchListener(respectSwipeListener);

        // On back pressed callback handles back button on activity
        mOnBackPressedCallback = new OnBackPressedCallback(false) {
            // The callback is created disabled and is enabled only while the user-info child is
            // shown. Back then dismisses the entry, pops the child and disables itself, so the
            // next back press reaches the activity.
            @Override
            public void handleOnBackPressed() {
                invokeRemoveRespect(RespectFragment.this, getRespectLoadedUid(RespectFragment.this));
                if (isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0) {
                    getChildFragmentManager().popBackStack();
                }
                getOnBackPressedCallback(RespectFragment.this).setEnabled(false);
            }
        };

        // Registering with the activity's dispatcher ties the callback to the view, so
        // onDestroyView removes it explicitly to avoid a duplicate when the view is recreated.
        requireActivity().getOnBackPressedDispatcher().addCallback(mOnBackPressedCallback);
        getChildFragmentManager().addOnBackStackChangedListener(mBackStackListener);

        View.OnClickListener listener = this::showRespectUserInfo;
        mBinding.respectIcon.setOnClickListener(listener);
        mBinding.message.setOnClickListener(listener);
        mBinding.profileLetter.setOnClickListener(listener);

        return mBinding.getRoot();
    }

    private void disableBackCallbackIfEmpty() {
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            mOnBackPressedCallback.setEnabled(false);
        }
    }

    // Show the sender's user info when the 'Respect' popup is clicked
    private void showRespectUserInfo(View v) {

        if (mRespect != null) {

            // Pops any user-info fragment already shown before adding a new one, so two are not
            // stacked in the container.
            if (getChildFragmentManager().findFragmentByTag(USER_INFO_TAG) != null) {
                getChildFragmentManager().popBackStack();
            }

            String msg;
            // A null or empty message falls back to the emoji string for the entry's type, so the
            // user-info view always has text.
            if (mRespect.message != null && !mRespect.message.isEmpty()) {
                msg = mRespect.message;
            } else {
                msg = getRespectIcon((int) mRespect.type);
            }

            UserInfoFragment userInfoFragment = UserInfoFragment.newInstance(mRespect.userName,
                    mRespect.uid, mRespect.getPhotoUrl(), mRespect.getPhotoTs(), msg, mRespect.title,
                    mRespect.msgIndex, mRespect.isPremium, true);

            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setReorderingAllowed(true);
            transaction.add(R.id.respect_container_view, userInfoFragment, USER_INFO_TAG);
            transaction.addToBackStack(null);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();

            // Enabling here lets back close the user-info child; disableBackCallbackIfEmpty turns
            // it off once the stack empties.
            mOnBackPressedCallback.setEnabled(true);

            if (mListener != null) mListener.extendedFab(false);
        }
    }

    @Override
    public void closeUserInfoFragment(boolean animate) {
        // Closing the user info also dismisses the entry it described and re-extends the host's
        // FAB that showRespectUserInfo collapsed.
        getChildFragmentManager().popBackStack();
        removeRespect(mRespectLoadedUid);
        if (mListener != null) mListener.extendedFab(true);
    }

    public void killBackStack() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
        if (mOnBackPressedCallback != null) mOnBackPressedCallback.remove();
        getChildFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        // The Firebase listener holds the fragment, so it is detached when the view goes, as well
        // as in onPause.
        removeRespectListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // The database listener needs a signed-in uid for its path, so without a user any existing
        // listener is detached instead.
        if (mFirebaseUser != null) {
            respectListener();
        } else if (mRespectListener != null) {
            removeRespectListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Entries with withCallback set are dropped before saving, so they never persist into the
        // next session.
        removeWelcomeRespect();
        removeRespectListener();
        saveRespectMap();
    }

    @Override
    public void onCompFragSignIn(int reason) {
        mListener.forceSignIn(reason);
    }

    public void showHideRespectExternal(boolean show) {
        mRespectHidden = !show;
        // Loading is posted rather than called so it runs after the current main-thread work.
        if (show) new Handler(Looper.getMainLooper()).post(this::loadRespectImage);
        else showHideRespect(GONE);
    }

    public static void showRespectUserInfo(RespectFragment fragment, View v) {
        fragment.showRespectUserInfo(v);
    }

    public static void autoCloseRespect(RespectFragment fragment, String uid) {
        fragment.autoCloseRespect(uid);
    }

    private void autoCloseRespect(String uid) {
        if (mBinding != null && mRespect != null) {
            // Closes only entries flagged autoClose, and only if the uid captured when the timer
            // started is still the loaded one. A newer popup loaded during the 10 seconds is left
            // alone.
            if (mRespect.autoClose && uid.equals(mRespectLoadedUid)) removeRespect(uid);
        }
    }

    /**
     * Dismisses an entry: it drops it from the map, clears the loading and loaded state, then
     * either explodes the views and finishes after 1.5 s, or, with no explosion field or view,
     * loads the next entry straight away.
     */
    private void removeRespect(String uid) {

        // If existing respect has been closed we can reset want we have stored here
        mRespectMap.remove(uid);
        // We are no longer loading Respect until next cycle
        mRespectLoading = false;
        // And if we have this uid stored in the loaded value it should be reset
        if (mRespectLoadedUid.equals(uid)) mRespectLoadedUid = "";

        // Try the fancy explosion effect
        if (mExplosionField != null && mBinding != null) {
            mExplosionField.explode(mBinding.respectIcon);
            mExplosionField.explode(mBinding.profileLetter);
            mExplosionField.explode(mBinding.respectNumber);
            mExplosionField.explode(mBinding.respectContainer);
            mExplosionField.explode(mBinding.chatLayout);
            // The 1.5 s delay lets the explosion play out before finishRemoveRespect restores the
            // exploded views and loads the next entry.
            new Handler(Looper.getMainLooper()).postDelayed(() -> finishRemoveRespect(), 1500);
        } else {
            new Handler(Looper.getMainLooper()).post(this::loadRespectImage);
        }
    }

    public static void invokeRemoveRespect(RespectFragment fragment, String uid) {
        fragment.removeRespect(uid);
    }

    /**
     * These static accessors and invoke methods expose private state and methods to
     * RespectListener and other callers that hold a fragment reference.
     */
    public static AnalyticsHelper getAnalyticsHelper(RespectFragment fragment) {
        return fragment.mAnalyticsHelper;
    }

    public static FirebaseDatabase getFirebaseDatabase(RespectFragment fragment) {
        return fragment.mFirebaseDatabase;
    }

    public static FirebaseUser getFirebaseUser(RespectFragment fragment) {
        return fragment.mFirebaseUser;
    }

    public static OnBackPressedCallback getOnBackPressedCallback(RespectFragment fragment) {
        return fragment.mOnBackPressedCallback;
    }

    public static String getRespectLoadedUid(RespectFragment fragment) {
        return fragment.mRespectLoadedUid;
    }

    public static Map getRespectMap(RespectFragment fragment) {
        return fragment.mRespectMap;
    }

    public static User getUser(RespectFragment fragment) {
        return fragment.mUser;
    }

    public static void invokeLoadRespectImage(RespectFragment fragment) {
        fragment.loadRespectImage();
    }

    public static void disableBackCallbackIfEmptyStatic(RespectFragment fragment) {
        fragment.disableBackCallbackIfEmpty();
    }

    private void removeRespectListener() {
        // Nulling the listener lets respectListener attach a fresh one on the next onResume; the
        // query reference is kept and overwritten then.
        if (mRespectQuery != null && mRespectListener != null) {
            mRespectQuery.removeEventListener(mRespectListener);
            mRespectListener = null;
        }
    }

    private void removeWelcomeRespect() {
        mRespectMap.entrySet().removeIf(RespectFragment::isCallbackRespectEntry);
    }

    /**
     * Raw Map.Entry, so the value is cast to Respect; any other value type would throw
     * ClassCastException.
     */
    private static boolean isCallbackRespectEntry(Map.Entry entry) {
        return ((Respect) entry.getValue()).withCallback;
    }

    /**
     * Shared end point of both Glide callbacks, so the popup appears even when the photo fails to
     * load. A result for an entry that is no longer current only clears the loading flag.
     */
    private void respectImageLoaded(String respectUid) {
        mRespectLoading = false;
        if (mRespect != null && respectUid.equals(mRespect.uid)) {
            mRespectLoadedUid = respectUid;
            // Show the respect title and message
            mBinding.title.setText(mRespect.title);
            mBinding.title.setVisibility(mRespect.title.isEmpty() ? GONE : VISIBLE);
            mBinding.message.setText(mRespect.message);
            mBinding.message.setVisibility(VISIBLE);
            // After a short delay, make the message disappear
            new Handler(Looper.getMainLooper()).postDelayed(() -> hideDisappearingMessage(), 6500);
            // The timers run from the moment of loading: the chat-icon notice at 2 s, the
            // disappearing-message hide at 6.5 s and the auto-close check at 10 s.
            new Handler(Looper.getMainLooper()).postDelayed(() -> notifyChatIconSpawning(), 2000);
            // Set off auto close timer (if this is an auto closing Respect)
            String uid = mRespectLoadedUid;
            // Capturing the uid now means the timer later checks for this entry, not whichever
            // entry is loaded when it fires.
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> autoCloseRespect(uid), 10000);
            showHideRespect(VISIBLE);

            // Now spawn some Respect icons
            spawnRespect(20, 250);
        }
    }

    public static void invokeRespectImageLoaded(RespectFragment fragment, String respectUid) {
        fragment.respectImageLoaded(respectUid);
    }

    // Connect to 'respect' node on Firebase database listen for new respect being added
    private void respectListener() {
        // Only one listener is kept attached; onResume calls this on every resume.
        if (mRespectListener != null) {
            Timber.d("SHSH Respect listener already active \u2014 skipping reattach.");
            return;
        }
        mRespectQuery = mFirebaseDatabase.getReference("respect")
                .child(mFirebaseUser.getUid());

        mRespectListener = new RespectListener(this);
        mRespectQuery.addValueEventListener(mRespectListener);
    }

    public static boolean isStrongerMobileApps(String uid) {
        return uid.equals(STRONGER_MOBILE_UID);
    }

    public void addChatIcon(String chatMessage, String messageTitle, boolean replaceWithBitmap,
                            boolean autoClose, int respectType, int index) {

        // The local entry is added only when nothing else is pending, so it never queues behind
        // received entries.
        if (mRespectMap.isEmpty()) {
            // The second constructor argument is the marker "yes" when a user is signed in and
            // null otherwise.
            String token = mFirebaseUser != null ? "yes" : null;
            Respect newRespect = new Respect(STRONGER_MOBILE_UID, token,
                    "Example Studio", chatMessage, messageTitle,
                    replaceWithBitmap, autoClose, true, respectType, index);

            mRespectMap.put(newRespect.uid, newRespect);

            // Now load, animate and show the respect
            invokeLoadRespectImage(this);
        }
    }

    private void animateFading(ImageView v) {
        final ImageView i = v;
        // After the 2 s fade the clone is removed from cloneContainer, so spawned icons do not
        // pile up in the layout.
        v.animate().alpha(0).setDuration(2000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mBinding != null) mBinding.cloneContainer.removeView(i);
            }
        });
    }

    private void animateFlying(ImageView v) {
        int min = 1000;
        int max = 3500;
        // nextInt(2500) + 1000 gives a radius from 1000 to 3499 px, and its parity picks the
        // direction.
        int random = new Random().nextInt(max - min) + min;
        Path pathA = new Path();
        if (random % 2 == 0) {
            // Even radius: a circle of radius r centred at (r, 0), starting at its left point (0,
            // 0) and sweeping 140 degrees clockwise, so the icon arcs up and to the right. Odd
            // radius: a mirror image centred at (-r, 0), going up and to the left.
            pathA.arcTo(0f, 0f - random, 0f + random*2, 0f + random, 180, 140, false);
        } else {
            pathA.arcTo(0f - random*2, 0f - random, 0f, 0f + random, 0, -140, false);
        }
        // Animates the view's X and Y together along the path, so every arc starts at the
        // container's top-left corner.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.X, View.Y, pathA);
        animator.setDuration(5000);
        animator.start();
    }

    private void animateGrowth(ImageView v) {
        // Grows the icon from 20% to full size about its own centre over 400 ms while it starts to
        // fly.
        Animation a = new ScaleAnimation(0.2f, 1f, 0.2f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(400);
        a.setStartOffset(0);
        v.startAnimation(a);
    }

    /**
     * Walks up the view tree turning off child and padding clipping so flying clones can draw
     * outside their containers. It stops at a null parent, or when the cast fails on a parent that
     * is not a ViewGroup.
     */
    private void disableAllParentsClip(View v) {
        if (v.getParent() != null) {
            try {
                ViewGroup p = (ViewGroup) v.getParent();
                p.setClipChildren(false);
                p.setClipToPadding(false);
                v = p;
                disableAllParentsClip(v);
            }
            catch(ClassCastException ignored){
                // Ignored - this is not I want to be writing, but have to put something at the moment
            }
        }
    }

    /**
     * Maps a single icon type to its emoji string; unknown types get the same string as the wave
     * type.
     */
    public static String getRespectIcon(int respect) {
        switch (respect) {
            case Respect.THUMB_ICON_TYPE:
                return "\ud83d\udc4d";
            case Respect.WAVE_ICON_TYPE:
                return "\ud83d\udc4b";
            case Respect.HEART_ICON_TYPE:
                return "\u2764\ufe0f\ufe0f";
            case Respect.MUSCLES_ICON_TYPE:
                return "\ud83d\udcaa";
            case Respect.STREAK_ICON_TYPE:
                return "\u26a1";
            case Respect.FIRE_ICON_TYPE:
                return "\ud83d\udd25";
            default:
                return "\ud83d\udc4b";
        }
    }

    public static int getRandomElement(List<Integer> list) {
        // An empty list, such as from a type with none of its low six bits set, falls back to the
        // wave type.
        if (list.isEmpty()) return Respect.WAVE_ICON_TYPE;
        else return list.get(new Random().nextInt(list.size()));
    }

    /**
     * Builds a new ImageView that copies the layout params and drawable of the hidden template
     * image for the type, and adds it to cloneContainer so it can be animated independently.
     */
    private ImageView cloneImage(int type) {
        // Create a new ImageView
        ImageView iv = new ImageView(getContext());
        switch (type) {
            case Respect.THUMB_ICON_TYPE:
                iv.setLayoutParams(mBinding.thumbsImage.getLayoutParams());
                iv.setImageDrawable(mBinding.thumbsImage.getDrawable());
                break;
            case Respect.WAVE_ICON_TYPE:
                iv.setLayoutParams(mBinding.waveImage.getLayoutParams());
                iv.setImageDrawable(mBinding.waveImage.getDrawable());
                break;
            case Respect.HEART_ICON_TYPE:
                iv.setLayoutParams(mBinding.heartImage.getLayoutParams());
                iv.setImageDrawable(mBinding.heartImage.getDrawable());
                break;
            case Respect.MUSCLES_ICON_TYPE:
                iv.setLayoutParams(mBinding.musclesImage.getLayoutParams());
                iv.setImageDrawable(mBinding.musclesImage.getDrawable());
                break;
            case Respect.STREAK_ICON_TYPE:
                iv.setLayoutParams(mBinding.streakImage.getLayoutParams());
                iv.setImageDrawable(mBinding.streakImage.getDrawable());
                break;
            case Respect.FIRE_ICON_TYPE:
                iv.setLayoutParams(mBinding.fireImage.getLayoutParams());
                iv.setImageDrawable(mBinding.fireImage.getDrawable());
                break;
            default:
                iv.setLayoutParams(mBinding.waveImage.getLayoutParams());
                iv.setImageDrawable(mBinding.waveImage.getDrawable());
        }
        // Moving icons are now displayed (hidden behind layout)
        iv.setVisibility(VISIBLE);
        // Add ImageView to the layout
        mBinding.cloneContainer.addView(iv);

        return iv;
    }

    public static boolean hasCallbackRespect(Map.Entry entry) {
        return isCallbackRespectEntry(entry);
    }

    public static void notifyChatIconSpawning(RespectFragment fragment) {
        fragment.notifyChatIconSpawning();
    }

    private void notifyChatIconSpawning() {
        // If we have a respect with a callback then need to alert main activity
        if (mListener != null) {
            // Only entries with withCallback set notify the host; the call comes 2 s after the
            // popup is loaded.
            if (mRespect != null && mRespect.withCallback) mListener.chatIconSpawning();
        }
    }

    public static void reloadRespectImage(RespectFragment fragment) {
        fragment.loadRespectImage();
    }

    private void loadRespectImage() {
        // Does nothing while the map is empty, the view is gone or the popup is hidden externally.
        if (!mRespectMap.isEmpty() && mBinding != null && !mRespectHidden) {

            mBinding.respectNumber.setText(String.valueOf(mRespectMap.size()));

            // Get current system time for comparison purpose
            long now = System.currentTimeMillis();
            // Default oldest time to max as we will be looking for min
            long oldestTimeShown = Long.MAX_VALUE;
            // Keep track of the oldest respect
            String oldestRespectUid = null;
            // Iterate through Respect map and find oldest Respect to be shown
            for (Iterator<Map.Entry<String, Respect>> it = mRespectMap.entrySet()
                    .iterator(); it.hasNext();) {
                // Removing through the iterator is what allows entries to be dropped during the
                // loop without a ConcurrentModificationException.
                Map.Entry<String, Respect> data = it.next();
                Respect existingRespect = data.getValue();
                // If a respect has been shown for an hour it needs to be removed from list
                if (existingRespect.timeShown != 0 && existingRespect.timeShown <= now - 1000 * 60 * 60) {
                    // An entry expires one hour after it was first shown (1000 * 60 * 60 =
                    // 3,600,000 ms); a timeShown of 0 means it was never shown and it never
                    // expires here.
                    it.remove();
                } else if (mUser.isHiddenUser(existingRespect.uid)) {
                    // Entries from senders the user has hidden are dropped even if they were
                    // stored before the sender was hidden.
                    it.remove();
                } else {
                    // We have a respect entry to show so track if it is the oldest
                    long timestamp = data.getValue().timestamp;
                    // Among the remaining entries, the smallest timestamp wins, so entries show
                    // oldest first. Ties keep the first one the map iterates to.
                    if (timestamp < oldestTimeShown) {
                        oldestTimeShown = timestamp;
                        oldestRespectUid = data.getKey();
                    }
                }
            }

            // Now we have removed all the expired Respect. Load and show the oldest one
            mRespect = mRespectMap.get(oldestRespectUid);
            // If every entry was pruned, oldestRespectUid is null, the map lookup gives null and
            // the popup is hidden.
            if (mRespect != null) {
                final String respectUid = mRespect.uid;
                // The entry is already loaded: it is shown again with a short burst of five icons
                // and no new photo load.
                if (mRespectLoadedUid.equals(respectUid)) {
                    showHideRespect(VISIBLE);
                    // If it has loaded already show Respect again
                    spawnRespect(5, 250);
                } else {
                    String photoUrl = mRespect.getPhotoUrl();
                    // Keep track of when this image was first displayed
                    mRespect.timeShown = System.currentTimeMillis();
                    // timeShown is set before this check, so the one-hour expiry clock starts even
                    // when another load already blocks this one.
                    if (mBinding != null && !mRespectLoading) {
                        mRespectLoading = true;
                        showHideRespect(INVISIBLE);
                        // Both callbacks return false so Glide still applies its own result or
                        // error handling to the target views.
                        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object photoUrl,
                                                        Target<Drawable> target,
                                                        boolean isFirstResource) {
                                invokeRespectImageLoaded(RespectFragment.this, respectUid);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target,
                                                           DataSource dataSource,
                                                           boolean isFirstResource) {
                                invokeRespectImageLoaded(RespectFragment.this, respectUid);
                                return false;
                            }
                        };
                        Timber.d("SHSH photoUrl %s", photoUrl);
                        CompetitionFragment.loadUserPhoto(requireContext(), photoUrl,
                                mRespect.photoTs, respectUid, mRespect.userName,
                                mBinding.respectIcon, mBinding.profileLetter,
                                false, requestListener);
                    }
                }
            } else {
                showHideRespect(GONE);
            }
        }
    }

    /**
     * Applies one visibility to the popup parts. The letter, count and chat bubble are forced GONE
     * when they do not apply, whatever visibility is requested.
     */
    private void showHideRespect(int makeVisible) {
        // While hidden externally, only requests to show are blocked; hiding still goes through.
        if (!mRespectHidden || makeVisible != VISIBLE) {
            if (mBinding != null) {
                mBinding.respectContainer.setVisibility(makeVisible);
                mBinding.respectIcon.setVisibility(makeVisible);
                // The icon should only be visible (for profiles) if a google/media token does not exist
                boolean isManualSignIn = mRespect != null && mRespect.mediaToken == null
                        // TODO: test if we really need to check mediaToken and googleToken?
                        && mRespect.googleToken == null
                        // For now also ignore the app's own account
                        && !mRespect.uid.equals(STRONGER_MOBILE_UID);
                // The letter shows only for entries with neither token and not from the app
                // account.
                mBinding.profileLetter.setVisibility(isManualSignIn ? makeVisible : GONE);
                // The count badge shows only when more than one entry is pending.
                mBinding.respectNumber.setVisibility(mRespectMap.size() > 1 ? makeVisible : GONE);
                mBinding.chatLayout.setVisibility(mRespect == null
                        || mRespect.message.isEmpty() ? GONE : makeVisible);
            }
        }
    }

    public static void hideDisappearingMessage(RespectFragment fragment) {
        fragment.hideDisappearingMessage();
    }

    private void hideDisappearingMessage() {
        // Only entries flagged disappearing lose their message after the 6.5 s timer.
        if (mBinding != null && mRespect != null && mRespect.disappearing) {
            mBinding.message.setVisibility(GONE);
        }
    }

    public static void spawnRespectStep(RespectFragment fragment, int count, int delay) {
        fragment.spawnRespectStep(count, delay);
    }

    /**
     * One step of the spawn chain: it launches one icon and schedules the remaining count. The
     * chain stops quietly if the view or the current entry has gone.
     */
    private void spawnRespectStep(int count, int delay) {
        if (mBinding != null && mRespect != null) {
            respectStart((int) mRespect.type);
            spawnRespect(count - 1, delay);
        }
    }

    /**
     * Each icon is posted delay ms after the previous one, so spawnRespect(20, 250) launches icons
     * at 250 ms, 500 ms and so on up to 5000 ms.
     */
    private void spawnRespect(int count, int delay) {
        if (count > 0)
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> spawnRespectStep(count, delay), delay);
    }

    private void respectStart(int type) {
        disableAllParentsClip(mBinding.thumbsImage);
        disableAllParentsClip(mBinding.waveImage);
        disableAllParentsClip(mBinding.heartImage);
        disableAllParentsClip(mBinding.musclesImage);

        // Treats the type as a bit set over its low six bits and collects each set bit's value.
        // For example, type 5 (binary 101) gives the candidates 1 and 4, and one of them is picked
        // at random for the clone.
        List<Integer> clones = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            int bit = 1 << i;
            if (((type >> i) & 1) == 1) clones.add(bit);
        }

        ImageView imageView = cloneImage(getRandomElement(clones));
        // Apply image animations
        animateGrowth(imageView);
        animateFlying(imageView);
        animateFading(imageView);
    }

    private void saveRespectMap() {
        if (!LocalPersistence.writeObjectToFile(requireContext(), mRespectMap, RESPECTMAP_FILE_NAME)) {
            mAnalyticsHelper.logEvent("ERROR_FAILED_TO_SAVE_RESPECT_MAP", null);
        }
    }

    public static FragmentRespectBinding getBinding(RespectFragment fragment) {
        return fragment.mBinding;
    }

    private void explosionResetLayout(RelativeLayout r) {
        r.setScaleX(1f);
        r.setScaleY(1f);
        r.setAlpha(1f);
    }

    public static void finishRemoveRespect(RespectFragment fragment) {
        fragment.finishRemoveRespect();
    }

    /**
     * Runs 1.5 s after the explosion: it restores scale and alpha on the exploded views, clears
     * the particles, hides the popup and posts the next load.
     */
    private void finishRemoveRespect() {

        // Reset the views after the explosion effect
        if (mBinding != null) {

            explosionResetLayout(mBinding.respectContainer);
            explosionResetLayout(mBinding.chatLayout);
            explosionReset(mBinding.respectNumber);
            explosionReset(mBinding.respectIcon);
            explosionReset(mBinding.profileLetter);

            // Dereferenced without a null check, so this step assumes the explosion field from
            // onCreate is still present.
            mExplosionField.clear();

            // INVISIBLE keeps the layout space while the next entry's photo loads; GONE is used
            // when nothing is left.
            showHideRespect(mRespectMap.isEmpty() ? GONE : INVISIBLE);

            new Handler(Looper.getMainLooper()).post(this::loadRespectImage);
        }
    }

    /**
     * Recurses into ViewGroups and resets only the leaf views, because the effect was applied to
     * the views inside the group.
     */
    private void explosionReset(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = ((ViewGroup) v);
            for (int i = 0; i < vg.getChildCount(); i++) {
                explosionReset(vg.getChildAt(i));
            }
        } else {
            v.setScaleX(1f);
            v.setScaleY(1f);
            v.setAlpha(1f);
        }
    }

    // Collects newly received respect from the user's 'respect' node
    static class RespectListener implements ValueEventListener {

        /**
         * The listener holds a strong reference to the fragment, which is why the fragment
         * detaches it in onPause and onDestroyView.
         */
        private final RespectFragment owner;

        public RespectListener(RespectFragment fragment) {
            owner = fragment;
        }

        public static void invokeReloadRespectImage(RespectListener listener) {
            listener.invokeReloadRespectImage();
        }

        private void invokeReloadRespectImage() {
            RespectFragment.invokeLoadRespectImage(owner);
        }

        void storeRespect(String uid, Respect newRespect) {
            RespectFragment.getRespectMap(owner).put(uid, newRespect);
        }

        /**
         * Called with the whole node on every change. Each child key is a sender uid, and children
         * whose uid is already in the map are skipped.
         */
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            boolean needToAddResults = false;
            Iterator<DataSnapshot> snapshotChildren = dataSnapshot.getChildren().iterator();

            while (snapshotChildren.hasNext()) {
                DataSnapshot n = snapshotChildren.next();
                DatabaseReference respectChildSnapShot = n.getRef();
                String newRespectUid = respectChildSnapShot.getKey();
                Respect newRespect = n.getValue(Respect.class);
                // A child with no key, no parseable value or a sender already pending is ignored
                // and stays in the database.
                if (newRespectUid != null && !newRespectUid.isEmpty() && newRespect != null
                        && !RespectFragment.getRespectMap(owner).containsKey(newRespectUid)) {
                    needToAddResults = true;

                    // At receiving end I also pass through the uid
                    newRespect.uid = newRespectUid;
                    // TODO: Do we need to consider this if we are just store uids?
                    if (!RespectFragment.getUser(owner).isHiddenUser(newRespectUid)) {
                        // Storing is posted to the main thread, and the reload below is posted
                        // after it, so all new entries are in the map before loadRespectImage
                        // runs.
                        new Handler(Looper.getMainLooper()).post(
                                () -> storeRespect(newRespectUid, newRespect));
                        // Log an event to say Respect was received
                        Bundle params = new Bundle();
                        params.putString("respect_type",
                                String.valueOf(newRespect.type));
                        params.putString("index",
                                String.valueOf(newRespect.msgIndex));
                        params.putString("username", newRespect.userName);
                        RespectFragment.getAnalyticsHelper(owner).logEvent("RESPECT_RECEIVED", params);
                    } else {
                        Timber.d("SHSH not adding respect as user is blocked / hidden");
                    }
                    // Message has been received so remove from node
                    respectChildSnapShot.setValue(null);
                    // Keep track of number of respect items received
                    RespectFragment.getUser(owner).incrementRespectReceived();
                    // Now increment global in few places
                    RespectFragment.getFirebaseDatabase(owner).getReference().child("respectCount")
                            .child("received").setValue(ServerValue.increment(1L));
                    // The per-user total is written as an absolute value taken from the local
                    // counter, unlike the global total, which uses a server-side increment.
                    RespectFragment.getFirebaseDatabase(owner).getReference().child("users")
                            .child(RespectFragment.getFirebaseUser(owner).getUid())
                            .child("respectReceived")
                            .setValue(RespectFragment.getUser(owner).getRespectReceived());
                }
            }
            // Update the local map and showHideRespect of this has had a successful result
            if (needToAddResults) {
                // One reload is posted per callback, however many new entries arrived.
                new Handler(Looper.getMainLooper()).post(
                        this::invokeReloadRespectImage);
            }
        }

        @Override
        public void onCancelled(DatabaseError exception) {
            Timber.d("SHSH in respectListener onCancelled...");
        }
    }
}
