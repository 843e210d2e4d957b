/*
 * Shows a dialog where the user dials a number, then hands that number back to the code that
 * opened it, together with the caller's id string. The factories pack the options into the
 * arguments bundle. onCreate reads them, picks the dial count and title from the recording mode,
 * and sizes numPickers. onCreateView then builds one of three layouts: an hours/minutes/seconds
 * duration row, a single gap dial for -6..6, or a row of decimal digit dials (which can add a
 * two-digit decimal dial with a unit label, or an increase/decrease sign spinner). Each layout's
 * Done button turns the dial positions back into one int, passes it to
 * OnNumberDialogDoneFragmentListener and dismisses the dialog. onSaveInstanceState stores the
 * dialed value so onCreate can put it back.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Locale;

/**
 * All settings come from the arguments bundle, so instances are meant to be built through one of
 * the newInstance factories.
 */
public class NumberPickerFragment extends DialogFragment {
    /**
     * These keys are shared between the factories and onCreate. A factory that leaves a key out
     * gets the getInt or getBoolean default in onCreate: 0, 3 for the dial count, false for the
     * sign picker.
     */
    private static final String ARG_numDials = "numDials";
    private static final String ARG_minValue = "minValue";
    private static final String ARG_maxValue = "maxValue";
    private static final String ARG_initValue = "initValue";
    private static final String ARG_initiatorId = "initiatorId";
    private static final String ARG_titleString = "titleString";
    private static final String ARG_recordingMode = "recordingMode";
    private static final String ARG_distanceFormat = "distanceFormat";
    private static final String ARG_signPicker = "signPicker";

    private int numDials;
    /**
     * minValue..maxValue is the range of each ordinary dial. mRecordingUnit comes from the
     * distanceFormat argument and only matters in DISTANCE mode, where it picks the multiplier,
     * the digit split and the unit label.
     */
    private int minValue, maxValue, mRecordingUnit;
    /**
     * Before the view is built this is the unsigned magnitude that positions the dials. After Done
     * it holds the result that is sent to the listener.
     */
    private long currentValue;
    private String initiatorId;
    private String titleString;
    /**
     * In the digit layout index 0 is the least significant dial, but in the duration layout index
     * 0 is hours, the most significant.
     */
    private ScaledNumberPicker[] numPickers;
    private ExerciseHandler.RecordingMode mRecordingMode;
    /**
     * mGapLayout is set only when the recording mode argument is -2.
     */
    private boolean mGapLayout, mShowSignPicker;
    /**
     * Always 1 or -1. It is taken from the sign of initValue, changed by the sign spinner or by a
     * restored gap value, and multiplied back in on Done.
     */
    private int mSign = 1;

    private Fragment mParentFragment;

    public NumberPickerFragment() {
    }

    // Factory constructor
    public static NumberPickerFragment newInstance(int numDials, int initialValue, String viewId,
                                                   String titleString, int recordingMode, int distanceFormat, boolean showSignPicker) {
        NumberPickerFragment fragment = new NumberPickerFragment();
        Bundle args = new Bundle();
        // Every dial runs 0..9, so the dials together form a decimal number; onCreate may still
        // override numDials for some recording modes.
        args.putInt(ARG_minValue, 0);
        args.putInt(ARG_maxValue, 9);
        args.putInt(ARG_numDials, numDials);
        args.putInt(ARG_initValue, initialValue);
        args.putString(ARG_initiatorId, viewId);
        args.putString(ARG_titleString, titleString);
        args.putInt(ARG_recordingMode, recordingMode);
        args.putInt(ARG_distanceFormat, distanceFormat);
        args.putBoolean(ARG_signPicker, showSignPicker);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the factory above, but with no sign-picker entry, so the increase/decrease spinner
     * stays hidden.
     */
    public static NumberPickerFragment newInstance(int numDials, int initialValue, String viewId,
                                                   String titleString, int recordingMode) {
        NumberPickerFragment fragment = new NumberPickerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_minValue, 0);
        args.putInt(ARG_maxValue, 9);
        args.putInt(ARG_numDials, numDials);
        args.putInt(ARG_initValue, initialValue);
        args.putString(ARG_initiatorId, viewId);
        args.putString(ARG_titleString, titleString);
        args.putInt(ARG_recordingMode, recordingMode);
        args.putInt(ARG_distanceFormat, -1);
        fragment.setArguments(args);
        return fragment;
    }

    public static NumberPickerFragment newInstance(int initialValue,
                                                   String viewId, String titleString) {
        // Builds the gap picker: one dial with positions 0..12 and recording mode -2, which
        // onCreate turns into mGapLayout.
        NumberPickerFragment fragment = new NumberPickerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_minValue, 0);
        args.putInt(ARG_maxValue, 12);
        args.putInt(ARG_numDials, 1);
        args.putInt(ARG_initValue, initialValue);
        args.putString(ARG_initiatorId, viewId);
        args.putString(ARG_titleString, titleString);
        args.putInt(ARG_recordingMode, -2);         // -2 gap layout
        args.putInt(ARG_distanceFormat, -1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a single dial 0..maxValue. It sets no recording mode, so onCreate reads 0 and uses
     * REPS. Note that titleString comes before viewId here, the reverse of the other factories.
     */
    public static NumberPickerFragment newInstance(int initialValue, int maxValue,
                                                   String titleString, String viewId) {
        NumberPickerFragment fragment = new NumberPickerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_minValue, 0);
        args.putInt(ARG_maxValue, maxValue);
        args.putInt(ARG_numDials, 1);
        args.putInt(ARG_initValue, initialValue);
        args.putString(ARG_titleString, titleString);
        args.putString(ARG_initiatorId, viewId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives the weight of the decimal dial times ten, before getValue scales it per position. It
     * is 1 outside DISTANCE mode and for any unit the switch does not list.
     */
    private float calculateMultiplier() {
        float multiplier = 1;

        if (mRecordingMode == ExerciseHandler.RecordingMode.DISTANCE)
            // Scale of the dialed distance depends on the recording unit
            switch(mRecordingUnit) {
                case ExerciseHandler.RECORDING_UNIT_KILOMETERS:
                    multiplier = 100000F;
                    break;
                case ExerciseHandler.RECORDING_UNIT_MILES:
                    multiplier = 160934F;
                    break;
                case ExerciseHandler.RECORDING_UNIT_METERS:
                    multiplier = 100F;
                    break;
            }

        return multiplier;
    }

    /**
     * The layout is a title above a row of two or three labelled pickers, with a Done button
     * below. The text entry fields inside the pickers cannot take focus, so the dials are only
     * scrolled.
     */
    private View durationLayout( ) {
        LinearLayout vl = new LinearLayout(getActivity());
        vl.setOrientation(LinearLayout.VERTICAL);
        vl.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        TextView cv = new TextView(getActivity());
        cv.setText(titleString);
        cv.setGravity(Gravity.CENTER_HORIZONTAL);
        cv.setPadding(0, 40, 0, 25);
        cv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        vl.addView(cv);

        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        ll_params.setMargins(80, 15, 80, 15);           // Adjusted view margins

        LinearLayout hl = new LinearLayout(getActivity());
        hl.setLayoutParams(ll_params);
        hl.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        LinearLayout.LayoutParams nl_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        nl_params.setMargins(20, 20, 20, 20);

        for (int i = 3 - numDials; i < 3; i++) {     // Pickers fill the last numDials of hours, minutes, seconds
            LinearLayout nl = new LinearLayout(getActivity());
            nl.setLayoutParams(nl_params);
            nl.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView tv = new TextView(getActivity());
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            // The array is sized for at least 3 in onCreate, so indexes 0..2 are always valid even
            // when only two dials are built.
            numPickers[i] = new ScaledNumberPicker(getActivity());

            numPickers[i].setMaxValue((i == 0) ? 23 : 59);      // Maximum 23:59:59
            numPickers[i].setMinValue(0);
            if (i == 0) {
                // For example, currentValue 3725 gives hours 3725/3600 = 1, minutes (3725/60)%60 =
                // 62%60 = 2 and seconds 3725%60 = 5.
                numPickers[i].setValue((int)currentValue / 3600);       //  Set hours
                numPickers[i].setContentDescription(getString(R.string.hours));
                tv.setText(getString(R.string.hours));
            } else {
                if (i == 1) {
                    numPickers[i].setValue((int) (currentValue / 60) % 60);     // Set minutes
                    numPickers[i].setContentDescription(getString(R.string.mins));
                    tv.setText(getString(R.string.mins));
                } else {
                    numPickers[i].setValue((int) currentValue % 60);           // Set seconds
                    numPickers[i].setContentDescription(getString(R.string.secs));
                    tv.setText(getString(R.string.secs));
                }
            }
            nl.addView(tv);

            numPickers[i].setGravity(Gravity.CENTER_HORIZONTAL);
            numPickers[i].setScrollBarSize(0);
            nl.addView(numPickers[i]);

            nl.setOrientation(LinearLayout.VERTICAL);
            nl.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            hl.addView(nl);
        }

        ll_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        ll_params.setMargins(45, 20, 45, 20);

        LinearLayout nll = new LinearLayout(getActivity());
        nll.setOrientation(LinearLayout.VERTICAL);
        nll.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        nll.setLayoutParams(ll_params);
        nll.addView(vl);
        nll.addView(hl);

        Button button = new Button(getActivity());
        button.setOnClickListener(this::durationDone);

        LinearLayout.LayoutParams btn_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        btn_params.setMargins(20, 15, 20, 15);
        btn_params.gravity = Gravity.CENTER;
        button.setLayoutParams(btn_params);
        button.setGravity(Gravity.CENTER);
        button.setText(R.string.done);
        nll.addView(button);

        return nll;
    }

    /**
     * This is the inverse of the split in durationLayout. With two dials the hours are not read,
     * so in that layout only values up to 3599 come back unchanged.
     */
    private int getDuration() {
        int value;

        // For example, 1:02:05 gives 1*3600 + 2*60 + 5 = 3725.
        if (numDials == 3)
            value = (numPickers[0].getValue() * 3600 + numPickers[1].getValue() * 60 + numPickers[2].getValue());
        else
            value = (numPickers[1].getValue() * 60 + numPickers[2].getValue());

        return value;
    }

    /**
     * Builds a title above one labelled dial, with a Done button below.
     */
    private View gapLayout( ) {
        LinearLayout hl = new LinearLayout(getActivity());
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        ll_params.setMargins(30, 5, 30, 5);
        hl.setLayoutParams(ll_params);
        hl.setOrientation(LinearLayout.HORIZONTAL);
        hl.setGravity(Gravity.CENTER);
        hl.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        String[] displayValues = {
                "1/7", "1/6", "1/5", "1/4", "1/3", "1/2",
                "0", "1", "2", "3", "4", "5", "6"
        };

        numPickers[0] = new ScaledNumberPicker(getActivity());
        numPickers[0].setDisplayedValues(displayValues);
        numPickers[0].setMaxValue(maxValue);
        numPickers[0].setMinValue(minValue);
        numPickers[0].setScrollBarSize(0);
        // Indices 0..12 stand for values -6..6. Index 6 shows "0", and lower indices show
        // fractions from 1/7 to 1/2. The 13 labels must cover minValue..maxValue, which the gap
        // factory sets to 0..12. currentValue holds the magnitude, so mSign restores the sign.
        numPickers[0].setValue(mSign * (int) currentValue + 6);
        hl.addView(numPickers[0]);

        LinearLayout nl = new LinearLayout(getActivity());
        nl.setOrientation(LinearLayout.VERTICAL);
        nl.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        TextView cv = new TextView(getActivity());
        cv.setText(titleString);
        cv.setGravity(Gravity.CENTER_HORIZONTAL);
        cv.setPadding(0, 40, 0, 15);
        cv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        nl.addView(cv);
        nl.addView(hl);

        Button button = new Button(getActivity());
        button.setOnClickListener(this::gapDone);
        // ll_params is also the row's layout params, so the centre gravity and the 30/5 margins
        // apply to both the row and the button.
        ll_params.gravity = Gravity.CENTER;
        button.setLayoutParams(ll_params);
        button.setText(R.string.done);
        nl.addView(button);

        return nl;
    }

    /**
     * Extracts the dial value at the given decimal position. unitCorrection is raised by a factor
     * of ten per position and value is divided by it. For example, value 4725 at position 2 with
     * unitCorrection 1 gives 4725/100 = 47, and 47 % 10 = 7.
     */
    private int getDigit(long value, int position, int unitCorrection) {
        int maxVal = 10;

        // In DISTANCE mode dial 0 holds two digits, so it takes the value modulo 100 after one
        // more factor of ten.
        if (mRecordingMode == ExerciseHandler.RecordingMode.DISTANCE && position == 0) {
            maxVal *= 10;
            value *= 10;
        }

        while (position > 0) {
            unitCorrection *= 10;
            position--;
        }

        return (int)(value / unitCorrection) % maxVal;
    }

    /**
     * Adds up the dial values, each weighted by multiplier times 10 to the power of its position.
     * For example, with multiplier 1, dials 3,0,2 (index 0 first) give 3 + 0 + 200 = 203.
     */
    private int getValue(float multiplier) {
        int value = 0;

        for (int i = 0; i < numDials; i++) {
            // The decimal dial (position 0) of a distance is scaled down by a factor of 10
            value += (mRecordingMode == ExerciseHandler.RecordingMode.DISTANCE && i == 0) ?
                    (int)(numPickers[i].getValue() * multiplier / 10F) : (int)(numPickers[i].getValue() * multiplier);
            multiplier *= 10;
        }
        return value;
    }

    /**
     * Builds a row of digit dials with an optional unit label, headed by either a sign spinner or
     * the title, with a Done button below.
     */
    private View normalLayout( ) {
        LinearLayout hl = new LinearLayout(getActivity());
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        ll_params.setMargins(30, 5, 30, 5);
        hl.setLayoutParams(ll_params);
        hl.setOrientation(LinearLayout.HORIZONTAL);
        hl.setGravity(Gravity.CENTER);
        hl.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The dials are added from the highest index down, so the most significant digit is on the
        // left.
        for (int i = numDials - 1; i >= 0; i--) {
            numPickers[i] = new ScaledNumberPicker(getActivity());
            if (mRecordingMode == ExerciseHandler.RecordingMode.DISTANCE && i == 0) {
                // Two-digit decimal dial for distances
                numPickers[i].setMaxValue(99);
                numPickers[i].setFormatter(NumberPickerFragment::formatTwoDigits);
            }
            else
                numPickers[i].setMaxValue(maxValue);

            numPickers[i].setMinValue(minValue);
            numPickers[i].setScrollBarSize(0);

            // With one dial the stored value is the dial position itself, as in the option and
            // small-range factories.
            if (numDials == 1)
                numPickers[i].setValue((int)currentValue);
            else {
                if (mRecordingMode == ExerciseHandler.RecordingMode.DISTANCE)
                    switch (mRecordingUnit) {
                        case ExerciseHandler.RECORDING_UNIT_KILOMETERS:
                            // With the stored value times ten, dials 1..3 show the ones, tens and
                            // hundreds of currentValue divided by the unit constant, and dial 0
                            // shows the two digits after the point.
                            numPickers[i].setValue(getDigit(currentValue * 10, i, ExerciseHandler.KILOMETERS_IN_UNITS));
                            break;
                        case ExerciseHandler.RECORDING_UNIT_MILES:
                            numPickers[i].setValue(getDigit(currentValue * 10, i, ExerciseHandler.MILES_IN_UNITS));
                            break;
                        case ExerciseHandler.RECORDING_UNIT_METERS:
                            numPickers[i].setValue(getDigit(currentValue * 10, i, ExerciseHandler.METERS_IN_UNITS));
                            break;
                    }
                else
                    numPickers[i].setValue(getDigit(currentValue, i, 1));
            }

            // The point is added before dial 0, so it sits between dial 1 and the two-digit
            // decimal dial.
            if (mRecordingMode == ExerciseHandler.RecordingMode.DISTANCE && i == 0) {
                TextView tv = new TextView(getActivity());
                LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                tv_params.gravity = Gravity.CENTER;
                tv.setText(".");
                tv.setTextSize(18);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(tv_params);
                hl.addView(tv);
            }

            hl.addView(numPickers[i]);
        }

        // For maxValue 1 or 2, dial 0 shows named options from resource arrays; what is returned
        // is the index of the chosen option.
        if (maxValue == 1)
            numPickers[0].setDisplayedValues(getResources().getStringArray(R.array.weightFormatOptions));
        else if (maxValue == 2)
            numPickers[0].setDisplayedValues(getResources().getStringArray(R.array.recordingUnitsOptions));

        // The unit label goes at the right end of the row, after the last dial.
        if (mRecordingMode == ExerciseHandler.RecordingMode.DISTANCE) {
            TextView tv = new TextView(getActivity());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            tv_params.setMargins(20, 0, 20, 0);
            tv.setLayoutParams(tv_params);
            tv.setText(Exercise.getDistanceStr(requireContext(), mRecordingUnit));

            hl.addView(tv);
        }

        LinearLayout nl = new LinearLayout(getActivity());
        nl.setOrientation(LinearLayout.VERTICAL);
        nl.setGravity(Gravity.CENTER_HORIZONTAL);
        nl.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // When the sign spinner is shown it takes the place of the title text.
        if (mShowSignPicker) {
            Spinner signSpinner = new Spinner(getActivity());
            LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            sp_params.gravity = Gravity.CENTER_HORIZONTAL;
            sp_params.setMargins(0,40, 0, 20);
            signSpinner.setLayoutParams(sp_params);

            // Initializing a String Array
            String[] items = {
                    getString(R.string.increase),
                    getString(R.string.decrease)
            };

            // Initializing an ArrayAdapter
            ArrayAdapter<String> signAdapter = new ArrayAdapter<String>(requireActivity(),
                    android.R.layout.simple_spinner_item, items) {
                // Both overrides only centre the text. The cast relies on the platform's simple
                // spinner layouts, whose root view is a TextView.
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tvDrop = (TextView) view;
                    tvDrop.setGravity(Gravity.CENTER);
                    return tvDrop;
                }

                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view = super.getView(position,convertView,parent);
                    TextView tv = (TextView) view;
                    tv.setGravity(Gravity.CENTER);
                    return tv;
                }
            };

            signAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            signSpinner.setAdapter(signAdapter);
            // Position 0 is increase and position 1 is decrease, matching the mapping in
            // onItemSelected.
            signSpinner.setSelection(mSign == 1 ? 0 : 1);

            signSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Only mSign changes here; the sign is applied to the dials' magnitude in
                    // normalDone.
                    mSign = position == 0 ? 1 : -1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            nl.addView(signSpinner);
        }
        else {
            TextView cv = new TextView(getActivity());
            cv.setText(titleString);
            cv.setGravity(Gravity.CENTER_HORIZONTAL);
            cv.setPadding(0, 40, 0, 15);
            cv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            nl.addView(cv);
        }

        nl.addView(hl);

        Button button = new Button(getActivity());
        button.setOnClickListener(this::normalDone);
        // As in gapLayout, the row and the button share this params object, so the row is centred
        // too.
        ll_params.gravity = Gravity.CENTER;
        button.setLayoutParams(ll_params);
        button.setText(R.string.done);
        nl.addView(button);

        return nl;
    }

    /**
     * Stores the seconds total, passes it to the listener if one is attached, then closes the
     * dialog.
     */
    void durationDone(View v) {
        currentValue = getDuration();

        // Send back result to parent Fragment or Activity - that done view has been left, by invoking their overriding handling methods.
        if (null != mFragmentListener)
            mFragmentListener.numberPickerFragmentListener((int)currentValue, initiatorId);

        dismiss();
    }

    void gapDone(View v) {
        // With one dial and multiplier 1, getValue is the dial index, so index 4 gives 4 - 6 = -2.
        currentValue = getValue(1F) - 6;

        // Send back result to parent Fragment or Activity - that done view has been left, by invoking their overriding handling methods.
        if (null != mFragmentListener)
            mFragmentListener.numberPickerFragmentListener((int)currentValue, initiatorId);

        dismiss();
    }

    void normalDone(View v) {
        // The sign is applied after the magnitude is built. For example, the decrease option with
        // dials showing 203 sends -203. The long is cast to int for the callback.
        currentValue = (long) mSign * getValue(calculateMultiplier());

        // Send back result to parent Fragment or Activity - that done view has been left, by invoking their overriding handling methods.
        if (null != mFragmentListener)
            mFragmentListener.numberPickerFragmentListener((int)currentValue, initiatorId);

        dismiss();
    }

    /**
     * Pads to at least two digits, so 5 shows as "05", using the default locale's digits.
     */
    public static String formatTwoDigits(int value) {
        return String.format(Locale.getDefault(), "%02d", value);
    }

    /**
     * The listener is either the parent fragment or the hosting activity. It stays null if neither
     * implements the interface, in which case Done only dismisses the dialog.
     */
    private OnNumberDialogDoneFragmentListener mFragmentListener;

    // Implement the callback interface to relay the chosen number to the number dialog initiator
    public interface OnNumberDialogDoneFragmentListener {
        /**
         * reps carries the result of any layout, not only repetitions; viewId echoes the initiator
         * id passed to the factory.
         */
        void numberPickerFragmentListener(int reps, String viewId);
    }

    /**
     * A parent fragment that does not implement the interface makes onCreate throw a
     * ClassCastException whose message names that fragment.
     */
    private void onAttachParentFragment(Fragment parentFragment) {
        try {
            mFragmentListener = (OnNumberDialogDoneFragmentListener) parentFragment;
        }
        catch (final ClassCastException e) {
            // The hosting parent fragment does not implement the listener interface
            throw new ClassCastException(parentFragment + " must implement OnNumberDialogDoneFragmentListener");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // onAttach runs before onCreate, so when the parent fragment is a listener too, onCreate
        // replaces this activity listener with it.
        super.onAttach(context);
        // A hosting activity may itself be the listener
        if (context instanceof OnNumberDialogDoneFragmentListener) {
            mFragmentListener = (OnNumberDialogDoneFragmentListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing dial count falls back to 3, which suits the duration layout.
            numDials = getArguments().getInt(ARG_numDials, 3);
            minValue = getArguments().getInt(ARG_minValue);
            maxValue = getArguments().getInt(ARG_maxValue);
            // Only the magnitude is kept here; the sign goes to mSign a few lines below.
            currentValue = Math.abs(getArguments().getInt(ARG_initValue));
            initiatorId = getArguments().getString(ARG_initiatorId);
            titleString = getArguments().getString(ARG_titleString);
            int recordingModeVal = getArguments().getInt(ARG_recordingMode);
            mRecordingUnit = getArguments().getInt(ARG_distanceFormat, 0);

            mGapLayout = (recordingModeVal == -2);

            // Eventual recording mode processing below. -2 is gap layout. Everything else is customized reps layout
            mRecordingMode = recordingModeVal > 0 ?
                    ExerciseHandler.RecordingMode.values()[Math.min(recordingModeVal, ExerciseHandler.RecordingMode.MAX_VALUE.getValue())] :
                    ExerciseHandler.RecordingMode.REPS;

            mShowSignPicker = getArguments().getBoolean(ARG_signPicker, false);
            mSign = getArguments().getInt(ARG_initValue) >= 0 ? 1 : -1;

            // Some modes fix their own dial count and title. STEPS uses 5 digits, DISTANCE uses 3
            // whole digits plus the decimal dial, FLOORS uses 3 digits.
            switch (mRecordingMode) {
                case REPS:
                    break;
                case STEPS:
                    titleString = getString(R.string.steps);
                    numDials = 5;
                    break;
                case TIME:
                    numDials = Math.max(2, Math.min(numDials,3));    // Time input takes 2 or 3 dials: getDuration reads minutes and seconds
                    break;
                case DISTANCE:
                    titleString = getString(R.string.distance);
                    numDials = 4;
                    break;
                case FLOORS:
                    titleString = getString(R.string.floors);
                    numDials = 3;
                    break;
            }
            numPickers = new ScaledNumberPicker[Math.max(numDials, 3)];        // Duration layout always has at least 3 pickers (may be filled at maximum)
        }

        // This runs after the arguments are read so a saved value overrides initValue. It is the
        // unsigned value in the scale produced by getValue or getDuration, or the signed gap value.
        if (savedInstanceState != null) {
            // Restore the value dialed before the configuration change
            currentValue = savedInstanceState.getInt("CurrentValue");
            if (mGapLayout) {
                mSign = currentValue >= 0 ? 1 : -1;
                currentValue = Math.abs(currentValue);
            }
        }

        // Attach to parent fragment if it exists
        mParentFragment = getParentFragment();
        // This check runs after onAttach, so a parent fragment takes precedence over an activity
        // listener.
        if (null != mParentFragment)
            onAttachParentFragment(mParentFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // TIME is checked first. The gap factory's mode value maps to REPS, so it cannot reach the
        // duration layout.
        if (mRecordingMode == ExerciseHandler.RecordingMode.TIME)
            return durationLayout();
        else if (mGapLayout)
            return gapLayout();
        else
            return normalLayout();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the references keeps the dialog from holding its host after detach; a later
        // Done then only dismisses.
        mFragmentListener = null;
        mParentFragment = null;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keep the dialed value across configuration changes
        savedInstanceState.putInt("CurrentValue", mRecordingMode == ExerciseHandler.RecordingMode.TIME ? getDuration() :
                mGapLayout ? getValue(1F) - 6 : getValue(calculateMultiplier()));
    }
}
