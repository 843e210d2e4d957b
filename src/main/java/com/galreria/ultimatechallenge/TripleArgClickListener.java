/*
 * Forwards a click, together with three captured objects, to one of three handlers, casting each
 * object to the type the selected case needs.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.view.View;

/** Click listeners that forward three captured objects plus the view. */
public final class TripleArgClickListener implements View.OnClickListener {

    /**
     * 0 needs a history items holder, a HistoryItem and a String. 1 needs a post view holder, a
     * Post and a Context. Any other value needs a likes adapter, a LikeInfo and its ViewHolder. A
     * mismatch throws ClassCastException on click, not at construction.
     */
    public final int selector;
    public final Object target;
    public final Object first;
    public final Object second;

    public TripleArgClickListener(Object target, Object first, Object second, int selector) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        switch (selector) {
            case 0: AllHistoryFragment.HistoryItemsHolder.onHistoryItemClick((AllHistoryFragment.HistoryItemsHolder) target, (HistoryItem) first, (String) second, view); break;
            case 1: ((CompetitionFragment.PostViewHolder) target).onLikeClicked((Post) first, (Context) second, view); break;
            default: ExerciseTabFragment.LikesAdapter.onLikeClick((ExerciseTabFragment.LikesAdapter) target, (LikeInfo) first, (ExerciseTabFragment.LikesAdapter.ViewHolder) second, view); break;
        }
    }
}
