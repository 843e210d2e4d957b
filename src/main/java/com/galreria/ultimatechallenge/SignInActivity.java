/*
 * Runs the sign-in and profile screen. It signs the user in with a Google ID token or an emailed
 * sign-in link, then lets them edit a public username, photo, country, birth date, bio, weight,
 * and Instagram and Strava links. A Firebase auth state listener, added in onStart and removed in
 * onStop, drives the screen: each sign-in change refreshes the views and, when a user is present,
 * reads the stored user record. Profile values live in the shared User object from User.get,
 * weights in a local SQLite table with one row per epoch day, and each username claim under its
 * lowercased key in the realtime database. Credential callbacks and profile-page checks run off
 * the main thread and post their UI work back to the main looper.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.storage.FirebaseStorage;
import com.galreria.ultimatechallenge.database.UserCursorWrapper;
import com.galreria.ultimatechallenge.database.UserDBHelper;
import com.galreria.ultimatechallenge.databinding.ActivitySignInBinding;
import com.galreria.ultimatechallenge.util.AnalyticsHelper;
import com.yalantis.ucrop.UCrop;

import kotlin.Triple;

import org.apache.commons.validator.routines.EmailValidator;

import timber.log.Timber;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * View for users to sign into the app
 *
 */
public class SignInActivity extends AppCompatActivity implements View.OnClickListener,
        NumberPickerFragment.OnNumberDialogDoneFragmentListener {

    /**
     * Extra read in onCreate. When nobody is signed in, 0 or 1 starts Google sign-in, 2 opens the
     * email-link dialog, and any other value starts neither. Missing extras leave it at 0.
     */
    public static final String ARG_SIGN_IN_TYPE = "signInType";
    private ActivitySignInBinding mBinding;
    private User mUser;
    /**
     * Also caps generated default names in getPreloadString and sets the input filter of the
     * username dialog.
     */
    public static final int MAX_USERNAME_LENGTH = 16;
    public static final int MAX_EMAIL_ADDRESS_LENGTH = 50;
    /**
     * Caps what can be typed in the Strava dialog, before the link base is stripped. The stripped
     * identifier must then be exactly STRAVA_LINK_LENGTH characters.
     */
    private static final int MAX_STRAVA_LINK_LENTH = 35;
    /**
     * Input cap for the Instagram dialog, which may hold a pasted link with its base.
     * checkInstagramSyntax then limits the bare handle to the MIN and MAX profile lengths.
     */
    private static final int MAX_INSTAGRAM_LINK_LENGTH = 56;
    private static final int MAX_INSTAGRAM_PROFILE_LENGTH = 30;
    private static final int MIN_INSTAGRAM_PROFILE_LENGTH = 2;
    private static final int MIN_USERNAME_LENGTH = 2;
    /**
     * Exact length that checkStravaSyntax requires of the identifier left after the base and
     * slashes are removed.
     */
    private static final int STRAVA_LINK_LENGTH = 11;
    private int mDay; // 1 to 31
    /**
     * Zero-based month, as DatePickerDialog and DateFormatSymbols.getMonths use it. The value -1
     * means no birth date has been set.
     */
    private int mMonth;
    private int mYear;// e.g. 1970
    private ActivityResultLauncher<PickVisualMediaRequest> mPickMediaResultLauncher;
    private ActivityResultLauncher<Intent> mUCropResultLauncher;
    // Helper for keeping track of open alert dialogs
    AlertDialog mAlertDialog;
    /**
     * A single listener instance, attached to the bio field in onCreate, that copies each edit
     * into mUser.
     */
    private final EditTextListener mEditTextListener = new EditTextListener();
    /**
     * Refilled from SQLite by loadWeightHistory in ascending date order, so the last element is
     * the newest reading. It is handed to WeightFragment when the graph is tapped.
     */
    private final ArrayList<UserWeight> mWeightHistory = new ArrayList<>();
    /**
     * Stored integer weight, taken from the newest row's grammes field. It is divided by the
     * user's weight divider for display and multiplied by it when a weight is entered.
     */
    private long mMyCurrentWeight;
    /**
     * Row id of today's weight entry, or -1 when today has no row yet. updateWeightDatabase
     * updates that row or inserts one and keeps the new id.
     */
    private long mRowId = -1;
    private SQLiteDatabase mUserProfileDB;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private DatabaseReference mFirebaseDatabaseRef;
    private AnalyticsHelper mAnalyticsHelper;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Copied from the ARG_SIGN_IN_TYPE extra and consulted once in onCreate, only when no Firebase
     * user exists.
     */
    private int mSignInType = 0;
    /**
     * Set once a Google credential is accepted or an email link is sent. While it is true,
     * updateViews shows the Done button instead of Sign out.
     */
    private boolean mJustSignedIn = false;

    /**
     * Clamps the system font scale into the range 0.92 to 1.25. For example, 1.5 becomes 1.25,
     * 0.85 becomes 0.92, and 1.0 is left alone with no override applied. The override is applied
     * before super.attachBaseContext, while the activity's own resources are not yet created,
     * which is when applyOverrideConfiguration is allowed.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // The copy constructor means changing fontScale does not touch the base context's own
        // configuration object.
        Configuration overrideConfiguration = new Configuration(newBase.getResources().getConfiguration());
        float minimumFontScale = 1.25f;
        if (overrideConfiguration.fontScale > minimumFontScale) {
            overrideConfiguration.fontScale = minimumFontScale;
            applyOverrideConfiguration(overrideConfiguration);
        } else {
            minimumFontScale = 0.92f;
            if (overrideConfiguration.fontScale < minimumFontScale) {
                overrideConfiguration.fontScale = minimumFontScale;
                applyOverrideConfiguration(overrideConfiguration);
            }
        }
        super.attachBaseContext(newBase);
    }

    /**
     * Asks the Credential Manager for a Sign in with Google credential for this app's web client
     * id. The callback runs on a single-thread executor, so the Firebase sign-in, the view
     * refreshes and the email fallback are all posted to the main looper. A Google ID token fills
     * mUser's photo URL, email and given name, then goes to Firebase. A different credential type,
     * or an error, opens the email-link dialog instead. An exception while parsing shows the
     * signed-out views with the failure snackbar.
     */
    @SuppressLint("CredentialManagerMisuse")
    private void googleSignIn() {
        mAnalyticsHelper.logFlavor("SIGN_IN_VIA_GOOGLE",null);
        GetSignInWithGoogleOption option = new GetSignInWithGoogleOption.Builder(getString(R.string.default_web_client_id)).build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(option)
                .build();

        CancellationSignal cancellationSignal = new CancellationSignal();
        // Executor that receives the callback. Every callback path shuts it down first, so its
        // thread ends once the result is handled.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback = new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onResult(GetCredentialResponse result) {
                executor.shutdown();
                Credential credential = result.getCredential();
                // Check if credential is of type Google ID
                if (credential instanceof CustomCredential) {
                    // Only this credential type carries a Google ID token. Other custom
                    // credentials take the email fallback below.
                    if (credential.getType().equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
                        try {
                            // Create Google ID Token
                            GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                            String displayName = googleIdTokenCredential.getDisplayName();
                            // The credential's id is what this code stores as the user's email
                            // address.
                            String email = googleIdTokenCredential.getId();
                            Uri photoUril = googleIdTokenCredential.getProfilePictureUri();
                            String googlePhoto = null;
                            if (photoUril !=null){
                                googlePhoto = photoUril.toString();
                            }
                            mUser.setGooglePhotoUrl(googlePhoto);
                            mUser.setEmailAddress(email);
                            mUser.setGivenName(displayName);
                            // Signs in Firebase with the credential.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                String token = googleIdTokenCredential.getIdToken();
                                firebaseAuthWithGoogle(token);

                            });

                            // Indicate we got here successfully. Doesn't mean it worked!
                            Handler handler2 = new Handler(Looper.getMainLooper());
                            // Runs 200 ms after the Firebase sign-in is posted and shows the
                            // signed-in layout. The auth state listener refreshes again when
                            // Firebase reports the user, and a failed Firebase sign-in goes
                            // through signOut.
                            handler2.postDelayed(() -> {
                                updateViews(true, false);

                            }, 200);
                            // Makes the next refreshes offer Done rather than Sign out.
                            mJustSignedIn = true;

                        } catch (Exception e) {
                            Timber.e(e);
                            mAnalyticsHelper.logEvent("SIGN_IN_ERROR_EXCEPTION",null);

                            // Show the signed out views with the authentication failed message
                            Handler handler2 = new Handler(Looper.getMainLooper());
                            handler2.post(() -> {
                                updateViews(false, true);
                            });
                        }
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> {
                            // Fall back to the email sign in dialog
                            createEmailDialog();
                        });
                        mAnalyticsHelper.logEvent("SIGN_IN_ERROR_NOT_GOOGLE_CREDENTIAL",null);
                    }

                } else {
                    // Catch any unrecognized credential type here.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        // Fall back to the email sign in dialog
                        createEmailDialog();
                    });
                    mAnalyticsHelper.logEvent("SIGN_IN_ERROR_NO_CUSTOM_CREDENTIAL",null);
                }
            }

            @Override
            public void onError(GetCredentialException e) {
                // Cancellation, no matching account and other credential errors all end here. The
                // executor is shut down and the email-link dialog is offered instead.
                executor.shutdown();
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Fall back to the email sign in dialog
                    createEmailDialog();
                });
            }
        };
        // This activity is the UI context for the account chooser; the result arrives on the
        // executor, not on the main thread.
        CredentialManager.create(this).getCredentialAsync(this, request, cancellationSignal, executor, callback);

    }

    /**
     * Registering here and removing in onStop means auth changes reach the views only while the
     * activity is started. Adding the listener also runs it once with the current state, which
     * gives the first signed-in or signed-out refresh.
     */
    @Override
    public void onStart() {
        super.onStart();
        // mAuthListener is created in onCreate, so it is set before the first onStart.
        mFirebaseAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAuthListener != null) {

            mFirebaseAuth.removeAuthStateListener(mAuthListener);
        }
        // Leaves no progress bar or tracked dialog on screen when the activity comes back.
        hideProgressBar();
        dismissAlertDialog();
    }

    /**
     * Exchanges the Google ID token for a Firebase credential and signs in, showing the progress
     * bar meanwhile. The completion listener is tied to this activity, so it is dropped if the
     * activity stops first. Success needs no handling here, because the auth state listener reacts
     * to the new user.
     */
    void firebaseAuthWithGoogle(String idToken) {
        showProgressBar();
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mFirebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (!task.isSuccessful()) {
                        mAnalyticsHelper.logEvent("SIGN_IN_FIREBASE_AUTHENTICATION_FAILED",null);
                        // A rejected Firebase sign-in is logged and runs signOut, which clears
                        // both Firebase and Credential Manager state.
                        signOut();
                    }
                    hideProgressBar();
                });
    }

    /**
     * Switches every section between the signed-in and signed-out layouts, reloads the weight
     * history, restores the country, picks a photo source, and refreshes the links and the weight
     * text. It is called from async callbacks and delayed posts, so it does nothing once the
     * activity is destroyed. authFailed adds the failure snackbar.
     */
    private void updateViews(boolean signedIn, boolean authFailed) {
        if (!isDestroyed()) {
            hideProgressBar();

            String onlinePhoto = mUser.getOnlinePhoto(true);

            mBinding.googleSignIn.setVisibility(signedIn ? View.GONE : View.VISIBLE);

            mBinding.emailSignIn.setVisibility(signedIn ? View.GONE : View.VISIBLE);
            // Sign out is shown only for a user who was already signed in. Right after a new
            // sign-in, the Done button takes its place.
            mBinding.signOutButton.setVisibility(signedIn && !mJustSignedIn ? View.VISIBLE : View.GONE);
            mBinding.doneButton.setVisibility(mJustSignedIn? View.VISIBLE: View.GONE);
            mBinding.userName.setVisibility(signedIn ? View.VISIBLE : View.GONE);
            mBinding.usernameTitle.setVisibility(signedIn ? View.VISIBLE : View.GONE);
            mBinding.socialsSection.setVisibility(signedIn ? View.VISIBLE : View.GONE);
            mBinding.countryCodePicker.setVisibility(signedIn ? View.VISIBLE : View.GONE);
            mBinding.profileAgeLinearLayout.setVisibility(signedIn ? View.VISIBLE : View.GONE);
            mBinding.bioTitle.setVisibility(signedIn? View.VISIBLE: View.GONE);
            mBinding.myBio.setVisibility(signedIn? View.VISIBLE: View.GONE);
            mBinding.profileWeightLinearLayout.setVisibility(signedIn ? View.VISIBLE : View.GONE);

            // Reloaded before the graph visibility check, so an empty table hides the graph and
            // tapping it does nothing.
            loadWeightHistory();
            mBinding.profileWeightGraph.setVisibility(mWeightHistory.isEmpty()? View.GONE: View.VISIBLE);
            mBinding.profileWeightGraph.setOnClickListener((view)->openWeightHistory(view));

            String mCountryCode = mUser.getCountryCode();
            // A null, empty or "unset" code leaves the picker on its current country.
            if (mCountryCode != null && !mCountryCode.isEmpty() && !mCountryCode.equals("unset")){
                mBinding.countryCodePicker.setDefaultCountryUsingNameCode(mCountryCode);
                //noinspection deprecation
                mBinding.countryCodePicker.resetToDefaultCountry();
            }

            // Clear any tint on the photo
            SignInActivity.this.mBinding.userPhoto.setImageTintList(null);
            // Photo sources in order of preference: the local cropped file, then the online photo
            // when a Firebase user exists, otherwise a tinted placeholder icon.
            File localPhoto = mUser.getUserPhotoFile();
            if (localPhoto.exists()){
                // Keying the cache on the file's last-modified time makes Glide reload after a new
                // crop overwrites the same file.
                Glide.with(this)
                        .load(Uri.fromFile(localPhoto))
                        .error(R.drawable.ic_account_circle_40)
                        .signature(new ObjectKey(localPhoto.lastModified()))
                        .apply(new RequestOptions()
                        .fitCenter()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .override(Integer.MIN_VALUE))
                    .into(SignInActivity.this.mBinding.userPhoto);
            } else if (!onlinePhoto.isEmpty() && mFirebaseUser != null) {
                //Firebase stored user photo
                // Storage reference to the photo, used when the online photo URL holds a token
                Object downloadRef = FirebaseStorage.getInstance().getReference()
                        .child("profileImage/" + mFirebaseUser.getUid() + "/image512.jpg");
                Object loadMethod;
                // A plain URL is loaded directly. A URL holding a token is fetched through the
                // storage reference for profileImage/<uid>/image512.jpg instead.
                if (!onlinePhoto.contains("token=")) {
                    loadMethod = Uri.parse(onlinePhoto);
                } else {
                    //Download using Firebase Storage API
                    loadMethod = downloadRef;
                }
                // The signature from photoLastUpdated changes the cache key whenever the stored
                // timestamp changes. The load gives up after 10 seconds and shows the error icon.
                Glide.with(this)
                        .load(loadMethod)
                        .error(R.drawable.ic_account_circle_40)
                        .placeholder(R.drawable.ic_account_circle_40)
                        .signature(new ObjectKey(mUser.getPhotoLastUpdated()))
                        .timeout(10000)
                        .apply(new RequestOptions()
                                .fitCenter()
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .override(Integer.MIN_VALUE))
                        .into(SignInActivity.this.mBinding.userPhoto);

            } else {
                // Signed out
                SignInActivity.this.mBinding.userPhoto.setImageTintList(ContextCompat.getColorStateList(getApplicationContext(), signedIn ? R.color.blue_500 : R.color.grey_200));
                //noinspection deprecation
                SignInActivity.this.mBinding.userPhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_account_circle_40, null));
            }
            // On the placeholder path, the tint is blue when signed in and grey when signed out.
            if (authFailed) {
                authenticationFailedSnackbar();
            }
            // Links and weight text are redrawn last, after loadWeightHistory has set
            // mMyCurrentWeight.
            updateLinks();
            updateWeightsView();
        }
    }

    /**
     * Shows the authentication failure on the sign-in layout, with an OK action that dismisses it.
     */
    private void authenticationFailedSnackbar() {
        Snackbar snackbar = Snackbar.make(mBinding.signInLayout, R.string.authentication_failed, -2);
        snackbar.setAction(R.string.ok, (view) -> onSnackbarClick(snackbar, view));
        snackbar.show();
    }

    static void onSnackbarClick(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    /**
     * Closes only the dialog held in mAlertDialog. The reference is kept, and dismissing an
     * already closed dialog again has no effect.
     */
    private void dismissAlertDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    private void hideProgressBar() {
        mBinding.progressbar.setVisibility(View.GONE);
    }

    private void showProgressBar() {
        mBinding.progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any tracked dialog with a one-button message. clickListener runs on OK and may be
     * null, in which case OK only closes the dialog. The dialog is built but not shown while the
     * activity is finishing.
     */
    private void alert(String s, DialogInterface.OnClickListener clickListener) {
        dismissAlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(SignInActivity.this);
        builder.setMessage(s);
        builder.setPositiveButton(getString(R.string.ok), clickListener);
        mAlertDialog = builder.create();
        if (!isFinishing()) {
            mAlertDialog.show();
        }
    }

    /**
     * Same as alert, plus a Cancel button that just closes the dialog. It is used after a sign-in
     * link is sent, where OK opens an email app.
     */
    private void alertWithCancel(String s, DialogInterface.OnClickListener clickListener) {
        dismissAlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(SignInActivity.this);
        builder.setMessage(s);
        builder.setPositiveButton(getString(R.string.ok), clickListener);
        builder.setNegativeButton(getString(R.string.cancel), null);
        mAlertDialog = builder.create();
        if (!isFinishing()) {
            mAlertDialog.show();
        }
    }

    /**
     * Marks the user signed out in the database, signs out of Firebase, clears Credential Manager
     * state and drops the cached Firebase user. The signedIn flag is written first, while
     * mFirebaseUser still holds the uid, because that field is nulled only at the end. Each remote
     * step is skipped when its reference is null.
     */
    private void signOut() {
        mAnalyticsHelper.logFlavor("SIGN_IN_USER_SIGNED_OUT",null);
        // Set the user's signedIn flag to false
        if (mFirebaseDatabaseRef != null && mFirebaseUser != null) {
            mFirebaseDatabaseRef.child("users")
                    .child(mFirebaseUser.getUid())
                    .child("signedIn")
                    .setValue(false);
        }
        if (mFirebaseAuth != null) {
            mFirebaseAuth.signOut();
            ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();

            CredentialManagerCallback<Void, ClearCredentialException> callback = new CredentialManagerCallback<Void, ClearCredentialException>(){
                @Override
                public void onError(ClearCredentialException e) {
                }

                @Override
                public void onResult(Void unused) {
                    // Successful. No result required.
                }
            };

            // A direct executor: the clear-state callback runs on whichever thread delivers it,
            // with no extra thread created. Both outcomes are ignored.
            Executor options = Runnable::run;

            CredentialManager.create(this).clearCredentialStateAsync(clearRequest, null, options, callback);

        }
        mUser.setLoggedIn();
        mFirebaseUser = null;

    }

    /**
     * Stores mMyCurrentWeight as today's entry, one row per epoch day. When mRowId points at
     * today's row, that row is overwritten; otherwise a row is inserted and its id kept, so a
     * second entry on the same day updates rather than adds. For example, entering 70.0 and then
     * 71.0 today leaves one row holding the second value. An insert that fails returns -1, so the
     * next call inserts again.
     */
    public void updateWeightDatabase() {
        long entryDate = LocalDate.now().toEpochDay();

        long weight = mMyCurrentWeight;
        if (mRowId != -1) {
            ContentValues row = UserCursorWrapper.getContentValues(entryDate, weight);
            mUserProfileDB.update("user", row, " _id =? ", new String[]{String.valueOf(mRowId)});
        } else {
            ContentValues row = UserCursorWrapper.getContentValues(entryDate, weight);
            mRowId = mUserProfileDB.insert("user", null, row);
        }
    }

    /**
     * Returns every row of the "user" table, oldest date first, wrapped so getWeights can read
     * each row. The caller closes it.
     */
    private UserCursorWrapper queryWeights() {
        Cursor cursor = mUserProfileDB.query(
                "user",
                null,
                null,
                null,
                null,
                null,
                "date ASC"
        );
        return new UserCursorWrapper(cursor);
    }

    /**
     * Rebuilds mWeightHistory and the derived fields from scratch on each call. With no rows, the
     * weight stays 0 and mRowId stays -1. A read failure is logged, and the rows read so far are
     * kept. mRowId is set only when the newest row's day number is today, so the first edit on a
     * later day starts a new row.
     */
    private void loadWeightHistory() {
        mWeightHistory.clear();
        mMyCurrentWeight = 0;
        mRowId = -1;
        // The try-with-resources closes the cursor even when reading throws.
        try (UserCursorWrapper cursor = queryWeights()) {
            while (cursor.moveToNext()) {
                Triple<Long, Long, Long> reports = cursor.getWeights();
                UserWeight weightPoint = new UserWeight(reports.getFirst(), reports.getSecond(), reports.getThird());
                mWeightHistory.add(weightPoint);
            }
        } catch (Exception e) {
            Timber.e(e, "Failure to read from User weights database");
        }

        if (!mWeightHistory.isEmpty()) {
            UserWeight weightPoint = mWeightHistory.get(mWeightHistory.size() - 1);
            mMyCurrentWeight = weightPoint.grammes;
            if (weightPoint.dayNumber == LocalDate.now().toEpochDay()){
                mRowId = weightPoint.rowId;
            } else {
                mRowId = -1;
            }
        }
    }

    /**
     * Shows the weight in the user's unit to one decimal place. For example, with 72350 stored and
     * a divider of 1000, the value 72.35 rounds as Math.round(723.5) = 724 and is shown as 72.4. A
     * zero weight shows the enter-weight prompt instead.
     */
    private void updateWeightsView() {
        if (mBinding != null){
            float weightInFormat = (float) mMyCurrentWeight / mUser.getWeightDivider();

            if (weightInFormat > 0) {
                mBinding.profileWeight.setText(String.valueOf((float)Math.round(weightInFormat * 10) / 10));
            } else {
                mBinding.profileWeight.setText(R.string.enter_weight);
            }
        }
    }

    /**
     * Writes the bio into mUser as it is typed. The equality check skips the write when the text
     * already matches the stored bio.
     */
    public class EditTextListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String bioString = s.toString();
            if (!mUser.getBio().equals(bioString)){
                mUser.setBio(bioString);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Pushes a WeightFragment holding the current history into the fragment container and onto the
     * back stack. With no history it does nothing, matching the graph being hidden then.
     */
    private void openWeightHistory(View view) {
        if (!mWeightHistory.isEmpty()) {
            WeightFragment weightFragment = new WeightFragment();
            weightFragment.setWeightHistory(mWeightHistory);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setReorderingAllowed(true);
            transaction.add(R.id.fragment_container_view, weightFragment, "WeightFragment");
            transaction.addToBackStack("WeightFragment");
            transaction.commit();
        }
    }

    /**
     * Parses the typed weight in the user's unit, saves it to today's row, then refreshes the
     * shown weight. For example, 72.4 with a divider of 1000 becomes 72400. Empty or unparseable
     * input is ignored and nothing is saved. dialog is null from the OK button, which closes its
     * dialog itself, and non-null from the keyboard action, which must dismiss it here.
     */
    private void handleWeightInput(EditText input, AlertDialog dialog) {
        String inputStr = input.getText().toString().trim();
        if (!inputStr.isEmpty()) {
            try {
                float weightInFormat = Float.parseFloat(inputStr);
                // The int cast truncates, so fractions finer than one stored unit are dropped.
                mMyCurrentWeight = (int) (weightInFormat * mUser.getWeightDivider());
                if (dialog != null) {
                    dialog.dismiss();
                }
                updateWeightDatabase();
                updateWeightsView();
            } catch (NumberFormatException e) {
                Timber.d("SHSH that's not a number I can deal with!");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including returns from the photo picker, the cropper and an
        // email app.
        GlobalApp.logScreenView(mFirebaseAnalytics, "SignInActivity");
    }

    /**
     * Collects an address and sends a Firebase sign-in link to it, with the code handled in the
     * app. The address is checked locally first; a bad one shows an error whose OK reopens this
     * dialog empty. After a sent link, mJustSignedIn is set and the follow-up alert can open an
     * email app. A send failure shows an error only. Tapping outside or pressing Back does not
     * close the dialog, so only its buttons do.
     */
    private void createEmailDialog() {

        mAnalyticsHelper.logFlavor("SIGN_IN_VIA_EMAIL",null);
        dismissAlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(SignInActivity.this);
        final EditText input = new EditText(SignInActivity.this);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(MAX_EMAIL_ADDRESS_LENGTH);
        input.setFilters(FilterArray);
        input.setContentDescription(getString(R.string.email_link));
        input.setHint("email@address.com");
        builder.setTitle(R.string.email_link)
                .setMessage(R.string.enter_email_address)
                .setView(input)
                .setPositiveButton(R.string.send_link, (di, i) -> {
                    String emailAddress = input.getText().toString().trim();
                    // Remove keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 2);
                    if (checkEmailSyntax(emailAddress)){
                        // Stored before sending, so the success message can read the address back
                        // from mUser.
                        mUser.setEmailAddress(emailAddress);
                        ActionCodeSettings.Builder actionCodeSettings = ActionCodeSettings.newBuilder();
                        actionCodeSettings.setHandleCodeInApp(true);
                        ActionCodeSettings auth = actionCodeSettings.build();

                        FirebaseAuth instance = FirebaseAuth.getInstance();

                        instance.sendSignInLinkToEmail(emailAddress, auth)
                                .addOnCompleteListener(task -> {
                                    if (task.isSuccessful()) {
                                        mAnalyticsHelper.logFlavor("SIGN_IN_SUCCESS_SEND_EMAIL",null);
                                        mJustSignedIn = true;
                                        alertWithCancel(getString(R.string.email_send_to, mUser.getEmailAddress()), (dialog,which)->openEmailApp());
                                    } else {
                                        mAnalyticsHelper.logEvent("SIGN_IN_ERROR_FAILED_TO_SEND_EMAIL",null);
                                        alert(getString(R.string.email_failed_to_send),null);
                                    }
                                });
                    } else {
                        // Failed syntax check
                        alert(getString(R.string.bad_email_syntax), (xdi, i2)->createEmailDialog());
                    }
                })
                .setNegativeButton(getString(R.string.cancel).toUpperCase(Locale.getDefault()), (di,i)->mAnalyticsHelper.logFlavor("SIGN_IN_CANCEL_SEND_EMAIL_LINK",null))
                .setCancelable(false);
        // Create the AlertDialog object
        mAlertDialog = builder.create();
        if (!isFinishing()) {
            mAlertDialog.show();
        }
        // Focus and keyboard are requested after show, so they apply to the field inside the
        // visible dialog.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Finds every activity that handles a mailto: send and offers each one's package launch intent
     * through a chooser. The chooser's own target intent is empty, so its entries come from
     * EXTRA_INITIAL_INTENTS. Each entry opens the app itself rather than a compose screen.
     */
    private void openEmailApp() {
        List<Intent> intents = new ArrayList<>();
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");

        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(emailIntent, PackageManager.MATCH_ALL);
        for (ResolveInfo info : activities) {
            Intent intent = packageManager.getLaunchIntentForPackage(info.activityInfo.packageName);
            intents.add(intent);
        }

        Intent chooser = Intent.createChooser(new Intent(), "");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[0]));

        startActivity(chooser);
    }

    /**
     * Reconciles mUser's group ids with a comma-separated list from the stored record. Ids in the
     * list but not stored are added when the user's groupMembers entry exists; stored ids absent
     * from the list are dropped only when that entry is gone. For example, the list "a, b,,a"
     * gives {a, b}; stored {b, c} gives new {a} and old {c}; if a's entry exists and c's does not,
     * the stored ids become {a, b}. Nothing happens without a signed-in user, with a blank list,
     * or when the sets already match.
     */
    public void ensureGroupsExistAndSet(String groupIds) {

        FirebaseUser currentFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentFirebaseUser == null) {
            return;
        }

        //Create the unique list of group ids we've been provided with
        HashSet<String> uniqueGroups = new HashSet<>();
        // Splitting, trimming and skipping empty pieces into a set removes stray spaces, empty
        // entries and duplicates.
        String[] groupIdArray = groupIds.split(",");
        for (String group : groupIdArray) {
            group = group.trim();
            if (!group.isEmpty()){
                uniqueGroups.add(group);
            }
        }
        //Nothing to do if no groups were provided
        if (!uniqueGroups.isEmpty()) {

            //Create the list of groups that are currently stored
            HashSet<String> existingGroups = new HashSet<>(mUser.getGroupIdList());

            //If the two sets are not identical then do some work
            if (!uniqueGroups.equals(existingGroups)) {

                //Work out what's new
                HashSet<String> newGroups = new HashSet<>(uniqueGroups);
                newGroups.removeAll(existingGroups);

                //Work out what we need to remove
                HashSet<String> oldGroups = new HashSet<>(existingGroups);
                oldGroups.removeAll(uniqueGroups);

                if (!newGroups.isEmpty() || !oldGroups.isEmpty()) {
                    //Check we know which groups these are
                    DatabaseReference ref = FirebaseDatabase.getInstance().getReference();

                    HashSet<String> modifiedGroupIdList = new HashSet<>();
                    modifiedGroupIdList.addAll(newGroups);
                    modifiedGroupIdList.addAll(oldGroups);

                    // The result starts from the stored ids, so an id whose query fails keeps its
                    // current state.
                    HashSet<String> groupIdList = new HashSet<>(existingGroups);


                    ArrayList<Task<DataSnapshot>> taskArray = new ArrayList<>();
                    // Maps each query task back to its group id, for use once all tasks finish.
                    HashMap<Task<DataSnapshot>, String> taskAndGroupIdMap = new HashMap<>();

                    for (String groupId : modifiedGroupIdList) {

                        //Run the query to see if the group still exists
                        Task<DataSnapshot> queryTask = ref.child("groupMembers").child(groupId).child(currentFirebaseUser.getUid()).get();

                        // Add the query to an array list so we can see when they all exist
                        taskArray.add(queryTask);
                        taskAndGroupIdMap.put(queryTask, groupId);
                    }

                    // Query all tasks
                    Tasks.whenAllComplete(taskArray)
                            .addOnCompleteListener(task -> {

                                for (Task<DataSnapshot> subTask : taskArray) {

                                    String groupId = taskAndGroupIdMap.get(subTask);

                                    if (!subTask.isSuccessful()) {
                                        Timber.e(subTask.getException(), "Error validating group %s", groupId);
                                        continue;
                                    }

                                    boolean groupExists = ((DataSnapshot) subTask.getResult()).exists();

                                    // A new id is added only if its membership entry exists, and
                                    // an old id is removed only if its entry is gone. An old id
                                    // that still has an entry stays.
                                    if (newGroups.contains(groupId) && groupExists) {
                                        groupIdList.add(groupId);
                                    }

                                    if (oldGroups.contains(groupId) && !groupExists) {
                                        groupIdList.remove(groupId);
                                    }

                                }

                                // Convert the HashSet to a comma-separated string
                                String updatedGroupIds = TextUtils.join(",", groupIdList);
                                mUser.setGroupIds(updatedGroupIds);

                            });
                }

            }
        }

    }

    /**
     * Reads users/<uid> once and fills mUser and the name field from it. A record with no username
     * opens the username dialog with a generated suggestion and signout set to true, so Cancel
     * signs out. Otherwise it copies the username, favorites, cloud photo details, groups and
     * social links, then refreshes the links and views. A failed read only restores the name
     * field's normal hint. It needs mFirebaseDatabaseRef and mFirebaseUser, both set by the auth
     * state listener.
     */
    private void readExistingUserDetails() {
        Query query = mFirebaseDatabaseRef.child("users").child(mFirebaseUser.getUid()).getRef();
        mBinding.userName.setHint(R.string.loading_text);
        mBinding.userName.setTypeface(null, Typeface.ITALIC);
        showProgressBar();
        // The suggestion is computed before the read, so it is ready if the record turns out to
        // have no username.
        String username = getPreloadString(mFirebaseUser.getUid(), mUser.getEmailAddress(), mUser.getGivenName());
        query.get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                mBinding.userName.setTypeface(null, Typeface.NORMAL);
                hideProgressBar();
                DataSnapshot snapshot = (DataSnapshot) task.getResult();
                PublicUser user = snapshot.getValue(PublicUser.class);
                if (user == null || user.username == null || user.username.isEmpty()) {
                    //Need to retrieve or create a username
                    mBinding.userName.setHint(R.string.enter_name_hint);
                    createUsernameDialog(username, getString(R.string.username), getString(R.string.create), true);
                } else {
                    //Known user
                    mBinding.userName.setText(user.username);
                    mUser.setUsername(user.username);
                    if (user.favorites != null) {
                        for (Map.Entry<String, String> favorite : user.favorites.entrySet()) {
                            mUser.addFavorite(favorite.getKey(), favorite.getValue());
                        }
                    }
                    if (user.cloudPhoto) {
                        mUser.setCloudPhoto();
                        mUser.setCloudPhotoUrl(user.photoUrl);
                        // photoTs is narrowed to int here.
                        mUser.setPhotoLastUpdated((int) user.photoTs);
                    }

                    // Check if there are any changes to the groups the user belongs to
                    if (user.groupIds != null && !user.groupIds.isEmpty()) {
                        ensureGroupsExistAndSet(user.groupIds);
                    }
                    String stravaProfileUrl = user.stravaUrl;
                    if (stravaProfileUrl != null && !stravaProfileUrl.equals(mUser.getStravaProfileUrl())){
                        // Stored links may hold the full URL. The base is removed so mUser keeps
                        // only the identifier, and replaceAll matches the base as a regular
                        // expression.
                        stravaProfileUrl = stravaProfileUrl.replaceAll(getString(R.string.strava_link_base),"");
                        mUser.setStravaProfileUrl(stravaProfileUrl);
                    }
                    String instagramProfileUrl = user.instagramUrl;
                    if (instagramProfileUrl != null && !instagramProfileUrl.equals(mUser.getInstagramProfileUrl())){
                        instagramProfileUrl = instagramProfileUrl.replaceAll(getString(R.string.instagram_link_base),"");
                        mUser.setInstagramProfileUrl(instagramProfileUrl);
                    }


                    updateLinks();
                    updateViews(true, false);
                }
            } else {
                Timber.e(task.getException(), "Failed to read user details");
                mBinding.userName.setTypeface(null, Typeface.NORMAL);
                mBinding.userName.setHint(R.string.enter_name_hint);
                hideProgressBar();
            }
        });

    }

    /**
     * signout decides whether Cancel also signs out. It is true where a username is required and
     * false when editing from the name field. Invalid input reopens the dialog with what was
     * typed and the same signout.
     */
    private void createUsernameDialog(String username, String title, String buttonText, boolean signout) {
        dismissAlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(SignInActivity.this);
        final EditText input = new EditText(SignInActivity.this);
        InputFilter[] FilterArray = new InputFilter[1];
        // Caps typed names at MAX_USERNAME_LENGTH characters.
        FilterArray[0] = new InputFilter.LengthFilter(MAX_USERNAME_LENGTH);
        input.setFilters(FilterArray);
        input.setContentDescription(getString(R.string.username));
        if (username != null) {
            input.setText(username);
        }
        builder.setTitle(title)
                .setMessage(R.string.public_username_explanation)
                .setView(input)
                .setPositiveButton(buttonText, (di, i) -> {
                    String newUserName = input.getText().toString().trim();
                    // Remove keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 2);
                    // A valid name is claimed in writeUserNameToFirebase. An invalid one shows the
                    // error with the minimum length and reopens the dialog holding the rejected
                    // text.
                    if (checkUserNameSyntax(newUserName)){
                        writeUserNameToFirebase(newUserName, signout);
                    } else {
                        alert(getString(R.string.username_error_message, MIN_USERNAME_LENGTH), (mixdi, mi)-> createUsernameDialog(newUserName, getString(R.string.username), getString(R.string.create), signout));

                    }
                })
                .setNegativeButton(getString(R.string.cancel).toUpperCase(Locale.getDefault()), (di, i) -> {
                    mAnalyticsHelper.logEvent("SIGN_IN_CANCEL_CREATE_USER", null);
                    // Only the mandatory first-name prompt signs out on Cancel. Editing an
                    // existing name keeps the session.
                    if (signout) {
                        signOut();
                    }
                })
                .setCancelable(false);
        // Create the AlertDialog object
        mAlertDialog = builder.create();
        if (!isFinishing()) {
            mAlertDialog.show();
        }
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Claims usernames/<lowercased name> for this uid. Only after that write succeeds does it
     * release the old claim and update mUser and the name field. With no signed-in user, a name
     * with forbidden key characters, or a name equal to the current one, it does nothing and shows
     * nothing. Because keys are lowercased, names that differ only in case share one claim.
     */
    private void writeUserNameToFirebase(String newUserName, boolean signout) {
        if (mFirebaseUser != null && !containsInvalidFirebaseChars(newUserName)) {
            String oldUsername = mUser.getUsername();
            if (!newUserName.equals(oldUsername)) {
                String uid = mFirebaseUser.getUid();
                showProgressBar();
                // Create the username if it's unique
                DatabaseReference ref = mFirebaseDatabaseRef.child("usernames").child(newUserName.toLowerCase());

                // The completion callback receives a DatabaseError, which is null on success, and
                // the reference.
                ref.setValue(uid, (c, e)->{
                    hideProgressBar();
                    if (c != null) {
                        // Failed transaction. Unique username already exists
                        alert(getString(R.string.username_already_taken, newUserName), (mixdi,mi)->createUsernameDialog(newUserName, getString(R.string.username), getString(R.string.ok), signout));
                        mAnalyticsHelper.logFlavor("SIGN_IN_USERNAME_ALREADY_IN_USE",null);
                    } else {
                        // Successful!
                        if (oldUsername != null && !oldUsername.isEmpty()) {
                            // The old name's entry is released only after the new one succeeds,
                            // and only when its key has no forbidden characters and is not the
                            // new one's.
                            if (!containsInvalidFirebaseChars(oldUsername) && !oldUsername.toLowerCase().equals(newUserName.toLowerCase())) {
                                mFirebaseDatabaseRef.child("usernames").child(oldUsername.toLowerCase()).setValue(null);
                            }
                            Toast.makeText(this, getString(R.string.username_updated_toast, newUserName), Toast.LENGTH_LONG).show();
                            mAnalyticsHelper.logFlavor("SIGN_IN_CHANGE_USERNAME",null);
                        } else {
                            Toast.makeText(this, getString(R.string.new_username_toast, newUserName), Toast.LENGTH_LONG).show();
                            mAnalyticsHelper.logFlavor("SIGN_IN_FIRST_TIME_CREATE_USER",null);

                        }

                        // mUser and the field change only after the claim succeeds, so a failed
                        // claim leaves the old name everywhere.
                        mUser.setUsername(newUserName);
                        mBinding.userName.setText(newUserName);
                        // Sends the referral like, once, to the user whose link brought this one.
                        mUser.writeUserNameToFirebase();
                    }

                });
            }
        }
    }

    /**
     * A link counts as added only when it is non-null and non-empty, for the icon, the label and
     * the remove button alike.
     */
    private void updateLinks() {
        if (mBinding != null) {
            // A set link shows the coloured icon, and an unset one the greyscale icon.
            mBinding.instagramButton.setImageResource(mUser.getInstagramProfileUrl() != null && !mUser.getInstagramProfileUrl().isEmpty() ? R.drawable.ic_instagram_132 : R.drawable.ic_instagram_gs48);
            mBinding.stravaButton.setImageResource(mUser.getStravaProfileUrl() != null && !mUser.getStravaProfileUrl().isEmpty() ? R.drawable.ic_strava_132 : R.drawable.ic_strava_gs48);
            boolean linkAdded = mUser.getInstagramProfileUrl() != null && !mUser.getInstagramProfileUrl().isEmpty();
            mBinding.instagramUrl.setText(linkAdded ? mUser.getInstagramProfileUrl() : getString(R.string.add_profile).toUpperCase());
            mBinding.removeInstagramLink.setVisibility(linkAdded ? View.VISIBLE : View.GONE);
            linkAdded = mUser.getStravaProfileUrl() != null && !mUser.getStravaProfileUrl().isEmpty();
            mBinding.stravaUrl.setText(linkAdded ? mUser.getStravaProfileUrl() : getString(R.string.add_link).toUpperCase());
            mBinding.removeStravaLink.setVisibility(linkAdded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the screen in a fixed order: edge-to-edge before super.onCreate, then the binding and
     * content view, the sign-in type, the local weight database, the toolbar, and mUser before any
     * listener reads it. Without a network, the sign-in, sign-out and username controls are
     * disabled, and the snackbar's OK finishes the activity. Result launchers are registered here
     * because the Activity Result API requires registration before the activity is started.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge to edge
        EdgeToEdge.enable(this, SystemBarStyle.dark(0), SystemBarStyle.dark(getColor(R.color.thin_line)));
        super.onCreate(savedInstanceState);

        mBinding = ActivitySignInBinding.inflate(getLayoutInflater());
        View view = mBinding.getRoot();
        setContentView(view);

        Bundle args = getIntent().getExtras();
        if (args != null) {
            mSignInType = args.getInt(ARG_SIGN_IN_TYPE, 0);
        }

        // Set up connection to user database
        mUserProfileDB = UserDBHelper.getHelper(SignInActivity.this).getWritableDatabase();

        setSupportActionBar(mBinding.signInToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        hideProgressBar();

        mUser = User.get(getApplicationContext());

        // Tapping the name edits it with signout false, so cancelling keeps the user signed in.
        mBinding.userName.setOnClickListener((lView) -> {
            createUsernameDialog(SignInActivity.this.mBinding.userName.getText().toString(), getString(R.string.username), getString(R.string.ok), false);
        });

        mBinding.privacyPolicy.setText(R.string.privacy_policy);
        mBinding.privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        if (!isNetworkAvailableAndConnected(this)) {
            Snackbar snackbar = Snackbar.make(mBinding.signInLayout, R.string.no_network_connection, -2);
            snackbar.setAction(R.string.ok, (snackbarView) -> dismissSnackbarAndFinish(snackbar, snackbarView));
            snackbar.show();

            mBinding.userName.setEnabled(false);
            mBinding.userName.setClickable(false);

            mBinding.googleSignIn.setEnabled(false);
            mBinding.emailSignIn.setEnabled(false);
            mBinding.signOutButton.setEnabled(false);
        }

        mBinding.googleSignIn.setOnClickListener(this);
        mBinding.emailSignIn.setOnClickListener(this);
        TextView emailSignInButton = mBinding.emailSignIn;
        emailSignInButton.setPaintFlags(emailSignInButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mBinding.signOutButton.setOnClickListener(this);
        mBinding.doneButton.setOnClickListener(this);

        // Initialize Firebase
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mAnalyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(this));
        mFirebaseUser = mFirebaseAuth.getCurrentUser();

        // Runs on each Firebase sign-in state change, and once when registered in onStart. A
        // signed-in user gets a generated default username, the signed-in views and a read of the
        // stored record; otherwise the signed-out views are shown. The database reference is
        // assigned here, so it stays null until the listener first runs.
        mAuthListener = auth -> {
            mFirebaseUser = auth.getCurrentUser();

            //Change in firebase user status triggered by a change in sign in. First timers, or returners
            mFirebaseDatabaseRef = FirebaseDatabase.getInstance().getReference();
            mUser.setLoggedIn();
            if (mFirebaseUser != null) {
                mUser.setDefaultUsername(getPreloadString(mFirebaseUser.getUid(), mUser.getEmailAddress(), mUser.getGivenName()));
                updateViews(true, false);
                readExistingUserDetails();
            } else {
                // User is signed out
                updateViews(false, false);
            }
        };

        // Returning from the editor app with a new image
        mUCropResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
            // Only a successful crop counts. The cropper has already written the image to the user
            // photo file, so marking the cloud copy as not uploaded and refreshing shows the new
            // photo.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Bundle bundle = new Bundle();
                bundle.putString("description", "SignIn");
                mAnalyticsHelper.logFlavor("CLOUD_PHOTO_ADDED", bundle);
                mUser.setCloudPhotoUploaded(false);
                updateViews(true, false);
            }
        });

        // Picked images go to UCrop with a square ratio, at most 1024 by 1024, written to the user
        // photo file. GIFs, and files whose MIME type maps to no extension, are refused with a
        // toast. A cancelled pick gives a null uri and does nothing.
        mPickMediaResultLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri != null) {
                ContentResolver contentResolver = getContentResolver();
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
                if (extension != null && !extension.equals("gif")) {
                    mUCropResultLauncher.launch(UCrop.of(uri, Uri.fromFile(mUser.getUserPhotoFile()))
                            .withAspectRatio(4, 4)
                            .withMaxResultSize(1024, 1024)
                            .getIntent(SignInActivity.this));
                } else {
                    Toast.makeText(SignInActivity.this, R.string.unhandled_file_type, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Add listener for clicks on user photo
        mBinding.userPhoto.setOnClickListener((view1)->{
            ActivityResultLauncher<PickVisualMediaRequest> launcher = mPickMediaResultLauncher;
            //Request the photo picker
            PickVisualMediaRequest mediaRequest = new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build();
            // The request is limited to images, so the picker offers no videos.
            launcher.launch(mediaRequest);

        });

        //If not signed in then show initial sign in dialog
        if (mFirebaseUser == null) {
            // Types 0 and 1 both use Google. Type 2 clicks the email button, which goes through
            // onClick to the email dialog. Other values wait for the user to choose.
            switch (mSignInType) {
                case 0:
                case 1:
                    googleSignIn();
                    break;
                case 2:
                    mBinding.emailSignIn.callOnClick();
                    break;
            }
        }

        // Each country change is saved to mUser straight away.
        mBinding.countryCodePicker.setOnCountryChangeListener(() -> mUser.setCountryCode(mBinding.countryCodePicker.getSelectedCountryNameCode()));

        mBinding.profileAgeCake.setOnClickListener(this);
        mBinding.profileAge.setOnClickListener(this);
        mBinding.profileAgeTitle.setOnClickListener(this);
        mBinding.profileWeight.setOnClickListener(this);
        mBinding.profileWeightUnit.setOnClickListener(this);
        mBinding.profileWeightUnit.setText(mUser.getWeightFormatStr());

        mDay = mUser.getDayOfBirth();
        mMonth = mUser.getMonthOfBirth();
        mYear = mUser.getYearOfBirth();

        // A month of -1 means no birth date: the prompt is shown and the title hidden. Otherwise
        // the title shows the day, the localized month name and the year.
        if (mMonth == -1) {
            //No date
            mBinding.profileAge.setText(getString(R.string.enter_age) + " 🎂");
            mBinding.profileAgeTitle.setVisibility(View.GONE);
        } else {
            //Has  age
            mBinding.profileAge.setVisibility(View.GONE);
            mBinding.profileAgeTitle.setText(String.format(String.format(Locale.getDefault(), "%d %s %d", mDay,
                    new DateFormatSymbols(Locale.getDefault()).getMonths()[mMonth], mYear)));
        }

        mBinding.instagramButton.setOnClickListener((view1)->onInstagramIconClick(view1));
        mBinding.stravaButton.setOnClickListener((view1)->onStravaIconClick(view1));
        mBinding.stravaUrl.setOnClickListener((view1)->onStravaLinkClick(view1));
        mBinding.instagramUrl.setOnClickListener((view1) -> onInstagramLinkClick(view1));

        mBinding.myBio.setText(mUser.getBio());

        mBinding.myBio.addTextChangedListener(mEditTextListener);

        mBinding.removeInstagramLink.setOnClickListener((view1)-> clearInstagramLink(view1));
        mBinding.removeStravaLink.setOnClickListener((view1)->clearStravaLink(view1));

        // Back runs finishAndExit, so the caller receives RESULT_OK.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishAndExit();
            }


        });
    }

    /**
     * Clears the Strava identifier in mUser and redraws the links, which brings back the add label
     * and hides the remove button.
     */
    private void clearStravaLink(View view) {
        mUser.setStravaProfileUrl(null);
        updateLinks();
    }

    /**
     * Same as clearStravaLink, for the Instagram handle.
     */
    private void clearInstagramLink(@SuppressWarnings("unused") View view) {
        mUser.setInstagramProfileUrl(null);
        updateLinks();
    }

    /**
     * True when at least one activity matches the intent with MATCH_DEFAULT_ONLY. It is used to
     * prefer the dedicated app when one is present.
     */
    private boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !list.isEmpty();
    }

    /**
     * True only when the active network reports a Wi-Fi, cellular, Ethernet or Bluetooth
     * transport. No active network, no capabilities, or only other transports gives false. It does
     * not test whether the internet is actually reachable.
     */
    public static boolean isNetworkAvailableAndConnected(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
    }

    private void checkInstagramUrl(@SuppressWarnings("ConstantConditions") String instagramProfile) {
        if (instagramProfile == null){
            instagramProfile = "";
        }
        if (!instagramProfile.contains("https://")){
            instagramProfile = getString(R.string.instagram_link_base) + instagramProfile;
        }
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramProfile));
        appIntent.setPackage("com.instagram.android");
        if(isIntentAvailable(this, appIntent)) {
            this.startActivity(appIntent);
        } else {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(instagramProfile)));
        }
    }

    // Check the strava profile link of the current user by launching the Strava app or browser
    private void checkStravaUrl(@SuppressWarnings("ConstantConditions") String stravaProfile) {
        // The base is always prepended, since stored Strava values are bare identifiers. A null
        // value gives the bare base.
        String fullLink = getString(R.string.strava_link_base) +
                (stravaProfile == null?"":stravaProfile);
        Uri stravaLink = Uri.parse(fullLink);
        Intent appIntent = new Intent(Intent.ACTION_VIEW, stravaLink);
        appIntent.setPackage("com.strava.android");
        if(isIntentAvailable(this, appIntent)) {
            this.startActivity(appIntent);
        } else {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fullLink)));
        }
    }

    /**
     * 0 means Instagram and any other value means Strava. A null or empty link opens the entry
     * dialog. Any other link opens the profile.
     */
    private void createDialogOrTest(final int socialType) {
        User user = mUser;
        if (socialType == 0) {
            if (user.getInstagramProfileUrl() == null || user.getInstagramProfileUrl().isEmpty()) {
                createInstagramDialog();
            } else {
                checkInstagramUrl(mUser.getInstagramProfileUrl());
            }
        } else {
            // Strava
            if (user.getStravaProfileUrl() == null || user.getStravaProfileUrl().isEmpty()) {
                createStravaDialog("");
            } else {
                checkStravaUrl(mUser.getStravaProfileUrl());
            }
        }
    }

    private void onInstagramIconClick(View view) {
        createDialogOrTest(0);
    }

    private void onStravaIconClick(View view) {
        createDialogOrTest(1);
    }

    private void onInstagramLinkClick(View view) {
        createDialogOrTest(0);
    }

    private void onStravaLinkClick(View view){
        createDialogOrTest(1);
    }

    /**
     * Asks for a handle or pasted link, reduces it to the bare handle, checks its syntax, then
     * fetches the profile page to confirm it. For example, the base followed by "name/?x=1" loses
     * the base to give "name/?x=1", loses its slashes to give "name?x=1", and is cut at "?" to
     * give "name". Bad syntax shows the error and reopens an empty dialog. Nothing is shown while
     * finishing or without a binding.
     */
    private void createInstagramDialog() {
        String title = getString(R.string.instagram_title);
        String buttonText = getString(R.string.validate);
        dismissAlertDialog();
        if (!isFinishing() && mBinding != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(SignInActivity.this);
            final EditText inputText = new EditText(SignInActivity.this);
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(MAX_INSTAGRAM_LINK_LENGTH);
            inputText.setFilters(FilterArray);
            builder.setTitle(title).setMessage(R.string.instagram_explanation).setView(inputText).setPositiveButton(buttonText, (dialog, idx) -> {
                String identifier = inputText.getText().toString().trim();
                String base = getString(R.string.instagram_link_base);
                String altbase = getString(R.string.instagram_link_base_alt);
                // Trim off any link base in case the user included it. This might be the main link
                // or the helper text. Also trim off any trailing / which might be a pasted link
                identifier = identifier.replaceAll(base, "").replaceAll(altbase, "").replaceAll("/", "");
                // Trim GET parameters in case a user pasted an entire link from their browser
                if (identifier.contains("?")){
                    identifier = identifier.substring(0, identifier.indexOf("?"));
                }
                // The URL to check is the main base plus the cleaned handle, whatever base the
                // user typed.
                String url = base + identifier;
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputText.getWindowToken(), 2);
                if (checkInstagramSyntax(identifier)){
                    testSocialUrl(url, identifier, true);
                } else {
                    alert(getString(R.string.instagram_error_message), (dialogAlertClick, which)->createInstagramDialog());
                }
            }).setNegativeButton(getString(R.string.cancel).toUpperCase(Locale.getDefault()), (dialog, whichButton)->mAnalyticsHelper.logFlavor("INSTAGRAM_CANCEL_CREATE_PROFILE",null)).setCancelable(false);
            mAlertDialog = builder.create();
            mAlertDialog.show();

            // Set focus on the text (an EditText object) and display the soft keyboard.
            inputText.requestFocus();
            final InputMethodManager inpm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inpm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Works like the Instagram dialog, for a Strava share link. initialValue refills the field
     * after a failed attempt. The base and every slash are removed, and what remains must be
     * exactly STRAVA_LINK_LENGTH characters that each pass CharacterPredicate(0). A failed check
     * shows the explanation and reopens the dialog with the cleaned identifier, not the raw input.
     */
    private void createStravaDialog(String initialValue) {
        String title = getString(R.string.strava_title);
        String buttonText = getString(R.string.validate);
        dismissAlertDialog();
        if (!isFinishing() && mBinding != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(SignInActivity.this);
            final EditText inputText = new EditText(SignInActivity.this);
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(MAX_STRAVA_LINK_LENTH);
            inputText.setFilters(FilterArray);
            inputText.setContentDescription(getString(R.string.strava_share_link_here));
            if (initialValue != null) {
                inputText.setText(initialValue);
            }
            builder.setTitle(title)
                    .setMessage(getString(R.string.strava_explanation, getString(R.string.strava_link_base)))
                    .setView(inputText)
                    .setPositiveButton(buttonText, (dialog, idx) -> {
                        String identifier = inputText.getText().toString().trim();
                        identifier = identifier.replaceAll(getString(R.string.strava_link_base), "");
                        identifier = identifier.replaceAll("/", "");
                        String url = getString(R.string.strava_link_base) + identifier;
                        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 2);
                        if (checkStravaSyntax(identifier)) {
                            testSocialUrl(url, identifier, false);
                        } else {
                            final String retryIdentifier = identifier;
                            alert(getString(R.string.strava_explanation, getString(R.string.strava_link_base)), (alertDialog, whichButton)->createStravaDialog(retryIdentifier));
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel).toUpperCase(Locale.getDefault()), (dialog, whichButton)->mAnalyticsHelper.logFlavor("STRAVA_CANCEL_CREATE_PROFILE",null))
                    .setCancelable(false);
            mAlertDialog = builder.create();
            mAlertDialog.show();
            // Set focus on the text (an EditText object) and display the soft keyboard.
            inputText.requestFocus();
            final InputMethodManager inpm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inpm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Fetches the URL on a one-off background thread and passes the first line of the response to
     * onSocialUrlChecked on the main thread. Any failure, including an empty body where
     * Scanner.nextLine throws, shows the profile error and reopens the matching dialog, the Strava
     * one prefilled with input. The progress bar stays up until one of these main-thread paths
     * hides it.
     */
    private void testSocialUrl(String url, String input, boolean instagram) {
        mAnalyticsHelper.logFlavor(instagram?"INSTAGRAM_CHECK_PROFILE_EXISTS":"STRAVA_CHECK_LINK_EXISTS",null);
        showProgressBar();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                URL ur = new URL(url);
                URLConnection urlConnection = ur.openConnection();
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                String result;
                try (Scanner s = new Scanner(in)) {
                    // Only the first line of the page is read and compared.
                    result = s.nextLine();
                }

                handler.post(() -> onSocialUrlChecked(instagram, result, input));


            } catch (Exception e) {
                handler.post(() -> {
                    mAnalyticsHelper.logFlavor(instagram?"INSTAGRAM_SOCIAL_EXCEPTION":"STRAVA_SOCIAL_EXCEPTION",null);
                    if (instagram) {
                        alert(getString(R.string.profile_url_error_message,"Instagram"), (alertDialog, whichButton) -> createInstagramDialog());
                    } else {
                        alert(getString(R.string.profile_url_error_message,"Strava"), (alertDialog, whichButton)->createStravaDialog(input));
                    }
                    hideProgressBar();
                });
            }
        });
        // shutdown after execute still lets the submitted task run, then the thread ends.
        executor.shutdown();


    }

    /**
     * Strava input is accepted only when the page's first line contains the Strava athletes
     * address. Instagram input is accepted when that line contains the handle or that same
     * address. On acceptance, the identifier, not the full URL, is saved to mUser and written to
     * Firebase, and a success message is shown. Otherwise the error alert reopens the dialog.
     */
    private void onSocialUrlChecked(boolean instagram, String result, String input){
        // Check the first line of the returned page
        if (instagram && result.contains(input) || result.contains("https://www.strava.com/athletes")) {
            if (instagram) {
                mUser.setInstagramProfileUrl(input);
                mUser.writeUserToFirebase();
            } else {
                mUser.setStravaProfileUrl(input);
                mUser.writeUserToFirebase();
            }
            // Success
            alert(getString(R.string.profile_success), null);
            updateLinks();
            mUser.writeUserToFirebase();
        } else {
            mAnalyticsHelper.logFlavor(instagram ? "INSTAGRAM_SOCIAL_ERROR" : "STRAVA_SOCIAL_ERROR", null);
            // Profile error
            if (instagram) {
                alert(getString(R.string.profile_url_error_message,"Instagram"), (dialog, whichButton) -> createInstagramDialog());
            } else {
                alert(getString(R.string.profile_url_error_message,"Strava"), (dialog, whichButton) -> createStravaDialog(input));
            }
        }
        hideProgressBar();
    }

    /**
     * The offline snackbar's OK closes the whole screen.
     */
    void dismissSnackbarAndFinish(Snackbar snackbar, View v) {
        snackbar.dismiss();
        finish();
    }

    /**
     * Used for Done, Back and Up. It reports RESULT_OK whether or not a sign-in happened.
     */
    private void finishAndExit() {
        hideProgressBar();
        dismissAlertDialog();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Called by NumberPickerFragment with the chosen value and the tag it was shown under. The
     * fragment found under that tag is dismissed first. Only the "UpdateWeightFormat" type changes
     * state: the unit is saved, the label and weight text are redrawn, and today's row is
     * rewritten with the current stored weight.
     */
    @Override
    public void numberPickerFragmentListener(int value, String type) {
        final DialogFragment prev = (DialogFragment) getSupportFragmentManager().findFragmentByTag(type);
        if (prev != null) {
            prev.dismiss();
        }
        if (type.equals("UpdateWeightFormat")) {
            mUser.setWeightFormat(value);
            mBinding.profileWeightUnit.setText(mUser.getWeightFormatStr());
            updateWeightsView();
            updateWeightDatabase();
        }
    }


    /**
     * Sums the character codes of at most the first 10 characters; for example, "abc" gives 97 +
     * 98 + 99 = 294, and an empty string gives 0. Used as the numeric suffix of generated
     * usernames.
     */
    public static int convertToDecimal(String s) {
        int maxRange = Math.min(s.length(), 10);
        int res = 0;
        for (int n = 0; n < maxRange; n++) {
            //noinspection UnnecessaryExplicitNumericCast
            res += (int) s.charAt(n);
        }
        return res;
    }

    /**
     * Builds a suggested username. It takes the display name, or the email's part before "@" when
     * there is no display name, strips forbidden characters, appends convertToDecimal of the uid,
     * and cuts the result to MAX_USERNAME_LENGTH. For example, no display name, an email whose
     * part before "@" is jo.ann, and uid "abc" give "joann294". A prefix of 16 or more characters
     * loses the number entirely after the cut.
     */
    public static String getPreloadString(String userID, String email, String displayName) {
        int MAX_LENGTH = MAX_USERNAME_LENGTH;
        // Truncates the email at the @ symbol
        if (email != null && email.length() != 0) {
            int atPosition = email.indexOf("@");
            if (atPosition != -1) {
                email = email.substring(0, atPosition);
            }
        }
        // With no display name and a null or empty email, the prefix becomes the fallback name
        // from removeBadFirebaseChars.
        String userNamePrefix = removeBadFirebaseChars(displayName == null || displayName.isEmpty() ? email : displayName);
        String username = userNamePrefix + convertToDecimal(userID);
        int maxRange = Math.min(MAX_LENGTH, username.length());
        return username.substring(0, maxRange);
    }

    /**
     * True when the text contains any of . / # $ [ ] — the characters this code keeps out of
     * Firebase keys. A null text gives false.
     */
    private boolean containsInvalidFirebaseChars(String text){
        return text != null && text.matches(".*[./#$\\[\\]].*");
    }

    /**
     * Spaces are removed before the length check, so "a b" passes as "ab", while null or blank
     * input fails. The rest must be free of forbidden key characters, and every code point must
     * pass CharacterPredicate(0).
     */
    private boolean checkUserNameSyntax(String userNameString) {
        if (userNameString != null && !userNameString.trim().isEmpty()) {
            userNameString = userNameString.replaceAll(" ", "");

            // Max length of 16 is enforced by the view. Can't enter >16 characters
            if (userNameString.length() < MIN_USERNAME_LENGTH) {
                return false;
            }
            if (containsInvalidFirebaseChars(userNameString)){
                return false;
            }
            return userNameString.codePoints().allMatch(new CharacterPredicate(0));
        }else {
            return false;
        }
    }

    /**
     * Accepts a handle of MIN_INSTAGRAM_PROFILE_LENGTH to MAX_INSTAGRAM_PROFILE_LENGTH characters,
     * counted in UTF-16 units. No code point may pass CharacterPredicate(1), and none of the
     * listed punctuation may appear. Dot and underscore are not in that list. An empty handle
     * fails.
     */
    private boolean checkInstagramSyntax(String instagramProfile) {
        final Pattern pattern = Pattern.compile("[!:\"@#$%&*()+=|<>?{}\\[\\]/~-]");
        final Matcher matcher = pattern.matcher(instagramProfile);
        CharacterPredicate matchFunction = new CharacterPredicate(1);

        // Must not include certain special characters
        boolean passesSyntax = instagramProfile.codePoints().noneMatch(matchFunction) && !matcher.find();
        return !TextUtils.isEmpty(instagramProfile) && instagramProfile.length() >= MIN_INSTAGRAM_PROFILE_LENGTH && instagramProfile.length() <= MAX_INSTAGRAM_PROFILE_LENGTH && passesSyntax;
    }

    // Validates the local part of the address, then the domain or the IP address literal
    private boolean checkEmailSyntax(String emailAddress){
        return EmailValidator.getInstance().isValid(emailAddress);
    }

    /**
     * Requires exactly STRAVA_LINK_LENGTH UTF-16 units, each code point passing
     * CharacterPredicate(0); for example, a 10-character identifier fails on length alone.
     */
    private boolean checkStravaSyntax(String stravaInput) {
        boolean alphaNumeric = stravaInput.codePoints().allMatch(new CharacterPredicate(0));
        return stravaInput.length() == STRAVA_LINK_LENGTH && alphaNumeric;
    }

    protected static void simulateTouch(EditText input) {
        // Simulates a touch on the field so the soft keyboard comes up
        input.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        input.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Removes $, #, [, ], . and /, then cuts at the first "@"; for example, "a.b@c" becomes "ab".
     * A null input, or one left empty, returns the fallback name.
     */
    public static String removeBadFirebaseChars(String input) {
        String FALLBACK_NAME = "Fred_";
        if (input != null){
            input = input.replace("$", "");
            input = input.replace("#", "");
            input = input.replace("[", "");
            input = input.replace("]", "");
            input = input.replace(".", "");
            input = input.replace("/", "");
            if (input.contains("@")){
                input = input.substring(0, input.indexOf('@'));
            }
            if (input.isEmpty()){
                input = FALLBACK_NAME;
            }
            return input;
        }
        return FALLBACK_NAME;
    }

    /**
     * Routes the shared click listener by view id: the two sign-in buttons, sign out, Done, the
     * three birth-date views, the weight views and the weight unit. The first group is an if-else
     * chain and the weight branches are separate checks, but each id matches at most one branch.
     */
    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.google_sign_in) {
            googleSignIn();
        } else if (id == R.id.email_sign_in) {
            createEmailDialog();
        } else if (id == R.id.sign_out_button) {
            signOut();
        } else if (id == R.id.done_button) {
            finishAndExit();
        } else if (id == R.id.profile_age || id == R.id.profile_age_title || id == R.id.profile_age_cake) {
            DatePickerDialog datePickerDialog;
            // Opens on the stored birth date, with an unset month of -1 starting the picker at
            // month 0. Picked values go to mUser immediately, and the title shows the localized
            // month name.
            datePickerDialog =
                    new DatePickerDialog(
                            this, (view, year, month, day) -> {
                                mDay = day;
                                mMonth = month;
                                mYear = year;
                                mUser.setYearOfBirth(mYear);
                                mUser.setMonthOfBirth(mMonth);
                                mUser.setDayOfBirth(mDay);
                                if (mMonth != -1) {
                                    mBinding.profileAgeTitle.setVisibility(View.VISIBLE);
                                    mBinding.profileAgeTitle.setText(String.format(Locale.getDefault(), "%d %s %d", mDay,
                                            new DateFormatSymbols(Locale.getDefault()).getMonths()[mMonth], mYear));
                                }
                            }, mYear, mMonth == -1 ? 0 : mMonth, mDay
                    );
            DatePicker datePicker = datePickerDialog.getDatePicker();

            // Set Minimum date
            datePicker.setMinDate(System.currentTimeMillis() - 3155760000000L);
            // Set Maximum Date as the minimum age for the app
            long numberOfDays = 365L * mUser.getMinAppAge() + (mUser.getMinAppAge() + 3) / 4;
            datePicker.setMaxDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(numberOfDays));
            datePickerDialog.show();
        }
        if (id == R.id.profile_weight || id == R.id.profile_weight_icon) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(SignInActivity.this);
            final EditText input = new EditText(this);
            final float weightInFormat = (float) mMyCurrentWeight / mUser.getWeightDivider();
            input.setContentDescription(getString(R.string.enter_weight));
            input.setHint(String.valueOf(weightInFormat));
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            input.setContentDescription(getString(R.string.keypad2_content_desc));
            // Appends a 5-character length filter to the filters the field already has, instead of
            // replacing them.
            InputFilter[] currentFilters = input.getFilters();
            InputFilter[] FilterArray = new InputFilter[currentFilters.length + 1];
            System.arraycopy(currentFilters, 0, FilterArray, 0, currentFilters.length);
            FilterArray[currentFilters.length] = new InputFilter.LengthFilter(5);

            input.setFilters(FilterArray);
            // OK passes a null dialog because the button closes its dialog itself. Cancel does
            // nothing beyond closing.
            builder.setTitle(getString(R.string.enter_weight) + " (" + mUser.getWeightFormatStr() + ")").setView(input).setPositiveButton(getString(R.string.ok), (dialog, whichButton)->handleWeightInput(input, null)).setNegativeButton(getString(R.string.cancel).toUpperCase(Locale.getDefault()), (dialog, whichButton) -> { }).setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();

            final InputMethodManager inpm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inpm.showSoftInput(input, 0);
            input.requestFocus();

            // Simulate a touch action so the soft keyboard comes up
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> simulateTouch(input), 200);

            // The keyboard's action key saves the weight and dismisses the dialog. Returning false
            // leaves the default editor handling in place.
            input.setOnEditorActionListener((textView, actionId, event) -> {
                handleWeightInput(input, dialog);
                return false;
            });
        }
        if (id == R.id.profile_weight_unit) {

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setReorderingAllowed(true);
            ft.addToBackStack(null);

            // "UpdateWeightFormat" is both the fragment tag and the type that
            // numberPickerFragmentListener checks, so the two must stay equal.
            NumberPickerFragment dialogFragment = NumberPickerFragment.newInstance(mUser.getWeightFormat(), 1, getString(R.string.weight_format_title), "UpdateWeightFormat");
            dialogFragment.show(ft, "UpdateWeightFormat");
        }
    }

    /**
     * Up goes through the back dispatcher, so it ends in the same finishAndExit as Back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

}
