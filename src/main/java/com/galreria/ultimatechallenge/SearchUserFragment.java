/*
 * A search-box fragment that reports a user name to its parent fragment. When the keyboard's done
 * or go action fires, or when the field loses focus, the trimmed text is checked. If it is
 * non-empty and valid, it is passed to onSearchUserInteraction; invalid text gets an error shown
 * on the field instead. The listener comes from the parent in onCreate, and the binding exists
 * only between onCreateView and onDestroyView.
 */
package com.galreria.ultimatechallenge;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galreria.ultimatechallenge.databinding.FragmentSearchUserBinding;

public class SearchUserFragment extends Fragment {
    private FragmentSearchUserBinding mBinding;
    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void onSearchUserInteraction(String userName);
    }

    private boolean checkUserNameSyntax() {
        String userName = this.mBinding.userSearchEditText.getText().toString();
        // Spaces are stripped before the test, so inner spaces never fail it; every remaining code
        // point must pass CharacterPredicate(0).
        if (userName.replaceAll(" ", "").codePoints().allMatch(new CharacterPredicate(0))) {
            return true;
        }
        this.mBinding.userSearchEditText.setError(getString(R.string.only_alphanumeric));
        return false;
    }

    // Searches on the keyboard's done (6) or go (2) action
    private boolean handleEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != 6 && actionId != 2) {
            return false;
        }
        // With no activity attached, the text is ignored, yet the action is still reported as
        // handled.
        if (getActivity() != null) {
            String userName = this.mBinding.userSearchEditText.getText().toString().trim();
            ((InputMethodManager) getActivity().getSystemService("input_method"))
                    .hideSoftInputFromWindow(view.getWindowToken(), 2);
            if (!userName.isEmpty() && checkUserNameSyntax()) {
                this.mListener.onSearchUserInteraction(userName);
            }
        }
        // Returning true consumes done and go even when no search was made.
        return true;
    }

    // Searches when the field loses focus
    private void handleFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String userName = this.mBinding.userSearchEditText.getText().toString().trim();
            if (!userName.isEmpty() && checkUserNameSyntax()) {
                this.mListener.onSearchUserInteraction(userName);
            }
        }
    }

    public static SearchUserFragment newInstance() {
        SearchUserFragment searchUserFragment = new SearchUserFragment();
        Bundle bundle = new Bundle();
        searchUserFragment.setArguments(bundle);
        return searchUserFragment;
    }

    /**
     * The parent fragment must implement the interface or the cast throws; without a parent,
     * mListener stays null and a search would fail on it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mListener = (OnFragmentInteractionListener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.mBinding = FragmentSearchUserBinding.inflate(layoutInflater, viewGroup, false);
        this.mBinding.userSearchEditText.setOnEditorActionListener(this::handleEditorAction);
        this.mBinding.userSearchEditText.setOnFocusChangeListener(this::handleFocusChange);
        return this.mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the fragment keeps no reference to destroyed views.
        this.mBinding = null;
    }
}
