package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import common.Closeables;

import insets.WindowBarsController;
import insets.WindowBarsControllerApi35;

import ref.MutableRef;

import ui.WindowHelper;

/**
 * Splash screen with hidden system bars. It closes when SplashFragment asks it to.
 */
@SuppressLint({"CustomSplashScreen"})
public class SplashActivity extends SingleFragmentActivity implements SplashFragment.OnFragmentInteractionListener {
    private void hideNavigationBar() {
        WindowHelper.setFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        MutableRef mutableRef = new MutableRef(decorView);
        int sdk = Build.VERSION.SDK_INT;
        Closeables barsController;
        // API 35 and up get their own controller. Versions 30 to 34 pass mode 1, and older
        // versions pass mode 0.
        if (sdk >= 35) {
            barsController = new WindowBarsControllerApi35(window, mutableRef, 1);
        } else if (sdk >= 30) {
            barsController = new WindowBarsController(window, mutableRef, 1);
        } else {
            barsController = new WindowBarsController(window, mutableRef, 0);
        }
        barsController.hideBars();
        barsController.applyBehavior();
    }

    @Override
    public Fragment createFragment() {
        // 14 is SCREEN_ORIENTATION_LOCKED, which keeps the current orientation while the splash
        // shows.
        setRequestedOrientation(14);
        hideNavigationBar();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.f();
        }
        return SplashFragment.newInstance();
    }

    @Override
    public void killWelcomeActivity() {
        finish();
    }
}
