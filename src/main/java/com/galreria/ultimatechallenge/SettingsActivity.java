/*
 * A settings screen that shows either the settings for one exercise icon or the general settings,
 * as chosen by intent extras. The hosted fragments report state back: updateActionBarTitle stores
 * which general sub-screen is showing, and settingsFragOpen stores whether an exercise sub-page is
 * open. setActionBarTitle turns that state into the toolbar text. The back callback uses the same
 * state to pop a child fragment's back stack, or to finish with RESULT_OK and the icon id when
 * nothing is open.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galreria.ultimatechallenge.databinding.ActivitySettingsBinding;

public class SettingsActivity extends AppCompatActivity implements BackFillFragment.OnFragmentInteractionListener, ExerciseSettingsFragment.OnFragmentInteractionListener, GeneralSettingsFragment.OnFragmentInteractionListener {
    public static final String ARG_EXERCISE_SETTINGS = "argExerciseSettings";
    public static final String ARG_SETTINGS_ICON_ID = "argIconId";
    private static final String EXERCISE_SETTINGS_TAG = "EXERCISE_SETTINGS_TAG";
    private static final String GENERAL_SETTINGS_TAG = "GENERAL_SETTINGS_TAG";
    private ActivitySettingsBinding mBinding;
    private Exercise mExercise;
    private boolean mExerciseSettings;
    /**
     * mFragOpen and mGeneralSettingsSub are reset in every onCreate, including on recreation, so a
     * sub-page restored by the fragment manager is not reflected here until a fragment reports it
     * again.
     */
    private boolean mFragOpen;
    private int mGeneralSettingsSub;
    private int mIconId;

    // Keeps the font scale between 0.92 and 1.28
    @Override
    public void attachBaseContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        float fontScale = configuration.fontScale;
        // For example, a system scale of 1.5 becomes 1.28 and 0.8 becomes 0.92; inside the range,
        // no override is applied.
        if (fontScale > 1.28f) {
            configuration.fontScale = 1.28f;
            applyOverrideConfiguration(configuration);
        } else if (fontScale < 0.92f) {
            configuration.fontScale = 0.92f;
            applyOverrideConfiguration(configuration);
        }
        super.attachBaseContext(context);
    }

    /**
     * popBackStack is queued rather than run at once; when finishing, the result is RESULT_OK (-1)
     * with the icon id, just as the back callback gives.
     */
    @Override
    public void closeBackFillFragment(boolean finishActivity) {
        getSupportFragmentManager().popBackStack();
        if (finishActivity) {
            Intent intent = new Intent();
            intent.putExtra("exerciseIconId", this.mIconId);
            setResult(-1, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Edge-to-edge display is set up before super.onCreate, with a transparent dark status bar
        // and a navigation bar in the thin_line color.
        EdgeToEdge.enable(this, SystemBarStyle.dark(0), SystemBarStyle.dark(getColor(R.color.thin_line)));
        super.onCreate(bundle);
        this.mBinding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(this.mBinding.getRoot());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.mIconId = extras.getInt(ARG_SETTINGS_ICON_ID, 0);
            this.mExerciseSettings = extras.getBoolean(ARG_EXERCISE_SETTINGS, false);
        } else {
            this.mIconId = 0;
            this.mExerciseSettings = false;
        }
        this.mFragOpen = false;
        this.mGeneralSettingsSub = 0;
        if (this.mExerciseSettings) {
            // mExercise is loaded only in exercise mode, which is also the only mode in which
            // setActionBarTitle reads it.
            this.mExercise = ExerciseHandler.get(getApplicationContext()).getExercise(this.mIconId);
        }
        setSupportActionBar(this.mBinding.settingsToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setActionBarTitle();
        // A recreated activity gets its fragment back from the fragment manager.
        if (bundle == null && this.mExerciseSettings) {
            openExerciseSettings();
        } else if (bundle == null) {
            openGeneralSettings();
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // With no sub-screen and no open sub-page, back ends the activity with the same
                // result as closeBackFillFragment.
                if (SettingsActivity.this.mGeneralSettingsSub <= 0 && !SettingsActivity.this.mFragOpen) {
                    Intent intent = new Intent();
                    intent.putExtra("exerciseIconId", SettingsActivity.this.mIconId);
                    SettingsActivity.this.setResult(-1, intent);
                    SettingsActivity.this.finish();
                    return;
                }
                // A general sub-screen takes priority over an open exercise sub-page. The counter
                // drops straight to 0 after one pop, and if no fragment has the general tag, only
                // the counter is reset.
                if (SettingsActivity.this.mGeneralSettingsSub > 0) {
                    Fragment generalFragment = SettingsActivity.this.getSupportFragmentManager().findFragmentByTag(SettingsActivity.GENERAL_SETTINGS_TAG);
                    if (generalFragment != null) {
                        generalFragment.getChildFragmentManager().popBackStackImmediate();
                    }
                    SettingsActivity.this.mGeneralSettingsSub = 0;
                } else {
                    Fragment exerciseFragment = SettingsActivity.this.getSupportFragmentManager().findFragmentByTag(SettingsActivity.EXERCISE_SETTINGS_TAG);
                    if (exerciseFragment != null) {
                        exerciseFragment.getChildFragmentManager().popBackStackImmediate();
                    }
                    SettingsActivity.this.mFragOpen = false;
                }
                SettingsActivity.this.setActionBarTitle();
            }
        });
    }

    /**
     * Up navigation runs through the same back callback, so both paths share one exit rule.
     */
    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    public void openExerciseSettings() {
        ExerciseSettingsFragment newInstance = ExerciseSettingsFragment.newInstance(this.mIconId);
        // The tag must match the one the back callback searches for; add is not put on the
        // activity's back stack.
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                .add(R.id.activity_settings, newInstance, EXERCISE_SETTINGS_TAG).commit();
    }

    public void openGeneralSettings() {
        GeneralSettingsFragment newInstance = GeneralSettingsFragment.newInstance();
        // GENERAL_SETTINGS_TAG lets the back callback find this fragment later.
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                .add(R.id.activity_settings, newInstance, GENERAL_SETTINGS_TAG).commit();
    }

    /**
     * In exercise mode the title is the exercise name, left blank only when the sub-screen is 5.
     * Otherwise 1, 3, 4 and 5 each pick their own string, and 0 or any other value, such as 2,
     * shows the general settings title.
     */
    public void setActionBarTitle() {
        if (getSupportActionBar() != null) {
            String str = "";
            if (this.mExerciseSettings) {
                if (this.mGeneralSettingsSub != 5) {
                    str = this.mExercise.getExerciseNameStr();
                }
            } else {
                int subScreen = this.mGeneralSettingsSub;
                if (subScreen != 0) {
                    if (subScreen == 1) {
                        str = getString(R.string.customize_widget);
                    } else if (subScreen == 3) {
                        str = getString(R.string.import_database_title);
                    } else if (subScreen == 4) {
                        str = getString(R.string.customize_mtexts);
                    } else if (subScreen == 5) {
                        str = getString(R.string.premium_upgrade);
                    } else {
                        str = getString(R.string.general_settings);
                    }
                } else {
                    str = getString(R.string.general_settings);
                }
            }
            this.mBinding.settingsToolbarTitle.setText(str);
        }
    }

    /**
     * Stores the flag that the back callback checks before finishing, then redraws the title.
     */
    @Override
    public void settingsFragOpen(boolean fragOpen) {
        this.mFragOpen = fragOpen;
        setActionBarTitle();
    }

    /**
     * Storing a positive value makes the next back press pop the general fragment's child stack
     * instead of finishing.
     */
    @Override
    public void updateActionBarTitle(int generalSettingsSub) {
        this.mGeneralSettingsSub = generalSettingsSub;
        setActionBarTitle();
    }
}
