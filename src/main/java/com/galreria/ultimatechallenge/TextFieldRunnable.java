/*
 * Runs a deferred action on one EditText. Kind 0 resets validation feedback through
 * RepsAndSetsFragment, and any other kind focuses the field through SignInActivity. Both calls are
 * static, so the runnable keeps only the field and no screen reference.
 */
package com.galreria.ultimatechallenge;

import android.widget.EditText;

public final class TextFieldRunnable implements Runnable {
    public final int kind;
    public final EditText editText;

    public TextFieldRunnable(EditText editText2, int i) {
        this.kind = i;
        this.editText = editText2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RepsAndSetsFragment.resetValidationFeedback(this.editText);
                return;
            default:
                SignInActivity.focusTextField(this.editText);
                return;
        }
    }
}
