/*
 * Holds typed references to the child views of the fragment_reps_and_sets layout, so callers read
 * fields instead of calling findViewById. bind takes an already inflated root and looks up every
 * required child by its R.id in one fixed sequence. It then either passes them all to the private
 * constructor or throws NullPointerException naming the first ID it could not find. The inflate
 * overloads inflate the layout, optionally add the root to a parent, and hand the root to bind.
 * getRoot returns the root as a ConstraintLayout, and no field changes after construction.
 */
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
 * Instances come only from bind, because the constructor is private. That keeps the NonNull
 * promise on every field, since bind returns nothing unless each lookup succeeded. The binding
 * stores the view objects themselves, so setting text or listeners through a field acts on the
 * live view in the inflated tree.
 */
public final class FragmentRepsAndSetsBinding implements ViewBinding {

    /**
     * Each public field is assigned once by the constructor to the view that bind found under the
     * matching R.id, here R.id.add_set_button. The field's type is the type bind demands for that
     * ID. An ImageButton element in the layout would also satisfy this ImageView field, because
     * ImageButton extends ImageView.
     */
    @NonNull
    public final ImageView addSetButton;

    @NonNull
    public final ImageView addWeightsButton;

    /**
     * barrier1 and barrier2 are typed as ConstraintLayout's Barrier. The element under each ID
     * must be a Barrier or a subclass of it, or the assignment in bind fails with
     * ClassCastException.
     */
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

    /**
     * countInSwitch, countUpTimerSwitch and setsSwitch are typed as the Material SwitchMaterial. A
     * platform Switch or a SwitchCompat element under their IDs would fail the cast in bind, since
     * neither is a SwitchMaterial.
     */
    @NonNull
    public final SwitchMaterial countInSwitch;

    @NonNull
    public final SwitchMaterial countUpTimerSwitch;

    @NonNull
    public final TextView distanceFormat;

    /**
     * doneButton and doneButton2 are separate fields bound to R.id.done_button and
     * R.id.done_button2. bind requires both, so removing either ID from the layout makes every
     * bind of this layout throw.
     */
    @NonNull
    public final Button doneButton;

    @NonNull
    public final Button doneButton2;

    /**
     * Typed as the platform android.widget.GridLayout. The androidx GridLayout is an unrelated
     * class, so switching the layout element to it without changing this type and its import makes
     * bind throw ClassCastException.
     */
    @NonNull
    public final GridLayout numberPadGridLayout;

    /**
     * numberPicker1 to numberPicker5 are platform NumberPicker widgets, each bound to its own ID.
     * bind checks them in numeric order, so when several are missing the error names the
     * lowest-numbered one.
     */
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

    /**
     * numpad0 through numpad9 are Buttons bound to R.id.numpad_0 through R.id.numpad_9. The digit
     * in each field name matches the digit in its ID.
     */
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

    /**
     * numpadBackspace and numpadCombine are ImageButtons, a narrower type than ImageView. A plain
     * ImageView element under their IDs fails the cast in bind, unlike the ImageView fields, which
     * also accept an ImageButton.
     */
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
     * Holds the view that bind received, cast to ConstraintLayout, and is reached only through
     * getRoot. It is not looked up by ID, so the root element needs no android:id for binding to
     * succeed.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Also a ConstraintLayout, but filled from an ID lookup like the other children rather than
     * from bind's argument. It and rootView therefore come from different sources.
     */
    @NonNull
    public final ConstraintLayout setsConstraintLayout;

    /**
     * The binding sets no adapter or layout manager on this RecyclerView. Whatever shows items in
     * it has to set them through this field.
     */
    @NonNull
    public final RecyclerView setsRecyclerView;

    @NonNull
    public final ImageView setsSettings;

    @NonNull
    public final SwitchMaterial setsSwitch;

    @NonNull
    public final TextView settingsIcon;

    /**
     * Bound to R.id.title. R.id constants are shared across the app's layouts, so the same int can
     * name views in other layouts too. The lookup in bind searches only the tree it is given, so
     * those views do not collide.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final TextView weightsFormat;

    /**
     * Held as a plain LinearLayout, like numberPickerLinearLayout. A LinearLayout subclass in the
     * layout passes the cast in bind, while any other ViewGroup does not.
     */
    @NonNull
    public final LinearLayout weightsPickerLl;

    @NonNull
    public final TextView weightsTitle;

    @NonNull
    public final TextView weightsValue;

    /**
     * Takes one argument per field, in the order bind passes them. Many parameters share a type,
     * so swapping two TextViews or two Buttons, here or in the call from bind, still compiles and
     * silently binds each field to the other's view. No null checks are done here; the NonNull
     * contract rests on bind having checked every argument first.
     */
    private FragmentRepsAndSetsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addSetButton, @NonNull ImageView addWeightsButton, @NonNull Barrier barrier1, @NonNull Barrier barrier2, @NonNull TextView calcSetsText, @NonNull ImageView calculateSets, @NonNull ImageView closeButton, @NonNull SwitchMaterial countInSwitch, @NonNull SwitchMaterial countUpTimerSwitch, @NonNull TextView distanceFormat, @NonNull Button doneButton, @NonNull Button doneButton2, @NonNull GridLayout numberPadGridLayout, @NonNull NumberPicker numberPicker1, @NonNull NumberPicker numberPicker2, @NonNull NumberPicker numberPicker3, @NonNull NumberPicker numberPicker4, @NonNull NumberPicker numberPicker5, @NonNull TextView numberPickerDecimalPoint, @NonNull LinearLayout numberPickerLinearLayout, @NonNull Button numpad0, @NonNull Button numpad1, @NonNull Button numpad2, @NonNull Button numpad3, @NonNull Button numpad4, @NonNull Button numpad5, @NonNull Button numpad6, @NonNull Button numpad7, @NonNull Button numpad8, @NonNull Button numpad9, @NonNull ImageButton numpadBackspace, @NonNull ImageButton numpadCombine, @NonNull TextView picker1Header, @NonNull TextView picker2Header, @NonNull TextView picker3Header, @NonNull ImageView removeWeightsButton, @NonNull TextView repsTotal, @NonNull ConstraintLayout setsConstraintLayout, @NonNull RecyclerView setsRecyclerView, @NonNull ImageView setsSettings, @NonNull SwitchMaterial setsSwitch, @NonNull TextView settingsIcon, @NonNull TextView title, @NonNull TextView weightsFormat, @NonNull LinearLayout weightsPickerLl, @NonNull TextView weightsTitle, @NonNull TextView weightsValue) {
        // Only references are stored here. Nothing reads or changes the views, so the order of
        // these assignments has no effect.
        this.rootView = rootView;
        this.addSetButton = addSetButton;
        this.addWeightsButton = addWeightsButton;
        this.barrier1 = barrier1;
        this.barrier2 = barrier2;
        this.calcSetsText = calcSetsText;
        this.calculateSets = calculateSets;
        this.closeButton = closeButton;
        this.countInSwitch = countInSwitch;
        this.countUpTimerSwitch = countUpTimerSwitch;
        this.distanceFormat = distanceFormat;
        this.doneButton = doneButton;
        this.doneButton2 = doneButton2;
        this.numberPadGridLayout = numberPadGridLayout;
        this.numberPicker1 = numberPicker1;
        this.numberPicker2 = numberPicker2;
        this.numberPicker3 = numberPicker3;
        this.numberPicker4 = numberPicker4;
        this.numberPicker5 = numberPicker5;
        this.numberPickerDecimalPoint = numberPickerDecimalPoint;
        this.numberPickerLinearLayout = numberPickerLinearLayout;
        this.numpad0 = numpad0;
        this.numpad1 = numpad1;
        this.numpad2 = numpad2;
        this.numpad3 = numpad3;
        this.numpad4 = numpad4;
        this.numpad5 = numpad5;
        this.numpad6 = numpad6;
        this.numpad7 = numpad7;
        this.numpad8 = numpad8;
        this.numpad9 = numpad9;
        this.numpadBackspace = numpadBackspace;
        this.numpadCombine = numpadCombine;
        this.picker1Header = picker1Header;
        this.picker2Header = picker2Header;
        this.picker3Header = picker3Header;
        this.removeWeightsButton = removeWeightsButton;
        this.repsTotal = repsTotal;
        this.setsConstraintLayout = setsConstraintLayout;
        this.setsRecyclerView = setsRecyclerView;
        this.setsSettings = setsSettings;
        this.setsSwitch = setsSwitch;
        this.settingsIcon = settingsIcon;
        this.title = title;
        this.weightsFormat = weightsFormat;
        this.weightsPickerLl = weightsPickerLl;
        this.weightsTitle = weightsTitle;
        this.weightsValue = weightsValue;
    }

    /**
     * Checks the children one at a time, each lookup nested inside the success of the one before,
     * so the first null stops the search. Success returns from the innermost block, and every
     * failure falls out of the nesting to the single throw at the end. bind inflates nothing
     * itself, so view must already hold this layout's tree with a ConstraintLayout at its root.
     */
    @NonNull
    public static FragmentRepsAndSetsBinding bind(@NonNull View view) {
        // id is reassigned right before each lookup and never after it, so when control reaches
        // the throw it still holds the ID whose lookup returned null. For example, suppose
        // add_set_button exists but add_weights_button does not. Then id is set to
        // R.id.add_weights_button, that lookup yields null, the check fails, and the message names
        // add_weights_button.
        int id = R.id.add_set_button;
        // findChildViewById is generic in its return type, so Java inserts a cast to the declared
        // variable type at this assignment. An element of an incompatible class under this ID
        // therefore throws ClassCastException here and never reaches the NullPointerException
        // path.
        ImageView addSetButton = ViewBindings.findChildViewById(view, id);
        // A null result skips every remaining lookup, so one missing ID hides any others that are
        // also missing. After that ID is restored, the next bind may report a different one.
        if (addSetButton != null) {
            id = R.id.add_weights_button;
            ImageView addWeightsButton = ViewBindings.findChildViewById(view, id);
            if (addWeightsButton != null) {
                id = R.id.barrier1;
                Barrier barrier1 = ViewBindings.findChildViewById(view, id);
                if (barrier1 != null) {
                    id = R.id.barrier2;
                    Barrier barrier2 = ViewBindings.findChildViewById(view, id);
                    if (barrier2 != null) {
                        id = R.id.calc_sets_text;
                        TextView calcSetsText = ViewBindings.findChildViewById(view, id);
                        if (calcSetsText != null) {
                            id = R.id.calculate_sets;
                            ImageView calculateSets = ViewBindings.findChildViewById(view, id);
                            if (calculateSets != null) {
                                id = R.id.close_button;
                                ImageView closeButton = ViewBindings.findChildViewById(view, id);
                                if (closeButton != null) {
                                    id = R.id.count_in_switch;
                                    SwitchMaterial countInSwitch = ViewBindings.findChildViewById(view, id);
                                    if (countInSwitch != null) {
                                        id = R.id.count_up_timer_switch;
                                        SwitchMaterial countUpTimerSwitch = ViewBindings.findChildViewById(view, id);
                                        if (countUpTimerSwitch != null) {
                                            id = R.id.distance_format;
                                            TextView distanceFormat = ViewBindings.findChildViewById(view, id);
                                            if (distanceFormat != null) {
                                                id = R.id.done_button;
                                                Button doneButton = ViewBindings.findChildViewById(view, id);
                                                if (doneButton != null) {
                                                    id = R.id.done_button2;
                                                    Button doneButton2 = ViewBindings.findChildViewById(view, id);
                                                    if (doneButton2 != null) {
                                                        id = R.id.number_pad_grid_layout;
                                                        GridLayout numberPadGridLayout = ViewBindings.findChildViewById(view, id);
                                                        if (numberPadGridLayout != null) {
                                                            id = R.id.number_picker_1;
                                                            NumberPicker numberPicker1 = ViewBindings.findChildViewById(view, id);
                                                            if (numberPicker1 != null) {
                                                                id = R.id.number_picker_2;
                                                                NumberPicker numberPicker2 = ViewBindings.findChildViewById(view, id);
                                                                if (numberPicker2 != null) {
                                                                    id = R.id.number_picker_3;
                                                                    NumberPicker numberPicker3 = ViewBindings.findChildViewById(view, id);
                                                                    if (numberPicker3 != null) {
                                                                        id = R.id.number_picker_4;
                                                                        NumberPicker numberPicker4 = ViewBindings.findChildViewById(view, id);
                                                                        if (numberPicker4 != null) {
                                                                            id = R.id.number_picker_5;
                                                                            NumberPicker numberPicker5 = ViewBindings.findChildViewById(view, id);
                                                                            if (numberPicker5 != null) {
                                                                                id = R.id.number_picker_decimal_point;
                                                                                // numberPickerDecimalPoint only needs to be a
                                                                                // TextView, so any TextView subclass under its ID
                                                                                // passes this cast, including a Button.
                                                                                TextView numberPickerDecimalPoint = ViewBindings.findChildViewById(view, id);
                                                                                if (numberPickerDecimalPoint != null) {
                                                                                    id = R.id.number_picker_linear_layout;
                                                                                    LinearLayout numberPickerLinearLayout = ViewBindings.findChildViewById(view, id);
                                                                                    if (numberPickerLinearLayout != null) {
                                                                                        id = R.id.numpad_0;
                                                                                        // Button extends TextView, but not the reverse, so a
                                                                                        // plain TextView element under any numpad ID fails
                                                                                        // this cast.
                                                                                        Button numpad0 = ViewBindings.findChildViewById(view, id);
                                                                                        if (numpad0 != null) {
                                                                                            id = R.id.numpad_1;
                                                                                            Button numpad1 = ViewBindings.findChildViewById(view, id);
                                                                                            if (numpad1 != null) {
                                                                                                id = R.id.numpad_2;
                                                                                                Button numpad2 = ViewBindings.findChildViewById(view, id);
                                                                                                if (numpad2 != null) {
                                                                                                    id = R.id.numpad_3;
                                                                                                    Button numpad3 = ViewBindings.findChildViewById(view, id);
                                                                                                    if (numpad3 != null) {
                                                                                                        id = R.id.numpad_4;
                                                                                                        Button numpad4 = ViewBindings.findChildViewById(view, id);
                                                                                                        if (numpad4 != null) {
                                                                                                            id = R.id.numpad_5;
                                                                                                            Button numpad5 = ViewBindings.findChildViewById(view, id);
                                                                                                            if (numpad5 != null) {
                                                                                                                id = R.id.numpad_6;
                                                                                                                Button numpad6 = ViewBindings.findChildViewById(view, id);
                                                                                                                if (numpad6 != null) {
                                                                                                                    id = R.id.numpad_7;
                                                                                                                    Button numpad7 = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (numpad7 != null) {
                                                                                                                        id = R.id.numpad_8;
                                                                                                                        Button numpad8 = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (numpad8 != null) {
                                                                                                                            id = R.id.numpad_9;
                                                                                                                            Button numpad9 = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (numpad9 != null) {
                                                                                                                                id = R.id.numpad_backspace;
                                                                                                                                ImageButton numpadBackspace = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (numpadBackspace != null) {
                                                                                                                                    id = R.id.numpad_combine;
                                                                                                                                    ImageButton numpadCombine = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (numpadCombine != null) {
                                                                                                                                        id = R.id.picker_1_header;
                                                                                                                                        TextView picker1Header = ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (picker1Header != null) {
                                                                                                                                            id = R.id.picker_2_header;
                                                                                                                                            TextView picker2Header = ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (picker2Header != null) {
                                                                                                                                                id = R.id.picker_3_header;
                                                                                                                                                TextView picker3Header = ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (picker3Header != null) {
                                                                                                                                                    id = R.id.remove_weights_button;
                                                                                                                                                    ImageView removeWeightsButton = ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (removeWeightsButton != null) {
                                                                                                                                                        id = R.id.reps_total;
                                                                                                                                                        TextView repsTotal = ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (repsTotal != null) {
                                                                                                                                                            id = R.id.sets_constraint_layout;
                                                                                                                                                            // This nested ConstraintLayout is found by lookup,
                                                                                                                                                            // while the root ConstraintLayout is not looked up
                                                                                                                                                            // at all. The root comes only from the cast in the
                                                                                                                                                            // constructor call below.
                                                                                                                                                            ConstraintLayout setsConstraintLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (setsConstraintLayout != null) {
                                                                                                                                                                id = R.id.sets_recycler_view;
                                                                                                                                                                RecyclerView setsRecyclerView = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (setsRecyclerView != null) {
                                                                                                                                                                    id = R.id.sets_settings;
                                                                                                                                                                    ImageView setsSettings = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (setsSettings != null) {
                                                                                                                                                                        id = R.id.sets_switch;
                                                                                                                                                                        SwitchMaterial setsSwitch = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (setsSwitch != null) {
                                                                                                                                                                            id = R.id.settings_icon;
                                                                                                                                                                            TextView settingsIcon = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (settingsIcon != null) {
                                                                                                                                                                                id = R.id.title;
                                                                                                                                                                                TextView title = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if (title != null) {
                                                                                                                                                                                    id = R.id.weights_format;
                                                                                                                                                                                    TextView weightsFormat = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (weightsFormat != null) {
                                                                                                                                                                                        id = R.id.weights_picker_ll;
                                                                                                                                                                                        LinearLayout weightsPickerLl = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                        if (weightsPickerLl != null) {
                                                                                                                                                                                            id = R.id.weights_title;
                                                                                                                                                                                            TextView weightsTitle = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                            if (weightsTitle != null) {
                                                                                                                                                                                                id = R.id.weights_value;
                                                                                                                                                                                                TextView weightsValue = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                if (weightsValue != null) {
                                                                                                                                                                                                    // Reached only after every lookup returned non-null.
                                                                                                                                                                                                    // The cast of view to ConstraintLayout comes last,
                                                                                                                                                                                                    // so a root of another ViewGroup type passes all the
                                                                                                                                                                                                    // child checks and then throws ClassCastException
                                                                                                                                                                                                    // here instead of the NullPointerException below.
                                                                                                                                                                                                    // The argument order must match the constructor's
                                                                                                                                                                                                    // parameter list exactly.
                                                                                                                                                                                                    return new FragmentRepsAndSetsBinding((ConstraintLayout) view, addSetButton, addWeightsButton, barrier1, barrier2, calcSetsText, calculateSets, closeButton, countInSwitch, countUpTimerSwitch, distanceFormat, doneButton, doneButton2, numberPadGridLayout, numberPicker1, numberPicker2, numberPicker3, numberPicker4, numberPicker5, numberPickerDecimalPoint, numberPickerLinearLayout, numpad0, numpad1, numpad2, numpad3, numpad4, numpad5, numpad6, numpad7, numpad8, numpad9, numpadBackspace, numpadCombine, picker1Header, picker2Header, picker3Header, removeWeightsButton, repsTotal, setsConstraintLayout, setsRecyclerView, setsSettings, setsSwitch, settingsIcon, title, weightsFormat, weightsPickerLl, weightsTitle, weightsValue);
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
        // Only failed lookups get here, since the success path returns from inside the nesting.
        // getResourceName turns the int ID into a name of the form package:id/entry, for example
        // ending in id/weights_value when that view was the missing one. NullPointerException is
        // unchecked, so callers are not forced to catch it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Form for callers with no parent: it inflates without a parent and never attaches, leaving
     * the caller to add getRoot() to a hierarchy.
     */
    @NonNull
    public static FragmentRepsAndSetsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater builds no LayoutParams for the root. Layout attributes
        // such as layout_width and layout_height on the root element therefore have no effect
        // until the view is added with params elsewhere.
        return inflate(inflater, null, false);
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root's type
     * without a cast. It returns the same object on every call: the view that was passed to bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflation always passes attachToRoot as false. parent is used only to build the root's
     * LayoutParams, and the view is added explicitly when attachToParent is true. A true
     * attachToParent with a null parent throws NullPointerException at addView. Because addView
     * runs before bind, a view with a missing child has already been attached to the parent by the
     * time the failure is reported.
     */
    @NonNull
    public static FragmentRepsAndSetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Each call inflates a new tree, so every binding returned owns distinct view objects and
        // two bindings never share children.
        View root = inflater.inflate(R.layout.fragment_reps_and_sets, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
