// Stand-in for firebase-auth's FirebaseAuth (not served by any Maven registry). Sign-in happens on
// the device: a Google credential signs in the account its ID token names, an e-mail sign-in link
// the address it was mailed to (each account keeps the uid it was given the first time), the
// signed-in user is kept in the app's preferences until signOut, and auth-state listeners and task
// results are called on the main looper.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }

    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static FirebaseAuth instance;

    private final Context context;
    private final SharedPreferences store;
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(Context context) {
        this.context = context;
        this.store = context == null ? null
                : context.getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
        if (store != null && store.getString("uid", null) != null) {
            currentUser = new FirebaseUser(store.getString("uid", null), store.getString("displayName", null),
                    store.getString("email", null), store.getString("photoUrl", null));
        }
    }

    /** One per running application; a new application finds the user who was signed in. */
    @NonNull
    public static synchronized FirebaseAuth getInstance() {
        Context application = currentApplication();
        if (instance == null || instance.context != application) {
            instance = new FirebaseAuth(application);
        }
        return instance;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The listener hears the current state at once, then every sign-in and sign-out. */
    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        post(() -> listener.onAuthStateChanged(this));
    }

    public synchronized void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        GoogleAuthCredential google = (GoogleAuthCredential) credential;
        JSONObject claims = tokenClaims(google.idToken);
        String subject = claims.optString("sub", "");
        String account = credential.getProvider() + ":"
                + (!subject.isEmpty() ? subject : google.idToken != null ? google.idToken : google.accessToken);
        FirebaseUser user = new FirebaseUser(uidFor(account), claims.optString("name", null),
                claims.optString("email", null), claims.optString("picture", null));
        signedIn(user);
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        post(() -> source.setResult(() -> user));
        return source.getTask();
    }

    /**
     * There is no mail server on the device: the link "mailed" to the address is kept in the
     * preferences (key emailLink:<address>), and a new one replaces it.
     */
    @NonNull
    public Task<Void> sendSignInLinkToEmail(@NonNull String email, @NonNull ActionCodeSettings settings) {
        if (email.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        if (!settings.canHandleCodeInApp()) {
            throw new IllegalArgumentException(
                    "You must set canHandleCodeInApp in your ActionCodeSettings to true for Email-Link Sign-in.");
        }
        if (store != null) {
            store.edit().putString("emailLink:" + email, "https://localhost/__/auth/action?mode=signIn&oobCode="
                    + randomId() + "&lang=en").apply();
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        post(() -> source.setResult(null));
        return source.getTask();
    }

    // A sign-in link carries mode=signIn and its one-time code.
    public boolean isSignInWithEmailLink(@NonNull String link) {
        Uri uri = Uri.parse(link);
        return uri.isHierarchical() && "signIn".equals(uri.getQueryParameter("mode"))
                && uri.getQueryParameter("oobCode") != null;
    }

    // Only the last link mailed to this address signs it in, once; any other link is refused.
    @NonNull
    public Task<AuthResult> signInWithEmailLink(@NonNull String email, @NonNull String link) {
        if (email.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        if (store == null || !link.equals(store.getString("emailLink:" + email, null))) {
            post(() -> source.setException(new FirebaseException(
                    "The action code is invalid. This can happen if the code is malformed, expired, or has already been used.")));
            return source.getTask();
        }
        store.edit().remove("emailLink:" + email).apply();
        FirebaseUser user = new FirebaseUser(uidFor("emailLink:" + email), null, email, null);
        signedIn(user);
        post(() -> source.setResult(() -> user));
        return source.getTask();
    }

    public void signOut() {
        signedIn(null);
    }

    private void signedIn(FirebaseUser user) {
        List<AuthStateListener> toTell;
        synchronized (this) {
            currentUser = user;
            if (store != null) {
                SharedPreferences.Editor editor = store.edit();
                if (user == null) {
                    editor.remove("uid").remove("displayName").remove("email").remove("photoUrl");
                } else {
                    editor.putString("uid", user.getUid())
                            .putString("displayName", user.getDisplayName())
                            .putString("email", user.getEmail())
                            .putString("photoUrl", user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString());
                }
                editor.apply();
            }
            toTell = new ArrayList<>(listeners);
        }
        for (AuthStateListener listener : toTell) {
            post(() -> listener.onAuthStateChanged(this));
        }
    }

    /** The uid an account was given at its first sign-in, or a new random one. */
    private synchronized String uidFor(String account) {
        String uid = store == null ? null : store.getString("account:" + account, null);
        if (uid == null) {
            uid = randomId();
            if (store != null) {
                store.edit().putString("account:" + account, uid).apply();
            }
        }
        return uid;
    }

    private static String randomId() {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            builder.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        return builder.toString();
    }

    /** The claims (sub, name, email, picture) of a JWT ID token; none for any other token. */
    private static JSONObject tokenClaims(String idToken) {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.", -1);
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                return new JSONObject(new String(payload, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException | JSONException e) {
                // not a JWT: the token itself names the account
            }
        }
        return new JSONObject();
    }

    private static void post(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }
}
