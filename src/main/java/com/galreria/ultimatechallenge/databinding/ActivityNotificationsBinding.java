/*
 * Holds typed references to the views of the activity_notifications layout. inflate builds the
 * tree and passes its root to bind. bind looks up four required children and wraps them, together
 * with the root ConstraintLayout, in an object whose fields are all final. Unlike the main
 * layout's binding, the root appears only through getRoot and not as a named field.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galreria.ultimatechallenge.R;



public final class ActivityNotificationsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout activityTabChooser;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final Toolbar notificationsToolbar;

    @NonNull
    public final TextView notificationsToolbarTitle;

    /**
     * Stores the views as given without checks. Only bind calls it, and only after all four
     * lookups have succeeded.
     */
    private ActivityNotificationsBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout activityTabChooser, @NonNull FrameLayout fragmentContainer,
            @NonNull Toolbar notificationsToolbar, @NonNull TextView notificationsToolbarTitle) {
        this.rootView = rootView;
        this.activityTabChooser = activityTabChooser;
        this.fragmentContainer = fragmentContainer;
        this.notificationsToolbar = notificationsToolbar;
        this.notificationsToolbarTitle = notificationsToolbarTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the layout root is returned, while parent still
        // supplies its LayoutParams.
        View root = inflater.inflate(R.layout.activity_notifications, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to ConstraintLayout only at the return, after all four lookups. So on a
     * root that is missing an id, the missing id is reported first, and a root of the wrong type
     * fails with a ClassCastException only when every id is present.
     */
    @NonNull
    public static ActivityNotificationsBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Any absent view breaks out to the throw. Lookups run in alphabetical order, so when two
        // are absent, the first in that order is the one named.
        missingId: {
            id = R.id.activity_tab_chooser;
            LinearLayout activityTabChooser = ViewBindings.findChildViewById(rootView, id);
            if (activityTabChooser == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.notifications_toolbar;
            Toolbar notificationsToolbar = ViewBindings.findChildViewById(rootView, id);
            if (notificationsToolbar == null) {
                break missingId;
            }

            id = R.id.notifications_toolbar_title;
            TextView notificationsToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (notificationsToolbarTitle == null) {
                break missingId;
            }

            return new ActivityNotificationsBinding((ConstraintLayout) rootView, activityTabChooser,
                    fragmentContainer, notificationsToolbar, notificationsToolbarTitle);
        }
        // Builds the message from the id of the failed lookup, in the package:id/entry form, for
        // example a name ending in id/fragment_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
