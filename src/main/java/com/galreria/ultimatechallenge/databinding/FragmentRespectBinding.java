package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galreria.ultimatechallenge.R;



/**
 * Holds a reference to every view with an id in the fragment_respect layout. Fields are final and
 * set once, and an instance is built only by bind after every required lookup has returned
 * non-null.
 */
public final class FragmentRespectBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout chatLayout;

    @NonNull
    public final FrameLayout cloneContainer;

    @NonNull
    public final ImageView fireImage;

    @NonNull
    public final ImageView heartImage;

    @NonNull
    public final TextView message;

    @NonNull
    public final ImageView musclesImage;

    @NonNull
    public final TextView profileLetter;

    @NonNull
    public final LinearLayout receivedMessageContainer;

    /**
     * This field is typed as plain View and no cast is applied to it, so a widget of any class
     * carrying the respect_anchor id is accepted.
     */
    @NonNull
    public final View respectAnchor;

    /**
     * This is the same object as rootView. bind passes the root for both parameters, and there is
     * no separate child lookup for it.
     */
    @NonNull
    public final ConstraintLayout respectConstraintLayout;

    @NonNull
    public final RelativeLayout respectContainer;

    @NonNull
    public final FragmentContainerView respectContainerView;

    @NonNull
    public final ImageView respectIcon;

    @NonNull
    public final TextView respectNumber;

    @NonNull
    public final ImageView streakImage;

    @NonNull
    public final ImageView thumbsImage;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView waveImage;

    private FragmentRespectBinding(@NonNull ConstraintLayout constraintLayout, @NonNull RelativeLayout relativeLayout, @NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull TextView textView, @NonNull ImageView imageView3, @NonNull TextView textView2, @NonNull LinearLayout linearLayout, @NonNull View view, @NonNull ConstraintLayout constraintLayout2, @NonNull RelativeLayout relativeLayout2, @NonNull FragmentContainerView fragmentContainerView, @NonNull ImageView imageView4, @NonNull TextView textView3, @NonNull ImageView imageView5, @NonNull ImageView imageView6, @NonNull TextView textView4, @NonNull ImageView imageView7) {
        this.rootView = constraintLayout;
        this.chatLayout = relativeLayout;
        this.cloneContainer = frameLayout;
        this.fireImage = imageView;
        this.heartImage = imageView2;
        this.message = textView;
        this.musclesImage = imageView3;
        this.profileLetter = textView2;
        this.receivedMessageContainer = linearLayout;
        this.respectAnchor = view;
        this.respectConstraintLayout = constraintLayout2;
        this.respectContainer = relativeLayout2;
        this.respectContainerView = fragmentContainerView;
        this.respectIcon = imageView4;
        this.respectNumber = textView3;
        this.streakImage = imageView5;
        this.thumbsImage = imageView6;
        this.title = textView4;
        this.waveImage = imageView7;
    }

    /**
     * Looks up 17 children by id in alphabetical order. Each lookup is nested inside the previous
     * null check, so the first missing view stops the chain. id keeps the last id tried, so the
     * failure message names that view.
     */
    @NonNull
    public static FragmentRespectBinding bind(@NonNull View view) {
        int id = R.id.chat_layout;
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
        if (relativeLayout != null) {
            id = R.id.clone_container;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (frameLayout != null) {
                id = R.id.fire_image;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = R.id.heart_image;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView2 != null) {
                        id = R.id.message;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView != null) {
                            id = R.id.muscles_image;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView3 != null) {
                                id = R.id.profile_letter;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                if (textView2 != null) {
                                    id = R.id.received_message_container;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (linearLayout != null) {
                                        id = R.id.respect_anchor;
                                        View respectAnchor = ViewBindings.findChildViewById(view, id);
                                        if (respectAnchor != null) {
                                            // Unlike the lookups around it, this cast of the root
                                            // runs partway through the chain: after respect_anchor
                                            // is found and before respect_container is looked up.
                                            // A root of another type throws ClassCastException
                                            // only if the first nine lookups succeed. If one of
                                            // them is missing, the missing-view message comes
                                            // first.
                                            ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                            id = R.id.respect_container;
                                            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                            if (relativeLayout2 != null) {
                                                id = R.id.respect_container_view;
                                                FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
                                                if (fragmentContainerView != null) {
                                                    id = R.id.respect_icon;
                                                    ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                    if (imageView4 != null) {
                                                        id = R.id.respect_number;
                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (textView3 != null) {
                                                            id = R.id.streak_image;
                                                            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                            if (imageView5 != null) {
                                                                id = R.id.thumbs_image;
                                                                ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                if (imageView6 != null) {
                                                                    id = R.id.title;
                                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (textView4 != null) {
                                                                        id = R.id.wave_image;
                                                                        ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                        if (imageView7 != null) {
                                                                            // constraintLayout is passed twice, filling both
                                                                            // rootView and respectConstraintLayout. Dropping
                                                                            // either argument shifts every later argument by one
                                                                            // place.
                                                                            return new FragmentRespectBinding(constraintLayout, relativeLayout, frameLayout, imageView, imageView2, textView, imageView3, textView2, linearLayout, respectAnchor, constraintLayout, relativeLayout2, fragmentContainerView, imageView4, textView3, imageView5, imageView6, textView4, imageView7);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragmentRespectBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentRespectBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false here, and the view is added by hand only when z is true. A
        // true z needs a non-null viewGroup. bind runs after addView, so the view is already
        // attached when a missing child is reported.
        View inflate = layoutInflater.inflate(R.layout.fragment_respect, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
