/*
 * Lets one click class serve eleven handlers across history, favorites, notifications, likes,
 * group members, exercise settings, the main and sign-in screens and user info. Each instance
 * captures a target and an argument as Object, and on click casts both to the pair the selector
 * names before calling the handler with the clicked view. The selector, target and argument must
 * therefore be chosen together, because a mismatch is only caught as ClassCastException when the
 * click happens.
 */
package com.galreria.ultimatechallenge;

import android.app.AlertDialog;
import android.view.View;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

/** Routes a click to one of several handlers, chosen by the selector. */
public final class ViewClickRouter implements View.OnClickListener {
    public final int selector;
    public final Object target;
    public final Object argument;
    /**
     * Parameter order is selector, target, argument, with the selector first.
     */
    public ViewClickRouter(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // Selectors 0 to 9 are matched exactly; 10 and any other value, including negatives, reach
        // the user-info branch.
        switch (selector) {
            case 0:
                AllHistoryFragment.HistoryItemsHolder historyTargetField = (AllHistoryFragment.HistoryItemsHolder) target;
                ExercisePerformed groupIdArgument = (ExercisePerformed) argument;
                // Case 0 calls the static onItemClicked with the item only and passes no position.
                AllHistoryFragment.HistoryItemsHolder.onItemClicked(historyTargetField, groupIdArgument, view);
                break;
            case 1:
                ConfigureFavoritesFragment.FavAdapter.FavHolder favTargetField = (ConfigureFavoritesFragment.FavAdapter.FavHolder) target;
                FavoriteItem favoriteArgument = (FavoriteItem) argument;
                favTargetField.showUserInfo(favoriteArgument, view);
                break;
            case 2:
                ConfigureNotificationsFragment.FavNotifsAdapter.FavNotifsHolder favNotifTargetField = (ConfigureNotificationsFragment.FavNotifsAdapter.FavNotifsHolder) target;
                FavoriteItem favoriteNotifArgument = (FavoriteItem) argument;
                favNotifTargetField.showUserInfo(favoriteNotifArgument, view);
                break;
            case 3:
                ExerciseTabFragment.LikesAdapter auraAdapterTargetField = (ExerciseTabFragment.LikesAdapter) target;
                LikeInfo likeInfoArgument = (LikeInfo) argument;
                ExerciseTabFragment.LikesAdapter.onLikeInfoClicked(auraAdapterTargetField, likeInfoArgument, view);
                break;
            case 4:
                GroupJoinFragment.GroupMemberAdapter.MemberHolder memberHolderTargetField = (GroupJoinFragment.GroupMemberAdapter.MemberHolder) target;
                GroupMemberItem groupMemberArgument = (GroupMemberItem) argument;
                memberHolderTargetField.onMemberClick(groupMemberArgument, view);
                break;
            case 5:
                // Cases 5 and 6 share the ExerciseSettingsFragment target and differ only in the
                // argument: an AlertDialog for the unlock backfill action, and a Preference for
                // the clear history confirmation.
                ExerciseSettingsFragment exerciseTargetField = (ExerciseSettingsFragment) target;
                AlertDialog dialogArgument = (AlertDialog) argument;
                exerciseTargetField.onUnlockBackfillClickedImpl(dialogArgument, view);
                break;
            case 6:
                ExerciseSettingsFragment exerciseSettingsTargetField = (ExerciseSettingsFragment) target;
                Preference clearHistoryArgument = (Preference) argument;
                exerciseSettingsTargetField.onClearHistoryConfirmedImpl(clearHistoryArgument, view);
                break;
            case 7:
                MainActivity mainTargetField = (MainActivity) target;
                // Cases 7 and 9 both carry a Snackbar, but 7 uses a static MainActivity handler
                // while 9 calls an instance method on SignInActivity.
                Snackbar snackbarArgument = (Snackbar) argument;
                MainActivity.onNotificationsDeclined(mainTargetField, snackbarArgument, view);
                break;
            case 8:
                RepsAndSetsFragment repsFragmentTargetField = (RepsAndSetsFragment) target;
                RecyclerView recycler = (RecyclerView) argument;
                repsFragmentTargetField.onAddSetClicked(recycler, view);
                break;
            case 9:
                SignInActivity signInTargetField = (SignInActivity) target;
                Snackbar dismissSnackbarArgument = (Snackbar) argument;
                signInTargetField.dismissSnackbarAndFinish(dismissSnackbarArgument, view);
                break;
            default:
                UserInfoFragment userInfoTargetField = (UserInfoFragment) target;
                // The argument is a String array here; a null argument passes the cast and reaches
                // onTranslateClicked as null.
                String[] translateArgument = (String[]) argument;
                userInfoTargetField.onTranslateClicked(translateArgument, view);
                break;
        }
    }
}
