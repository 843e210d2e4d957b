/*
 * Dispatches clicks on the purchase screen's views to one of ten static InAppProductsFragment
 * handlers, chosen by the kind fixed at construction. The fragment and the clicked view are passed
 * unchanged. Each clickable view needs its own instance, and the mapping from number to handler
 * exists only in this switch.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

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
                InAppProductsFragment.onPriceClick(this.fragment, view);
                return;
            case 1:
                InAppProductsFragment.onBrandTitleClick(this.fragment, view);
                return;
            case 2:
                InAppProductsFragment.onMonthlyClick(this.fragment, view);
                return;
            case 3:
                InAppProductsFragment.onYearlyClick(this.fragment, view);
                return;
            case 4:
                InAppProductsFragment.onLifetimeClick(this.fragment, view);
                return;
            case 5:
                InAppProductsFragment.onRestoreClick(this.fragment, view);
                return;
            case 6:
                InAppProductsFragment.onManageClick(this.fragment, view);
                return;
            case 7:
                InAppProductsFragment.onCloseClick(this.fragment, view);
                return;
            case 8:
                InAppProductsFragment.onTermsClick(this.fragment, view);
                return;
            // Kinds 9 and above, and any negative kind, run the privacy handler, so a new view
            // needs its own case before default.
            default:
                InAppProductsFragment.onPrivacyClick(this.fragment, view);
                return;
        }
    }
}
