package com.galreria.ultimatechallenge.brokenview;

import android.view.View;

/**
 * Stand-in for the BrokenView library's callback, which the app kept in its own package: the
 * stages of the effect that BrokenView plays on a view. Each stage does nothing unless overridden.
 */
public abstract class BrokenCallback {
    public void onStart(View view) {
    }

    public void onCancel(View view) {
    }

    public void onCancelEnd(View view) {
    }

    public void onFalling(View view) {
    }

    public void onFallingEnd(View view) {
    }
}
