/*
 * Runs one of two updates that take a pair of ints: a respect spawn step on a RespectFragment, or
 * writing a selection range into a SelectionState. The untyped target is cast according to the
 * mode.
 */
package com.galreria.ultimatechallenge;

import selection.SelectionState;

public final class SelectionUpdateRunnable implements Runnable {
    public final Object target;
    /**
     * Passed as the first spawn argument in mode 0, and becomes selectionStart otherwise.
     */
    public final int first;
    public final int second;
    public final int mode;

    public SelectionUpdateRunnable(Object target, int first, int second, int mode) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                RespectFragment.spawnRespectStep((RespectFragment) target, first, second);
                break;
            default:
                SelectionState state = (SelectionState) target;
                // Both fields are written before notifying, so listeners see the new start and end
                // together. The state is notified at most once. For a selection of 3 to 7 run with
                // 3 and 9, only selectionEnd changes and one notification follows; run with 3 and
                // 7, nothing changes and nothing is notified.
                boolean changed = false;
                if (state.selectionStart != first) {
                    state.selectionStart = first;
                    changed = true;
                }
                if (state.selectionEnd != second) {
                    state.selectionEnd = second;
                    changed = true;
                }
                if (changed) {
                    state.notifyChanged();
                }
                break;
        }
    }
}
