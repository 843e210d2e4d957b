/*
 * Lets the user edit, enable and reorder motivational texts, shown as rows of ExerciseTab built
 * from the motivational_texts array and the strings stored in User. Checkbox toggles move a tab to
 * the edge of an active block at the front of mTabArray, and mActiveStrings tracks the size of
 * that block. For premium users only, drags also reorder rows, and swipes deactivate a row and
 * send it to the end. Count changes and typed text are written to User as they happen. On back,
 * finishAndReturn sorts active tabs to the top and saves the whole order before the fragment may
 * be left.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.ultimatechallenge.databinding.FragmentMotivationalTextsBinding;
import com.galreria.ultimatechallenge.databinding.ItemMotivationalBinding;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;

public class MotivationalTextFragment extends Fragment {
    /**
     * Number of active tabs. The checkbox and swipe handlers treat the first mActiveStrings rows
     * as the active block and copy each new value to the User.
     */
    private int mActiveStrings;
    private RecyclerView mTabRecyclerView;

    /**
     * Rows in display order. The list is created in onCreateView and handed by reference to the
     * adapter, so the swaps below change what the adapter shows.
     */
    private ArrayList<ExerciseTab> mTabArray;

    // objects
    private User mUser;

    // adapters
    private MTextsAdapter mTextsAdapter;

    // binds and onBack
    private FragmentMotivationalTextsBinding mBinding;
    private OnBackPressedCallback mOnBackPressedCallback;

    /**
     * Attached only for premium users. A drag reorders rows, and a swipe in either direction
     * deactivates a row and moves it to the end of the list.
     */
    private final ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        // drag up and down, swipe left and right

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // The dragged item moves one step at a time so the rows in between shift by one. For
            // example, i=1 and j=3 on [a,b,c,d] swaps 1↔2 and then 2↔3, giving [a,c,d,b].
            int i = viewHolder.getBindingAdapterPosition();
            int j = target.getBindingAdapterPosition();
            if (i < j) {
                for (int k = i; k < j; k++) {
                    Collections.swap(mTabArray, k, k + 1);
                }
            } else {
                for (int k = i; k > j; k--) {
                    Collections.swap(mTabArray, k, k - 1);
                }
            }
            mTextsAdapter.notifyItemMoved(i, j);
            // Rebinding both ends refreshes the position each holder captured in its checkbox
            // listener, content description and text watcher.
            mTextsAdapter.notifyItemChanged(j);
            mTextsAdapter.notifyItemChanged(i);
            return true;
        }



        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            int i = viewHolder.getBindingAdapterPosition();

            ExerciseTab exerciseTab = mTabArray.get(i);
            // A refused swipe is undone by rebinding the row, which draws it back in its resting
            // place.
            if (mTabArray.size() == 1 || (exerciseTab.isActive() && mActiveStrings <= 1)) {
                // you can't remove the only tab or the only active tab
                mTextsAdapter.notifyItemChanged(i);
                Toast.makeText(requireActivity().getApplicationContext(), R.string.at_least_one_tab_active, Toast.LENGTH_SHORT).show();
            } else {
                if (exerciseTab.isActive()) {
                    // this is an move to the end of list (deactivate)
                    exerciseTab.setActive(false);
                    // Deactivating shrinks the active count and copies it to the User before the
                    // tab leaves its slot.
                    mActiveStrings--;
                    mUser.setMotivationalTextsLength(mActiveStrings);
                }

                // The tab is moved rather than deleted. For example, with five rows, swiping row 1
                // appends it at index 4, and rows 1 to 4 are rebound so each holder picks up its
                // new position.
                mTabArray.remove(i);
                mTabArray.add(exerciseTab);
                mTextsAdapter.notifyItemMoved(i, mTabArray.size() - 1);
                mTextsAdapter.notifyItemRangeChanged(i, mTabArray.size() - i);
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            ItemTouchUIUtil viewUtil = ItemTouchHelper.Callback.getDefaultUIUtil();
            // Only the swipeable foreground view inside the row is moved and reset, so the rest of
            // the row stays where it is during the swipe.
            View foregroundView = ((MTextsAdapter.MTextsHolder)viewHolder).getSwipeableView();
            viewUtil.clearView(foregroundView);
        }

        @Override
        public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                    @Nullable RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // the default UI util draws nothing over the swipeable view
            ItemTouchHelper.Callback.getDefaultUIUtil();
            ((MTextsAdapter.MTextsHolder)viewHolder).getSwipeableView();
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            ItemTouchUIUtil viewUtil = ItemTouchHelper.Callback.getDefaultUIUtil();
            View foregroundView = ((MTextsAdapter.MTextsHolder)viewHolder).getSwipeableView();
            viewUtil.onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
        }
    };

    public MotivationalTextFragment() {
    }

    public static MotivationalTextFragment newInstance() {
        // The arguments are an empty Bundle, and no arguments are read in this fragment.
        MotivationalTextFragment motivationalTextsFragment = new MotivationalTextFragment();
        Bundle args = new Bundle();
        motivationalTextsFragment.setArguments(args);
        return motivationalTextsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // mUser is set only when an activity is attached. onCreateView and the handlers below
            // read it without a null check.
            mUser = User.get(requireActivity());
        }
        mOnBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Leaving is blocked while finishAndReturn refuses. The callback is disabled
                // before the back event is sent again, so the dispatcher skips it and passes the
                // event on.
                boolean viewOK = finishAndReturn();
                if (viewOK) {
                    mOnBackPressedCallback.setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(mOnBackPressedCallback);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentMotivationalTextsBinding.inflate(inflater, container, false);
        mTabArray = new ArrayList<>();
        // The count is read before addAllStrings, which uses it to mark the first mActiveStrings
        // rows active.
        mActiveStrings = mUser.getMotivationalTextsLength();
        addAllStrings();

        mTabRecyclerView = mBinding.recyclerView;
        mTabRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTextsAdapter = new MTextsAdapter(mTabArray, getActivity());
        mTabRecyclerView.setAdapter(mTextsAdapter);
        mTabRecyclerView.setHasFixedSize(true);

        // The button only asks for confirmation. The reset itself runs from the Snackbar action.
        mBinding.resetButton.setOnClickListener(this::showConfirmation);

        // Without premium there is no drag or swipe, and rows change only through the checkbox and
        // the text field.
        if (mUser.isPremium()) {
            ItemTouchHelper.SimpleCallback defaultTouchCallback = simpleItemTouchCallback;
            ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(defaultTouchCallback);
            mItemTouchHelper.attachToRecyclerView(mTabRecyclerView);
        }

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view is not held, and unregisters the back callback.
        mBinding = null;
        if (mOnBackPressedCallback != null) {
            mOnBackPressedCallback.remove();
        }
    }

    ///////////////////////////////////
    // Custom methods
    ///////////////////////////////////

    private void addAllStrings() {
        // Refills the same list instance with one row per array entry, so the adapter holding it
        // sees the new rows after a notify. For example, with 10 entries and mActiveStrings 3,
        // rows 0 to 2 are active and rows 3 to 9 are inactive. Nothing happens while the fragment
        // is detached.
        if (isAdded() && getActivity() != null) {
            int mNumberOfTabs = getActivity().getResources().getStringArray(R.array.motivational_texts).length;
            mTabArray.clear();
            for (int i = 0; i < mNumberOfTabs; i++) {
                ExerciseTab exerciseTab = new ExerciseTab(mUser.getAllMotivationalStrings(i), i < mActiveStrings, 0, false);
                mTabArray.add(exerciseTab);
            }
        }
    }

    private void bringActiveTabsToTopOfList() {
        boolean bringForwards = true;
        int forwardsIndex = 0;
        for (int i = 0; i < mTabArray.size(); i++) {
            boolean isActive = mTabArray.get(i).isActive();
            // While bringForwards holds, i equals forwardsIndex, so an active tab needs no swaps.
            // Both branches therefore end up doing the same work.
            if (bringForwards) {
                if (isActive) {
                    for (int j = i; j > forwardsIndex; j--) {
                        Collections.swap(mTabArray, j, j - 1);
                    }
                    forwardsIndex++;
                } else {
                    bringForwards = false;
                }
            } else {
                if (isActive) {
                    for (int j = i; j > forwardsIndex; j--) {
                        Collections.swap(mTabArray, j, j - 1);
                    }
                    forwardsIndex++;
                }
            }
        }
    }

    /**
     * Names are written by list index, so the shown order becomes the stored order and the active
     * block maps to the first stored slots.
     */
    private void setMotivationalTexts() {
        for (int i = 0; i < mTabArray.size(); i++) {
            mUser.setMotivationalStrings(mTabArray.get(i).getTabNameStr(), i);
        }
    }


    /**
     * Listener methods
     */

    void resetStrings(View v) {
        // The User is reset first so both the count and the rebuilt rows come from the reset
        // values. The whole list is rebound because every row may differ.
        mUser.resetMotivationalStrings();
        mActiveStrings = mUser.getMotivationalTextsLength();
        addAllStrings();
        mTextsAdapter.notifyDataSetChanged();
    }

    void showConfirmation(View v) {
        if (isAdded() && getActivity() != null) {
            // The Snackbar is anchored to the activity content view. Tapping the action calls
            // resetStrings, and letting it time out changes nothing. Up to five text lines are
            // allowed for the prompt.
            Snackbar snack = Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.are_you_sure_motivations), Snackbar.LENGTH_LONG);
            snack.setAction(R.string.yes_caps, this::resetStrings); // confirmed: reset
            ColorStateList csl = ContextCompat.getColorStateList(getActivity(), R.color.background_color_light);
            View snackbarView = snack.getView();
            snackbarView.setBackgroundTintList(csl);
            snack.setTextMaxLines(5);
            snack.show();
        }
    }


    public boolean finishAndReturn() {
        // Sorting first puts any active tab inside the first mActiveStrings slots that the check
        // below scans.
        bringActiveTabsToTopOfList();

        // 1. check if at least on of the strings is active
        boolean savePossible = false;
        // The result is true if any of the first mActiveStrings rows is active. With
        // mActiveStrings 0 the loop never runs and saving is refused.
        for (int i = 0; i < mActiveStrings; i++) {
            savePossible |= mTabArray.get(i).isActive();
        }
        // On refusal nothing is saved, and returning false keeps the back callback enabled, so the
        // user stays here.
        if (!savePossible) {
            if (getActivity() != null) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.at_least_one_tab_active, Toast.LENGTH_SHORT).show();
            }
            return savePossible;
        }

        // 2. Save strings and return
        setMotivationalTexts();

        return savePossible;
    }


    ///////////////////////////////////
    // RecyclerView Adapter
    ///////////////////////////////////

    public class MTextsAdapter extends RecyclerView.Adapter<MTextsAdapter.MTextsHolder> {
        private final Context mContext;
        /**
         * Same list object as the fragment's mTabArray, so a change made through either name is
         * seen by both.
         */
        private final ArrayList<ExerciseTab> mTabArray;

        /**
         * The class constructor
         *
         * @param mTabArray list af all tabs
         */
        public MTextsAdapter(ArrayList<ExerciseTab> mTabArray, Context mContext) {
            this.mTabArray = mTabArray;
            this.mContext = mContext;
        }

        @NonNull
        @Override
        public MTextsHolder onCreateViewHolder(@NonNull ViewGroup parent, @SuppressLint("RecyclerView") int viewType) {
            ItemMotivationalBinding binding = ItemMotivationalBinding.inflate(getLayoutInflater(), parent, false);
            // Each holder gets its own watcher, attached once in the holder constructor and
            // pointed at a new position on every bind.
            EditTextListener editTextListener = new EditTextListener();
            return new MTextsAdapter.MTextsHolder(binding, editTextListener);
        }

        @Override
        public void onBindViewHolder(@NonNull MTextsHolder holder, int position) {
            ExerciseTab tab = mTabArray.get(position);

            holder.bindTab(tab, position);

            // The position must be updated before setText, because setText fires the watcher.
            // Otherwise the watcher would compare the new text with the tab at the holder's
            // previous position and overwrite that tab. With the position current, the text equals
            // the tab's name and nothing is written.
            holder.mEditTextListener.updatePosition(position);
            holder.mTchBinding.motivationalText.setText(tab.getTabNameStr());
            holder.mTchBinding.motivationalText.setHint(R.string.motivational_text_hint);
            holder.mTchBinding.motivationalText.setFocusableInTouchMode(true);
            holder.mTchBinding.motivationalText.setFocusable(true);
        }

        @Override
        public int getItemCount() {
            return mTabArray.size();
        }


        ///////////////////////////////////////////
        // View Holder Class
        ///////////////////////////////////////////

        public class MTextsHolder extends RecyclerView.ViewHolder {
            private ExerciseTab mTab;
            private final EditTextListener mEditTextListener;
            private final ItemMotivationalBinding mTchBinding;

            private MTextsHolder(ItemMotivationalBinding binding, EditTextListener editTextListener) {
                super(binding.getRoot());

                mTchBinding = binding;
                mEditTextListener = editTextListener;

                mTchBinding.motivationalText.addTextChangedListener(mEditTextListener);
            }

            public View getSwipeableView() {
                return mTchBinding.removable;
            }

            private void bindTab(final ExerciseTab tab, int position) {
                mTab = tab;
                // The content description and the click listener both capture position, which is
                // why moves elsewhere rebind the shifted rows.
                mTchBinding.checkbox.setContentDescription(getString(R.string.dynamic_exercise_activate_description, position));
                mTchBinding.checkbox.setOnClickListener(view -> checkboxClicked(position, view));

                mTchBinding.motivationalText.setEnabled(true);
                mTchBinding.motivationalText.setFocusableInTouchMode(true);
                mTchBinding.motivationalIntercept.setVisibility(View.GONE);

                mTchBinding.checkbox.setChecked(mTab.isActive());
                mTchBinding.lockedIcon.setVisibility(View.GONE);
            }

            private void checkboxClicked(int position, View view) {
                activateTab(position);
            }

            @SuppressLint("NotifyDataSetChanged")
            public void activateTab(int position) {
                // The checkbox has already toggled when the click arrives, so its state is the one
                // being requested.
                mTab.setActive(mTchBinding.checkbox.isChecked());
                if (mTchBinding.checkbox.isChecked()) {
                    // this means move to beginning of list (to activate)
                    if (position >= mActiveStrings) {
                        // move to beginning of list to activate
                        for (int i = position; i > mActiveStrings; i--) {
                            // The tab is bubbled back to index mActiveStrings, the first slot
                            // after the active block. For example, with mActiveStrings 3 and
                            // position 7, the swaps 7↔6 through 4↔3 leave it at 3 and rows from 3
                            // on are rebound. The scroll then brings row max(3 − 3, 0) = 0 to the
                            // top.
                            Collections.swap(mTextsAdapter.mTabArray, i, i - 1);
                        }

                        if (position != mActiveStrings) {
                            mTextsAdapter.notifyItemMoved(position, mActiveStrings);
                            mTextsAdapter.notifyItemRangeChanged(mActiveStrings, MTextsAdapter.this.mTabArray.size() - mActiveStrings);
                            // scroll view up to show current moved stuff
                            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext.getApplicationContext()) {
                                @Override public int getVerticalSnapPreference() {
                                    return LinearSmoothScroller.SNAP_TO_START;
                                }
                            };
                            smoothScroller.setTargetPosition(Math.max(mActiveStrings - 3, 0));
                            if (mTabRecyclerView.getLayoutManager() != null) {
                                mTabRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                            }
                        } else {
                            // The tab already sits in the first inactive slot, so only its own row
                            // is rebound.
                            mTextsAdapter.notifyItemRangeChanged(position, 1);
                        }
                    }
                    // update data structure
                    mActiveStrings++;
                    mUser.setMotivationalTextsLength(mActiveStrings);
                } else {
                    // this is the move to the back of list (to inactivate)
                    if (mActiveStrings > 1) {
                        // update data structure
                        mActiveStrings--;
                        mUser.setMotivationalTextsLength(mActiveStrings);
                        // After the decrement, mActiveStrings is the last slot of the shrunken
                        // block, and the tab is bubbled there to become the first inactive row.
                        // For example, with 4 active and position 1, the count drops to 3 and the
                        // swaps 1↔2 and 2↔3 leave the tab at 3.
                        if (position != mActiveStrings) {
                            for (int i = position; i < mActiveStrings; i++) {
                                Collections.swap(mTextsAdapter.mTabArray, i, i + 1);
                            }
                            mTextsAdapter.notifyItemMoved(position, mActiveStrings);
                            mTextsAdapter.notifyItemRangeChanged(position, mTabArray.size() - position);
                        } else {
                            mTextsAdapter.notifyItemRangeChanged(position, 1);
                        }
                    } else {
                        // you can't remove the only active exercise
                        Toast.makeText(requireActivity().getApplicationContext(), R.string.at_least_one_tab_active, Toast.LENGTH_SHORT).show();
                        // Undoes the toggle on both the model and the checkbox, since the click
                        // had already unchecked it.
                        mTab.setActive(true);
                        mTchBinding.checkbox.setChecked(true);
                    }
                }
            }
        }



        /**
         * A text watcher for the edit text
         * to know the position in the list and respond to text changes.
         */
        public class EditTextListener implements TextWatcher {
            /**
             * Row index this watcher writes to, set on every bind.
             */
            int mPosition;

            public void updatePosition(int position) {
                mPosition = position;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The size check skips positions past the end of the list. The equality check
                // stops rebinds, which set the same text, from writing to the User. A real edit
                // updates both the tab and the User's string at mPosition at once.
                if (mPosition < mTabArray.size()) {
                    String newName = s.toString();
                    if (!mTabArray.get(mPosition).getTabNameStr().equals(newName)) {
                        mTabArray.get(mPosition).setTabNameStr(newName);
                        mUser.setMotivationalStrings(newName, mPosition);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        }

    }

}
