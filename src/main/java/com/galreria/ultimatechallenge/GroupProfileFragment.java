package com.galreria.ultimatechallenge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.galreria.ultimatechallenge.databinding.FragmentGroupProfileBinding;

/**
 * Shows a group's name and image. Closing is handed to the parent fragment through
 * OnFragmentInteractionListener.
 */
public class GroupProfileFragment extends Fragment
{
    private static final String ARG_GROUP_ID = "argGroupId";

    private String mGroupId;
    private String mGroupnameStr;
    private FragmentGroupProfileBinding mBinding;
    private Context mContext;
    private OnFragmentInteractionListener mListener;
    private FirebaseAnalytics mFirebaseAnalytics;
    private OnBackPressedCallback mOnBackPressedCallback;

    public GroupProfileFragment()
    {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param groupId id of the group
     * @return A new instance of fragment GroupProfileFragment.
     */
    public static GroupProfileFragment newInstance(String groupId)
    {
        GroupProfileFragment fragment = new GroupProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A placeholder drawable is started before the load so it shows while the image at
     * groupImage/<id>/image512.jpg is fetched. ic_account_circle_40 is shown if the load fails.
     */
    private void updateGroupPhoto()
    {
        final CircularProgressDrawable progressDrawable = new CircularProgressDrawable(mContext);
        // stroke width
        progressDrawable.setStrokeWidth(8.0F);
        // centre radius
        progressDrawable.setCenterRadius(40.0F);
        progressDrawable.start();

        mBinding.groupName.setText(mGroupnameStr);
        StorageReference photoRef = FirebaseStorage.getInstance().getReference()
                .child("groupImage/" + mGroupId + "/image512.jpg");

        Glide.with(this)
                .load(photoRef)
                .error(R.drawable.ic_account_circle_40)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(progressDrawable)
                .dontAnimate()
                .into(mBinding.groupImage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments mGroupId stays null and is passed on as null to the name lookup and
        // the storage path.
        if (getArguments() != null)
        {
            mGroupId = getArguments().getString(ARG_GROUP_ID);
        }
        mContext = requireContext();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

        User user = User.get(requireActivity());
        mGroupnameStr = user.getGroupNameForId(mGroupId);

        // The back press closes the profile only while a listener is attached and the profile is on
        // show (MainActivity passes it on otherwise). Before onCreateView sets the listener, or
        // after onDetach clears it, back does nothing here.
        mOnBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!MainActivity.passBackOffShow(this, GroupProfileFragment.this) && mListener != null) {
                    mListener.closeGroupProfileFragment();
                }
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(mOnBackPressedCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mBinding = FragmentGroupProfileBinding.inflate(inflater, container, false);

        mBinding.closeButton.setOnClickListener(this::onCloseButtonClicked);

        // the parent fragment handles closing this fragment
        Fragment parentFragment = getParentFragment();
        // The parent fragment must implement OnFragmentInteractionListener or this cast throws
        // ClassCastException. With no parent fragment mListener stays null.
        if (parentFragment != null)
            mListener = (OnFragmentInteractionListener) parentFragment;

        updateGroupPhoto();

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The binding must not be used after this point, as the view it wraps is gone.
        mBinding = null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mOnBackPressedCallback != null)
            mOnBackPressedCallback.remove();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared so a late back press or click does not call into a detached parent.
        mListener = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Logged on every resume, so returning to this screen counts as another view.
        GlobalApp.logScreenView(mFirebaseAnalytics, GroupProfileFragment.class.getSimpleName());
    }

    void onCloseButtonClicked(View v) {
        mListener.closeGroupProfileFragment();
    }


    /**
     * This interface must be implemented by the parent fragment of this
     * fragment to allow an interaction in this fragment to be communicated
     * to it.
     */
    public interface OnFragmentInteractionListener
    {
        void closeGroupProfileFragment();
    }

}
