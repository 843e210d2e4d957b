/*
 * Method a casts its Object argument according to the selector: 0 expects an f.a_2 and goes to the
 * cloud photo handler, and any other value expects a Uri for the photo-picked handler.
 */
package com.galreria.ultimatechallenge;

import android.net.Uri;

// Forwards a result delivered to the sign-in screen to the matching handler.
public final class SignInCallbacks implements f.b_2, td.t_2 {
    public final int selector;
    public final SignInActivity activity;
    public SignInCallbacks(SignInActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public void a(Object result) {
        switch (selector) {
            case 0:
                f.a_2 result0 = (f.a_2) result;
                SignInActivity.onCloudPhotoResult(activity, result0);
                break;
            default:
                Uri uri = (Uri) result;
                SignInActivity.onPhotoPicked(activity, uri);
        }
    }
}
