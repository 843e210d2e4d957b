package com.galreria.ultimatechallenge;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Receives the daily reminder alarm armed by BootReceiver and shows the reminder notification.
 * GeneralSettingsFragment enables or disables this component with the allow_notifications
 * switch, so a disabled receiver drops the alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String CHANNEL_ID = "DailyReminderID";
    private static final int NOTIFICATION_ID = 200;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.daily_reminder_channel),
                NotificationManager.IMPORTANCE_DEFAULT);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);

        // Tapping the reminder opens the app.
        Intent mainActivity = new Intent(context, MainActivity.class);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                mainActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_clock_24)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.daily_reminder_text))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Without the POST_NOTIFICATIONS permission, or with the app's notifications off, the
        // reminder is dropped.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (!notificationManager.areNotificationsEnabled()) {
            return;
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
