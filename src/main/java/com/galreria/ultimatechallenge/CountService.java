/*
 * Runs one exercise timer at a time as a started service, counting either down or up, and reports
 * its state by broadcasting a single reused Intent limited to this app's package. Each start
 * request cancels any running timer and announces that stop. It then starts the new timer and puts
 * the service in the foreground with a chronometer notification. The timer callbacks and onDestroy
 * all write into the same Intent and read mIconId, so extras from earlier broadcasts stay attached
 * until they are overwritten. When a timer finishes it broadcasts that, leaves the foreground and
 * stops the service, whose onDestroy then sends a final all-false state.
 */
package com.galreria.ultimatechallenge;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import timber.log.Timber;

public class CountService extends Service {

    /**
     * Reused for every broadcast, and putExtra only adds or replaces keys, so a receiver also sees
     * values set by earlier broadcasts, such as the last tick in the final onDestroy broadcast.
     */
    private final Intent mIntent = new Intent(COUNTDOWN_BR);
    /**
     * Icon id of the current timer, read from each start request and echoed in every broadcast.
     */
    private int mIconId;
    
    public static final String COUNTDOWN_BR = "com.galreria.ultimatechallenge";
    public static final String COUNTDOWN_COUNTER_TICK = "counterTick";
    public static final String COUNTDOWN_ICON_ID = "iconId";
    /**
     * Each start request posts its foreground notification under this id, so the new notification
     * replaces the earlier one instead of adding a second.
     */
    private static final int COUNTDOWN_SERVICE_ID = 100;
    public static final String COUNTDOWN_EXERCISE_NAME = "exerciseNameStr";
    public static final String COUNTDOWN_COUNT_UPWARDS = "countUpwards";
    public static final String COUNTDOWN_TIMER_RUNNING = "countDownTimerRunning";
    public static final String COUNTDOWN_TIMER_FINISHED = "countDownTimerFinished";
    public static final String COUNTDOWN_AUTOCOUNT = "autoCountRunning";
    public static final String COUNTDOWN_STOP_TIMERS = "stopCountDownTimers";
    public static final String COUNTUP_TIMER_RUNNING = "countUpTimerRunning";
    public static final String COUNTUP_TIMER_FINISHED = "countUpTimerFinished";
    public static final String COUNTUP_STOP_TIMERS = "stopCountUpTimers";

    /**
     * At most one of these two is non-null after onStartCommand, since it clears both before
     * creating the chosen one.
     */
    private CountDownTimer mCountDownTimer = null;
    private CountUpTimer mCountUpTimer = null;

    /**
     * Gives the timer callbacks the shared Intent, so they modify and send the same object the
     * service uses elsewhere.
     */
    public static Intent getIntent(CountService aCountService) {
        return aCountService.mIntent;
    }

    /**
     * Returning null means clients cannot bind and can only start the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static int getIconId(CountService aCountService) {
        return aCountService.mIconId;
    }

    public static final String CHANNEL_ID = "CountDownTimerService";
    /**
     * Creates the timer channel at high importance under the same id that onStartCommand uses;
     * onStartCommand creates that channel only when it does not exist yet, so whichever call runs
     * first decides the importance.
     */
    public static void createNotificationChannel(Context aContext) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                aContext.getString(R.string.timer_title),
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(aContext.getString(R.string.timer_desc));

        NotificationManager notificationManager = aContext.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Posts a one-off notification that opens MainActivity, and drops it silently when the user
     * has disabled notifications for the app.
     */
    public static void showTimerFinishedNotification(
            final Context aContext,
            final String aMessage) {

        final Intent mainActivity = new Intent(aContext, MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, replacing any activities
        // already in it.
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(aContext, 0,
                mainActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(aContext, CountService.CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_timer_28)
                    .setContentTitle(aContext.getString(R.string.lets_go))
                    .setContentText(aMessage)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

        final NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(aContext);
        if (!notificationManager.areNotificationsEnabled()) {
            return;
        }

        // The fixed id 1001 means a newer message replaces an earlier one that is still showing.
        notificationManager.notify(1001, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        final String exerciseNameStr = intent.getStringExtra(COUNTDOWN_EXERCISE_NAME);
        final long counterTick = intent.getLongExtra(COUNTDOWN_COUNTER_TICK, 10000L);
        final boolean countUpwards = intent.getBooleanExtra(COUNTDOWN_COUNT_UPWARDS, false);
        final boolean autoCountRunning = intent.getBooleanExtra(COUNTDOWN_AUTOCOUNT, false);
        mIntent.putExtra(COUNTDOWN_STOP_TIMERS, false);
        mIntent.putExtra(COUNTUP_STOP_TIMERS, false);
        // Restricting the Intent to this package keeps the broadcasts among the app's own
        // receivers.
        mIntent.setPackage(getPackageName());

        // Restarting cancels the running timer and broadcasts its stop; the flags are then cleared
        // for the new timer's ticks.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            // mIconId still holds the replaced timer's icon here, because it is updated only after
            // both cancel blocks.
            mIntent.putExtra(COUNTDOWN_ICON_ID, mIconId);
            mIntent.putExtra(COUNTDOWN_STOP_TIMERS, true);
            sendBroadcast(mIntent);
        }

        if (mCountUpTimer != null) {
            mCountUpTimer.cancel();
            mCountUpTimer = null;
            mIntent.putExtra(COUNTDOWN_ICON_ID, mIconId);
            mIntent.putExtra(COUNTUP_STOP_TIMERS, true);
            sendBroadcast(mIntent);
        }
        // Reset so the tick broadcasts of the new timer do not carry a true stop flag left over
        // from the cancel broadcasts above.
        mIntent.putExtra(COUNTDOWN_STOP_TIMERS, false);
        mIntent.putExtra(COUNTUP_STOP_TIMERS, false);
        this.mIconId = intent.getIntExtra(COUNTDOWN_ICON_ID, 0);

        if (countUpwards) {

            // This onFinish replaces CountUpTimer's own onFinish, so no closing tick is broadcast
            // and receivers keep the last tick sent during the run.
            mCountUpTimer = new CountUpTimer(counterTick) {

                @Override
                public void onFinish() {
                    getIntent(CountService.this).putExtra(COUNTDOWN_ICON_ID, getIconId(CountService.this));
                    getIntent(CountService.this).putExtra(COUNTUP_TIMER_FINISHED, true);
                    sendBroadcast(getIntent(CountService.this));
                    // DETACH leaves the notification showing after the service leaves the
                    // foreground; its setTimeoutAfter removes it about a second after the timer
                    // length.
                    stopForeground(Service.STOP_FOREGROUND_DETACH);
                    stopSelf();
                }

                @Override
                public void onTick(int ticks) {
                    // Each tick sets both running flags and both finished flags, so leftover
                    // values from the other timer type in the shared Intent do not mislead a
                    // receiver. ticks counts elapsed 100 ms steps, so 2.5 seconds in gives 25.
                    getIntent(CountService.this).putExtra(COUNTDOWN_ICON_ID, getIconId(CountService.this));
                    getIntent(CountService.this).putExtra(COUNTDOWN_COUNTER_TICK, ticks);
                    getIntent(CountService.this).putExtra(COUNTUP_TIMER_RUNNING, true);
                    getIntent(CountService.this).putExtra(COUNTDOWN_TIMER_RUNNING, false);
                    getIntent(CountService.this).putExtra(COUNTDOWN_TIMER_FINISHED, false);
                    getIntent(CountService.this).putExtra(COUNTUP_TIMER_FINISHED, false);
                    sendBroadcast(getIntent(CountService.this));
                }
            };
            mCountUpTimer.start();

        } else {

            // Ticks every 100 ms; untilFinished is the remaining time in milliseconds, sent as an
            // int, so a 30000 ms timer reports values falling from near 30000 toward 0.
            mCountDownTimer = new CountDownTimer(counterTick, 100) {

                @Override
                public void onFinish() {
                    getIntent(CountService.this).putExtra(COUNTDOWN_TIMER_FINISHED, true);
                    getIntent(CountService.this).putExtra(COUNTDOWN_TIMER_RUNNING, false);
                    getIntent(CountService.this).putExtra(COUNTDOWN_ICON_ID, getIconId(CountService.this));
                    sendBroadcast(getIntent(CountService.this));
                    // REMOVE takes the notification away as soon as the countdown ends.
                    stopForeground(Service.STOP_FOREGROUND_REMOVE);
                    // stopSelf leads to onDestroy, which broadcasts again with both finished flags
                    // reset to false, so receivers get the finished broadcast followed by an
                    // all-false one.
                    stopSelf();
                }

                @Override
                public void onTick(long untilFinished) {
                    getIntent(CountService.this).putExtra(COUNTDOWN_ICON_ID, getIconId(CountService.this));
                    getIntent(CountService.this).putExtra(COUNTDOWN_COUNTER_TICK, (int) untilFinished);
                    getIntent(CountService.this).putExtra(COUNTDOWN_TIMER_RUNNING, true);
                    getIntent(CountService.this).putExtra(COUNTDOWN_TIMER_FINISHED, false);
                    getIntent(CountService.this).putExtra(COUNTUP_TIMER_RUNNING, false);
                    getIntent(CountService.this).putExtra(COUNTUP_TIMER_FINISHED, false);
                    sendBroadcast(getIntent(CountService.this));
                }
            };
            mCountDownTimer.start();
        }

        // Registered at default importance only when the channel does not exist yet.
        final CharSequence channelName = getString(R.string.count_up_down_notification);
        final int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
        NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(channel);
        }

        Intent notifIntent = new Intent(this, MainActivity.class);
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing MainActivity forward instead of
        // stacking a new copy.
        notifIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notifIntent, PendingIntent.FLAG_IMMUTABLE);

        // Wall-clock time, which is the time base the notification's when value uses.
        final long now = System.currentTimeMillis();

        // Any exception while building the notification or entering the foreground is logged and
        // swallowed; the timer started above keeps running either way.
        try {
            // For a countdown the chronometer counts toward the end time, so with counterTick
            // 30000 it starts at 0:30 and falls to 0:00; counting up starts at now and rises.
            long when = now + (countUpwards ? 0 : counterTick);
            // The TypedArray is closed when this block exits. Example: iconId 0x405 &
            // MAX_ICONS_MASK selects index 5. An index past the array's end gives icon 0.
            try (TypedArray iconResourceArray =
                         getResources().obtainTypedArray(R.array.exercise_icons_transparent)) {
                // the low 10 bits of the icon id index the icon array
                Notification notification =
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                ? new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setContentTitle(exerciseNameStr + " Timer Running")
                                .setSmallIcon(iconResourceArray.getResourceId(
                                        mIconId & TabChooserActivity.MAX_ICONS_MASK, 0))
                                .setContentIntent(contentIntent)
                                .setUsesChronometer(true)
                                .setChronometerCountDown(!countUpwards)
                                .setCategory(Notification.CATEGORY_STOPWATCH)
                                .setPriority((autoCountRunning) ?
                                        NotificationCompat.PRIORITY_MIN :
                                        NotificationCompat.PRIORITY_DEFAULT)
                                .setTimeoutAfter(counterTick + 1000)
                                .setWhen(when)
                                .build()
                                : new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setContentTitle(exerciseNameStr + " Timer Running")
                                .setSmallIcon(iconResourceArray.getResourceId(
                                        mIconId & TabChooserActivity.MAX_ICONS_MASK, 0))
                                .setContentIntent(contentIntent)
                                .setUsesChronometer(true)
                                .setChronometerCountDown(!countUpwards)
                                .setPriority((autoCountRunning) ?
                                        NotificationCompat.PRIORITY_MIN :
                                        NotificationCompat.PRIORITY_DEFAULT)
                                .setTimeoutAfter(counterTick + 1000)
                                .setWhen(when)
                                        .build();
                // On API 34 and later startForeground is called only when both foreground-service
                // permissions are granted; otherwise no timer notification is posted from this
                // path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.FOREGROUND_SERVICE)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.FOREGROUND_SERVICE_SPECIAL_USE)
                            == PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            ServiceCompat.startForeground(this, COUNTDOWN_SERVICE_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ServiceCompat.startForeground(this, COUNTDOWN_SERVICE_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                        } else {
                            startForeground(COUNTDOWN_SERVICE_ID, notification);
                        }
                    }
                } else {
                    // Below API 34 the service enters the foreground with no permission check and
                    // no service type.
                    startForeground(COUNTDOWN_SERVICE_ID, notification);
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        // If the system kills the service it is not recreated, so a timer lost that way does not
        // resume.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

        if (mCountUpTimer != null) {
            mCountUpTimer.cancel();
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mIntent.putExtra(COUNTDOWN_TIMER_RUNNING, false);
        mIntent.putExtra(COUNTUP_TIMER_RUNNING, false);
        mIntent.putExtra(COUNTDOWN_TIMER_FINISHED, false);
        mIntent.putExtra(COUNTUP_TIMER_FINISHED, false);

        sendBroadcast(mIntent);

        super.onDestroy();
    }
}
