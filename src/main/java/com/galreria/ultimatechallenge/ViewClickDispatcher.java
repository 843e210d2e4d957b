/*
 * Routes clicks from many screens through one listener class, with the selector deciding how the
 * target is cast and which method handles the click. Most cases call an instance method on the
 * target. Cases 5 and 7 and the default pass the target to a static method instead, and case 5
 * captures a BottomSheetDialog rather than a fragment or holder. A mismatched target and selector
 * fails only when the view is clicked.
 */
package com.galreria.ultimatechallenge;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Click listeners on a captured target, receiving the clicked view. */
public final class ViewClickDispatcher implements View.OnClickListener {

    public final int selector;
    public final Object target;

    public ViewClickDispatcher(Object target, int selector) {
        this.target = target;
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        // Any selector outside 0 to 8 lands on the default case, so its target must be a
        // BottomSheetBehavior.
        switch (selector) {
            case 0: ((CompetitionFragment.PostViewHolder) target).onProductsClicked(view); break;
            case 1: ((TabChooserActivity.TabChooserAdapter.TabChooserHolder) target).onPremiumIconClick(view); break;
            case 2: ((WorldMapFragment.CountryViewHolder) target).onCountryClick(view); break;
            case 3: ((AppInformationFragment) target).launchSplash(view); break;
            case 4: ((ExerciseSettingsFragment) target).openNotificationSettingsImpl(view); break;
            case 5: ExerciseTabFragment.dismissLikesSheet((BottomSheetDialog) target, view); break;
            case 6: ((GroupProfileFragment) target).onCloseButtonClicked(view); break;
            case 7: RespectFragment.showRespectUserInfo((RespectFragment) target, view); break;
            case 8: ((SplashFragment) target).handleWelcomeClick(view); break;
            default: TabChooserActivity.onBannerCollapseClick((BottomSheetBehavior<View>) target, view); break;
        }
    }
}
