/*
 * Robolectric tests of the competition tab, fed by writing posts, users, groups and likes straight
 * to Firebase Realtime Database in the shape Post.toMap gives. Each test signs in, builds
 * MainActivity, seeds posts with post() and, for group boards, joinGroup(), then opens the tab
 * with openCompetition and picks a sort. The row, rows and names helpers read a list by binding
 * every adapter position into a fresh view holder, so the result does not depend on which rows are
 * laid out. The tests cover daily, weekly and previous-week ranking, rest days in a group total,
 * likes, country totals, search, a user's card and profile, respect sent on leaving the app, last
 * seen, and a profile photo loaded from Storage.
 */
package com.galreria.ultimatechallenge;

import static com.galreria.ultimatechallenge.TestUtil.idle;
import static com.galreria.ultimatechallenge.TestUtil.read;
import static com.galreria.ultimatechallenge.TestUtil.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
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
        // Days and weeks are newest first. Today is 10, 30 and 20 for uidA, uidB and uidC, so the
        // daily order is uidB, uidC, uidA, then this user with no post. This week is 100, 40 and
        // 300, giving uidC, uidA, uidB. The previous week is 0, 90 and 0, which puts uidB first.
        post(exercise, "uidA", "Alice", "10,50", "100,0");
        post(exercise, "uidB", "Bob", "30,5", "40,90");
        post(exercise, "uidC", "Carol", "20,20", "300,0");
        // The daily sort belongs to the group board: a group of the four, as GroupJoinFragment writes one.
        joinGroup(activity, "ABC123", me, "uidA", "uidB", "uidC");

        CompetitionFragment competition = openCompetition(activity);
        RecyclerView list = activity.findViewById(R.id.exercise_activity_list);
        // group_fab switches the list to the current group's board, where the daily sort applies.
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

    @Test
    public void aRestDayAddsNothingToTheGroupsDailyTotal() {
        String me = signIn("sub-me", "Me");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        User.get(activity).setUsername("Me");
        Exercise exercise = ExerciseHandler.get(activity).getActiveExercises().get(0);
        post(exercise, "uidA", "Alice", "10", "10");
        // uidB's day is "-1"; the expected group total of formatOutput(10) is uidA's 10 alone, so
        // that day adds nothing and subtracts nothing.
        post(exercise, "uidB", "Bob", "-1", "0");
        joinGroup(activity, "ABC123", me, "uidA", "uidB");

        openCompetition(activity);
        activity.findViewById(R.id.group_fab).performClick();
        idle();
        sort(activity, R.id.sort_day);
        assertEquals(exercise.formatOutput(10), GroupsTest.totalRow(activity.findViewById(R.id.exercise_activity_list)));
    }

    @Test
    public void aLikeOnAPostIsStoredInItsOwnersLikes() {
        String me = signIn("sub-me", "Me");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        User.get(activity).setUsername("Me");
        Exercise exercise = ExerciseHandler.get(activity).getActiveExercises().get(0);
        post(exercise, "uidA", "Alice", "10", "10");
        joinGroup(activity, "ABC123", me, "uidA");
        openCompetition(activity);
        activity.findViewById(R.id.group_fab).performClick();
        idle();

        RecyclerView list = activity.findViewById(R.id.exercise_activity_list);
        // row() binds a fresh holder, so each tap acts on a view bound from the current like
        // state.
        row(list, "Alice").findViewById(R.id.like_icon).performClick();
        idle();
        // The like is stored at likes/<owner uid>/<icon id>/<liker uid> and carries the liker's
        // username.
        Map<?, ?> like = (Map<?, ?>) read("likes/uidA/" + exercise.getIconId() + "/" + me);
        assertNotNull(like);
        assertEquals("Me", like.get("userName"));
        // A second tap takes the like back.
        row(list, "Alice").findViewById(R.id.like_icon).performClick();
        idle();
        assertNull(read("likes/uidA/" + exercise.getIconId() + "/" + me));
    }

    @Test
    public void theWorldMapListsCountriesWithTheirTotals() {
        signIn("sub-me", "Me");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Exercise exercise = ExerciseHandler.get(activity).getActiveExercises().get(0);
        // IE sums 100 + 30 = 130 and FR has 40, so the first two rows must be IE then FR, each
        // shown as flag, space and total.
        post(exercise, "uidA", "Alice", "10", "100", "IE");
        post(exercise, "uidB", "Bob", "10", "40", "FR");
        post(exercise, "uidC", "Carol", "10", "30", "IE");
        openCompetition(activity);
        sort(activity, R.id.sort_week);
        activity.findViewById(R.id.options_icon).performClick();
        // Ten seconds on the looper lets the world map screen load its country totals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        RecyclerView countries = activity.findViewById(R.id.country_recyclerview);
        List<String> rows = rows(countries, R.id.post_country_flag, R.id.total);
        assertEquals(List.of(flag("IE") + " " + exercise.formatOutput(130), flag("FR") + " " + exercise.formatOutput(40)),
                rows.subList(0, 2));
    }

    @Test
    public void searchFindsAUserByANamePrefixAndNothingForAnUnknownName() {
        signIn("sub-me", "Me");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Exercise exercise = ExerciseHandler.get(activity).getActiveExercises().get(0);
        post(exercise, "uidA", "Alice", "10", "100");
        post(exercise, "uidB", "Bob", "30", "40");
        openCompetition(activity);
        RecyclerView list = activity.findViewById(R.id.exercise_activity_list);

        // post() stores usernames/<lower-cased name>, so "ali" must match the "alice" entry, and
        // "zed", which matches nothing, must raise the not-found toast.
        search(activity, "ali");
        assertEquals(List.of("Alice"), names(list));

        search(activity, "zed");
        assertEquals(activity.getString(R.string.user_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUsersCardOpensTheirProfileWithTheirBio() {
        signIn("sub-me", "Me");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Exercise exercise = ExerciseHandler.get(activity).getActiveExercises().get(0);
        post(exercise, "uidA", "Alice", "10", "100");
        Map<String, Object> alice = new HashMap<>();
        alice.put("username", "Alice");
        alice.put("bio", "Push-ups before breakfast");
        // A users record with a bio, which the profile reached from the card must show.
        FirebaseDatabase.getInstance().getReference().child("users").child("uidA").setValue(alice);
        CompetitionFragment competition = openCompetition(activity);
        sort(activity, R.id.sort_week);

        RecyclerView list = activity.findViewById(R.id.exercise_activity_list);
        row(list, "Alice").performClick();
        idle();
        // The card is shown as a child of CompetitionFragment under the tag "userInfoFrag";
        // tapping its photo opens the profile as the card's first child fragment.
        Fragment card = competition.getChildFragmentManager().findFragmentByTag("userInfoFrag");
        TextView name = card.requireView().findViewById(R.id.username);
        assertEquals("Alice", name.getText().toString());
        card.requireView().findViewById(R.id.photo_imageview).performClick();
        idle();
        Fragment profile = card.getChildFragmentManager().getFragments().get(0);
        TextView bio = profile.requireView().findViewById(R.id.user_bio);
        assertEquals("Push-ups before breakfast", bio.getText().toString());
        // Back shuts the drawer over the profile, and then closes the profile.
        HistoryTest.backOverTheDrawer(activity);
        assertTrue(profile.isAdded());
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(card.isAdded() && !profile.isAdded());
    }

    @Test
    public void respectGivenOnAUsersCardCountsOnceThoughTheAppIsLeftAgain() {
        String me = signIn("sub-me", "Me");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        post(ExerciseHandler.get(activity).getActiveExercises().get(0), "uidA", "Alice", "10", "100");
        Map<String, Object> alice = new HashMap<>();
        alice.put("username", "Alice");
        // The user record starts with a respect value of 2.
        alice.put("respect", 2);
        FirebaseDatabase.getInstance().getReference().child("users").child("uidA").setValue(alice);
        CompetitionFragment competition = openCompetition(activity);
        sort(activity, R.id.sort_week);

        row(activity.findViewById(R.id.exercise_activity_list), "Alice").performClick();
        idle();
        Fragment card = competition.getChildFragmentManager().findFragmentByTag("userInfoFrag");
        // The tap alone writes nothing yet; it is sent when the app is left.
        card.requireView().findViewById(R.id.heart_icon).performClick();
        // Leaving the app sends the heart; coming back and leaving again sends nothing more.
        main.pause().resume();
        idle();
        main.pause();
        idle();
        // One respect record of type 4 under respect/<uidA>/<me>, and both counters at 1, even
        // though the activity paused twice.
        assertEquals(4L, ((Map<?, ?>) read("respect/uidA/" + me)).get("type"));
        assertEquals(1L, read("respectCount/given"));
        assertEquals(1L, read("respectCount/icon4"));
    }

    @Test
    public void aUsersCardShowsWhenTheyLastUsedTheApp() {
        String alice = signIn("sub-alice", "Alice");
        // Building and pausing an activity as the first signed-in user writes that user's
        // presence/<uid>/lastOnline.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        long lastOnline = (Long) read("presence/" + alice + "/lastOnline");
        signIn("sub-me", "Me");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second sign-in switches the current user to the viewer; setLoggedIn marks this
        // install as signed in.
        User.get(activity).setLoggedIn();
        post(ExerciseHandler.get(activity).getActiveExercises().get(0), alice, "Alice", "10", "100");
        FirebaseDatabase.getInstance().getReference("users/" + alice + "/username").setValue("Alice");
        CompetitionFragment competition = openCompetition(activity);
        sort(activity, R.id.sort_week);

        row(activity.findViewById(R.id.exercise_activity_list), "Alice").performClick();
        idle();
        Fragment card = competition.getChildFragmentManager().findFragmentByTag("userInfoFrag");
        TextView seen = card.requireView().findViewById(R.id.last_online);
        assertEquals(View.VISIBLE, seen.getVisibility());
        // The card must show last_seen filled with lastOnline formatted by the device's time
        // format.
        assertEquals(activity.getString(R.string.last_seen,
                DateFormat.getTimeFormat(activity).format(new Date(lastOnline))),
                seen.getText().toString());
    }

    @Test
    public void aPhotoUploadedToStorageShowsOnItsOwnersPost() throws Exception {
        String me = signIn("sub-me", "Me");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        User user = User.get(activity);
        user.setUsername("Me");
        // The cropped photo on the device, then its upload as the new day does it.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A 200×200 bitmap saved as JPEG at quality 90 into the user photo file, which
        // uploadPhotoToGCS then sends to Storage.
        try (OutputStream out = new FileOutputStream(user.getUserPhotoFile())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        user.uploadPhotoToGCS();
        idle();
        post(ExerciseHandler.get(activity).getActiveExercises().get(0), "uidA", "Alice", "10", "100");
        openCompetition(activity);
        sort(activity, R.id.sort_week);

        // The row on screen: Glide sizes the photo (match_parent in its tile) once it is laid out.
        RecyclerView list = activity.findViewById(R.id.exercise_activity_list);
        // Laid-out children are searched here instead of fresh holders, since Glide only sizes and
        // loads into an attached, laid-out view; the last match wins.
        ImageView photoView = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Me".equals(((TextView) list.getChildAt(i).findViewById(R.id.username)).getText().toString())) {
                photoView = list.getChildAt(i).findViewById(R.id.post_author_photo);
            }
        }
        // Glide decodes on its own threads and delivers on the main looper.
        Request request = new DrawableImageViewTarget(photoView).getRequest();
        TestUtil.idleUntil(() -> !request.isRunning());
        // Loaded (not the placeholder, not the error image) from the uploaded small photo in Storage.
        assertTrue(request.isComplete());
        // The request model must be the Storage reference profileImage/<me>/image128.jpg.
        assertTrue(request.toString().contains("model=" + FirebaseStorage.getInstance().getReference()
                .child("profileImage/" + me + "/image128.jpg")));
        assertTrue(photoView.getDrawable() instanceof BitmapDrawable);
    }

    static void search(MainActivity activity, String text) {
        // The people menu opens first, because search_fab sits inside it; the Done action then
        // submits the typed text.
        activity.findViewById(R.id.people_extended_fab).performClick();
        activity.findViewById(R.id.search_fab).performClick();
        idle();
        EditText field = activity.findViewById(R.id.user_search_edit_text);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    static String flag(String countryCode) {
        return WorldMapFragment.getFlagEmoji(countryCode);
    }

    /** The bound row of the list that shows this username. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, String username) {
        // Each position is bound into a new holder until a username matches; with no match, an
        // AssertionError names the missing user.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (username.equals(((TextView) holder.itemView.findViewById(R.id.username)).getText().toString())) {
                return holder.itemView;
            }
        }
        throw new AssertionError(username + " is not listed");
    }

    /** Each row's texts of the given views, joined by a space. */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list, int... ids) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // Each row's texts are joined with single spaces, for example flag, a space, then
                // the total.
                row.append(row.length() == 0 ? "" : " ").append(((TextView) holder.itemView.findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    static CompetitionFragment openCompetition(MainActivity activity) {
        // The day's motivational card comes first: it takes the tab's container over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        activity.findViewById(R.id.competition_icon).performClick();
        idle();
        // Looks for CompetitionFragment among the child fragments of added top-level fragments,
        // and returns null if none is found.
        return (CompetitionFragment) activity.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.isAdded() ? f.getChildFragmentManager().getFragments().stream() : java.util.stream.Stream.empty())
                .filter(f -> f instanceof CompetitionFragment).findFirst().orElse(null);
    }

    /** Opens the sort menu and picks a sort. */
    static void sort(MainActivity activity, int sortId) {
        // sort_extended_fab opens the menu that holds the sort choices.
        activity.findViewById(R.id.sort_extended_fab).performClick();
        activity.findViewById(sortId).performClick();
        idle();
    }

    static void joinGroup(MainActivity activity, String code, String... uids) {
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        Map<String, Object> group = new HashMap<>();
        group.put("name", "Team");
        // The group is written as created by the first uid, with a creation time in seconds and
        // memberCount equal to the number of uids.
        group.put("createdBy", uids[0]);
        group.put("createdAt", System.currentTimeMillis() / 1000);
        group.put("memberCount", uids.length);
        root.child("groups").child(code).setValue(group);
        for (String uid : uids) {
            root.child("groupMembers").child(code).child(uid).setValue(true);
        }
        User user = User.get(activity);
        // The user's group ids, names and current group are set so the app shows this group's
        // board.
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
            // Rows with an empty username, such as a group's total row, are skipped.
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    static void post(Exercise exercise, String uid, String name, String pDays, String pWeeks) {
        post(exercise, uid, name, pDays, pWeeks, "IE");
    }

    /** A post as the app's Post writes one, with these days, weeks (newest first) and country. */
    static void post(Exercise exercise, String uid, String name, String pDays, String pWeeks, String country) {
        Post post = new Post(uid, name, "", 0, country, 30, exercise, 10000000, 0, false, false, null);
        post.pDays = pDays;
        post.pWeeks = pWeeks;
        // weeklyTotal is the newest week, negated: "100,0" gives −100.
        post.weeklyTotal = -Long.parseLong(pWeeks.split(",")[0]);
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        // The post is stored under exerciseId<icon id>/<uid>, and the lower-cased name is mapped
        // to the uid for search.
        root.child("exerciseId" + exercise.getIconId()).child(uid).setValue(post.toMap());
        root.child("usernames").child(name.toLowerCase()).setValue(uid);
        idle();
    }
}
