/*
 * Robolectric tests of groups on the competition screen: creating a group, joining by code, the
 * group limit, leaving, and being dropped. openGroups signs in, opens MainActivity and the
 * competition screen, then the group button and the join-group button, and returns the first
 * active exercise. aliceGroup writes a one-member group and Alice's post with her group total
 * straight into the database. join only types a code and idles, so the tests check that typing the
 * code alone is enough for the screen to act on it. Results are read back with TestUtil.read from
 * groups, groupMembers and exerciseId<icon>, and from the User's group id list.
 */
package com.galreria.ultimatechallenge;

import static com.galreria.ultimatechallenge.TestUtil.idle;
import static com.galreria.ultimatechallenge.CommunityTest.openCompetition;
import static com.galreria.ultimatechallenge.TestUtil.read;
import static com.galreria.ultimatechallenge.TestUtil.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Groups, from the competition screen's groups board and its join-group button. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Replaced when a test starts MainActivity again; join and the view lookups always use the
     * current instance.
     */
    private MainActivity activity;
    /**
     * Uid returned by signIn, used as the member key under groupMembers/<code>.
     */
    private String me;

    @Test
    public void aNewGroupHasASixCharacterCodeAndItsCreatorAsMember() {
        openGroups();
        activity.findViewById(R.id.btnCreateGroup).performClick();
        // Back shuts the drawer over the create panel and leaves the panel.
        HistoryTest.backOverTheDrawer(activity);
        // The create panel is still visible after Back has shut the drawer.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.groupCreate).getVisibility());
        ((EditText) activity.findViewById(R.id.editGroupName)).setText("Team");
        activity.findViewById(R.id.btnSubmitCreate).performClick();
        idle();

        // The new group's code becomes the current group; the pattern allows six characters from A
        // to Z without O and from 1 to 9 without 0.
        String code = User.get(activity).getCurrentGroupId();
        assertTrue(code, code.matches("[A-NP-Z1-9]{6}"));
        assertEquals("Team", read("groups/" + code + "/name"));
        assertEquals(me, read("groups/" + code + "/createdBy"));
        // The creator is stored as a member with value true, and the code is the user's only
        // group.
        assertEquals(true, read("groupMembers/" + code + "/" + me));
        assertEquals(List.of(code), User.get(activity).getGroupIdList());
    }

    @Test
    public void aSecondUserJoinsByTheCodeAndSeesTheGroupTotal() {
        Exercise exercise = openGroups();
        // Alice's group ABC123, with her total of 50 and a member count of 1.
        aliceGroup(exercise, "ABC123", 50);
        join("ABC123");

        assertEquals(true, read("groupMembers/ABC123/" + me));
        // The member count goes from 1 to 2 on the join.
        assertEquals(2L, read("groups/ABC123/memberCount"));
        assertEquals(List.of("ABC123"), User.get(activity).getGroupIdList());

        // The competition screen opened again: the group's board with both members, ranked by
        // group total, and the group's total row.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openCompetition(activity);
        RecyclerView list = activity.findViewById(R.id.exercise_activity_list);
        assertEquals(List.of("Alice", "Me"), CommunityTest.names(list));
        // mine is the signed-in user's total for the group as the exercise reports it; the total
        // row must show Alice's 50 plus that, formatted as the exercise formats counts.
        long mine = exercise.getGroupTotals().get("ABC123");
        assertEquals(exercise.formatOutput((int) (50 + mine)), totalRow(list));
    }

    @Test
    public void aWrongCodeIsRefused() {
        openGroups();
        // No group has this code: the error text shows and no groupMembers node is created for it.
        join("ZZZZZ9");
        assertEquals(activity.getString(R.string.group_not_found),
                ((TextView) activity.findViewById(R.id.joinError)).getText().toString());
        assertNull(read("groupMembers/ZZZZZ9"));
    }

    @Test
    public void aSixthGroupIsRefused() {
        Exercise exercise = openGroups();
        aliceGroup(exercise, "ABC123", 50);
        // Five group ids are already stored, so joining a sixth is refused with max_groups and no
        // member entry is written.
        User.get(activity).setGroupIds("AAAAA1,AAAAA2,AAAAA3,AAAAA4,AAAAA5");
        join("ABC123");
        assertEquals(activity.getString(R.string.max_groups),
                ((TextView) activity.findViewById(R.id.joinError)).getText().toString());
        assertNull(read("groupMembers/ABC123/" + me));
    }

    @Test
    public void leavingRemovesTheMember() {
        Exercise exercise = openGroups();
        aliceGroup(exercise, "ABC123", 50);
        join("ABC123");
        // Leaving removes only the signed-in user's entry: Alice stays, the member count drops
        // back to 1 and the local list empties.
        activity.findViewById(R.id.btnLeaveGroup).performClick();
        idle();

        assertNull(read("groupMembers/ABC123/" + me));
        assertEquals(true, read("groupMembers/ABC123/uidA"));
        assertEquals(1L, read("groups/ABC123/memberCount"));
        assertTrue(User.get(activity).getGroupIdList().isEmpty());
    }

    @Test
    public void aMemberTheGroupDroppedIsOfferedTheJoinButton() {
        Exercise exercise = openGroups();
        aliceGroup(exercise, "ABC123", 50);
        join("ABC123");
        // The member entry is removed directly in the database; on the next start the competition
        // screen finds it gone, clears the local list and shows the join button again.
        FirebaseDatabase.getInstance().getReference("groupMembers/ABC123/" + me).removeValue();

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openCompetition(activity);
        assertTrue(User.get(activity).getGroupIdList().isEmpty());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.btnJoinGroup).getVisibility());
    }

    /** Signed in, the competition screen's groups board, then its join-group button. */
    private Exercise openGroups() {
        me = signIn("sub-me", "Me");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The username is set so that the board rows show Me, as the group test expects.
        User.get(activity).setUsername("Me");
        openCompetition(activity);
        activity.findViewById(R.id.group_fab).performClick();
        idle();
        activity.findViewById(R.id.btnJoinGroup).performClick();
        idle();
        // aliceGroup posts under this same exercise's icon id.
        return ExerciseHandler.get(activity).getActiveExercises().get(0);
    }

    /** Alice's group as GroupJoinFragment creates one, and her post with her total in it. */
    private static void aliceGroup(Exercise exercise, String code, long aliceTotal) {
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        Map<String, Object> group = new HashMap<>();
        group.put("name", "Team");
        group.put("createdBy", "uidA");
        // The times are in seconds: created and started 86400 s, one day, before now; endAt is a
        // fixed second count.
        group.put("createdAt", System.currentTimeMillis() / 1000 - 86400);
        group.put("memberCount", 1);
        group.put("startAt", System.currentTimeMillis() / 1000 - 86400);
        group.put("endAt", 4102444800L);
        root.child("groups").child(code).setValue(group);
        root.child("groupMembers").child(code).child("uidA").setValue(true);
        // The post is built with the exercise, and its map is written under exerciseId<icon>/uidA.
        Post post = new Post("uidA", "Alice", "", 0, "IE", 30, exercise, 10000000, 0, false, false, null);
        // Wrapped in a HashMap because Map.of gives an immutable map.
        post.groupTotals = new HashMap<>(Map.of(code, aliceTotal));
        root.child("exerciseId" + exercise.getIconId()).child("uidA").setValue(post.toMap());
        // idle lets all the writes finish before the test goes on.
        idle();
    }

    /** Types the code into the join screen's code field. */
    private void join(String code) {
        ((EditText) activity.findViewById(R.id.editHiddenCode)).setText(code);
        // idle lets the screen act on the typed code before the test checks the result.
        idle();
    }

    @SuppressWarnings("unchecked")
    static String totalRow(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // createViewHolder and bindViewHolder run the adapter directly; the holders are never
            // attached to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView total = holder.itemView.findViewById(R.id.total_row);
            if (total.getVisibility() == android.view.View.VISIBLE) {
                return total.getText().toString();
            }
        }
        return null;
    }
}
