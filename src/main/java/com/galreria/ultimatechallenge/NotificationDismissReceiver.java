/*
 * Handles a broadcast from a notification. When the action type is 1, it records a like in the
 * Firebase Realtime Database and on the matching locally stored post. It cancels the notification
 * whenever an id was supplied. Missing int extras default to -1, and a missing action type
 * defaults to 2, which records nothing.
 */
package com.galreria.ultimatechallenge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class NotificationDismissReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        User user = User.get(context);

        int notificationId = intent.getIntExtra("notification_id", -1);
        String userId = intent.getStringExtra("user_id");
        int iconId = intent.getIntExtra("icon_id", -1);
        int dayNumber = intent.getIntExtra("day_number", -1);
        int elapsedDays = intent.getIntExtra("elapsed_days", -1);
        int actionType = intent.getIntExtra("action_type", 2);

        if (userId != null && !userId.isEmpty() && iconId != -1 && actionType == 1) {
            // The remote like needs a non-empty owner id and an icon id other than -1, and it
            // carries the current user's id, name and photo.
            writeLike(userId, iconId, user.getUserId(), user.getUsername(), user.getOnlinePhoto(false), dayNumber, elapsedDays);
        }

        // Mark the post as liked.
        ExerciseHandler handler = ExerciseHandler.get(context);
        // The local map is looked up for any action type but changed only for a like. The post's
        // liked field takes the day number, and the map is marked changed before it is saved.
        Map<String, Post> postMap = handler.getPostListsMap(iconId);
        Post likedPost = postMap.get(userId);
        if (likedPost != null && actionType == 1) {
            likedPost.liked = dayNumber;
            handler.setPostMapChanged(iconId);
            handler.savePostMap(iconId);
        }

        // Cancel the notification
        if (notificationId != -1) {
            notificationManager.cancel(notificationId);
        }
    }

    // Write a like to the database
    public void writeLike(String userId, int iconId, String likerId, String likerName, String likerPhotoUrl, int dayNumber, int elapsedDays) {
        // The like is stored at likes/owner/icon/liker, so a repeat like by the same user on the
        // same icon replaces the earlier one. ServerValue.TIMESTAMP is filled in with server time
        // on write, and the outcome is only logged.
        HashMap<String, Object> like = new HashMap<>();
        like.put("userName", likerName);
        like.put("photoUrl", likerPhotoUrl);
        like.put("dayNumber", dayNumber);
        like.put("elapsedDays", elapsedDays);
        like.put("timestamp", ServerValue.TIMESTAMP);
        like.put("type", 0);
        FirebaseDatabase.getInstance()
                .getReference("likes")
                .child(userId)
                .child(String.valueOf(iconId))
                .child(likerId)
                .setValue(like)
                .addOnSuccessListener(v -> {
                    Timber.d("✅ Like written for %s on icon %s", userId, iconId);
                })
                .addOnFailureListener(e -> {
                    Timber.e(e, "❌ Failed to write like for %s on icon %s", userId, iconId);
                });
    }
}
