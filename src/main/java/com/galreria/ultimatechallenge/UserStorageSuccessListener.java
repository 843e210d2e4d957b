/*
 * Passes a successful task's result, cast to the type the handler takes, to a static User handler,
 * and captures no state of its own.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnSuccessListener;

public final class UserStorageSuccessListener implements OnSuccessListener {
    @Override
    public void onSuccess(Object o) {
        User.onGroupHiResUploaded((com.google.firebase.storage.u_2) o);
    }
}
