/*
 * Handles a dialog button press by handing the captured EditText, the dialog and the pressed
 * button id to a fragment's static OK handler.
 */
package com.galreria.ultimatechallenge;

import android.content.DialogInterface;
import android.widget.EditText;
import androidx.fragment.app.Fragment;

public final class EditTextDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * The owner is held as a plain Fragment and cast per mode, so its runtime type must match the
     * mode or onClick throws ClassCastException.
     */
    public final Fragment owner;
    public final EditText input;
    public EditTextDialogListener(Fragment owner, EditText input, int mode) { this.mode = mode; this.owner = owner; this.input = input; }
    @Override public final void onClick(DialogInterface dialog, int which) { switch (this.mode) {
        case 0: GroupJoinFragment.onNameDialogOk((GroupJoinFragment) this.owner, this.input, dialog, which); break;
        default: RepsAndSetsFragment.onWeightDialogOk((RepsAndSetsFragment) this.owner, this.input, dialog, which); break;
    } }
}
