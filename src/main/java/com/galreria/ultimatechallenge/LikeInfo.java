/*
 * Records one like on a post as immutable fields, and toggles a user's like on a post. sendLike
 * reads the post's liked field: when it is 0, it stores the post's dayNumber there as the liked
 * marker and writes a like record under the database path; otherwise it resets liked to 0 and
 * deletes that record. Either way it shows a toast, then puts the post back into ExerciseHandler's
 * map for the day and flags that map as changed. When followToggle is true, the map is also saved
 * off the calling thread.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Represents a single like on a post.
 * 
 * @param uid User ID of the person who liked
 * @param username Username
 * @param photoUrl Profile photo URL
 * @param photoTs Photo timestamp
 * @param dayNumber The challenge day number
 * @param elapsedDays Elapsed days
 * @param type Type of interaction
 */
public class LikeInfo {
	public final String uid;
	public final String username;
	public final String photoUrl;
	public final long photoTs;
	public final int dayNumber;
	public final int elapsedDays;
	public final int type;

	/**
	 * A single worker thread runs queued saves one at a time, in the order they were submitted.
	 */
	private static final ExecutorService SAVE_EXECUTOR = Executors.newSingleThreadExecutor();

	public LikeInfo(String uid, String username, String photoUrl, long photoTs, int dayNumber, int elapsedDays, int type) {
		this.uid = uid;
		this.username = username;
		this.photoTs = photoTs;
		this.photoUrl = photoUrl;
		this.dayNumber = dayNumber;
		this.elapsedDays = elapsedDays;
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public static void sendLike(
			Post selectedPost,
			int selectedDay,
			User user,
			FirebaseAnalytics firebaseAnalytics,
			FirebaseDatabase mJob,
			Context context,
			boolean followToggle) {

		// One node per post, day and liker, so the same path serves both adding and removing; for
		// example, post uid "abc", day 5 and user "u1" give "likes/abc/5/u1".
		final String postPath = "likes/" + selectedPost.uid + "/" + selectedDay + "/" + user.getUserId();

		if (selectedPost.liked == 0) {
			selectedPost.liked = selectedPost.dayNumber;
			String photoUrlLocal = user.getOnlinePhoto(false);
			final String photoUrl;
			// A URL containing "token=" is stored as just the string "token=" rather than the full
			// URL.
			if (photoUrlLocal.contains("token=")) photoUrl = "token=";
			else photoUrl = photoUrlLocal;

			Map<String, Object> postValues = new HashMap<>();
			postValues.put("userName", user.getUsername());
			postValues.put("photoTs", user.getPhotoLastUpdated());
			postValues.put("photoUrl", photoUrl);
			postValues.put("dayNumber", selectedPost.dayNumber);
			// Stored negated, so elapsedDays 3 is written as -3.
			postValues.put("elapsedDays", -selectedPost.elapsedDays);
			// The database server fills in its own time when the write lands, instead of using the
			// device clock.
			postValues.put("timestamp", ServerValue.TIMESTAMP);
			postValues.put("type", 0);
			firebaseAnalytics.logEvent("LIKE_SENT_ANDROID", null);

			Toast.makeText(context, context.getString(R.string.like_toast_add, selectedPost.username), Toast.LENGTH_SHORT).show();
			mJob.getReference().child(postPath).setValue(postValues);

		} else {
			selectedPost.liked = 0;
			Toast.makeText(context, context.getString(R.string.like_toast_remove, selectedPost.username), Toast.LENGTH_SHORT).show();
			// Writing null removes the node at this path.
			mJob.getReference().child(postPath).setValue(null);
		}

		// The map entry is replaced even when the same object was already there, so the cache
		// holds the toggled post.
		ExerciseHandler.get(context).getPostListsMap(selectedDay).put(selectedPost.uid, selectedPost);
		ExerciseHandler.get(context).setPostMapChanged(selectedDay);

		if (followToggle) SAVE_EXECUTOR.execute(() -> ExerciseHandler.get(context).savePostMap(selectedDay));
	}
}
