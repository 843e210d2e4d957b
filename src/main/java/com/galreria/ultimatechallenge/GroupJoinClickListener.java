/*
 * Lets GroupJoinFragment share one click-listener class across its controls. The mode from
 * construction picks the static handler, which always receives the captured fragment and the
 * clicked view.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class GroupJoinClickListener implements View.OnClickListener {
    public final int mode;
    public final GroupJoinFragment fragment;
    /**
     * The fragment is held strongly, so the listener keeps it reachable while a view retains the
     * listener.
     */
    public GroupJoinClickListener(GroupJoinFragment fragment, int mode) { this.mode = mode; this.fragment = fragment; }
    @Override public final void onClick(View view) { switch (this.mode) {
        case 0: GroupJoinFragment.onJoinClick(this.fragment, view); break;
        case 1: GroupJoinFragment.onBackClick(this.fragment, view); break;
        case 2: GroupJoinFragment.onSearchClick(this.fragment, view); break;
        case 3: GroupJoinFragment.onShareClick(this.fragment, view); break;
        case 4: GroupJoinFragment.onCancelClick(this.fragment, view); break;
        case 5: GroupJoinFragment.onPasteClick(this.fragment, view); break;
        case 6: GroupJoinFragment.onScanClick(this.fragment, view); break;
        case 7: GroupJoinFragment.onInfoClick(this.fragment, view); break;
        case 8: GroupJoinFragment.onSwitchClick(this.fragment, view); break;
        // Mode 9 is the last explicit code, so 10 and any other value fall to the submit handler
        // below.
        case 9: GroupJoinFragment.onClearClick(this.fragment, view); break;
        default: GroupJoinFragment.onSubmitClick(this.fragment, view); break;
    } }
}
