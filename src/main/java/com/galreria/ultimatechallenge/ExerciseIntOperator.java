/*
 * Adjusts a reps value for one exercise as a UnaryOperator, passing the stored exercise, index and
 * value along with the input to one of two Exercise methods picked by kind.
 */
package com.galreria.ultimatechallenge;

import java.util.function.UnaryOperator;

public final class ExerciseIntOperator implements UnaryOperator {

    public final int kind;

    public final Exercise exercise;

    public final int index;
    public final int value;

    public ExerciseIntOperator(Exercise exercise, int index, int value, int kind) {
        this.kind = kind;
        this.exercise = exercise;
        this.index = index;
        this.value = value;
    }

    @Override
    public final Object apply(Object input) {

        // kind 0 picks the Alt variant and any other value the plain one; an input that is not an
        // Integer throws ClassCastException.
        if (kind == 0) {
            int i = value;
            Integer reps = (Integer) input;
            return Exercise.adjustRepsByCycleAlt(exercise, index, i, reps);
        } else {

            int i = value;
            Integer reps = (Integer) input;
            return Exercise.adjustRepsByCycle(exercise, index, i, reps);
        }
    }
}
