/*
 * Confirms text typed into a SignInActivity dialog by passing the activity, the captured EditText,
 * the dialog and the button id to a handler chosen by mode.
 */
package com.galreria.ultimatechallenge;

import android.content.DialogInterface;
import android.widget.EditText;

public final class SignInDialogListener implements DialogInterface.OnClickListener {
    public final SignInActivity activity;
    /**
     * The input is read only when the button is pressed, so the handler sees the text as it stands
     * at that moment, not at construction.
     */
    public final EditText input;
    public final int mode;
    public SignInDialogListener(SignInActivity activity, EditText input, int mode) { this.mode = mode; this.activity = activity; this.input = input; }
    @Override public final void onClick(DialogInterface dialog, int which) { switch (this.mode) {
        case 0: SignInActivity.confirmStravaInput(this.activity, this.input, dialog, which); break;
        case 1: SignInActivity.applyWeightInput(this.activity, input, dialog, which); break;
        case 2: SignInActivity.confirmInstagramInput(this.activity, this.input, dialog, which); break;
        case 3: SignInActivity.confirmEmailInput(this.activity, this.input, dialog, which); break;
        // Mode 3 is the last explicit code, so 4 and any other value confirm the username.
        default: SignInActivity.confirmUsernameInput(this.activity, this.input, dialog, which); break;
    } }
}
