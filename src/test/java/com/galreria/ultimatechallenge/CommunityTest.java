package com.galreria.ultimatechallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Test
    public void theDailySortRanksByTodayAndTheWeeklySortByTheWeek() {
        String me = signIn("sub-me", "Me");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        User.get(activity).setUsername("Me");
        Exercise exercise = ExerciseHandler.get(activity).getActiveExercises().get(0);
        post(exercise, "uidA", "Alice", "10,50", "100,0");
        post(exercise, "uidB", "Bob", "30,5", "40,90");
        post(exercise, "uidC", "Carol", "20,20", "300,0");
        // The daily sort belongs to the group board: a group of the four, as GroupJoinFragment writes one.
        joinGroup(activity, "ABC123", me, "uidA", "uidB", "uidC");

        CompetitionFragment competition = openCompetition(activity);
        RecyclerView list = activity.findViewById(R.id.exercise_activity_list);
        activity.findViewById(R.id.group_fab).performClick();
        idle();
        sort(activity, R.id.sort_day);
        assertEquals(List.of("Bob", "Carol", "Alice", "Me"), names(list));

        sort(activity, R.id.sort_week);
        assertEquals(List.of("Carol", "Alice", "Bob", "Me"), names(list));
        // The previous week: Bob's 90 leads.
        activity.findViewById(R.id.previous).performClick();
        idle();
        assertEquals("Bob", names(list).get(0));
        assertNotNull(competition);
    }

    static CompetitionFragment openCompetition(MainActivity activity) {
        activity.findViewById(R.id.competition_icon).performClick();
        idle();
        return (CompetitionFragment) activity.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.isAdded() ? f.getChildFragmentManager().getFragments().stream() : java.util.stream.Stream.empty())
                .filter(f -> f instanceof CompetitionFragment).findFirst().orElse(null);
    }

    /** Opens the sort menu and picks a sort. */
    static void sort(MainActivity activity, int sortId) {
        activity.findViewById(R.id.sort_extended_fab).performClick();
        activity.findViewById(sortId).performClick();
        idle();
    }

    static void joinGroup(MainActivity activity, String code, String... uids) {
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        Map<String, Object> group = new HashMap<>();
        group.put("name", "Team");
        group.put("createdBy", uids[0]);
        group.put("createdAt", System.currentTimeMillis() / 1000);
        group.put("memberCount", uids.length);
        root.child("groups").child(code).setValue(group);
        for (String uid : uids) {
            root.child("groupMembers").child(code).child(uid).setValue(true);
        }
        User user = User.get(activity);
        user.setGroupIds(code);
        user.setGroupNames(List.of("Team"));
        user.setCurrentGroupId(code);
        idle();
    }

    /** The username on each row of the list (rows such as a group's total row have none), bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static List<String> names(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            String name = ((TextView) holder.itemView.findViewById(R.id.username)).getText().toString();
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    static void post(Exercise exercise, String uid, String name, String pDays, String pWeeks) {
        Post post = new Post(uid, name, "", 0, "IE", 30, exercise, 10000000, 0, false, false, null);
        post.pDays = pDays;
        post.pWeeks = pWeeks;
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        root.child("exerciseId" + exercise.getIconId()).child(uid).setValue(post.toMap());
        root.child("usernames").child(name.toLowerCase()).setValue(uid);
        idle();
    }

    static String signIn(String subject, String name) {
        String claims = "{\"sub\":\"" + subject + "\",\"name\":\"" + name + "\",\"email\":\"" + subject + "@example.com\"}";
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        String token = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".sig";
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
