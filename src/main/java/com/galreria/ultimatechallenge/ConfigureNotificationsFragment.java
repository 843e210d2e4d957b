/*
 * Lists the user's favorites with one notification checkbox each. Each box starts from the User's
 * per-favorite setting, and each toggle is written at once to both the row's item and the User.
 * Items are loaded like this: placeholders are built from the User's favorites map and are filled
 * in place by two asynchronous Realtime Database reads per uid. Each read refreshes the whole list
 * when it finishes. Tapping a photo or name opens a user-info panel as a child fragment, and that
 * panel closes through closeUserInfoFragment. This screen has no delete action and no empty-list
 * message, and it saves nothing when its view is destroyed.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.galreria.ultimatechallenge.databinding.FragmentConfigureNotificationsBinding;
import com.galreria.ultimatechallenge.databinding.ItemFavNotifBinding;

import java.util.ArrayList;
import java.util.Map;

import timber.log.Timber;

public class ConfigureNotificationsFragment extends Fragment implements UserInfoFragment.OnFragmentInteractionListener {

    private static final String USER_INFO_TAG = "userInfoFrag";

    private FragmentConfigureNotificationsBinding mBinding;

    private User mUser;

    /**
     * Shared by reference with FavNotifsAdapter and recreated in each onCreateView.
     */
    private ArrayList<FavoriteItem> mFavorites;
    FavNotifsAdapter favNotifsAdapter;

    public ConfigureNotificationsFragment() {}

    public static ConfigureNotificationsFragment newInstance() {
        ConfigureNotificationsFragment fragment = new ConfigureNotificationsFragment();
        // Gives the fragment an empty arguments Bundle; nothing in this class reads it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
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

        mBinding = FragmentConfigureNotificationsBinding.inflate(
                inflater,
                container,
                false);

        mFavorites = new ArrayList<>();
        RecyclerView favRV = mBinding.favNotifsRecyclerView;
        favRV.setLayoutManager(new LinearLayoutManager(requireActivity()));
        favRV.setHasFixedSize(true);
        favNotifsAdapter = new FavNotifsAdapter(mFavorites);
        favRV.setAdapter(favNotifsAdapter);

        addAllFavorites();

        return mBinding.getRoot();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void addAllFavorites(){
        // Returns without changes when detached or when onCreate found no activity.
        if (!isAdded() || mUser == null) return;
        mFavorites.clear();

        for (Map.Entry<String, String> entry : mUser.getFavorites().entrySet()) {
            String uid = entry.getKey();
            String name = entry.getValue();
            // The notification flag is read synchronously from the User, so the checkboxes are
            // correct on the first bind, unlike the photo and badge, which arrive later.
            boolean notificationsOn = mUser.isFavoriteNotificationEnabled(uid);

            // The empty photo URL and false premium flag are placeholders that the success
            // callbacks below overwrite on this same object.
            FavoriteItem tmpItem = new FavoriteItem(uid, name, "", notificationsOn,false);
            mFavorites.add(tmpItem);

            FirebaseDatabase.getInstance().getReference("users")
                    .child(uid)
                    .child("photoUrl").get()
                    .addOnSuccessListener(d -> setPhotoUrlFromResult(tmpItem, d))
                    .addOnFailureListener(e -> reportPhotoUrlFailure(uid, e));

            FirebaseDatabase.getInstance().getReference("users")
                    .child(uid)
                    .child("isPremium").get()
                    .addOnSuccessListener(d -> setPremiumFromResult(tmpItem, d))
                    .addOnFailureListener(e -> reportPhotoLoadFailure(uid, e));
        }

        // Callers from closeUserInfoFragment have already checked the adapter, but this also
        // covers any call made before it is created.
        if (favNotifsAdapter != null) {
            favNotifsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty URL leaves the placeholder as it is and skips the refresh, because nothing
     * visible would change.
     */
    private void setPhotoUrlFromResult(FavoriteItem tmpItem, DataSnapshot result) {
        String photoUrl = result.getValue(String.class);
        if (photoUrl == null || photoUrl.isEmpty()) return;

        tmpItem.setPhotoUrl(photoUrl);

        if (!isAdded() || favNotifsAdapter == null) return;
        favNotifsAdapter.notifyDataSetChanged();
    }

    private static void reportPhotoUrlFailure(String uid, Exception e) {
        Timber.e(e, "SHSH failed loading photoUrl for %s", uid);
    }

    private void setPremiumFromResult(FavoriteItem tmpItem, DataSnapshot result) {
        Boolean isPremium = result.getValue(Boolean.class);
        // A missing isPremium node reads as null and becomes false.
        tmpItem.setPremium(isPremium != null && isPremium);

        if (!isAdded() || favNotifsAdapter == null) return;
        favNotifsAdapter.notifyDataSetChanged();
    }

    private static void reportPhotoLoadFailure(String uid, Exception e) {
        Timber.e(e, "SHSH failed to load photoUrl for %s", uid);
    }

    @Override
    public void closeUserInfoFragment(boolean needToRefreshFavorites) {
        getChildFragmentManager().popBackStack();

        // When detached, only the pop happens. Otherwise the list is rebuilt only if the panel
        // reports a change.
        if (!isAdded() || favNotifsAdapter == null) return;
        if (needToRefreshFavorites)
            addAllFavorites();
    }

    @Override
    public void onCompFragSignIn(int fragmentId) {
    }

    public class FavNotifsAdapter extends RecyclerView.Adapter<FavNotifsAdapter.FavNotifsHolder> {
        private final ArrayList<FavoriteItem> mFavorites;

        public FavNotifsAdapter(ArrayList<FavoriteItem> favorites) {
            mFavorites = favorites;
        }

        @NonNull
        @Override
        public FavNotifsAdapter.FavNotifsHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                   int viewType) {
            ItemFavNotifBinding favNotifBinding =
                    ItemFavNotifBinding.inflate(
                            getLayoutInflater(),
                            parent,
                            false);

            return new FavNotifsAdapter.FavNotifsHolder(favNotifBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull FavNotifsAdapter.FavNotifsHolder favHolder,
                                     int position) {
            FavoriteItem item = mFavorites.get(position);
            // The holder may be recycled from another favorite. Clearing its old listener first
            // keeps the setChecked call in bindTab from writing this row's state onto the previous
            // favorite.
            favHolder.mTabBinding.favCheckbox.setOnCheckedChangeListener(null);
            favHolder.bindTab(item);
        }

        @Override
        public int getItemCount() {
            return mFavorites.size();
        }

        public class FavNotifsHolder extends RecyclerView.ViewHolder {
            private final ItemFavNotifBinding mTabBinding;

            private FavNotifsHolder(ItemFavNotifBinding tabBinding) {
                super(tabBinding.getRoot());
                mTabBinding = tabBinding;
            }

            private void bindTab(FavoriteItem item) {
                CompetitionFragment.loadUserPhoto(
                        requireContext(),
                        item.getPhotoUrl(),
                        0,
                        item.getUid(),
                        item.getUsername(),
                        mTabBinding.favPhoto,
                        mTabBinding.favLetter,
                        false);

                // The box is set before the new listener is attached, so binding never counts as a
                // user toggle.
                mTabBinding.favCheckbox.setChecked(item.isNotificationsEnabled());
                mTabBinding.favUsername.setText(item.getUsername());

                int visibility = item.isPremium() ? View.VISIBLE : View.GONE;
                mTabBinding.favPremium.setVisibility(visibility);

                mTabBinding.favCheckbox.setOnCheckedChangeListener((compoundButton,
                                                                    isChecked) ->
                        applyNotificationToggle(item, compoundButton, isChecked));

                View.OnClickListener listener = v -> showUserInfo(item, v);
                mTabBinding.favPhoto.setOnClickListener(listener);
                mTabBinding.favUsername.setOnClickListener(listener);
            }

            /**
             * Updating the item keeps later rebinds in step with the box, and updating the User
             * records the choice for that uid.
             */
            void applyNotificationToggle(FavoriteItem item, CompoundButton compoundButton,
                                                 boolean isChecked) {
                item.setNotificationsEnabled(isChecked);
                mUser.setFavoriteNotificationEnabled(item.getUid(), isChecked);
            }

            /**
             * Any panel already open is popped first, so only one stays stacked. Unlike the
             * favorites screen, the premium flag passed to the panel here is always false.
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
                        false,
                        false);

                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction t = fm.beginTransaction();
                t.setReorderingAllowed(true);
                // The tag and back-stack entry let the lookup above and closeUserInfoFragment find
                // and pop this panel.
                t.add(R.id.fragment_container_view, infoFragment, USER_INFO_TAG);
                t.addToBackStack(null);
                t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                t.commit();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Only the binding is released. Toggles were already handed to the User when they were
        // made.
        super.onDestroyView();
        mBinding = null;
    }
}
