/*
 * Forwards a dialog button click, with the dialog and the button index, to one of two static
 * handlers on different screens, chosen by the kind set at construction. It holds no fragment or
 * activity reference.
 */
package com.galreria.ultimatechallenge;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                RepsAndSetsFragment.onTimePickerDialogClick(dialogInterface, i);
                return;
            // Every nonzero kind goes to the sign-in progress dialog handler.
            default:
                SignInActivity.onAuthProgressDialogClick(dialogInterface, i);
                return;
        }
    }
}
