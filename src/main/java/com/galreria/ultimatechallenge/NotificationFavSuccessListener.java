/*
 * Captures a ConfigureNotificationsFragment and a FavoriteItem so that a success callback can pass
 * both, with the result cast to wb.b_2, to a static photo URL or premium handler on that fragment
 * class.
 */
package com.galreria.ultimatechallenge;

import com.google.android.gms.tasks.OnSuccessListener;

// Forwards a loaded snapshot for a favorite to the matching notifications handler.
public final class NotificationFavSuccessListener implements OnSuccessListener {
    public final int selector;
    public final ConfigureNotificationsFragment fragment;
    public final FavoriteItem item;
    public NotificationFavSuccessListener(ConfigureNotificationsFragment fragment, FavoriteItem item, int selector) {
        this.selector = selector;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onSuccess(Object result) {
        // Only 0 selects the photo URL handler; any other value selects the premium handler, and a
        // result that is not a wb.b_2 throws ClassCastException.
        switch (selector) {
            case 0:
                FavoriteItem item0 = item;
                wb.b_2 result0 = (wb.b_2) result;
                ConfigureNotificationsFragment.onPhotoUrlLoaded(fragment, item0, result0);
                break;
            default:
                FavoriteItem item1 = item;
                wb.b_2 result1 = (wb.b_2) result;
                ConfigureNotificationsFragment.onPremiumLoaded(fragment, item1, result1);
        }
    }
}
