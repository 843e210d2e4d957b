// Stand-in for firebase-dynamic-links' FirebaseDynamicLinks (not served by any Maven registry):
// the link that opened the app is the deep link of the intent itself.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    @NonNull
    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    // Succeeds with the intent's link, or with null when the intent carries none.
    @NonNull
    public Task<PendingDynamicLinkData> getDynamicLink(@NonNull Intent intent) {
        return Tasks.forResult(intent.getData() == null ? null : new PendingDynamicLinkData(intent.getData()));
    }
}
