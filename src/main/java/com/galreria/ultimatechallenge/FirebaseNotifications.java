/*
 * Posts a notification for each new streak post from the user's favourites, and runs as a periodic
 * WorkManager job. scheduleBackgroundRefresh enqueues this worker under one unique name, and
 * cancelBackgroundRefresh removes it by that name. createNotificationChannel must already have
 * made the channel that showNotification posts into. Each run walks the active exercises and has
 * User load favourites' posts against that exercise's post map, calling showNotification for each
 * post, and saves a changed map on a separate thread. notificationTitle keeps each poster's last
 * announced record in default shared preferences.
 */
package com.galreria.ultimatechallenge;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class FirebaseNotifications extends Worker
{
    private static final String NOTIFICATION_CHANNEL_ID = "StreakFavoritesID";
    private static final String GROUP_KEY = "FavNotifsGroup";
    private static final String WORK_NAME = "FirebaseNotificationsWork";

    private final Context mContext;
    private final User mUser;
    private final SharedPreferences mSharedPrefs;

    /**
     * WorkManager builds the worker through this (Context, WorkerParameters) constructor for each
     * run, so the user, context and preferences are fetched again every time.
     */
    public FirebaseNotifications(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
        mContext = context;
        mUser = User.get(context);
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Checks firebase for updated posts of the user's favourites.
     */
    @Override
    @NonNull
    public Result doWork()
    {
        // Success is returned unconditionally once a load has been started for every exercise, and
        // the completion stages are not awaited here.
        checkFirebaseForUpdates();
        return Result.success();
    }

    /**
     * NB This currently checks all active exercises, even if the user hasn't
     * selected the notifications in settings.
     */
    private void checkFirebaseForUpdates()
    {
        final ExerciseHandler ex = ExerciseHandler.get(mContext);
        final List<Exercise> activeExercises = ex.getActiveExercises();

        for (Exercise exercise : activeExercises)
        {
            int exerciseIconId = exercise.getIconId();
            // The exercise's current post map goes into the load for comparison, and a true result
            // means the map was altered and must be marked and persisted.
            Map<String, Post> postsMap = ex.getPostListsMap(exerciseIconId);

            mUser.firebaseLoadFavouritesNotifications(
                    exerciseIconId,
                    postsMap,
                    this::showNotification)
                    .thenAccept(postListsChanged -> {
                        if (postListsChanged)
                        {
                            // The map is marked changed before the save, and the save runs on a
                            // one-off single-thread executor. shutdown still lets the queued save
                            // finish and then frees the thread.
                            ex.setPostMapChanged(exerciseIconId);
                            final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
                            saveExecutor.execute(() -> ex.savePostMap(exerciseIconId));
                            saveExecutor.shutdown();
                        }
                    });
        }
    }


    /**
     * Picks the title: a new-record message, or else an encouragement from inclusive streak bands.
     * For example, 20 gives smashing it, 21 to 50 crushing it, 101 to 200 unstoppable, and above
     * 500 legendary. It can also write the stored record.
     */
    private String notificationTitle(Post latestPost)
    {
        // Counts are stored negated and are flipped back here, so latest -35 gives a streak of 35.
        final int streak = -latestPost.latest;
        final int exRecord = -latestPost.record;

        final int prevRecord = mSharedPrefs
                .getInt("lastRecord_" + latestPost.uid, 0);

        // A record is announced only when the streak equals the record and beats the stored one by
        // at least 10. With 40 stored, a record of 50 passes (50 > 49) and 50 is saved, but 49
        // does not pass. With nothing stored, any record of 10 or more counts.
        if ((streak == exRecord) && (exRecord > (prevRecord + 9)))
        {
            // it's a new record, so we want to update prevRecord in prefs
            UtilityHelpers.putIntPref(mSharedPrefs,
                    "lastRecord_" + latestPost.uid,
                    exRecord);

            return mContext.getString(R.string.streak_new_record, latestPost.username);
        }

        // if not a new record announce how many days streak and some words of encouragement
        if (streak <= 20)
            return mContext.getString(R.string.streak_smashing_it, latestPost.username);
        else if (streak <= 50)
            return mContext.getString(R.string.streak_crushing_it, latestPost.username);
        else if (streak <= 100)
            return mContext.getString(R.string.streak_on_fire, latestPost.username);
        else if (streak <= 200)
            return mContext.getString(R.string.streak_unstoppable, latestPost.username);
        else if (streak <= 300)
            return mContext.getString(R.string.streak_machine, latestPost.username);
        else if (streak <= 500)
            return mContext.getString(R.string.streak_next_level, latestPost.username);
        else
            return mContext.getString(R.string.streak_legendary, latestPost.username);

    }


    /**
     * With KEEP, a job already enqueued under WORK_NAME stays and this request is dropped, so
     * calling again does not reset the schedule. The 300000 ms flex lets each run fall in the last
     * 5 minutes of its period.
     */
    public static void scheduleBackgroundRefresh(Context context)
    {
        // only run while connected to a network
        final Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // repeat every 2 hours
        final PeriodicWorkRequest periodicWork = new PeriodicWorkRequest.Builder(
                FirebaseNotifications.class, 7200000L, TimeUnit.MILLISECONDS, 300000L, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP, periodicWork);
    }

    public static void cancelBackgroundRefresh(Context context)
    {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
    }


    /**
     * Must run before showNotification, because NOTIFICATION_CHANNEL_ID names this channel in the
     * builder.
     */
    public static void createNotificationChannel(Context context)
    {
        CharSequence name = context.getString(R.string.fav_notifications);
        NotificationChannel channel =
                new NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        name,
                        NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(context.getString(R.string.fav_notifs_summary));
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Display notification for a favourite's streak post, with Clear and Like actions.
     */
    void showNotification(@NonNull Post post, int exIconId)
    {
        // The title is computed first, so the stored record may change even when notifications are
        // disabled and nothing gets posted.
        final String title = notificationTitle(post);

        // Latest -35 with streak -12 gives "35 <exercise>. " followed by the days-streak string
        // for 12. A streak of 1 or less leaves that part empty.
        final String text = (-post.latest) + " "
                + post.exerciseStr + ". "
                + ((-post.streak) > 1 ? mContext.getString(R.string.days_streak, -post.streak) : "");

        // Tapping the notification opens MainActivity in a fresh task that replaces any existing
        // one.
        final Intent launchIntent = new Intent(mContext.getApplicationContext(), MainActivity.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final PendingIntent launcherPendingIntent = PendingIntent
                .getActivity(mContext, post.uid.hashCode(), launchIntent, PendingIntent.FLAG_IMMUTABLE);

        // Base broadcast for NotificationDismissReceiver, carrying the notification id, poster
        // uid, exercise icon id, day number and elapsed days negated back like the counts. The
        // like and clear intents are copied from it.
        final Intent dismissIntent = new Intent(mContext, NotificationDismissReceiver.class);
        dismissIntent.putExtra("notification_id", post.uid.hashCode());
        dismissIntent.putExtra("user_id", post.uid);
        dismissIntent.putExtra("icon_id", exIconId);
        dismissIntent.putExtra("day_number", post.dayNumber);
        dismissIntent.putExtra("elapsed_days", -post.elapsedDays);

        // distinct actions so the two pending intents are not treated as the same one
        final Intent likeIntent = new Intent(dismissIntent);
        likeIntent.setAction("like");
        likeIntent.putExtra("action_type", 1);  // Like
        final PendingIntent likePendingIntent = PendingIntent.getBroadcast(
                mContext,
                post.uid.hashCode(),
                likeIntent,
                PendingIntent.FLAG_IMMUTABLE);

        final Intent clearIntent = new Intent(dismissIntent);
        clearIntent.setAction("clear");
        clearIntent.putExtra("action_type", 2);  // Clear
        final PendingIntent clearPendingIntent = PendingIntent.getBroadcast(
                mContext,
                post.uid.hashCode(),
                clearIntent,
                PendingIntent.FLAG_IMMUTABLE);


        // exIconId & MAX_ICONS_MASK keeps the low 10 bits (0 to 1023) as the index into this icon
        // array. An absent entry yields resource id 0.
        try (TypedArray ta = mContext.getResources().obtainTypedArray(R.array.exercise_icons_transparent))
        {
            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(text)
                    // small icon of the exercise
                    .setSmallIcon(ta.getResourceId(exIconId & TabChooserActivity.MAX_ICONS_MASK, 0))
                    .setColor(mContext.getColor(R.color.blue_500))
                    .setColorized(true)
                    .setGroup(GROUP_KEY)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .addAction(android.R.drawable.ic_menu_close_clear_cancel,
                            mContext.getString(R.string.clear), clearPendingIntent)
                    .addAction(R.drawable.ic_heart_24,
                            mContext.getString(R.string.send_like), likePendingIntent)
                    .setContentIntent(launcherPendingIntent);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            // Nothing is posted when the user has blocked the app's notifications. The id is the
            // poster's uid hash, so a newer post from the same favourite replaces the earlier
            // notification instead of adding another.
            if (notificationManager.areNotificationsEnabled())
                notificationManager.notify(post.uid.hashCode(), notificationBuilder.build());

        }
        catch (Exception e)
        {
            // Any exception while building or posting is logged and not rethrown, so the loop over
            // other posts carries on.
            Timber.e(e);
        }
    }
}
