/*
 * Captures a list row's holder, item and position when the listener is made, so a later click acts
 * on that row; the holder and item are stored untyped and cast per selector to the history,
 * favorites or user-info types, so all three must agree with the selector.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

// Routes a click on a list row to its view holder, passing the row's item and position.
public final class HolderClickListener implements View.OnClickListener {
    public final int selector;
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder holder;
    public final Object item;
    public final int position;
    /**
     * The position is kept as passed in and is not updated afterwards, so the click reports the
     * position the row had when the listener was created.
     */
    public HolderClickListener(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, Object item, int position, int selector) {
        this.selector = selector;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Selector 0 calls a static helper on HistoryItemsHolder, while 1 and the default call
        // instance methods on the holder; any selector other than 0 or 1 takes the user-info path.
        switch (selector) {
            case 0:
                AllHistoryFragment.HistoryItemsHolder historyHolder0 = (AllHistoryFragment.HistoryItemsHolder) holder;
                ExercisePerformed item0 = (ExercisePerformed) item;
                int position0 = position;
                AllHistoryFragment.HistoryItemsHolder.onItemClickedAt(historyHolder0, item0, position0, view);
                break;
            case 1:
                ConfigureFavoritesFragment.FavAdapter.FavHolder favHolder = (ConfigureFavoritesFragment.FavAdapter.FavHolder) holder;
                FavoriteItem item1 = (FavoriteItem) item;
                int position1 = position;
                favHolder.removeItem(item1, position1, view);
                break;
            default:
                UserInfoFragment.UserInfoItemHolder userInfoItemHolder = (UserInfoFragment.UserInfoItemHolder) holder;
                Post item2 = (Post) item;
                int position2 = position;
                userInfoItemHolder.onLikeClicked(item2, position2, view);
        }
    }
}
