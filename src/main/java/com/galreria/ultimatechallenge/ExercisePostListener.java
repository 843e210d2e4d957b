/*
 * Fills one exercise icon slot on a user's profile page and adds that exercise's post to the list.
 * It is the single-value callback for one exercise's post node. ProfileLoadListener builds one
 * instance per exercise entry and passes in the loaded user, that entry, a shared reference time
 * and a shared AtomicInteger that hands out slot numbers to entries without a fixed slot.
 * onDataChange reads the post and drops it when the fragment is detached or the post is hidden or
 * stale. Otherwise it picks a slot, draws the icon, merges the post's liked state with the copy
 * already held and hands the post to the list adapter.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

class ExercisePostListener implements ValueEventListener {
    /**
     * Profile loader that created this listener; its owner fragment supplies the binding,
     * resources, adapter and counters used below.
     */
    final ProfileLoadListener parent;
    /**
     * Loaded profile whose myExercises flags decide whether an old post still counts.
     */
    final PublicUser user;

    public ExercisePostListener(ProfileLoadListener parent, PublicUser user, Map.Entry entry, long nowMsec, AtomicInteger index, int imageIconId, int iconId){
        this.parent = parent;
        this.user = user;

        this.entry = entry;
        this.nowMsec = nowMsec;
        this.index = index;
        this.imageIconId = imageIconId;
        this.iconId = iconId;
    }

    /**
     * Key is an "exerciseId" string; value is the fixed slot number, or -1 when a slot must be
     * handed out from index.
     */
    final Map.Entry entry;
    /**
     * Reference time captured once by the loader, so every post from one load is aged against the
     * same instant.
     */
    final long nowMsec;
    /**
     * Counter shared by all listeners from one load; it starts at the entry count, so handed-out
     * slots follow the fixed ones.
     */
    final AtomicInteger index;
    /**
     * Index into the icon array, already set to DEFAULT_ICON_ID for ids at or past the icon count.
     */
    final int imageIconId;
    /**
     * Masked exercise id, used for the query path and for the adapter's per-exercise post lists.
     */
    final int iconId;

    @Override
    public void onCancelled(DatabaseError error) {

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Post post = null;
        // A post that can't be mapped to Post is logged as an analytics event tagged with the
        // profile's user id and skipped without touching the view.
        try {
            post = snapshot.getValue(Post.class);
        } catch (Exception e) {
            UserInfoFragment.getAnalyticsHelper(parent.owner).logEvent("ERROR_UID_" + UserInfoFragment.getUserId(parent.owner));
            return;
        }
        // The fragment may have been detached while the read was in flight, and touching its
        // binding or resources then would fail.
        if (post == null
                || parent.owner.getActivity() == null
                || !parent.owner.isAdded()) {
            return;
        }
        if (post.hide) {
            return;
        }
        // If the last post for a non default icon is more than 60 days old then they aren't an active user
        boolean isActive = true;
        // isActive becomes false only when the flag for this key exists and is not TRUE and the
        // map holds more than one entry; a lone exercise always stays active.
        if (user.myExercises.get(entry.getKey()) != null
                && !Boolean.TRUE.equals(user.myExercises.get(entry.getKey()))
                && user.exerciseMap.size() != 1) {
            isActive = false;
        }
        // Example: a post 61 days old under a key flagged false in a three-entry map fails both
        // tests and is not shown, while the same post under a key flagged true is shown.
        if (nowMsec - post.timestamp <= DateUtils.DAY_IN_MILLIS * 60 || isActive) {
            int iconIndex;
            // Example: with four entries in the map, the first -1 entry whose data arrives takes
            // slot 4 and the next takes slot 5, so the order depends on when callbacks arrive.
            if ((int) entry.getValue() == -1) {
                iconIndex = index.getAndIncrement();
            } else {
                iconIndex = (int) entry.getValue();
            }
            ImageView exerciseIcon = null;
            // Slots 0 to 11 map to the twelve icon views; any other slot leaves exerciseIcon null,
            // so no icon is drawn but the post is still added below.
            switch (iconIndex) {
                case 0:
                    exerciseIcon = UserInfoFragment.getBinding(parent.owner).exerciseIcon1;
                    break;
                case 1:
                    exerciseIcon = UserInfoFragment.getBinding(parent.owner).exerciseIcon2;
                    break;
                case 2:
                    exerciseIcon = UserInfoFragment.getBinding(parent.owner).exerciseIcon3;
                    break;
                case 3:
                    exerciseIcon = UserInfoFragment.getBinding(parent.owner).exerciseIcon4;
                    break;
                case 4:
                    exerciseIcon = UserInfoFragment.getBinding(parent.owner).exerciseIcon5;
                    break;
                case 5:
                    exerciseIcon = UserInfoFragment.getBinding(parent.owner).exerciseIcon6;
                    break;
                case 6:
                    exerciseIcon = UserInfoFragment.getBinding(parent.owner).exerciseIcon7;
                    break;
                case 7:
                    exerciseIcon = UserInfoFragment.getBinding(parent.owner).exerciseIcon8;
                    break;
                case 8:
                    exerciseIcon = UserInfoFragment.getBinding(parent.owner).exerciseIcon9;
                    break;
                case 9:
                    exerciseIcon = UserInfoFragment.getBinding(parent.owner).exerciseIcon10;
                    break;
                case 10:
                    exerciseIcon = UserInfoFragment.getBinding(parent.owner).exerciseIcon11;
                    break;
                case 11:
                    exerciseIcon = UserInfoFragment.getBinding(parent.owner).exerciseIcon12;
                    break;
            }
            if (exerciseIcon != null) {
                // The TypedArray is closed when the try block ends; any failure here, including a
                // missing drawable rejected by requireNonNull, is only logged and the post is
                // still added.
                try (TypedArray assetExerciseIcons = parent.owner.getResources().obtainTypedArray(R.array.exercise_icons_transparent)) {
                    exerciseIcon.setVisibility(View.VISIBLE);
                    exerciseIcon.setBackgroundResource(R.drawable.rounded_corner);
                    int userInfoIconPadding = Math.round(parent.owner.getResources().getDimension(R.dimen.user_info_icon_padding));
                    exerciseIcon.setPadding(userInfoIconPadding, userInfoIconPadding, userInfoIconPadding, userInfoIconPadding);

                    // getResourceId falls back to DEFAULT_ICON_ID when the entry has no resource,
                    // and mutate lets the white tint below change only this drawable rather than
                    // others sharing its state.
                    exerciseIcon.setImageDrawable(Objects.requireNonNull(parent.owner.getActivity().getDrawable(assetExerciseIcons.getResourceId(imageIconId, TabChooserActivity.DEFAULT_ICON_ID))).mutate());
                    exerciseIcon.setImageTintList(ContextCompat.getColorStateList(parent.owner.getActivity(), R.color.white_color));
                } catch (Exception e) {
                    Timber.e(e);
                }
            }

            // Slots 6 and up sit in the second icon row, which is shown only when icons aren't
            // hidden.
            if (iconIndex > 5 && !UserInfoFragment.isHideExerciseIcons(parent.owner)) {
                UserInfoFragment.getBinding(parent.owner).userExercisesLl2.setVisibility(View.VISIBLE);
            }
            CompetitionFragment.checkPostIntegrity(post);
            post.photoUrl = CompetitionFragment.generatePhotoUrls(post);
            post.uid = UserInfoFragment.getUserId(parent.owner);
            // The adapter already holds a post for this exercise, keyed by user id, when the
            // profile was loaded before.
            Post oldPost = UserInfoFragment.getExerciseHandler(parent.owner).getPostListsMap(iconId).get(post.uid);
            if (oldPost != null) {
                // The old liked value is carried over only when it equals the new post's
                // dayNumber; otherwise the fetched value stands.
                if (oldPost.liked == post.dayNumber) {
                    post.liked = oldPost.liked;
                }
            }
            // Without an adapter the post is dropped and the activity counter is left unchanged.
            if (UserInfoFragment.getUserInfoItemAdapter(parent.owner) != null) {
                UserInfoFragment.getUserInfoItemAdapter(parent.owner).addPost(post, iconId, iconIndex);
                UserInfoFragment.getUserInfoItemAdapter(parent.owner).notifyDataSetChanged();
                // Each shown post subtracts its numActivities from the fragment's running activity
                // count.
                UserInfoFragment.getUserActivities(parent.owner).addAndGet(-post.numActivities);
            }
        }
    }
}
