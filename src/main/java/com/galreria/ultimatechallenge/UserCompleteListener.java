/*
 * Reports a finished task, successful or failed, to User along with a name captured at
 * construction. Mode 0 calls onNotificationRemoved, and any other mode calls onNotificationAdded.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class UserCompleteListener implements OnCompleteListener {
    public final String name;
    public final int mode;
    public UserCompleteListener(String name, int mode) { this.mode = mode; this.name = name; }
    @SuppressWarnings("rawtypes") @Override
    public final void onComplete(Task task) {
        switch (this.mode) {
            case 0:
                User.onNotificationRemoved(this.name, task);
                break;
            default:
                User.onNotificationAdded(this.name, task);
                break;
        }
    }
}
