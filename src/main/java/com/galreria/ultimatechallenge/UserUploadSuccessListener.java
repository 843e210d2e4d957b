package com.galreria.ultimatechallenge;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

/** Success listener forwarding upload results to User. */
public final class UserUploadSuccessListener implements OnSuccessListener {

    public final int selector;
    public final Object target;
    public final Object extra;

    public UserUploadSuccessListener(int selector, Object target, Object extra) {
        this.selector = selector;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onSuccess(Object o) {
        // Selector 0 needs a String target and a User.UploadCallback extra. Any other selector
        // needs a User target and a Uri extra. The result is not used.
        switch (selector) {
            case 0: User.onGroupPhotoUploaded((String) target, (User.UploadCallback) extra); break;
            default: ((User) target).onCloudPhotoUploaded((Uri) extra); break;
        }
    }
}
