package com.galreria.ultimatechallenge;

// Runs one of the user's cache-clearing tasks, chosen by the selector.
public final class UserTask implements Runnable {
    public final int selector;
    public final User user;
    public UserTask(User user, int selector) {
        this.selector = selector;
        this.user = user;
    }

    @Override
    public final void run() {
        // The handler runs on whichever thread executes this Runnable; nothing here switches
        // threads.
        switch (selector) {
            case 0:
                User.clearGlideCacheOnMain(user);
                break;
            default:
                User.clearGlideCacheInBackground(user);
        }
    }
}
