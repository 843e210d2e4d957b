/*
 * Holds one static lookup table, indexed by ExerciseHandler.RecordingMode ordinals, that gives the
 * case number a switch over recording modes uses. An entry that is never assigned stays 0, and
 * each assignment catches NoSuchFieldError on its own so that a missing constant skips only its
 * slot.
 */
package com.galreria.ultimatechallenge;

abstract /* synthetic */ class ExerciseTabFragment$21 {
    static final /* synthetic */ int[] $SwitchMap$com$galreria$ultimatechallenge$ExerciseHandler$RecordingMode = new int[ExerciseHandler.RecordingMode.values().length];

    static {
        try {
            // The numbering here starts with DISTANCE as 1 and REPS as 2, unlike the table in
            // ExerciseSettingsFragment$2.
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseHandler$RecordingMode[ExerciseHandler.RecordingMode.DISTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseHandler$RecordingMode[ExerciseHandler.RecordingMode.REPS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseHandler$RecordingMode[ExerciseHandler.RecordingMode.TIME.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseHandler$RecordingMode[ExerciseHandler.RecordingMode.STEPS.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseHandler$RecordingMode[ExerciseHandler.RecordingMode.FLOORS.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
