/*
 * Adapts a task failure callback to one of five static handlers, keeping the single value the
 * handler needs next to the selector; the value is stored as Object and cast only when the failure
 * arrives, so selectors 0 to 3 expect a String and any other selector expects an
 * ExportProgressListener.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnFailureListener;

// Forwards a task failure to the matching handler, chosen by the selector.
public final class ErrorMessageListener implements OnFailureListener {
    public final int selector;
    public final Object value;
    /**
     * The value must match the selector's type, because a wrong pairing only shows up as
     * ClassCastException when onFailure runs.
     */
    public ErrorMessageListener(Object value, int selector) {
        this.selector = selector;
        this.value = value;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (selector) {
            case 0:
                String path = (String) value;
                ConfigureFavoritesFragment.logPremiumLoadFailure(path, e);
                break;
            case 1:
                String url = (String) value;
                ConfigureFavoritesFragment.logPhotoLoadFailure(url, e);
                break;
            case 2:
                String junit = (String) value;
                ConfigureNotificationsFragment.logPhotoUrlFailure(junit, e);
                break;
            case 3:
                String url0 = (String) value;
                ConfigureNotificationsFragment.logPhotoLoadFailure(url0, e);
                break;
            default:
                // The listener is handed to a static method on ExportDecisionListener rather than
                // being called itself.
                ImportExportDatabaseFragment.ExportProgressListener listener = (ImportExportDatabaseFragment.ExportProgressListener) value;
                ImportExportDatabaseFragment.ExportDecisionListener.notifyExportError(listener, e);
        }
    }
}
