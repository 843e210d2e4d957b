/*
 * Bridges User's upload callbacks to GroupJoinFragment. Method a receives a result whose type
 * depends on the mode, and onLowResUploaded forwards a byte count to the fragment's progress
 * handler.
 */
package com.galreria.ultimatechallenge;

import android.net.Uri;

public final class GroupJoinUploadCallback implements User.UploadCallback, f.b_2 {
    public final int mode;
    public final GroupJoinFragment fragment;
    public GroupJoinUploadCallback(GroupJoinFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
    @Override public void a(@SuppressWarnings("rawtypes") Object result) {
        switch (this.mode) {
            case 1:
                GroupJoinFragment.onImageUploadSuccess(this.fragment, (f.a_2) result);
                break;
            case 2:
                GroupJoinFragment.onThumbnailUploadSuccess(this.fragment, (f.a_2) result);
                break;
            // Mode 0, and any mode other than 1 or 2, treats the result as a Uri.
            default:
                GroupJoinFragment.onPhotoUriReady(this.fragment, (Uri) result);
                break;
        }
    }
    /**
     * This runs whatever the mode. UploadSuccessListener's default mode calls it with the size it
     * captured.
     */
    @Override public void onLowResUploaded(long bytesTransferred) {
        GroupJoinFragment.onLowResProgress(this.fragment, bytesTransferred);
    }
}
