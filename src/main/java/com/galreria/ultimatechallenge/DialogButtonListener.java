/*
 * Routes a view click to a static dialog-dismiss handler, passing along the AlertDialog captured
 * at construction.
 */
package com.galreria.ultimatechallenge;

import android.app.AlertDialog;
import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;
    public DialogButtonListener(AlertDialog dialog, int mode) { this.mode = mode; this.dialog = dialog; }
    @Override public final void onClick(View view) { switch (this.mode) {
        case 0: ExerciseSettingsFragment.dismissDialog(this.dialog, view); break;
        // Every mode except 0 goes to User rather than ExerciseSettingsFragment.
        default: User.dismissDialog(this.dialog, view); break;
    } }
}
