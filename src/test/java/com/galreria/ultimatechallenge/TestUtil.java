package com.galreria.ultimatechallenge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** Steps the tests share. */
final class TestUtil {

    private TestUtil() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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

    static ArrayList<Integer> list(Integer... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
