/*
 * Passes a dialog button press, with the dialog and the which-button code, to the stored
 * import/export fragment.
 */
package com.galreria.ultimatechallenge;

import android.content.DialogInterface;

public final class ImportExportDialogListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final ImportExportDatabaseFragment fragment;

    public ImportExportDialogListener(ImportExportDatabaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // kind 0 handles the alert dismissal; any other value runs the restart handler.
        if (kind == 0) {
            fragment.onAlertDismissed(dialog, which);
        } else {

            fragment.onRestartClicked(dialog, which);
        }
    }
}
