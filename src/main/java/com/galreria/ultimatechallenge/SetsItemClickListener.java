/*
 * Handles a click on a row in the sets list, selecting or deleting the set at the captured
 * position through its holder.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class SetsItemClickListener implements View.OnClickListener {
    public final RepsAndSetsFragment.SetsItemHolder holder;
    /**
     * Fixed when the listener is built; it is not reread at click time.
     */
    public final int position;
    public final int mode;

    public SetsItemClickListener(RepsAndSetsFragment.SetsItemHolder holder, int position, int mode) {
        this.holder = holder;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 selects; any other value deletes.
        switch (mode) {
            case 0:
                holder.selectSetAt(position, v);
                break;
            default:
                holder.deleteSetAt(position, v);
                break;
        }
    }
}
