/*
 * Consumes key and value pairs for one of two owners, either adding search results to a Post list
 * or showing a notification.
 */
package com.galreria.ultimatechallenge;

import java.util.ArrayList;
import java.util.function.BiConsumer;

public final class PostBiConsumer implements BiConsumer {
    /**
     * An ArrayList in mode 0 and a FirebaseNotifications otherwise. The generic ArrayList<Post>
     * cast is unchecked at run time, so only the ArrayList type is enforced.
     */
    public final Object owner;
    public final int mode;

    public PostBiConsumer(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void accept(Object o, Object o2) {
        // The argument roles differ by mode: mode 0 takes a String and a Post, while any other
        // mode takes a Post and an Integer.
        switch (mode) {
            case 0:
                CompetitionFragment.addSearchResult((ArrayList<Post>) owner, (String) o, (Post) o2);
                break;
            default:
                ((FirebaseNotifications) owner).showNotification((Post) o, (Integer) o2);
                break;
        }
    }
}
