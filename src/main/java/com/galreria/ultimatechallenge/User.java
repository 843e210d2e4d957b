/*
 * Keeps one process-wide store of the app user's settings, purchase state and social data, backed
 * by the default SharedPreferences and mirrored to Firebase Realtime Database and Cloud Storage.
 * The many plain getters read one preference key with a default, and the setters write one key
 * with apply(); a few setters are write-once, so the first value written wins. Favourites, hidden
 * users and respect entries live in in-memory maps. The constructor fills these from indexed
 * preference keys, and the write...ToSharedPreferences methods store them again. handleNewDay is
 * the daily entry point: it resets daily state, starts a fetch of server-tuned limits, settles
 * trial expiry and reminder flags, retries a failed photo upload and rewrites the user node while
 * an earlier write is still unconfirmed. Network work runs through Firebase listeners; the
 * favourites loaders return CompletableFutures that complete when a shared counter of pending
 * reads reaches zero.
 */
package com.galreria.ultimatechallenge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.galreria.ultimatechallenge.util.AnalyticsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.wasabeef.blurry.Blurry;
import kotlin.Triple;
import timber.log.Timber;

/**
 * Obtained only through get(Context), because the constructor is private. The boolean purchase
 * flags are cached in fields and kept in step with their preference keys by the matching setters,
 * so isPremiumPaid and its relatives never touch SharedPreferences. Every other setting is read
 * from preferences on each call, so a value written by apply() is visible to the next getter
 * straight away.
 */
public class User {
    /**
     * Preference key names. Several of them act as prefixes: an exercise id, a list index, a uid
     * or a page id is appended to form the real key, for example EXERCISE_NAME_STR + exerciseId or
     * FAVOURITE_UID + i.
     */
    private static final String TRACKED_ACTIVITIES = "tracked_activities";
    private static final String EXERCISE_ICON_ID = "exercise_icon_id";
    private static final String BADGE_REMINDER = "badge_reminder";
    private static final String USER_IS_PREMIUM_PACK = "user_is_premium";
    private static final String USER_WAS_PREMIUM_PACK = "user_was_premium";
    private static final String USER_IS_PREMIUM_SUBS = "user_is_premium_subs";
    private static final String USER_WAS_PREMIUM_SUBS = "user_was_premium_subs";
    private static final String PREMIUM_SUBSCRIPTION_START_DATE = "PREMIUM_SUBSCRIPTION_START_DATE";
    private static final String PREMIUM_PACK_START_DATE = "premium_pack_start_msec";
    private static final String USER_HAS_EXERCISES_PACK = "user_has_exercises_pack";
    private static final String USER_HAS_AUTOCOUNT_PACK = "user_has_autocount_pack";
    private static final String PREMIUM_FEATURES_ACTIVE = "premium_features_active";
    private static final String SUBS_EXPIRED_ALERT = "subs_expired";
    private static final String ACTIVE_SUBS_PRICE = "active_subs_price";
    private static final String SHOW_CASE_IDX = "show_case_idx";
    private static final String SHOW_CASE_DONE = "show_case_done";
    private static final String DAYS_BETWEEN_ULTIMATE_REMINDERS = "days_ultimate_reminders";
    private static final String REMINDER_ULTIMATE = "reminder_ultimate";
    private static final String LAST_ULTIMATE_REMINDER = "last_ult_rem_days";
    private static final String CLOUD_PHOTO_AVAILABLE = "cloud_photo_available";
    private static final String CLOUD_PHOTO_UPLOADED = "cloud_photo_uploaded";
    private static final String BIO_KEY = "user_bio";
    private static final String INSTAGRAM_PROFILE_URL = "instagram_profile";
    private static final String STRAVA_PROFILE_URL = "strava_link";
    public static final String NOTIFICATIONS_ACTIVE = "allow_notifications";
    private static final String FAVOURITES_FEED_ACTIVE = "fav_feed_active";
    private static final String GOOGLE_PHOTO_URL = "google_photo_url";
    private static final String CLOUD_PHOTO_URL = "cloud_photo_url";
    private static final String ONLINE_USERNAME = "online_username";
    private static final String DEFAULT_COUNTRY_CODE = "default_country_code";
    private static final String DEFAULT_USERNAME = "default_username";
    private static final String USER_COUNTRY_CODE = "user_country_code";
    private static final String USER_EMAIL_ADDRESS = "user_email_address";
    private static final String USER_GIVEN_NAME = "user_given_name";
    private static final String LIMIT_ONLINE_SIZE = "limit_online_size";
    private static final String LIMIT_NOTIFS = "limit_notifs";
    private static final String LIMIT_GROUPS = "limit_groups";
    private static final String MAX_HIDDEN_USERS = "max_hidden_users";
    private static final String NUM_HIDDEN_USERS = "num_hidden_users";
    private static final String HIDDEN_USER_NAME = "hidden_user_name";
    private static final String HIDDEN_USER_UID = "hidden_user_uid";
    private static final String LIMIT_ONLINE_PREMIUM = "limit_online_premium";
    private static final String USER_IS_YEARLY_SUBS = "user_is_yearly_subs";
    private static final String USER_IS_MONTHLY_SUBS = "user_is_monthly_subs";
    private static final String YEARLY_SUBS_ON_SALE = "yearly_subs_sale";
    private static final String PREMIUM_TRIAL_AVAILABLE = "free_trial_available";
    private static final String PREMIUM_TRIAL_PERIOD = "free_trial_period";
    private static final String FREE_PREMIUM_TRIAL = "free_premium_trial";
    private static final String FIRST_TIME_ACTIVATION = "first_time_activation";
    private static final String LAST_PREFERENCE_SYNC = "last_prefs_sync";
    private static final String USER_MAX_FIREBASE_READ_NORMAL_QUERY = "max_read_normal_query";
    private static final String LAST_NORMAL_COMPETITION_QUERY_TIME = "last_norm_competition_query";
    private static final String LAST_FAVOURITES_LOAD_MSEC = "last_fav_msec";
    private static final String LAST_LIKE_FETCH = "last_like_msec";
    private static final String FAVOURITE_UID = "favourite_key";
    private static final String FAVOURITE_USER_NAME = "favourite_value";
    private static final String NUM_FAVOURITES = "num_favourites";
    private static final String MAX_USER_FAVOURITES = "max_user_favourites";
    private static final String PREMIUM_REMINDER_MIN_DAYS = "reminder_min_days";
    private static final String LAST_USED_DAY_OF_YEAR = "last_used_day_of_year";
    private static final String DAYS_WITHOUT_REMINDERS = "days_without_reminders";
    private static final String DAY_OF_LAST_PREMIUM_REMINDER = "days_of_last_reminder";
    private static final String LOWER_AGE_GROUPING = "low_age_group";
    private static final String SHOW_DEMO_LINK = "show_demo_link";
    private static final String EXPORT_REQUIRED = "export_required";
    private static final String MONTHLY_SUBS_ON_SALE = "monthly_subs_sale";
    private static final String REALTIME_DB_SORT_ORDER = "firebase_order";
    private static final String REALTIME_DB_QUERY_TYPE = "group_sort";
    /**
     * Holds the number of stored respect entries, not messages: writeRespectToSharedPreferences
     * writes the count here, and the constructor reads it back to know how many RESPECT_* index
     * slots to load.
     */
    private static final String CHAT_MESSAGES = "chat_messages";
    private static final String RESPECT_GIVEN_UID = "respect_given_uid";
    private static final String RESPECT_TYPE = "respect_type";
    private static final String RESPECT_DATE = "respect_time";
    private static final String RESPECT_MESSAGE = "respect_message";
    private static final String RESPECT_GIVEN_ALLTIME = "respect_given";
    private static final String RESPECT_RECEIVED = "respect_received";
    private static final String RESPECT_ACCEPT = "respect_accept";
    private static final String CHAT_MSG_DAILY_LIMIT = "chat_msg_limit";
    private static final String USER_HAVE_REQUESTED_REVIEW = "user_have_requested_review";
    private static final String USER_REVIEW_REQUESTS_DAY_OF_YEAR = "user_review_request_day";
    private static final String USER_MIN_ACTIVE_PERCENTAGE = "reviews_min_active";
    private static final String REVIEWS_MIN_ENTRIES = "reviews_min_entries";
    private static final String MIN_APP_AGE = "min_app_age";
    private static final String MAX_DAILY_REPS_VALUE = "max_daily_reps_value";
    private static final String MAX_POSTLIST_SIZE = "max_posts_size";
    private static final String USER_READ_BACK_DAYS = "user_read_back_days";
    private static final String OBSOLETE_USER_DAYS = "obsolete_user_days";
    private static final String USER_DYNAMIC_FREE_EXERCISES = "user_dynamic_free_exercises";
    private static final String MOTIVATIONAL_TEXT_PINNED = "mtext_pinned";
    private static final String MOTIVATIONAL_TEXT_STRINGS = "motivational_str";
    private static final String ACTIVE_EXERCISES = "active_exercises_v3";
    private static final String USER_RANDOM_UUID = "user_random_uuid";
    private static final String NUM_MOTIVATIONAL_STRINGS = "mtext_number";
    private static final String LAST_VIEWED_TAB = "last_viewed_tab";
    private static final String SHOW_NEW_ACTIVITIES_HINT = "show_activities_hint";
    private static final String UPDATE_USER = "update_user";
    private static final String GROUP_ID = "group_id";
    private static final String GROUP_NAME = "group_name";
    private static final String GROUP_NAMES = "group_names";
    private static final String GROUP_TIMEZONE_KEY = "group_timezone";
    private static final String GROUP_START_AT_KEY = "group_created";
    private static final String GROUP_END_AT_KEY = "group_end";
    private static final String CURRENT_GROUP_ID = "selected_group_name";
    private static final String COUNTRY_CODE_ATTEMPTS = "country_code_attempts";
    private static final String GLIDE_CACHE_VALUE = "glide_cache_value";
    private static final String IMPORT_ATTEMPTS = "import_attempts";
    private static final String BILLING_LAST_UPDATED = "billing_last_updated";
    private static final String DAY_OF_BIRTH = "birth_day";
    private static final String MONTH_OF_BIRTH = "birth_month";
    private static final String YEAR_OF_BIRTH = "birth_year";
    private static final String PHOTO_LAST_UPDATED = "photo_updated";
    private static final String RESTART_ON_RETURN = "restart_app";
    public static final String NOTIFICATION_HOUR = "notification_hour";
    public static final String NOTIFICATION_MINUTE = "notification_minute";
    public static final String FIRST_ACTIVATION_VERSION = "first_activation_version";
    public static final String FIRST_ACTIVATION_DATE_MSEC = "first_activation_msec";
    public static final String LAST_USED_VERSION_CODE = "last_used_version_code";
    public static final String DATE_FORMAT_PREFERENCE = "date_format_preference";
    private static final String DATE_MID_FORMAT = "date_mid_format";
    private static final String DATE_SHORT_FORMAT = "date_short_format";
    public static final String MSG_PERMISSIONS_PREFERENCE = "message_permissions_preference";
    public static final String PREMIUM_TRIAL_START_DATE_MSEC = "free_trial_start_msec";
    /**
     * Returned by getCountryCode when no country code has ever been stored, so callers can tell
     * "never set" apart from an empty string written by setCountryCode(null).
     */
    public static final String COUNTRY_CODE_UNSET = "unset";
    public static final String NOTIFICATION_TIME_PREF = "notification_time_preference";
    public static final String CAMERA_AE_LOCK = "camera_ae_lock";
    /**
     * Prefix only; the favourite's uid is appended, giving one boolean per favourite that
     * isFavoriteNotificationEnabled reads and setFavoriteNotificationEnabled writes.
     */
    public static final String FAVORITES_NOTIFS = "fav_notif_";
    public static final String LAST_DATABASE_IMPORT = "last_database_import";
    public static final String LAST_DATABASE_SYNC = "last_database_sync";
    public static final String FAVORITES_NOTIFICATIONS = "fav_notifs";
    public static final String REFERRER_UID = "referrer_uid";
    public static final String RETURN_TO_REFERRER = "rtn_to_referrer";
    public static final boolean NOTIFICATION_ACTIVE_DEFAULT = true;
    public static final int LOW_AGE_GROUP_DEFAULT = 25;
    public static final int OBSOLETE_USER_DAYS_DEFAULT = 60;
    public static final int NOTIFICATION_HOUR_DEFAULT = 12;
    public static final int NOTIFICATION_MINUTE_DEFAULT = 0;
    public static final int PREMIUM_REMINDER_MIN_DAYS_DEFAULT = 30;
    public static final int MIN_APP_AGE_DEFAULT = 18;
    public static final int REVIEWS_MIN_ACTIVE_DEFAULT = 30;
    public static final int REVIEWS_MIN_ENTRIES_DEFAULT = 6;
    public static final int MIN_DAYS_BETWEEN_REVIEWS_DEFAULT = 7;
    public static final int FREE_EXERCISES_DEFAULT = 4;
    public static final int MAX_USER_FAVOURITES_DEFAULT = 30;
    public static final int MAX_HIDDEN_USERS_DEFAULT = 50;
    public static final int READ_BACK_DAYS_DEFAULT = 60;
    /**
     * Values of the FREE_PREMIUM_TRIAL preference. A trial moves from unused to active in
     * startPremiumTrial and to expired in setPremiumTrialExpired; resetPremiumTrial is the only
     * path back to unused.
     */
    public static final int TRIAL_UNUSED = 0;
    public static final int TRIAL_ACTIVE = 1;
    public static final int TRIAL_EXPIRED = 2;
    public static final int PREMIUM_TRIAL_PERIOD_DEFAULT = 10;
    public static final int ONLINE_LIMIT_SIZE_DEFAULT = 10;
    public static final int MAX_POST_LIST_DEFAULT = 10000;
    public static final int MAX_REPS_VALUE_DEFAULT = 10000;
    public static final int MAX_STEPS_VALUE_DEFAULT = 250000;
    public static final int MAX_TIME_VALUE_DEFAULT = 72000;
    public static final int MAX_NORMAL_QUERY_DEFAULT = 250;
    public static final int MAX_PREMIUM_QUERY_DEFAULT = 250;
    private static final String ANALYTICS_CONSENT_STATUS = "analytics_status";
    private static final int TRACKED_ACTIVITIES_DEFAULT = 11;
    private static final int DEFAULT_ACTIVE_EXERCISES = 1;
    private static final String WIDGET_ALPHA = "widget_opacity";
    public static final int WIDGET_ALPHA_DEFAULT = 120;
    public static final int WIDGET_DEFAULT_COLOR = 4342338;

    /**
     * Stored under WEIGHT_FORMAT; any other stored value is treated as pounds by isWeightFormatKg
     * and getWeightDivider.
     */
    private static final int WEIGHT_IN_KILOGRAMS = 0;
    private static final String WEIGHT_FORMAT = "weight_format";
    public static final int KILOGRAMS_IN_UNITS = 10000;
    private static final int POUNDS_IN_UNITS = 4536;
    private static final String GOOGLE_ANALYTICS_CONSENT = "consent_snackbar";
    private static final String WIDGET_STATS = "widget_stats_visible";
    private static final String WIDGET_SINGLE_ICON = "widget_single_icon";
    private static final String WIDGET_GRAPH_AVE = "widget_graph_ave";
    private static final String WIDGET_COLOR = "widget_color";
    private static final String EXERCISE_NOTES = "exercise_notes";
    private static final String EXERCISE_NAME_STR = "exercise_name_str";

    /**
     * Volatile so a thread that reads the instance without the class lock sees it fully built;
     * creation itself goes through the synchronized get.
     */
    private static volatile User sUser;

    /**
     * Default preferences of the application context. Every persisted setting goes through this
     * one object, so other screens that read the same default preferences see the same values.
     */
    private final SharedPreferences mSharedPrefs;
    /**
     * Favourite uid to display name. Changes here stay in memory until
     * writeFavouritesToSharedPreferences is called.
     */
    private final Map<String, String> favorites = new HashMap<>();
    /**
     * Hidden uid to display name. Like favorites, it is loaded once in the constructor and
     * persisted only by writeHiddenUsersToSharedPreferences.
     */
    private final Map<String, String> hiddenUsers = new HashMap<>();
    /**
     * Uid to (respect type, message, time). A type of 0 marks an entry as cleared: such entries
     * stay in memory but are skipped when the map is written out, and they are not counted by
     * canSendChatMessage.
     */
    private final Map<String, Triple<Integer, String, Long>> respect = new HashMap<>();
    private final Context mContext;
    private final AnalyticsHelper mAnalyticsHelper;
    private final FirebaseDatabase mFirebaseDatabase;
    /**
     * Read once at construction, so a configuration change later in the process is not reflected.
     */
    private final int smallestScreenWidthDp;
    /**
     * Captured at construction and refreshed only by setLoggedIn. isLoggedIn asks FirebaseAuth
     * directly, so the two can disagree until setLoggedIn runs after a sign-in.
     */
    private FirebaseUser mFirebaseUser;
    private boolean isPremiumPack;
    private boolean isPremiumSubs;
    private boolean isExercisesPack;
    private boolean isAutoCountPack;
    /**
     * Kept only in memory and reset to false by handleNewDay; it is not persisted.
     */
    private boolean forceNotifications;
    /**
     * Set by the trial and premium-end checks and returned by handleNewDay. Only
     * setPremiumReminder changes it, so once true it stays true for the rest of the process.
     */
    private boolean mPremiumReminder;

    // Constructor to populate the application data in user class
    private User(@NonNull Context context) {
        super();
        // The context passed in is the application context, because get() unwraps it before
        // calling here. That lets this singleton keep it for resource and file lookups without
        // holding on to an Activity.
        mContext = context;
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mAnalyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(context));
        mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // The cached purchase flags start from their stored values, so isPremiumPaid answers
        // correctly before any billing check has run in this process.
        isPremiumPack = mSharedPrefs.getBoolean(USER_IS_PREMIUM_PACK, false);
        isPremiumSubs = mSharedPrefs.getBoolean(USER_IS_PREMIUM_SUBS, false);
        isExercisesPack = mSharedPrefs.getBoolean(USER_HAS_EXERCISES_PACK, false);
        isAutoCountPack = mSharedPrefs.getBoolean(USER_HAS_AUTOCOUNT_PACK, false);
        // Fills favorites and hiddenUsers from their indexed keys; see loadFavourites.
        loadFavourites();

        // Grab the respect user data map...
        int respectCount = mSharedPrefs.getInt(CHAT_MESSAGES, 0);

        // Iterate over respect and create a map
        for (int i = 0; i < respectCount; i++) {
            // Entry i is spread over four keys that share the suffix i. Missing values fall back
            // to an empty uid, type 0, a null message and the same fixed time default used
            // elsewhere in this class.
            String respectUid = mSharedPrefs.getString(RESPECT_GIVEN_UID + i, "");
            int respectType = mSharedPrefs.getInt(RESPECT_TYPE + i, 0);
            long respectTime = mSharedPrefs.getLong(RESPECT_DATE + i, 2147483648L);
            String respectMessage = mSharedPrefs.getString(RESPECT_MESSAGE + i, null);
            respect.put(respectUid, new Triple<>(respectType, respectMessage, respectTime));
        }

        // Each new process starts without forced notifications, whatever the previous process had
        // set.
        forceNotifications = false;
        smallestScreenWidthDp = mContext.getResources().getConfiguration().smallestScreenWidthDp;
    }

    /**
     * Keeps the message and time of an entry but sets its type to 0. clearRespectMap uses it with
     * Map.replaceAll, so the key is the map key the function receives and is not read.
     */
    @NonNull
    static Triple<Integer, String, Long> clearRespectEntry(@NonNull String key, @NonNull Triple<Integer, String, Long> userData) {
        return new Triple<>(0, userData.getSecond(), userData.getThird());
    }

    /**
     * Lazily creates the single instance. Synchronizing the method means two threads calling at
     * the same time cannot build two copies.
     */
    @NonNull
    public static synchronized User get(@NonNull Context context) {
        if (sUser == null) {
            sUser = new User(context.getApplicationContext());
        }
        return sUser;
    }

    /**
     * Eight fixed icon colours are cycled by index, so index 9 gives the second colour, the same
     * as index 1.
     */
    @ColorInt
    public static int getDailyGraphColor(@NonNull Context context, int index) {
        int[] colors = new int[]{
                context.getColor(R.color.first_icon),
                context.getColor(R.color.second_icon),
                context.getColor(R.color.third_icon),
                context.getColor(R.color.fourth_icon),
                context.getColor(R.color.fifth_icon),
                context.getColor(R.color.sixth_icon),
                context.getColor(R.color.seventh_icon),
                context.getColor(R.color.eighth_icon)};
        return colors[index % 8];
    }

    @ColorInt
    public static int getMonthlyGraphColor(@NonNull Context context) {
        return context.getColor(R.color.monthly);
    }

    @ColorInt
    public static int getWeeklyGraphColor(@NonNull Context context) {
        return context.getColor(R.color.weekly);
    }

    @ColorInt
    public static int getYearlyGraphColor(@NonNull Context context) {
        return context.getColor(R.color.yearly);
    }

    @ColorInt
    public static int getTargetGraphColor(@NonNull Context context) {
        return context.getColor(R.color.target);
    }

    @ColorInt
    public static int getRestGraphColor(@NonNull Context context) {
        return context.getColor(R.color.rest);
    }

    @ColorInt
    public static int getFutureGraphColor(@NonNull Context context) {
        return context.getColor(R.color.future);
    }

    /**
     * Returns a new mutable list on each call, so callers may change it. The icon ids line up by
     * position with the names from getSingleVarientNames.
     */
    @NonNull
    public static List<Integer> getSingleVarientIconIds() {
        return new ArrayList<>(List.of(0, 1, 2, 3, 15));
    }

    /**
     * Same order as getSingleVarientIconIds; entry i here names icon id i there.
     */
    @NonNull
    public static List<String> getSingleVarientNames() {
        return new ArrayList<>(List.of("pushups", "squats", "pullups", "situps", "planks"));
    }

    /**
     * True only on the first call ever. That call also records the first-activation version and
     * time, which getDaysSinceInstall and getFirstActivationVersion read later.
     */
    public boolean getAndClearFirstTimeActivation() {
        boolean isFirstTimeActivation = mSharedPrefs.getBoolean(FIRST_TIME_ACTIVATION, true);
        if (isFirstTimeActivation) {
            clearFirstTimeActivation();
        }
        return isFirstTimeActivation;
    }

    /**
     * Priority write: the whole user node is replaced, not merged. See
     * writeUserToFirebase(boolean).
     */
    public void writeUserToFirebase() {
        writeUserToFirebase(true);
    }

    /**
     * A single-exercise setup counts as not multi-screen, so exercise 0 then gets its generated
     * name rather than the classic pushups string.
     */
    @NonNull
    public String getExerciseNameStr(int exerciseId) {
        return getExerciseNameStr(exerciseId, !isSingleScreenApp());
    }

    /**
     * Builds a default name from the exercise id, but a name stored with setExerciseNameStr always
     * wins; setDefaultExerciseName removes that stored name.
     */
    @NonNull
    public String getExerciseNameStr(int exerciseId, boolean isMultiScreen) {
        String[] exerciseNames = mContext.getResources().getStringArray(R.array.exercise_names);
        // The high bits of the id select a variant and the low bits, taken with MAX_ICONS_MASK,
        // select the base name in the exercise_names array.
        int variant = exerciseId >> TabChooserActivity.MAX_ICONS_SHIFT;
        String variantSuffix;
        if (variant == 0) {
            variantSuffix = "";
        } else {
            // Variant numbers shown to the user start at 2. Variant 1 gets the suffix " 2" and
            // variant 2 gets " 3", while variant 0 has no suffix.
            variant++;
            variantSuffix = " " + variant;
        }
        String generatedName = exerciseNames[exerciseId & TabChooserActivity.MAX_ICONS_MASK] + variantSuffix;
        // In a multi-screen setup, id 0 defaults to the classic pushups string instead of the
        // generated name.
        String defaultName = isMultiScreen && exerciseId == 0
                ? mContext.getString(R.string.classic_pushups) : generatedName;
        return mSharedPrefs.getString(EXERCISE_NAME_STR + exerciseId, defaultName);
    }

    @Nullable
    public String getExerciseNotes(int exerciseId) {
        return mSharedPrefs.getString(EXERCISE_NOTES + exerciseId, null);
    }

    /**
     * Three separate edits; getAndClearFirstTimeActivation only calls this when the flag is still
     * true, so the first activation time is written once.
     */
    private void clearFirstTimeActivation() {
        mSharedPrefs.edit().putBoolean(User.FIRST_TIME_ACTIVATION, false).apply();
        mSharedPrefs.edit().putInt(FIRST_ACTIVATION_VERSION, 552).apply();
        long msec = System.currentTimeMillis();
        mSharedPrefs.edit().putLong(FIRST_ACTIVATION_DATE_MSEC, msec).apply();
    }

    /**
     * Turns off the paid per-exercise options for every active exercise, cuts the number of active
     * exercises down to the free limit and clears the premium-only global toggles. It is used both
     * when a trial ends and when a paid premium state has lapsed.
     */
    private void cancelPremiumFeatures() {
        for (Exercise exercise : ExerciseHandler.get(mContext).getActiveExercises()) {
            exercise.setAutoRest(false);
            exercise.setAdditionalButtons(false);
            exercise.setInterSetCount(false);
        }
        // Only trims: a user already at or below the free limit keeps their current count.
        if (getActiveExercises() > getFreeExercises()) {
            setActiveExercises(getFreeExercises());
        }
        setEnableNotes(false);
        setMultiSync(false);
        setAutoBackup(false);
        setPremiumFeaturesActive(false);
    }

    private int getAllMotivationalTextsLength() {
        return mContext.getResources().getStringArray(R.array.motivational_texts).length;
    }

    /**
     * Default of 5 per day until onDynamicDataRead stores the server value; canSendChatMessage
     * doubles it for paid users.
     */
    private int getChatMsgDailyLimit() {
        return mSharedPrefs.getInt(CHAT_MSG_DAILY_LIMIT, 5);
    }

    @NonNull
    private String getCloudPhotoUrl() {
        return mSharedPrefs.getString(CLOUD_PHOTO_URL, "");
    }

    private int getCountryCodeAttempts() {
        return mSharedPrefs.getInt(COUNTRY_CODE_ATTEMPTS, 0);
    }

    /**
     * The default of -100 makes the "days since last reminder" check in
     * isEnoughDaysSinceLastUpgradeReminder pass from the first day after install, as long as the
     * minimum gap is below 100 days.
     */
    private int getDayOfLastPremiumReminder() {
        return mSharedPrefs.getInt(DAY_OF_LAST_PREMIUM_REMINDER, -100);
    }

    /**
     * Premium pack users get a gap of 100 days between ultimate reminders and others 50, unless a
     * value has been stored; clearUltimateReminder stores the same pair.
     */
    private int getDaysBetweenUltimateReminders() {
        int defaultVal = isPremiumPack() ? 100 : 50;
        return mSharedPrefs.getInt(DAYS_BETWEEN_ULTIMATE_REMINDERS, defaultVal);
    }

    @NonNull
    private String getDefaultCountryCode() {
        return mSharedPrefs.getString(DEFAULT_COUNTRY_CODE, "");
    }

    @NonNull
    private String getDefaultUsername() {
        return mSharedPrefs.getString(DEFAULT_USERNAME, "");
    }

    /**
     * With isHighRes, everything from the first "=s" onward is replaced by "=s512-c". For example,
     * "...photo=s96-c" becomes "...photo=s512-c". A URL without "=s" is returned unchanged.
     */
    @NonNull
    private String getGooglePhotoUrl(boolean isHighRes) {
        String photoUrl = mSharedPrefs.getString(GOOGLE_PHOTO_URL, "");
        if (isHighRes && photoUrl.contains("=s")) {
            return photoUrl.substring(0, photoUrl.indexOf("=s")).concat("=s512-c");
        }
        return photoUrl;
    }

    private int getLastReviewRequestDayOfYear() {
        return mSharedPrefs.getInt(USER_REVIEW_REQUESTS_DAY_OF_YEAR, 0);
    }

    /**
     * Returns the same fixed default as the other timestamp getters when no pack start date has
     * been stored.
     */
    private long getPremiumPackStartDate() {
        return mSharedPrefs.getLong(PREMIUM_PACK_START_DATE, 2147483648L);
    }

    /**
     * Holds one of TRIAL_UNUSED, TRIAL_ACTIVE or TRIAL_EXPIRED; 0 (unused) is the default when
     * nothing is stored.
     */
    private int getPremiumTrialState() {
        return mSharedPrefs.getInt(FREE_PREMIUM_TRIAL, 0);
    }

    private void setPremiumTrialState(int trialState) {
        mSharedPrefs.edit().putInt(FREE_PREMIUM_TRIAL, trialState).apply();
    }

    private void setPremiumTrialStartDate(long msec) {
        mSharedPrefs.edit().putLong(PREMIUM_TRIAL_START_DATE_MSEC, msec).apply();
    }

    private void setUpdateUser(boolean updateUser) {
        mSharedPrefs.edit().putBoolean(UPDATE_USER, updateUser).apply();
    }

    /**
     * Creates and stores a random UUID the first time it is needed, so a signed-out user keeps the
     * same id across calls and restarts until the app data is cleared.
     */
    @NonNull
    private String getRandomId() {
        if (!mSharedPrefs.contains(USER_RANDOM_UUID)) {
            mSharedPrefs.edit().putString(USER_RANDOM_UUID, UUID.randomUUID().toString()).apply();
        }
        return mSharedPrefs.getString(USER_RANDOM_UUID, "");
    }

    /**
     * Never below 1, even if 0 or a negative value was stored.
     */
    public int getActiveExercises() {
        return Math.max(mSharedPrefs.getInt(ACTIVE_EXERCISES, DEFAULT_ACTIVE_EXERCISES), 1);
    }

    @NonNull
    public String getAppStoreLink() {
        return "https://apps.apple.com/app/id0000000000";
    }

    /**
     * -1 is returned when billing has never been recorded; callers store a day count through
     * setBillingLastUpdated.
     */
    public int getBillingLastUpdated() {
        return mSharedPrefs.getInt(BILLING_LAST_UPDATED, -1);
    }

    @NonNull
    public String getBio() {
        return mSharedPrefs.getString(BIO_KEY, "");
    }

    /**
     * Unlike getCountryCodeOrDefault, this reports a missing value as COUNTRY_CODE_UNSET instead
     * of falling back to the default country code.
     */
    @NonNull
    public String getCountryCode() {
        return mSharedPrefs.getString(USER_COUNTRY_CODE, COUNTRY_CODE_UNSET);
    }

    @NonNull
    public String getCountryCodeOrDefault() {
        return mSharedPrefs.getString(USER_COUNTRY_CODE, getDefaultCountryCode());
    }

    /**
     * Falls back to the last group in the id list when the saved selection is empty or is no
     * longer a member. The fallback is stored, so it becomes the saved selection. For example,
     * with ids "a,b,c" and a saved "x", it returns "c" and saves "c".
     */
    @NonNull
    public String getCurrentGroupId() {
        String savedGroupName = mSharedPrefs.getString(CURRENT_GROUP_ID, "");
        List<String> groupIdList = getGroupIdList();

        // With no groups at all, it returns an empty string and leaves the saved selection as it
        // is.
        if (groupIdList.isEmpty()) {
            return "";
        }

        if (groupIdList.contains(savedGroupName)) {
            return savedGroupName;
        }

        String lastGroupName = groupIdList.get(groupIdList.size() - 1);
        setCurrentGroupId(lastGroupName);
        return lastGroupName;
    }

    /**
     * Group names are kept in a separate list, in the same order as the id list, so the name is
     * found by the id's position. An empty string is returned when the names list is shorter than
     * that position.
     */
    @NonNull
    public String getCurrentGroupName() {
        List<String> groupIdList = getGroupIdList();
        List<String> groupNames = getGroupNames();
        int groupIndex = groupIdList.indexOf(getCurrentGroupId());
        if (groupIndex >= 0 && groupIndex < groupNames.size()) {
            return groupNames.get(groupIndex);
        }
        return "";
    }

    /**
     * US and Canada locales default to month first and all others to day first. A stored empty
     * string also falls back to this default, unlike getMidDateFormatStr and
     * getShortDateFormatStr, which return a stored empty string as it is.
     */
    public String getDateFormatStr() {
        String defaultFormat;
        if (Locale.getDefault().equals(Locale.US) || Locale.getDefault().equals(Locale.CANADA)) {
            defaultFormat = "MM/dd/yyyy";
        } else {
            defaultFormat = "dd/MM/yyyy";
        }
        String formatString = mSharedPrefs.getString(DATE_FORMAT_PREFERENCE, defaultFormat);
        if (formatString.isEmpty()) {
            return defaultFormat;
        } else {
            return formatString;
        }
    }

    /**
     * Defaults to day 1; getAgeYears only uses it once a birth month has been set.
     */
    public int getDayOfBirth() {
        return mSharedPrefs.getInt(DAY_OF_BIRTH, 1);
    }

    @NonNull
    public String getDefaultExerciseName(int exerciseId) {
        return mContext.getResources().getStringArray(R.array.exercise_names)[exerciseId & TabChooserActivity.MAX_ICONS_MASK];
    }

    /**
     * Only ids 0, 1 and 3 and the fixed ids 128 to 130 have demo strings; any other id gets an
     * empty string. isShowDemoLink enables the link only for 0, 1 and 3.
     */
    @NonNull
    public String getDemoText(int exerciseId) {
        switch (exerciseId) {
            default:
                return "";
            case 0:
                return mContext.getString(R.string.youtube_pushups_autocount);
            case 1:
                return mContext.getString(R.string.youtube_squats_autocount);
            case 3:
                return mContext.getString(R.string.youtube_situps_autocount);
            case 128:
                return mContext.getString(R.string.youtube_luka_demo);
            case 129:
                return mContext.getString(R.string.youtube_dragan_demo);
            case 130:
                return mContext.getString(R.string.youtube_barri_demo);
        }
    }

    @NonNull
    public String getEmailAddress() {
        return mSharedPrefs.getString(USER_EMAIL_ADDRESS, "");
    }

    /**
     * Returns the live map, not a copy. Changes made through it affect isFavourite and the
     * loaders, and are persisted only by writeFavouritesToSharedPreferences.
     */
    @NonNull
    public Map<String, String> getFavorites() {
        return favorites;
    }

    public int getFreeExercises() {
        return mSharedPrefs.getInt(USER_DYNAMIC_FREE_EXERCISES, FREE_EXERCISES_DEFAULT);
    }

    @Nullable
    public String getGivenName() {
        return mSharedPrefs.getString(USER_GIVEN_NAME, null);
    }

    public int getGlideCache() {
        return mSharedPrefs.getInt(GLIDE_CACHE_VALUE, 0);
    }

    // Get the stored group end date
    public long getGroupEndSecs(@NonNull String groupId) {
        // Despite the local name, the stored values are epoch seconds, as written by
        // setGroupEndAt.
        Map<String, Long> endMap = getGroupEndAtMap();
        Long msec = endMap.get(groupId);
        if (msec != null) {
            return msec;
        }
        return 4102444800L; // Default far in the future
    }

    /**
     * Group ids are stored as one comma-separated string; an empty string means no groups.
     */
    @NonNull
    public List<String> getGroupIdList() {
        String groupId = getGroupIds();
        if (groupId.isEmpty()) {
            return new ArrayList<>();
        }
        // Arrays.asList returns a fixed-size list, so callers that add ids, such as
        // setGroupNameForId, copy it into an ArrayList first.
        return Arrays.asList(groupId.split(","));
    }

    @NonNull
    public String getGroupIds() {
        return mSharedPrefs.getString(GROUP_ID, "");
    }

    /**
     * Looks up the name at the id's position in the parallel names list; an unknown id or a names
     * list that is too short gives an empty string.
     */
    @NonNull
    public String getGroupNameForId(@NonNull String groupId) {
        List<String> groupIdList = getGroupIdList();
        List<String> groupNames = getGroupNames();
        int index = groupIdList.indexOf(groupId);
        if (index >= 0 && index < groupNames.size()) {
            return groupNames.get(index);
        }
        return "";
    }

    /**
     * Names are stored as a JSON array. A parse error is logged and leaves the list empty, which
     * then triggers the single-name fallback below.
     */
    @NonNull
    public List<String> getGroupNames() {
        String json = mSharedPrefs.getString(GROUP_NAMES, "[]");
        List<String> groupNames = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i=0; i<jsonArray.length(); i++) {
                groupNames.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            Timber.e(e);
        }

        // When the JSON list is empty, the one name stored under GROUP_NAME, if any, is used as a
        // one-element list.
        if (groupNames.isEmpty()) {
            String groupName = getGroupNamesStr();
            if (!groupName.isEmpty()) {
                groupNames.add(groupName);
            }
        }

        return groupNames;
    }

    @NonNull
    public String getGroupNamesStr() {
        return mSharedPrefs.getString(GROUP_NAME, "");
    }

    /**
     * Group photos live in a group_photos folder inside internal app storage, one groupId.jpg file
     * per group. The folder is created on demand and the result of mkdirs is ignored.
     */
    @NonNull
    public File getGroupPhotoFile(@NonNull String groupId) {
        File dir = new File(mContext.getFilesDir(), "group_photos");
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return new File(dir, groupId + ".jpg");
    }

    /**
     * Defaults to the SORT_QUERY_EVERYONE value when nothing is stored.
     */
    @NonNull
    public CompetitionFragment.GroupSort getGroupSort() {
        int sort = mSharedPrefs.getInt(REALTIME_DB_QUERY_TYPE,
                CompetitionFragment.GroupSort.SORT_QUERY_EVERYONE.getValue());
        // The stored int is capped at the MAX_VALUE value before it is used as an index into
        // values(), so a larger number stored by a later build cannot index past that entry.
        return CompetitionFragment.GroupSort.values()[Math.min(sort,
                CompetitionFragment.GroupSort.MAX_VALUE.getValue())];
    }

    // Get the stored group start date
    public long getGroupStartSecs(@NonNull String groupId) {
        // Values are epoch seconds, as written by setGroupStartAt; a group with no stored start
        // returns 0.
        Map<String, Long> startMap = getGroupStartAtMap();
        Long msec = startMap.get(groupId);
        if (msec != null) {
            return msec;
        }
        return 0;
    }

    /**
     * Falls back to the device's current time zone id when the group has no zone stored or the
     * stored zone is empty.
     */
    @NonNull
    public String getGroupTimezone(@NonNull String groupId) {
        Map<String, String> timezoneMap = getGroupTimezoneMap();
        String timezone = timezoneMap.get(groupId);
        if (timezone == null || timezone.isEmpty()) {
            // Use current timezone if no group timezone is set
            return TimeZone.getDefault().getID();
        }
        return timezone;
    }

    public int getImportAttempts() {
        return mSharedPrefs.getInt(IMPORT_ATTEMPTS, 0);
    }

    @Nullable
    public String getInstagramProfileUrl() {
        return mSharedPrefs.getString(INSTAGRAM_PROFILE_URL, null);
    }

    /**
     * Like every timestamp getter in this class, it returns the same fixed default when nothing
     * has been stored; firebaseLoadFavourites compares against that default to detect that no load
     * has been recorded.
     */
    public long getLastDatabaseImport() {
        return mSharedPrefs.getLong(LAST_DATABASE_IMPORT, 2147483648L);
    }

    public long getLastDatabaseSync() {
        return mSharedPrefs.getLong(LAST_DATABASE_SYNC, 2147483648L);
    }

    public long getLastFavouritesLoad() {
        return mSharedPrefs.getLong(LAST_FAVOURITES_LOAD_MSEC, 2147483648L);
    }

    public long getLastLikeFetch(int exerciseId) {
        return mSharedPrefs.getLong(LAST_LIKE_FETCH + exerciseId, 2147483648L);
    }

    public long getLastNormalQueryTime(int exerciseId) {
        return mSharedPrefs.getLong(LAST_NORMAL_COMPETITION_QUERY_TIME + exerciseId, 2147483648L);
    }

    public long getLastPreferenceSync() {
        return mSharedPrefs.getLong(LAST_PREFERENCE_SYNC, 2147483648L);
    }

    /**
     * A default of -38 lets isEnoughDaysSinceLastUltimateReminder pass early. With the 50-day gap,
     * days since install must exceed 12, since 13 - (-38) = 51 > 50.
     */
    public int getLastUltimateReminder() {
        return mSharedPrefs.getInt(LAST_ULTIMATE_REMINDER, -38);
    }

    /**
     * -1 means the app has not recorded any day yet; handleNewDay stores the current day of year.
     */
    public int getLastUsedDayOfYear() {
        return mSharedPrefs.getInt(LAST_USED_DAY_OF_YEAR, -1);
    }

    public int getLastViewedTab(int defaultTab) {
        return mSharedPrefs.getInt(LAST_VIEWED_TAB, defaultTab);
    }

    public int getLimitSize() {
        return mSharedPrefs.getInt(LIMIT_ONLINE_SIZE, ONLINE_LIMIT_SIZE_DEFAULT);
    }

    /**
     * Turns the numeric date format into one with spaces and a full month name. For example,
     * "dd/MM/yyyy" becomes "dd MM yyyy" and then "dd MMMM yyyy".
     */
    @NonNull
    public String getLongDateFormatStr() {
        String dateFormat = getDateFormatStr();
        // Replacing "MMM" with "MM" first means an abbreviated month also ends as "MMMM" after the
        // last step, instead of growing extra letters.
        return dateFormat.replaceAll("/", " ").replaceAll("MMM", "MM").replaceAll("MM", "MMMM");
    }

    public int getLowerAgeGrouping() {
        return mSharedPrefs.getInt(LOWER_AGE_GROUPING, LOW_AGE_GROUP_DEFAULT);
    }

    public int getMaxHiddenUsers() {
        return mSharedPrefs.getInt(MAX_HIDDEN_USERS, MAX_HIDDEN_USERS_DEFAULT);
    }

    public int getMaxNormalQuery() {
        return mSharedPrefs.getInt(USER_MAX_FIREBASE_READ_NORMAL_QUERY, MAX_NORMAL_QUERY_DEFAULT);
    }

    public int getMaxPostListSize() {
        return mSharedPrefs.getInt(MAX_POSTLIST_SIZE, MAX_POST_LIST_DEFAULT);
    }

    public int getMaxRepsValue() {
        return mSharedPrefs.getInt(MAX_DAILY_REPS_VALUE, MAX_REPS_VALUE_DEFAULT);
    }

    public int getMaxUserFavorites() {
        return mSharedPrefs.getInt(MAX_USER_FAVOURITES, MAX_USER_FAVOURITES_DEFAULT);
    }

    /**
     * Two-digit year variant. A stored string is returned as it is, even when empty.
     */
    public String getMidDateFormatStr() {
        String defaultFormat;
        if (Locale.getDefault().equals(Locale.US) || Locale.getDefault().equals(Locale.CANADA)) {
            defaultFormat = "MM/dd/yy";
        } else {
            defaultFormat = "dd/MM/yy";
        }
        return mSharedPrefs.getString(DATE_MID_FORMAT, defaultFormat);
    }

    public int getMinAppAge() {
        return mSharedPrefs.getInt(MIN_APP_AGE, MIN_APP_AGE_DEFAULT);
    }

    /**
     * Stored zero-based, as Calendar months are: getAgeYears adds 1 before building a LocalDate,
     * and -1 means unset.
     */
    public int getMonthOfBirth() {
        return mSharedPrefs.getInt(MONTH_OF_BIRTH, -1);
    }

    /**
     * The index wraps around the visible count from getMotivationalTextsLength, and a stored
     * override wins over the resource text at that index. Math.max keeps a zero count from causing
     * a divide by zero.
     */
    @NonNull
    public String getMotivationalString(int index) {
        String[] motivationList = mContext.getResources().getStringArray(R.array.motivational_texts);
        index = index % Math.max(getMotivationalTextsLength(), 1);
        return mSharedPrefs.getString(MOTIVATIONAL_TEXT_STRINGS + index, motivationList[index]);
    }

    /**
     * The stored count is capped at the number of built-in texts, so getMotivationalString can
     * always fall back to a resource entry.
     */
    public int getMotivationalTextsLength() {
        int defaultLength = getAllMotivationalTextsLength();
        return Math.min(mSharedPrefs.getInt(NUM_MOTIVATIONAL_STRINGS, defaultLength), defaultLength);
    }

    public int getNotificationHour() {
        return mSharedPrefs.getInt(NOTIFICATION_HOUR, NOTIFICATION_HOUR_DEFAULT);
    }

    public int getNotificationMinute() {
        return mSharedPrefs.getInt(NOTIFICATION_MINUTE, NOTIFICATION_MINUTE_DEFAULT);
    }

    public int getObsoleteUserDays() {
        return mSharedPrefs.getInt(OBSOLETE_USER_DAYS, OBSOLETE_USER_DAYS_DEFAULT);
    }

    /**
     * The photo URL from the user's cloud upload wins once one exists; otherwise the stored
     * account photo URL is used, in high resolution if requested.
     */
    @NonNull
    public String getOnlinePhoto(boolean isHighRes) {
        return isCloudPhoto() ? getCloudPhotoUrl() : getGooglePhotoUrl(isHighRes);
    }

    public int getPhotoLastUpdated() {
        return mSharedPrefs.getInt(PHOTO_LAST_UPDATED, 0);
    }

    public int getPremiumReminderMinDays() {
        return mSharedPrefs.getInt(PREMIUM_REMINDER_MIN_DAYS, PREMIUM_REMINDER_MIN_DAYS_DEFAULT);
    }

    /**
     * The pack start date when a premium pack is active, otherwise the subscription start date.
     */
    public long getPremiumStartDate() {
        return isPremiumPack ? getPremiumPackStartDate() : getSubsStartDate();
    }

    public int getPremiumTrialDays() {
        return mSharedPrefs.getInt(PREMIUM_TRIAL_PERIOD, PREMIUM_TRIAL_PERIOD_DEFAULT);
    }

    /**
     * Trial length minus the days reported by Exercise.daysBetween between now and the stored
     * trial start. For example, a 10-day trial with 4 days used gives 6. The result can go to zero
     * or below, which handlePremiumTrialEnd treats as expired.
     */
    public int getPremiumTrialDaysLeft() {
        GregorianCalendar today = new GregorianCalendar();
        Calendar trialStart = new GregorianCalendar();
        trialStart.setTimeInMillis(getPremiumTrialStartMsec());
        int trialDaysUsed = Exercise.daysBetween(today, trialStart);
        int daysLeft = getPremiumTrialDays() - trialDaysUsed;
        return daysLeft;
    }

    public long getPremiumTrialStartMsec() {
        return mSharedPrefs.getLong(PREMIUM_TRIAL_START_DATE_MSEC, 2147483648L);
    }

    public int getReadBackDays() {
        return mSharedPrefs.getInt(USER_READ_BACK_DAYS, READ_BACK_DAYS_DEFAULT);
    }

    @NonNull
    public String getReferrerUid() {
        return mSharedPrefs.getString(REFERRER_UID, "");
    }

    /**
     * The counter key has the upper-cased "PUSHUPS" suffix; incrementUserRequestedReviewTimes
     * writes the same key.
     */
    public int getRequestedReviewTimes() {
        return mSharedPrefs.getInt(USER_HAVE_REQUESTED_REVIEW + "pushups".toUpperCase(), 0);
    }

    /**
     * Live map, not a copy. Callers should add entries through addRespect so they are persisted.
     */
    @NonNull
    public Map<String, Triple<Integer, String, Long>> getRespect() {
        return respect;
    }

    public int getRespectAccept() {
        return mSharedPrefs.getInt(RESPECT_ACCEPT, 2);
    }

    public int getRespectGiven() {
        return mSharedPrefs.getInt(RESPECT_GIVEN_ALLTIME, 0);
    }

    public int getRespectReceived() {
        return mSharedPrefs.getInt(RESPECT_RECEIVED, 0);
    }

    public int getReviewsMinActive() {
        return mSharedPrefs.getInt(USER_MIN_ACTIVE_PERCENTAGE, REVIEWS_MIN_ACTIVE_DEFAULT);
    }

    public int getReviewsMinEntries() {
        return mSharedPrefs.getInt(REVIEWS_MIN_ENTRIES, REVIEWS_MIN_ENTRIES_DEFAULT);
    }

    public String getShortDateFormatStr() {
        String defaultFormat;
        if (Locale.getDefault().equals(Locale.US) || Locale.getDefault().equals(Locale.CANADA)) {
            defaultFormat = "MM/dd";
        } else {
            defaultFormat = "dd/MM";
        }
        return mSharedPrefs.getString(DATE_SHORT_FORMAT, defaultFormat);
    }

    public int getShowCaseIdx() {
        return mSharedPrefs.getInt(SHOW_CASE_IDX, 0);
    }

    public int getSmallestScreenWidthDp() {
        return smallestScreenWidthDp;
    }

    /**
     * Bit flags: 1 for a non-empty bio, 2 for an Instagram URL and 4 for a Strava URL. A user with
     * a bio and an Instagram link but no Strava link gets 3.
     */
    public int getSocialLinks() {
        int socialLinks = 0;
        if (getBio() != null && !getBio().isEmpty()) {
            socialLinks += 1;
        }
        if (getInstagramProfileUrl() != null && !getInstagramProfileUrl().isEmpty()) {
            socialLinks += 2;
        }
        if (getStravaProfileUrl() != null && !getStravaProfileUrl().isEmpty()) {
            socialLinks += 4;
        }
        return socialLinks;
    }

    @Nullable
    public String getStravaProfileUrl() {
        return mSharedPrefs.getString(STRAVA_PROFILE_URL, null);
    }

    @NonNull
    public String getSubsPrice() {
        return mSharedPrefs.getString(ACTIVE_SUBS_PRICE, "");
    }

    public long getSubsStartDate() {
        return mSharedPrefs.getLong(PREMIUM_SUBSCRIPTION_START_DATE, 2147483648L);
    }

    /**
     * MONTHLY is the default, and values above MAX_VALUE are capped the same way as in
     * getGroupSort.
     */
    @NonNull
    public CompetitionFragment.TimeSort getTimeSort() {
        int defaultValue = CompetitionFragment.TimeSort.MONTHLY.getValue();
        int sort = mSharedPrefs.getInt(REALTIME_DB_SORT_ORDER, defaultValue);
        return CompetitionFragment.TimeSort.values()[Math.min(sort,
                CompetitionFragment.TimeSort.MAX_VALUE.getValue())];
    }

    public int getTrackedActivities() {
        return mSharedPrefs.getInt(TRACKED_ACTIVITIES, TRACKED_ACTIVITIES_DEFAULT);
    }

    /**
     * Falls back to the starting_icons resource. Indexes past its end reuse the last entry, so a
     * newly added tracked activity always has some default icon.
     */
    public int getTrackedIcon(int iconIndex) {
        int[] defaultArray = mContext.getResources().getIntArray(R.array.starting_icons);
        return mSharedPrefs.getInt(EXERCISE_ICON_ID + iconIndex, defaultArray[Math.min(iconIndex, defaultArray.length - 1)]);
    }

    /**
     * Same lookup as getTrackedIcon, but avoids icons already in usedIds by taking the first
     * unused starting icon instead.
     */
    public int getTrackedIconOrDefault(int iconIndex, @NonNull Set<Integer> usedIds) {
        int[] defaultArray = mContext.getResources().getIntArray(R.array.starting_icons);
        int iconId = mSharedPrefs.getInt(EXERCISE_ICON_ID + iconIndex, defaultArray[Math.min(iconIndex, defaultArray.length - 1)]);

        if (!usedIds.contains(iconId)) {
            return iconId;
        }

        // Fall back to the first default icon not already in use
        for (int defaultId : defaultArray) {
            if (!usedIds.contains(defaultId)) {
                return defaultId;
            }
        }

        // When every starting icon is already in use, the original icon is returned even though it
        // is a duplicate.
        return iconId;
    }

    /**
     * The Firebase uid once signed in, otherwise the stable random id from getRandomId. The value
     * therefore changes after sign-in, once setLoggedIn has refreshed mFirebaseUser.
     */
    @NonNull
    public String getUserId() {
        return mFirebaseUser == null ? getRandomId() : mFirebaseUser.getUid();
    }

    /**
     * Prefers the app's external Pictures folder when external storage is mounted and that folder
     * exists or can be created. Otherwise it uses internal storage. The two locations use
     * different file names, so a photo saved in one is not found in the other.
     */
    @NonNull
    public File getUserPhotoFile() {
        if (isExternalStorageWritable()) {
            File storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (storageDir != null) {
                if (storageDir.mkdirs() || storageDir.isDirectory()) {
                    File outPath = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    return new File(outPath, "user_photo1.jpg");
                }
            }
        }
        return new File(mContext.getFilesDir(), "user_photo.jpg");
    }

    /**
     * A review may be requested only when the entry count and the active percentage are strictly
     * above their minimums and more than 7 days have passed since the last request.
     */
    public boolean getUserReviewAvailable(int dayOfYear, int activePercentage, int entries) {
        // Adding 365 before the modulo keeps the day gap positive across a year boundary. For
        // example, day 3 after a request on day 360 gives (3 - 360 + 365) % 365 = 8, which is more
        // than 7.
        boolean enoughDaysSinceRequest = (dayOfYear - getLastReviewRequestDayOfYear() + 365) % 365 > 7;
        return entries > getReviewsMinEntries() && enoughDaysSinceRequest && activePercentage > getReviewsMinActive();
    }

    /**
     * Falls back to the default username set at sign-in when no online name has been stored.
     */
    @NonNull
    public String getUsername() {
        return mSharedPrefs.getString(ONLINE_USERNAME, getDefaultUsername());
    }

    /**
     * The two unit constants are returned as the divider for stored weight values, chosen by the
     * weight format preference.
     */
    public int getWeightDivider() {
        return isWeightFormatKg() ? KILOGRAMS_IN_UNITS : POUNDS_IN_UNITS;
    }

    public int getWeightFormat() {
        return mSharedPrefs.getInt(WEIGHT_FORMAT, WEIGHT_IN_KILOGRAMS);
    }

    @NonNull
    public String getWeightFormatStr() {
        boolean isKg = isWeightFormatKg();
        return mContext.getString(isKg ? R.string.kilograms : R.string.pounds);
    }

    public int getWidgetAlpha() {
        return mSharedPrefs.getInt(WIDGET_ALPHA, WIDGET_ALPHA_DEFAULT);
    }

    @ColorInt
    public int getWidgetColor() {
        return mSharedPrefs.getInt(WIDGET_COLOR, WIDGET_DEFAULT_COLOR);
    }

    public int getYearOfBirth() {
        return mSharedPrefs.getInt(YEAR_OF_BIRTH, 1990);
    }

    // Check if premium trial not yet used
    private boolean isPremiumTrialUnused() {
        return getPremiumTrialState() == TRIAL_UNUSED;
    }

    private boolean isRecentEnough(@NonNull Post post) {
        return ((System.currentTimeMillis() + post.timeMsec) < 86400000L);
    }

    /**
     * Rejects null, empty strings and any uid containing ".", "#", "$", "[", "]" or "/", which
     * Firebase Realtime Database does not allow in keys. Such a uid would make child() throw when
     * used as a path.
     */
    private boolean isValidFirebaseKey(@Nullable String uid) {
        if (uid == null || uid.isEmpty() || uid.contains(".") ||
                uid.contains("#") || uid.contains("$") ||
                uid.contains("[") || uid.contains("]") ||
                uid.contains("/")) {
            return false;
        }
        return true;
    }

    // Check if weight format set to kilograms
    private boolean isWeightFormatKg() {
        return getWeightFormat() == WEIGHT_IN_KILOGRAMS;
    }

    /**
     * For every favourite, reads users/<uid> and then that user's latest post for each exercise
     * they have, and stores it in the ExerciseHandler post maps. The future completes with false
     * if any favourite's user record is missing or its read is cancelled. A missing user record
     * also removes that favourite from memory.
     */
    public CompletableFuture<Boolean> firebaseLoadFavourites() {
        CompletableFuture<Boolean> eventualBoolean = new CompletableFuture<>();

        ExerciseHandler handler = ExerciseHandler.get(mContext);
        Map<String, String> favList = getFavorites();

        // True once a favourites load has been recorded, meaning the stored value differs from the
        // getter's default. Only then are range queries used below; the first load reads one node
        // per user and exercise.
        boolean lastPostDayOnly = getLastFavouritesLoad() != 2147483648L;
        AtomicBoolean completeOk = new AtomicBoolean(true);
        // Counts favourites still in flight. Every path for a favourite, including empty and
        // cancelled ones, decrements it exactly once, and the decrement that reaches zero
        // completes the future.
        AtomicInteger stack = new AtomicInteger(favList.size());
        // With no favourites, the loop below does nothing, so the future must be completed here or
        // it would never finish.
        if (favList.isEmpty()) {
            eventualBoolean.complete(completeOk.get());
        }

        for (String uid : favList.keySet()) {
            FirebaseDatabase.getInstance().getReference().child("users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Maps the users/<uid> node to a PublicUser; a missing node gives null.
                    PublicUser pubUser = dataSnapshot.getValue(PublicUser.class);

                    // A missing user is dropped from favourites and marks the whole load as not
                    // OK. A user with no exercises is simply counted as done.
                    if (pubUser == null || pubUser.exerciseMap.isEmpty()) {
                        if (pubUser == null) {
                            completeOk.set(false);
                            removeFavorite(uid);
                        }
                        if (stack.decrementAndGet() < 1) {
                            eventualBoolean.complete(completeOk.get());
                        }
                        return;
                    }
                    // Each favourite has its own inner counter over their exercises; the inner
                    // future completes when every exercise query has returned or been cancelled.
                    CompletableFuture<Boolean> eventOk = new CompletableFuture<>();
                    AtomicInteger exerciseStack = new AtomicInteger(pubUser.exerciseMap.size());
                    for (String key : pubUser.exerciseMap.keySet()) {
                        // exerciseMap keys look like "exerciseId" followed by the number, and the
                        // same key names the top-level node holding that exercise's posts.
                        int exerciseId = Integer.parseInt(key.replace("exerciseId", ""));
                        Map<String, Post> postMap = handler.getPostListsMap(exerciseId);

                        Post post = postMap.get(uid);
                        String dateTimeUid = (post == null) ? "" : post.uidts;
                        // A direct read of <key>/<uid> is used when no earlier post with a uidts
                        // is known for this user, or before any favourites load has been recorded.
                        boolean oneDayOnly = dateTimeUid.isEmpty() || !lastPostDayOnly;

                        // The range query orders by uidts from the last known value up to the uid
                        // with a fixed suffix. This reads this user's entries from the known one
                        // onward, since uidts values start with the uid.
                        Query dbRef = oneDayOnly ? mFirebaseDatabase.getReference().child(key).child(uid) :
                                mFirebaseDatabase.getReference()
                                    .child(key).orderByChild("uidts").startAt(dateTimeUid)
                                    .endAt(uid + "_7696581394432");

                        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                // A cancelled exercise query still counts as done but does not
                                // mark the load as failed.
                                if (exerciseStack.decrementAndGet() < 1) {
                                    eventOk.complete(completeOk.get());
                                }
                            }

                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // For a direct read, the snapshot is the post itself. For a range
                                // query, each child is parsed and the last one that parses is
                                // kept.
                                if (dataSnapshot.exists()) {
                                    Post post = null;
                                    if (oneDayOnly) {
                                        try {
                                            post = dataSnapshot.getValue(Post.class);
                                        } catch (Exception e) {
                                            mAnalyticsHelper.logEvent("ERROR_UID_" + uid);
                                        }
                                        // Posts without a uidts get one built as uid, "_" and the
                                        // timestamp, so the next load can use it as the range
                                        // start.
                                        if (post != null && post.uidts.isEmpty()) {
                                            post.uidts = uid + "_" + post.timestamp;
                                        }
                                    } else {
                                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                                            try {
                                                post = child.getValue(Post.class);
                                            } catch (Exception e) {
                                                mAnalyticsHelper.logEvent("ERROR_UID_" + uid);
                                            }
                                        }
                                    }

                                    if (post != null) {
                                        // Visible posts replace the cached one; hidden posts are
                                        // removed from the map. A post whose uid equals one fixed
                                        // value is kept even when hidden.
                                        if (!post.hide || post.uid.equals("EL80BW2BbvaNEfLru2wlwnQIB4F3")) {
                                            // Restore the uid name overwritten by post upload
                                            CompetitionFragment.checkPostIntegrity(post);
                                            // The uid is reset to the favourite's uid, and the
                                            // photo URL is rebuilt from the post by
                                            // CompetitionFragment.generatePhotoUrls.
                                            post.uid = uid;
                                            post.photoUrl = CompetitionFragment.generatePhotoUrls(post);

                                            // The local liked value is kept only when it refers to
                                            // the same day as the fresh post, so a new day's post
                                            // starts with the server's liked value.
                                            Post existingPost = postMap.get(uid);
                                            if (existingPost != null
                                                    && existingPost.liked == post.dayNumber) {
                                                post.liked = existingPost.liked;
                                            }
                                            postMap.put(post.uid, post);
                                        } else {
                                            postMap.remove(post.uid);
                                        }
                                        // Tells the handler that this exercise's post map changed,
                                        // so it is saved or redrawn by code that watches that
                                        // flag.
                                        handler.setPostMapChanged(exerciseId);
                                    }

                                }
                                // The decrement that reaches zero completes the inner future,
                                // which in turn decrements the outer favourites counter.
                                if (exerciseStack.decrementAndGet() < 1) {
                                    eventOk.complete(completeOk.get());
                                }
                            }
                        });
                    }
                    // Runs once every exercise query for this favourite has finished, and counts
                    // the favourite as done.
                    eventOk.thenAccept((ok) -> {
                        if (stack.decrementAndGet() < 1) {
                            eventualBoolean.complete(completeOk.get());
                        }
                    });
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // A cancelled user read marks the whole load as failed but still counts the
                    // favourite as done, so the future still completes.
                    completeOk.set(false);
                    if (stack.decrementAndGet() < 1) {
                        eventualBoolean.complete(completeOk.get());
                    }
                }
            });
        }
        // Returned at once; callers chain on it. Its value is true only if no favourite was
        // missing and no user read was cancelled.
        return eventualBoolean;
    }

    /**
     * For one exercise, checks each favourite with notifications enabled for a newer post. It
     * updates postMap and calls notifications for posts that pass the threshold. The future
     * completes with true if at least one post was parsed, and with false otherwise, including
     * when there are no favourites.
     */
    public CompletableFuture<Boolean> firebaseLoadFavouritesNotifications(int exerciseId,
            Map<String, Post> postMap, BiConsumer<Post, Integer> notifications) {
        CompletableFuture<Boolean> eventualBoolean = new CompletableFuture<>();

        Map<String, String> favList = getFavorites();
        // Starts false, unlike firebaseLoadFavourites, and becomes true only when some post is
        // parsed.
        AtomicBoolean completeOk = new AtomicBoolean(false);
        AtomicInteger stack = new AtomicInteger(favList.size());
        if (favList.isEmpty()) {
            eventualBoolean.complete(completeOk.get());
        }

        for (String uid : favList.keySet()) {
            // Favourites with notifications off are counted as done without a query.
            if (!isFavoriteNotificationEnabled(uid)) {
                if (stack.decrementAndGet() < 1) {
                    eventualBoolean.complete(completeOk.get());
                }
                continue;
            }

            String key = "exerciseId" + exerciseId;
            // A known post is required because its uidts is the start of the range. Favourites
            // without one are counted as done without a query, which also means post is never null
            // inside the listener below.
            Post post = postMap.get(uid);
            String dateTimeUid = (post == null) ? "" : post.uidts;

            if (!dateTimeUid.isEmpty()) {
                Query dbRef = mFirebaseDatabase.getReference().child(key).orderByChild("uidts")
                        .startAt(dateTimeUid)
                        .endAt(uid + "_7696581394432");
                dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        if (stack.decrementAndGet() < 1) {
                            eventualBoolean.complete(completeOk.get());
                        }
                    }

                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            Post tempPost = null;
                            // The last child that parses wins, giving the newest entry in the
                            // uidts range.
                            for (DataSnapshot child : dataSnapshot.getChildren()) {
                                try {
                                    tempPost = child.getValue(Post.class);
                                } catch (Exception e) {
                                    mAnalyticsHelper.logEvent("ERROR_UID_" + uid);
                                }
                            }

                            // Hidden posts are removed from the map; visible ones have their uid
                            // and photo URL restored and may trigger a notification.
                            if (tempPost != null) {
                                if (tempPost.hide) {
                                    postMap.remove(tempPost.uid);
                                } else {
                                    // Restore the uid name overwritten by post upload
                                    CompetitionFragment.checkPostIntegrity(tempPost);
                                    tempPost.uid = uid;
                                    tempPost.photoUrl = CompetitionFragment.generatePhotoUrls(tempPost);

                                    // Average of the positive values over the last (up to) 7 days
                                    List<Integer> previous = tempPost.previous;
                                    // Walks backwards from the end of the previous-values list,
                                    // looking at up to 7 entries; only positive values are added
                                    // to the total.
                                    ListIterator<Integer> iterator = previous.listIterator(previous.size());
                                    int count = 0;
                                    long weekTotal = 0L;
                                    for (; iterator.hasPrevious() && count < 7; count++) {
                                        long weekDay = iterator.previous().intValue();
                                        if (weekDay > 0L) {
                                            weekTotal += weekDay;
                                        }
                                    }

                                    // The divisor is the number of entries looked at, including
                                    // zero and negative ones. For example, the last three values
                                    // 0, 10 and 20 give 30 / 3 = 10. Math.max avoids dividing by
                                    // zero on an empty list.
                                    int weekAve = Math.round((float) weekTotal / Math.max(count, 1));

                                    // A notification is considered only when the cached latest
                                    // value is greater than the new one or the day number changed,
                                    // and isRecentEnough accepts the post.
                                    if ((post.latest > tempPost.latest || post.dayNumber != tempPost.dayNumber)
                                            && isRecentEnough(tempPost)) {
                                        int latest = tempPost.latest;
                                        // Fires only for a non-zero latest value whose negation is
                                        // at least the weekly average. With an average of 10, a
                                        // latest of -12 notifies and a latest of -8 does not.
                                        if (latest != 0 && -latest >= weekAve) {
                                            notifications.accept(tempPost, exerciseId);
                                        }
                                    }
                                    postMap.put(tempPost.uid, tempPost);
                                }
                                // Any parsed post, hidden or not, makes the result true.
                                completeOk.set(true);
                            }
                        }

                        if (stack.decrementAndGet() < 1) {
                            eventualBoolean.complete(completeOk.get());
                        }
                    }
                });
            } else if (stack.decrementAndGet() < 1) {
                // Favourites without a known post still count toward completion here.
                eventualBoolean.complete(completeOk.get());
            }
        }
        return eventualBoolean;
    }

    /**
     * True once the key exists at all, even if it was set to false; setBadgeActive uses this to
     * turn a badge on only the first time when activate is false.
     */
    private boolean hasBadgeEverBeenAccessed(int badgeIndex) {
        return mSharedPrefs.contains(BADGE_REMINDER + badgeIndex);
    }

    public boolean isAnalyticsConsent() {
        return mSharedPrefs.getBoolean(ANALYTICS_CONSENT_STATUS, true);
    }

    public boolean isAutoBackup() {
        return mSharedPrefs.getBoolean("auto_backup", false);
    }

    public boolean isAutoCountPack() {
        return isAutoCountPack;
    }

    // Check whether the badge reminder is active
    public boolean isBadgeActive(int badgeIndex) {
        return mSharedPrefs.getBoolean(BADGE_REMINDER + badgeIndex, false);
    }

    public boolean isCameraAELock() {
        return mSharedPrefs.getBoolean(CAMERA_AE_LOCK, false);
    }

    public boolean isCloudPhoto() {
        return mSharedPrefs.getBoolean(CLOUD_PHOTO_AVAILABLE, false);
    }

    public boolean isCloudPhotoUploaded() {
        return mSharedPrefs.getBoolean(CLOUD_PHOTO_UPLOADED, true);
    }

    /**
     * Shown only while the consent snackbar has not been dismissed and analytics consent is still
     * on; both default to true.
     */
    public boolean isConsentSnackbar() {
        return mSharedPrefs.getBoolean(GOOGLE_ANALYTICS_CONSENT, true) && isAnalyticsConsent();
    }

    /**
     * Country lookup by IP is allowed for the first 10 attempts, counted by
     * incrementCountryCodeIPAttempts.
     */
    public boolean isCountryCodeIPAvailable() {
        return getCountryCodeAttempts() < 10;
    }

    // Notes are only enabled for premium users
    public boolean isEnableNotes() {
        return isPremium() && mSharedPrefs.getBoolean("workout_notes", false);
    }

    /**
     * Compares days since install with the day of the last ultimate reminder. The gap must be
     * strictly greater than getDaysBetweenUltimateReminders.
     */
    public boolean isEnoughDaysSinceLastUltimateReminder() {
        int days = getDaysSinceInstall();
        return days - getLastUltimateReminder() > getDaysBetweenUltimateReminders();
    }

    /**
     * Not a pure check: each call adds one to the usage-day counter and stores it. Both more than
     * 15 counted days and a gap since the last premium reminder above the minimum are required.
     */
    public boolean isEnoughDaysSinceLastUpgradeReminder() {
        // The counter defaults to 5, so the first call stores 6 and the day-count test first
        // passes on the eleventh call when nothing resets it.
        int daysSinceLastReminder = getDaysUsingAppWithoutReminders() + 1;
        setDaysUsingAppWithoutReminders(daysSinceLastReminder);
        boolean enoughAppUsagesDays = daysSinceLastReminder > 15;
        boolean enoughTimeBetweenReminders = getDaysSinceInstall() - getDayOfLastPremiumReminder() > getPremiumReminderMinDays();
        return enoughAppUsagesDays && enoughTimeBetweenReminders;
    }

    public boolean isExportRequired() {
        return mSharedPrefs.getBoolean(EXPORT_REQUIRED, false);
    }

    /**
     * Per-favourite flag; false when never set.
     */
    public boolean isFavoriteNotificationEnabled(String uid) {
        return mSharedPrefs.getBoolean(FAVORITES_NOTIFS + uid, false);
    }

    public boolean isFavoritesNotifications() {
        return mSharedPrefs.getBoolean(FAVORITES_NOTIFICATIONS, false);
    }

    public boolean isFavourite(String uid) {
        return favorites.containsKey(uid);
    }

    /**
     * Defaults to on for paid users and off for others until the user chooses.
     */
    public boolean isFavouritesFeed() {
        return mSharedPrefs.getBoolean(FAVOURITES_FEED_ACTIVE, isPremiumPaid());
    }

    public boolean isForceNotification() {
        return forceNotifications;
    }

    /**
     * A hidden uid is still shown when RespectFragment.isStrongerMobileApps returns true for it.
     */
    public boolean isHiddenUser(String uid) {
        return hiddenUsers.containsKey(uid) && !RespectFragment.isStrongerMobileApps(uid);
    }

    public boolean isLatestDBValue() {
        return mSharedPrefs.getBoolean("latest_db_value", false);
    }

    // Check if online comparison is limited for users without premium
    public boolean isLimitComp() {
        // Limits comparison only for users without paid or trial premium, when the server flag is
        // on and the install is older than the trial length in days.
        return !isPremium() && isPremiumComp() && getDaysSinceInstall() > getPremiumTrialDays();
    }

    // Check if groups are limited
    public boolean isLimitGroups() {
        return mSharedPrefs.getBoolean(LIMIT_GROUPS, false);
    }

    // Check if notifications are limited
    public boolean isLimitNotifs() {
        return mSharedPrefs.getBoolean(LIMIT_NOTIFS, false);
    }

    /**
     * Asks FirebaseAuth each time rather than using the cached mFirebaseUser, so it reflects a
     * sign-in before setLoggedIn runs.
     */
    public boolean isLoggedIn() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    public boolean isMonthlySubs() {
        return mSharedPrefs.getBoolean(USER_IS_MONTHLY_SUBS, false);
    }

    public boolean isMonthlySubsOnSale() {
        return mSharedPrefs.getBoolean(MONTHLY_SUBS_ON_SALE, false);
    }

    public boolean isMotivationPinned() {
        return mSharedPrefs.getBoolean(MOTIVATIONAL_TEXT_PINNED, false);
    }

    public boolean isMultiSync() {
        return mSharedPrefs.getBoolean("multi_device_sync", false);
    }

    /**
     * True once after each change of version: the first call stores the version number written
     * here, and later calls return false until that number differs.
     */
    public boolean isNewAppVersion() {
        int lastUsedVersionCode = mSharedPrefs.getInt(LAST_USED_VERSION_CODE, 0);
        if (lastUsedVersionCode != 552) {
            mSharedPrefs.edit().putInt(LAST_USED_VERSION_CODE, 552).apply();
            return true;
        }
        return false;
    }

    public boolean isNotificationsActive() {
        return mSharedPrefs.getBoolean(NOTIFICATIONS_ACTIVE, true);
    }

    // Check if the user should be treated as a premium user.
    // This includes premium pack, premium subscription or an active premium trial.
    public boolean isPremium() {
        return isPremiumPaid() || isPremiumTrialActive();
    }

    // Check if premium benefits can be used.
    // This includes paid premium or the autocount pack
    public boolean isPremiumBadge() {
        return isPremiumPaid() || isAutoCountPack();
    }

    // Check if online comparison is limited to premium users
    public boolean isPremiumComp() {
        return mSharedPrefs.getBoolean(LIMIT_ONLINE_PREMIUM, false);
    }

    // Check whether to activate features for a premium trial
    // Can persist after a premium pack is purchased
    public boolean isPremiumFeaturesActive() {
        return mSharedPrefs.getBoolean(PREMIUM_FEATURES_ACTIVE, false);
    }

    public boolean isPremiumPack() {
        return isPremiumPack;
    }

    // Check if premium pack, premium subscription or exercises pack is active.
    // This does not include premium trial users.
    public boolean isPremiumPaid() {
        return isPremiumPack || isPremiumSubs || isExercisesPack;
    }

    // Check if on premium subs
    public boolean isPremiumSubs() {
        return isPremiumSubs;
    }

    /**
     * True for the weekly-cycle and flexible challenge modes listed here; any other mode value is
     * not premium.
     */
    public boolean isPremiumTarget(int targetMode) {
        return new ArrayList<>(List.of(
                ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_ONE_WEEK_CYCLE.getValue(),
                ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_TWO_WEEK_CYCLE.getValue(),
                ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_THREE_WEEK_CYCLE.getValue(),
                ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_FLEX_TARGET.getValue(),
                ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_FLEX_MORE_LESS.getValue()))
                .contains(targetMode);
    }

    // Check if a premium trial is active.
    // This would be false if the trial is unused or has expired.
    public boolean isPremiumTrialActive() {
        return getPremiumTrialState() == TRIAL_ACTIVE;
    }

    // Check if premium trial should be prompted
    public boolean isPremiumTrialAvailable() {
        // Offered only when the server allows a trial and this user has never started one.
        return mSharedPrefs.getBoolean(PREMIUM_TRIAL_AVAILABLE, true) && isPremiumTrialUnused();
    }

    public boolean isPremiumTrialExpired() {
        return getPremiumTrialState() == TRIAL_EXPIRED;
    }

    // Check if the app should restart on return
    public boolean isRestartOnReturn() {
        return mSharedPrefs.getBoolean(RESTART_ON_RETURN, false);
    }

    public boolean isReturnToReferrer() {
        return mSharedPrefs.getBoolean(RETURN_TO_REFERRER, false);
    }

    public boolean isShowCaseDone(int pageId) {
        return mSharedPrefs.getBoolean(SHOW_CASE_DONE + pageId, false);
    }

    /**
     * Only exercises 0, 1 and 3 can show the demo link, and then only while the SHOW_DEMO_LINK
     * flag is set.
     */
    public boolean isShowDemoLink(int exerciseId) {
        switch (exerciseId) {
            default:
                return false;
            case 0:
            case 1:
            case 3:
                return mSharedPrefs.getBoolean(SHOW_DEMO_LINK, false);
        }
    }

    /**
     * A single-screen app is one with exactly one active exercise, which is also the floor
     * getActiveExercises enforces.
     */
    public boolean isSingleScreenApp() {
        return getActiveExercises() == DEFAULT_ACTIVE_EXERCISES;
    }

    public boolean isSubsAlert() {
        return mSharedPrefs.getBoolean(SUBS_EXPIRED_ALERT, false);
    }

    public boolean isUltimateReminder() {
        return mSharedPrefs.getBoolean(REMINDER_ULTIMATE, false);
    }

    public boolean isUpdateUser() {
        return mSharedPrefs.getBoolean(UPDATE_USER, false);
    }

    public boolean isWidgetGraphAve() {
        return mSharedPrefs.getBoolean(WIDGET_GRAPH_AVE, false);
    }

    public boolean isWidgetSingle() {
        return mSharedPrefs.getBoolean(WIDGET_SINGLE_ICON, false);
    }

    public boolean isWidgetStats() {
        return mSharedPrefs.getBoolean(WIDGET_STATS, false);
    }

    public boolean isYearlySubs() {
        return mSharedPrefs.getBoolean(USER_IS_YEARLY_SUBS, false);
    }

    public boolean isYearlySubsOnSale() {
        return mSharedPrefs.getBoolean(YEARLY_SUBS_ON_SALE, false);
    }

    /**
     * Adds stored entries to the current maps without clearing them first, so calling it again
     * after the constructor only re-puts the same keys. Favourite uids that are not valid Firebase
     * keys are skipped; hidden uids are not checked.
     */
    public void loadFavourites() {
        int numFavourites = mSharedPrefs.getInt(NUM_FAVOURITES, 0);
        for (int i = 0; i < numFavourites; i++) {
            String uid = mSharedPrefs.getString(FAVOURITE_UID + i, "");
            String userName = mSharedPrefs.getString(FAVOURITE_USER_NAME + i, "");
            // Skipping bad uids keeps them out of firebaseLoadFavourites, where they would be used
            // as a database path.
            if (isValidFirebaseKey(uid)) { // Skip keys that are not valid Firebase keys
                favorites.put(uid, userName);
            }
        }
        // Hidden users
        int numHiddenUsers = mSharedPrefs.getInt(NUM_HIDDEN_USERS, 0);
        // Entries are read by index up to the stored count; slots beyond that count are ignored.
        for (int i = 0; i < numHiddenUsers; i++) {
            String uid = mSharedPrefs.getString(HIDDEN_USER_UID + i, "");
            String userName = mSharedPrefs.getString(HIDDEN_USER_NAME + i, "");
            hiddenUsers.put(uid, userName);
        }
    }

    /**
     * Counts the in-memory map, which may include unsaved changes.
     */
    public int numHiddenUsers() {
        return hiddenUsers.size();
    }

    public void putLastLikeFetch(int exerciseId, long msec) {
        mSharedPrefs.edit().putLong(LAST_LIKE_FETCH + exerciseId, msec).apply();
    }

    /*
     * Read dynamic data from Firebase DB
     */
    public void readDynamicDataFromFirebase(Runnable onRead) {
        // One-off read of the dynamicData node; onDynamicDataRead applies the values and then runs
        // onRead, which may be null.
        DatabaseReference dataRef = mFirebaseDatabase.getReference().child("dynamicData");
        dataRef.get()
                .addOnCompleteListener((task) -> onDynamicDataRead(onRead, task));
    }

    public void removeFavorite(String uid) {
        favorites.remove(uid);
    }

    public void removeHiddenUser(String uid) {
        hiddenUsers.remove(uid);
    }

    /**
     * Deletes notifications/<uid>/<own uid>. mFirebaseUser must be set, since its uid forms the
     * path.
     */
    private void removeNotificationFromFirebase(@NonNull String uid) {
        String myName = getUsername();
        mFirebaseDatabase.getReference("notifications").child(uid)
                .child(mFirebaseUser.getUid())
                .setValue(null)
                .addOnCompleteListener((task) -> onNotificationRemoved(myName, task));
    }

    /**
     * Writes the own username under notifications/<uid>/<own uid>, or "missing" when the name is
     * empty. It has the same signed-in precondition as removeNotificationFromFirebase.
     */
    private void writeNotificationToFirebase(@NonNull String uid) {
        String myName = getUsername();
        mFirebaseDatabase.getReference("notifications").child(uid)
                .child(mFirebaseUser.getUid())
                .setValue(myName != null && !myName.isEmpty() ? myName : "missing")
                .addOnCompleteListener((task) -> onNotificationAdded(myName, task));
    }

    public void resetGroupName() {
        mSharedPrefs.edit().putString(GROUP_NAME, "").apply();
    }

    /**
     * Writes every built-in text back over any user edits and makes all of them visible again.
     */
    public void resetMotivationalStrings() {
        String motivationList[] = mContext.getResources().getStringArray(R.array.motivational_texts);
        for (int i = 0; i < motivationList.length; i++) {
            mSharedPrefs.edit().putString(MOTIVATIONAL_TEXT_STRINGS + i, motivationList[i]).apply();
        }
        setMotivationalTextsLength(getAllMotivationalTextsLength());
    }

    /**
     * Returns the trial to unused and removes its start date, so isPremiumTrialAvailable can offer
     * it again.
     */
    public void resetPremiumTrial() {
        setPremiumTrialState(TRIAL_UNUSED);
        mSharedPrefs.edit().remove(PREMIUM_TRIAL_START_DATE_MSEC).apply();
    }

    // Reset all the show case flags
    public void resetShowCase() {
        // Show case pages 0 to 4 are cleared, the index is set back to 0 and the last viewed tab
        // is forgotten, so the tour starts from the beginning.
        for (int i = 0; i < 5; i++) {
            clearShowCaseDone(i);
        }
        setShowCaseIdx(0);
        mSharedPrefs.edit().remove(LAST_VIEWED_TAB).apply();
    }

    /**
     * Stored with a floor of 1, matching getActiveExercises.
     */
    public void setActiveExercises(int currentActiveScreens) {
        mSharedPrefs.edit().putInt(ACTIVE_EXERCISES, Math.max(currentActiveScreens, 1)).apply();
    }

    public void setAllShowCaseDone() {
        // Set all flags true for show case dialogs
        for (int i = 0; i < 5; i++) {
            setShowCaseDone(i);
        }
        // The index is set well past the five pages so an index-driven tour treats every step as
        // done.
        setShowCaseIdx(100);
    }

    public void setAnalyticsConsent(boolean analyticsConsentStatus) {
        mSharedPrefs.edit().putBoolean(ANALYTICS_CONSENT_STATUS, analyticsConsentStatus).apply();
    }

    // Set the stored value for auto backup state.
    public void setAutoBackup(boolean autoBackup) {
        mSharedPrefs.edit().putBoolean("auto_backup", autoBackup).apply();
    }

    public void setAutoCountPack(boolean autoCountPacks) {
        isAutoCountPack = autoCountPacks;
        mSharedPrefs.edit().putBoolean(USER_HAS_AUTOCOUNT_PACK, autoCountPacks).apply();
    }

    /**
     * Turns the badge on whenever activate is true, or on the first access ever; a later call with
     * false does nothing. Any index other than 0 is ignored.
     */
    public void setBadgeActive(int badgeIndex, boolean activate) {
        // Only badge 0 is handled
        if (badgeIndex == 0) {
            if (!hasBadgeEverBeenAccessed(badgeIndex) || activate) {
                mSharedPrefs.edit().putBoolean(BADGE_REMINDER + badgeIndex, true).apply();
            }
        }
    }

    public void setBillingLastUpdated(int lastUpdatedDays) {
        mSharedPrefs.edit().putInt(BILLING_LAST_UPDATED, lastUpdatedDays).apply();
    }

    /**
     * The bio is part of the public user node, so each change is written straight away with a full
     * user write.
     */
    public void setBio(String bio) {
        mSharedPrefs.edit().putString(BIO_KEY, bio).apply();
        writeUserToFirebase();
    }

    // Set the stored value for the camera AE lock.
    public void setCameraAELock(boolean aeLock) {
        mSharedPrefs.edit().putBoolean(CAMERA_AE_LOCK, aeLock).apply();
    }

    public void setChatMsgDailyLimit(int randomValue) {
        mSharedPrefs.edit().putInt(CHAT_MSG_DAILY_LIMIT, randomValue).apply();
    }

    public void setCloudPhoto() {
        mSharedPrefs.edit().putBoolean(CLOUD_PHOTO_AVAILABLE, true).apply();
    }

    public void setCloudPhotoUploaded(boolean value) {
        mSharedPrefs.edit().putBoolean(CLOUD_PHOTO_UPLOADED, value).apply();
    }

    public void setCloudPhotoUrl(@NonNull String url) {
        mSharedPrefs.edit().putString(CLOUD_PHOTO_URL, url).apply();
    }

    /**
     * null is stored as an empty string, so getCountryCode then returns "" rather than
     * COUNTRY_CODE_UNSET.
     */
    public void setCountryCode(@Nullable String countryCode) {
        countryCode = (countryCode == null) ? "" : countryCode;
        mSharedPrefs.edit().putString(USER_COUNTRY_CODE, countryCode).apply();
    }

    public void setCurrentGroupId(@NonNull String currentGroupId) {
        mSharedPrefs.edit().putString(CURRENT_GROUP_ID, currentGroupId).apply();
    }

    public void setDayOfBirth(int dayOfBirth) {
        mSharedPrefs.edit().putInt(DAY_OF_BIRTH, dayOfBirth).apply();
    }

    public void setDayOfLastPremiumReminder(int days) {
        mSharedPrefs.edit().putInt(DAY_OF_LAST_PREMIUM_REMINDER, days).apply();
    }

    public void setDaysBetweenUltimateReminders(int days) {
        mSharedPrefs.edit().putInt(DAYS_BETWEEN_ULTIMATE_REMINDERS, days).apply();
    }

    public void setDaysUsingAppWithoutReminders(int days) {
        mSharedPrefs.edit().putInt(DAYS_WITHOUT_REMINDERS, days).apply();
    }

    public void setDefaultCountryCode(@NonNull String countryCode) {
        mSharedPrefs.edit().putString(DEFAULT_COUNTRY_CODE, countryCode).apply();
    }

    /**
     * Removing the stored name makes getExerciseNameStr fall back to its generated default.
     */
    public void setDefaultExerciseName(int exerciseId) {
        mSharedPrefs.edit().remove(EXERCISE_NAME_STR + exerciseId).apply();
    }

    // Set the default username
    public void setDefaultUsername(@NonNull String defaultDisplayName) {
        mSharedPrefs.edit().putString(DEFAULT_USERNAME, defaultDisplayName).apply();
    }

    public void setEmailAddress(@NonNull String emailAddress) {
        mSharedPrefs.edit().putString(USER_EMAIL_ADDRESS, emailAddress).apply();
    }

    // Enable the workout notes option
    public void setEnableNotes(boolean notesEnabled) {
        mSharedPrefs.edit().putBoolean("workout_notes", notesEnabled).apply();
    }

    public void setExerciseNameStr(int exerciseId, @NonNull String exerciseName) {
        mSharedPrefs.edit().putString(EXERCISE_NAME_STR + exerciseId, exerciseName).apply();
    }

    /**
     * An empty note removes the key when one exists; otherwise the text, even an empty one, is
     * stored.
     */
    public void setExerciseNotes(int exerciseId, @NonNull String notes) {
        if (notes.isEmpty() && mSharedPrefs.contains(EXERCISE_NOTES + exerciseId)) {
            mSharedPrefs.edit().remove(EXERCISE_NOTES + exerciseId).apply();
        } else {
            mSharedPrefs.edit().putString(EXERCISE_NOTES + exerciseId, notes).apply();
        }
    }

    public void setExercisesPack(boolean isExercisesPack) {
        this.isExercisesPack = isExercisesPack;
        mSharedPrefs.edit().putBoolean(USER_HAS_EXERCISES_PACK, isExercisesPack).apply();
    }

    public void setExportRequired(boolean exportRequired) {
        mSharedPrefs.edit().putBoolean(EXPORT_REQUIRED, exportRequired).apply();
    }

    /**
     * Stores the local flag and mirrors it to the favourite's notifications node. It needs a
     * signed-in user, as the Firebase helpers do.
     */
    public void setFavoriteNotificationEnabled(@NonNull String uid, boolean enabled) {
        mSharedPrefs.edit().putBoolean(FAVORITES_NOTIFS + uid, enabled).apply();
        if (enabled) {
            writeNotificationToFirebase(uid);
        } else {
            removeNotificationFromFirebase(uid);
        }
    }

    public void setFavoritesNotifications(boolean enabled) {
        mSharedPrefs.edit().putBoolean(FAVORITES_NOTIFICATIONS, enabled).apply();
    }

    public void setForceNotification(boolean forceNotification) {
        forceNotifications = forceNotification;
    }

    // Only stored once, later values are ignored
    public void setFreeExercises(int freeExercises) {
        // Write-once: server values after the first stored value have no effect, although the
        // getter still shows the default until one is stored.
        if (!mSharedPrefs.contains(USER_DYNAMIC_FREE_EXERCISES)) {
            mSharedPrefs.edit().putInt(USER_DYNAMIC_FREE_EXERCISES, freeExercises).apply();
        }
    }

    // Set the user's given name
    public void setGivenName(String givenName) {
        mSharedPrefs.edit().putString(USER_GIVEN_NAME, givenName).apply();
    }

    // Clear the Glide cache when the cache level changes
    public void setGlideCache(int level) {
        // Changing the level clears Glide's caches before the new level is stored. For example, a
        // stored 0 and an incoming 1 clears the caches once, and a later 1 does nothing.
        if (getGlideCache() != level) {
            clearGlideCache();
            mSharedPrefs.edit().putInt(GLIDE_CACHE_VALUE, level).apply();
        }
    }

    public void setGooglePhotoUrl(@NonNull String url) {
        mSharedPrefs.edit().putString(GOOGLE_PHOTO_URL, url).apply();
    }

    // Store the group end as the last second of that day in the group's timezone
    public void setGroupEndAt(@NonNull String groupId, long msec, @NonNull String timezone) {
        // The msec argument is treated as epoch seconds by Instant.ofEpochSecond, and the stored
        // result is in seconds as well.
        ZoneId zoneId = ZoneId.of(timezone);
        Instant instant = Instant.ofEpochSecond(msec);
        ZonedDateTime zonedDateTime = instant.atZone(zoneId);
        LocalDate localDate = zonedDateTime.toLocalDate();
        // The instant is turned into its calendar day in the group's zone, and the last second of
        // that day is stored. Any time on a given local day therefore gives the same end value.
        long endOfDayMsec = getEndOfDayEpoch(timezone, localDate);

        Map<String, Long> endMap = getGroupEndAtMap();
        endMap.put(groupId, endOfDayMsec);

        // The whole map is rewritten as one JSON object under GROUP_END_AT_KEY; entries for other
        // groups are kept.
        JSONObject jsonObjec = new JSONObject();
        for (Map.Entry<String, Long> entry : endMap.entrySet()) {
            try {
                jsonObjec.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Timber.e(e, "SHSH Error writing groupEndAt JSON");
            }
        }

        mSharedPrefs.edit().putString(GROUP_END_AT_KEY, jsonObjec.toString()).apply();
    }

    public void setGroupIds(@NonNull String groupId) {
        mSharedPrefs.edit().putString(GROUP_ID, groupId).apply();
    }

    /**
     * Updates the name of a known group in place, or appends a new id and name to both parallel
     * lists.
     */
    public void setGroupNameForId(@NonNull String groupId, @NonNull String groupName) {
        // Copied into an ArrayList because getGroupIdList may return a fixed-size list that cannot
        // grow.
        List<String> groupIdList = new ArrayList<>(getGroupIdList());
        List<String> groupNames = getGroupNames();
        int groupIndex = groupIdList.indexOf(groupId);
        if (groupIndex >= 0) {
            // Pads the names list with empty strings so the index exists. For example, ids [a, b,
            // c] with names [A] and a new name C for c give [A, "", C].
            while (groupNames.size() <= groupIndex) {
                groupNames.add("");
            }
            groupNames.set(groupIndex, groupName);
            setGroupNames(groupNames);
        } else {
            groupIdList.add(groupId);
            groupNames.add(groupName);
            setGroupIds(String.join(",", groupIdList));
            setGroupNames(groupNames);
        }
    }

    /**
     * Stored as a JSON array so names containing commas survive, unlike the comma-joined id list.
     */
    public void setGroupNames(@NonNull List<String> groupNames) {
        JSONArray jsonArray = new JSONArray();
        for (String name : groupNames) {
            jsonArray.put(name);
        }
        mSharedPrefs.edit().putString(GROUP_NAMES, jsonArray.toString()).apply();
    }

    public void setGroupSort(@NonNull CompetitionFragment.GroupSort groupSort) {
        mSharedPrefs.edit().putInt(REALTIME_DB_QUERY_TYPE, groupSort.getValue()).apply();
    }

    // Store the group start as the start of that day in the group's timezone
    public void setGroupStartAt(@NonNull String groupId, long msec, @NonNull String timezone) {
        // Same seconds handling as setGroupEndAt, but it stores the first second of the local day
        // in the group's zone.
        ZoneId zoneId = ZoneId.of(timezone);
        Instant instant = Instant.ofEpochSecond(msec);
        ZonedDateTime zonedDateTime = instant.atZone(zoneId);
        LocalDate localDate = zonedDateTime.toLocalDate();
        long startOfDayMsec = getStartOfDayEpoch(timezone, localDate);

        Map<String, Long> startMap = getGroupStartAtMap();
        startMap.put(groupId, startOfDayMsec);

        JSONObject jsonObjec = new JSONObject();
        for (Map.Entry<String, Long> entry : startMap.entrySet()) {
            try {
                jsonObjec.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Timber.e(e, "SHSH Error writing groupStartAt JSON");
            }
        }

        mSharedPrefs.edit().putString(GROUP_START_AT_KEY, jsonObjec.toString()).apply();
    }

    /**
     * Adds or replaces this group's zone id and rewrites the whole JSON map. The zone is not
     * checked here, though setGroupStartAt and setGroupEndAt call ZoneId.of with their own zone
     * argument.
     */
    public void setGroupTimezone(@NonNull String groupId, @NonNull String timezone) {
        Map<String, String> timezoneMap = getGroupTimezoneMap();
        timezoneMap.put(groupId, timezone);

        JSONObject jsonObjec = new JSONObject();
        for (Map.Entry<String, String> entry : timezoneMap.entrySet()) {
            try {
                jsonObjec.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Timber.e(e, "SHSH Error writing groupTimezone JSON");
            }
        }

        mSharedPrefs.edit().putString(GROUP_TIMEZONE_KEY, jsonObjec.toString()).apply();
    }

    public void setImportAttempts(int importAttempts) {
        mSharedPrefs.edit().putInt(IMPORT_ATTEMPTS, importAttempts).apply();
    }

    public void setInstagramProfileUrl(String instagramProfile) {
        mSharedPrefs.edit().putString(INSTAGRAM_PROFILE_URL, instagramProfile).apply();
    }

    public void setLastDatabaseImport(long msec) {
        mSharedPrefs.edit().putLong(LAST_DATABASE_IMPORT, msec).apply();
    }

    public void setLastDatabaseSync(long msec) {
        mSharedPrefs.edit().putLong(LAST_DATABASE_SYNC, msec).apply();
    }

    public void setLastFavouritesLoad(long msec) {
        mSharedPrefs.edit().putLong(LAST_FAVOURITES_LOAD_MSEC, msec).apply();
    }

    public void setLastNormalQueryTime(long msec, int exerciseId) {
        mSharedPrefs.edit().putLong(LAST_NORMAL_COMPETITION_QUERY_TIME + exerciseId, msec).apply();
    }

    public void setLastPreferenceSync(long msec) {
        mSharedPrefs.edit().putLong(LAST_PREFERENCE_SYNC, msec).apply();
    }

    public void setLastReviewRequestDayOfYear(int lastReviewRequestDayOfYear) {
        mSharedPrefs.edit().putInt(USER_REVIEW_REQUESTS_DAY_OF_YEAR, lastReviewRequestDayOfYear).apply();
    }

    public void setLastUltimateReminder(int days) {
        mSharedPrefs.edit().putInt(LAST_ULTIMATE_REMINDER, days).apply();
    }

    public void setLastUsedDayOfYear(int lastUsedDayOfYear) {
        mSharedPrefs.edit().putInt(LAST_USED_DAY_OF_YEAR, lastUsedDayOfYear).apply();
    }

    // Set which tab was last shown
    public void setLastViewedTab(int tab) {
        mSharedPrefs.edit().putInt(LAST_VIEWED_TAB, tab).apply();
    }

    // Set limit groups, only stored once
    public void setLimitGroups(boolean limitGroups) {
        // Write-once, like setLimitNotifs, setPremiumComp and setPremiumTrialDays.
        if (!mSharedPrefs.contains(LIMIT_GROUPS)) {
            mSharedPrefs.edit().putBoolean(LIMIT_GROUPS, limitGroups).apply();
        }
    }

    // Set limit notifications, only stored once
    public void setLimitNotifs(boolean limitNotifs) {
        if (!mSharedPrefs.contains(LIMIT_NOTIFS)) {
            mSharedPrefs.edit().putBoolean(LIMIT_NOTIFS, limitNotifs).apply();
        }
    }

    // Set the limit online size to be downloaded
    public void setLimitSize(int onlineLimitSize) {
        mSharedPrefs.edit().putInt(LIMIT_ONLINE_SIZE, onlineLimitSize).apply();
    }

    /**
     * Must be called after a sign-in so the cached user used for database paths and getUserId is
     * current.
     */
    public void setLoggedIn() {
        mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
    }

    // Lower age grouping, default = 25 years
    public void setLowerAgeGrouping(int lowAgeGrouping) {
        mSharedPrefs.edit().putInt(LOWER_AGE_GROUPING, lowAgeGrouping).apply();
    }

    // Maximum number of favourite users
    public void setMaxFavorities(int maxFavourites) {
        mSharedPrefs.edit().putInt(MAX_USER_FAVOURITES, maxFavourites).apply();
    }

    //Max hidden users
    public void setMaxHiddenUsers(int maxHiddenUsers) {
        mSharedPrefs.edit().putInt(MAX_HIDDEN_USERS, maxHiddenUsers).apply();
    }

    // Set the maximum size of the read from Firebase query
    public void setMaxNormalQuery(int maxQuerySize) {
        // A zero value leaves the stored limit unchanged.
        if (maxQuerySize != 0)
            mSharedPrefs.edit().putInt(USER_MAX_FIREBASE_READ_NORMAL_QUERY, maxQuerySize).apply();
    }

    // Maximum post list size saved in shared preferences
    public void setMaxPostListSize(int maxPostListSize) {
        mSharedPrefs.edit().putInt(MAX_POSTLIST_SIZE, maxPostListSize).apply();
    }

    // Maximum daily reps value
    public void setMaxRepsValue(int maxRepsValue) {
        mSharedPrefs.edit().putInt(MAX_DAILY_REPS_VALUE, maxRepsValue).apply();
    }

    public void setMidDateFormatStr(String formatString) {
        mSharedPrefs.edit().putString(DATE_MID_FORMAT, formatString).apply();
    }

    // Minimum age for using the app
    public void setMinAppAge(int minAppAge) {
        mSharedPrefs.edit().putInt(MIN_APP_AGE, minAppAge).apply();
    }

    public void setMonthOfBirth(int monthOfBirth) {
        mSharedPrefs.edit().putInt(MONTH_OF_BIRTH, monthOfBirth).apply();
    }

    // Set if the user has a monthly subscription
    public void setMonthlySubs(boolean monthlySubs) {
        mSharedPrefs.edit().putBoolean(USER_IS_MONTHLY_SUBS, monthlySubs).apply();
    }

    @SuppressWarnings("unused")
    public void setMonthlySubsOnSale(boolean ultimateOnSale, boolean pushupsOnSale,
                                     boolean squatsOnSale, boolean situpsOnSale,
                                     boolean pullupsOnSale, boolean planksOnSale,
                                     boolean adventOnSale) {
        mSharedPrefs.edit().putBoolean(MONTHLY_SUBS_ON_SALE, pushupsOnSale).apply();
    }

    // Pin the current motivational text
    public void setMotivationPinned(boolean pin) {
        mSharedPrefs.edit().putBoolean(MOTIVATIONAL_TEXT_PINNED, pin).apply();
    }

    public void setMotivationalStrings(String motivationString, int index) {
        mSharedPrefs.edit().putString(MOTIVATIONAL_TEXT_STRINGS + index, motivationString).apply();
    }

    // Setting the maximum motivation string value length shown
    public void setMotivationalTextsLength(int motivationLength) {
        // The visible count is capped at the number of built-in texts.
        int defaultMaxLength = getAllMotivationalTextsLength();
        mSharedPrefs.edit().putInt(NUM_MOTIVATIONAL_STRINGS, Math.min(motivationLength, defaultMaxLength)).apply();
    }

    // Enable sync with multiple devices selected
    public void setMultiSync(boolean multiSync) {
        mSharedPrefs.edit().putBoolean("multi_device_sync", multiSync).apply();
    }

    // Time notifications are shown if User settings allow them
    public void setNotificationTime(int hour, int minutes) {
        mSharedPrefs.edit().putInt(NOTIFICATION_HOUR, hour).apply();
        mSharedPrefs.edit().putInt(NOTIFICATION_MINUTE, minutes).apply();
    }

    public void setNotificationsActive(boolean notificationsActive) {
        mSharedPrefs.edit().putBoolean(NOTIFICATIONS_ACTIVE, notificationsActive).apply();
    }

    // Days after which an online user is considered obsolete
    public void setObsoleteUserDays(int days) {
        mSharedPrefs.edit().putInt(OBSOLETE_USER_DAYS, days).apply();
    }

    // Set the last time in unix epoch seconds the user photo was updated
    public void setPhotoLastUpdated(int epochSeconds) {
        mSharedPrefs.edit().putInt(PHOTO_LAST_UPDATED, epochSeconds).apply();
    }

    // Only stored once, later values are ignored
    @SuppressWarnings("unused")
    public void setPremiumComp(boolean planksComp, boolean pullupsComp, boolean pushupsComp,
                               boolean situpsComp, boolean squatsComp, boolean ultimateComp) {
        // Write-once; only the pushups flag is stored.
        if (!mSharedPrefs.contains(LIMIT_ONLINE_PREMIUM)) {
            mSharedPrefs.edit().putBoolean(LIMIT_ONLINE_PREMIUM, pushupsComp).apply();
        }
    }

    // Set flag to indicate premium features are still valid.
    // These could be active because:
    // (1) A premium trial is active.
    // (2) A premium pack or subscription has been purchased.
    public void setPremiumFeaturesActive(boolean premiumFeaturesActive) {
        mSharedPrefs.edit().putBoolean(PREMIUM_FEATURES_ACTIVE, premiumFeaturesActive).apply();
    }

    /**
     * Buying the pack also marks the user as a past pack owner, ends any trial and turns premium
     * features on. Passing false only clears the current flag and keeps the past-owner flag.
     */
    public void setPremiumPack(boolean isPremiumPack) {
        this.isPremiumPack = isPremiumPack;
        mSharedPrefs.edit().putBoolean(USER_IS_PREMIUM_PACK, isPremiumPack).apply();

        // Store a flag that user has once had premium pack
        if (isPremiumPack) {
            mSharedPrefs.edit().putBoolean(USER_WAS_PREMIUM_PACK, true).apply();
            setPremiumTrialExpired();
            setPremiumFeaturesActive(true);
        }
    }

    // Set the start date (unix epoch time msec) of the premium extension pack
    public void setPremiumPackStartDate(long msecSinceEpoch) {
        mSharedPrefs.edit().putLong(PREMIUM_PACK_START_DATE, msecSinceEpoch).apply();
    }

    public void setPremiumReminder(boolean premiumReminder) {
        mPremiumReminder = premiumReminder;
    }

    public void setPremiumReminderMinDays(int minReminderDays) {
        mSharedPrefs.edit().putInt(PREMIUM_REMINDER_MIN_DAYS, minReminderDays).apply();
    }

    /**
     * Unlike setPremiumPack, this does not end the trial; setPremiumSubsStartDate does that.
     */
    public void setPremiumSubs(boolean isPremiumSubs) {
        this.isPremiumSubs = isPremiumSubs;
        mSharedPrefs.edit().putBoolean(USER_IS_PREMIUM_SUBS, isPremiumSubs).apply();

        // Store a flag that user has once had premium subs
        if (isPremiumSubs) {
            mSharedPrefs.edit().putBoolean(USER_WAS_PREMIUM_SUBS, true).apply();
            setPremiumFeaturesActive(true);
        }
    }

    // Set the premium subscription start date (unix epoch time)
    public void setPremiumSubsStartDate(long msecSinceEpoch) {
        // Recording a subscription start also ends any trial.
        mSharedPrefs.edit().putLong(PREMIUM_SUBSCRIPTION_START_DATE, msecSinceEpoch).apply();
        setPremiumTrialExpired();
    }

    // Set available trials for a specific challenge
    @SuppressWarnings("unused")
    public void setPremiumTrialAvailable(boolean ultimateTrial, boolean pushupsTrial,
                                         boolean squatsTrial, boolean situpsTrial,
                                         boolean pullupsTrial, boolean planksTrial,
                                         boolean adventTrial) {
        mSharedPrefs.edit().putBoolean(PREMIUM_TRIAL_AVAILABLE, pushupsTrial).apply();
    }

    /**
     * Write-once: only the first trial length stored is kept.
     */
    public void setPremiumTrialDays(int numDaysTrial) {
        if (!mSharedPrefs.contains(PREMIUM_TRIAL_PERIOD)) {
            mSharedPrefs.edit().putInt(PREMIUM_TRIAL_PERIOD, numDaysTrial).apply();
        }
    }

    public void setPremiumTrialExpired() {
        setPremiumTrialState(TRIAL_EXPIRED);
    }

    // Number of days read back
    public void setReadBackDays(int readBackDays) {
        mSharedPrefs.edit().putInt(USER_READ_BACK_DAYS, readBackDays).apply();
    }

    public void setRespectAccept(int accept) {
        mSharedPrefs.edit().putInt(RESPECT_ACCEPT, accept).apply();
    }

    public void setRestartOnReturn(boolean restartOnReturn) {
        mSharedPrefs.edit().putBoolean(RESTART_ON_RETURN, restartOnReturn).apply();
    }

    /**
     * Sets the flag and the referrer uid together; writeUserNameToFirebase sends the referrer like
     * and clears the flag only after that write succeeds.
     */
    public void setReturnToReferrer(String referrer) {
        mSharedPrefs.edit().putBoolean(RETURN_TO_REFERRER, true).apply();
        mSharedPrefs.edit().putString(REFERRER_UID, referrer).apply();
    }

    public void setReviewsMinActive(int minActiveExercises) {
        mSharedPrefs.edit().putInt(USER_MIN_ACTIVE_PERCENTAGE, minActiveExercises).apply();
    }

    public void setReviewsMinEntries(int minEntries) {
        mSharedPrefs.edit().putInt(REVIEWS_MIN_ENTRIES, minEntries).apply();
    }

    public void setShortDateFormatStr(String formatString) {
        mSharedPrefs.edit().putString(DATE_SHORT_FORMAT, formatString).apply();
    }

    public void setShowCaseDone(int pageId) {
        // Mark the page show case dialog as done
        mSharedPrefs.edit().putBoolean(SHOW_CASE_DONE + pageId, true).apply();
    }

    public void setShowCaseIdx(int index) {
        mSharedPrefs.edit().putInt(SHOW_CASE_IDX, index).apply();
    }

    public void setShowDemoLink(boolean show) {
        mSharedPrefs.edit().putBoolean(SHOW_DEMO_LINK, show).apply();
    }

    // Set the url of the users strava link
    public void setStravaProfileUrl(String stravaProfile) {
        mSharedPrefs.edit().putString(STRAVA_PROFILE_URL, stravaProfile).apply();
    }

    // Set whether to show the subscription expired alert
    public void setSubsAlert(boolean subsAlert) {
        // Only turning the alert on is logged.
        if (subsAlert) {
            mAnalyticsHelper.logEvent("PREMIUM_REMINDER_SUBS_ALERT");
        }
        mSharedPrefs.edit().putBoolean(SUBS_EXPIRED_ALERT, subsAlert).apply();
    }

    // Set the active subscription price
    public void setSubsPrice(@NonNull String subsPrice) {
        mSharedPrefs.edit().putString(ACTIVE_SUBS_PRICE, subsPrice).apply();
    }

    public void setTimeSort(@NonNull CompetitionFragment.TimeSort timeSort) {
        mSharedPrefs.edit().putInt(REALTIME_DB_SORT_ORDER, timeSort.getValue()).apply();
    }

    public void setTrackedActivities(int activityFlags) {
        mSharedPrefs.edit().putInt(TRACKED_ACTIVITIES, activityFlags).apply();
    }

    // Save the icon used for the specified exerciseId
    public void setTrackedIcon(int exerciseId, int iconIndex) {
        mSharedPrefs.edit().putInt(EXERCISE_ICON_ID + exerciseId, iconIndex).apply();
    }

    public void setUltimateReminder(boolean reminder) {
        mSharedPrefs.edit().putBoolean(REMINDER_ULTIMATE, reminder).apply();
    }

    // Set the online username
    public void setUsername(String userName) {
        // Cut to at most 16 characters before storing. A 20-character name keeps its first 16, and
        // a shorter one is kept whole.
        int maxNameSize = Math.min(16, userName.length());
        userName = userName.substring(0, maxNameSize);
        mSharedPrefs.edit().putString(ONLINE_USERNAME, userName).apply();
    }

    // 0 = kilograms (default), 1 = pounds
    public void setWeightFormat(int weightFormat) {
        mSharedPrefs.edit().putInt(WEIGHT_FORMAT, weightFormat).apply();
    }

    // Set the widget alpha opacity value
    public void setWidgetAlpha(int widgetAlpha) {
        mSharedPrefs.edit().putInt(WIDGET_ALPHA, widgetAlpha).apply();
    }

    // Set the widget color
    public void setWidgetColor(int widgetColor) {
        mSharedPrefs.edit().putInt(WIDGET_COLOR, widgetColor).apply();
    }

    public void setWidgetGraphAve(boolean activate) {
        mSharedPrefs.edit().putBoolean(WIDGET_GRAPH_AVE, activate).apply();
    }

    // Set whether the widget shows a single icon
    public void setWidgetSingle(boolean activate) {
        mSharedPrefs.edit().putBoolean(WIDGET_SINGLE_ICON, activate).apply();
    }

    public void setWidgetStats(boolean activate) {
        mSharedPrefs.edit().putBoolean(WIDGET_STATS, activate).apply();
    }

    public void setYearOfBirth(int birthYear) {
        mSharedPrefs.edit().putInt(YEAR_OF_BIRTH, birthYear).apply();
    }

    public void setYearlySubs(boolean yearlySubs) {
        mSharedPrefs.edit().putBoolean(USER_IS_YEARLY_SUBS, yearlySubs).apply();
    }

    @SuppressWarnings("unused")
    public void setYearlySubsOnSale(boolean ultimateOnSale, boolean pushupsOnSale,
                                    boolean squatsOnSale, boolean situpsOnSale,
                                    boolean pullupsOnSale, boolean planksOnSale,
                                    boolean adventOnSale) {
        mSharedPrefs.edit().putBoolean(YEARLY_SUBS_ON_SALE, pushupsOnSale).apply();
    }

    public boolean showNewActivitiesHint() {
        return mSharedPrefs.getBoolean(SHOW_NEW_ACTIVITIES_HINT, false);
    }

    /**
     * Starts a trial only from the unused state, so calling it while a trial is active or expired
     * does nothing. It records the start time that getPremiumTrialDaysLeft counts from.
     */
    public void startPremiumTrial(String feature) {
        if (isPremiumTrialUnused()) {
            setPremiumTrialState(TRIAL_ACTIVE);
            setPremiumTrialStartDate(System.currentTimeMillis());
            setPremiumFeaturesActive(true);
            Bundle bundle = new Bundle();
            bundle.putString("premium_comp", isLimitComp() ? "true" : "false");
            bundle.putString("premium_feature", feature);
            mAnalyticsHelper.logEvent("PREMIUM_TRIAL_STARTED", bundle);
        }
    }

    /**
     * Asks the Play review service for a review flow and launches it on success; success or
     * failure of the launch is handled by the two listeners below.
     */
    public void startReviewProcess(@NonNull Activity activity) {
        // Initialize the review manager
        ReviewManager manager = ReviewManagerFactory.create(activity);

        // Request the review flow
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Launch the review flow using the retrieved ReviewInfo
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                // Counts the request and records the day of year, which getUserReviewAvailable
                // then uses to space out the next request.
                flow.addOnCompleteListener(this::onReviewRequested);
                flow.addOnFailureListener(this::onReviewLaunchFailed);
            } else {
                mAnalyticsHelper.logEvent("REVIEW_FLOW_LAUNCH_NOT_SUCCESSFUL", null);
            }
        });
    }

    /**
     * The tour starts while page 0 has not been marked done.
     */
    public boolean startShowCase() {
        return !isShowCaseDone(0);
    }

    // Sync the user details stored in Firebase with the locally stored data
    public void syncUserDetails(OnUserSyncListener onUserSyncComplete) {
        // Reads users/<own uid> once; onUserSyncComplete copies fields and then always calls the
        // listener. mFirebaseUser must be set.
        mFirebaseDatabase.getReference().child("users").child(mFirebaseUser.getUid())
                .get()
                .addOnCompleteListener((task) -> onUserSyncComplete(onUserSyncComplete, task));
    }

    // Show premium/trial dialog to unlock premium
    public void unlockPremiumOrTrial(Activity activity, ViewGroup viewGroup,
                                     Runnable activeChallenge, Runnable dismiss, String feature) {
        // Puts a blurred snapshot of the given layout behind the dialog by adding a new tagged
        // view whose background is that bitmap.
        if (viewGroup != null) {
            View padding = new View(activity);
            padding.setTag("t1");

            Resources res = activity.getResources();
            // Blurry destroys the drawing cache before reading it, so the bitmap reflects the
            // current layout at its measured size, and recycles that source once blurred.
            Bitmap newBitmap = Blurry.with(viewGroup.getContext()).radius(8).sampling(2)
                    .capture(viewGroup).get();
            padding.setBackground(new BitmapDrawable(res, newBitmap));

            viewGroup.addView(padding);
        }

        // Decided once, so the layout chosen and what the unlock button does stay the same for
        // this dialog.
        boolean showTrial = isPremiumTrialAvailable();
        if (showTrial) {
            Bundle bundle = new Bundle();
            bundle.putString("premium_feature", feature);
            mAnalyticsHelper.logEvent("PREMIUM_TRIAL_CONSIDER", bundle);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // The trial layout when a trial can be offered, otherwise the purchase layout.
        View dialogView = layoutInflater.inflate((showTrial ? R.layout.unlock_trial : R.layout.unlock_premium), null);
        builder.setView(dialogView);

        // Runs the caller's dismiss action on any dismissal, including the one triggered by the
        // unlock button; exceptions from it are logged and swallowed.
        builder.setOnDismissListener(dialogInterface -> {
            if (dismiss != null) {
                try {
                    dismiss.run();
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        Window dialogWindow = alertDialog.getWindow();
        // The dialog is shown only when it has a window to give a transparent background, though
        // the click handlers below are still attached.
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }

        // The unlock area dismisses the dialog, starts the trial when the trial layout is shown,
        // and then runs activeChallenge. activeChallenge must not be null; an exception from it is
        // only logged.
        LinearLayout linearLayout = dialogView.findViewById(R.id.unlock_padding_ll);
        linearLayout.setOnClickListener((buttonView) -> {
            alertDialog.dismiss();
            try {
                if (showTrial) {
                    startPremiumTrial(feature);
                }
                activeChallenge.run();
            } catch (Exception e) {
                Timber.e(e);
            }
        });

        // Tapping the outer frame just dismisses the dialog.
        FrameLayout frameLayout = dialogView.findViewById(R.id.unlock_padding_fl);
        frameLayout.setOnClickListener((buttonView) -> alertDialog.dismiss());
    }

    public void updateFavoriteUsername(@NonNull String uid, @NonNull String displayName) {
        if (favorites.containsKey(uid)) {
            favorites.put(uid, displayName); //Will never change key/value pair size
        }
    }

    /**
     * Uploads a group photo in two sizes to groupImage/<groupId>/. Nothing happens when the local
     * file is missing or a resized copy cannot be written. The callback is tied to the
     * low-resolution upload only.
     */
    public void uploadGroupPhoto(@NonNull String groupId, @Nullable UploadCallback callback) {
        StorageReference fbStorage = FirebaseStorage.getInstance().getReference();
        StorageReference cloudStorageRefHighRes =
                fbStorage.child("groupImage/" + groupId + "/image512.jpg");
        StorageReference cloudStorageRefLowRes =
                fbStorage.child("groupImage/" + groupId + "/image128.jpg");
        File localFilePath = getGroupPhotoFile(groupId);

        if (localFilePath.exists()) {
            Bitmap bitmapIn = BitmapFactory.decodeFile(localFilePath.getPath());
            // Scaled to 512 and 128 pixel squares without keeping the aspect ratio.
            Bitmap bitmapOutHiRes = Bitmap.createScaledBitmap(bitmapIn, 512, 512, true);
            Bitmap bitmapOutLoRes = Bitmap.createScaledBitmap(bitmapIn, 128, 128, true);

            Uri localHiResUri = getImageUri(bitmapOutHiRes, "group512.jpg");
            Uri localLowResUri = getImageUri(bitmapOutLoRes, "group128.jpg");

            // Both cached JPEGs must exist before either upload starts.
            if (localHiResUri == null || localLowResUri == null) return;

            StorageMetadata imageMetadata = new StorageMetadata.Builder()
                    .setContentType("image/jpeg").build();

            UploadTask hiResUploadTask =
                    cloudStorageRefHighRes.putFile(localHiResUri, imageMetadata);
            // The two uploads run at the same time and the high-resolution result is not waited
            // for.
            hiResUploadTask.addOnSuccessListener(taskSnapshot -> {
                // Nothing to do once the high resolution photo is uploaded
            });

            UploadTask loResUploadTask =
                    cloudStorageRefLowRes.putFile(localLowResUri, imageMetadata);
            // After the low-resolution upload, the group's photo timestamp is written to the
            // database.
            loResUploadTask.addOnSuccessListener(taskSnapshot -> onGroupPhotoUploaded(groupId, callback));
        }
    }

    // Store the photo timestamp of the group and notify the callback
    static void onGroupPhotoUploaded(@NonNull String groupId, @Nullable UploadCallback callback) {
        // Saves the current time under groups/<groupId>/photoTs and passes the same value to the
        // callback only after that write succeeds.
        long photoTs = System.currentTimeMillis();
        FirebaseDatabase.getInstance().getReference("groups").child(groupId).child("photoTs").setValue(photoTs)
                .addOnSuccessListener(unused -> {
                    if (callback != null) {
                        callback.onLowResUploaded(photoTs);
                    }
                });
    }

    /**
     * Uploads the profile photo in two sizes one after the other. Only after both files and their
     * download URLs succeed does onCloudPhotoUploaded record the high-resolution URL. Any failure
     * is logged and leaves the uploaded flag as it was, so handleNewDay retries it.
     */
    public void uploadPhotoToGCS() {
        if (mFirebaseUser == null) {
            return;
        }
        StorageReference fbStorage = FirebaseStorage.getInstance().getReference();
        StorageReference cloudStorageRefHighRes =
                fbStorage.child("profileImage/" + mFirebaseUser.getUid() + "/image512.jpg");
        StorageReference cloudStorageRefLowRes =
                fbStorage.child("profileImage/" + mFirebaseUser.getUid() + "/image128.jpg");
        File localFilePath = getUserPhotoFile();

        // A missing local file sets the uploaded flag so handleNewDay stops retrying.
        if (localFilePath.exists()) {
            StorageMetadata imageMetadata = new StorageMetadata.Builder()
                    .setContentType("image/jpeg").build();
            Bitmap bitmapIn = BitmapFactory.decodeFile(localFilePath.getPath());
            Bitmap bitmapOutHiRes = Bitmap.createScaledBitmap(bitmapIn, 512, 512, true);
            Bitmap bitmapOutLoRes = Bitmap.createScaledBitmap(bitmapIn, 128, 128, true);

            Uri localHiResUri = getImageUri(bitmapOutHiRes, "image512.jpg");
            Uri localLowResUri = getImageUri(bitmapOutLoRes, "image128.jpg");

            // No upload starts unless both resized JPEGs were written to the cache.
            if (localHiResUri == null || localLowResUri == null) return;

            UploadTask hiResUploadTask =
                    cloudStorageRefHighRes.putFile(localHiResUri, imageMetadata);

            hiResUploadTask.addOnFailureListener((exception) ->
                    mAnalyticsHelper.logEvent("ERROR_CLOUD_PHOTO_HI_RES_UPLOAD_FAILED", null));
            // Each step starts only after the previous one succeeded: high-resolution upload, its
            // URL, low-resolution upload, its URL.
            hiResUploadTask.addOnSuccessListener((hiResSnapshot) ->
                    cloudStorageRefHighRes.getDownloadUrl()
                            .addOnFailureListener((exception) ->
                                    mAnalyticsHelper.logEvent("ERROR_CLOUD_PHOTO_HI_RES_URL_FAILED", null))
                            .addOnSuccessListener((hiResUrl) -> {
                                UploadTask loResUploadTask =
                                        cloudStorageRefLowRes.putFile(localLowResUri, imageMetadata);
                                loResUploadTask.addOnFailureListener((exception) ->
                                        mAnalyticsHelper.logEvent("ERROR_CLOUD_PHOTO_LO_RES_UPLOAD_FAILED", null));
                                // The low-resolution URL is fetched but only the high-resolution
                                // URL is stored.
                                loResUploadTask.addOnSuccessListener((loResSnapshot) ->
                                        cloudStorageRefLowRes.getDownloadUrl()
                                                .addOnFailureListener((exception) ->
                                                        mAnalyticsHelper.logEvent("ERROR_CLOUD_PHOTO_LO_RES_URL_FAILED", null))
                                                .addOnSuccessListener((loResUrl) -> onCloudPhotoUploaded(hiResUrl)));
                            }));
        } else {
            // If unable to open local photo do not re-attempt upload
            setCloudPhotoUploaded(true);
        }
    }

    /**
     * Marks the cloud photo as the active one, stores its URL and upload time in seconds, deletes
     * the local file, publishes the user node and forces every active exercise to refresh its
     * posts, so the new photo URL is picked up.
     */
    void onCloudPhotoUploaded(@NonNull Uri hiResUrl) {
        setCloudPhoto();
        setCloudPhotoUrl(hiResUrl.toString());
        setCloudPhotoUploaded(true);
        // Stored as int epoch seconds, matching setPhotoLastUpdated.
        setPhotoLastUpdated((int) (System.currentTimeMillis() / 1000L));
        deleteLocalPhotoFile();
        writeUserToFirebase();
        for (Exercise exercise : ExerciseHandler.get(mContext).getActiveExercises()) {
            exercise.setForceUpdatePosts();
        }
        mAnalyticsHelper.logEvent("CLOUD_PHOTO_UPLOAD_SUCCESS", null);
        Timber.d("SHSH cloud photo upload success! HiRes link: %s", new Object[]{getOnlinePhoto(true)});
    }

    public boolean wasPremiumPack() {
        return mSharedPrefs.getBoolean(USER_WAS_PREMIUM_PACK, false);
    }

    public boolean wasPremiumSubs() {
        return mSharedPrefs.getBoolean(USER_WAS_PREMIUM_SUBS, false);
    }

    /**
     * Writes entries at indexes 0 to size - 1 in map iteration order. Slots left from a larger
     * earlier list are not removed, but loadFavourites reads only up to the new count.
     */
    public void writeFavouritesToSharedPreferences() {
        mSharedPrefs.edit().putInt(NUM_FAVOURITES, favorites.size()).apply();
        int i = 0;
        for (Map.Entry<String, String> fav : favorites.entrySet()) {
            mSharedPrefs.edit().putString(FAVOURITE_UID + i, fav.getKey()).apply();
            mSharedPrefs.edit().putString(FAVOURITE_USER_NAME + i, fav.getValue()).apply();
            i++;
        }
    }

    /**
     * Same indexed layout as the favourites, with stale higher slots ignored by the stored count.
     */
    public void writeHiddenUsersToSharedPreferences() {
        mSharedPrefs.edit().putInt(NUM_HIDDEN_USERS, hiddenUsers.size()).apply();
        int i = 0;
        for (Map.Entry<String, String> user : hiddenUsers.entrySet()) {
            mSharedPrefs.edit().putString(HIDDEN_USER_UID + i, user.getKey()).apply();
            mSharedPrefs.edit().putString(HIDDEN_USER_NAME + i, user.getValue()).apply();
            i++;
        }
    }

    /**
     * Writes only entries whose type is not 0, packing them into indexes 0 to i - 1, and stores i
     * as the count. Entries cleared by clearRespectMap therefore vanish from storage while they
     * stay in memory.
     */
    public void writeRespectToSharedPreferences() {
        int i = 0;
        for (Map.Entry<String, Triple<Integer, String, Long>> user : respect.entrySet()) {
            if (user.getValue().getFirst() != 0) {
                mSharedPrefs.edit().putString(RESPECT_GIVEN_UID + i, user.getKey()).apply();
                mSharedPrefs.edit().putInt(RESPECT_TYPE + i, user.getValue().getFirst()).apply();
                mSharedPrefs.edit().putString(RESPECT_MESSAGE + i, user.getValue().getSecond()).apply();
                mSharedPrefs.edit().putLong(RESPECT_DATE + i, user.getValue().getThird()).apply();
                i++;
            }
        }
        // Store the number of saved entries
        mSharedPrefs.edit().putInt(CHAT_MESSAGES, i).apply();
    }

    // Reserve the username and notify the referrer
    public void writeUserNameToFirebase() {
        // Needs a signed-in user with a non-empty username.
        if (mFirebaseUser == null || getUsername().isEmpty()) {
            return;
        }

        // Usernames are claimed under their lower-case form, so names that differ only in case map
        // to the same node.
        DatabaseReference ref = mFirebaseDatabase.getReference()
                .child("usernames").child(getUsername().toLowerCase());
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Claim the username when nobody holds it yet
                if (!dataSnapshot.exists()) {
                    // Read then write, so the uid is stored only when the name node did not exist
                    // when it was read; an existing holder is left untouched.
                    ref.setValue(mFirebaseUser.getUid());
                }
            }
        });

        // When a referrer is pending, writes a like from this user to likes/<referrer>/0/<own uid>
        // with a server timestamp.
        String referrerUid = getReferrerUid();
        if (isReturnToReferrer() && !referrerUid.isEmpty()) {
            DatabaseReference myRef = mFirebaseDatabase.getReference().child("likes")
                    .child(referrerUid).child(String.valueOf(0))
                    .child(mFirebaseUser.getUid());

            Map<String, Object> likeMap = new HashMap<>();
            likeMap.put("userName", getUsername());
            likeMap.put("photoUrl", getOnlinePhoto(false));
            likeMap.put("dayNumber", 0);
            likeMap.put("elapsedDays", 0);
            likeMap.put("timestamp", ServerValue.TIMESTAMP);
            likeMap.put("type", 9999);

            // The return-to-referrer flag is cleared only after the like is stored, so a failed
            // write is tried again on the next call.
            myRef.setValue(likeMap).addOnSuccessListener(unused -> clearReturnToReferrer());
        }
    }

    // Write the user object to the Firebase database
    public void writeUserToFirebase(boolean priorityWrite) {
        // Silently does nothing when signed out.
        if (mFirebaseUser == null) {
            return;
        }
        ExerciseHandler handler = ExerciseHandler.get(mContext);
        // Marks a write as pending before it starts; handleFirebaseResult clears the mark on
        // success, and handleNewDay writes again while it is still set.
        setUpdateUser(true);
        DatabaseReference myRef = mFirebaseDatabase.getReference().child("users").child(mFirebaseUser.getUid());
        // Built from the singleton, which is this same object once get has been called.
        PublicUser persistUser = new PublicUser(sUser, handler);

        // A priority write replaces the whole node with the PublicUser; otherwise only the fields
        // in updateMap are merged into the node.
        if (priorityWrite) {
            myRef.setValue(persistUser,
                    (databaseError, databaseReference) -> handleFirebaseResult(databaseError));
        } else {// Don't set new priority
            myRef.updateChildren(persistUser.updateMap(),
                    (databaseError, databaseReference) -> handleFirebaseResult(databaseError));
        }
    }

    /**
     * Removes the local profile photo, for example after it has been uploaded, and logs whether
     * the delete worked.
     */
    public void deleteLocalPhotoFile() {
        File localFilePath = getUserPhotoFile();
        if (localFilePath.exists()) {
            if (!localFilePath.delete()) {
                mAnalyticsHelper.logEvent("ERROR_FAILED_TO_DELETE_USER_PHOTO", null);
            } else {
                mAnalyticsHelper.logEvent("DELETED_USER_PHOTO", null);
            }
        } else {
            Timber.d("SHSH no local photo file to delete!!");
        }
    }

    /**
     * The start of the next local day minus one second gives the last second of the given day,
     * even on days whose length is changed by daylight saving.
     */
    private long getEndOfDayEpoch(String timezone, LocalDate localDate) {
        ZoneId zoneId = ZoneId.of(timezone);
        return localDate.plusDays(1).atStartOfDay(zoneId).minusSeconds(1)
                .toEpochSecond();
    }

    /**
     * Parses the stored JSON object into a new map each call. A parse error is logged and gives
     * the entries read so far; a value that is not a number reads as 0.
     */
    @NonNull
    private Map<String, Long> getGroupEndAtMap() {
        String jsonString = mSharedPrefs.getString(GROUP_END_AT_KEY, "");
        Map<String, Long> groupEndMap = new HashMap<>();
        if (!jsonString.isEmpty()) {
            try {
                JSONObject jsonObjec = new JSONObject(jsonString);
                for (Iterator<String> it = jsonObjec.keys(); it.hasNext(); ) {
                    String key = it.next();
                    groupEndMap.put(key, jsonObjec.optLong(key, 0));
                }
            } catch (JSONException e) {
                Timber.e(e, "SHSH Error parsing groupEndAt JSON");
            }
        }
        return groupEndMap;
    }

    /**
     * Same parsing as getGroupEndAtMap for the start times.
     */
    @NonNull
    private Map<String, Long> getGroupStartAtMap() {
        String jsonString = mSharedPrefs.getString(GROUP_START_AT_KEY, "");
        Map<String, Long> groupStartMap = new HashMap<>();
        if (!jsonString.isEmpty()) {
            try {
                JSONObject jsonObjec = new JSONObject(jsonString);
                for (Iterator<String> it = jsonObjec.keys(); it.hasNext(); ) {
                    String key = it.next();
                    groupStartMap.put(key, jsonObjec.optLong(key, 0));
                }
            } catch (JSONException e) {
                Timber.e(e, "SHSH Error parsing groupStartAt JSON");
            }
        }
        return groupStartMap;
    }

    /**
     * Same parsing for time zone ids; a value that is not a string reads as an empty string, which
     * getGroupTimezone replaces with the device zone.
     */
    @NonNull
    private Map<String, String> getGroupTimezoneMap() {
        String jsonString = mSharedPrefs.getString(GROUP_TIMEZONE_KEY, "");
        @NonNull Map<String, String> groupTimezoneMap = new HashMap<>();
        if (!jsonString.isEmpty()) {
            try {
                JSONObject jsonObjec = new JSONObject(jsonString);
                for (Iterator<String> it = jsonObjec.keys(); it.hasNext(); ) {
                    String key = it.next();
                    groupTimezoneMap.put(key, jsonObjec.optString(key, ""));
                }
            } catch (JSONException e) {
                Timber.e(e, "SHSH Error parsing groupTimezone JSON");
            }
        }
        return groupTimezoneMap;
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into a profile folder under the cache directory
     * and returns a file Uri. It returns null if the folder cannot be made or the write fails.
     */
    @Nullable
    private Uri getImageUri(@NonNull Bitmap imageBitmap, @NonNull String fileName) {
        // The same file name is overwritten on each call, so two uploads that share a name in
        // parallel would write to the same file.
        File cacheDir = new File(mContext.getCacheDir(), "profile");
        if (cacheDir.mkdirs() || cacheDir.isDirectory()) {
            try {
                File outFile = new File(cacheDir, fileName);
                OutputStream fOut = new FileOutputStream(outFile);
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.flush();
                fOut.close();
                return Uri.fromFile(outFile);
            } catch (IOException e) {
                Timber.e(e);
                mAnalyticsHelper.logEvent("ERROR_COMPRESS_PROFILE_PHOTO", null);
            }
        } else {
            mAnalyticsHelper.logEvent("ERROR_CREATE_PROFILE_CACHE_DIR", null);
        }
        return null;
    }

    /**
     * Gives the first second of the given local day in the zone as epoch seconds.
     */
    private long getStartOfDayEpoch(String timezone, LocalDate localDate) {
        // Convert a day back to epoch time
        ZoneId zoneId = ZoneId.of(timezone);
        return localDate.atStartOfDay(zoneId).toEpochSecond();
    }

    /**
     * Clears the pending-write mark only when the write succeeded; on error it stays set so
     * handleNewDay tries again.
     */
    private void handleFirebaseResult(@Nullable DatabaseError databaseError) {
        if (databaseError != null) {
            mAnalyticsHelper.logEvent("ERROR_FAILED_TO_WRITE_USER_FIREBASE", null);
        } else {
            setUpdateUser(false);
        }
    }

    /**
     * Raises the reminder near the end of a trial and ends the trial once no days are left.
     */
    private void handlePremiumTrialEnd() {
        int daysLeft = getPremiumTrialDaysLeft();
        boolean hasExcessActivities = (getActiveExercises() > getFreeExercises());

        // If the remaining trial days are few enough then create a reminder
        int daysLeftForReminder = hasExcessActivities ? 3 : 2;

        // The reminder starts 3 days before the end when more exercises are active than the free
        // limit, and 2 days before otherwise. For example, a 10-day trial with 8 days used leaves
        // 2, which triggers in both cases.
        if (daysLeft <= daysLeftForReminder) {
            mAnalyticsHelper.logFlavor("PREMIUM_REMINDER_TRIAL_END_TRIGGER");
            setPremiumReminder(true);
        }

        // Zero or fewer days left ends the trial and removes the premium features, logging whether
        // extra activities had to be cut.
        if (daysLeft <= 0) {
            setPremiumTrialExpired();
            cancelPremiumFeatures();
            String eventName = hasExcessActivities ?
                    "PREMIUM_TRIAL_EXPIRED_EXCESS_ACTIVITIES" : "PREMIUM_TRIAL_EXPIRED";
            mAnalyticsHelper.logEvent(eventName);
        }
    }

    /**
     * For users without a paid premium state, it checks in order: an active trial, then lapsed
     * premium features or too many active exercises, then the periodic upgrade reminder. The
     * ultimate reminder is considered only while no premium reminder has been raised.
     */
    private void handleTrialsAndRemindersAndPremiumEnd() {
        // Paid users skip every premium check and go straight to the ultimate reminder.
        if (!isPremiumPaid()) {
            if (isPremiumTrialActive()) {
                handlePremiumTrialEnd();
            } else if (isPremiumFeaturesActive() || getActiveExercises() > getFreeExercises()) {
                // Lapsed access with extra exercises by a former buyer is logged under its own
                // event; every other lapse is logged under the generic one.
                if (getActiveExercises() > getFreeExercises()
                        && (wasPremiumPack() || wasPremiumSubs())) {
                    mAnalyticsHelper.logFlavor("PREMIUM_ENDED_EXCESS_ACTIVITIES");
                } else {
                    mAnalyticsHelper.logEvent("PREMIUM_ENDED_INDICATOR");
                }
                cancelPremiumFeatures();
                setPremiumReminder(true);
                // Former subscribers also get the expired-subscription alert.
                if (wasPremiumSubs()) {
                    setSubsAlert(true);
                }
            } else if (isEnoughDaysSinceLastUpgradeReminder() && !isAutoCountPack) {
                // Autocount pack owners are not sent the periodic upgrade reminder.
                setPremiumReminder(true);
            }
        }
        // The ultimate reminder is used only when no premium reminder was raised during this
        // process.
        if (!mPremiumReminder && isEnoughDaysSinceLastUltimateReminder()) {
            setUltimateReminder(true);
        }
    }

    /**
     * Writable only when the external storage state is exactly MEDIA_MOUNTED; a read-only mount
     * does not count.
     */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Only types above 1 count toward the chat message limit.
     */
    private static boolean isSignificantRespect(@NonNull Triple<Integer, String, Long> user) {
        return user.getFirst() > 1;
    }

    public void addFavorite(String uid, String name) {
        favorites.put(uid, name);
    }

    public void addHiddenUser(String uid, String name) {
        hiddenUsers.put(uid, name);
    }

    /**
     * Each addition rewrites the whole stored respect list.
     */
    public void addRespect(@NonNull String uid, @NonNull Triple<Integer, String, Long> userData) {
        respect.put(uid, userData);
        writeRespectToSharedPreferences();
    }

    /**
     * Counts the respect entries with a type above 1 and allows a message while that count is
     * under the daily limit, which is doubled for paid users. With a limit of 5, a free user is
     * stopped at 5 and a paid user at 10.
     */
    public boolean canSendChatMessage() {
        int limit = getChatMsgDailyLimit();
        int currentMsgs = (int) respect.values().stream().filter(User::isSignificantRespect).count();
        return currentMsgs < (isPremiumPaid() ? limit * 2 : limit);
    }

    /**
     * Clears badge 0 only when it is on or the user is signed in; other indexes are ignored.
     */
    public void clearBadgeActive(int badgeIndex) {
        // Only badge 0 is handled
        if (badgeIndex == 0 && (isBadgeActive(badgeIndex) || isLoggedIn())) {
            mSharedPrefs.edit().putBoolean(BADGE_REMINDER + badgeIndex, false).apply();
        }
    }

    public void clearConsentSnackbar() {
        mSharedPrefs.edit().putBoolean(GOOGLE_ANALYTICS_CONSENT, false).apply();
    }

    /**
     * A new single-thread executor is used for each call, since Glide's disk cache must be cleared
     * off the main thread.
     */
    public void clearGlideCache() {
        Executors.newSingleThreadExecutor().execute(() -> User.this.clearGlideCacheInBackground());
    }

    // Clear the disk cache on this background thread, then the memory cache on the main thread
    private void clearGlideCacheInBackground() {
        // Glide clears its memory cache only on the main thread, so that part is posted to the
        // main looper after the disk cache is cleared.
        Glide.get(mContext).clearDiskCache();
        new Handler(Looper.getMainLooper()).post(() -> Glide.get(mContext).clearMemory());
    }

    public void clearLatestDBValue() {
        mSharedPrefs.edit().putBoolean("latest_db_value", true).apply();
    }

    /**
     * Sets every entry's type to 0 and saves, so the stored list becomes empty and
     * canSendChatMessage counts from zero again. handleNewDay calls this each day.
     */
    public void clearRespectMap() {
        respect.replaceAll(User::clearRespectEntry);
        writeRespectToSharedPreferences();
    }

    public void clearReturnToReferrer() {
        mSharedPrefs.edit().putBoolean(RETURN_TO_REFERRER, false).apply();
    }

    public void clearShowCaseDone(int pageId) {
        // Mark the page show case dialog as not done
        mSharedPrefs.edit().putBoolean(SHOW_CASE_DONE + pageId, false).apply();
    }

    public void clearShowNewActivitiesHint() {
        mSharedPrefs.edit().putBoolean(SHOW_NEW_ACTIVITIES_HINT, false).apply();
    }

    /**
     * Records the current install day as the last ultimate reminder and resets the gap, so the
     * next reminder comes 100 or 50 days later.
     */
    public void clearUltimateReminder() {
        setUltimateReminder(false);
        setDaysBetweenUltimateReminders(isPremiumPack ? 100 : 50);
        setLastUltimateReminder(getDaysSinceInstall());
    }

    /**
     * Only indexes 0 to 24 are read from the resource array; others give an empty string.
     */
    public String getAdventReferenceString(int index) {
        if (index >= 0 && index <= 24) {
            return mContext.getResources().getStringArray(R.array.advent_niv_refs)[index];
        }
        return "";
    }

    public String getAdventString(int index) {
        if (index >= 0 && index <= 24) {
            return mContext.getResources().getStringArray(R.array.advent_niv)[index];
        }
        return "";
    }

    /**
     * Returns -1 until a birth month is stored. Otherwise it gives whole years between the stored
     * birth date and today; month is stored zero-based, hence the + 1.
     */
    public int getAgeYears() {
        int monthOfBirth = getMonthOfBirth();
        if (monthOfBirth == -1) {
            return -1;
        }
        LocalDate today = LocalDate.now();
        // LocalDate.of throws if the stored day does not exist in that month, such as day 31 with
        // a zero-based month 3.
        LocalDate dob = LocalDate.of(getYearOfBirth(), monthOfBirth + 1, getDayOfBirth());
        Period p = Period.between(dob, today);
        return p.getYears();
    }

    /**
     * Unlike getMotivationalString, the index is capped at the last built-in text instead of
     * wrapping, and the visible count is ignored.
     */
    public String getAllMotivationalStrings(int index) {
        String[] motivationList = mContext.getResources().getStringArray(R.array.motivational_texts);
        index = Math.min(index, motivationList.length - 1);
        return mSharedPrefs.getString(MOTIVATIONAL_TEXT_STRINGS + index, motivationList[index]);
    }

    /**
     * Whole days since the first activation time, using integer division by 86,400,000 ms per day.
     * If no activation time was stored, the getter's fixed default is used instead.
     */
    public int getDaysSinceInstall() {
        long currentMsec = System.currentTimeMillis();
        long firstUsedMsec = getFirstActivationDate();
        return (int) ((currentMsec - firstUsedMsec) / 86400000L);
    }

    /**
     * Defaults to 5 when never stored; isEnoughDaysSinceLastUpgradeReminder increments it on each
     * call.
     */
    public int getDaysUsingAppWithoutReminders() {
        return mSharedPrefs.getInt(DAYS_WITHOUT_REMINDERS, 5);
    }

    public long getFirstActivationDate() {
        return mSharedPrefs.getLong(FIRST_ACTIVATION_DATE_MSEC, 2147483648L);
    }

    public int getFirstActivationVersion() {
        return mSharedPrefs.getInt(FIRST_ACTIVATION_VERSION, 552);
    }

    public void incrementCountryCodeIPAttempts() {
        mSharedPrefs.edit().putInt(COUNTRY_CODE_ATTEMPTS, getCountryCodeAttempts() + 1).apply();
    }

    public void incrementRespectGiven() {
        int respectGiven = mSharedPrefs.getInt(RESPECT_GIVEN_ALLTIME, 0);
        mSharedPrefs.edit().putInt(RESPECT_GIVEN_ALLTIME, respectGiven + 1).apply();
    }

    public void incrementRespectReceived() {
        int respectReceived = mSharedPrefs.getInt(RESPECT_RECEIVED, 0);
        mSharedPrefs.edit().putInt(RESPECT_RECEIVED, respectReceived + 1).apply();
    }

    public void incrementShowCaseIdx() {
        setShowCaseIdx(getShowCaseIdx() + 1);

    }

    /**
     * Adds one to the review counter under the key that getRequestedReviewTimes reads.
     */
    public void incrementUserRequestedReviewTimes() {
        mSharedPrefs.edit()
                .putInt(USER_HAVE_REQUESTED_REVIEW + "pushups".toUpperCase(), getRequestedReviewTimes() + 1)
                .apply();
    }

    /**
     * Runs the once-a-day work and returns whether a premium reminder should be shown.
     */
    public boolean handleNewDay(int currentDayOfYear) {
        setLastUsedDayOfYear(currentDayOfYear);
        setForceNotification(false);
        // Clearing the respect map resets the daily chat message count used by canSendChatMessage.
        clearRespectMap();

        // The fetch is asynchronous, so the checks below use the limits stored by an earlier
        // fetch, not this one.
        readDynamicDataFromFirebase(null);
        // Works out trial expiry and the reminder flags; this may set mPremiumReminder, which is
        // returned below.
        handleTrialsAndRemindersAndPremiumEnd();

        // Check for missed photo upload
        if (!isCloudPhotoUploaded() && mFirebaseUser != null) {
            mAnalyticsHelper.logEvent("ERROR_CLOUD_PHOTO_PREVIOUS_UPLOAD_FAILED", null);
            uploadPhotoToGCS();
        }

        // Re-sends the user node only while an earlier write is still unconfirmed.
        if (isLoggedIn() && isUpdateUser()) {
            writeUserToFirebase();
        }

        return mPremiumReminder;
    }

    /**
     * Stops quietly on a failed read or a missing node; the onDataChange callback is then not run.
     */
    private void onDynamicDataRead(@Nullable final Runnable onDataChange,
                                   @NonNull Task<DataSnapshot> task) {
        if (!task.isSuccessful()) {
            Timber.d("SHSH DynamicUserData read !task.isSuccessful()");
            return;
        }

        DynamicUserData dataValue = (DynamicUserData) task.getResult().getValue(DynamicUserData.class);
        if (dataValue == null) {
            return;
        }

        // Write-once setters inside this list keep their first value, so only the other settings
        // follow later changes on the server.
        setFreeExercises(dataValue.freeExercises);
        setGlideCache(dataValue.glideCache);
        setPremiumTrialDays(dataValue.freeTrialDays);
        setLimitSize(dataValue.limitSize);
        setLowerAgeGrouping(dataValue.lowAgeGroup);
        setMaxFavorities(dataValue.maxFavorites);
        setMaxHiddenUsers(dataValue.maxHiddenUsers);

        // Paid users get the premium query size; a value of 0 is ignored by setMaxNormalQuery.
        int maxNormalQuery = isPremiumPaid() ? dataValue.maxNormalQueryPremium :
                dataValue.maxNormalQuery;
        setMaxNormalQuery(maxNormalQuery);
        setMaxPostListSize(dataValue.maxPostSize);
        setMaxRepsValue(dataValue.maxRepsValue);
        setMinAppAge(dataValue.minAppAge);

        setObsoleteUserDays(dataValue.obsoleteDays);
        setPremiumReminderMinDays(dataValue.premiumReminderMinDays);
        setReadBackDays(dataValue.readBackDays);
        setChatMsgDailyLimit(dataValue.msgDailyLimit);
        setReviewsMinActive(dataValue.reviewsMinActive);


        // The two limit flags, the comparison flag and the trial length are stored only the first
        // time.
        setLimitGroups(dataValue.limitGroups);
        setLimitNotifs(dataValue.limitNotifs);
        setPremiumComp(dataValue.limitPlanks,
                dataValue.limitPullups,
                dataValue.limitPushups,
                dataValue.limitSitups,
                dataValue.limitSquats,
                dataValue.limitUltimate);

        setPremiumTrialAvailable(dataValue.freeTrialUltimate,
                dataValue.freeTrialPushUps,
                dataValue.freeTrialSquats,
                dataValue.freeTrialSitUps,
                dataValue.freeTrialPullUps,
                dataValue.freeTrialPlanks,
                dataValue.freeTrialAdvent);

        setReviewsMinEntries(dataValue.reviewsMinEntries);

        setMonthlySubsOnSale(
                dataValue.ultimateMonthly,
                dataValue.pushupsMonthly,
                dataValue.squatsMonthly,
                dataValue.situpsMonthly,
                dataValue.pullupsMonthly,
                dataValue.planksMonthly,
                dataValue.adventMonthly);

        setYearlySubsOnSale(
                dataValue.ultimateYearly,
                dataValue.pushupsYearly,
                dataValue.squatsYearly,
                dataValue.situpsYearly,
                dataValue.pullupsYearly,
                dataValue.planksYearly,
                dataValue.adventYearly);

        // The callback runs after every value has been stored, and an exception from it is logged
        // and swallowed.
        if (onDataChange != null) {
            try {
                onDataChange.run();
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Only logs; the task result is not checked, so the message appears whether or not the write
     * succeeded.
     */
    static void onNotificationAdded(@Nullable String name,
                                            @SuppressWarnings("unused") @NonNull Task<Void> task) {
        Timber.d("SHSH successfully added %s to Firebase", new Object[]{name});
    }

    static void onNotificationRemoved(@Nullable String name,
                                              @SuppressWarnings("unused") @NonNull Task<Void> task) {
        Timber.d("SHSH successfully removed %s from Firebase", new Object[]{name});
    }

    /**
     * Forwards to the instance method of the given user.
     */
    static void onReviewRequested(User user, Task task) {
        user.onReviewRequested(task);
    }

    /**
     * Logs the first successful launch only once, then counts the request and records today's day
     * of year for getUserReviewAvailable.
     */
    private void onReviewRequested(@SuppressWarnings("unused") @NonNull Task<Void> task) {
        if (getRequestedReviewTimes() == 0) {
            mAnalyticsHelper.logFlavor("REVIEW_FLOW_LAUNCH_SUCCESS", null);
        }
        incrementUserRequestedReviewTimes();
        setLastReviewRequestDayOfYear(new GregorianCalendar().get(Calendar.DAY_OF_YEAR));
    }

    /**
     * A failed launch is only logged; the counter and day are not updated, so a new request is not
     * delayed.
     */
    private void onReviewLaunchFailed(@SuppressWarnings("unused") @NonNull Exception e) {
        mAnalyticsHelper.logEvent("REVIEW_FLOW_LAUNCH_FAILURE", null);
    }

    // Copy the username, favourites, photo and profile links from the online user
    private void onUserSyncComplete(@Nullable OnUserSyncListener onUserSyncComplete,
                                    @NonNull Task<DataSnapshot> readTask) {
        // A failed read, or a missing or nameless user, copies nothing but still calls the listener.
        if (!readTask.isSuccessful()) {
            if (onUserSyncComplete != null) {
                onUserSyncComplete.onUserSynced();
            }
            return;
        }

        // Maps users/<own uid> to a PublicUser; the early returns above handle a missing node or
        // an empty username.
        DataSnapshot snapshot = readTask.getResult();
        PublicUser publicUser = snapshot.getValue(PublicUser.class);

        if (publicUser == null || publicUser.username == null || publicUser.username.isEmpty()) {
            if (onUserSyncComplete != null) {
                onUserSyncComplete.onUserSynced();
            }
            return;
        }

        // The server name is stored through setUsername, so it is also cut to 16 characters.
        setUsername(publicUser.username);

        // Server favourites are added to the local map without removing local ones, and they are
        // not persisted here.
        if (publicUser.favorites != null) {
            @NonNull Map<String, String> favorites = publicUser.favorites;
            for (Map.Entry<String, String> user : favorites.entrySet()) {
                addFavorite(user.getKey(), user.getValue());
            }
        }

        // The photo fields are copied only when the server says a cloud photo exists; the
        // timestamp is cast to int as setPhotoLastUpdated expects.
        if (publicUser.cloudPhoto) {
            setCloudPhoto();
            setCloudPhotoUrl(publicUser.photoUrl);
            setPhotoLastUpdated((int) publicUser.photoTs);
        }

        // Both profile links are always overwritten, so a null on the server clears the local
        // value.
        setStravaProfileUrl(publicUser.stravaUrl);
        setInstagramProfileUrl(publicUser.instagramUrl);
        if (onUserSyncComplete != null) {
            onUserSyncComplete.onUserSynced();
        }
    }

    /**
     * Called when syncUserDetails finishes, on every path, including failed reads and users with
     * no name.
     */
    public interface OnUserSyncListener {
        void onUserSynced();
    }

    /**
     * Receives the photo timestamp that onGroupPhotoUploaded stored once the low-resolution group
     * photo is in place.
     */
    public interface UploadCallback {
        void onLowResUploaded(long dateMsec);
    }
}
