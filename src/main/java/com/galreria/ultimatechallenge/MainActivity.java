package com.galreria.ultimatechallenge;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.galreria.ultimatechallenge.databinding.ActivityMainBinding;
import com.galreria.ultimatechallenge.databinding.NavHeaderMainBinding;
import com.google.android.material.navigation.NavigationView;

/**
 * The launcher: toolbar, navigation drawer with the user's header, and the container that the
 * drawer's screens open in.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    // Extra of the widget's row click: the index of the exercise to show.
    public static final String STARTING_ICON = "startingIcon";

    private ActivityMainBinding mBinding;
    private NavHeaderMainBinding mNavHeaderBinding;
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        mUser = User.get(this);
        mBinding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        setSupportActionBar(mBinding.toolbar);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mBinding.drawerLayout,
                mBinding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mBinding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        mBinding.navView.setNavigationItemSelectedListener(this);
        mNavHeaderBinding = NavHeaderMainBinding.bind(mBinding.navView.getHeaderView(0));

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mBinding.drawerLayout.closeDrawer(GravityCompat.START);
                } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateNavHeader();
    }

    // Shows who is signed in, and the premium badge, in the drawer's header.
    private void updateNavHeader() {
        boolean loggedIn = mUser.isLoggedIn();
        mNavHeaderBinding.navBarSignInText.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        mNavHeaderBinding.navBarUserText.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        mNavHeaderBinding.navBarUserText.setText(mUser.getUsername());
        mNavHeaderBinding.userPremiumLl.setVisibility(mUser.isPremiumBadge() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        mBinding.drawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.nav_about) {
            showFragment(AppInformationFragment.newInstance(mUser.getFreeExercises()));
            return true;
        }
        return false;
    }

    // Opens a drawer screen over the main screen; back returns to it.
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container_view, fragment)
                .addToBackStack(null)
                .commit();
    }
}
