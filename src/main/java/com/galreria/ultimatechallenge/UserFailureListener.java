/*
 * Forwards an upload or review failure to one of five static User handlers, picked by mode,
 * together with the captured User and the exception.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnFailureListener;

public final class UserFailureListener implements OnFailureListener {
    public final User user;
    public final int mode;
    public UserFailureListener(User user, int mode) { this.mode = mode; this.user = user; }
    @Override
    public final void onFailure(Exception e) {
        switch (this.mode) {
            case 0:
                User.onLowResUploadFailed(this.user, e);
                break;
            case 1:
                User.onReviewLaunchFailed(this.user, e);
                break;
            case 2:
                User.onLowResUrlFailed(this.user, e);
                break;
            case 3:
                User.onHiResUploadFailed(this.user, e);
                break;
            // Mode 3 is the last explicit code, so 4 and any other value go to onHiResUrlFailed.
            default:
                User.onHiResUrlFailed(this.user, e);
                break;
        }
    }
}
