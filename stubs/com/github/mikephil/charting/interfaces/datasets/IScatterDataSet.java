// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no Maven registry serves.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A data set drawn as single marks (or its entries' icons). */
public interface IScatterDataSet extends IDataSet<Entry> {
    float getScatterShapeSize();
}
