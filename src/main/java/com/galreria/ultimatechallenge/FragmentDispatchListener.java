/*
 * Bundles four callback roles in one object: fragment results, chart value labels, tab setup and
 * chart axis labels. Only fragment results and axis labels read kind. Tab setup and value labels
 * each go to one fixed handler, and since no fragment reference is held, every handler is static.
 */
package com.galreria.ultimatechallenge;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Shared callback object; kind selects which handler a fragment result or axis label goes to.
 */
public final class FragmentDispatchListener implements
        FragmentResultListener, IValueFormatter, TabLayoutMediator.TabConfigurationStrategy,
        IAxisValueFormatter {

    /**
     * Fixed at construction. onFragmentResult singles out 1 and 2, and
     * getFormattedValue(float, AxisBase) singles out 7, so one value routes both callbacks.
     */
    public final int kind;

    public FragmentDispatchListener(int kind) {
        this.kind = kind;
    }

    /**
     * Always throws a RuntimeException naming the given object; it never returns normally.
     */
    public static void requireListener(Object context) {
        throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
    }

    /**
     * Always throws ClassCastException; the message is the two values' string forms joined, with
     * null printed as null.
     */
    public static void failCast(Object value, Object target) {
        throw new ClassCastException("" + value + target);
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {

        // kind 1 and 2 pick the two settings fragments; every other kind, such as 0 or 7, goes to
        // the group join handler.
        if (kind == 1) {
            ExerciseSettingsFragment.onInAppProductsClosed(bundle);
        } else if (kind == 2) {
            GeneralSettingsFragment.onInAppClosedResult(bundle);
        } else {

            GroupJoinFragment.onGroupJoinResult(bundle);
        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        MainActivity.ignoreTabConfigure(tab, position);
    }

    @Override
    public String getFormattedValue(float value, Entry pointEntry, int pointIndex, ViewPortHandler viewPortHandler) {
        return GraphFragment.formatEntryData(value, pointEntry, pointIndex, viewPortHandler);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axisBase) {

        // Only kind 7 formats with one decimal; a listener built with kind 1 for fragment results
        // would format axis labels with no decimals.
        if (kind == 7) {

            return UserInfoFragment.formatAxisOneDecimal(value, axisBase);
        } else {

            return UserInfoFragment.formatAxisNoDecimals(value, axisBase);
        }
    }
}
