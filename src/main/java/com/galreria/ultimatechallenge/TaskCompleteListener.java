/*
 * Forwards a completed Play services Task to a handler for the captured object whether the task
 * succeeded, failed or was cancelled. The handler has to inspect the task itself.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Task completion listener forwarding the task to a handler for the captured object. */
public final class TaskCompleteListener implements OnCompleteListener {

    public final Object target;
    /**
     * 0 expects a GroupJoinFragment, 1 a MainActivity, 2 a User, and any other value a
     * UserInfoFragment.
     */
    public final int selector;

    public TaskCompleteListener(Object target, int selector) {
        this.target = target;
        this.selector = selector;
    }

    @Override
    public void onComplete(Task task) {
        switch (selector) {
            case 0: GroupJoinFragment.onGroupJoinTask((GroupJoinFragment) target, task); break;
            case 1: MainActivity.onDynamicLinkTask((MainActivity) target, task); break;
            case 2: User.onReviewRequested((User) target, task); break;
            default: UserInfoFragment.onPresenceResult((UserInfoFragment) target, task); break;
        }
    }
}
