/*
 * Shows the notes of one performed workout and writes each edit back to that record as the user
 * types. The exercise id and elapsed-day index arrive as newInstance arguments, and onCreate uses
 * them to look up the ExercisePerformed record through ExerciseHandler. The close and done buttons
 * both just ask the listener to close the fragment. The listener is the host activity from
 * onAttach, replaced by the parent fragment when there is one.
 */
package com.galreria.ultimatechallenge;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.ultimatechallenge.databinding.FragmentWorkoutNotesBinding;

public class WorkoutInfoFragment extends Fragment {

    // Parameter arguments
    private static final String ARG_ICON_ID = "exerciseId";
    private static final String ARG_ELAPSED_DAYS = "elapsedDays";

    private FirebaseAnalytics mFirebaseAnalytics;

    // This Fragment layout ViewBinding
    private FragmentWorkoutNotesBinding mBinding;

    // Parameters to be passed via bundle
    private int mIconId;
    /**
     * Both stay 0 when the fragment is created without arguments.
     */
    private int mElapsedDays;

    // Activity or parent fragment being interacted with
    private OnFragmentInteractionListener mListener;

    // Member variables
    private ExercisePerformed mCurrentExercise;
    /**
     * One watcher instance, added in onCreateView after the text is set.
     */
    private final NotesTextListener mNotesTextListener = new NotesTextListener();

    public WorkoutInfoFragment() {
        // Required empty public constructor
    }


    public static WorkoutInfoFragment newInstance(int iconId, int daysElapsed) {
        WorkoutInfoFragment fragment = new WorkoutInfoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ICON_ID, iconId);
        args.putInt(ARG_ELAPSED_DAYS, daysElapsed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity becomes the listener only if it implements the interface; onCreateView
        // replaces it with the parent fragment when nested.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mIconId = getArguments().getInt(ARG_ICON_ID);
            mElapsedDays = getArguments().getInt(ARG_ELAPSED_DAYS);
        }

        ExerciseHandler ets = ExerciseHandler.get(requireActivity());
        Exercise exercise = ets.getExercise(mIconId);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        // The record for the given day; the notes view reads and edits this object.
        mCurrentExercise = exercise.getExercisePerformed(mElapsedDays);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = FragmentWorkoutNotesBinding.inflate(inflater, container, false);
        mBinding.closeButton.setOnClickListener(view -> handleCloseClick(view));
        mBinding.doneButton.setOnClickListener(view -> handleDoneClick(view));

        Fragment fragment = getParentFragment();
        if(fragment != null) {
            // The parent fragment must implement the listener. If it does not, this throws
            // ClassCastException.
            try {
                // The parent fragment takes priority over the activity set in onAttach.
                mListener = (OnFragmentInteractionListener) fragment;
            } catch (ClassCastException e) {
                throw new ClassCastException(fragment + " must implement OnFragmentInteractionListener");
            }
        }

        // The text is filled before the watcher is added, so loading the stored notes does not
        // trigger a write.
        mBinding.workoutNotes.setText(mCurrentExercise.getNotes());
        mBinding.workoutNotes.addTextChangedListener(mNotesTextListener);

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is logged on each resume, so returning to the screen counts as a new view.
        GlobalApp.logScreenView(mFirebaseAnalytics, "WorkoutInfoFragment");

    }

    void handleCloseClick(View view){
        mListener.closeWorkoutInfoFragment();
    }

    /**
     * Done does the same as close; notes are already written as they are typed, so there is
     * nothing left to save here.
     */
    void handleDoneClick(View view){
        mListener.closeWorkoutInfoFragment();
    }

    public interface OnFragmentInteractionListener {
        void closeWorkoutInfoFragment();
    }

    /**
     * An inner class so it can reach mCurrentExercise; only onTextChanged does any work.
     */
    public class NotesTextListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Convert CharSequence to String
            String notes = s.toString();
            // Writes only when the text differs from the stored notes, skipping calls where the
            // content is unchanged.
            if (!mCurrentExercise.getNotes().equals(notes)) {
                mCurrentExercise.setNotes(notes);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
