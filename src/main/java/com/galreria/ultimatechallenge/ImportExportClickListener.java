/*
 * Routes button clicks in the import/export screen to three instance handlers on the stored
 * fragment.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

/**
 * Forwards a click to one of the ImportExportDatabaseFragment handlers, chosen by kind.
 */
public final class ImportExportClickListener implements View.OnClickListener {

    public final int kind;

    public final ImportExportDatabaseFragment fragment;

    public ImportExportClickListener(ImportExportDatabaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // kind 0 exports and 1 requests an import; 2 and any other value run onConfirmImport, so a
        // wrong kind reaches the confirm step.
        switch (kind) {
            case 0:
                fragment.onExportClicked(view);
                return;
            case 1:
                fragment.onImportRequested(view);
                return;
            default:
                fragment.onConfirmImport(view);
        }
    }
}
