/*
 * Routes a click on UltimateGpsFragment to its open store or close dispatcher, chosen by mode.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class UltimateGpsClickListener implements View.OnClickListener {
    public final UltimateGpsFragment fragment;
    public final int mode;

    public UltimateGpsClickListener(UltimateGpsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 opens the store; any other value closes.
        switch (mode) {
            case 0:
                UltimateGpsFragment.dispatchOpenStoreClick(fragment, v);
                break;
            default:
                UltimateGpsFragment.dispatchCloseClick(fragment, v);
                break;
        }
    }
}
