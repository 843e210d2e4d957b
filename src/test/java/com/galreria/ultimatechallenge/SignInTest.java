/*
 * Robolectric tests drive sign-in through the drawer header and check the cloud data and screens
 * that follow. They cover the Credential Manager chooser with a device Google account, a mailed
 * email link, a referrer link and username claiming. They also cover the profile's weight history
 * chart, sign-out and photo upload. openSignInFromHeader stores the intent it captures in
 * mLastIntent, and returnToMain feeds SignInActivity's result back to mMain against that intent,
 * so a return must follow an open. Cloud values are read through TestUtil.read; dialogs are filled
 * by finding their first EditText.
 */
package com.galreria.ultimatechallenge;

import static com.galreria.ultimatechallenge.TestUtil.idle;
import static com.galreria.ultimatechallenge.TestUtil.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.galreria.ultimatechallenge.database.UserCursorWrapper;
import com.galreria.ultimatechallenge.database.UserDBHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.Map;

/**
 * Sign-in from the drawer's header, the profile's username and weight history, sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Built in setup; the referrer test replaces it with the activity its link opened, so later
     * header clicks go through that one.
     */
    private MainActivity mMain;
    // The intent that started the sign-in screen open now.
    private Intent mLastIntent;

    @Before
    public void googleAccountOnTheDevice() throws Exception {
        // Robolectric's framework credential service is a hollow binder: this device has none (as
        // before Android 14), so Credential Manager uses the provider the manifest names.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        // An account of type com.google gives the chooser one item, which chooseTheAccount picks
        // as item 0.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("ann.lee@example.com", "com.google"));
        // Built after the account exists, so sign-in can find it.
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void signInFromTheHeaderShowsTheUsersNameThere() {
        TextView signInText = mMain.findViewById(R.id.nav_bar_sign_in_text);
        // Signed out, the header shows the sign-in text.
        assertEquals(View.VISIBLE, signInText.getVisibility());

        SignInActivity signIn = signInWithUsername("AnnLee");
        returnToMain(signIn);

        TextView userText = mMain.findViewById(R.id.nav_bar_user_text);
        assertEquals(View.VISIBLE, userText.getVisibility());
        assertEquals("AnnLee", userText.getText().toString());
        assertEquals(View.GONE, signInText.getVisibility());
    }

    @Test
    public void aClaimedUsernameReachesTheCloudAndTheReopenedProfileShowsItWithNoDialog() {
        returnToMain(signInWithUsername("AnnLee"));
        // The username is stored under users/<uid>/username for the signed-in uid.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("AnnLee", read("users/" + uid + "/username"));

        SignInActivity signIn = openSignInFromHeader();
        // No username dialog opens, since the user already has one.
        assertNull(signIn.mAlertDialog);
        assertEquals("AnnLee", ((TextView) signIn.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void theMailedLinkOpenedInTheLauncherSignsTheUserInAndAnotherLinkDoesNot() {
        SignInActivity signIn = openSignInFromHeader();
        signIn.findViewById(R.id.email_sign_in).performClick();
        typeInDialog(signIn.mAlertDialog, "ann@example.com");
        // The link is read back from the firebase_auth preferences under emailLink:<address>.
        String mailed = signIn.getSharedPreferences("firebase_auth", Context.MODE_PRIVATE)
                .getString("emailLink:ann@example.com", null);

        // Same link with its oobCode replaced: opening it leaves no user signed in and the header
        // signed out.
        MainActivity other = openLink(mailed.replaceAll("oobCode=[^&]*", "oobCode=forged"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, other.findViewById(R.id.nav_bar_sign_in_text).getVisibility());

        MainActivity main = openLink(mailed);
        assertEquals("ann@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_bar_user_text).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nav_bar_sign_in_text).getVisibility());
    }

    @Test
    public void aUserWhoCameByAReferrersLinkLeavesThemALikeWithTheirFirstUsername() {
        // A store link whose referrer parameter is uidR; after sign-in the like is written under
        // likes/uidR/0/<uid>.
        mMain = openLink("https://play.google.com/store/apps/details?id=com.galreria.ultimatechallenge.pushups"
                + "&referrer=uidR");
        signInWithUsername("AnnLee");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The node comes back as a map of its child fields.
        Map<?, ?> like = (Map<?, ?>) read("likes/uidR/0/" + uid);
        assertEquals("AnnLee", like.get("userName"));
        assertEquals(9999L, like.get("type"));
    }

    @Test
    public void aFreeUsernameIsTakenAndOneAlreadyHeldIsRefused() {
        // usernames/bob is held by another uid before the test; typing "Bob" is refused, so names
        // are checked under their lowercase key, as "Bobby" is stored at usernames/bobby.
        FirebaseDatabase.getInstance().getReference("usernames/bob").setValue("someoneElse");
        idle();

        SignInActivity signIn = openSignInFromHeader();
        chooseTheAccount();
        typeInDialog(signIn.mAlertDialog, "Bob");
        // Refused: the retry dialog names the taken username and usernames/bob keeps its holder.
        assertEquals(signIn.getString(R.string.username_already_taken, "Bob"), messageOf(signIn.mAlertDialog));
        assertEquals("someoneElse", read("usernames/bob"));

        // Retried, the taken name is refused again and is not kept as hers for her record.
        signIn.mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        typeInDialog(signIn.mAlertDialog, "Bob");
        assertEquals(signIn.getString(R.string.username_already_taken, "Bob"), messageOf(signIn.mAlertDialog));
        // After two refusals the local user still has no claim to the taken name.
        assertNotEquals("Bob", User.get(signIn).getUsername());

        signIn.mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        typeInDialog(signIn.mAlertDialog, "Bobby");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The claim stores the uid as the value under the lowercase name.
        assertEquals(uid, read("usernames/bobby"));
        assertEquals("Bobby", ((TextView) signIn.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void cancelAfterARefusedRenameKeepsHerSignedInWithHerName() {
        FirebaseDatabase.getInstance().getReference("usernames/bob").setValue("someoneElse");
        idle();
        // She is signed in as Zed before each refused rename.
        SignInActivity signIn = signInWithUsername("Zed");
        // A taken name, then one too short: the refusal's OK reopens the name dialog, whose Cancel
        // keeps her as the name field's own dialog does.
        for (String refused : new String[] {"Bob", "a"}) {
            // A click on the name opens the name dialog that typeInDialog fills.
            signIn.findViewById(R.id.user_name).performClick();
            typeInDialog(signIn.mAlertDialog, refused);
            // OK on the refusal dialog, then Cancel on the reopened name dialog.
            signIn.mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            signIn.mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            // Cancel keeps her signed in with the name she had.
            assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
            assertEquals("Zed", ((TextView) signIn.findViewById(R.id.user_name)).getText().toString());
        }
    }

    @Test
    public void aWeightSetTodayShowsInTheWeightHistory() {
        SignInActivity signIn = signInWithUsername("AnnLee");
        signIn.findViewById(R.id.profile_weight).performClick();
        // The weight dialog is the newest dialog, an androidx AlertDialog.
        AlertDialog weightDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        editTextIn(weightDialog).setText("72.5");
        weightDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The profile shows the value as typed.
        assertEquals("72.5", ((TextView) signIn.findViewById(R.id.profile_weight)).getText().toString());
        returnToMain(signIn);

        // Back in the profile, the graph opens the weight history with today's weight.
        signIn = openSignInFromHeader();
        // With a weight stored, the graph is visible.
        View graph = signIn.findViewById(R.id.profile_weight_graph);
        assertEquals(View.VISIBLE, graph.getVisibility());
        graph.performClick();
        idle();
        // The history fragment is found by its tag.
        WeightFragment history = (WeightFragment) signIn.getSupportFragmentManager().findFragmentByTag("WeightFragment");
        LineChart chart = history.requireView().findViewById(R.id.line_chart);
        // One weight gives one chart entry, with y 72.5.
        assertEquals(1, chart.getData().getEntryCount());
        assertEquals(72.5f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);
    }

    @Test
    public void theMonthlyWeightHistoryAveragesTheMonthBeforeAWeightOnTheFirst() {
        returnToMain(signInWithUsername("AnnLee"));
        // Two weights as the profile stores them: 70 kg on 10 January, 72 kg on 1 February.
        SQLiteDatabase weights = UserDBHelper.getHelper(mMain).getWritableDatabase();
        // The stored value is the weight times 10000: 700000 here shows as 70 on the chart, 720000
        // below as 72.
        weights.insert("user", null, UserCursorWrapper.getContentValues(LocalDate.of(2024, 1, 10).toEpochDay(), 700000));
        weights.insert("user", null, UserCursorWrapper.getContentValues(LocalDate.of(2024, 2, 1).toEpochDay(), 720000));

        SignInActivity signIn = openSignInFromHeader();
        signIn.findViewById(R.id.profile_weight_graph).performClick();
        idle();
        WeightFragment history = (WeightFragment) signIn.getSupportFragmentManager().findFragmentByTag("WeightFragment");
        // The month view averages the month before the newest weight, which is only 70, then adds
        // 72 as the second entry.
        history.requireView().findViewById(R.id.button_month).performClick();
        // January's average, then the latest weight.
        LineChart chart = history.requireView().findViewById(R.id.line_chart);
        assertEquals(2, chart.getData().getEntryCount());
        assertEquals(70f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);
        assertEquals(72f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.001f);
    }

    @Test
    public void signOutReturnsTheHeaderToItsSignedOutState() {
        returnToMain(signInWithUsername("AnnLee"));

        SignInActivity signIn = openSignInFromHeader();
        signIn.findViewById(R.id.sign_out_button).performClick();
        // Sign-out clears the Firebase user, and the Google button shows again.
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.google_sign_in).getVisibility());
        returnToMain(signIn);

        assertEquals(View.VISIBLE, mMain.findViewById(R.id.nav_bar_sign_in_text).getVisibility());
        assertEquals(View.GONE, mMain.findViewById(R.id.nav_bar_user_text).getVisibility());
    }

    @Test
    public void aPickedAndCroppedPhotoGoesToTheCloudStorage() throws Exception {
        SignInActivity signIn = signInWithUsername("AnnLee");
        // The picked image is a 300 by 200 JPEG in cache/profile; mkdirs returns false if the
        // folder already exists.
        File picked = new File(signIn.getCacheDir(), "profile/picked.jpg");
        assertTrue(picked.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        signIn.findViewById(R.id.user_photo).performClick();
        // The photo click starts a picker for a result; the test answers with a content URI for
        // the file from the app's FileProvider authority.
        Intent picker = shadowOf(signIn).getNextStartedActivityForResult().intent;
        shadowOf(signIn).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(signIn, "com.galreria.ultimatechallenge.pushups.provider", picked)));
        idle();
        // The pick leads to a uCrop request; the test runs UCropActivity with it and returns its
        // result code and intent.
        Intent crop = shadowOf(signIn).getNextStartedActivityForResult().intent;
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(signIn).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
        User user = User.get(signIn);
        // Nothing is uploaded while the profile is still open.
        assertFalse(user.isCloudPhotoUploaded());
        returnToMain(signIn);

        // Back on the main screen the square crop is uploaded: 512 px to profileImage/<uid>.
        assertTrue(user.isCloudPhotoUploaded());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The upload path ends with profileImage/<uid>/image512.jpg, and the file there is 512 by
        // 512 although the source was 300 by 200.
        assertTrue(Uri.parse(user.getOnlinePhoto(true)).getPath().endsWith("profileImage/" + uid + "/image512.jpg"));
        Bitmap uploaded = BitmapFactory.decodeFile(Uri.parse(user.getOnlinePhoto(true)).getPath());
        assertEquals(512, uploaded.getWidth());
        assertEquals(512, uploaded.getHeight());
    }

    // The launcher opened by a link, as a link in a mail or a message opens it.
    private static MainActivity openLink(String link) {
        // An ACTION_VIEW intent carrying the link, as a tapped link would start the launcher.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        idle();
        return main;
    }

    // The header's sign-in text starts SignInActivity, which opens Google's account chooser.
    private SignInActivity openSignInFromHeader() {
        // Clicks the sign-in text when it shows, else the user's name, so this opens the profile
        // signed in or out.
        View header = mMain.<com.google.android.material.navigation.NavigationView>findViewById(R.id.nav_view)
                .getHeaderView(0);
        View signInText = header.findViewById(R.id.nav_bar_sign_in_text);
        (signInText.getVisibility() == View.VISIBLE ? signInText : header.findViewById(R.id.nav_bar_user_text))
                .performClick();
        // Takes the activity the click started and checks that it is SignInActivity.
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        // Kept so returnToMain can match the result to this request.
        mLastIntent = intent;
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        idle();
        return signIn;
    }

    private SignInActivity signInWithUsername(String username) {
        SignInActivity signIn = openSignInFromHeader();
        chooseTheAccount();
        typeInDialog(signIn.mAlertDialog, username);
        return signIn;
    }

    private static void chooseTheAccount() {
        // The chooser is a framework AlertDialog, not the androidx one the other dialogs use.
        android.app.AlertDialog chooser = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(chooser);
        shadowOf(chooser).clickOnItem(0);
        // Credential Manager answers on its own thread, which posts back to the main looper.
        TestUtil.idleUntil(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        // Then lets the post-sign-in work finish, including anything delayed up to 300 ms.
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    private static void typeInDialog(AlertDialog dialog, String text) {
        // Fills the first EditText, presses OK and idles so the dialog that follows is open before
        // the next step.
        editTextIn(dialog).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // Done returns to the main screen with the result SignInActivity gives.
    private void returnToMain(SignInActivity signIn) {
        // Back finishes SignInActivity; its result code and intent are handed to mMain under the
        // saved request.
        signIn.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(signIn.isFinishing());
        shadowOf(mMain).receiveResult(mLastIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        idle();
    }

    private static EditText editTextIn(Dialog dialog) {
        // Searches the dialog's decor view for its first EditText.
        return find(dialog.getWindow().getDecorView(), EditText.class);
    }

    /**
     * Depth-first in child order, the view itself first; returns null when no view of the type is
     * found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String messageOf(AlertDialog dialog) {
        // The message view is the framework's android.R.id.message in the dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
