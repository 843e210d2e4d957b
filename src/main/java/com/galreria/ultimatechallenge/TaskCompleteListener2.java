/*
 * Relays a Play services task completion, with the finished task, to a sign-in or user handler
 * chosen by kind.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener2 implements OnCompleteListener {

    public final int kind;

    public final Object target;

    public final Object value;

    public TaskCompleteListener2(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onComplete(Task task) {
        // kind 0 needs a SignInActivity target and a String value, and kind 1 a User and a
        // Runnable; any other kind is treated as a User sync with its listener.
        if (kind == 0) {
            SignInActivity.onExistingUserLoaded((SignInActivity) target, (String) value, task);
        } else if (kind == 1) {
            User.onDynamicDataRead((User) target, (Runnable) value, task);
        } else {

            User.onUserSyncComplete((User) target, (User.OnUserSyncListener) value, task);
        }
    }
}
