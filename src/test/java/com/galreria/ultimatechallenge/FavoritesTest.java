/*
 * Robolectric tests of favourite users. A favourite is starred on a user card shown over the
 * favourites list, then listed and deleted there. The background worker reads a favourite's newer
 * post from the database and posts a notification whose second action writes a like. Each test
 * signs in a fresh user in newInstall and reaches the screens through settings preferences, with
 * startFromSettings checking that each started intent targets FavoritesConfigActivity.
 * favouriteWithANewPost seeds a cached older post and a newer database post; setNotifications sets
 * Ann's per-favourite checkbox before runTheWorker calls doWork directly and then idles.
 */
package com.galreria.ultimatechallenge;

import static com.galreria.ultimatechallenge.TestUtil.idle;
import static com.galreria.ultimatechallenge.TestUtil.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.testing.TestWorkerBuilder;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Favourite users (issue 15): added from a user's card and listed in the favourites screen, and the
 * background check that notifies their new posts, with its Like action.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Uid of the only favourite in these tests; it keys the cached post map, the database post
     * under exerciseId plus the icon id, and the likes path.
     */
    private static final String ANN = "uid-ann";

    /**
     * Both fields are set again before each test; mUser is the signed-in user whose favourite and
     * notification settings the tests assert on.
     */
    private Application app;
    private User mUser;

    @Before
    public void newInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        signIn("me-1", "Me");
        mUser = User.get(app);
    }

    @Test
    public void aFavouriteAddedFromAUsersCardIsListedAndCanBeRemoved() {
        FavoritesConfigActivity activity = openFromSettings("configure_favorites_preference");
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView rows = list.requireView().findViewById(R.id.fav_configure_recycler_view);
        // The list starts empty, so the single row later on can only have come from the star tap.
        assertEquals(0, rows.getAdapter().getItemCount());

        // Ann's card, over the list, and its star.
        Fragment card = UserInfoFragment.newInstance("Ann", ANN, "", 0, "", "", 0, false, false);
        // The card goes into the list's child container on the back stack; fragment commits run on
        // the main looper, so idle is called before the card's view is looked up.
        list.getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_container_view, card).addToBackStack(null).commit();
        idle();
        card.requireView().findViewById(R.id.favourite_star).performClick();
        assertTrue(mUser.isFavourite(ANN));
        // Closing the card returns to the list, whose rows are then laid out so that getChildAt
        // finds a row view.
        card.requireView().findViewById(R.id.close_button).performClick();
        idle();

        // Without a layout pass the RecyclerView has no child views, even when its adapter reports
        // items.
        layout(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Ann", ((TextView) rows.getChildAt(0).findViewById(R.id.fav_username)).getText().toString());
        View noFavourites = list.requireView().findViewById(R.id.no_favorites_text);
        assertEquals(View.GONE, noFavourites.getVisibility());

        // Delete on the only row must clear the favourite from both the adapter and the user, and
        // bring back the empty-state text.
        rows.getChildAt(0).findViewById(R.id.fav_delete).performClick();
        idle();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertFalse(mUser.isFavourite(ANN));
        assertEquals(View.VISIBLE, noFavourites.getVisibility());
    }

    @Test
    public void theFavouritesScreenKeepsItsTitleWhenItTurns() {
        ActivityController<FavoritesConfigActivity> screen = startFromSettings("configure_favorites_preference");
        // recreate rebuilds the activity as a rotation does, so the title must be set again on the
        // new instance.
        screen.recreate();
        TextView title = screen.get().findViewById(R.id.notifications_toolbar_title);
        assertEquals(app.getString(R.string.fav_manage), title.getText().toString());
    }

    @Test
    public void theWorkerNotifiesAFavouritesNewPostAndItsLikeIsStored() throws Exception {
        // icon is the exercise under whose id the like is later written and read.
        int icon = favouriteWithANewPost();
        setNotifications(true);

        runTheWorker();
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification, for Ann's single new post.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(app.getString(R.string.streak_crushing_it, "Ann"),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // actions[1] is the Like action; the action at index 0 is not checked here.
        assertEquals(app.getString(R.string.send_like), notification.actions[1].title.toString());

        // Sending the action's PendingIntent does what a tap on Like would do; idle lets the
        // database write and the cached post update finish.
        notification.actions[1].actionIntent.send();
        idle();
        // Likes are stored at likes/<poster uid>/<icon>/<liker uid>, so this reads the entry of
        // the current signed-in user.
        DataSnapshot like = read("likes/" + ANN + "/" + icon + "/" + FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(like.exists());
        // dayNumber 2 is the day of the new database post, not the cached day-1 post, so the like
        // is for the newest day.
        assertEquals(2L, ((Number) like.child("dayNumber").getValue()).longValue());
        // The cached post for Ann now records liked = 2, the day that was liked.
        assertEquals(2, ExerciseHandler.get(app).getPostListsMap(icon).get(ANN).liked);
        // The notification is gone once the like has been sent.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void withNotificationsOffTheWorkerShowsNone() throws Exception {
        favouriteWithANewPost();
        // Turned on first so that the second call really clicks the checkbox off and stores false,
        // instead of finding it already unchecked.
        setNotifications(true);
        setNotifications(false);

        runTheWorker();
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    // Ann is a favourite whose post of day 1 (10 reps) is cached, and who has posted day 2 (30
    // reps) since. Returns the exercise's icon id.
    private int favouriteWithANewPost() {
        // The cached post holds day 1 with uidts ending _1000, while the database post below has
        // day 2 and uidts ending _2000; latest, streak and timeMsec are written as negatives, as
        // post() stores latest as -reps.
        mUser.addFavorite(ANN, "Ann");
        ExerciseHandler handler = ExerciseHandler.get(app);
        // The first active exercise's icon id names both the handler's post map and the database
        // node exerciseId<icon>.
        int icon = handler.getActiveExercises().get(0).getIconId();
        handler.getPostListsMap(icon).put(ANN, post(1, 10, ANN + "_1000"));
        FirebaseDatabase.getInstance().getReference("exerciseId" + icon).child(ANN).setValue(Map.of(
                "uid", ANN, "username", "Ann", "uidts", ANN + "_2000", "dayNumber", 2, "latest", -30,
                "streak", -2, "timeMsec", -System.currentTimeMillis(), "timestamp", System.currentTimeMillis()));
        // idle lets the database write finish before the worker runs.
        idle();
        return icon;
    }

    /**
     * Builds Ann's cached post; latest holds the reps negated, so 10 reps becomes -10.
     */
    private static Post post(int dayNumber, int reps, String uidts) {
        Post post = new Post();
        post.uid = ANN;
        post.username = "Ann";
        post.uidts = uidts;
        post.dayNumber = dayNumber;
        post.latest = -reps;
        return post;
    }

    // Settings from the drawer, then this entry: the screen it starts.
    private static FavoritesConfigActivity openFromSettings(String key) {
        return startFromSettings(key).get();
    }

    private static ActivityController<FavoritesConfigActivity> startFromSettings(String key) {
        // Clicking the preference starts an activity; Robolectric records that start instead of
        // launching it, and the recorded intent is taken from the shadow.
        GeneralSettingsFragment settings = TestUtil.openSettingsFromTheDrawer();
        settings.findPreference(key).performClick();
        Intent intent = shadowOf(settings.requireActivity()).getNextStartedActivity();
        assertEquals(FavoritesConfigActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the recorded intent, so the screen gets the
        // same extras the settings sent.
        return Robolectric.buildActivity(FavoritesConfigActivity.class, intent).setup();
    }

    // The favourite's checkbox in the notifications screen, whose settings entry shows while
    // favourite notifications are on.
    private void setNotifications(boolean on) {
        // Switched on on every call, even when on is false, so that the configure_fav_notifs entry
        // is there to click.
        mUser.setFavoritesNotifications(true);
        FavoritesConfigActivity activity = openFromSettings("configure_fav_notifs");
        RecyclerView rows = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .requireView().findViewById(R.id.fav_notifs_recycler_view);
        layout(rows);
        // Row 0 is Ann, the only favourite in these tests.
        CompoundButton checkBox = rows.getChildAt(0).findViewById(R.id.fav_checkbox);
        // Clicks only when the state differs, so repeated calls with the same value leave the
        // setting as it is.
        if (checkBox.isChecked() != on) {
            checkBox.performClick();
        }
        assertEquals(on, mUser.isFavoriteNotificationEnabled(ANN));
    }

    private void runTheWorker() {
        // TestWorkerBuilder builds the worker with its own executor, and doWork is then called
        // directly on the test thread instead of being enqueued.
        FirebaseNotifications worker = TestWorkerBuilder.from(app, FirebaseNotifications.class,
                Executors.newSingleThreadExecutor()).build();
        worker.doWork();
        // idle runs any main-looper work left by doWork before the notifications are read.
        idle();
    }

    private static DataSnapshot read(String path) {
        // A one-element array lets the lambda hand back the snapshot; it stays null if the read
        // has not succeeded by the time idle returns.
        DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).get().addOnSuccessListener(s -> result[0] = s);
        idle();
        return result[0];
    }

    private static void layout(RecyclerView rows) {
        idle();
        // Measuring with zero specs and laying out in a 1080 by 1920 px frame makes the
        // RecyclerView bind its rows to child views.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
    }
}
