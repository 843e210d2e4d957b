/*
 * Formats NumberPicker values as text, with kind picking NumberPickerFragment's formatter for 0
 * and RepsAndSetsFragment's for every other value.
 */
package com.galreria.ultimatechallenge;

import android.widget.NumberPicker;

public final class NumberPickerFormatter implements NumberPicker.Formatter {

    public final int kind;

    public NumberPickerFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public final String format(int value) {

        if (kind == 0) {
            return NumberPickerFragment.formatTwoDigits(value);
        } else {

            return RepsAndSetsFragment.formatTwoDigits(value);
        }
    }
}
