/*
 * Defers one of two InAppProductsFragment steps until the Runnable is executed. Kind 0 shows the
 * products, and any other kind updates the purchase state.
 */
package com.galreria.ultimatechallenge;

public final class InAppProductsRunnable implements Runnable {
    public final int kind;
    public final InAppProductsFragment fragment;

    public InAppProductsRunnable(InAppProductsFragment inAppProductsFragment, int i) {
        this.kind = i;
        this.fragment = inAppProductsFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                InAppProductsFragment.showProducts(this.fragment);
                return;
            default:
                InAppProductsFragment.updatePurchaseState(this.fragment);
                return;
        }
    }
}
