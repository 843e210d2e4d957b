/*
 * A number picker whose EditText children get an 18 sp text size when they are added, because each
 * addView overload passes the new child to updateView after the normal add.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class ScaledNumberPicker extends NumberPicker {
    private void updateView(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setTextSize(18.0f);
        }
    }

    /**
     * This attribute-set constructor is the one that layout inflation calls.
     */
    public ScaledNumberPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void addView(View view) {
        super.addView(view);
        updateView(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, layoutParams);
        updateView(view);
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, index, layoutParams);
        updateView(view);
    }

    public ScaledNumberPicker(Context context) {
        super(context);
    }
}
