/*
 * Routes a click on the weight screen to the WeightFragment held at construction. Kind 0 calls its
 * close handler and every other kind its period handler, passing the clicked view through.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

public final class WeightClickListener implements View.OnClickListener {
    public final int kind;
    public final WeightFragment fragment;

    public WeightClickListener(WeightFragment weightFragment, int i) {
        this.kind = i;
        this.fragment = weightFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.fragment.onCloseButtonClick(view);
                return;
            default:
                this.fragment.onPeriodButtonClick(view);
                return;
        }
    }
}
