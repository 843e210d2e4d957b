package com.galreria.ultimatechallenge;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Alarms are cleared by a reboot: this re-arms the daily reminder (AlarmReceiver) at the time the
 * user chose in the settings. GeneralSettingsFragment enables it together with AlarmReceiver.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        armDailyReminder(context);
    }

    /**
     * The start (MainActivity) keeps the reminder in step with the settings: armed when it is
     * active and not armed yet, re-armed when the time changed (User.isForceNotification), and
     * cancelled when it is off.
     */
    public static void updateDailyReminder(Context context) {
        User user = User.get(context);
        if (!user.isNotificationsActive()) {
            PendingIntent armed = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, AlarmReceiver.class),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (armed != null) {
                context.getSystemService(AlarmManager.class).cancel(armed);
                armed.cancel();
            }
        } else if (user.isForceNotification() || PendingIntent.getBroadcast(context, 0,
                new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) == null) {
            armDailyReminder(context);
            user.setForceNotification(false);
        }
    }

    // Arms the repeating reminder at the time the user chose in the settings.
    static void armDailyReminder(Context context) {
        User user = User.get(context);

        // The next time the chosen hour and minute come round: today, or tomorrow if already past.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, user.getNotificationHour());
        calendar.set(Calendar.MINUTE, user.getNotificationMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }
}
