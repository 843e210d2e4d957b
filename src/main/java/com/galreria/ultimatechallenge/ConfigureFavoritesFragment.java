/*
 * Shows the user's favorites in a list where each one can be deleted or opened in a user-info
 * panel. Each favorite comes from the User's map with an empty photo URL and false flags. Two
 * asynchronous Realtime Database reads under users/<uid> then fill in that same item's photo URL
 * and premium flag, and the whole list is refreshed as each answer arrives. Deleting a row removes
 * the favorite from the User and from the shared list at once. A panel is a child fragment that
 * returns through closeUserInfoFragment. The User is written to shared preferences and Firebase
 * when the view is destroyed.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.galreria.ultimatechallenge.databinding.FragmentConfigureFavoritesBinding;
import com.galreria.ultimatechallenge.databinding.ItemFavConfigureBinding;

import java.util.ArrayList;
import java.util.Map;

import timber.log.Timber;

public class ConfigureFavoritesFragment extends Fragment implements UserInfoFragment.OnFragmentInteractionListener {

    private static final String USER_INFO_TAG = "userInfoFrag";

    private FragmentConfigureFavoritesBinding mBinding;

    /**
     * Set in onCreate only when an activity is attached; while it is null, addAllFavorites returns
     * without touching the list.
     */
    private User mUser;

    /**
     * The adapter receives this exact list instance, so adding, clearing or removing here changes
     * what the RecyclerView shows. It is recreated on every onCreateView.
     */
    private ArrayList<FavoriteItem> mFavorites;
    FavAdapter mFavAdapter;

    public ConfigureFavoritesFragment() {}

    public static ConfigureFavoritesFragment newInstance() {
        return new ConfigureFavoritesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            mUser = User.get(requireActivity());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = FragmentConfigureFavoritesBinding.inflate(
                inflater,
                container,
                false);

        // The list must exist before the adapter is built, because the adapter keeps this
        // reference rather than a copy.
        mFavorites = new ArrayList<>();
        RecyclerView favRV = mBinding.favConfigureRecyclerView;
        favRV.setLayoutManager(new LinearLayoutManager(requireActivity()));
        favRV.setHasFixedSize(true);
        mFavAdapter = new FavAdapter(mFavorites);
        favRV.setAdapter(mFavAdapter);

        // Names come synchronously from the User's map, so the list is filled before the
        // empty-message check. The message is therefore correct even before any photo or premium
        // read returns.
        addAllFavorites();
        maybeShowEmptyMessage();

        return mBinding.getRoot();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void addAllFavorites(){
        // Also guards the later calls from closeUserInfoFragment, which can run after the fragment
        // is detached.
        if (!isAdded() || mUser == null) return;
        // Clearing first keeps a repeated call from listing each favorite twice.
        mFavorites.clear();

        for (Map.Entry<String, String> entry : mUser.getFavorites().entrySet()) {
            String uid = entry.getKey();
            String name = entry.getValue();

            // Placeholder with an empty photo URL and both flags false. The callbacks below change
            // this same object in place, so each result lands on the right row whatever order the
            // reads finish in.
            FavoriteItem tmpItem = new FavoriteItem(uid, name, "", false,false);
            mFavorites.add(tmpItem);

            FirebaseDatabase.getInstance().getReference("users")
                    .child(uid)
                    .child("photoUrl").get()
                    .addOnSuccessListener(d -> setPhotoUrlFromResult(tmpItem, d))
                    .addOnFailureListener(e -> reportPhotoLoadFailure(uid, e));

            FirebaseDatabase.getInstance().getReference("users")
                    .child(uid)
                    .child("isPremium").get()
                    .addOnSuccessListener(d -> setPremiumFromResult(tmpItem, d))
                    .addOnFailureListener(e -> reportPremiumLoadFailure(uid, e));
        }

        // Shows the names right away; photos and badges appear through later refreshes from the
        // success callbacks.
        mFavAdapter.notifyDataSetChanged();
    }

    /**
     * A missing photoUrl node yields null, which is stored as an empty string. The item is updated
     * even after detachment, but the adapter is only refreshed while the fragment is attached.
     */
    private void setPhotoUrlFromResult(FavoriteItem tmpItem, DataSnapshot result) {
        String photoUrl = result.getValue(String.class);
        if (photoUrl == null) photoUrl = "";
        tmpItem.setPhotoUrl(photoUrl);

        if (!isAdded() || mFavAdapter == null) return;
        mFavAdapter.notifyDataSetChanged();
    }

    private static void reportPhotoLoadFailure(String uid, Exception e) {
        Timber.e(e, "SHSH failed to load photoUrl for %s", uid);
    }

    /**
     * A null snapshot value counts as not premium, so a user without an isPremium node shows no
     * badge.
     */
    private void setPremiumFromResult(FavoriteItem tmpItem, DataSnapshot result) {
        Boolean isPremium = result.getValue(Boolean.class);
        tmpItem.setPremium(isPremium != null && isPremium);

        if (!isAdded() || mFavAdapter == null) return;
        mFavAdapter.notifyDataSetChanged();
    }

    private static void reportPremiumLoadFailure(String uid, Exception e) {
        Timber.e(e, "SHSH failed to load photoUrl for %s", uid);
    }

    /**
     * Popping removes the open panel. The list is rebuilt only when the panel reports a change,
     * but the empty message is re-checked in either case while attached.
     */
    @Override
    public void closeUserInfoFragment(boolean needToRefreshFavorites) {
        getChildFragmentManager().popBackStack();

        if (isAdded() && mFavAdapter != null) {
            if (needToRefreshFavorites)
                addAllFavorites();
            maybeShowEmptyMessage();
        }
    }

    @Override
    public void onCompFragSignIn(int fragmentId) {
    }

    /**
     * Shares the fragment's list by reference; removeItem changes it directly and then notifies.
     */
    public class FavAdapter extends RecyclerView.Adapter<FavAdapter.FavHolder> {
        private final ArrayList<FavoriteItem> mFavorites;

        public FavAdapter(ArrayList<FavoriteItem> favorites) {
            mFavorites = favorites;
        }

        @NonNull
        @Override
        public FavAdapter.FavHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                       int viewType) {
            ItemFavConfigureBinding favConfigureBinding =
                    ItemFavConfigureBinding.inflate(
                            getLayoutInflater(),
                            parent,
                            false);

            return new FavAdapter.FavHolder(favConfigureBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull FavAdapter.FavHolder favHolder, int position) {
            FavoriteItem item = mFavorites.get(position);
            favHolder.bind(item, position);
        }

        @Override
        public int getItemCount() {
            return mFavorites.size();
        }

        public class FavHolder extends RecyclerView.ViewHolder {
            private final ItemFavConfigureBinding mBinding;

            private FavHolder(ItemFavConfigureBinding binding) {
                super(binding.getRoot());
                mBinding = binding;
            }

            /**
             * Photo or letter display is delegated to CompetitionFragment, which receives the
             * item's URL, uid and name along with both target views.
             */
            private void bind(FavoriteItem item, int position) {
                CompetitionFragment.loadUserPhoto(
                        requireContext(),
                        item.getPhotoUrl(),
                        0L,
                        item.getUid(),
                        item.getUsername(),
                        mBinding.favPhoto,
                        mBinding.favLetter,
                        false);

                mBinding.favUsername.setText(item.getUsername());

                // GONE rather than INVISIBLE, so a row without the badge keeps no space for it.
                int visibility = item.isPremium() ? View.VISIBLE : View.GONE;
                mBinding.favPremium.setVisibility(visibility);
                mBinding.favDelete.setVisibility(View.VISIBLE);
                // The position captured here stays valid only until the next rebind, which is why
                // removeItem asks for the rows below to be rebound.
                mBinding.favDelete.setOnClickListener(view ->
                        removeItem(item, position, view));

                View.OnClickListener listener = v -> showUserInfo(item, v);
                mBinding.favPhoto.setOnClickListener(listener);
                mBinding.favUsername.setOnClickListener(listener);
            }

            /**
             * Popping an existing panel first keeps at most one user-info panel on the back stack.
             */
            void showUserInfo(FavoriteItem item, View v) {
                // replace an already shown user info with the new one
                if (getChildFragmentManager().findFragmentByTag(USER_INFO_TAG) != null)
                    getChildFragmentManager().popBackStack();

                Fragment infoFragment = UserInfoFragment.newInstance(
                        item.getUsername(),
                        item.getUid(),
                        item.getPhotoUrl(),
                        0,
                        "",
                        "",
                        0,
                        item.isPremium(),
                        false);

                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction t = fm.beginTransaction();
                t.setReorderingAllowed(true);
                // Added under USER_INFO_TAG with a back-stack entry, so the tag lookup above and
                // the popBackStack in closeUserInfoFragment can both find and remove it.
                t.add(R.id.fragment_container_view, infoFragment, USER_INFO_TAG);
                t.addToBackStack(null);
                t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                t.commit();
            }

            /**
             * Example: removing position 1 from four items leaves three. notifyItemRangeChanged(1,
             * 3) then rebinds from index 1 onward, so each shifted row captures its new position
             * for its delete listener.
             */
            void removeItem(FavoriteItem item, int position, View view) {
                mUser.removeFavorite(item.getUid());

                mFavorites.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, mFavorites.size());
                maybeShowEmptyMessage();
            }
        }
    }

    /**
     * Needs mBinding to be non-null, so it must only run while the view exists. A null list is
     * treated the same as an empty one.
     */
    private void maybeShowEmptyMessage() {
        if (mFavorites == null || mFavorites.isEmpty())
            mBinding.noFavoritesText.setVisibility(View.VISIBLE);
        else
            mBinding.noFavoritesText.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Both writes happen before super.onDestroyView and before the binding is dropped, so
        // deletions made on this screen are saved whenever the view goes away.
        mUser.writeFavouritesToSharedPreferences();
        mUser.writeUserToFirebase();
        super.onDestroyView();
        mBinding = null;
    }
}
