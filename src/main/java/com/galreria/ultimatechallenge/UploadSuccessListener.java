/*
 * Reacts to a successful task by calling a mode-selected handler with a size captured at
 * construction rather than taken from the result.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnSuccessListener;

public final class UploadSuccessListener implements OnSuccessListener {
    public final long size;
    public final Object target;
    public final int mode;
    public UploadSuccessListener(Object target, long size, int mode) {
        this.mode = mode;
        this.target = target;
        this.size = size;
    }
    @Override public final void onSuccess(Object result) {
        switch (this.mode) {
            case 0:
                MainActivity.onDatabaseSyncWritten((MainActivity) this.target, this.size, (Void) result);
                break;
            default:
                ((User.UploadCallback) this.target).onLowResUploaded(this.size);
                break;
        }
    }
}
