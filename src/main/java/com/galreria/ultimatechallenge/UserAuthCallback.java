package com.galreria.ultimatechallenge;

import wb.d_2;

/**
 * Completion callbacks: one instance per selector, each forwarding both arguments
 * to the matching handler for the captured object.
 */
public final class UserAuthCallback implements d_2 {

    public final int selector;
    /**
     * Selectors 0 and 1 need a User target; any other needs a User$1.
     */
    public final Object target;

    public UserAuthCallback(Object target, int selector) {
        this.target = target;
        this.selector = selector;
    }

    @Override
    public void a(wb.c_2 joined, wb.e_2 message) {
        // Both completion arguments are forwarded unchanged and in the same order.
        switch (selector) {
            case 0: User.onFirebaseWriteResult((User) target, joined, message); break;
            case 1: User.onUserWritten((User) target, joined, message); break;
            default: User$1.reportUsernameWrite((User$1) target, joined, message); break;
        }
    }
}
