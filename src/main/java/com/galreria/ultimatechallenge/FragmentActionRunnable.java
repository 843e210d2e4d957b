/*
 * Delays a no-argument action on a captured object, with nine possible target types chosen by the
 * selector. run() casts the target to the type its case needs, so the selector and the target must
 * be paired correctly at construction. A wrong pair throws ClassCastException only at run time.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Runs one of several actions on a captured target, picked by the selector.
 */
public final class FragmentActionRunnable implements Runnable {

    public final Object target;
    public final int selector;

    public FragmentActionRunnable(Object target, int selector) {
        this.target = target;
        this.selector = selector;
    }

    @Override
    public void run() {
        switch (selector) {
            case 0: OnlinePostsListener.runPostRefresh((OnlinePostsListener) target); break;
            case 1: ((SmashedItFadeInListener) target).notifySmashedItComplete(); break;
            case 2: RespectFragment.RespectListener.invokeReloadRespectImage((RespectFragment.RespectListener) target); break;
            case 3: AllHistoryFragment.refreshAllHistory((AllHistoryFragment) target); break;
            case 4: ((BillingManager) target).billingClientStartConnection(); break;
            case 5: ImportExportDatabaseFragment.retryImport((ImportExportDatabaseFragment) target); break;
            // Selectors 6 and 7 capture a BottomSheetBehavior or a plain View rather than a
            // fragment. The default, reached by any value above 7 or below 0, removes the GPS
            // fragment.
            case 6: TabChooserActivity.collapseSheet((BottomSheetBehavior) target); break;
            case 7: UltimateGpsFragment.dispatchAnimateIn((View) target); break;
            default: UltimateGpsFragment.dispatchRemove((UltimateGpsFragment) target); break;
        }
    }
}
