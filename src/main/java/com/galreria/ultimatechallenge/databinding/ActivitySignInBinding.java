/*
 * Gives typed access to the views of the sign-in screen's layout and checks that each required
 * view exists. Callers either call inflate, which builds the tree from R.layout.activity_sign_in
 * and passes it to bind, or call bind on a tree they already have. bind looks up each expected
 * child id in turn and throws at the first one it cannot find. Otherwise it passes every view to
 * the private constructor, which stores them in final fields. Because the constructor is only
 * reached after all lookups succeed, a returned instance never holds a null view reference.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.hbb20.CountryCodePicker;
import com.galreria.ultimatechallenge.R;



/**
 * View binding for the activity_sign_in layout.
 */
public final class ActivitySignInBinding implements ViewBinding {
    /**
     * Top of the bound tree and the value getRoot returns. bind passes the same cast root for both
     * this and signInLayout, so the two fields always refer to one object.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Each public field below holds the view that bind found for the layout id it checks for that
     * field, for example bioTitle for R.id.bio_title. Callers read these fields directly instead
     * of calling findViewById.
     */
    @NonNull
    public final TextView bioTitle;
    @NonNull
    public final View bottomSpacer;
    @NonNull
    public final Barrier buttonsBarrier;
    @NonNull
    public final CountryCodePicker countryCodePicker;
    @NonNull
    public final Button doneButton;
    @NonNull
    public final TextView emailSignIn;
    @NonNull
    public final FragmentContainerView fragmentContainerView;
    @NonNull
    public final SignInButton googleSignIn;
    @NonNull
    public final ImageView instagramButton;
    @NonNull
    public final TextView instagramUrl;
    @NonNull
    public final EditText myBio;
    @NonNull
    public final TextView privacyPolicy;
    @NonNull
    public final TextView profileAge;
    @NonNull
    public final ImageView profileAgeCake;
    @NonNull
    public final LinearLayout profileAgeLinearLayout;
    @NonNull
    public final TextView profileAgeTitle;
    @NonNull
    public final TextView profileWeight;
    @NonNull
    public final ImageView profileWeightGraph;
    @NonNull
    public final ImageView profileWeightIcon;
    @NonNull
    public final LinearLayout profileWeightLinearLayout;
    @NonNull
    public final TextView profileWeightUnit;
    @NonNull
    public final ProgressBar progressbar;
    @NonNull
    public final ImageView removeInstagramLink;
    @NonNull
    public final ImageView removeStravaLink;
    /**
     * Unlike the other views, this one is not looked up by id. It is the root view itself.
     */
    @NonNull
    public final FrameLayout signInLayout;
    @NonNull
    public final LinearLayout signInLinearLayout;
    @NonNull
    public final TextView signInTitle;
    @NonNull
    public final Toolbar signInToolbar;
    @NonNull
    public final Button signOutButton;
    @NonNull
    public final ConstraintLayout socialsSection;
    @NonNull
    public final ImageView stravaButton;
    @NonNull
    public final TextView stravaUrl;
    @NonNull
    public final TextView userName;
    @NonNull
    public final ImageView userPhoto;
    @NonNull
    public final ImageView userPhotoHint;
    @NonNull
    public final LinearLayout usernameLinearLayout;
    @NonNull
    public final TextView usernameTitle;

    /**
     * Only bind calls this, after confirming every argument was found. The argument order must
     * match this parameter list exactly, because many neighbouring parameters share a type
     * (several TextViews or ImageViews in a row), so a swap would still compile but attach views
     * to the wrong fields.
     */
    private ActivitySignInBinding(@NonNull FrameLayout rootView,
        @NonNull TextView bioTitle, @NonNull View bottomSpacer,
        @NonNull Barrier buttonsBarrier, @NonNull CountryCodePicker countryCodePicker,
        @NonNull Button doneButton, @NonNull TextView emailSignIn,
        @NonNull FragmentContainerView fragmentContainerView, @NonNull SignInButton googleSignIn,
        @NonNull ImageView instagramButton, @NonNull TextView instagramUrl,
        @NonNull EditText myBio, @NonNull TextView privacyPolicy, @NonNull TextView profileAge,
        @NonNull ImageView profileAgeCake, @NonNull LinearLayout profileAgeLinearLayout,
        @NonNull TextView profileAgeTitle, @NonNull TextView profileWeight,
        @NonNull ImageView profileWeightGraph, @NonNull ImageView profileWeightIcon,
        @NonNull LinearLayout profileWeightLinearLayout, @NonNull TextView profileWeightUnit,
        @NonNull ProgressBar progressbar, @NonNull ImageView removeInstagramLink,
        @NonNull ImageView removeStravaLink, @NonNull FrameLayout signInLayout,
        @NonNull LinearLayout signInLinearLayout, @NonNull TextView signInTitle,
        @NonNull Toolbar signInToolbar, @NonNull Button signOutButton,
        @NonNull ConstraintLayout socialsSection, @NonNull ImageView stravaButton,
        @NonNull TextView stravaUrl, @NonNull TextView userName, @NonNull ImageView userPhoto,
        @NonNull ImageView userPhotoHint, @NonNull LinearLayout usernameLinearLayout,
        @NonNull TextView usernameTitle) {
        // These are plain reference assignments, so each field points at the live view in the
        // inflated tree. A change made through a field shows in that tree.
        this.rootView = rootView;
        this.bioTitle = bioTitle;
        this.bottomSpacer = bottomSpacer;
        this.buttonsBarrier = buttonsBarrier;
        this.countryCodePicker = countryCodePicker;
        this.doneButton = doneButton;
        this.emailSignIn = emailSignIn;
        this.fragmentContainerView = fragmentContainerView;
        this.googleSignIn = googleSignIn;
        this.instagramButton = instagramButton;
        this.instagramUrl = instagramUrl;
        this.myBio = myBio;
        this.privacyPolicy = privacyPolicy;
        this.profileAge = profileAge;
        this.profileAgeCake = profileAgeCake;
        this.profileAgeLinearLayout = profileAgeLinearLayout;
        this.profileAgeTitle = profileAgeTitle;
        this.profileWeight = profileWeight;
        this.profileWeightGraph = profileWeightGraph;
        this.profileWeightIcon = profileWeightIcon;
        this.profileWeightLinearLayout = profileWeightLinearLayout;
        this.profileWeightUnit = profileWeightUnit;
        this.progressbar = progressbar;
        this.removeInstagramLink = removeInstagramLink;
        this.removeStravaLink = removeStravaLink;
        this.signInLayout = signInLayout;
        this.signInLinearLayout = signInLinearLayout;
        this.signInTitle = signInTitle;
        this.signInToolbar = signInToolbar;
        this.signOutButton = signOutButton;
        this.socialsSection = socialsSection;
        this.stravaButton = stravaButton;
        this.stravaUrl = stravaUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userPhotoHint = userPhotoHint;
        this.usernameLinearLayout = usernameLinearLayout;
        this.usernameTitle = usernameTitle;
    }

    /**
     * Satisfies ViewBinding while narrowing the return type from View to FrameLayout, so callers
     * get the root without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * For a root with no container, such as a whole screen's content. The inflated root gets no
     * layout params from a parent and is not attached anywhere.
     */
    @NonNull
    public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attachToParent is true. Passing parent still lets
        // LayoutInflater build layout params for the root from that container, and the call then
        // returns the layout's own root rather than the parent. bind needs the layout's own root.
        View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
        // When attachToParent is true, parent must be non-null because it is dereferenced here.
        // The root is added before binding, with the layout params derived from this same parent
        // during inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any already-built tree whose root is a FrameLayout and whose descendants carry every
     * id checked below. Each call creates a new instance, so binding the same tree twice gives two
     * objects that point at the same views.
     */
    @NonNull
    public static ActivitySignInBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. It is set before each lookup, so after a break
        // it still names the view that was not found, and the code after the block reports it.
        int id;
        // The labelled block gives one exit for every missing view. A failed lookup breaks to the
        // throw after the block, and full success returns from inside, so code after the block
        // runs only on failure. For example, if bio_title and bottom_spacer are found but
        // buttons_barrier is not, id equals R.id.buttons_barrier at the break, and the message
        // names that id.
        missingId: {
            id = R.id.bio_title;
            // findChildViewById searches the descendants of rootView and returns null when nothing
            // matches. The declared local type sets the cast, so a view that has this id but an
            // incompatible class fails with ClassCastException rather than the missing-view
            // message.
            TextView bioTitle = ViewBindings.findChildViewById(rootView, id);
            if (bioTitle == null) {
                break missingId;
            }

            // Lookups run in alphabetical order of id name, so when several views are absent, the
            // error names the alphabetically first one.
            id = R.id.bottom_spacer;
            View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpacer == null) {
                break missingId;
            }

            id = R.id.buttons_barrier;
            Barrier buttonsBarrier = ViewBindings.findChildViewById(rootView, id);
            if (buttonsBarrier == null) {
                break missingId;
            }

            id = R.id.country_code_picker;
            CountryCodePicker countryCodePicker = ViewBindings.findChildViewById(rootView, id);
            if (countryCodePicker == null) {
                break missingId;
            }

            id = R.id.done_button;
            Button doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.email_sign_in;
            TextView emailSignIn = ViewBindings.findChildViewById(rootView, id);
            if (emailSignIn == null) {
                break missingId;
            }

            id = R.id.fragment_container_view;
            FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerView == null) {
                break missingId;
            }

            id = R.id.google_sign_in;
            SignInButton googleSignIn = ViewBindings.findChildViewById(rootView, id);
            if (googleSignIn == null) {
                break missingId;
            }

            id = R.id.instagram_button;
            ImageView instagramButton = ViewBindings.findChildViewById(rootView, id);
            if (instagramButton == null) {
                break missingId;
            }

            id = R.id.instagram_url;
            TextView instagramUrl = ViewBindings.findChildViewById(rootView, id);
            if (instagramUrl == null) {
                break missingId;
            }

            id = R.id.my_bio;
            EditText myBio = ViewBindings.findChildViewById(rootView, id);
            if (myBio == null) {
                break missingId;
            }

            id = R.id.privacy_policy;
            TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }

            id = R.id.profile_age;
            TextView profileAge = ViewBindings.findChildViewById(rootView, id);
            if (profileAge == null) {
                break missingId;
            }

            id = R.id.profile_age_cake;
            ImageView profileAgeCake = ViewBindings.findChildViewById(rootView, id);
            if (profileAgeCake == null) {
                break missingId;
            }

            id = R.id.profile_age_linear_layout;
            LinearLayout profileAgeLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileAgeLinearLayout == null) {
                break missingId;
            }

            id = R.id.profile_age_title;
            TextView profileAgeTitle = ViewBindings.findChildViewById(rootView, id);
            if (profileAgeTitle == null) {
                break missingId;
            }

            id = R.id.profile_weight;
            TextView profileWeight = ViewBindings.findChildViewById(rootView, id);
            if (profileWeight == null) {
                break missingId;
            }

            id = R.id.profile_weight_graph;
            ImageView profileWeightGraph = ViewBindings.findChildViewById(rootView, id);
            if (profileWeightGraph == null) {
                break missingId;
            }

            id = R.id.profile_weight_icon;
            ImageView profileWeightIcon = ViewBindings.findChildViewById(rootView, id);
            if (profileWeightIcon == null) {
                break missingId;
            }

            id = R.id.profile_weight_linear_layout;
            LinearLayout profileWeightLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileWeightLinearLayout == null) {
                break missingId;
            }

            id = R.id.profile_weight_unit;
            TextView profileWeightUnit = ViewBindings.findChildViewById(rootView, id);
            if (profileWeightUnit == null) {
                break missingId;
            }

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.remove_instagram_link;
            ImageView removeInstagramLink = ViewBindings.findChildViewById(rootView, id);
            if (removeInstagramLink == null) {
                break missingId;
            }

            id = R.id.remove_strava_link;
            ImageView removeStravaLink = ViewBindings.findChildViewById(rootView, id);
            if (removeStravaLink == null) {
                break missingId;
            }

            // Taken as is rather than searched for, because the lookups cover only descendants of
            // rootView. The cast throws ClassCastException if the root is not a FrameLayout.
            // Because the cast comes after the lookups above, a tree that is also missing one of
            // those views reports the missing id instead.
            FrameLayout signInLayout = (FrameLayout) rootView;

            id = R.id.sign_in_linear_layout;
            LinearLayout signInLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (signInLinearLayout == null) {
                break missingId;
            }

            id = R.id.sign_in_title;
            TextView signInTitle = ViewBindings.findChildViewById(rootView, id);
            if (signInTitle == null) {
                break missingId;
            }

            id = R.id.sign_in_toolbar;
            Toolbar signInToolbar = ViewBindings.findChildViewById(rootView, id);
            if (signInToolbar == null) {
                break missingId;
            }

            id = R.id.sign_out_button;
            Button signOutButton = ViewBindings.findChildViewById(rootView, id);
            if (signOutButton == null) {
                break missingId;
            }

            id = R.id.socials_section;
            ConstraintLayout socialsSection = ViewBindings.findChildViewById(rootView, id);
            if (socialsSection == null) {
                break missingId;
            }

            id = R.id.strava_button;
            ImageView stravaButton = ViewBindings.findChildViewById(rootView, id);
            if (stravaButton == null) {
                break missingId;
            }

            id = R.id.strava_url;
            TextView stravaUrl = ViewBindings.findChildViewById(rootView, id);
            if (stravaUrl == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.user_photo;
            ImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
            if (userPhoto == null) {
                break missingId;
            }

            id = R.id.user_photo_hint;
            ImageView userPhotoHint = ViewBindings.findChildViewById(rootView, id);
            if (userPhotoHint == null) {
                break missingId;
            }

            id = R.id.username_linearLayout;
            LinearLayout usernameLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (usernameLinearLayout == null) {
                break missingId;
            }

            id = R.id.username_title;
            TextView usernameTitle = ViewBindings.findChildViewById(rootView, id);
            if (usernameTitle == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded. rootView is cast again for the root
            // parameter, which is why rootView and signInLayout end up identical.
            return new ActivitySignInBinding((FrameLayout) rootView, bioTitle, bottomSpacer,
                    buttonsBarrier, countryCodePicker, doneButton, emailSignIn,
                    fragmentContainerView, googleSignIn, instagramButton, instagramUrl, myBio,
                    privacyPolicy, profileAge, profileAgeCake, profileAgeLinearLayout,
                    profileAgeTitle, profileWeight, profileWeightGraph, profileWeightIcon,
                    profileWeightLinearLayout, profileWeightUnit, progressbar, removeInstagramLink,
                    removeStravaLink, signInLayout, signInLinearLayout, signInTitle, signInToolbar,
                    signOutButton, socialsSection, stravaButton, stravaUrl, userName, userPhoto,
                    userPhotoHint, usernameLinearLayout, usernameTitle);
        }
        // Turns the numeric id left by the failed lookup into its full resource name, usually
        // package:type/entry, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull return contract of bind and both
        // inflate overloads.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
