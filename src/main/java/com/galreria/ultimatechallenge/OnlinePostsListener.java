/*
 * Receives a Firebase Realtime Database snapshot of posts and updates a CompetitionFragment's post
 * map and views, reaching the fragment's state only through its static accessors. Each readable
 * post is added or replaced under its key, or removed if hidden. The newest-post timestamp is
 * raised and the day, week, month and year views are marked updated. The list or a "no results"
 * message is then shown, the refresh spinner stops and further work is posted to the main thread.
 */
package com.galreria.ultimatechallenge;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;
import java.util.Map;

import timber.log.Timber;

// Merges the posts of an online query into the post map
class OnlinePostsListener implements ValueEventListener {
    final CompetitionFragment fragment;
    final Map postMap;

    public OnlinePostsListener(CompetitionFragment competitionFragment, Map map) {
        fragment = competitionFragment;
        postMap = map;
    }

    /**
     * Re-applies the fragment's current time sort to the posts.
     */
    public static void runPostRefresh(OnlinePostsListener listener) {
        listener.refreshPosts();
    }

    private void refreshPosts() {
        CompetitionFragment.applyTimeSort(fragment, CompetitionFragment.getTimeSort(fragment));
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        CompetitionFragment.getSwipeRefreshLayout(fragment).setRefreshing(false);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Snapshots arriving after the fragment has left its activity are dropped, because the
        // code below reads strings and views.
        if (!fragment.isAdded()) {
            return;
        }
        Iterator<DataSnapshot> entries = dataSnapshot.getChildren().iterator();
        while (entries.hasNext()) {
            DataSnapshot child = entries.next();
            String key = child.getKey();
            Post post = null;
            // Malformed child data makes getValue throw; the post stays null and that child is
            // skipped.
            try {
                post = child.getValue(Post.class);
            }
            catch (Exception e) {
                Timber.w("SHSH bad user data in online post");
            }
            if (post != null) {
                // The snapshot key is kept on the post as its uid.
                post.uid = key;
                post.photoUrl = CompetitionFragment.generatePhotoUrls(post);
                if (!post.hide) {
                    CompetitionFragment.checkPostIntegrity(post);
                    Post existingPost = (Post) postMap.get(key);
                    // The local liked value survives the replacement only when it equals the
                    // incoming post's dayNumber.
                    if ((existingPost != null) && (existingPost.liked == post.dayNumber)) {
                        post.liked = existingPost.liked;
                    }
                    postMap.put(key, post);
                } else {
                    postMap.remove(key);
                }

                // Raised for hidden posts too, so the newest timestamp covers every readable
                // child.
                CompetitionFragment.setNewestNormalPost(fragment, Math.max(CompetitionFragment.getNewestNormalPost(fragment), post.timestamp));
                CompetitionFragment.markDayUpdated(fragment);
                CompetitionFragment.markWeekUpdated(fragment);
                CompetitionFragment.markMonthUpdated(fragment);
                CompetitionFragment.markYearUpdated(fragment);
            }
        }
        // Nonzero once any post has been read, in which case the handler is told that the map
        // changed.
        if (CompetitionFragment.getNewestNormalPost(fragment) != 0) {
            CompetitionFragment.getExerciseHandler(fragment).setPostMapChanged(CompetitionFragment.getIconId(fragment));
        }
        if (postMap.isEmpty()) {
            CompetitionFragment.getTvInformation(fragment).setText(fragment.getString(R.string.no_results_found));
            CompetitionFragment.getTvInformation(fragment).setVisibility(View.VISIBLE);
            CompetitionFragment.getRecycler(fragment).setVisibility(View.INVISIBLE);
        } else {
            CompetitionFragment.getTvInformation(fragment).setVisibility(View.GONE);
            CompetitionFragment.getRecycler(fragment).setVisibility(View.VISIBLE);
            // Posted so that it runs on the main thread after this callback returns.
            new Handler(Looper.getMainLooper()).post(new FragmentActionRunnable(OnlinePostsListener.this, 0));
        }
        CompetitionFragment.getSwipeRefreshLayout(fragment).setRefreshing(false);
    }
}
