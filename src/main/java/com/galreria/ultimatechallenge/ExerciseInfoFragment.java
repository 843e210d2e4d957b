/*
 * Shows one exercise's details in a fragment and writes the user's edits straight back. The
 * exercise id and list position go into the argument bundle built by newInstance. onCreate reads
 * them back to load the Exercise and User. From those, onCreateView fills in the name, the notes,
 * an optional demo link, a tinted icon and a colour strip. Two TextWatcher inner classes save name
 * and notes edits on each text change through User and Exercise, and both toolbar buttons hand the
 * id to an OnFragmentInteractionListener taken from the host activity or, when present, the parent
 * fragment.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.ultimatechallenge.databinding.FragmentExerciseInfoBinding;

import java.util.Objects;

import timber.log.Timber;

public class ExerciseInfoFragment extends Fragment {
    private static final String ARG_ICON_ID = "exerciseId";
    private static final String ARG_ICON_POS = "exercisePos";
    /**
     * Both watchers are created once per fragment and attached in onCreateView only after the
     * fields get their initial text, so filling the fields does not count as an edit.
     */
    private final EditTextListener mEditTextListener = new EditTextListener();
    private final NotesTextListener mNotesTextListener = new NotesTextListener();
    private FragmentExerciseInfoBinding mBinding;
    private int mIconId;
    private int mIconPos;
    private Exercise mExercise;
    private User mUser;
    private FirebaseAnalytics mFirebaseAnalytics;

    private OnFragmentInteractionListener mListener;

    /**
     * The values go into the argument bundle because the framework keeps a fragment's arguments
     * when it recreates the fragment; onCreate reads them back under the same two keys.
     */
    public static ExerciseInfoFragment newInstance(int exerciseId, int exercisePos) {
        ExerciseInfoFragment fragment = new ExerciseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ICON_ID, exerciseId);
        bundle.putInt(ARG_ICON_POS, exercisePos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener unset here; onCreateView
        // may still take it from a parent fragment, and both button handlers rely on one of the
        // two having set it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ints keep their default of 0, so exercise 0 is loaded.
        if (getArguments() != null) {
            mIconId = getArguments().getInt(ARG_ICON_ID);
            mIconPos = getArguments().getInt(ARG_ICON_POS);
        }
        // Looked up once here; the name watcher later updates this same cached object, keeping it
        // in step with User.
        mExercise = ExerciseHandler.get(requireActivity()).getExercise(mIconId);
        mUser = User.get(requireActivity());

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mBinding = FragmentExerciseInfoBinding.inflate(inflater, container, false);

        // set tool bar icon button listeners
        mBinding.closeButton.setOnClickListener(this::onCloseButtonClicked);
        mBinding.doneButton.setOnClickListener(this::onDoneButtonClicked);

        // The id is written into the label and then hidden, so it sits in the layout without being
        // shown.
        mBinding.iconNumber.setText(String.valueOf(mIconId));
        mBinding.iconNumber.setVisibility(View.GONE);

        // A parent fragment, when there is one, replaces any listener taken from the activity in
        // onAttach. If the parent does not implement the interface, this throws ClassCastException.
        Fragment frag = this.getParentFragment();
        if (frag != null) {
            try {
                mListener = (OnFragmentInteractionListener) frag;
            } catch (ClassCastException e) {
                throw new ClassCastException(frag + " must implement OnFragmentInteractionListener");
            }
        }

        // set exercise name field
        mBinding.exerciseName.setText(mExercise.getExerciseNameStr());
        // allow the editing of the exercise name from the information fragment dialogue box
        mBinding.exerciseName.setFocusableInTouchMode(true);
        mBinding.exerciseName.setFocusable(true);
        // Added after the name is set, so the initial setText above does not reach the watcher.
        mBinding.exerciseName.addTextChangedListener(mEditTextListener);

        // Setup notes
        // If the selected exercise has no stored notes and its id is in the 126-130 range, initialise with preset notes
        if ((mIconId >= 126 && mIconId <= 130)
                && mUser.getExerciseNotes(mIconId) == null )
        {
            // Presets are only shown, not saved: the notes watcher is attached later, so nothing
            // is written to User until the user edits the text.
            switch (mIconId){
                case 126:
                    mBinding.exerciseNotes.setText(R.string.fasting_notes);
                    break;
                case 127:
                    mBinding.exerciseNotes.setText(R.string.generosity_notes);
                    break;
                case 128:
                    mBinding.exerciseNotes.setText(R.string.luka_notes);
                    break;
                case 129:
                    mBinding.exerciseNotes.setText(R.string.dragan_notes);
                    break;
                case 130:
                    mBinding.exerciseNotes.setText(R.string.barri_notes);
                    break;
                default:
                    mBinding.exerciseNotes.setText(mUser.getExerciseNotes(mIconId));
                    break;
            }
        }

        // Set up Demonstration video
        if (((mIconId >= 128 && mIconId <= 130) || mIconId == 0 || mIconId == 1 || mIconId == 3)) {
            // LinkMovementMethod is what makes the anchor respond to taps; without it the text
            // renders as a link but does nothing. The href is whatever User.getDemoText returns
            // for this id.
            mBinding.youtubeLink.setMovementMethod(LinkMovementMethod.getInstance());
            String link = "<a href=\"" + mUser.getDemoText(mIconId) + "\">" + getString(R.string.demo_video) + "</a> ";
            mBinding.youtubeLink.setText(Html.fromHtml(link,Html.FROM_HTML_MODE_LEGACY));
        } else {
            mBinding.youtubeLink.setVisibility(View.GONE);
        }

        // initialise edit texts with saved string contents (strings are null by default if not yet set or reset)
        if (mUser.getExerciseNotes(mIconId) != null) {
            // Stored notes replace any preset, and this runs before the watcher is added, so
            // restoring them writes nothing back.
            mBinding.exerciseNotes.setText(mUser.getExerciseNotes(mIconId));
        }
        mBinding.exerciseNotes.addTextChangedListener(mNotesTextListener);

        try {
            // try-with-resources ensures obtainTypedArray() is always recycled
            try (TypedArray exercise_icons = getResources().obtainTypedArray(R.array.exercise_icons_hd)) {
                // The icon index is the exercise's icon id masked with MAX_ICONS_MASK, and -1 is
                // the value getResourceId returns when that slot holds no resource. A null
                // drawable makes requireNonNull throw, which the catch below logs, leaving the
                // image view unchanged.
                Drawable exerciseIcon = Objects.requireNonNull(requireContext().getDrawable(exercise_icons.getResourceId(mExercise.getIconId() & TabChooserActivity.MAX_ICONS_MASK, -1)));
                // mutate gives this drawable its own state, so the white filter set next does not
                // tint other uses of the same resource.
                Drawable icon = exerciseIcon.mutate(); // keeps tint isolated
                icon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(requireActivity().getColor(R.color.white_color), BlendModeCompat.SRC_ATOP));
                mBinding.exerciseIcon.setImageDrawable(icon);
            }
        } catch (NullPointerException exception){
            Timber.e(exception);
        }

        // The watcher is attached by now, but setting the same name writes nothing, because
        // onTextChanged only saves when the text differs from the exercise's current name.
        mBinding.exerciseName.setText(mExercise.getExerciseNameStr());

        // The colour comes from the list position, not the id, so the same exercise shown at
        // another position gets that position's colour.
        int dailyGraphColor = User.getDailyGraphColor(requireContext(), mIconPos);
        mBinding.exerciseIndicator.setBackgroundColor(dailyGraphColor);

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clear references held by this fragment
        mBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalApp.logScreenView(mFirebaseAnalytics,"ExerciseInfoFragment");
    }

    /**
     * This interface definition allows the parent fragment to listen for events.
     *      Parent fragment must implement the methods below.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Both the done and the close button call this with the exercise id.
         */
        void closeExerciseInfoFragment(int iconId);
    }

    // button handlers
    void onDoneButtonClicked(View view) {
        // Done and close behave the same: each only asks the listener to close with this id, since
        // the watchers have already saved any edits.
        mListener.closeExerciseInfoFragment(mIconId);
    }

    void onCloseButtonClicked(View view) {
        mListener.closeExerciseInfoFragment(mIconId);
    }

    public class EditTextListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            // Comparing first skips the write when the text matches the current name, as when
            // onCreateView sets it again. Otherwise each change is saved to both User and the
            // cached Exercise so the two agree.
            if (!mExercise.getExerciseNameStr().equals(text)) {
                mUser.setExerciseNameStr(mIconId, text);
                mExercise.setExerciseNameStr(text);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public class NotesTextListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String newText = s.toString();
            // Writes when nothing is stored yet or the stored notes differ. The first edit of a
            // preset therefore saves the whole field text, and text equal to what is stored is not
            // written again.
            if (!(mUser.getExerciseNotes(mIconId) != null && mUser.getExerciseNotes(mIconId).equals(newText))) {
                mUser.setExerciseNotes(mIconId,newText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
