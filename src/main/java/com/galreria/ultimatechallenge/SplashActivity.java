/*
 * A full-screen splash activity that hosts SplashFragment, hides the system bars and the action
 * bar, and closes itself when the fragment calls killWelcomeActivity.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

@SuppressLint({"CustomSplashScreen"})
public class SplashActivity extends SingleFragmentActivity implements SplashFragment.OnFragmentInteractionListener {
    // Lets content draw behind the system bars before hiding them; a swipe brings them back only
    // for a moment.
    private void hideNavigationBar() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat barsController = new WindowInsetsControllerCompat(window, decorView);
        barsController.hide(WindowInsetsCompat.Type.systemBars());
        barsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    // Runs only when the base class creates a new fragment, so this setup is skipped on
    // recreation.
    @Override
    public Fragment createFragment() {
        setRequestedOrientation(14);
        hideNavigationBar();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        return SplashFragment.newInstance();
    }

    // Repeats the hiding on every creation, which covers the recreated case where createFragment
    // is not called.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        hideNavigationBar();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
    }

    @Override
    public void killWelcomeActivity() {
        finish();
    }
}
