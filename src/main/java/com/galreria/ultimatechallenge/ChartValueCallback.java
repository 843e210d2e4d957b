/*
 * Lets one captured target serve as a chart value formatter, a Bundle result callback, a callback
 * taking a tab and a position, and a callback taking a single result object. Each callback casts
 * the target to the type its handler needs and passes its own arguments on unchanged. An instance
 * therefore works only for the interfaces whose target type matches what was captured.
 */
package com.galreria.ultimatechallenge;

import android.os.Bundle;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Callbacks on a captured target; the selector picks the handler for results delivered
 * as a Bundle.
 */
public final class ChartValueCallback implements androidx.fragment.app.m1_2,
        IValueFormatter, q4.i, fa.j_2, f.b_2 {

    /**
     * Only the Bundle callback reads this: 0 sends the Bundle to a post view holder, and any other
     * value sends it to a tab chooser holder.
     */
    public final int selector;
    public final Object target;

    public ChartValueCallback(Object target, int selector) {
        this.target = target;
        this.selector = selector;
    }

    @Override public void b(Bundle result) {
        switch (selector) {
            case 0: CompetitionFragment.PostViewHolder.restorePostState((CompetitionFragment.PostViewHolder) target, result); break;
            default: TabChooserActivity.TabChooserAdapter.TabChooserHolder.onInAppClosed((TabChooserActivity.TabChooserAdapter.TabChooserHolder) target, result); break;
        }
    }

    @Override public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return AutocountCalibrationFragment.formatValueLabel((AutocountCalibrationFragment) target, value, entry, dataSetIndex, viewPortHandler);
    }

    @Override public void a(Object result) {
        TabChooserActivity.onExerciseResult((TabChooserActivity) target, (f.a_2) result);
    }

    @Override public void c(fa.g_2 tab, int position) {
        HistoryTabFragment.setTabTitle((HistoryTabFragment) target, tab, position);
    }
}
