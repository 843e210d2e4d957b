/*
 * Defers one of five actions on a captured InAppProductsFragment.InAppProductsRunnable, so review
 * start, product refresh, purchase update, error display or hiding the loading view can be posted
 * as a plain Runnable.
 */
package com.galreria.ultimatechallenge;

public final class InAppProductsRunnable2 implements Runnable {
    /**
     * The only object each action receives; every branch calls a static invoke method with it.
     */
    public final InAppProductsFragment.InAppProductsRunnable complete;
    public final int mode;

    public InAppProductsRunnable2(InAppProductsFragment.InAppProductsRunnable complete, int mode) {
        this.mode = mode;
        this.complete = complete;
    }

    @Override
    public void run() {
        // Modes 0 to 3 are listed; mode 4 and any other value hide the loading view.
        switch (mode) {
            case 0:
                InAppProductsFragment.InAppProductsRunnable.invokeStartReview(complete);
                break;
            case 1:
                InAppProductsFragment.InAppProductsRunnable.invokeRefreshProducts(complete);
                break;
            case 2:
                InAppProductsFragment.InAppProductsRunnable.invokeUpdatePurchases(complete);
                break;
            case 3:
                InAppProductsFragment.InAppProductsRunnable.invokeShowError(complete);
                break;
            default:
                InAppProductsFragment.InAppProductsRunnable.invokeHideLoading(complete);
                break;
        }
    }
}
