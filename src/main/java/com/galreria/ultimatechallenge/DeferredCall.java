/*
 * Packs an owner, an int index and a selector so that a later run() can make one index-taking
 * call; the owner is cast to the type the selector expects, so a mismatched pair throws
 * ClassCastException when run() is called, not at construction.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;

// Runs one of several owner/index callbacks, chosen by the selector.
public final class DeferredCall implements Runnable {
    public final int selector;
    public final Object owner;
    public final int index;
    /**
     * Parameters come in the order index, selector, owner, which differs from the field order.
     */
    public DeferredCall(int index, int selector, Object owner) {
        this.selector = selector;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ExerciseHandler ownerOfSave = (ExerciseHandler) owner;
                ownerOfSave.savePostMap(index);
                break;
            case 1:
                ImportExportDatabaseFragment ownerOfShowImport = (ImportExportDatabaseFragment) owner;
                ownerOfShowImport.showImportProgress(index);
                break;
            case 2:
                // Here the owner is only a Context, used to obtain an ExerciseHandler through get
                // before saving, unlike case 0, which already holds the handler.
                Context ownerOfSave2 = (Context) owner;
                ExerciseHandler.get(ownerOfSave2).savePostMap(index);
                break;
            case 3:
                MainActivity ownerOfQuery = (MainActivity) owner;
                MainActivity.queryBillingProducts(ownerOfQuery, index);
                break;
            // Selector 4 and any other unmatched value expect a RepsAndSetsFragment as owner.
            default:
                RepsAndSetsFragment ownerOfRepeatDigitStep = (RepsAndSetsFragment) owner;
                ownerOfRepeatDigitStep.repeatDigitStep(index);
        }
    }
}
