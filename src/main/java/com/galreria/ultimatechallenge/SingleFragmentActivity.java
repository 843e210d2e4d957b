/*
 * A base activity that pins the font scale to 1.0 and inflates activity_fragment. On a fresh start
 * only, it adds the fragment from the subclass's createFragment() to fragment_container.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class SingleFragmentActivity extends AppCompatActivity {
    // Pins the font scale to 1.0
    @Override
    public void attachBaseContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        float fontScale = configuration.fontScale;
        // Any scale other than 1.0, such as 1.3 or 0.85, gets an override of exactly 1.0.
        if (fontScale > 1.0f) {
            configuration.fontScale = 1.0f;
            applyOverrideConfiguration(configuration);
        } else if (fontScale < 1.0f) {
            configuration.fontScale = 1.0f;
            applyOverrideConfiguration(configuration);
        }
        super.attachBaseContext(context);
    }

    /**
     * Called only on a fresh start, inside onCreate after setContentView.
     */
    public abstract Fragment createFragment();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A fragment restored after recreation is already in the container, so this check avoids a
        // second copy and also skips createFragment.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            Fragment createFragment = createFragment();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, createFragment, null);
            transaction.commit();
        }
    }
}
