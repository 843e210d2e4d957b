package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galreria.ultimatechallenge.R;



/**
 * Holds a reference to every view with an id in the fragment_reps_and_sets layout, so callers
 * reach them without repeated lookups. All fields are final and set once in the constructor. An
 * instance is built only by bind, and only after every lookup there has returned a non-null view.
 */
public final class FragmentRepsAndSetsBinding implements ViewBinding {

    @NonNull
    public final ImageView addSetButton;

    @NonNull
    public final ImageView addWeightsButton;

    @NonNull
    public final Barrier barrier1;

    @NonNull
    public final Barrier barrier2;

    @NonNull
    public final TextView calcSetsText;

    @NonNull
    public final ImageView calculateSets;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final SwitchMaterial countInSwitch;

    @NonNull
    public final SwitchMaterial countUpTimerSwitch;

    @NonNull
    public final TextView distanceFormat;

    @NonNull
    public final Button doneButton;

    @NonNull
    public final Button doneButton2;

    @NonNull
    public final GridLayout numberPadGridLayout;

    @NonNull
    public final NumberPicker numberPicker1;

    @NonNull
    public final NumberPicker numberPicker2;

    @NonNull
    public final NumberPicker numberPicker3;

    @NonNull
    public final NumberPicker numberPicker4;

    @NonNull
    public final NumberPicker numberPicker5;

    @NonNull
    public final TextView numberPickerDecimalPoint;

    @NonNull
    public final LinearLayout numberPickerLinearLayout;

    @NonNull
    public final Button numpad0;

    @NonNull
    public final Button numpad1;

    @NonNull
    public final Button numpad2;

    @NonNull
    public final Button numpad3;

    @NonNull
    public final Button numpad4;

    @NonNull
    public final Button numpad5;

    @NonNull
    public final Button numpad6;

    @NonNull
    public final Button numpad7;

    @NonNull
    public final Button numpad8;

    @NonNull
    public final Button numpad9;

    @NonNull
    public final ImageButton numpadBackspace;

    @NonNull
    public final ImageButton numpadCombine;

    @NonNull
    public final TextView picker1Header;

    @NonNull
    public final TextView picker2Header;

    @NonNull
    public final TextView picker3Header;

    @NonNull
    public final ImageView removeWeightsButton;

    @NonNull
    public final TextView repsTotal;

    /**
     * This is the root of the inflated layout and is what getRoot returns. It is private, while
     * every child view is public. It is not found by id: bind casts the view it was given, so the
     * layout's top element must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is a nested ConstraintLayout found by id, and it is a different object from rootView.
     */
    @NonNull
    public final ConstraintLayout setsConstraintLayout;

    @NonNull
    public final RecyclerView setsRecyclerView;

    @NonNull
    public final ImageView setsSettings;

    @NonNull
    public final SwitchMaterial setsSwitch;

    @NonNull
    public final TextView settingsIcon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView weightsFormat;

    @NonNull
    public final LinearLayout weightsPickerLl;

    @NonNull
    public final TextView weightsTitle;

    @NonNull
    public final TextView weightsValue;

    /**
     * Arguments are matched by position only, and many share a type: twelve Buttons, twelve
     * TextViews and six ImageViews. Swapping two of the same type still compiles and silently
     * wires the wrong view to a field. The order here must stay in step with the call at the end
     * of bind.
     */
    private FragmentRepsAndSetsBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull Barrier barrier, @NonNull Barrier barrier2, @NonNull TextView textView, @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull SwitchMaterial switchMaterial, @NonNull SwitchMaterial switchMaterial2, @NonNull TextView textView2, @NonNull Button button, @NonNull Button button2, @NonNull GridLayout gridLayout, @NonNull NumberPicker numberPicker, @NonNull NumberPicker numberPicker2, @NonNull NumberPicker numberPicker3, @NonNull NumberPicker numberPicker4, @NonNull NumberPicker numberPicker5, @NonNull TextView textView3, @NonNull LinearLayout linearLayout, @NonNull Button button3, @NonNull Button button4, @NonNull Button button5, @NonNull Button button6, @NonNull Button button7, @NonNull Button button8, @NonNull Button button9, @NonNull Button button10, @NonNull Button button11, @NonNull Button button12, @NonNull ImageButton imageButton, @NonNull ImageButton imageButton2, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull ImageView imageView5, @NonNull TextView textView7, @NonNull ConstraintLayout constraintLayout2, @NonNull RecyclerView recyclerView, @NonNull ImageView imageView6, @NonNull SwitchMaterial switchMaterial3, @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView textView10, @NonNull LinearLayout linearLayout2, @NonNull TextView textView11, @NonNull TextView textView12) {
        this.rootView = constraintLayout;
        this.addSetButton = imageView;
        this.addWeightsButton = imageView2;
        this.barrier1 = barrier;
        this.barrier2 = barrier2;
        this.calcSetsText = textView;
        this.calculateSets = imageView3;
        this.closeButton = imageView4;
        this.countInSwitch = switchMaterial;
        this.countUpTimerSwitch = switchMaterial2;
        this.distanceFormat = textView2;
        this.doneButton = button;
        this.doneButton2 = button2;
        this.numberPadGridLayout = gridLayout;
        this.numberPicker1 = numberPicker;
        this.numberPicker2 = numberPicker2;
        this.numberPicker3 = numberPicker3;
        this.numberPicker4 = numberPicker4;
        this.numberPicker5 = numberPicker5;
        this.numberPickerDecimalPoint = textView3;
        this.numberPickerLinearLayout = linearLayout;
        // Digit fields are offset from the argument names by two. The first two Buttons are
        // doneButton and doneButton2, so button3 becomes numpad0 and button12 becomes numpad9.
        this.numpad0 = button3;
        this.numpad1 = button4;
        this.numpad2 = button5;
        this.numpad3 = button6;
        this.numpad4 = button7;
        this.numpad5 = button8;
        this.numpad6 = button9;
        this.numpad7 = button10;
        this.numpad8 = button11;
        this.numpad9 = button12;
        this.numpadBackspace = imageButton;
        this.numpadCombine = imageButton2;
        // The three picker headers come from textView4 to textView6. textView3 goes to
        // numberPickerDecimalPoint instead, so adding a TextView parameter earlier in the list
        // shifts all of these.
        this.picker1Header = textView4;
        this.picker2Header = textView5;
        this.picker3Header = textView6;
        this.removeWeightsButton = imageView5;
        this.repsTotal = textView7;
        this.setsConstraintLayout = constraintLayout2;
        this.setsRecyclerView = recyclerView;
        this.setsSettings = imageView6;
        this.setsSwitch = switchMaterial3;
        this.settingsIcon = textView8;
        this.title = textView9;
        this.weightsFormat = textView10;
        this.weightsPickerLl = linearLayout2;
        this.weightsTitle = textView11;
        this.weightsValue = textView12;
    }

    /**
     * Looks up 47 required children of view by id, one at a time. Each lookup is nested inside the
     * null check of the one before it, so the first missing view ends the chain and no later ids
     * are tried. The binding is constructed only when all 47 are found. The view should be the
     * root inflated from fragment_reps_and_sets.
     */
    @NonNull
    public static FragmentRepsAndSetsBinding bind(@NonNull View view) {
        // id is reassigned just before each lookup and not touched after a null result. On failure
        // it therefore still holds the id of the view that was missing, and the message at the end
        // relies on this. A new lookup added without first updating id would report the wrong
        // view.
        int id = R.id.add_set_button;
        // The lookup order decides which view is reported when several are absent. Ids are checked
        // here in alphabetical order, so a layout lacking both add_set_button and weights_value
        // reports add_set_button.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.add_weights_button;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView2 != null) {
                id = R.id.barrier1;
                Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, id);
                if (barrier != null) {
                    id = R.id.barrier2;
                    Barrier barrier2 = (Barrier) ViewBindings.findChildViewById(view, id);
                    if (barrier2 != null) {
                        id = R.id.calc_sets_text;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView != null) {
                            id = R.id.calculate_sets;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView3 != null) {
                                id = R.id.close_button;
                                ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (imageView4 != null) {
                                    id = R.id.count_in_switch;
                                    // Each cast is checked at runtime before the null test. If a
                                    // view of an unrelated class carries this id, a
                                    // ClassCastException is thrown here rather than the
                                    // missing-view message.
                                    SwitchMaterial switchMaterial = (SwitchMaterial) ViewBindings.findChildViewById(view, id);
                                    if (switchMaterial != null) {
                                        id = R.id.count_up_timer_switch;
                                        SwitchMaterial switchMaterial2 = (SwitchMaterial) ViewBindings.findChildViewById(view, id);
                                        if (switchMaterial2 != null) {
                                            id = R.id.distance_format;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (textView2 != null) {
                                                id = R.id.done_button;
                                                Button button = (Button) ViewBindings.findChildViewById(view, id);
                                                if (button != null) {
                                                    id = R.id.done_button2;
                                                    Button button2 = (Button) ViewBindings.findChildViewById(view, id);
                                                    if (button2 != null) {
                                                        id = R.id.number_pad_grid_layout;
                                                        GridLayout gridLayout = (GridLayout) ViewBindings.findChildViewById(view, id);
                                                        if (gridLayout != null) {
                                                            id = R.id.number_picker_1;
                                                            NumberPicker numberPicker = (NumberPicker) ViewBindings.findChildViewById(view, id);
                                                            if (numberPicker != null) {
                                                                id = R.id.number_picker_2;
                                                                NumberPicker numberPicker2 = (NumberPicker) ViewBindings.findChildViewById(view, id);
                                                                if (numberPicker2 != null) {
                                                                    id = R.id.number_picker_3;
                                                                    NumberPicker numberPicker3 = (NumberPicker) ViewBindings.findChildViewById(view, id);
                                                                    if (numberPicker3 != null) {
                                                                        id = R.id.number_picker_4;
                                                                        NumberPicker numberPicker4 = (NumberPicker) ViewBindings.findChildViewById(view, id);
                                                                        if (numberPicker4 != null) {
                                                                            id = R.id.number_picker_5;
                                                                            NumberPicker numberPicker5 = (NumberPicker) ViewBindings.findChildViewById(view, id);
                                                                            if (numberPicker5 != null) {
                                                                                id = R.id.number_picker_decimal_point;
                                                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                if (textView3 != null) {
                                                                                    id = R.id.number_picker_linear_layout;
                                                                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                    if (linearLayout != null) {
                                                                                        id = R.id.numpad_0;
                                                                                        Button button3 = (Button) ViewBindings.findChildViewById(view, id);
                                                                                        if (button3 != null) {
                                                                                            id = R.id.numpad_1;
                                                                                            Button button4 = (Button) ViewBindings.findChildViewById(view, id);
                                                                                            if (button4 != null) {
                                                                                                id = R.id.numpad_2;
                                                                                                Button button5 = (Button) ViewBindings.findChildViewById(view, id);
                                                                                                if (button5 != null) {
                                                                                                    id = R.id.numpad_3;
                                                                                                    Button button6 = (Button) ViewBindings.findChildViewById(view, id);
                                                                                                    if (button6 != null) {
                                                                                                        id = R.id.numpad_4;
                                                                                                        Button button7 = (Button) ViewBindings.findChildViewById(view, id);
                                                                                                        if (button7 != null) {
                                                                                                            id = R.id.numpad_5;
                                                                                                            Button button8 = (Button) ViewBindings.findChildViewById(view, id);
                                                                                                            if (button8 != null) {
                                                                                                                id = R.id.numpad_6;
                                                                                                                Button button9 = (Button) ViewBindings.findChildViewById(view, id);
                                                                                                                if (button9 != null) {
                                                                                                                    id = R.id.numpad_7;
                                                                                                                    Button button10 = (Button) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (button10 != null) {
                                                                                                                        id = R.id.numpad_8;
                                                                                                                        Button button11 = (Button) ViewBindings.findChildViewById(view, id);
                                                                                                                        if (button11 != null) {
                                                                                                                            id = R.id.numpad_9;
                                                                                                                            Button button12 = (Button) ViewBindings.findChildViewById(view, id);
                                                                                                                            if (button12 != null) {
                                                                                                                                id = R.id.numpad_backspace;
                                                                                                                                ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, id);
                                                                                                                                if (imageButton != null) {
                                                                                                                                    id = R.id.numpad_combine;
                                                                                                                                    ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (imageButton2 != null) {
                                                                                                                                        id = R.id.picker_1_header;
                                                                                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (textView4 != null) {
                                                                                                                                            id = R.id.picker_2_header;
                                                                                                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (textView5 != null) {
                                                                                                                                                id = R.id.picker_3_header;
                                                                                                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (textView6 != null) {
                                                                                                                                                    id = R.id.remove_weights_button;
                                                                                                                                                    ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (imageView5 != null) {
                                                                                                                                                        id = R.id.reps_total;
                                                                                                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (textView7 != null) {
                                                                                                                                                            id = R.id.sets_constraint_layout;
                                                                                                                                                            // This is a child found by id. The root itself is
                                                                                                                                                            // never looked up; it comes from casting view at the
                                                                                                                                                            // return below.
                                                                                                                                                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (constraintLayout != null) {
                                                                                                                                                                id = R.id.sets_recycler_view;
                                                                                                                                                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (recyclerView != null) {
                                                                                                                                                                    id = R.id.sets_settings;
                                                                                                                                                                    ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (imageView6 != null) {
                                                                                                                                                                        id = R.id.sets_switch;
                                                                                                                                                                        SwitchMaterial switchMaterial3 = (SwitchMaterial) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (switchMaterial3 != null) {
                                                                                                                                                                            id = R.id.settings_icon;
                                                                                                                                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (textView8 != null) {
                                                                                                                                                                                id = R.id.title;
                                                                                                                                                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if (textView9 != null) {
                                                                                                                                                                                    id = R.id.weights_format;
                                                                                                                                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (textView10 != null) {
                                                                                                                                                                                        id = R.id.weights_picker_ll;
                                                                                                                                                                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                        if (linearLayout2 != null) {
                                                                                                                                                                                            id = R.id.weights_title;
                                                                                                                                                                                            TextView textView11 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                            if (textView11 != null) {
                                                                                                                                                                                                id = R.id.weights_value;
                                                                                                                                                                                                TextView textView12 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                if (textView12 != null) {
                                                                                                                                                                                                    // The cast of view to ConstraintLayout runs only
                                                                                                                                                                                                    // after all 47 lookups succeed. A root of another
                                                                                                                                                                                                    // type therefore throws ClassCastException here,
                                                                                                                                                                                                    // while a missing child is reported first.
                                                                                                                                                                                                    return new FragmentRepsAndSetsBinding((ConstraintLayout) view, imageView, imageView2, barrier, barrier2, textView, imageView3, imageView4, switchMaterial, switchMaterial2, textView2, button, button2, gridLayout, numberPicker, numberPicker2, numberPicker3, numberPicker4, numberPicker5, textView3, linearLayout, button3, button4, button5, button6, button7, button8, button9, button10, button11, button12, imageButton, imageButton2, textView4, textView5, textView6, imageView5, textView7, constraintLayout, recyclerView, imageView6, switchMaterial3, textView8, textView9, textView10, linearLayout2, textView11, textView12);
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
        // This is reached only when some lookup returned null. getResourceName turns the numeric
        // id still held in id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * With no parent, the root's layout_ attributes in the layout file are not turned into
     * LayoutParams. Use the three-argument form when the eventual parent is known.
     */
    @NonNull
    public static FragmentRepsAndSetsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Returns the same ConstraintLayout object that was passed to bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflation always passes attachToRoot as false. viewGroup is used only to build the root's
     * LayoutParams, and the view is added explicitly when z is true. A true z with a null
     * viewGroup throws NullPointerException at addView. Because addView runs before bind, a view
     * with a missing child has already been attached to the parent by the time the failure is
     * reported.
     */
    @NonNull
    public static FragmentRepsAndSetsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.fragment_reps_and_sets, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
