package com.galreria.ultimatechallenge;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Click listeners on a captured target, receiving the clicked view. */
public final class ViewClickDispatcher implements View.OnClickListener {

    public final int selector;
    /**
     * Each selector expects a different target type, and a mismatch shows up only when the view is
     * clicked.
     */
    public final Object target;

    public ViewClickDispatcher(Object target, int selector) {
        this.target = target;
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        // The default case reverses the argument order: the view comes first, then the target. Any
        // selector outside 0 to 8 lands there, so its target must be a BottomSheetBehavior.
        switch (selector) {
            case 0: CompetitionFragment.PostViewHolder.onPostMenuClick((CompetitionFragment.PostViewHolder) target, view); break;
            case 1: TabChooserActivity.TabChooserAdapter.TabChooserHolder.onPremiumIconClick((TabChooserActivity.TabChooserAdapter.TabChooserHolder) target, view); break;
            case 2: WorldMapFragment.CountryViewHolder.onCountryClick((WorldMapFragment.CountryViewHolder) target, view); break;
            case 3: AppInformationFragment.launchSplash((AppInformationFragment) target, view); break;
            case 4: ExerciseSettingsFragment.openNotificationSettings((ExerciseSettingsFragment) target, view); break;
            case 5: ExerciseTabFragment.dismissLikesSheet((BottomSheetDialog) target, view); break;
            case 6: GroupProfileFragment.onCloseButtonClicked((GroupProfileFragment) target, view); break;
            case 7: RespectFragment.showRespectUserInfo((RespectFragment) target, view); break;
            case 8: SplashFragment.onCreateViewClick((SplashFragment) target, view); break;
            default: TabChooserActivity.onBottomSheetClick(view, (BottomSheetBehavior) target); break;
        }
    }
}
