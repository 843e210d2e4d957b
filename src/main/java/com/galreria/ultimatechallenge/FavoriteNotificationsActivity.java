/*
 * Shows the notification settings screen. onCreate inflates the view binding, installs its toolbar
 * as the action bar, and adds a ConfigureNotificationsFragment to the fragment container when the
 * container lookup returns null. onDestroy drops the binding.
 */
package com.galreria.ultimatechallenge;

import android.os.Bundle;

import androidx.appcompat.app.p_2;
import androidx.fragment.app.b0_2;

import com.galreria.ultimatechallenge.databinding.ActivityNotificationsBinding;

public class FavoriteNotificationsActivity extends p_2 {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null outside that span.
     */
    private ActivityNotificationsBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityNotificationsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot_2());

        setSupportActionBar(mBinding.notificationsToolbar);

        // getSupportActionBar can return null, so these action bar calls are guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().n(true); // Enable the Up button
            getSupportActionBar().r();
            getSupportActionBar().o();
        }

        b0_2 fm = getSupportFragmentManager();
        // A non-null lookup for the container id skips the add, so no second fragment is placed
        // there.
        if (fm.B(mBinding.fragmentContainer.getId()) == null) {
            // create a new instance of the notifications fragment
            ConfigureNotificationsFragment fragment = ConfigureNotificationsFragment.newInstance();
            // create a transaction to add the fragment to the container
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
            transaction.d(mBinding.fragmentContainer.getId(), fragment, null, 1);

            // commit the transaction
            transaction.h(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the inflated views once the activity is destroyed.
        mBinding = null;
    }
}
