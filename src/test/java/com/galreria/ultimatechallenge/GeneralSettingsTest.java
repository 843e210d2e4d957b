/*
 * Robolectric tests of the general settings screen, opened from the main screen's drawer through
 * TestUtil.openSettingsFromTheDrawer. Each test clicks a preference and checks the result in one
 * or more places: the User's stored state, the AppCompat night mode, the enabled state of the
 * alarm and boot receivers, alarms scheduled with AlarmManager, the latest dialog, child
 * fragments, or posted notifications, read through Robolectric shadows. Several tests build
 * MainActivity more than once to check what a later start does with the state an earlier one left.
 */
package com.galreria.ultimatechallenge;

import static com.galreria.ultimatechallenge.TestUtil.openSettingsFromTheDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * The general settings, opened from the main screen's drawer: light/dark mode, the daily reminder,
 * a premium entry for a free user and the help-overlay reset.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

    /**
     * The Robolectric application, used for strings, system services and the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static TextView title(GeneralSettingsFragment settings) {
        // The title lives in the activity's toolbar, so it is looked up on the activity and not in
        // the fragment's view.
        return settings.requireActivity().findViewById(R.id.settings_toolbar_title);
    }

    @Test
    public void settingsOpenFromTheDrawerAndDarkModeAppliesAtOnceAndAtTheNextStart() {
        GeneralSettingsFragment settings = openSettingsFromTheDrawer();
        assertEquals(app.getString(R.string.general_settings), title(settings).getText().toString());

        ListPreference lightDark = settings.findPreference(GeneralSettingsFragment.LIGHT_DARK_PREFERENCE);
        // What the list's dialog does when "Light" is picked.
        assertTrue(lightDark.callChangeListener("0"));
        // callChangeListener only runs the listener; setValue then stores "0" as a real choice
        // would, and a later start reads that stored value.
        lightDark.setValue("0");
        // The listener applies the mode at once: value 0 gives MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // The mode is forced to YES and GlobalApp.onCreate is run again as on a cold start;
        // getting NO back shows that the stored choice is applied at startup.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        ((GlobalApp) app).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // commit writes synchronously, so the stored light/dark value is cleared before the test
        // ends.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
    }

    @Test
    public void theReminderFollowsTheSwitchAndTheChosenTimeAndPostsTheNotification() throws Exception {
        GeneralSettingsFragment settings = openSettingsFromTheDrawer();
        Preference allow = settings.findPreference("allow_notifications");
        // The reminder starts on, so this first click turns it off and disables both receivers.
        allow.performClick();
        assertFalse(User.get(app).isNotificationsActive());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState(AlarmReceiver.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState(BootReceiver.class));
        // The next start cancels the alarm armed by the first one.
        Robolectric.buildActivity(MainActivity.class).setup();
        // No alarm is scheduled after that start, since the reminder is off.
        assertNull(alarms().peekNextScheduledAlarm());

        // Settings open over the main screen, which arms the new time when the user is back.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Settings are opened over this main activity, which is then paused and stopped so that
        // its later start and resume can arm the new time.
        settings = openSettingsFromTheDrawer(main.get());
        main.pause().stop();
        settings.findPreference("allow_notifications").performClick();
        assertTrue(User.get(app).isNotificationsActive());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState(AlarmReceiver.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState(BootReceiver.class));
        // The time preference opens a TimePickerDialog; updateTime sets 06:45 and the positive
        // button confirms it.
        settings.findPreference("notification_time_preference").performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the picker's callback, which stores the chosen time.
        shadowOf(Looper.getMainLooper()).idle();

        // Bringing the main screen back schedules the alarm at the stored time.
        main.start().resume();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        // The trigger must lie after now and repeat every AlarmManager.INTERVAL_DAY.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Sending the alarm's PendingIntent with code 0 delivers it as AlarmManager would, after
        // which exactly one notification is posted.
        alarm.operation.send(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aPremiumEntryTappedByAFreeUserOpensThePremiumOffer() {
        GeneralSettingsFragment settings = openSettingsFromTheDrawer();
        // A free user tapping a premium entry gets the purchase fragment tagged inAppTag instead
        // of the motivational texts fragment, and the toolbar title changes to the upgrade text.
        settings.findPreference("motivational_texts_preference").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(settings.getChildFragmentManager().findFragmentByTag("inAppTag"));
        assertNull(settings.getChildFragmentManager().findFragmentByTag("MOTIVATIONAL_TEXTS_FRAG"));
        assertEquals(app.getString(R.string.premium_upgrade), title(settings).getText().toString());
    }

    @Test
    public void theHelpOverlayResetClearsTheDoneState() {
        // All help pages are marked done first, so the first click is seen to reset them.
        User.get(app).setAllShowCaseDone();
        GeneralSettingsFragment settings = openSettingsFromTheDrawer();
        settings.findPreference("help_overlay_preference").performClick();
        assertEquals(0, User.get(app).getShowCaseIdx());
        // Pages 0 to 4 are each checked to be not done after the reset.
        for (int page = 0; page < 5; page++) {
            assertFalse(User.get(app).isShowCaseDone(page));
        }
        // The preference toggles: a second click marks the overlay done again, with index 100 and
        // page 0 done.
        settings.findPreference("help_overlay_preference").performClick();
        assertEquals(100, User.get(app).getShowCaseIdx());
        assertTrue(User.get(app).isShowCaseDone(0));
    }

    @Test
    public void theConsentSnackbarsActionAndTheConsentSwitchSetTheAnalyticsConsent() {
        // The snackbar waits for a start without the help overlay.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Help page 0 is not yet done here, so no snackbar action view exists on this first start.
        assertNull(first.findViewById(R.id.snackbar_action));
        // With page 0 done, the next start shows the snackbar; its action turns analytics consent
        // off and stores that the snackbar was answered.
        User.get(app).setShowCaseDone(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.snackbar_action).performClick();
        assertFalse(User.get(app).isAnalyticsConsent());
        assertFalse(User.get(app).isConsentSnackbar());
        // Once answered, the snackbar does not show again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // A fresh start after that has no snackbar action view.
        assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.snackbar_action));

        GeneralSettingsFragment settings = openSettingsFromTheDrawer(main);
        // The consent switch in settings turns analytics consent back on.
        settings.findPreference("analytics_consent").performClick();
        assertTrue(User.get(app).isAnalyticsConsent());
    }

    private int receiverState(Class<?> receiver) {
        // Reads the enabled state that the settings code set for a manifest receiver; Android does
        // not deliver broadcasts to a disabled receiver.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, receiver));
    }

    private ShadowAlarmManager alarms() {
        // The shadow exposes scheduled alarms so their trigger time and interval can be read.
        return shadowOf(app.getSystemService(AlarmManager.class));
    }
}
