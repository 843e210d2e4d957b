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
class CompetitionFragment$5 implements ValueEventListener {
    final CompetitionFragment this$0;
    final Map val$postMap;

    public CompetitionFragment$5(CompetitionFragment competitionFragment, Map map) {
        this$0 = competitionFragment;
        val$postMap = map;
    }

    public static void runPostRefresh(CompetitionFragment$5 listener) {
        listener.refreshPosts();
    }

    private void refreshPosts() {
        CompetitionFragment.applyTimeSort(this$0, CompetitionFragment.getTimeSort(this$0));
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        CompetitionFragment.getSwipeRefreshLayout(this$0).setRefreshing(false);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Results arriving after the fragment is detached are dropped, since the views and strings
        // below need it attached.
        if (!this$0.isAdded()) {
            return;
        }
        Iterator<DataSnapshot> entries = dataSnapshot.getChildren().iterator();
        while (entries.hasNext()) {
            DataSnapshot child = entries.next();
            String key = child.getKey();
            Post post = null;
            // A post that fails to convert is logged and skipped, and the other children are still
            // merged.
            try {
                post = child.getValue(Post.class);
            }
            catch (Exception e) {
                Timber.w("SHSH bad user data in online post");
            }
            if (post != null) {
                // The child key becomes the post's uid, overriding any stored value.
                post.uid = key;
                post.photoUrl = CompetitionFragment.generatePhotoUrls(post);
                // Hidden posts are removed from the map rather than shown.
                if (!post.hide) {
                    CompetitionFragment.checkPostIntegrity(post);
                    Post existingPost = (Post) val$postMap.get(key);
                    // The old liked value is carried over only when it equals the new post's
                    // dayNumber.
                    if ((existingPost != null) && (existingPost.liked == post.dayNumber)) {
                        post.liked = existingPost.liked;
                    }
                    val$postMap.put(key, post);
                } else {
                    val$postMap.remove(key);
                }

                // Every converted post, hidden or not, advances the newest timestamp and marks all
                // four periods updated.
                CompetitionFragment.setNewestNormalPost(this$0, Math.max(CompetitionFragment.getNewestNormalPost(this$0), post.timestamp));
                CompetitionFragment.markDayUpdated(this$0);
                CompetitionFragment.markWeekUpdated(this$0);
                CompetitionFragment.markMonthUpdated(this$0);
                CompetitionFragment.markYearUpdated(this$0);
            }
        }
        // The handler is told the map changed only once some post has set a nonzero newest
        // timestamp.
        if (CompetitionFragment.getNewestNormalPost(this$0) != 0) {
            CompetitionFragment.getExerciseHandler(this$0).setPostMapChanged(CompetitionFragment.getIconId(this$0));
        }
        if (val$postMap.isEmpty()) {
            CompetitionFragment.getTvInformation(this$0).setText(this$0.getString(R.string.no_results_found));
            CompetitionFragment.getTvInformation(this$0).setVisibility(View.VISIBLE);
            CompetitionFragment.getRecycler(this$0).setVisibility(View.INVISIBLE);
        } else {
            CompetitionFragment.getTvInformation(this$0).setVisibility(View.GONE);
            CompetitionFragment.getRecycler(this$0).setVisibility(View.VISIBLE);
            // The re-sort is posted to the main looper, so it runs after this callback returns.
            new Handler(Looper.getMainLooper()).post(new FragmentActionRunnable(CompetitionFragment$5.this, 0));
        }
        CompetitionFragment.getSwipeRefreshLayout(this$0).setRefreshing(false);
    }
}
