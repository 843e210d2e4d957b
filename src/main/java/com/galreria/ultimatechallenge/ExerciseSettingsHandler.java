/*
 * Acts as a preference change listener, a preference click listener, a chart axis formatter and a
 * chart value formatter for ExerciseSettingsFragment. Each role forwards to a static fragment
 * method, and the stored fragment is passed as the first argument. The click, change and axis
 * roles each switch on the same kind, while the value formatter ignores it. Each switch has its
 * own default. An instance registered for a role whose switch lacks its kind therefore still runs
 * that role's default handler: for example, kind 2 registered as a click listener reaches
 * onChartPreferenceClick.
 */
package com.galreria.ultimatechallenge;

import androidx.preference.Preference;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class ExerciseSettingsHandler implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, IAxisValueFormatter, IValueFormatter {
    /**
     * Shared by all four interface methods. The numbers named by the change, click and axis
     * switches do not overlap, so one numbering covers every role. 20 and 21 are named nowhere.
     */
    public final int kind;
    public final ExerciseSettingsFragment fragment;

    public ExerciseSettingsHandler(ExerciseSettingsFragment exerciseSettingsFragment, int i) {
        this.kind = i;
        this.fragment = exerciseSettingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // Kinds 2, 15, 22 and 23 pick named handlers, and the handler's boolean is returned as is.
        // A change listener that returns false makes the preference library keep the old value.
        switch (this.kind) {
            case 2:
                return ExerciseSettingsFragment.onTargetPreferenceChange(this.fragment, preference, obj);
            case 15:
                return ExerciseSettingsFragment.onNamePreferenceChange(this.fragment, preference, obj);
            case 22:
                return ExerciseSettingsFragment.onUnitPreferenceChange(this.fragment, preference, obj);
            case 23:
                return ExerciseSettingsFragment.onReminderPreferenceChange(this.fragment, preference, obj);
            // Any kind not named above, such as a click kind or 20, lands on the colour change
            // handler.
            default:
                return ExerciseSettingsFragment.onColorPreferenceChange(this.fragment, preference, obj);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        // The handler's result is returned unchanged. True tells the preference framework that the
        // click was handled.
        switch (this.kind) {
            case 0:
                return ExerciseSettingsFragment.onResetPreferenceClick(this.fragment, p);
            case 1:
                return ExerciseSettingsFragment.onExportPreferenceClick(this.fragment, p);
            case 3:
                return ExerciseSettingsFragment.onImportPreferenceClick(this.fragment, p);
            case 4:
                return ExerciseSettingsFragment.onRenamePreferenceClick(this.fragment, p);
            case 5:
                return ExerciseSettingsFragment.onDeletePreferenceClick(this.fragment, p);
            case 6:
                return ExerciseSettingsFragment.onTimerPreferenceClick(this.fragment, p);
            case 7:
                return ExerciseSettingsFragment.onSoundPreferenceClick(this.fragment, p);
            case 8:
                return ExerciseSettingsFragment.onVibrationPreferenceClick(this.fragment, p);
            case 9:
                return ExerciseSettingsFragment.onGoalPreferenceClick(this.fragment, p);
            case 10:
                return ExerciseSettingsFragment.onIncrementPreferenceClick(this.fragment, p);
            case 11:
                return ExerciseSettingsFragment.onColorPreferenceClick(this.fragment, p);
            case 12:
                return ExerciseSettingsFragment.onIconPreferenceClick(this.fragment, p);
            case 13:
                return ExerciseSettingsFragment.onUnitsPreferenceClick(this.fragment, p);
            case 14:
                return ExerciseSettingsFragment.onReminderPreferenceClick(this.fragment, p);
            case 16:
                return ExerciseSettingsFragment.onNamePreferenceClick(this.fragment, p);
            case 17:
                return ExerciseSettingsFragment.onTypePreferenceClick(this.fragment, p);
            case 18:
                return ExerciseSettingsFragment.onOrderPreferenceClick(this.fragment, p);
            case 24:
                return ExerciseSettingsFragment.onWeekStartPreferenceClick(this.fragment, p);
            case 25:
                return ExerciseSettingsFragment.onDayStartPreferenceClick(this.fragment, p);
            // Kinds not listed, including the change and axis kinds such as 2 or 19, reach the
            // chart click handler.
            default:
                return ExerciseSettingsFragment.onChartPreferenceClick(this.fragment, p);
        }
    }

    @Override
    public String getFormattedValue(float f, AxisBase axisBase) {
        // Axis labels: kind 19 uses the year formatter, and every other kind uses the general axis
        // formatter.
        switch (this.kind) {
            case 19:
                return ExerciseSettingsFragment.formatYearChartAxisValue(this.fragment, f, axisBase);
            default:
                return ExerciseSettingsFragment.formatChartAxisValue(this.fragment, f, axisBase);
        }
    }

    /**
     * Value labels ignore kind, so every instance formats chart values with the same method. The
     * entry, data set index and viewport handler are passed through.
     */
    @Override
    public String getFormattedValue(float f, Entry entry, int i, ViewPortHandler viewPortHandler) {
        return ExerciseSettingsFragment.formatChartValue(this.fragment, f, entry, i, viewPortHandler);
    }
}
