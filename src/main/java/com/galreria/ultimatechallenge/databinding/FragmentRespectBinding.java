/*
 * Holds typed references to the child views of the fragment_respect layout. bind looks up each
 * required child by R.id in a fixed order and takes the root by casting the given view to
 * ConstraintLayout. It then either builds the binding through the private constructor or throws
 * NullPointerException naming the first missing ID. The inflate overloads inflate the layout,
 * optionally add it to a parent, and pass the root to bind. The root ends up in two fields,
 * rootView and respectConstraintLayout, which refer to the same object.
 */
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
 * Only bind constructs instances, so each NonNull field is backed by a successful lookup. The two
 * root fields are backed instead by the cast of bind's argument.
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
     * Typed as plain View, so an element of any class under R.id.respect_anchor satisfies it. For
     * this ID, bind can fail only when the ID is absent.
     */
    @NonNull
    public final View respectAnchor;

    /**
     * Not found by lookup: bind fills it with the same object as rootView, so this field and
     * getRoot give the identical view.
     */
    @NonNull
    public final ConstraintLayout respectConstraintLayout;

    @NonNull
    public final RelativeLayout respectContainer;

    /**
     * FragmentContainerView from androidx.fragment; the binding only holds it and adds no fragment
     * to it.
     */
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

    private FragmentRespectBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout chatLayout, @NonNull FrameLayout cloneContainer, @NonNull ImageView fireImage, @NonNull ImageView heartImage, @NonNull TextView message, @NonNull ImageView musclesImage, @NonNull TextView profileLetter, @NonNull LinearLayout receivedMessageContainer, @NonNull View respectAnchor, @NonNull ConstraintLayout respectConstraintLayout, @NonNull RelativeLayout respectContainer, @NonNull FragmentContainerView respectContainerView, @NonNull ImageView respectIcon, @NonNull TextView respectNumber, @NonNull ImageView streakImage, @NonNull ImageView thumbsImage, @NonNull TextView title, @NonNull ImageView waveImage) {
        this.rootView = rootView;
        this.chatLayout = chatLayout;
        this.cloneContainer = cloneContainer;
        this.fireImage = fireImage;
        this.heartImage = heartImage;
        this.message = message;
        this.musclesImage = musclesImage;
        this.profileLetter = profileLetter;
        this.receivedMessageContainer = receivedMessageContainer;
        this.respectAnchor = respectAnchor;
        this.respectConstraintLayout = respectConstraintLayout;
        this.respectContainer = respectContainer;
        this.respectContainerView = respectContainerView;
        this.respectIcon = respectIcon;
        this.respectNumber = respectNumber;
        this.streakImage = streakImage;
        this.thumbsImage = thumbsImage;
        this.title = title;
        this.waveImage = waveImage;
    }

    @NonNull
    public static FragmentRespectBinding bind(@NonNull View view) {
        // id is reassigned before each lookup so the throw names the failing ID. For example, if
        // only profile_letter is missing, the chain stops right after id is set to
        // R.id.profile_letter.
        int id = R.id.chat_layout;
        RelativeLayout chatLayout = ViewBindings.findChildViewById(view, id);
        if (chatLayout != null) {
            id = R.id.clone_container;
            FrameLayout cloneContainer = ViewBindings.findChildViewById(view, id);
            if (cloneContainer != null) {
                id = R.id.fire_image;
                ImageView fireImage = ViewBindings.findChildViewById(view, id);
                if (fireImage != null) {
                    id = R.id.heart_image;
                    ImageView heartImage = ViewBindings.findChildViewById(view, id);
                    if (heartImage != null) {
                        id = R.id.message;
                        TextView message = ViewBindings.findChildViewById(view, id);
                        if (message != null) {
                            id = R.id.muscles_image;
                            ImageView musclesImage = ViewBindings.findChildViewById(view, id);
                            if (musclesImage != null) {
                                id = R.id.profile_letter;
                                TextView profileLetter = ViewBindings.findChildViewById(view, id);
                                if (profileLetter != null) {
                                    id = R.id.received_message_container;
                                    LinearLayout receivedMessageContainer = ViewBindings.findChildViewById(view, id);
                                    if (receivedMessageContainer != null) {
                                        id = R.id.respect_anchor;
                                        View respectAnchor = ViewBindings.findChildViewById(view, id);
                                        if (respectAnchor != null) {
                                            // The root cast sits in the middle of the chain, after
                                            // respect_anchor is found and before respect_container
                                            // is looked up. If the root is not a ConstraintLayout,
                                            // this line throws ClassCastException and the IDs
                                            // after it are never checked. The cast leaves id
                                            // untouched, so it plays no part in the missing-view
                                            // message.
                                            ConstraintLayout respectConstraintLayout = (ConstraintLayout) view;
                                            id = R.id.respect_container;
                                            RelativeLayout respectContainer = ViewBindings.findChildViewById(view, id);
                                            if (respectContainer != null) {
                                                id = R.id.respect_container_view;
                                                FragmentContainerView respectContainerView = ViewBindings.findChildViewById(view, id);
                                                if (respectContainerView != null) {
                                                    id = R.id.respect_icon;
                                                    ImageView respectIcon = ViewBindings.findChildViewById(view, id);
                                                    if (respectIcon != null) {
                                                        id = R.id.respect_number;
                                                        TextView respectNumber = ViewBindings.findChildViewById(view, id);
                                                        if (respectNumber != null) {
                                                            id = R.id.streak_image;
                                                            ImageView streakImage = ViewBindings.findChildViewById(view, id);
                                                            if (streakImage != null) {
                                                                id = R.id.thumbs_image;
                                                                ImageView thumbsImage = ViewBindings.findChildViewById(view, id);
                                                                if (thumbsImage != null) {
                                                                    // R.id.title is the same constant that
                                                                    // FragmentRepsAndSetsBinding uses. Each bind
                                                                    // searches only the view it is given, so the shared
                                                                    // ID does not mix up the two layouts.
                                                                    id = R.id.title;
                                                                    TextView title = ViewBindings.findChildViewById(view, id);
                                                                    if (title != null) {
                                                                        id = R.id.wave_image;
                                                                        ImageView waveImage = ViewBindings.findChildViewById(view, id);
                                                                        if (waveImage != null) {
                                                                            // respectConstraintLayout is passed twice, filling both
                                                                            // rootView and respectConstraintLayout. Dropping
                                                                            // either argument shifts every later argument by one
                                                                            // place.
                                                                            return new FragmentRespectBinding(respectConstraintLayout, chatLayout, cloneContainer, fireImage, heartImage, message, musclesImage, profileLetter, receivedMessageContainer, respectAnchor, respectConstraintLayout, respectContainer, respectContainerView, respectIcon, respectNumber, streakImage, thumbsImage, title, waveImage);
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
        // Reached only when some lookup returned null. The message carries the resource name of
        // whatever ID id holds at that moment.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragmentRespectBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attaching, so the root's layout attributes from the XML are
        // not applied and the caller adds the view itself.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns rootView, the same instance as respectConstraintLayout.
        return this.rootView;
    }

    @NonNull
    public static FragmentRespectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, and the view is added by hand only when
        // attachToParent is true. A true attachToParent needs a non-null parent. bind runs after
        // addView, so the view is already attached when a missing child is reported.
        View root = inflater.inflate(R.layout.fragment_respect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
