package com.galreria.ultimatechallenge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Steps the tests share. */
final class TestUtil {

    private TestUtil() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while other threads (Glide, Credential Manager, a lookup) post back to it, for up to five seconds. */
    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** A Google ID token (a JWT) naming the account. */
    static String idToken(String subject, String name) {
        String claims = "{\"sub\":\"" + subject + "\",\"name\":\"" + name + "\",\"email\":\"" + subject + "@example.com\"}";
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".sig";
    }

    /** Signs in with this Google account; returns the user's uid. */
    static String signIn(String subject, String name) {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken(subject, name), null));
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** The value stored at this path of the cloud database. */
    static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).get().addOnSuccessListener(s -> value[0] = s.getValue());
        idle();
        return value[0];
    }

    /** Launches the main screen and opens the general settings from its drawer. */
    static GeneralSettingsFragment openSettingsFromTheDrawer() {
        return openSettingsFromTheDrawer(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    // The drawer's settings item starts SettingsActivity in general mode; that screen is returned.
    static GeneralSettingsFragment openSettingsFromTheDrawer(MainActivity main) {
        NavigationView navView = main.findViewById(R.id.nav_view);
        navView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        return (GeneralSettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("GENERAL_SETTINGS_TAG");
    }

    static ArrayList<Integer> list(Integer... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
