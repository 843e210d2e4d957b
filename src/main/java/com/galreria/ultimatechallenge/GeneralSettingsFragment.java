/*
 * Builds the app's general settings screen from a preference XML resource and ties each entry to
 * the user state held in User. onCreate looks up every preference, fills it from User, and
 * attaches a listener that writes changes back, often through Firebase or AnalyticsHelper. Premium
 * entries run one gate: premium users get the feature, others get InAppProductsFragment and the
 * switch forced off. Daily notifications pass through checkNotificationPopUp,
 * enableDisableDailyNotification, the permission launcher and a rationale snackbar, which call
 * into one another. Sub-screens are added as child fragments over settings_container_view, and the
 * host activity gets a title code through OnFragmentInteractionListener.
 */
package com.galreria.ultimatechallenge;

import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.galreria.ultimatechallenge.pushups.R;
import com.galreria.ultimatechallenge.util.AnalyticsHelper;

import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.GregorianCalendar;
import java.util.Locale;

public class GeneralSettingsFragment extends PreferenceFragmentCompat {

    /**
     * Public keys, so other classes can read these settings. Each matches a preference key in the
     * XML, and several are also passed to findPreference below.
     */
    public static final String AUTO_BACKUP = "auto_backup";
    public static final String LIGHT_DARK_PREFERENCE = "light_dark_mode";
    public static final String WORKOUT_NOTES = "workout_notes";
    public static final String MULTI_DEVICE_SYNC = "multi_device_sync";
    private static final String NOTIFS_CONFIGURE = "configure_fav_notifs";
    private static final String FAVS_NOTIFS = "favorites_notifications";
    private static final String ANALYTICS_CONSENT_PREF = "analytics_consent";
    private static final String INAPP_PRODUCTS_TAG = "inAppTag";
    private static final String EXPORT_TO_FIREBASE = "export_to_firebase";
    private static final String IMPORT_FROM_FIREBASE = "import_from_firebase";
    /**
     * Assigned at the end of onViewCreated, and only when the premium category exists.
     */
    private ViewGroup mRootView;
    //Premium shared preferences
    private ListPreference lightDarkPref;
    private SwitchPreference enableNotesPref;
    private SwitchPreference multiDeviceSyncPref;
    private SwitchPreference autoBackupPref;
    private Preference motivationalTexts;
    private Preference configureFavorites;
    private Preference customizeWidget;
    private AnalyticsHelper mAnalyticsHelper;
    private Preference mNotificationTimePref;
    private SwitchPreference mDailyNotificationPref;
    /**
     * Today's date with the stored notification hour and minute. The time summary and the time
     * picker both read it, and the picker's callback updates it.
     */
    private Calendar mNotificationDate;
    private SwitchPreference userConsentPref;
    /**
     * Must be registered in onCreate, before the fragment starts. It returns the
     * POST_NOTIFICATIONS answer to onNotificationToggled.
     */
    private ActivityResultLauncher<String> mRequestPermissionLauncher;
    private SwitchPreference favNotifsPref;
    /**
     * Set in onAttach. The title-code calls still check it for null before use.
     */
    private OnFragmentInteractionListener mListener;
    private FirebaseAnalytics mFirebaseAnalytics;
    private User mUser;

    public GeneralSettingsFragment() {
        // Required empty public constructor
    }

    public static GeneralSettingsFragment newInstance() {
        return new GeneralSettingsFragment();
    }

    /**
     * Checks whether device can send push notifications
     *
     * @param context - The application context
     * @return - Whether the device is set up to receive push notifications
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PreferenceFragmentCompat.onCreate inflates the XML through onCreatePreferences, so from
        // here on findPreference can resolve the keys.
        mUser = User.get(requireActivity());
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        mAnalyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(requireActivity()));
        mUser.getFirstActivationVersion();

        ListPreference dateFormatPreference = (ListPreference) findPreference("date_format_preference");

        // The summary shows today's date in the stored pattern, so the user sees the format as an
        // example and not as the raw pattern.
        dateFormatPreference.setSummary(this.getCurrentDateStr(mUser.getDateFormatStr()));

        dateFormatPreference.setOnPreferenceChangeListener((preference, item) -> onDateFormatChanged(this, dateFormatPreference, preference, item));

        mDailyNotificationPref = (SwitchPreference) findPreference("allow_notifications");

        mNotificationTimePref = findPreference("notification_time_preference");

        /*
         * This switch preference has two possible states
         * The first one is that the user permits Android to send notifications and
         * the next is that the user allows our application to send notifications
         *
         * Based on these two conditions, we can send the most adequate snack bar
         * or banner to explain to the user what he/her needs to enable to receive
         * notifications
         */
        boolean notificationsEnabled = mUser.isNotificationsActive();

        // The stored flag sets both the switch and whether the time row can be tapped, so the two
        // start in step.
        mDailyNotificationPref.setChecked(notificationsEnabled);
        mNotificationTimePref.setEnabled(notificationsEnabled);

        // Register the permissions callback, which handles the user's response to the
        // system permissions dialog.
        mRequestPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), isGranted -> onNotificationToggled(isGranted));

        // Display snack bar snack bar with explanatory message if permissions if notifications are forbidden
        checkNotificationPopUp(notificationsEnabled);

        mDailyNotificationPref.setOnPreferenceClickListener(preference -> {
            // SwitchPreference flips its checked state before the click listener runs, so
            // isChecked is already the new value. Returning false lets normal click handling go
            // on.
            boolean notificationsOn = mDailyNotificationPref.isChecked();
            enableDisableDailyNotification(notificationsOn);
            return false;
        });

        //Prepare the notification date
        mNotificationDate = new GregorianCalendar();
        // Only the hour and minute are set. The date and seconds stay at the current moment and
        // matter only to the formatter, which prints just the time.
        mNotificationDate.set(Calendar.HOUR_OF_DAY, mUser.getNotificationHour());
        mNotificationDate.set(Calendar.MINUTE, mUser.getNotificationMinute());

        // Uses the device's 12/24-hour time format. The lambdas below capture this formatter and
        // is24h, so both keep the values from when onCreate ran.
        DateFormat formatter = android.text.format.DateFormat.getTimeFormat(this.getActivity());
        String result = formatter.format(mNotificationDate.getTime());
        mNotificationTimePref.setSummary(result);

        boolean is24h = android.text.format.DateFormat.is24HourFormat(this.getActivity());
        mNotificationTimePref.setOnPreferenceClickListener(preference -> {
            // On confirm the time is stored and forceNotification is set, then the summary is
            // redrawn. Cancelling the dialog leaves everything as it was.
            TimePickerDialog.OnTimeSetListener listener = (timePicker, hour, minutes) -> {
                mNotificationDate.set(Calendar.HOUR_OF_DAY, hour);
                mNotificationDate.set(Calendar.MINUTE, minutes);
                mUser.setNotificationTime(hour, minutes);
                mUser.setForceNotification(true);
                CharSequence formattedTime = formatter.format(mNotificationDate.getTime());
                mNotificationTimePref.setSummary(formattedTime);
            };
            // The picker opens at the stored time, not at the current time.
            int hour_now = mNotificationDate.get(Calendar.HOUR_OF_DAY);
            int minute_now = mNotificationDate.get(Calendar.MINUTE);
            TimePickerDialog dialog = new TimePickerDialog(this.getActivity(),
                    listener, hour_now, minute_now, is24h);
            dialog.show();
            return false;
        });


        ListPreference messagesListPref = (ListPreference) findPreference("message_permissions_preference");
        //When instantiation, settings are read and value gets assigned to mRespectAccept
        messagesListPref.setValue(String.valueOf(mUser.getRespectAccept()));
        String[] messagesListOptions = getResources().getStringArray(R.array.messagePermissionListOptions);
        //mirror of mUser.getRespectAccept()
        messagesListPref.setSummary(getString(R.string.send_and_receive, messagesListOptions[2 - mUser.getRespectAccept()]));
        messagesListPref.setOnPreferenceChangeListener((preference, item) -> {
            // The list values are numeric strings. The new value is stored and sent to Firebase,
            // and returning true lets the ListPreference save it too.
            int respect_accept = Integer.parseInt((String) item);
            messagesListPref.setSummary(getString(R.string.send_and_receive, messagesListOptions[2 - respect_accept]));
            mUser.setRespectAccept(respect_accept);
            mUser.writeUserToFirebase();
            return true;
        });

        CheckBoxPreference helpOverlayPref = (CheckBoxPreference) findPreference("help_overlay_preference");
        // In case the user has exited the app without having shown the overlay
        helpOverlayPref.setChecked(false);
        // Checking the box resets the showcase so the help overlays play again. Unchecking marks
        // every overlay as done.
        helpOverlayPref.setOnPreferenceClickListener(preference -> onShowCaseToggled(this, helpOverlayPref, preference));

        configureFavorites = findPreference("configure_favorites_preference");
        configureFavorites.setOnPreferenceClickListener(preference -> {
            startActivity(FavoritesConfigActivity.newIntent(requireContext(), FavoritesConfigActivity.TYPE_FAVORITES));
            return true;
        });


        //import/export database screen
        Preference importFirebasePreference = findPreference(IMPORT_FROM_FIREBASE);

        importFirebasePreference.setOnPreferenceClickListener(preference -> {

            // Importing needs a signed-in user. When logged out, only the snackbar shows and no
            // screen opens.
            if (!mUser.isLoggedIn()) {
                final Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                        getString(R.string.login_needed), Snackbar.LENGTH_LONG);
                // Giving an action makes the snackbar show an OK button. The handler does nothing,
                // and Snackbar dismisses itself when its action is tapped.
                snackbar.setAction(R.string.ok, GeneralSettingsFragment::ignoreFirstClick);
                snackbar.show();
                return true;
            }

            if (mListener != null) {
                //1: custom widget, 3: import/export database, 4: motivational texts, 5: in-app products
                mListener.updateActionBarTitle(3);
            }

            // Added over settings_container_view as a child fragment and put on the back stack, so
            // Back removes it and shows the settings list again.
            ImportExportDatabaseFragment fragment = ImportExportDatabaseFragment.newInstance(false);

            androidx.fragment.app.FragmentManager fragMan = getChildFragmentManager();

            FragmentTransaction fragTrans = fragMan.beginTransaction();

            fragTrans.setReorderingAllowed(true);

            fragTrans.add(R.id.settings_container_view, fragment, "EXPORT_DATABASE_FRAG");
            fragTrans.addToBackStack(null);
            fragTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragTrans.commit();

            return true;
        });

        // Back up now: the import/export screen's export, its progress and summary shown below
        // the entry.
        findPreference(EXPORT_TO_FIREBASE).setOnPreferenceClickListener(preference -> {
            if (!mUser.isLoggedIn()) {
                preference.setSummary(R.string.login_needed);
                return true;
            }
            // The export reports back through the listener. Only start, finish and error change
            // the summary; per-exercise progress is left out of this summary.
            ImportExportDatabaseFragment.exportDatabaseToFirebase(requireActivity(),
                    new ImportExportDatabaseFragment.ExportProgressListener() {
                        @Override
                        public void onStart(int totalExercises) {
                            preference.setSummary(R.string.in_progress);
                        }

                        @Override
                        public void onExerciseProgress(int current, int total, String name) {
                        }

                        @Override
                        public void onFinished(String message) {
                            preference.setSummary(message);
                        }

                        @Override
                        public void onError(Exception e) {
                            // The exception is not shown. The summary only switches to a generic
                            // failure string.
                            preference.setSummary(R.string.export_database_failed);
                        }
                    });
            return true;
        });

        //multi device sync
        multiDeviceSyncPref = (SwitchPreference) findPreference("multi_device_sync");
        // A multi-sync flag left on while logged out is cleared before the switch reads it, so the
        // switch never opens checked for a logged-out user.
        if(mUser.isMultiSync() && !mUser.isLoggedIn()){
            mUser.setMultiSync(false);
        }
        multiDeviceSyncPref.setChecked(mUser.isMultiSync());
        multiDeviceSyncPref.setOnPreferenceClickListener(preference -> {

            // The click is logged for every user, including those who go on to the purchase
            // screen.
            mAnalyticsHelper.logFlavor("ACTIVATE_MULTISYNC", null);

            if (mUser.isPremium()) {

                if (!mUser.isLoggedIn()) {
                    final Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                            getString(R.string.login_needed), Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.ok, GeneralSettingsFragment::ignoreSecondClick);
                    snackbar.show();
                    // Both the switch and the stored flag are reset, because the click has already
                    // turned the switch on.
                    multiDeviceSyncPref.setChecked(false);
                    mUser.setMultiSync(false);
                    return true;
                }

                // Turning sync on shows an indefinite snackbar the user must dismiss. It allows up
                // to ten lines at 16sp, and the flag is stored at once, without waiting for OK.
                if (multiDeviceSyncPref.isChecked()) {
                    //Add some validation with a snackbar asking
                    //user to acknowledge that the database WILL be replaced
                    final Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                            getString(R.string.multisync_desc), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setTextMaxLines(10);
                    snackbar.setAction(R.string.ok, GeneralSettingsFragment::ignoreThirdClick);
                    View snackBarView = snackbar.getView();
                    TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                    if (textView != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }
                    snackbar.show();

                    mUser.setMultiSync(true);

                } else {
                    mUser.setMultiSync(false);
                }

                // The new state is mirrored to the Realtime Database under backup/<uid>/multisync.
                // It is written only when FirebaseAuth has a current user, even though the User
                // login check above passed.
                FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                String userIdentifier;
                if(firebaseUser != null){
                    userIdentifier = firebaseUser.getUid();
                    database.getReference("/backup/" + userIdentifier + "/multisync").setValue(multiDeviceSyncPref.isChecked());
                }

                return true;
            } else {
                // Non-premium path: the product tag tells the purchase screen which feature was
                // tried, and the switch is forced back off.
                openInAppProductsFragment("MultiSync");
                multiDeviceSyncPref.setChecked(false);
                mUser.setMultiSync(false);
                return true;
            }
        });

        autoBackupPref = (SwitchPreference) findPreference("auto_backup");
        // Same rule as multi-sync: a stale auto-backup flag is cleared when the user is logged
        // out.
        if(mUser.isAutoBackup() && !mUser.isLoggedIn()){
            mUser.setAutoBackup(false);
        }
        autoBackupPref.setChecked(mUser.isAutoBackup());
        autoBackupPref.setOnPreferenceClickListener(preference -> {

            mAnalyticsHelper.logEvent("ACTIVATE_AUTO_BACKUP", null);

            if (mUser.isPremium()) {

                if (!mUser.isLoggedIn()) {
                    final Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                            getString(R.string.login_needed), Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.ok, GeneralSettingsFragment::ignoreFourthClick);
                    snackbar.show();
                    autoBackupPref.setChecked(false);
                    mUser.setAutoBackup(false);
                    return true;
                }

                // An immediate export runs only when backup is being turned on and multi-sync is
                // off. The export-required flag is set first, then the export starts with no
                // progress listener.
                if (autoBackupPref.isChecked() && !mUser.isMultiSync()) {
                    mUser.setExportRequired(true);
                    //Save database to firebase
                    ImportExportDatabaseFragment.exportDatabaseToFirebase(requireActivity(), null);
                }

                // Stored for both outcomes, so turning the switch off also clears the flag.
                mUser.setAutoBackup(autoBackupPref.isChecked());
                return true;
            } else {
                openInAppProductsFragment("AutoBackup");
                autoBackupPref.setChecked(false);
                mUser.setAutoBackup(false);
                return true;
            }
        });


        // The favourites-configuration entry is added to and removed from this category as
        // favourite notifications turn on and off.
        PreferenceGroup premiumPreferenceCategory =(PreferenceCategory) findPreference("general_settings_premium");

        //favorites notifications
        Preference configFavoritePreferenceParam = findPreference(NOTIFS_CONFIGURE);
        favNotifsPref = (SwitchPreference) findPreference(FAVS_NOTIFS);
        favNotifsPref.setChecked(mUser.isFavoritesNotifications());
        favNotifsPref.setOnPreferenceClickListener(preference -> {

            mAnalyticsHelper.logFlavor("ACTIVATE_FAV_NOTIFS", null);

            // Favourite notifications need premium while isLimitNotifs is set, as in
            // UserInfoFragment. Otherwise the purchase screen opens and the switch is forced off.
            if (mUser.isPremium() || !mUser.isLimitNotifs()) {
                mUser.setFavoritesNotifications(favNotifsPref.isChecked());
                if (favNotifsPref.isChecked()) {
                    // Turning it on shows the configuration entry and schedules the background
                    // refresh. Turning it off hides the entry and cancels the refresh.
                    premiumPreferenceCategory.addPreference(configFavoritePreferenceParam);
                    FirebaseNotifications.scheduleBackgroundRefresh(requireContext());
                } else {
                    premiumPreferenceCategory.removePreference(configFavoritePreferenceParam);
                    FirebaseNotifications.cancelBackgroundRefresh(requireContext());
                }
            } else {
                // Even on the purchase path the refresh is cancelled, so no refresh stays
                // scheduled while the feature is off.
                openInAppProductsFragment("FavoritesNotifications");
                favNotifsPref.setChecked(false);
                mUser.setFavoritesNotifications(false);
                FirebaseNotifications.cancelBackgroundRefresh(requireContext());
            }
            return true;
        });
        configFavoritePreferenceParam.setOnPreferenceClickListener(preference -> {
            startActivity(FavoritesConfigActivity.newIntent(requireContext(), FavoritesConfigActivity.TYPE_NOTIFICATIONS));
            return true;
        });
        // At start-up the configuration entry appears only if favourite notifications are already
        // on. From then on the switch listener adds or removes it.
        if (!mUser.isFavoritesNotifications()) {
            premiumPreferenceCategory.removePreference(configFavoritePreferenceParam);
        }

        // No initial value is set here. The ListPreference shows its own saved value, and only a
        // change applies a mode.
        lightDarkPref = (ListPreference) findPreference("light_dark_mode");
        lightDarkPref.setOnPreferenceChangeListener((preference, item) -> {

            mAnalyticsHelper.logFlavor("LIGHT_DARK_MODE", null);

            String mode = (String) item;
            // Rejects values that are not numbers
            Integer.parseInt(mode);
            int dayNightMode;
            // Mapping: "1" is dark, "2" follows the system, and "0" or any other number is light.
            // AppCompatDelegate applies the chosen mode across the whole app.
            switch (mode) {
                case "1":
                    dayNightMode = AppCompatDelegate.MODE_NIGHT_YES;
                    break;
                case "2":
                    dayNightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                    break;
                case "0":
                default:
                    dayNightMode = AppCompatDelegate.MODE_NIGHT_NO;
                    break;
            }
            AppCompatDelegate.setDefaultNightMode(dayNightMode);
            // Returning true lets the ListPreference save the new value, and that saved value is
            // what it shows next time.
            return true;
        });

        enableNotesPref = (SwitchPreference) findPreference(WORKOUT_NOTES);
        enableNotesPref.setChecked(mUser.isEnableNotes());
        enableNotesPref.setOnPreferenceClickListener(preference -> {

            mAnalyticsHelper.logFlavor("ACTIVATE_NOTES", null);

            // Notes follow the premium gate. Premium users store the switch's new value; everyone
            // else goes to the purchase screen with notes forced off.
            if (mUser.isPremium()) {
                mUser.setEnableNotes(enableNotesPref.isChecked());
            } else {
                openInAppProductsFragment("ExerciseNotes");
                enableNotesPref.setChecked(false);
                mUser.setEnableNotes(false);
            }
            return true;
        });

        customizeWidget = findPreference("widget_screen_preference");

        customizeWidget.setOnPreferenceClickListener(preference -> {

            mAnalyticsHelper.logEvent("CUSTOMISE_WIDGET", null);

            // The widget screen opens only for premium users, as a child fragment on the back
            // stack, with title code 1.
            if (mUser.isPremium()) {
                if (mListener != null) {
                    //1: custom widget, 3: import/export database, 4: motivational texts, 5: in-app products
                    mListener.updateActionBarTitle(1);
                }

                androidx.fragment.app.FragmentManager fragMan = getChildFragmentManager();

                FragmentTransaction fragTrans = fragMan.beginTransaction();

                fragTrans.setReorderingAllowed(true);

                fragTrans.add(R.id.settings_container_view, WidgetColourFragment.newInstance(), "WIDGET_COLOUR_FRAG");
                fragTrans.addToBackStack(null);
                fragTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragTrans.commit();
            } else {
                openInAppProductsFragment("CustomWidget");
            }
            return true;
        });

        motivationalTexts = findPreference("motivational_texts_preference");

        motivationalTexts.setOnPreferenceClickListener(preference -> {

            mAnalyticsHelper.logFlavor("CUSTOMISE_MOTIVATIONS", null);

            // Same flow as the widget entry, with title code 4 and the motivational texts
            // fragment.
            if (mUser.isPremium()) {
                if (mListener != null) {
                    //1: custom widget, 3: import/export database, 4: motivational texts, 5: in-app products
                    mListener.updateActionBarTitle(4);
                }

                androidx.fragment.app.FragmentManager fragMan = getChildFragmentManager();

                FragmentTransaction fragTrans = fragMan.beginTransaction();

                fragTrans.setReorderingAllowed(true);

                fragTrans.add(R.id.settings_container_view, MotivationalTextFragment.newInstance(), "MOTIVATIONAL_TEXTS_FRAG");
                fragTrans.addToBackStack(null);
                fragTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragTrans.commit();
            } else {
                // This product tag string goes to InAppProductsFragment as written.
                openInAppProductsFragment("CustomMotiviations");
            }

            return true;
        });

        userConsentPref = (SwitchPreference) findPreference(ANALYTICS_CONSENT_PREF);

        // The switch shows the stored consent, and each click passes its new checked state to
        // applyAnalyticsConsent.
        userConsentPref.setChecked(mUser.isAnalyticsConsent());
        userConsentPref.setOnPreferenceClickListener(preference -> {
            applyAnalyticsConsent(requireActivity(), userConsentPref.isChecked());
            return true;
        });

    }

    /**
     * The analytics consent switch, and the consent snackbar's action in MainActivity.
     */
    static void applyAnalyticsConsent(Context context, boolean granted) {
        User user = User.get(context);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        user.setAnalyticsConsent(granted);

        String analytics_permission = granted ? "GRANTED" : "REMOVED";
        new AnalyticsHelper(firebaseAnalytics).logFlavor("ANALYTICS_CONSENT_" + analytics_permission, null);

        // Only ANALYTICS_STORAGE goes into the map; other consent types are left out of the
        // setConsent call.
        EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        FirebaseAnalytics.ConsentStatus permission = granted ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED;
        consent.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, permission);

        firebaseAnalytics.setConsent(consent);
        user.clearConsentSnackbar();
    }

    /**
     * Static, taking the fragment as a parameter. It builds two shorter patterns from the chosen
     * one and returns true so the list saves it.
     */
    static boolean onDateFormatChanged(GeneralSettingsFragment fragment, ListPreference dateFormatPreference, Preference preference, Object item) {

        dateFormatPreference.setSummary(fragment.getCurrentDateStr((String) item));
        // The short form drops the year along with one of its slashes. For example, "dd/MM/yyyy"
        // becomes "dd/MM" and "yyyy/MM/dd" becomes "MM/dd". Removing "yyyy/" and "/yyyy" before
        // bare "yyyy" keeps stray separators out.
        String shortDateFormat = ((String) item).replaceAll("yyyy/", "");
        shortDateFormat = shortDateFormat.replaceAll("/yyyy", "");
        shortDateFormat = shortDateFormat.replaceAll("yyyy", "");
        fragment.mUser.setShortDateFormatStr(shortDateFormat);
        // The mid form cuts the year to two digits, so "dd/MM/yyyy" becomes "dd/MM/yy". The
        // replaceAll patterns hold no regex metacharacters, so they match literally.
        String midDateFormat = ((String) item).replaceAll("yyyy/", "yy/");
        midDateFormat = midDateFormat.replaceAll("/yyyy", "/yy");
        midDateFormat = midDateFormat.replaceAll("yyyy", "yy");
        fragment.mUser.setMidDateFormatStr(midDateFormat);

        return true;
    }

    /**
     * The checkbox has already flipped when this runs, so isChecked is the user's new choice.
     */
    static boolean onShowCaseToggled(GeneralSettingsFragment fragment, CheckBoxPreference helpOverlayPref, Preference preference) {
        boolean useShowcase = helpOverlayPref.isChecked();
        if (useShowcase) {
            fragment.mUser.resetShowCase();
        } else {
            fragment.mUser.setAllShowCaseDone();
        }
        return true;
    }

    /**
     * Action handlers for the OK buttons on the login and multi-sync snackbars. They take no
     * action; tapping the action dismisses the snackbar.
     */
    static void ignoreFirstClick(View view) { }

    static void ignoreSecondClick(View view) { }

    static void ignoreThirdClick(View view) { }

    static void ignoreFourthClick(View view) { }

    /**
     * Tapping the rationale snackbar's body, not its action, dismisses it.
     */
    static void onRationaleSnackbarClick(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    /**
     * Receives the bundle InAppProductsFragment sends back under "inapp_closed" and takes no
     * action with it.
     */
    static void onInAppClosedResult(Bundle result) { }

    /**
     * Perform notification popup
     * <p>
     * When the user wants daily notifications but the system does not allow
     * them, either request the permission or explain how to enable them.
     *
     * @param wantsNotifications - Whether the user wants daily notifications
     */
    private void checkNotificationPopUp(boolean wantsNotifications) {
        // Acts only when the user wants notifications but the system blocks them for this app.
        // Otherwise the method does nothing.
        if (wantsNotifications && !areNotificationsEnabled(this.getActivity()
                .getApplicationContext())) {

            // On Android 13 and later, with no rationale due, the permission is requested
            // directly. The rationale flag is also false after a permanent denial; then the
            // request comes back not granted and onNotificationToggled shows the snackbar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Check whether Notifications permission should be asked at runtime

                boolean shouldShowRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.POST_NOTIFICATIONS);
                if (!shouldShowRationale) {
                    // You can directly ask for the permission.
                    // The registered ActivityResultCallback gets the result of this request.
                    launchNotificationPermissions(true);
                    return;
                }
            }
            // Before Android 13, or when a rationale is due, daily notifications are switched off
            // and the snackbar offers a way to fix it.
            enableDisableDailyNotification(false);
            showNotificationsRationaleSnackbar();
        }

    }

    /**
     * Effectively enable or disable daily notifications
     *
     * @param isActive - Whether the user wishes to activate daily notifications
     */
    private void enableDisableDailyNotification(boolean isActive) {
        // Turning on enables both manifest receivers, updates the switch, the time row and the
        // stored flag, then re-runs the system check. If the system still blocks notifications,
        // that check switches everything back off.
        if (isActive) {
            //enable bootreceiver here
            ComponentName bootReceiver = new ComponentName(this.getActivity(), BootReceiver.class);
            PackageManager pm = this.getActivity().getPackageManager();
            pm.setComponentEnabledSetting(bootReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            //enable boot alarm receiver to prevent boots from removing the sequence
            ComponentName notification = new ComponentName(this.getActivity(), AlarmReceiver.class);
            pm.setComponentEnabledSetting(notification, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            mDailyNotificationPref.setChecked(true);
            mNotificationTimePref.setEnabled(true);

            mUser.setNotificationsActive(true);

            // This call can reach the off branch below through checkNotificationPopUp, but the off
            // branch never calls back, so the recursion ends.
            checkNotificationPopUp(true);
        } else {
            //disable bootreceiver here
            ComponentName bootReceiver = new ComponentName(this.getActivity(), BootReceiver.class);
            PackageManager pm = this.getActivity().getPackageManager();
            // DONT_KILL_APP keeps the app running while the receivers are switched off. After
            // this, alarms and boot broadcasts no longer reach them.
            pm.setComponentEnabledSetting(bootReceiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

            //disable notification post alarm receiver
            ComponentName notification = new ComponentName(this.getActivity(), AlarmReceiver.class);
            pm.setComponentEnabledSetting(notification, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            mDailyNotificationPref.setChecked(false);
            mNotificationTimePref.setEnabled(false);
            mUser.setNotificationsActive(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set screenName and screenClass here.
        GlobalApp.logScreenView(FirebaseAnalytics.getInstance(requireActivity()), "GeneralSettingsFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Any other host makes attach fail at once
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Preference premiumCategory = findPreference("general_settings_premium");
        // Without the premium category no rows are styled, and returning here also skips setting
        // mRootView.
        if(premiumCategory == null){
            return;
        }
        //we want to personalize premium category
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        // if not available, nothing personalized
        if(recyclerView != null){
            // Rows are styled as they attach, and again each time the RecyclerView reattaches a
            // recycled row. Each row is matched by comparing its title text with a known
            // preference's title.
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {

                    TextView titleTV = view.findViewById(android.R.id.title);
                    ImageView iconView = view.findViewById(android.R.id.icon);

                    if (titleTV != null & iconView != null) {
                        if(titleTV.getText() != null && iconView.getDrawable() != null) {
                            // On the premium category header, the theme tint is removed so the
                            // icon shows its own colours, and the icon is enlarged.
                            if (titleTV.getText().toString().equals(premiumCategory.getTitle())) {

                                // If we are in the  premium category
                                // remove the tint mask to visualize
                                // real drawable icon colour
                                // and change size
                                Drawable drawable = iconView.getDrawable();
                                drawable.setTintList(null);
                                iconView.setImageDrawable(drawable);
                                //The icon is by default too small, make it a
                                //bit bigger than usual
                                float density = getResources()
                                        .getDisplayMetrics().density;
                                // 36dp converted to pixels and rounded to the nearest whole pixel.
                                // At density 1.33, 36 × 1.33 = 47.88, and adding 0.5 gives 48.38,
                                // which truncates to 48.
                                int pixels = (int) (36 * density + 0.5f);
                                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                                layoutParams.width = pixels;
                                layoutParams.height = pixels;
                                iconView.setLayoutParams(layoutParams);

                            }

                            // Each premium entry whose title matches gets its own colour tint. Two
                            // entries with the same title would both be tinted.
                            if (titleTV.getText().toString().equals(configureFavorites.getTitle())) {
                                Drawable drawable = iconView.getDrawable();
                                drawable.setTint(requireContext().getColor(R.color.gold));
                                iconView.setImageDrawable(drawable);
                            }

                            if (titleTV.getText().toString().equals(favNotifsPref.getTitle())) {
                                Drawable drawable = iconView.getDrawable();
                                drawable.setTint(requireContext().getColor(R.color.yellow_800));
                                iconView.setImageDrawable(drawable);
                            }

                            if (titleTV.getText().toString().equals(multiDeviceSyncPref.getTitle())) {
                                Drawable drawable = iconView.getDrawable();
                                drawable.setTint(requireContext().getColor(R.color.orange_800));
                                iconView.setImageDrawable(drawable);
                            }

                            if (titleTV.getText().toString().equals(lightDarkPref.getTitle())) {
                                Drawable drawable = iconView.getDrawable();
                                drawable.setTint(requireContext().getColor(R.color.black_color));
                                iconView.setImageDrawable(drawable);
                            }

                            if (titleTV.getText().toString().equals(enableNotesPref.getTitle())) {
                                Drawable drawable = iconView.getDrawable();
                                drawable.setTint(requireContext().getColor(R.color.cyan_600));
                                iconView.setImageDrawable(drawable);
                            }
                            if (titleTV.getText().toString().equals(autoBackupPref.getTitle())) {
                                Drawable drawable = iconView.getDrawable();
                                drawable.setTint(requireContext().getColor(R.color.blue_700));
                                iconView.setImageDrawable(drawable);
                            }

                            if (titleTV.getText().toString().equals(motivationalTexts.getTitle())) {
                                Drawable drawable = iconView.getDrawable();
                                drawable.setTint(requireContext().getColor(R.color.teal_500));
                                iconView.setImageDrawable(drawable);
                            }

                            if (titleTV.getText().toString().equals(customizeWidget.getTitle())) {
                                Drawable drawable = iconView.getDrawable();
                                drawable.setTint(requireContext().getColor(R.color.purple_500));
                                iconView.setImageDrawable(drawable);
                            }
                        }
                    }            }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            });
        }

        mRootView = (ViewGroup) view;

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Called from inside PreferenceFragmentCompat.onCreate, so the hierarchy exists before
        // this class's onCreate body looks up preferences.
        setPreferencesFromResource(R.xml.fragment_prefs_general, rootKey);
    }

    /**
     * Formats the current moment in the given pattern with the default locale. SimpleDateFormat
     * throws IllegalArgumentException if the pattern is invalid.
     */
    private String getCurrentDateStr(String dateFormatStr) {

        Calendar calendar = new GregorianCalendar();

        //Get system's default locale
        Locale locale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormatStr, locale);

        return formatter.format(calendar.getTime());
    }

    private void showNotificationsRationaleSnackbar() {
        // Open system settings menu to configure notifications
        final boolean shouldShowRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.POST_NOTIFICATIONS);
        // Needed for "deep linking" to app settings
        final Snackbar snackbar = Snackbar.make(this.getActivity().findViewById(android.R.id.content),
                getString(R.string.app_notifications_enable), Snackbar.LENGTH_INDEFINITE);
        View snackbarView = snackbar.getView();
        // The action either re-requests the permission or opens the system settings, depending on
        // the captured flag.
        snackbar.setAction(R.string.take_me_there, view -> onRationaleActionClick(shouldShowRationale, view));
        snackbarView.setOnClickListener(view -> onRationaleSnackbarClick(snackbar, view));
        // Each touch on the snackbar body is sent to performClick and consumed, so a touch
        // anywhere on it dismisses it.
        snackbarView.setOnTouchListener((view, motionEvent) -> {
            view.performClick();
            //Consume the action
            return true;
        });
        snackbar.setTextMaxLines(8);
        snackbar.show();
    }

    private void onNotificationToggled(Boolean isGranted) {
        // A grant goes through enableDisableDailyNotification, which checks the system state
        // again. A denial turns notifications off and explains why.
        if (isGranted) {
            // Notifications Permission granted
            enableDisableDailyNotification(true);
        } else {
            // User didn't grant permissions, explain why actually
            enableDisableDailyNotification(false);
            showNotificationsRationaleSnackbar();
        }
    }

    private void launchNotificationPermissions(boolean shouldShowRationale) {
        // On Android 13+ the permission can be requested at runtime
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && shouldShowRationale) {
            mRequestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
        } else {
            //Open the app's notification settings
            Intent intent = new Intent();
            // These strings are the values of Settings.ACTION_APP_NOTIFICATION_SETTINGS and
            // Settings.EXTRA_APP_PACKAGE.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", this.getActivity().getPackageName());
            startActivity(intent);
        }
    }

    private void onRationaleActionClick(boolean shouldShowRationale, View view) {
        launchNotificationPermissions(shouldShowRationale);
    }

    /**
     * Open InAppProductsFragment to allow user to get premium or just to
     * buy the current product
     *
     * @param product - A string identifying the product, the one the user
     *                is currently trying to buy
     */
    private int openInAppProductsFragment(String product) {
        if (mListener != null) {
            //1: custom widget, 3: import/export database, 4: motivational texts, 5: in-app products
            mListener.updateActionBarTitle(5);
        }
        //Receive result from fragment once it's been closed
        getChildFragmentManager().setFragmentResultListener("inapp_closed", getViewLifecycleOwner(), (requestKey, result) -> onInAppClosedResult(result));

        androidx.fragment.app.FragmentManager fragMan = getChildFragmentManager();

        FragmentTransaction fragTrans = fragMan.beginTransaction();

        fragTrans.setReorderingAllowed(true);

        // Unlike the other sub-screens this one fades in. It is still on the back stack, so Back
        // closes it.
        fragTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        fragTrans.add(R.id.settings_container_view, InAppProductsFragment.newInstance(product), INAPP_PRODUCTS_TAG);
        fragTrans.addToBackStack(null);
        fragTrans.commit();
        return 0;
    }

    /**
     * The host activity implements this, and onAttach enforces it. The int tells the activity
     * which sub-screen opened so it can set the action bar title.
     */
    public interface OnFragmentInteractionListener {
        //Update ActionBar title
        //1: custom widget, 3: import/export database, 4: motivational texts, 5: in-app products
        void updateActionBarTitle(int fragment);
    }
}
