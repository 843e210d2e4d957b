package com.galreria.ultimatechallenge;

import app.dispatch.b0_2;
import app.dispatch.y_2;
import app.dispatch.z_2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.coroutine.j0_2;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import z4.p_2;
import z4.q_2;

/**
 * Background worker that checks each active exercise for new posts by the user's favourites and
 * raises one notification per post through showNotification.
 */
public class FirebaseNotifications extends Worker
{
    private static final String NOTIFICATION_CHANNEL_ID = "StreakFavoritesID";
    private static final String GROUP_KEY = "FavNotifsGroup";
    private static final String WORK_NAME = "FirebaseNotificationsWork";

    private final Context mContext;
    private final User mUser;
    private final SharedPreferences mSharedPrefs;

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
    public q_2 doWork()
    {
        checkFirebaseForUpdates();
        return new p_2();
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
            Map<String, List<Post>> postsMap = ex.getPostListsMap(exerciseIconId);

            mUser.firebaseLoadFavouritesNotifications(
                    exerciseIconId,
                    postsMap,
                    this::showNotification)
                    .thenAccept(postListsChanged -> {
                        // The post map is marked changed and saved only when the load reports a
                        // change. Each save runs on its own new single-thread executor rather than
                        // the thread running this callback.
                        if (postListsChanged)
                        {
                            ex.setPostMapChanged(exerciseIconId);
                            Executors.newSingleThreadExecutor().execute(() -> ex.savePostMap(exerciseIconId));
                        }
                    });
        }
    }


    /**
     * Picks the title for a favourite's post. Post counts are stored negated, so latest = -40
     * gives a streak of 40. It counts as a new record only when the streak equals the record and
     * the record beats the stored one by at least 10. With a stored 30, a record of 40 qualifies
     * and 39 does not. A new record also overwrites the stored value.
     */
    private String notificationTitle(Post latestPost)
    {
        final int streak = -latestPost.latest;
        final int exRecord = -latestPost.record;

        // With nothing stored this is 0, so a user's first announced record must be at least 10.
        final int prevRecord = mSharedPrefs
                .getInt("lastRecord_" + latestPost.uid, 0);

        if ((streak == exRecord) && (exRecord > (prevRecord + 9)))
        {
            // it's a new record, so we want to update prevRecord in prefs
            ExerciseKeyBuilder.putIntPref(mSharedPrefs,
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
     * Schedules the periodic check under WORK_NAME with a network-connected constraint. 7200000 ms
     * is 2 hours and 300000 ms is 5 minutes. cancelBackgroundRefresh relies on the same WORK_NAME.
     */
    public static void scheduleBackgroundRefresh(Context context)
    {
        // only run while connected to a network
        final z4.e_2 constraints = new z4.e_2(new i5.e_2(null), z4.t_2.CONNECTED,
                false, false, false, false, -1L, -1L, de.k_2.C0(new LinkedHashSet<>()));

        // repeat every 2 hours
        final z4.v_2 requestBuilder = new z4.v_2(FirebaseNotifications.class, 1);
        final h5.q_2 workSpec = requestBuilder.b;
        workSpec.h = 7200000L;
        workSpec.i = com.bumptech.glide.c_2.c(7200000L, 300000L, 7200000L);
        requestBuilder.b.j = constraints;
        final z4.a0_2 periodicWork = (z4.a0_2) requestBuilder.a();

        final z_2 workManager = z_2.a(context);
        final z4.u_2 tracer = workManager.b.l;
        final String operationName = "enqueueUniquePeriodic_".concat(WORK_NAME);
        final c4.v_2 executor = (c4.v_2) ((j0_2) workManager.d).b;
        com.bumptech.glide.e_2.q(tracer, operationName, executor, new b0_2(0, workManager, periodicWork));
    }

    /**
     * Cancels by WORK_NAME, so it only reaches work scheduled under that exact name.
     */
    public static void cancelBackgroundRefresh(Context context)
    {
        final z_2 workManager = z_2.a(context);
        final z4.u_2 tracer = workManager.b.l;
        final String operationName = "CancelWorkByName_".concat(WORK_NAME);
        final c4.v_2 executor = (c4.v_2) ((j0_2) workManager.d).b;
        com.bumptech.glide.e_2.q(tracer, operationName, executor, new y_2(workManager, 1));
    }


    /**
     * The id must match NOTIFICATION_CHANNEL_ID used when building notifications.
     * NotificationChannel requires API 26 or later.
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
    private void showNotification(@NonNull Post post, int exIconId)
    {
        final String title = notificationTitle(post);

        final String text = (-post.latest) + " "
                + post.exerciseStr + ". "
                + ((-post.streak) > 1 ? mContext.getString(R.string.days_streak, -post.streak) : "");

        final Intent launchIntent = new Intent(mContext.getApplicationContext(), MainActivity.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // post.uid.hashCode() serves as the request code and the notification id. Each favourite
        // therefore has one notification slot, and a newer post from the same user replaces the
        // earlier one.
        final PendingIntent launcherPendingIntent = PendingIntent
                .getActivity(mContext, post.uid.hashCode(), launchIntent, PendingIntent.FLAG_IMMUTABLE);

        final Intent dismissIntent = new Intent(mContext, NotificationDismissReceiver.class);
        // This id equals the id the notification is posted with, so the receiver can identify it.
        dismissIntent.putExtra("notification_id", post.uid.hashCode());
        dismissIntent.putExtra("user_id", post.uid);
        dismissIntent.putExtra("icon_id", exIconId);
        dismissIntent.putExtra("day_number", post.dayNumber);
        // elapsed_days is sent already negated back to a positive count, unlike the raw post
        // fields.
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


        // exIconId & 0x3ff keeps the low 10 bits (0 to 1023) as the index into this icon array. An
        // absent entry yields resource id 0.
        try (TypedArray ta = mContext.getResources().obtainTypedArray(R.array.exercise_icons_transparent))
        {
            final s1.i notificationBuilder = new s1.i(mContext, NOTIFICATION_CHANNEL_ID);
            notificationBuilder.e = s1.i.b(title);
            notificationBuilder.f = s1.i.b(text);
            // small icon of the exercise
            notificationBuilder.v.icon = ta.getResourceId(exIconId & 0x3ff, 0);
            notificationBuilder.r = mContext.getColor(R.color.blue_500);
            notificationBuilder.n = true;
            notificationBuilder.o = true;
            notificationBuilder.l = GROUP_KEY;
            notificationBuilder.h = 0;
            notificationBuilder.b.add(new s1.h_2(android.R.drawable.ic_menu_close_clear_cancel,
                    mContext.getString(R.string.clear), clearPendingIntent));
            notificationBuilder.b.add(new s1.h_2(R.drawable.ic_heart_24,
                    mContext.getString(R.string.send_like), likePendingIntent));
            notificationBuilder.g = launcherPendingIntent;

            // Posting is skipped without any report when areNotificationsEnabled is false.
            if (new s1.q_2(mContext).b.areNotificationsEnabled())
                new s1.q_2(mContext)
                        .a(post.uid.hashCode(), notificationBuilder.a());

        }
        catch (Exception e)
        {
            // Any exception while building or posting goes to dg.c_2.a and is not rethrown, so the
            // loop over other posts carries on.
            dg.c_2.a(e);
        }
    }
}
