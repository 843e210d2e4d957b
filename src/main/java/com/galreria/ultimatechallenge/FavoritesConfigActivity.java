/*
 * Hosts one of two settings screens in a single fragment container, chosen by an int extra that
 * newIntent stores. TYPE_FAVORITES shows ConfigureFavoritesFragment, and any other value,
 * including a missing extra, shows ConfigureNotificationsFragment. As the listener for
 * UserProfileFragment, the activity lets a profile screen close itself by popping the fragment
 * back stack. The view binding is valid from onCreate until onDestroy clears it.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galreria.ultimatechallenge.databinding.ActivityNotificationsBinding;

public class FavoritesConfigActivity extends AppCompatActivity
        implements UserProfileFragment.OnFragmentInteractionListener {

    public static final int TYPE_FAVORITES = 1;
    public static final int TYPE_NOTIFICATIONS = 0;
    private static final String EXTRA_SHOW_TYPE = "extra_show_type";
    private ActivityNotificationsBinding mBinding;

    /**
     * For example, a showType of 1 opens the favorites screen, while 0 or any other value opens
     * the notifications screen.
     */
    public static Intent newIntent(Context context, int showType) {
        Intent intent = new Intent(context, FavoritesConfigActivity.class);
        intent.putExtra(EXTRA_SHOW_TYPE, showType);
        return intent;
    }

    @Override
    public void closeUserProfileFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment added in onCreate is not put on the back stack, so a pop removes only a
        // later transaction that was.
        int backCount = fragmentManager.getBackStackEntryCount();

        if (backCount > 0) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityNotificationsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        setSupportActionBar(mBinding.notificationsToolbar);

        // Shows the up arrow but hides the default title and home icon, because the title goes
        // into the toolbar's own text view.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        // With no extra present, this falls back to TYPE_NOTIFICATIONS.
        int showType = getIntent().getIntExtra(EXTRA_SHOW_TYPE, TYPE_NOTIFICATIONS);
        Fragment currentFragment;

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Finds whatever fragment the FragmentManager has already restored into the container
        // after a recreation.
        currentFragment = fragmentManager.findFragmentById(mBinding.fragmentContainer.getId());

        // A fragment is created only when the container is empty, so a recreated activity does not
        // stack a second copy over the restored one. The toolbar title is set on every creation.
        mBinding.notificationsToolbarTitle.setText(getString(showType == TYPE_FAVORITES
                ? R.string.fav_manage : R.string.fav_notifications));
        if (currentFragment == null) {
            if (showType == TYPE_FAVORITES) {
                currentFragment = ConfigureFavoritesFragment.newInstance();
            } else {
                currentFragment = ConfigureNotificationsFragment.newInstance();
            }
            // add the fragment to the container and commit without allowing state loss
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(mBinding.fragmentContainer.getId(), currentFragment, null);
            transaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped here to release the views; any use of mBinding after onDestroy finds null.
        mBinding = null;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes this activity instead of starting a parent screen.
        finish();
        return true;
    }
}
