/*
 * Holds typed references to the views of the activity_settings layout. inflate builds the tree and
 * hands its root to bind. bind finds four required children by id and uses the root
 * CoordinatorLayout both as the root and as the settingsLayout field. It either returns a fully
 * populated binding or throws at the first view it cannot find.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galreria.ultimatechallenge.R;



public final class ActivitySettingsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FragmentContainerView activitySettings;

    @NonNull
    public final LinearLayout activitySettingsLl;

    /**
     * Refers to the root itself, not to a child, so it and getRoot always return the same object.
     */
    @NonNull
    public final CoordinatorLayout settingsLayout;

    @NonNull
    public final Toolbar settingsToolbar;

    @NonNull
    public final TextView settingsToolbarTitle;

    /**
     * Performs no checks. bind passes only views it has already found, with the root repeated as
     * settingsLayout.
     */
    private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FragmentContainerView activitySettings,
            @NonNull LinearLayout activitySettingsLl,
            @NonNull CoordinatorLayout settingsLayout, @NonNull Toolbar settingsToolbar,
            @NonNull TextView settingsToolbarTitle) {
        this.rootView = rootView;
        this.activitySettings = activitySettings;
        this.activitySettingsLl = activitySettingsLl;
        this.settingsLayout = settingsLayout;
        this.settingsToolbar = settingsToolbar;
        this.settingsToolbarTitle = settingsToolbarTitle;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so inflate returns the layout root, while a non-null parent still
        // supplies its LayoutParams.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        // When this is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects the root of an activity_settings tree, which must be a CoordinatorLayout. An absent
     * id leads to a NullPointerException, and a root of the wrong type leads to a
     * ClassCastException.
     */
    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Every failed lookup breaks out to the throw. The return at the end is the only normal
        // exit.
        missingId: {
            id = R.id.activity_settings;
            FragmentContainerView activitySettings = ViewBindings.findChildViewById(rootView, id);
            if (activitySettings == null) {
                break missingId;
            }

            id = R.id.activity_settings_ll;
            LinearLayout activitySettingsLl = ViewBindings.findChildViewById(rootView, id);
            if (activitySettingsLl == null) {
                break missingId;
            }

            // The cast comes after the first two lookups. On a root of the wrong type, a missing
            // activity_settings or activity_settings_ll is therefore reported as a missing id, and
            // otherwise the failure is a ClassCastException here.
            CoordinatorLayout settingsLayout = (CoordinatorLayout) rootView;

            id = R.id.settings_toolbar;
            Toolbar settingsToolbar = ViewBindings.findChildViewById(rootView, id);
            if (settingsToolbar == null) {
                break missingId;
            }

            id = R.id.settings_toolbar_title;
            TextView settingsToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (settingsToolbarTitle == null) {
                break missingId;
            }

            // rootView appears twice, as the root and as settingsLayout, so the settingsLayout
            // field holds no separate view.
            return new ActivitySettingsBinding((CoordinatorLayout) rootView, activitySettings,
                    activitySettingsLl, settingsLayout, settingsToolbar, settingsToolbarTitle);
        }
        // id holds the lookup that broke out, for example settings_toolbar_title when only that
        // view is absent, and getResourceName returns its full package:id/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
