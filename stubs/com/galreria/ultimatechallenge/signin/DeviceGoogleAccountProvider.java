// Stand-in for Google's account provider of Credential Manager (Play services' sign-in sheet), which
// cannot run here. Named in the manifest (androidx.credentials.CREDENTIAL_PROVIDER_KEY), it is the
// provider Credential Manager finds on this device: it lists the device's Google accounts
// (AccountManager, type com.google), and for the account the user picks hands back a Google ID
// token credential whose token is an unsigned JWT naming that account for the app's client id.
package com.galreria.ultimatechallenge.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public class DeviceGoogleAccountProvider implements CredentialProvider {

    static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private final Context context;

    public DeviceGoogleAccountProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context activity, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                Executor executor,
                                CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        String clientId = null;
        // Should both options be present, the last one in the request gives the client id; the
        // cancellation signal and options such as a nonce or filtering by authorised accounts are
        // not used, unlike Google's provider.
        for (CredentialOption option : request.getCredentialOptions()) {
            if (option instanceof GetSignInWithGoogleOption) {
                clientId = ((GetSignInWithGoogleOption) option).getServerClientId();
            } else if (option instanceof GetGoogleIdOption) {
                clientId = ((GetGoogleIdOption) option).getServerClientId();
            }
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE);
        if (clientId == null || accounts.length == 0) {
            executor.execute(() -> callback.onError(new NoCredentialException("No Google account on this device")));
            return;
        }
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            names[i] = accounts[i].name;
        }
        final String audience = clientId;
        new AlertDialog.Builder(activity)
                .setTitle("Choose an account")
                .setItems(names, (dialog, which) -> {
                    // Only the id and token are set here, with no display name or picture, which
                    // Google's provider fills in.
                    GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                            .setId(names[which])
                            .setIdToken(idToken(names[which], audience))
                            .build();
                    executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
                })
                .setOnCancelListener(dialog -> executor.execute(
                        () -> callback.onError(new GetCredentialCancellationException("No account chosen"))))
                .show();
    }

    /** An unsigned JWT for the account: nothing here can sign as Google. */
    private static String idToken(String email, String audience) {
        try {
            // The claims carry no exp and no nonce, both of which Google's ID tokens include.
            JSONObject claims = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", audience)
                    .put("sub", email)
                    .put("email", email)
                    .put("iat", System.currentTimeMillis() / 1000);
            return encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    @Override
    public void onCreateCredential(Context activity, CreateCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor,
                                   CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("Google accounts are not created here")));
    }

    /** Google's provider keeps no sign-in state of its own here: nothing to clear. */
    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                  Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
