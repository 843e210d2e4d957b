// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no Maven registry serves.
package com.github.mikephil.charting.components;

/** The chart's legend (one entry per data set). This stand-in only keeps its settings. */
public class Legend extends ComponentBase {
}
