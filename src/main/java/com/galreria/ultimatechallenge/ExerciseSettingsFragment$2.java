/*
 * Holds two static lookup tables for switch statements over ExerciseSettingsFragment.ChallengeMode
 * and ExerciseHandler.RecordingMode. Each array is indexed by an enum constant's ordinal and holds
 * the case number that constant selects: the nine challenge modes map to 1 through 9 and the five
 * recording modes to 1 through 5. A slot that is never assigned stays 0, which no case matches.
 * Each assignment has its own try block, so when a named constant is absent at run time, the
 * NoSuchFieldError skips only that one entry.
 */
package com.galreria.ultimatechallenge;

abstract /* synthetic */ class ExerciseSettingsFragment$2 {
    /**
     * Sized by values().length, so every ordinal has a slot even when entries are skipped.
     */
    static final /* synthetic */ int[] $SwitchMap$com$galreria$ultimatechallenge$ExerciseSettingsFragment$ChallengeMode = new int[ExerciseSettingsFragment.ChallengeMode.values().length];
    /**
     * Left unassigned here and built in the static block once the ChallengeMode entries are
     * filled.
     */
    static final /* synthetic */ int[] $SwitchMap$com$galreria$ultimatechallenge$ExerciseHandler$RecordingMode;

    static {
        try {
            // For example, whatever ordinal CHALLENGE_MODE_ULTIMATE has, its slot holds 1, so a
            // switch reading the table goes to case 1 even if the enum is reordered.
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseSettingsFragment$ChallengeMode[ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_ULTIMATE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseSettingsFragment$ChallengeMode[ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_ONE_WEEK_CYCLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseSettingsFragment$ChallengeMode[ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_TWO_WEEK_CYCLE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseSettingsFragment$ChallengeMode[ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_THREE_WEEK_CYCLE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseSettingsFragment$ChallengeMode[ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_ALTERNATING.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseSettingsFragment$ChallengeMode[ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_FLEX_TARGET.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseSettingsFragment$ChallengeMode[ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_GOAL.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseSettingsFragment$ChallengeMode[ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_FLEX_MORE_LESS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseSettingsFragment$ChallengeMode[ExerciseSettingsFragment.ChallengeMode.CHALLENGE_MODE_FIXED_TARGET.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        // This table is independent of the one in ExerciseTabFragment$21: REPS is 1 here but 2
        // there, so the case numbers of the two tables cannot be swapped.
        $SwitchMap$com$galreria$ultimatechallenge$ExerciseHandler$RecordingMode = new int[ExerciseHandler.RecordingMode.values().length];
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseHandler$RecordingMode[ExerciseHandler.RecordingMode.REPS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseHandler$RecordingMode[ExerciseHandler.RecordingMode.TIME.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$galreria$ultimatechallenge$ExerciseHandler$RecordingMode[ExerciseHandler.RecordingMode.DISTANCE.ordinal()] = 3;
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
