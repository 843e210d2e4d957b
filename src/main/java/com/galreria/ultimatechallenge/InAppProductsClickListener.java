package com.galreria.ultimatechallenge;

import android.view.View;

/**
 * Routes clicks on the purchase screen buttons by kind. The index chooses the handler in onClick,
 * so each call site must pass the index for the action it wants. Unknown indexes do nothing.
 */
public final class InAppProductsClickListener implements View.OnClickListener {
    public final int kind;
    public final InAppProductsFragment fragment;

    public InAppProductsClickListener(InAppProductsFragment inAppProductsFragment, int i) {
        this.kind = i;
        this.fragment = inAppProductsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                fragment.oneTimeBuyClicked(view);
                break;
            case 1:
                fragment.closeButtonClicked(view);
                break;
            case 2:
                fragment.noThanksClicked(view);
                break;
            case 3:
                fragment.freeTrialClicked(view);
                break;
            case 4:
                fragment.manageSubsClicked(view);
                break;
            case 5:
                fragment.monthlySubsClicked(view);
                break;
            case 6:
                fragment.monthlyPriceClicked(view);
                break;
            case 7:
                fragment.yearlySubsClicked(view);
                break;
            case 8:
                fragment.yearlyPriceClicked(view);
                break;
            case 9:
                fragment.oneTimePriceClicked(view);
                break;
        }
    }
}
