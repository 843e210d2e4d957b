/*
 * Delivers one callback result to a target whose type depends on the mode: either Posts collected
 * into a list, or a Boolean passed to a listener or screen.
 */
package com.galreria.ultimatechallenge;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class ResultConsumer implements Consumer {
    public final int mode;
    public final Object target;
    public ResultConsumer(Object target, int mode) { this.mode = mode; this.target = target; }
    @Override@SuppressWarnings("unchecked") public final void accept(Object result) { switch (this.mode) {
        // The cast is unchecked. A null result is added as a null entry, since ArrayList accepts
        // nulls.
        case 0: ((ArrayList<Post>) this.target).add((Post) result); break;
        case 1: ((PreferenceImportListener) this.target).onPreferencesImported((Boolean) result); break;
        case 2: AllHistoryFragment.onHistoryLoaded((AllHistoryFragment) this.target, (Boolean) result); break;
        default: MainActivity.onFirebaseSyncRead((MainActivity) this.target, (Boolean) result); break;
    } }
}
