/*
 * Loads another user's public profile, fills the profile header and starts one exercise-post read
 * per exercise. onDataChange maps the snapshot to PublicUser and sets timezone, connection,
 * favourite and respect state and the link icons. It then wires the five respect icons. Next it
 * fills in exercise entries the user lacks, creates one shared slot counter and reference time,
 * and queries each exercise's post node for this user with an ExercisePostListener, which does the
 * icon and list work as each reply arrives.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class ProfileLoadListener implements ValueEventListener {
    /**
     * Fragment whose static helpers read and change the screen; every callback goes through it.
     */
    final UserInfoFragment owner;

    public ProfileLoadListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        // Progress is hidden on failure too, so a cancelled read doesn't leave the spinner up.
        UserInfoFragment.hideProgress(owner);
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Hidden before the guard so it also goes away on the early return.
        UserInfoFragment.hideProgress(owner);
        PublicUser user = snapshot.getValue(PublicUser.class);
        // Nothing is drawn if the data is empty or the fragment lost its activity, viewer or
        // binding during the read.
        if (user == null
                || owner.getActivity() == null
                || UserInfoFragment.getUser(owner) == null
                || UserInfoFragment.getBinding(owner) == null) {
            return;
        }
        UserInfoFragment.setTimeZoneID(owner, user.timeZone);
        UserInfoFragment.showConnected(owner);
        // Set true when the loaded user's favorites contain the viewer's id.
        UserInfoFragment.setTheirFavourite(owner, user.favorites.containsKey(UserInfoFragment.getUser(owner).getUserId()));

        boolean showRespect = false;
        // Respect is shown when the screen came from respect, when respect is 2, or when respect
        // is 1 and the viewer is eligible; any other value hides it, and the next check hides it
        // on the viewer's own profile.
        if (UserInfoFragment.isFromRespect(owner)
                || user.respect == 2
                || (user.respect == 1
                && UserInfoFragment.isRespectEligible(owner))) {
            showRespect = true;
        }
        if (UserInfoFragment.isItsMyInfo(owner)) {
            showRespect = false; // Hide respect if it's you
        }
        UserInfoFragment.getBinding(owner).respectLinearLayout.setVisibility(showRespect ? View.VISIBLE : View.GONE);
        UserInfoFragment.getBinding(owner).thumbsIcon.setVisibility(UserInfoFragment.isFromRespect(owner) ? View.VISIBLE : View.GONE);

        UserInfoFragment.getBinding(owner).miniInstagramIcon.setVisibility(user.instagramUrl != null && !user.instagramUrl.isEmpty() ? View.VISIBLE : View.GONE);
        UserInfoFragment.getBinding(owner).miniStravaIcon.setVisibility(user.stravaUrl != null && !user.stravaUrl.isEmpty() ? View.VISIBLE : View.GONE);
        UserInfoFragment.getBinding(owner).miniBioIcon.setVisibility(user.bio != null && !user.bio.isEmpty() ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the flag's space in the layout when there is no usable
        // country code, including the "unset" marker.
        UserInfoFragment.getBinding(owner).countryFlag.setVisibility(
                user.countryCode != null
                        && !user.countryCode.isEmpty()
                        && !user.countryCode.equals("unset") ? View.VISIBLE : View.INVISIBLE);
        UserInfoFragment.getBinding(owner).countryFlag.setText(user.countryCode != null ? WorldMapFragment.getFlagEmoji(user.countryCode) : "");


        // Computed once here; each click lambda keeps this value until the profile is loaded
        // again.
        boolean multipleRespectsEnabled = UserInfoFragment.getExistingRespectType(owner) > 1;
        UserInfoFragment.getBinding(owner).thumbsIcon.setOnClickListener(v -> { applyThumbsToggle(multipleRespectsEnabled, v); });
        UserInfoFragment.getBinding(owner).heartIcon.setOnClickListener(v -> { applyHeartToggle(multipleRespectsEnabled, v); });
        UserInfoFragment.getBinding(owner).musclesIcon.setOnClickListener(v -> { applyMusclesToggle(multipleRespectsEnabled, v); });
        UserInfoFragment.getBinding(owner).streakIcon.setOnClickListener(v -> { applyStreakToggle(multipleRespectsEnabled, v); });
        UserInfoFragment.getBinding(owner).fireIcon.setOnClickListener(v -> { applyFireToggle(multipleRespectsEnabled, v); });
        UserInfoFragment.applyRespectColours(owner, UserInfoFragment.getExistingRespectType(owner));

        // Starts at the entry count before entries are added below, so slots for -1 entries come
        // after the stored ones; for example, three stored entries plus two added ones give the
        // added ones slots 3 and 4.
        AtomicInteger index = new AtomicInteger(user.exerciseMap.size());

        if (!UserInfoFragment.getUser(owner).isSingleScreenApp()) {
            // On someone else's profile, each single-variant exercise they lack is added with slot
            // -1 and a false flag; the false flag means ExercisePostListener shows it only when
            // its post is at most 60 days old, unless the map holds a single entry.
            if (!UserInfoFragment.isItsMyInfo(owner)) {
                for (int i : User.getSingleVarientIconIds()) {
                    if (!user.myExercises.containsKey("exerciseId" + i)) {
                        user.exerciseMap.put("exerciseId" + i, -1);
                        user.myExercises.put("exerciseId" + i, false);
                    }
                }
            }
        } else {
            // For single screen ensure exercise 0 is present in map
            if (!user.exerciseMap.containsKey("exerciseId0")) {
                user.exerciseMap.put("exerciseId0", 0);
                user.myExercises.put("exerciseId0", true);
            }
        }
        // One timestamp for all reads, so every post is aged against the same instant.
        long nowMsec = System.currentTimeMillis();
        for (Map.Entry entry : user.exerciseMap.entrySet()) {
            // Keeps the low 10 bits of the number after the prefix. For example, "exerciseId1029"
            // gives 1029 & MAX_ICONS_MASK = 5. parseInt throws when the rest of the key isn't an
            // integer.
            int iconId = Integer.parseInt(((String)entry.getKey()).replace("exerciseId","")) & TabChooserActivity.MAX_ICONS_MASK;
            int imageIconId = iconId;
            // Ids at or above NUM_EXERCISE_ICONS all use image index DEFAULT_ICON_ID.
            if (iconId >= TabChooserActivity.NUM_EXERCISE_ICONS) {
                imageIconId = TabChooserActivity.DEFAULT_ICON_ID;
            }
            // Single-screen mode only reads exercise 0, which the branch above ensures is in the
            // map.
            if (UserInfoFragment.getUser(owner).isSingleScreenApp() && iconId != 0) continue;
            // Each read is a one-time fetch of exerciseId<iconId>/<viewed user id>; replies arrive
            // independently and in any order.
            FirebaseDatabase.getInstance().getReference().child("exerciseId" + iconId).child(UserInfoFragment.getUserId(owner)).addListenerForSingleValueEvent(
                    new ExercisePostListener(this, user, entry, nowMsec, index, imageIconId, iconId));
        }
    }

    /**
     * Each toggle passes its own respect type and the flag captured at load to applyGiveRespect;
     * the clicked view is not used.
     */
    private void applyThumbsToggle(boolean multipleRespectsEnabled, View view){
        UserInfoFragment.applyGiveRespect(owner, Respect.THUMB_ICON_TYPE, multipleRespectsEnabled);
    }
    private void applyHeartToggle(boolean multipleRespectsEnabled, View view){
        UserInfoFragment.applyGiveRespect(owner, Respect.HEART_ICON_TYPE, multipleRespectsEnabled);
    }
    private void applyMusclesToggle(boolean multipleRespectsEnabled, View view){
        UserInfoFragment.applyGiveRespect(owner, Respect.MUSCLES_ICON_TYPE, multipleRespectsEnabled);
    }
    private void applyStreakToggle(boolean multipleRespectsEnabled, View view){
        UserInfoFragment.applyGiveRespect(owner, Respect.STREAK_ICON_TYPE, multipleRespectsEnabled);
    }
    private void applyFireToggle(boolean multipleRespectsEnabled, View view){
        UserInfoFragment.applyGiveRespect(owner, Respect.FIRE_ICON_TYPE, multipleRespectsEnabled);
    }
}
