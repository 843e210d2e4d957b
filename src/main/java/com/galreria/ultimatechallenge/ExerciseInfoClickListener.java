package com.galreria.ultimatechallenge;

import android.view.View;

public final class ExerciseInfoClickListener implements View.OnClickListener {
    public final int kind;
    public final ExerciseInfoFragment fragment;

    public ExerciseInfoClickListener(ExerciseInfoFragment exerciseInfoFragment, int i) {
        this.kind = i;
        this.fragment = exerciseInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 reaches the close button handler. Any nonzero value, negatives included,
        // goes to the done button handler.
        if (this.kind != 0) {
            this.fragment.onDoneButtonClicked(view);
        } else {
            this.fragment.onCloseButtonClicked(view);
        }
    }
}
