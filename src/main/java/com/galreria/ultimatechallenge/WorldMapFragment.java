/*
 * Builds a heat map of countries for one exercise, plus a horizontal ranking of those countries.
 * onCreate loads the exercise's posts. onCreateView then filters them for the chosen
 * CompetitionFragment.TimeSort period and sums, per country, a count of posts (peopleMap) and a
 * total (repsMap). It colours each country path of a vector world map on a logarithmic ten-colour
 * scale of that post count, and fills in the legend and the title. Countries are coloured one
 * after another by delayed main-thread runnables; until the last one runs, mAnimating stays true
 * and the ranking cards count their totals up from 0. Tapping a card flashes that country's path
 * and shows its name in a toast.
 */
package com.galreria.ultimatechallenge;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devs.vectorchildfinder.VectorChildFinder;
import com.devs.vectorchildfinder.VectorDrawableCompat;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.galreria.ultimatechallenge.databinding.FragmentWorldMapBinding;
import com.galreria.ultimatechallenge.databinding.ItemCountryBinding;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * This fragment generates a list of top performing countries for a given exercise sorted by total
 * streaks/weekly/monthly/yearly/realtime....
 *
 */

public class WorldMapFragment extends Fragment {
    /**
     * Argument key for the exercise icon id, written by newInstance and read back in onCreate.
     */
    private static final String ICON_ID = "iconId";
    /**
     * Argument key holding the ordinal of a CompetitionFragment.TimeSort value.
     */
    private static final String SORT_ORDER = "sortOrder";
    /**
     * Number of filtered posts with a positive period value, keyed by lowercase country code. It
     * drives the colours, the legend scale and the order and spacing of the coloring animation.
     */
    private final Map<String, Integer> peopleMap = new HashMap<>();
    /**
     * Sum of the period values per lowercase country code; each entry becomes a CountryItem in the
     * ranking list.
     */
    private final Map<String, Integer> repsMap = new HashMap<>();
    /**
     * Heat-map colour chosen for each peopleMap key. The delayed coloring runnables read it, and
     * initiateFlash reads it as the colour a flash settles back to.
     */
    private final Map<String, Integer> colorMap = new HashMap<>();
    /**
     * Ranking items built from repsMap, holding only countries with a non-empty code and a
     * positive total.
     */
    private ArrayList<CountryItem> mCountryPostList;
    /**
     * Exercise icon id from the arguments; also the key for fetching the exercise and its posts
     * from ExerciseHandler.
     */
    private int mIconId;
    /**
     * Current user; its max reps value is the threshold in isOtherRepRecord and
     * isOtherRecentRecordInWindow.
     */
    private User mUser;
    /**
     * Parent fragment cast to the listener; when it is non-null, the whole map block in
     * onCreateView runs.
     */
    private OnFragmentInteractionListener mListener;
    private RecyclerView mRecycler;
    private Exercise mExercise;
    private FragmentWorldMapBinding mBinding;
    /**
     * Selected period; chooses the filter, the summed field, the animation spacing and the title.
     */
    private CompetitionFragment.TimeSort mSortOrder;
    /*
     * Holder of the world map vector drawable whose country paths get recolored
     */
    VectorChildFinder mVector;
    /**
     * Signed-in user, fetched in onCreate; only its uid is read, inside the record filters.
     */
    private FirebaseUser mFirebaseUser;
    /**
     * Posts for the exercise, copied from ExerciseHandler in onCreate and pruned in place by the
     * removeIf calls in onCreateView.
     */
    private List<Post> mPostList;
    /**
     * True from onCreateView until the last delayed coloring runnable runs. While it is true,
     * bound cards show 0 and animate their totals upward.
     */
    private boolean mAnimating;

    /**
     * No-argument constructor used when the framework re-creates the fragment; the parameters come
     * only through the arguments set by newInstance.
     */
    public WorldMapFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param iconId selected exercise
     * @return A new instance of fragment WorldMapFragment.
     */
    public static WorldMapFragment newInstance(int iconId, int sortOrder) {
        // sortOrder must be a valid ordinal of CompetitionFragment.TimeSort, because onCreate
        // indexes TimeSort.values() with it.
        WorldMapFragment fragment = new WorldMapFragment();
        Bundle args = new Bundle();
        args.putInt(ICON_ID, iconId);
        args.putInt(SORT_ORDER, sortOrder);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns a fixed string for each known two-letter code, matched after lower-casing the input.
     * A null code throws at toLowerCase, and any code not listed falls to the default.
     */
    public static String getFlagEmoji(String countryCode) {
        // Always replaced by one of the cases or by the default before it is returned.
        String emoji = "";
        switch (countryCode.toLowerCase()) {
            case "ad":
                emoji = "\uD83C\uDDE6\uD83C\uDDE9";
                break;
            case "ae":
                emoji = "\uD83C\uDDE6\uD83C\uDDEA";
                break;
            case "af":
                emoji = "\uD83C\uDDE6\uD83C\uDDEB";
                break;
            case "ag":
                emoji = "\uD83C\uDDE6\uD83C\uDDEC";
                break;
            case "ai":
                emoji = "\uD83C\uDDE6\uD83C\uDDEE";
                break;
            case "al":
                emoji = "\uD83C\uDDE6\uD83C\uDDF1";
                break;
            case "am":
                emoji = "\uD83C\uDDE6\uD83C\uDDF2";
                break;
            case "ao":
                emoji = "\uD83C\uDDE6\uD83C\uDDF4";
                break;
            case "aq":
                emoji = "\uD83C\uDDE6\uD83C\uDDF6";
                break;
            case "ar":
                emoji = "\uD83C\uDDE6\uD83C\uDDF7";
                break;
            case "as":
                emoji = "\uD83C\uDDE6\uD83C\uDDF8";
                break;
            case "at":
                emoji = "\uD83C\uDDE6\uD83C\uDDF9";
                break;
            case "au":
                emoji = "\uD83C\uDDE6\uD83C\uDDFA";
                break;
            case "aw":
                emoji = "\uD83C\uDDE6\uD83C\uDDFC";
                break;
            case "ax":
                emoji = "\uD83C\uDDE6\uD83C\uDDFD";
                break;
            case "az":
                emoji = "\uD83C\uDDE6\uD83C\uDDFF";
                break;
            case "ba":
                emoji = "\uD83C\uDDE7\uD83C\uDDE6";
                break;
            case "bb":
                emoji = "\uD83C\uDDE7\uD83C\uDDE7";
                break;
            case "bd":
                emoji = "\uD83C\uDDE7\uD83C\uDDE9";
                break;
            case "be":
                emoji = "\uD83C\uDDE7\uD83C\uDDEA";
                break;
            case "bf":
                emoji = "\uD83C\uDDE7\uD83C\uDDEB";
                break;
            case "bg":
                emoji = "\uD83C\uDDE7\uD83C\uDDEC";
                break;
            case "bh":
                emoji = "\uD83C\uDDE7\uD83C\uDDED";
                break;
            case "bi":
                emoji = "\uD83C\uDDE7\uD83C\uDDEE";
                break;
            case "bj":
                emoji = "\uD83C\uDDE7\uD83C\uDDEF";
                break;
            case "bl":
                emoji = "\uD83C\uDDE7\uD83C\uDDF1";
                break;
            case "bm":
                emoji = "\uD83C\uDDE7\uD83C\uDDF2";
                break;
            case "bn":
                emoji = "\uD83C\uDDE7\uD83C\uDDF3";
                break;
            case "bo":
                emoji = "\uD83C\uDDE7\uD83C\uDDF4";
                break;
            case "bq":
                emoji = "\uD83C\uDDE7\uD83C\uDDF6";
                break;
            case "br":
                emoji = "\uD83C\uDDE7\uD83C\uDDF7";
                break;
            case "bs":
                emoji = "\uD83C\uDDE7\uD83C\uDDF8";
                break;
            case "bt":
                emoji = "\uD83C\uDDE7\uD83C\uDDF9";
                break;
            case "bv":
                emoji = "\uD83C\uDDE7\uD83C\uDDFB";
                break;
            case "bw":
                emoji = "\uD83C\uDDE7\uD83C\uDDFC";
                break;
            case "by":
                emoji = "\uD83C\uDDE7\uD83C\uDDFE";
                break;
            case "bz":
                emoji = "\uD83C\uDDE7\uD83C\uDDFF";
                break;
            case "ca":
                emoji = "\uD83C\uDDE8\uD83C\uDDE6";
                break;
            case "cc":
                emoji = "\uD83C\uDDE8\uD83C\uDDE8";
                break;
            case "cd":
                emoji = "\uD83C\uDDE8\uD83C\uDDE9";
                break;
            case "cf":
                emoji = "\uD83C\uDDE8\uD83C\uDDEB";
                break;
            case "cg":
                emoji = "\uD83C\uDDE8\uD83C\uDDEC";
                break;
            case "ch":
                emoji = "\uD83C\uDDE8\uD83C\uDDED";
                break;
            case "ci":
                emoji = "\uD83C\uDDE8\uD83C\uDDEE";
                break;
            case "ck":
                emoji = "\uD83C\uDDE8\uD83C\uDDF0";
                break;
            case "cl":
                emoji = "\uD83C\uDDE8\uD83C\uDDF1";
                break;
            case "cm":
                emoji = "\uD83C\uDDE8\uD83C\uDDF2";
                break;
            case "cn":
                emoji = "\uD83C\uDDE8\uD83C\uDDF3";
                break;
            case "co":
                emoji = "\uD83C\uDDE8\uD83C\uDDF4";
                break;
            case "cr":
                emoji = "\uD83C\uDDE8\uD83C\uDDF7";
                break;
            case "cu":
                emoji = "\uD83C\uDDE8\uD83C\uDDFA";
                break;
            case "cv":
                emoji = "\uD83C\uDDE8\uD83C\uDDFB";
                break;
            case "cw":
                emoji = "\uD83C\uDDE8\uD83C\uDDFC";
                break;
            case "cx":
                emoji = "\uD83C\uDDE8\uD83C\uDDFD";
                break;
            case "cy":
                emoji = "\uD83C\uDDE8\uD83C\uDDFE";
                break;
            case "cz":
                emoji = "\uD83C\uDDE8\uD83C\uDDFF";
                break;
            case "de":
                emoji = "\uD83C\uDDE9\uD83C\uDDEA";
                break;
            case "dj":
                emoji = "\uD83C\uDDE9\uD83C\uDDEF";
                break;
            case "dk":
                emoji = "\uD83C\uDDE9\uD83C\uDDF0";
                break;
            case "dm":
                emoji = "\uD83C\uDDE9\uD83C\uDDF2";
                break;
            case "do":
                emoji = "\uD83C\uDDE9\uD83C\uDDF4";
                break;
            case "dz":
                emoji = "\uD83C\uDDE9\uD83C\uDDFF";
                break;
            case "ec":
                emoji = "\uD83C\uDDEA\uD83C\uDDE8";
                break;
            case "ee":
                emoji = "\uD83C\uDDEA\uD83C\uDDEA";
                break;
            case "eg":
                emoji = "\uD83C\uDDEA\uD83C\uDDEC";
                break;
            case "eh":
                emoji = "\uD83C\uDDEA\uD83C\uDDED";
                break;
            case "er":
                emoji = "\uD83C\uDDEA\uD83C\uDDF7";
                break;
            case "es":
                emoji = "\uD83C\uDDEA\uD83C\uDDF8";
                break;
            case "et":
                emoji = "\uD83C\uDDEA\uD83C\uDDF9";
                break;
            case "fi":
                emoji = "\uD83C\uDDEB\uD83C\uDDEE";
                break;
            case "fj":
                emoji = "\uD83C\uDDEB\uD83C\uDDEF";
                break;
            case "fk":
                emoji = "\uD83C\uDDEB\uD83C\uDDF0";
                break;
            case "fm":
                emoji = "\uD83C\uDDEB\uD83C\uDDF2";
                break;
            case "fo":
                emoji = "\uD83C\uDDEB\uD83C\uDDF4";
                break;
            case "fr":
                emoji = "\uD83C\uDDEB\uD83C\uDDF7";
                break;
            case "ga":
                emoji = "\uD83C\uDDEC\uD83C\uDDE6";
                break;
            case "gb":
                emoji = "\uD83C\uDDEC\uD83C\uDDE7";
                break;
            case "gd":
                emoji = "\uD83C\uDDEC\uD83C\uDDE9";
                break;
            case "ge":
                emoji = "\uD83C\uDDEC\uD83C\uDDEA";
                break;
            case "gf":
                emoji = "\uD83C\uDDEC\uD83C\uDDEB";
                break;
            case "gg":
                emoji = "\uD83C\uDDEC\uD83C\uDDEC";
                break;
            case "gh":
                emoji = "\uD83C\uDDEC\uD83C\uDDED";
                break;
            case "gi":
                emoji = "\uD83C\uDDEC\uD83C\uDDEE";
                break;
            case "gl":
                emoji = "\uD83C\uDDEC\uD83C\uDDF1";
                break;
            case "gm":
                emoji = "\uD83C\uDDEC\uD83C\uDDF2";
                break;
            case "gn":
                emoji = "\uD83C\uDDEC\uD83C\uDDF3";
                break;
            case "gp":
                emoji = "\uD83C\uDDEC\uD83C\uDDF5";
                break;
            case "gq":
                emoji = "\uD83C\uDDEC\uD83C\uDDF6";
                break;
            case "gr":
                emoji = "\uD83C\uDDEC\uD83C\uDDF7";
                break;
            case "gs":
                emoji = "\uD83C\uDDEC\uD83C\uDDF8";
                break;
            case "gt":
                emoji = "\uD83C\uDDEC\uD83C\uDDF9";
                break;
            case "gu":
                emoji = "\uD83C\uDDEC\uD83C\uDDFA";
                break;
            case "gw":
                emoji = "\uD83C\uDDEC\uD83C\uDDFC";
                break;
            case "gy":
                emoji = "\uD83C\uDDEC\uD83C\uDDFE";
                break;
            case "hk":
                emoji = "\uD83C\uDDED\uD83C\uDDF0";
                break;
            case "hm":
                emoji = "\uD83C\uDDED\uD83C\uDDF2";
                break;
            case "hn":
                emoji = "\uD83C\uDDED\uD83C\uDDF3";
                break;
            case "hr":
                emoji = "\uD83C\uDDED\uD83C\uDDF7";
                break;
            case "ht":
                emoji = "\uD83C\uDDED\uD83C\uDDF9";
                break;
            case "hu":
                emoji = "\uD83C\uDDED\uD83C\uDDFA";
                break;
            case "id":
                emoji = "\uD83C\uDDEE\uD83C\uDDE9";
                break;
            case "ie":
                emoji = "\uD83C\uDDEE\uD83C\uDDEA";
                break;
            case "il":
                emoji = "\uD83C\uDDEE\uD83C\uDDF1";
                break;
            case "im":
                emoji = "\uD83C\uDDEE\uD83C\uDDF2";
                break;
            case "in":
                emoji = "\uD83C\uDDEE\uD83C\uDDF3";
                break;
            case "io":
                emoji = "\uD83C\uDDEE\uD83C\uDDF4";
                break;
            case "iq":
                emoji = "\uD83C\uDDEE\uD83C\uDDF6";
                break;
            case "ir":
                emoji = "\uD83C\uDDEE\uD83C\uDDF7";
                break;
            case "is":
                emoji = "\uD83C\uDDEE\uD83C\uDDF8";
                break;
            case "it":
                emoji = "\uD83C\uDDEE\uD83C\uDDF9";
                break;
            case "je":
                emoji = "\uD83C\uDDEF\uD83C\uDDEA";
                break;
            case "jm":
                emoji = "\uD83C\uDDEF\uD83C\uDDF2";
                break;
            case "jo":
                emoji = "\uD83C\uDDEF\uD83C\uDDF4";
                break;
            case "jp":
                emoji = "\uD83C\uDDEF\uD83C\uDDF5";
                break;
            case "ke":
                emoji = "\uD83C\uDDF0\uD83C\uDDEA";
                break;
            case "kg":
                emoji = "\uD83C\uDDF0\uD83C\uDDEC";
                break;
            case "kh":
                emoji = "\uD83C\uDDF0\uD83C\uDDED";
                break;
            case "ki":
                emoji = "\uD83C\uDDF0\uD83C\uDDEE";
                break;
            case "km":
                emoji = "\uD83C\uDDF0\uD83C\uDDF2";
                break;
            case "kn":
                emoji = "\uD83C\uDDF0\uD83C\uDDF3";
                break;
            case "kp":
                emoji = "\uD83C\uDDF0\uD83C\uDDF5";
                break;
            case "kr":
                emoji = "\uD83C\uDDF0\uD83C\uDDF7";
                break;
            case "kw":
                emoji = "\uD83C\uDDF0\uD83C\uDDFC";
                break;
            case "ky":
                emoji = "\uD83C\uDDF0\uD83C\uDDFE";
                break;
            case "kz":
                emoji = "\uD83C\uDDF0\uD83C\uDDFF";
                break;
            case "la":
                emoji = "\uD83C\uDDF1\uD83C\uDDE6";
                break;
            case "lb":
                emoji = "\uD83C\uDDF1\uD83C\uDDE7";
                break;
            case "lc":
                emoji = "\uD83C\uDDF1\uD83C\uDDE8";
                break;
            case "li":
                emoji = "\uD83C\uDDF1\uD83C\uDDEE";
                break;
            case "lk":
                emoji = "\uD83C\uDDF1\uD83C\uDDF0";
                break;
            case "lr":
                emoji = "\uD83C\uDDF1\uD83C\uDDF7";
                break;
            case "ls":
                emoji = "\uD83C\uDDF1\uD83C\uDDF8";
                break;
            case "lt":
                emoji = "\uD83C\uDDF1\uD83C\uDDF9";
                break;
            case "lu":
                emoji = "\uD83C\uDDF1\uD83C\uDDFA";
                break;
            case "lv":
                emoji = "\uD83C\uDDF1\uD83C\uDDFB";
                break;
            case "ly":
                emoji = "\uD83C\uDDF1\uD83C\uDDFE";
                break;
            case "ma":
                emoji = "\uD83C\uDDF2\uD83C\uDDE6";
                break;
            case "mc":
                emoji = "\uD83C\uDDF2\uD83C\uDDE8";
                break;
            case "md":
                emoji = "\uD83C\uDDF2\uD83C\uDDE9";
                break;
            case "me":
                emoji = "\uD83C\uDDF2\uD83C\uDDEA";
                break;
            case "mf":
                emoji = "\uD83C\uDDF2\uD83C\uDDEB";
                break;
            case "mg":
                emoji = "\uD83C\uDDF2\uD83C\uDDEC";
                break;
            case "mh":
                emoji = "\uD83C\uDDF2\uD83C\uDDED";
                break;
            case "mk":
                emoji = "\uD83C\uDDF2\uD83C\uDDF0";
                break;
            case "ml":
                emoji = "\uD83C\uDDF2\uD83C\uDDF1";
                break;
            case "mm":
                emoji = "\uD83C\uDDF2\uD83C\uDDF2";
                break;
            case "mn":
                emoji = "\uD83C\uDDF2\uD83C\uDDF3";
                break;
            case "mo":
                emoji = "\uD83C\uDDF2\uD83C\uDDF4";
                break;
            case "mp":
                emoji = "\uD83C\uDDF2\uD83C\uDDF5";
                break;
            case "mq":
                emoji = "\uD83C\uDDF2\uD83C\uDDF6";
                break;
            case "mr":
                emoji = "\uD83C\uDDF2\uD83C\uDDF7";
                break;
            case "ms":
                emoji = "\uD83C\uDDF2\uD83C\uDDF8";
                break;
            case "mt":
                emoji = "\uD83C\uDDF2\uD83C\uDDF9";
                break;
            case "mu":
                emoji = "\uD83C\uDDF2\uD83C\uDDFA";
                break;
            case "mv":
                emoji = "\uD83C\uDDF2\uD83C\uDDFB";
                break;
            case "mw":
                emoji = "\uD83C\uDDF2\uD83C\uDDFC";
                break;
            case "mx":
                emoji = "\uD83C\uDDF2\uD83C\uDDFD";
                break;
            case "my":
                emoji = "\uD83C\uDDF2\uD83C\uDDFE";
                break;
            case "mz":
                emoji = "\uD83C\uDDF2\uD83C\uDDFF";
                break;
            case "na":
                emoji = "\uD83C\uDDF3\uD83C\uDDE6";
                break;
            case "nc":
                emoji = "\uD83C\uDDF3\uD83C\uDDE8";
                break;
            case "ne":
                emoji = "\uD83C\uDDF3\uD83C\uDDEA";
                break;
            case "nf":
                emoji = "\uD83C\uDDF3\uD83C\uDDEB";
                break;
            case "ng":
                emoji = "\uD83C\uDDF3\uD83C\uDDEC";
                break;
            case "ni":
                emoji = "\uD83C\uDDF3\uD83C\uDDEE";
                break;
            case "nl":
                emoji = "\uD83C\uDDF3\uD83C\uDDF1";
                break;
            case "no":
                emoji = "\uD83C\uDDF3\uD83C\uDDF4";
                break;
            case "np":
                emoji = "\uD83C\uDDF3\uD83C\uDDF5";
                break;
            case "nr":
                emoji = "\uD83C\uDDF3\uD83C\uDDF7";
                break;
            case "nu":
                emoji = "\uD83C\uDDF3\uD83C\uDDFA";
                break;
            case "nz":
                emoji = "\uD83C\uDDF3\uD83C\uDDFF";
                break;
            case "om":
                emoji = "\uD83C\uDDF4\uD83C\uDDF2";
                break;
            case "pa":
                emoji = "\uD83C\uDDF5\uD83C\uDDE6";
                break;
            case "pe":
                emoji = "\uD83C\uDDF5\uD83C\uDDEA";
                break;
            case "pf":
                emoji = "\uD83C\uDDF5\uD83C\uDDEB";
                break;
            case "pg":
                emoji = "\uD83C\uDDF5\uD83C\uDDEC";
                break;
            case "ph":
                emoji = "\uD83C\uDDF5\uD83C\uDDED";
                break;
            case "pk":
                emoji = "\uD83C\uDDF5\uD83C\uDDF0";
                break;
            case "pl":
                emoji = "\uD83C\uDDF5\uD83C\uDDF1";
                break;
            case "pm":
                emoji = "\uD83C\uDDF5\uD83C\uDDF2";
                break;
            case "pn":
                emoji = "\uD83C\uDDF5\uD83C\uDDF3";
                break;
            case "pr":
                emoji = "\uD83C\uDDF5\uD83C\uDDF7";
                break;
            case "ps":
                emoji = "\uD83C\uDDF5\uD83C\uDDF8";
                break;
            case "pt":
                emoji = "\uD83C\uDDF5\uD83C\uDDF9";
                break;
            case "pw":
                emoji = "\uD83C\uDDF5\uD83C\uDDFC";
                break;
            case "py":
                emoji = "\uD83C\uDDF5\uD83C\uDDFE";
                break;
            case "qa":
                emoji = "\uD83C\uDDF6\uD83C\uDDE6";
                break;
            case "re":
                emoji = "\uD83C\uDDF7\uD83C\uDDEA";
                break;
            case "ro":
                emoji = "\uD83C\uDDF7\uD83C\uDDF4";
                break;
            case "rs":
                emoji = "\uD83C\uDDF7\uD83C\uDDF8";
                break;
            case "ru":
                emoji = "\uD83C\uDDF7\uD83C\uDDFA";
                break;
            case "rw":
                emoji = "\uD83C\uDDF7\uD83C\uDDFC";
                break;
            case "sa":
                emoji = "\uD83C\uDDF8\uD83C\uDDE6";
                break;
            case "sb":
                emoji = "\uD83C\uDDF8\uD83C\uDDE7";
                break;
            case "sc":
                emoji = "\uD83C\uDDF8\uD83C\uDDE8";
                break;
            case "sd":
                emoji = "\uD83C\uDDF8\uD83C\uDDE9";
                break;
            case "se":
                emoji = "\uD83C\uDDF8\uD83C\uDDEA";
                break;
            case "sg":
                emoji = "\uD83C\uDDF8\uD83C\uDDEC";
                break;
            case "sh":
                emoji = "\uD83C\uDDF8\uD83C\uDDED";
                break;
            case "si":
                emoji = "\uD83C\uDDF8\uD83C\uDDEE";
                break;
            case "sj":
                emoji = "\uD83C\uDDF8\uD83C\uDDEF";
                break;
            case "sk":
                emoji = "\uD83C\uDDF8\uD83C\uDDF0";
                break;
            case "sl":
                emoji = "\uD83C\uDDF8\uD83C\uDDF1";
                break;
            case "sm":
                emoji = "\uD83C\uDDF8\uD83C\uDDF2";
                break;
            case "sn":
                emoji = "\uD83C\uDDF8\uD83C\uDDF3";
                break;
            case "so":
                emoji = "\uD83C\uDDF8\uD83C\uDDF4";
                break;
            case "sr":
                emoji = "\uD83C\uDDF8\uD83C\uDDF7";
                break;
            case "ss":
                emoji = "\uD83C\uDDF8\uD83C\uDDF8";
                break;
            case "st":
                emoji = "\uD83C\uDDF8\uD83C\uDDF9";
                break;
            case "sv":
                emoji = "\uD83C\uDDF8\uD83C\uDDFB";
                break;
            case "sx":
                emoji = "\uD83C\uDDF8\uD83C\uDDFD";
                break;
            case "sy":
                emoji = "\uD83C\uDDF8\uD83C\uDDFE";
                break;
            case "sz":
                emoji = "\uD83C\uDDF8\uD83C\uDDFF";
                break;
            case "tc":
                emoji = "\uD83C\uDDF9\uD83C\uDDE8";
                break;
            case "td":
                emoji = "\uD83C\uDDF9\uD83C\uDDE9";
                break;
            case "tf":
                emoji = "\uD83C\uDDF9\uD83C\uDDEB";
                break;
            case "tg":
                emoji = "\uD83C\uDDF9\uD83C\uDDEC";
                break;
            case "th":
                emoji = "\uD83C\uDDF9\uD83C\uDDED";
                break;
            case "tj":
                emoji = "\uD83C\uDDF9\uD83C\uDDEF";
                break;
            case "tk":
                emoji = "\uD83C\uDDF9\uD83C\uDDF0";
                break;
            case "tl":
                emoji = "\uD83C\uDDF9\uD83C\uDDF1";
                break;
            case "tm":
                emoji = "\uD83C\uDDF9\uD83C\uDDF2";
                break;
            case "tn":
                emoji = "\uD83C\uDDF9\uD83C\uDDF3";
                break;
            case "to":
                emoji = "\uD83C\uDDF9\uD83C\uDDF4";
                break;
            case "tr":
                emoji = "\uD83C\uDDF9\uD83C\uDDF7";
                break;
            case "tt":
                emoji = "\uD83C\uDDF9\uD83C\uDDF9";
                break;
            case "tv":
                emoji = "\uD83C\uDDF9\uD83C\uDDFB";
                break;
            case "tw":
                emoji = "\uD83C\uDDF9\uD83C\uDDFC";
                break;
            case "tz":
                emoji = "\uD83C\uDDF9\uD83C\uDDFF";
                break;
            case "ua":
                emoji = "\uD83C\uDDFA\uD83C\uDDE6";
                break;
            case "ug":
                emoji = "\uD83C\uDDFA\uD83C\uDDEC";
                break;
            case "um":
                emoji = "\uD83C\uDDFA\uD83C\uDDF2";
                break;
            case "us":
                emoji = "\uD83C\uDDFA\uD83C\uDDF8";
                break;
            case "uy":
                emoji = "\uD83C\uDDFA\uD83C\uDDFE";
                break;
            case "uz":
                emoji = "\uD83C\uDDFA\uD83C\uDDFF";
                break;
            case "va":
                emoji = "\uD83C\uDDFB\uD83C\uDDE6";
                break;
            case "vc":
                emoji = "\uD83C\uDDFB\uD83C\uDDE8";
                break;
            case "ve":
                emoji = "\uD83C\uDDFB\uD83C\uDDEA";
                break;
            case "vg":
                emoji = "\uD83C\uDDFB\uD83C\uDDEC";
                break;
            case "vi":
                emoji = "\uD83C\uDDFB\uD83C\uDDEE";
                break;
            case "vn":
                emoji = "\uD83C\uDDFB\uD83C\uDDF3";
                break;
            case "vu":
                emoji = "\uD83C\uDDFB\uD83C\uDDFA";
                break;
            case "wf":
                emoji = "\uD83C\uDDFC\uD83C\uDDEB";
                break;
            case "ws":
                emoji = "\uD83C\uDDFC\uD83C\uDDF8";
                break;
            case "xk":
                emoji = "\uD83C\uDDFD\uD83C\uDDF0";
                break;
            case "ye":
                emoji = "\uD83C\uDDFE\uD83C\uDDEA";
                break;
            case "yt":
                emoji = "\uD83C\uDDFE\uD83C\uDDF9";
                break;
            case "za":
                emoji = "\uD83C\uDDFF\uD83C\uDDE6";
                break;
            case "zm":
                emoji = "\uD83C\uDDFF\uD83C\uDDF2";
                break;
            case "zw":
                emoji = "\uD83C\uDDFF\uD83C\uDDFC";
                break;
            // Any unlisted value, including a code still carrying a suffix or a three-letter code,
            // yields a single space.
            default:
                emoji = " ";
        }

        return emoji;
    }

    /**
     * True when the post is strictly older than the cutoff, so a post stamped exactly at the
     * cutoff is kept; NEWS_FEED uses it to drop posts older than one hour.
     */
    static boolean isOlderThan(long olderThanDate, Post post) {
        return post.timestamp < olderThanDate;
    }

    /**
     * Drops posts that cannot be keyed to a country: a null code, an empty code or the literal
     * "unset". The null test comes first so that isEmpty and equals are never called on null.
     */
    private static boolean isUnsetCountry(Post post) {
        return post.countryCode == null || post.countryCode.isEmpty() || post.countryCode.equals("unset");
    }

    /**
     * Used as a removeIf predicate for WEEKLY, MONTHLY and YEARLY, so a true result removes the
     * post from mPostList. post.record is compared after negation, so a post matches only when the
     * negated record is above the user's max reps.
     */
    private static boolean isOtherRecentRecordInWindow(@NonNull WorldMapFragment fragment, long milliSecondsAgo, Post post) {
        // True for posts from another user whose negated record beats the current user's max reps
        // and whose recordMsec is after the cutoff. It only applies to exercises recorded in reps.
        // It assumes a signed-in user: mFirebaseUser must not be null.
        return -post.record > fragment.mUser.getMaxRepsValue() && !post.uid.equals(fragment.mFirebaseUser.getUid()) && post.recordMsec > milliSecondsAgo && fragment.mExercise.isRecordingModeReps();
    }

    /**
     * The map key is ignored and only the post is kept. mPostList must already exist, as onCreate
     * creates it just before the forEach.
     */
    static void addPostToList(@NonNull WorldMapFragment fragment, String key, Post post) {
        fragment.mPostList.add(post);
    }

    /**
     * Same test as isOtherRecentRecordInWindow but with no recordMsec cutoff; NEWS_FEED applies it
     * after the one-hour age filter.
     */
    private static boolean isOtherRepRecord(@NonNull WorldMapFragment fragment, Post post) {
        return -post.record > fragment.mUser.getMaxRepsValue() && !post.uid.equals(fragment.mFirebaseUser.getUid()) && (fragment.mExercise.isRecordingModeReps());
    }

    static void addCountryItem(@NonNull WorldMapFragment fragment, String countryCode, Integer totalReps) {
        // Skips empty codes and totals of 0 or less, so for example ("fr", 15) is added and ("de",
        // 0) is not. A null total would throw when unboxed, but repsMap values come from merge and
        // are never null.
        if (!countryCode.isEmpty() && totalReps > 0) {
            CountryItem item = new CountryItem(countryCode, totalReps);
            fragment.mCountryPostList.add(item);
        }
    }

    /**
     * Read by CountryViewHolder while binding, to choose between an animated total and the final
     * total.
     */
    private static boolean isAnimating(@NonNull WorldMapFragment fragment) {
        return fragment.mAnimating;
    }

    /**
     * Lets CountryViewHolder format totals with the same exercise the map uses.
     */
    private static Exercise getExercise(@NonNull WorldMapFragment fragment) {
        return fragment.mExercise;
    }

    /**
     * Here delay is a step count, not milliseconds: 150 steps of 20 ms make a flash of about 3
     * seconds, followed by a toast with the country name.
     */
    private static void initiateFlashWithToast(@NonNull WorldMapFragment fragment, String clickedCountry) {
        fragment.initiateFlash(clickedCountry, 150, true);
    }

    /**
     * Scales the duration by finalValue relative to totalDuration, so a value equal to
     * totalDuration animates for 3000 ms. For example, totalDuration 600 gives rounds = 0.2, and
     * finalValue 300 then animates for 1500 ms.
     */
    public void animateTextView(int initialValue, int finalValue, final TextView textview, long totalDuration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        final long fixedDuration = 3000;
        float rounds = (float) totalDuration / fixedDuration;
        valueAnimator.setDuration(Math.round(finalValue / rounds));
        // The animated value is boxed, so it is turned into a string and parsed back to int before
        // the exercise formats it.
        valueAnimator.addUpdateListener(valueAnimator1 -> textview.setText(mExercise.formatOutput(Integer.parseInt(valueAnimator1.getAnimatedValue().toString()))));
        valueAnimator.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mIconId stays 0 and mSortOrder stays unset; newInstance supplies both
        // values.
        if (getArguments() != null) {
            mIconId = getArguments().getInt(ICON_ID);
            int sortOrder = getArguments().getInt(SORT_ORDER);
            // Maps the stored ordinal back to the enum; an out-of-range ordinal throws
            // ArrayIndexOutOfBoundsException.
            mSortOrder = CompetitionFragment.TimeSort.values()[sortOrder];
        }
        // Both the exercise and its post map are looked up by mIconId, so they refer to the same
        // exercise.
        mExercise = ExerciseHandler.get(requireActivity()).getExercise(mIconId);
        mUser = User.get(requireActivity());
        // Later read for the current uid.
        mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Only the map's values are kept; the keys are dropped by addPostToList.
        Map<String, Post> countryListMap = ExerciseHandler.get(requireActivity()).getPostListsMap(mIconId);
        // Presized to the map's size, because every value is added to the list.
        mPostList = new ArrayList<>(countryListMap.size());
        countryListMap.forEach((key, post) -> addPostToList(WorldMapFragment.this, key, post));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mBinding = FragmentWorldMapBinding.inflate(inflater, container, false);
        // The listener is taken only from a parent fragment. A fragment hosted directly by an
        // activity leaves mListener null, and the map, legend and title keep their layout
        // defaults.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            try {
                mListener = (OnFragmentInteractionListener) parentFragment;
            } catch (ClassCastException e) {
                // Rethrown with the parent's name so the message says which fragment lacks the
                // interface.
                throw new ClassCastException(parentFragment.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }

        mRecycler = mBinding.countryRecyclerview;
        mRecycler.setHasFixedSize(true);
        // Set before any card is bound, so the first bound cards start their totals at 0 and
        // animate; the last coloring runnable clears it.
        mAnimating = true;
        // The adapter is attached empty and filled further down via addPosts, before onViewCreated
        // sets the layout manager.
        CountryAdapter adapter = new CountryAdapter();
        mRecycler.setAdapter(adapter);

        // Filter the posts for the selected period, then colour and animate the map
        if (mListener != null) {
            long timeStamp;
            if (mSortOrder == CompetitionFragment.TimeSort.NEWS_FEED) {
                // Cutoff is one hour back, that is 3,600,000 ms before now.
                timeStamp = System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);
                // Age filter first, then the record filter, both pruning mPostList in place.
                mPostList.removeIf(post -> isOlderThan(timeStamp, post));
                mPostList.removeIf(post -> isOtherRepRecord(WorldMapFragment.this, post));
            } else if (mSortOrder == CompetitionFragment.TimeSort.WEEKLY) {
                // Goes back by the number of days that mExercise.getDayOfWeek() returns; for
                // example, 3 days is 259,200,000 ms.
                timeStamp = System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(mExercise.getDayOfWeek(), TimeUnit.DAYS);
                mPostList.removeIf(post -> isOtherRecentRecordInWindow(WorldMapFragment.this, timeStamp, post));
            } else if (mSortOrder == CompetitionFragment.TimeSort.MONTHLY) {
                // Same pattern as the weekly window, going back by the number of days from
                // getDayOfMonth().
                timeStamp = System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(mExercise.getDayOfMonth(), TimeUnit.DAYS);
                mPostList.removeIf(post -> isOtherRecentRecordInWindow(WorldMapFragment.this, timeStamp, post));
            } else if (mSortOrder == CompetitionFragment.TimeSort.YEARLY) {
                // Same pattern, going back by the number of days from getDayOfYear().
                timeStamp = System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(mExercise.getDayOfYear(), TimeUnit.DAYS);
                mPostList.removeIf(post -> isOtherRecentRecordInWindow(WorldMapFragment.this, timeStamp, post));
            }

            // Runs for every sort order, including STREAK, which has no other filter, so the
            // replaceAll and toLowerCase calls below never see a null code.
            mPostList.removeIf(WorldMapFragment::isUnsetCountry);

            /*
             * Load the world map vector drawable from its XML resource
             */
            Context context = requireActivity();
            // The finder inflates the drawable and sets it on the image view.
            mVector = new VectorChildFinder(context, R.drawable.world_map, mBinding.worldMap);

            // Sum the people and totals per country for the selected period
            peopleMap.clear();
            repsMap.clear();
            for (Post post : mPostList) {
                // Removes every "_ip" from the code. For example, "FR_ip" becomes "FR" and is
                // lower-cased to "fr" at the merge, so it joins the same bucket as "fr".
                String key = post.countryCode.replaceAll("_ip", "");
                // Compares the post's stored mode with the exercise's current mode value; only the
                // weekly, monthly and yearly totals require a match.
                boolean sameMode = post.recordingMode == mExercise.getRecordingMode().getValue();
                // Stays 0 when the period number or the mode does not match, which skips the post
                // at the value > 0 check.
                long value = 0;
                switch (mSortOrder) {
                    case NEWS_FEED:
                        // The stored fields are negated here, so a post counts only when its field
                        // is negative.
                        value = -post.latest;
                        break;
                    case WEEKLY:
                        // A weekly total counts only if it belongs to the exercise's current week
                        // number.
                        if (post.weekNumber == mExercise.getWeekNumber() && (sameMode)) {
                            value = -post.weeklyTotal;
                        }
                        break;
                    case MONTHLY:
                        if (post.monthNumber == mExercise.getMonthNumber() && (sameMode)) {
                            value = -post.monthlyTotal;
                        }
                        break;
                    case YEARLY:
                        if (post.yearNumber == mExercise.getYearNumber() && (sameMode)) {
                            value = -post.yearlyTotal;
                        }
                        break;
                    case STREAK:
                        // STREAK takes the streak field with no period or mode check.
                        value = -post.streak;
                        break;
                }

                // For example, two "fr" posts whose latest values are -10 and -5 give peopleMap fr
                // = 2 and repsMap fr = 15.
                if (value > 0) {
                    peopleMap.merge(key.toLowerCase(Locale.US), 1, (accumulator, element) -> accumulator + element);
                    // The long sum is narrowed to int by the cast before being merged.
                    repsMap.merge(key.toLowerCase(Locale.US), (int) value, (accumulator, element) -> accumulator + element);
                }
            }

            // Build the list of countries with their totals
            Map<String, Integer> listMap = peopleMap;
            // listMap, declared just above, is the same object as peopleMap, so the colours,
            // legend and animation below follow post counts, while the ranking list follows
            // repsMap totals.
            mCountryPostList = new ArrayList<>(repsMap.size());
            // repsMap is a HashMap, so the items arrive in no particular order until the sort
            // below.
            repsMap.forEach((s, integer) -> addCountryItem(WorldMapFragment.this, s, integer));

            // Sort the countries for display
            mCountryPostList.sort(CountryItem.Comparators.LATEST);

            // Push the per-country totals to the adapter
            adapter.addPosts(mCountryPostList);

            /*
             * Calculate the max country value for defining the legend numbers and initial color
             * of all countries
             */
            int maxValue = 0;
            // Largest post count over the non-empty keys; the empty key can still get a colour but
            // does not raise the scale.
            for (Map.Entry<String, Integer> entry : listMap.entrySet()) {
                String key = entry.getKey();
                if (!key.isEmpty()) {
                    maxValue = Math.max(entry.getValue(), maxValue);
                }
            }
            // Rounds the maximum up to a power of two, with a floor of 32. For 50: 50 - 1 = 49,
            // whose bit length is 6, giving 2^6 = 64. For 0 or 1 the exponent is 0, giving 1,
            // which is raised to 32.
            maxValue = Math.max((int) Math.pow(2, maxValue == 0 ? 0 : 32 - Integer.numberOfLeadingZeros(maxValue - 1)), 32);

            // Get log of the maxValue
            double logBaseLog = Math.log10(maxValue);

            // Default delta for a standard exercise
            double logDelta = logBaseLog / 5;

            // If an intense exercise with high rep count scale subValue clicks over a longer logarithm
            if (maxValue > 1023) {
                // Since maxValue is a power of two, this branch means 1024 or more; the tenth root
                // is used instead, so 1024 also gives logBase 2.
                logDelta = logBaseLog / 10;
            }

            /*
             * Loop over each country item to animate in clicked state before settling on the
             * correct color for the country based on our latest entry values and maxes
             */
            double logBase = Math.pow(10, logDelta);
            Timber.d("SHSH maxValue %d logBase %f", maxValue, logBase);
            // Spreads the country reveals over about 1 s for NEWS_FEED and 3 s otherwise. With
            // 3000 ms and 4 countries, steps are 750 ms, and the countries appear at 750, 1500,
            // 2250 and 3000 ms.
            long daySubValue = mSortOrder == CompetitionFragment.TimeSort.NEWS_FEED ? 1000 : 3000;
            // The floor of 1 avoids dividing by zero when no country remains.
            daySubValue /= Math.max(listMap.size(), 1);
            /*
             * Map each country's count of people to one of the ten heat map colors
             */
            colorMap.clear();
            // The resource array must hold at least ten colours, because indexes 0 to 9 are read.
            int[] colors = requireActivity().getResources().getIntArray(R.array.heatMapColors);
            for (Map.Entry<String, Integer> entry : listMap.entrySet()) {
                String key = entry.getKey();
                int valuesCount = entry.getValue();
                // Subtracting 1 means a single post lands in colour 0. For example, with logBase
                // 2, 6 posts give valueCount 5, log2(5) is about 2.32, and the country gets
                // colors[2].
                int valueCount = Math.max(valuesCount - 1, 0);
                // For valueCount 0, Math.log returns negative infinity, and casting that to int
                // gives Integer.MIN_VALUE, which the clamp below turns into index 0.
                int mValue = (int) (Math.log(valueCount) / Math.log(logBase));
                int delta = 9;
                colorMap.put(key, colors[Math.max(Math.min(mValue, delta), 0)]);
            }

            // Starts at 1 so the first country is coloured after one step, and so that
            // finalIterator equals listMap.size() for the last country.
            long iterator = 1;
            for (Map.Entry<String, Integer> entry : listMap.entrySet()) {
                String key = entry.getKey();
                int num = entry.getValue();

                /*
                 * Loop over the country map in order to blink them quickly onto screen one after another
                 */
                Handler handler = new Handler(Looper.getMainLooper());
                long finalIterator = iterator;
                handler.postDelayed(() -> {
                    // The view may be gone before a delayed runnable fires; onDestroyView nulls
                    // mBinding, and this check stops the runnable from touching it.
                    if (getActivity() == null || mBinding == null) {
                        return;
                    }

                    if (!key.isEmpty() && isAdded()) {
                        // Colorize the country and flash it in the news feed
                        VectorDrawableCompat.VFullPath node = mVector.findPathByName(key);
                        Integer countryColor = colorMap.get(key);
                        if (node != null && num > 0 && countryColor != null) {
                            node.setFillColor(countryColor);
                            if (mSortOrder == CompetitionFragment.TimeSort.NEWS_FEED) {
                                // A step count of 600 means about 12 s of flashing at 20 ms per
                                // step, only for the realtime view.
                                initiateFlash(key, 600, false);
                            }
                        } else if (num != 0) {
                            Timber.d("SHSH key not found %s value %d", key, num);
                        }
                    } else {
                        Timber.d("SHSH empty country keys %d", num);
                    }

                    // Changing a path's fill does not redraw the image by itself, so the view is
                    // invalidated after each country.
                    mBinding.worldMap.invalidate();

                    // When we reach end of list of countries
                    if (finalIterator == listMap.size()) {
                        // Cards bound after this show their final totals with no animation. With
                        // an empty listMap no runnable is posted and the flag stays true.
                        mAnimating = false;
                    }

                }, daySubValue * finalIterator);

                // Incremented after each post so that each country's delay is one step later than
                // the previous one.
                iterator++;
            }

            /*
             * Generate the legend showing what each color rep range represents using the log of the
             * max value
             */
            int maxCount = 0;
            // Ten slots, one per heat-map colour and legend label.
            int items = 10;
            int[] logNums = new int[items];
            // Records the first value at which the integer part of log base logBase rises. With
            // maxValue 32 and logBase 2, these are roughly the powers of two up to 32, and the
            // slots after those stay 0. Value 0 gives Integer.MIN_VALUE, as in the colour step,
            // and is never recorded.
            for (int j = 1; j <= maxValue + 1; j++) {
                int val = j - 1;
                int index = (int) (Math.log(val) / Math.log(logBase));
                if (index > maxCount) {
                    // Once nine steps have been recorded, any later steps keep overwriting slot 9
                    // instead of running past the array.
                    logNums[Math.min(maxCount, items - 1)] = val;
                    maxCount++;
                }
            }

            // Generate the legend for logarithmic 10 color coded zones
            mBinding.legend0.setText(String.format(Locale.getDefault(), "1 - %d", logNums[0]));
            // Each label starts one above the previous slot's upper bound. For example, slots 2, 4
            // and 8 give "1 - 2", "3 - 4" and "5 - 8".
            mBinding.legend1.setText(String.format(Locale.getDefault(), "%d - %d", logNums[0] + 1, logNums[1]));
            mBinding.legend2.setText(String.format(Locale.getDefault(), "%d - %d", logNums[1] + 1, logNums[2]));
            mBinding.legend3.setText(String.format(Locale.getDefault(), "%d - %d", logNums[2] + 1, logNums[3]));
            mBinding.legend4.setText(String.format(Locale.getDefault(), "%d - %d", logNums[3] + 1, logNums[4]));
            mBinding.legend5.setText(String.format(Locale.getDefault(), "%d-%d", logNums[4] + 1, logNums[5]));
            mBinding.legend6.setText(String.format(Locale.getDefault(), "%d-%d", logNums[5] + 1, logNums[6]));
            mBinding.legend7.setText(String.format(Locale.getDefault(), "%d-%d", logNums[6] + 1, logNums[7]));
            mBinding.legend8.setText(String.format(Locale.getDefault(), "%d-%d", logNums[7] + 1, logNums[8]));
            mBinding.legend9.setText(String.format(Locale.getDefault(), "%d-%d", logNums[8] + 1, logNums[9]));

            // Hidden only on the five-step scale; on the ten-step scale used for 1024 and above it
            // stays as the layout defines it.
            if (maxValue <= 1023) {
                // Hide the excess high repetition values from the UI
                mBinding.higherLegend.setVisibility(View.GONE);
            }

            // Put together the correct title for the different modes over either a week or whole month or whatever
            Calendar calendar = new GregorianCalendar();
            // Holds the title text for the modes that build it from a resource or from the
            // calendar.
            String replacementString;

            switch (mSortOrder) {
                case NEWS_FEED:
                    // The realtime title is upper-cased with the default locale.
                    replacementString = getString(R.string.realtime);
                    mBinding.worldMapTitle.setText(replacementString.toUpperCase(Locale.getDefault()));
                    break;
                case STREAK:
                    mBinding.worldMapTitle.setText(R.string.streak_emoji);
                    break;
                case WEEKLY:
                    replacementString = getString(R.string.week_number, mExercise.getWeekNumber());
                    mBinding.worldMapTitle.setText(replacementString);
                    break;
                case MONTHLY:
                    // Long name of the current month in the default locale. When it returns null,
                    // the monthly string resource is used instead.
                    replacementString = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                    mBinding.worldMapTitle.setText(replacementString != null ? replacementString.toUpperCase() : getString(R.string.monthly));
                    break;
                case YEARLY:
                    // Current calendar year from a fresh GregorianCalendar.
                    replacementString = String.valueOf(calendar.get(Calendar.YEAR));
                    mBinding.worldMapTitle.setText(replacementString);
                    break;
            }

        }

        // Returns the root view whether or not the map block ran.
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Delayed coloring runnables and flash steps check this field, so clearing it stops their
        // pending work from touching a destroyed view.
        mBinding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the parent reference once the fragment is detached.
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Horizontal list; mRecycler was assigned in onCreateView, which runs before this method.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mRecycler.setLayoutManager(manager);
    }

    private void initiateFlash(String country, int delay, boolean showToast) {
        // A click can arrive while the fragment is being removed, so it stops before reading
        // resources or the map.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // The name shown in the toast is the flag string followed by the localized country name.
        String emoji = getFlagEmoji(country);
        // setRegion accepts a two-letter code in either case and throws IllformedLocaleException
        // for a value that is not a well-formed region.
        Locale locale = new Locale.Builder().setRegion(country).build();
        // Country name in the device's default locale.
        String countryDisplayName = locale.getDisplayCountry();
        countryDisplayName = emoji + " " + countryDisplayName;
        if (showToast) {
            Toast.makeText(getActivity().getApplicationContext(), countryDisplayName, Toast.LENGTH_SHORT).show();
        }

        // Every ranked country has a colorMap entry, because peopleMap and repsMap receive the
        // same keys; without a matching drawable path, nothing flashes.
        VectorDrawableCompat.VFullPath mPath = mVector.findPathByName(country);
        Integer countryColor = colorMap.get(country);
        if (mPath != null && countryColor != null) {
            // The array is filled once and then changed in place by every step of this flash
            // chain.
            float[] hsvValue = new float[3];
            Color.colorToHSV(countryColor, hsvValue);
            flashCountry(countryColor, 0, hsvValue, mPath, true, delay);
        }
    }

    /**
     * Schedules one flash step after 20 ms; j counts the steps done so far, and delay is the total
     * number of steps.
     */
    private void flashCountry(int finalColor, int j, float[] hsvValue, VectorDrawableCompat.VFullPath mPath, boolean up, int delay) {

        // Post the next step of the back and forth flashing color effect to the main thread
        Handler handler = new Handler(Looper.getMainLooper());
        boolean finalUp = up;
        // up is copied into an effectively final local so the lambda can capture it.
        handler.postDelayed(() -> flashCountryStep(finalUp, hsvValue, mPath, j, delay, finalColor), 20);
    }

    private void flashCountryStep(boolean up, float[] hsvValue, VectorDrawableCompat.VFullPath mPath, int j, int delay, int finalColor) {
        // Stops the chain once the fragment's activity or view is gone.
        if (getActivity() == null || mBinding == null) {
            return;
        }
        // Brightness moves by 0.02 per step between 0.65 and 1, which takes about 18 steps in each
        // direction and gives a pulse of roughly 0.35 s.
        float deltaV = 0.02f;
        float value = hsvValue[2];
        if (up) {
            value = Math.min(1, value + deltaV);
            // The equality holds because Math.min returns exactly 1 when it clamps, and that flips
            // the direction.
            if (value == 1) {
                up = false;
            }
        } else {
            value = Math.max(0.65f, value - deltaV);
            // Math.max returns exactly 0.65f when it clamps, so this comparison catches the bottom
            // and turns back up.
            if (value == 0.65f) {
                up = true;
            }
        }
        hsvValue[2] = value;
        int currentColor = Color.HSVToColor(hsvValue);
        mPath.setFillColor(currentColor);
        // With a delay of 150 the chain runs from j = 0 to 150, which is 151 steps of 20 ms,
        // before restoring the heat-map colour.
        if (j == delay) {
            // Give it the standard magnitude color once flashing over
            mPath.setFillColor(finalColor);
        } else {
            flashCountry(finalColor, j + 1, hsvValue, mPath, up, delay);
        }
        // Redraws the map on every step, because setting the path colour alone does not redraw it.
        mBinding.worldMap.invalidate();
    }

    /**
     * This interface must be implemented by the parent fragment that contains this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Holds its own copy of the ranking list and creates one card per CountryItem.
     */
    public class CountryAdapter extends RecyclerView.Adapter<CountryViewHolder> {
        private final List<CountryItem> mPosts;

        public CountryAdapter() {
            mPosts = new ArrayList<>();
        }

        /**
         * Replaces the whole list with the given items. onCreateView calls it before onViewCreated
         * sets the layout manager, so the first layout already sees them.
         */
        public void addPosts(List<CountryItem> posts) {
            mPosts.clear();
            mPosts.addAll(posts);
        }

        @NonNull
        @Override
        public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemCountryBinding binding = ItemCountryBinding.inflate(getLayoutInflater(), parent, false);
            return new CountryViewHolder(binding);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder(CountryViewHolder countryViewHolder, int position) {
            // The first item's total is passed as the reference for every card's animation, so the
            // card at position 0 takes 3000 ms and other cards are scaled against it.
            countryViewHolder.bindToPost(mPosts.get(position), position, mPosts.get(0).getTotalReps());
        }

        @Override
        public int getItemCount() {
            return mPosts.size();
        }

    }

    /**
     * Binds one ranking card and remembers its country code for clicks.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {
        final ItemCountryBinding binding;
        /**
         * Replaced on every bind, so a recycled card flashes the country it currently shows.
         */
        String country;

        public CountryViewHolder(ItemCountryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }


        void onCountryClick(View v) {
            // Flashes the country for 150 steps and shows its name in a toast.
            initiateFlashWithToast(WorldMapFragment.this, country);
        }

        public void bindToPost(CountryItem post, int position, int maxValue) {
            country = post.getCountryCode();
            // Rank is 1-based: position 0 shows "1".
            binding.postRanking.setText(String.valueOf(position + 1));
            binding.postCountryFlag.setText(getFlagEmoji(post.getCountryCode()));
            // While mAnimating is true the text starts at 0 and animateTextView counts it up;
            // afterwards the final total is shown directly.
            binding.total.setText(getExercise(WorldMapFragment.this).formatOutput(isAnimating(WorldMapFragment.this) ? 0 : post.getTotalReps()));

            if (isAnimating(WorldMapFragment.this)) {
                // Animate the total
                animateTextView(0, post.getTotalReps(), binding.total, maxValue);
            }

            // Clicking the card flashes the country on the map and shows its name
            binding.postCountryCardview.setOnClickListener(lambdaView -> onCountryClick(lambdaView));
        }
    }
}
