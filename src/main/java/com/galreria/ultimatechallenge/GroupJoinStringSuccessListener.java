/*
 * Handles Task success for a named group, passing the captured name to one of four
 * GroupJoinFragment callbacks picked by mode.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnSuccessListener;

import groups.JoinResult;

public final class GroupJoinStringSuccessListener implements OnSuccessListener {
    public final String name;
    public final GroupJoinFragment fragment;
    public final int mode;

    /**
     * Arguments are fragment then name, which differs from the field order.
     */
    public GroupJoinStringSuccessListener(GroupJoinFragment fragment, String name, int mode) {
        this.fragment = fragment;
        this.name = name;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Object o) {
        // Only mode 1 expects a JoinResult result; modes 0, 2 and any other value expect a
        // Task<Void>, so their result is null.
        switch (mode) {
            case 0:
                GroupJoinFragment.onGroupNameSaved(fragment, name, (Void) o);
                break;
            case 1:
                GroupJoinFragment.onGroupNameResult(fragment, name, (JoinResult) o);
                break;
            case 2:
                GroupJoinFragment.onGroupNameRemoved(fragment, name, (Void) o);
                break;
            default:
                GroupJoinFragment.onGroupNameUpdated(fragment, name, (Void) o);
                break;
        }
    }
}
