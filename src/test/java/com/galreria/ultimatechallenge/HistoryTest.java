package com.galreria.ultimatechallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.ultimatechallenge.database.ExerciseDBaseHelper;
import com.galreria.ultimatechallenge.database.NotesDBHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * History and statistics of an exercise, the day editor, workout notes, the overview of all
 * exercises and the stats screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    @After
    public void dropSingletons() throws Exception {
        drop(ExerciseHandler.class, "sExerciseHandler");
        drop(User.class, "sUser");
        drop(ExerciseDBaseHelper.class, "sInstance");
        drop(NotesDBHelper.class, "sInstance");
    }

    @Test
    public void theOverviewShowsEachActiveExerciseAndABarOpensItsDay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Exercise> active = ExerciseHandler.get(activity).getActiveExercises();
        active.get(0).sumCompleted(active.get(0).getTodaysExercise(), 3);
        NavigationView navView = activity.findViewById(R.id.nav_view);
        navView.getMenu().performIdentifierAction(R.id.nav_overview, 0);
        idle();

        RecyclerView rows = activity.findViewById(R.id.overview_recycler_view);
        assertEquals(active.size(), rows.getAdapter().getItemCount());
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 20000);
        for (int i = 0; i < active.size(); i++) {
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            assertEquals(active.get(i).getExerciseNameStr(),
                    ((TextView) row.itemView.findViewById(R.id.exercise_desc)).getText().toString());
        }

        // Today's bar of the first exercise opens that day.
        BarChart chart = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overview_chart);
        chart.highlightValue(active.get(0).getElapsedDays(), 0);
        idle();
        Fragment overview = activity.getSupportFragmentManager().findFragmentById(R.id.main_container_view);
        assertNotNull(overview.getChildFragmentManager().findFragmentByTag("OverviewGraphHistory"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ArrayList<Integer> list(Integer... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    private static void drop(Class<?> owner, String field) throws Exception {
        Field singleton = owner.getDeclaredField(field);
        singleton.setAccessible(true);
        if (singleton.get(null) instanceof android.database.sqlite.SQLiteOpenHelper) {
            ((android.database.sqlite.SQLiteOpenHelper) singleton.get(null)).close();
        }
        singleton.set(null, null);
    }
}
