/*
 * Runs MainActivity under Robolectric and checks four start-up duties through their visible
 * effects and the User store. These are the three-step help overlay and its done flag, and a
 * day-of-year change that pulls limits and the username from the database. They also include a
 * view link whose refGroup value opens GroupJoinFragment, and the country lookup against a local
 * HTTP server or an unanswered port. Each test builds its own activity and drains the main looper
 * before asserting, because the activity posts its work there. Two helpers walk the window's view
 * tree to find a visible ShowcaseView.
 */
package com.galreria.ultimatechallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The main screen's remaining duties: the help overlay, incoming links, the daily user sync and
 * the default country from the IP address.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDutiesTest {

    /**
     * Robolectric's application for this test; User.get and the default preferences are read
     * through it, so values stored here are the ones the activity sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theHelpOverlayShowsOnAFirstStartAndNotOnceItIsDone() {
        // setup() drives create, start and resume; on a fresh start the overlay's done flag for
        // showcase 0 is not yet set, so the overlay is expected.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work the activity posted, which is what puts the ShowcaseView into the
        // window.
        shadowOf(Looper.getMainLooper()).idle();
        View clickable = activity.findViewById(R.id.showcase_clickable_layout);
        assertNotNull(showcaseOf(activity));
        assertEquals(View.VISIBLE, clickable.getVisibility());

        // Each click on the clickable layout moves the overlay on one step, and the third click
        // ends it.
        for (int step = 0; step < 3; step++) {
            clickable.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, clickable.getVisibility());
        // Ending the overlay stores the done flag for showcase 0 in User, which is what the second
        // activity below reads.
        assertTrue(User.get(activity).isShowCaseDone(0));

        // A second activity in the same test sees the stored flag, so no overlay is added and the
        // clickable layout stays hidden.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(showcaseOf(again));
        assertEquals(View.GONE, again.findViewById(R.id.showcase_clickable_layout).getVisibility());
    }

    @Test
    public void aNewDayRunsTheSyncAndAppliesTheLimitsStoredUnderDynamicData() {
        // Signing in gives a uid, and the username is then written under users/<uid>/username for
        // the sync to pick up.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("robin", null));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> limits = new HashMap<>();
        limits.put("maxHiddenUsers", 7);
        // The sync must copy this maxHiddenUsers value of 7 from dynamicData into
        // User.getMaxHiddenUsers.
        FirebaseDatabase.getInstance().getReference("dynamicData").setValue(limits);
        FirebaseDatabase.getInstance().getReference("users").child(uid).child("username").setValue("Robin");
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Storing a day other than today makes this start count as a new day: yesterday as a rule,
        // and 2 on day 1 since day 0 does not exist. For example, on day 150 the stored value is
        // 149, and after the sync it must read 150.
        User.get(app).setLastUsedDayOfYear(today == 1 ? 2 : today - 1);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        User user = User.get(activity);
        assertEquals(today, user.getLastUsedDayOfYear());
        assertEquals(7, user.getMaxHiddenUsers());
        // The username read from the database must end up in the navigation bar's header text.
        assertEquals("Robin", ((TextView) activity.findViewById(R.id.nav_bar_user_text)).getText().toString());
    }

    @Test
    public void aLinkWithRefGroupOpensTheGroupJoinScreenWithThatCode() {
        // The link's refGroup query value GRP42 must reach GroupJoinFragment as its arg_ref_group
        // argument.
        Intent link = new Intent(app, MainActivity.class).setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://play.google.com/store/apps/details?id="
                        + "com.galreria.ultimatechallenge.pushups&refGroup=GRP42"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Whatever fragment sits in main_container_view is the screen shown after the link was
        // handled.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_container_view);
        assertTrue(shown instanceof GroupJoinFragment);
        assertEquals("GRP42", shown.requireArguments().getString("arg_ref_group"));
    }

    @Test
    public void theIpLookupSetsTheCountryAndAFailedOneLeavesItUnset() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/country", exchange -> {
            // The body ends in a newline, so the expected value GB shows that the lookup trims its
            // answer.
            byte[] answer = "GB\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
        try {
            // The lookup reads its URL from this preference key, so storing it before the activity
            // is built points the lookup at the local server.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(MainActivity.COUNTRY_IP_URL_KEY,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/country").apply();
            Robolectric.buildActivity(MainActivity.class).setup();
            User user = User.get(app);
            // The answer arrives off the main thread, so the test idles until the country is no
            // longer empty.
            TestUtil.idleUntil(() -> !user.getCountryCodeOrDefault().isEmpty());
            assertEquals("GB", user.getCountryCodeOrDefault());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void aLookupThatGetsNoAnswerLeavesTheCountryUnset() throws Exception {
        // TestGlobalApp points the lookup at a port of this machine where nothing answers.
        assertTrue(app instanceof TestGlobalApp);
        Robolectric.buildActivity(MainActivity.class).setup();
        User user = User.get(app);
        // The condition never holds, so the test idles for as long as TestUtil.idleUntil allows,
        // which gives the unanswered lookup time to fail before the checks run.
        TestUtil.idleUntil(() -> false);
        assertEquals("", user.getCountryCodeOrDefault());
        // A failed lookup leaves the raw code at COUNTRY_CODE_UNSET and the defaulted code empty.
        assertEquals(User.COUNTRY_CODE_UNSET, user.getCountryCode());
    }

    /**
     * Returns the visible ShowcaseView in the activity's window, or null when none is shown.
     */
    private static ShowcaseView showcaseOf(MainActivity activity) {
        return find((ViewGroup) activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search: a visible ShowcaseView child is returned at once, otherwise each child
     * group is searched and its match returned. Hidden ShowcaseViews are skipped, so a dismissed
     * overlay counts as absent.
     */
    private static ShowcaseView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ShowcaseView && child.getVisibility() == View.VISIBLE) {
                return (ShowcaseView) child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }
}
