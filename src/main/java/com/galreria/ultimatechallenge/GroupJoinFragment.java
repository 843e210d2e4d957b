/*
 * Runs a screen where a signed-in user joins a group by typing a six-character code, creates a new
 * group, or opens one of their groups to see its members, date range and photo. Four panels
 * (sign-in, join, create and result) are switched by the show*View methods. The fields groupId,
 * groupName, groupStartAt, groupEndAt and isAdmin describe the group on show, and each join,
 * create, list tap or info load overwrites them. Writes go to the Realtime Database under
 * groups/CODE and groupMembers/CODE/UID. Successful joins, creates and leaves copy the id and name
 * lists into the User object and call writeUserToFirebase.
 */
package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.galreria.ultimatechallenge.databinding.FragmentGroupJoinBinding;
import com.galreria.ultimatechallenge.databinding.ItemFavNotifBinding;
import com.galreria.ultimatechallenge.util.AnalyticsHelper;
import com.yalantis.ucrop.UCrop;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * Implements both child-fragment listener interfaces so that UserInfoFragment and
 * GroupProfileFragment, added to fragment_container_view from this screen, can ask it to pop them
 * off the child back stack.
 */
public class GroupJoinFragment extends Fragment implements UserInfoFragment.OnFragmentInteractionListener, GroupProfileFragment.OnFragmentInteractionListener {

    /**
     * Bundle key under which newInstance stores the group code that onCreateView reads back.
     */
    private static final String ARG_REF_GROUP = "arg_ref_group";
    /**
     * Tag given to the UserInfoFragment that a member row opens.
     */
    private static final String USER_INFO_TAG = "userInfoFrag";
    /**
     * Set in onCreateView and cleared in onDestroyView. Asynchronous callbacks test it for null
     * before touching any view.
     */
    private FragmentGroupJoinBinding mBinding;
    private FirebaseUser mFirebaseUser;
    /**
     * Local user model holding the group id list, the parallel group name list and the date range
     * for each group.
     */
    private User mUser;
    private AnalyticsHelper mAnalyticsHelper;
    /**
     * Null while nobody is signed in. It is set in onCreateView and again in onSignInResult, and
     * the database-writing methods return early while it is null.
     */
    private String mUid;

    /**
     * Code of the group on show; an empty string means none is selected. The date, name, photo and
     * visibility writes all use it as the path key, so it must be set before those buttons act.
     */
    private String groupId = "";
    private String groupName = "";
    /**
     * Re-entry guard for joinGroup. It is set before the first database read and cleared on
     * success and on each failure callback, so a repeated six-character code or a deep-link join
     * cannot start a second join while one is running.
     */
    private boolean isJoiningGroup = false;
    /**
     * Re-entry guard for the create button. The submit handler sets it, and onGroupCreated,
     * onGroupCreateFailed or the Cancel button clears it.
     */
    private boolean isCreatingGroup = false;

    // Group date range (Unix timestamps in seconds)
    private long groupStartAt = 0;
    /**
     * Sentinel for "no end date". The end-date button compares against it exactly, and
     * onGroupInfoLoaded shows "no end date" for this value or any later one.
     */
    private long groupEndAt   = 4102444800L;  // default: year 2100, effectively no end date

    // Whether the current user is the group admin
    private boolean isAdmin = false;

    /**
     * Registered in onCreateView; its result goes to onSignInResult.
     */
    private ActivityResultLauncher<Intent> mSignInActivityResultLauncher;
    
    /**
     * Receives the UCrop result; registered in onCreateView, like the other launchers, before the
     * fragment is started.
     */
    private ActivityResultLauncher<Intent> groupCropLauncher;

    /**
     * Photo picker used by group admins; the picked Uri goes to onGroupPhotoPicked.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> groupPickMediaLauncher;

    /**
     * Built once by setupRecycler around groupList. Later calls only notify it, so groupList must
     * be changed in place rather than replaced.
     */
    private GroupAdapter groupAdapter;

    /**
     * Built once by setupMemberRecycler around memberList, which must likewise be changed in
     * place.
     */
    private GroupMemberAdapter memberAdapter;

    /**
     * refGroup may be null or empty; onCreateView then skips the automatic join.
     */
    public static GroupJoinFragment newInstance(String refGroup) {
        GroupJoinFragment fragment = new GroupJoinFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REF_GROUP, refGroup);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the binding, loads the user and auth state, may start a deep-link join, and
     * registers the three activity-result launchers.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String refGroup = null;
        if (getArguments() != null) {
            refGroup = getArguments().getString(ARG_REF_GROUP);
        }

        // Inflate the layout for this fragment
        mBinding = FragmentGroupJoinBinding.inflate(inflater, container, false);

        // mUser must be loaded before the deep-link check below reads its group ids.
        mUser = User.get(requireContext());
        mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        mAnalyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(requireContext()));
        if (mFirebaseUser != null) {
            mUid = mFirebaseUser.getUid();
        }

        // Handle deep-link join: if launched with a ref group and user has no group yet
        if (!TextUtils.isEmpty(refGroup) && mUser.getGroupIds().isEmpty()) {
            // A deep-link join is attempted only when the user has no groups yet. Without a
            // network connection, the message is shown and no join starts.
            if (SignInActivity.isNetworkAvailableAndConnected(requireActivity())) {
                // Runs before onViewCreated. mBinding is already inflated above, so the join
                // callbacks can write the error and date texts.
                joinGroup(refGroup);
            } else {
                mBinding.joinError.setText(R.string.no_network_connection);
            }
        }

        // registerForActivityResult must be called before the fragment is started, which
        // onCreateView satisfies.
        mSignInActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onSignInResult);

        groupCropLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onGroupPhotoCropped);

        groupPickMediaLauncher = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                this::onGroupPhotoPicked);

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the binding is what lets pending Firebase callbacks detect that the view is
        // gone.
        mBinding = null;
    }

    /**
     * Wires the code entry, create, share, leave, back, date, photo and sign-in controls, then
     * picks the first panel.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hidden EditText: backs the 6-digit group code input
        mBinding.editHiddenCode.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(6)
        });
        // Each edit redraws the six boxes. A join fires only when exactly six characters are
        // present and the code is not already in the user's list; for example, the sixth character
        // of "AB12CD" calls joinGroup("AB12CD") unless the user already belongs to AB12CD.
        mBinding.editHiddenCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Upper-cases again even though the AllCaps filter above already does this, so the
                // list lookup and the join both use upper-case codes.
                String code = s.toString().toUpperCase();
                updateDigitBoxes(code);
                if (code.length() == 6 && !mUser.getGroupIdList().contains(code)) {
                    if (SignInActivity.isNetworkAvailableAndConnected(requireActivity())) {
                        joinGroup(code);
                    } else {
                        mBinding.joinError.setText(R.string.no_network_connection);
                    }
                }
            }
        });

        // Tapping anywhere on the digit boxes opens the soft keyboard
        View.OnClickListener focusHiddenCode = v -> {
            // The hidden field takes focus first, because showSoftInput acts on the focused view.
            mBinding.editHiddenCode.requestFocus();
            InputMethodManager imm = (InputMethodManager) requireContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mBinding.editHiddenCode, InputMethodManager.SHOW_IMPLICIT);
        };
        mBinding.btnChangeGroupName.setOnClickListener(v -> showRenameDialog());
        mBinding.digitContainer.setOnClickListener(focusHiddenCode);
        mBinding.digit1.setOnClickListener(focusHiddenCode);
        mBinding.digit2.setOnClickListener(focusHiddenCode);
        mBinding.digit3.setOnClickListener(focusHiddenCode);
        mBinding.digit4.setOnClickListener(focusHiddenCode);
        mBinding.digit5.setOnClickListener(focusHiddenCode);
        mBinding.digit6.setOnClickListener(focusHiddenCode);

        // When the user is not group-limited the create button loses its icon, and the click
        // handler below lets such users straight through to the create panel.
        if (!mUser.isLimitGroups()) {
            mBinding.btnCreateGroup.setIcon(null);
        }

        mBinding.btnCreateGroup.setOnClickListener(v -> {
            // Only users who are both non-premium and group-limited are sent to the in-app
            // products screen; everyone else gets the create panel.
            if (!mUser.isPremium() && mUser.isLimitGroups()) {
                openInAppProductsFragment();
            } else {
                showCreateView();
            }
        });

        mBinding.btnSubmitCreate.setOnClickListener(v -> {
            // The name is trimmed and the characters . $ [ ] # and / are removed before the length
            // check. For example, " a.b#c " trims to "a.b#c", strips to "abc" and passes with
            // length 3.
            groupName = mBinding.editGroupName.getText().toString().trim();
            groupName = groupName.replaceAll("[.$\\[\\]#/]", "");
            if (groupName.length() < 3) {
                mBinding.createError.setText(R.string.group_name_length);
            } else if (!isCreatingGroup) {
                if (!SignInActivity.isNetworkAvailableAndConnected(requireActivity())) {
                    mBinding.createError.setText(R.string.no_network_connection);
                    return;
                }
                // Set before createGroup runs. It is reset by the create callbacks or by Cancel.
                isCreatingGroup = true;
                createGroup(groupName);
            }
        });

        mBinding.btnCancelCreate.setOnClickListener(v -> {
            isCreatingGroup = false;
            showJoinView();
        });

        // Shares the group currently on show, using the groupId and groupName fields.
        mBinding.btnShareGroup.setOnClickListener(v -> inviteFriends(groupId, groupName));

        mBinding.btnLeaveGroup.setOnClickListener(v -> leaveGroup());

        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // From the result or create panel, Back clears the selected group and returns to
                // the join panel instead of leaving, while the screen is on show (MainActivity
                // passes it on otherwise).
                if (MainActivity.passBackOffShow(this, GroupJoinFragment.this)) {
                    return;
                }
                if (mBinding.groupResult.getVisibility() == View.VISIBLE ||
                        mBinding.groupCreate.getVisibility() == View.VISIBLE) {
                    // Leaving the result or create panel drops the selection: both fields are
                    // emptied, the admin-only buttons are hidden and both digit rows are cleared.
                    // The group list is then reloaded so it reflects any join, create or rename.
                    groupId = "";
                    groupName = "";
                    mBinding.joinError.setText("");
                    mBinding.btnChangeStartDate.setVisibility(View.GONE);
                    mBinding.btnChangeGroupName.setVisibility(View.GONE);
                    mBinding.btnChangeEndDate.setVisibility(View.GONE);
                    updateResultDigitBoxes("");
                    updateDigitBoxes("");
                    showJoinView();
                    loadUserGroups();
                } else {
                    // Disabling this callback before dispatching again makes the dispatcher pass
                    // the press to the next handler or the activity, instead of back into this
                    // callback.
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        };
        // Tied to the view lifecycle owner, so the callback is removed when this view is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);

        // Opens the picker at the current groupStartAt, converting seconds to milliseconds in the
        // device time zone.
        mBinding.btnChangeStartDate.setOnClickListener(v -> {
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(groupStartAt * 1000);

            int currentYear = current.get(Calendar.YEAR);
            int currentMonth = current.get(Calendar.MONTH);
            int currentDay = current.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(),
                    (datePicker, year, month, dayOfMonth) -> {
                        Calendar calendar = Calendar.getInstance();
                        // The picked day is stored as 06:00:00.000 local time, then divided by
                        // 1000 to give Unix seconds, the unit the groups node uses.
                        calendar.set(year, month, dayOfMonth, 6, 0, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long startAt = calendar.getTimeInMillis() / 1000;
                        // Stores the device zone ID next to the start seconds, which
                        // onGroupInfoLoaded and joinGroup read back as startTz.
                        String startTz = TimeZone.getDefault().getID();
                        Map<String, Object> startUpdate = new HashMap<>();
                        startUpdate.put("startAt", startAt);
                        startUpdate.put("startTz", startTz);
                        // The local field and the User copy change only after the server confirms
                        // the update. A failure shows the error message as a toast.
                        FirebaseDatabase.getInstance().getReference("groups").child(groupId)
                                .updateChildren(startUpdate)
                                .addOnSuccessListener(s -> {
                                    // State is updated before the binding check, so it stays
                                    // current even if the view has been destroyed by the time the
                                    // write finishes.
                                    groupStartAt = startAt;
                                    mUser.setGroupStartAt(groupId, startAt, TimeZone.getDefault().getID());
                                    if (mBinding == null) return;
                                    String dateString = DateFormat.getDateFormat(requireContext())
                                            .format(calendar.getTime());
                                    mBinding.tvStartDate.setText(dateString);
                                })
                                .addOnFailureListener(e -> {
                                    if (getContext() != null) Toast.makeText(getContext(),
                                            e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                });
                    }, currentYear, currentMonth, currentDay);
            datePickerDialog.show();
        });

        mBinding.btnChangeEndDate.setOnClickListener(v -> {
            Calendar current = Calendar.getInstance();
            // Only the exact sentinel counts as unset. In that case the picker opens 30 days after
            // the start; otherwise it opens on the stored end date.
            if (groupEndAt != 4102444800L) {
                // Use existing end date
                current.setTimeInMillis(groupEndAt * 1000);
            } else {
                // Default to 30 days after group start
                current.setTimeInMillis(groupStartAt * 1000);
                current.add(Calendar.DAY_OF_YEAR, 30);
            }

            int currentYear = current.get(Calendar.YEAR);
            int currentMonth = current.get(Calendar.MONTH);
            int currentDay = current.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(),
                    (datePicker, year, month, dayOfMonth) -> {
                        Calendar calendar = Calendar.getInstance();
                        // The end is stored as 23:59:59 local time of the picked day, so the whole
                        // last day falls inside the range.
                        calendar.set(year, month, dayOfMonth, 23, 59, 59);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long endAt = calendar.getTimeInMillis() / 1000;
                        Map<String, Object> endUpdate = new HashMap<>();
                        endUpdate.put("endAt", endAt);
                        FirebaseDatabase.getInstance().getReference("groups").child(groupId)
                                .updateChildren(endUpdate)
                                .addOnSuccessListener(s -> {
                                    // As with the start date, the field, the User copy and the
                                    // label change only once the write succeeds.
                                    groupEndAt = endAt;
                                    mUser.setGroupEndAt(groupId, endAt, TimeZone.getDefault().getID());
                                    if (mBinding == null) return;
                                    String dateString = DateFormat.getDateFormat(requireContext())
                                            .format(calendar.getTime());
                                    mBinding.tvEndDate.setText(dateString);
                                });
                    }, currentYear, currentMonth, currentDay);

            // Min: group start date; Max: 2 years after group start
            Calendar minCal = Calendar.getInstance();
            // The picker is bounded from the group start to two years after it; a start on day D
            // of a year allows ends up to day D two years later.
            minCal.setTimeInMillis(groupStartAt * 1000);
            Calendar maxCal = Calendar.getInstance();
            maxCal.setTimeInMillis(groupStartAt * 1000);
            maxCal.add(Calendar.YEAR, 2);

            datePickerDialog.getDatePicker().setMinDate(minCal.getTimeInMillis());
            datePickerDialog.getDatePicker().setMaxDate(maxCal.getTimeInMillis());
            datePickerDialog.show();
        });

        mBinding.groupPhoto.setOnClickListener(v -> {
            // Admins pick a new photo, which flows picker → onGroupPhotoPicked → UCrop →
            // onGroupPhotoCropped → upload. Other members get the group profile screen instead.
            if (isAdmin) {
                groupPickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType((ActivityResultContracts.PickVisualMedia.VisualMediaType)
                                ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            } else {
                // Added to the child back stack, so closeGroupProfileFragment can remove it with
                // popBackStack.
                GroupProfileFragment groupProfileFragment =
                        GroupProfileFragment.newInstance(groupId);
                FragmentManager fragmentManager = getChildFragmentManager();
                fragmentManager.beginTransaction().setReorderingAllowed(true)
                        .add(R.id.fragment_container_view, groupProfileFragment, "GPF")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null)
                        .commit();
            }
        });

        mBinding.btnSignIn.setOnClickListener(v -> {
            // signInType 0 is passed to SignInActivity, and the result comes back through
            // onSignInResult.
            Intent intent = new Intent(requireContext(), SignInActivity.class);
            intent.putExtra("signInType", 0);
            mSignInActivityResultLauncher.launch(intent);
        });

        // Runs last, so every listener is already attached when the first panel appears.
        initialiseViews();
    }

    private void initialiseViews() {
        // Reads the current user from FirebaseAuth rather than the cached mFirebaseUser, so a
        // sign-in completed elsewhere is seen here.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            showSignInView();
        } else {
            loadUserGroups();
            showJoinView();
        }
    }

    /**
     * Exactly one of the four panels is visible after each show*View call. The back handler relies
     * on this when it tests the result and create panels.
     */
    private void showSignInView() {
        mBinding.groupSignIn.setVisibility(View.VISIBLE);
        mBinding.groupJoin.setVisibility(View.GONE);
        mBinding.groupResult.setVisibility(View.GONE);
        mBinding.groupCreate.setVisibility(View.GONE);
    }

    /**
     * Reads groupId and groupName, so callers must set both first. It also starts a member load,
     * which onGroupInfoLoaded repeats for admins.
     */
    private void showGroupResultView() {
        mBinding.groupSignIn.setVisibility(View.GONE);
        mBinding.groupJoin.setVisibility(View.GONE);
        mBinding.groupCreate.setVisibility(View.GONE);
        mBinding.groupResult.setVisibility(View.VISIBLE);
        mBinding.textResultGroupName.setText(groupName);
        updateResultDigitBoxes(groupId);
        setupMemberRecycler();
        loadGroupMembers(groupId);
    }

    private void showJoinView() {
        mBinding.groupSignIn.setVisibility(View.GONE);
        mBinding.groupJoin.setVisibility(View.VISIBLE);
        mBinding.groupCreate.setVisibility(View.GONE);
        mBinding.groupResult.setVisibility(View.GONE);
    }

    private void showCreateView() {
        mBinding.groupSignIn.setVisibility(View.GONE);
        mBinding.groupJoin.setVisibility(View.GONE);
        mBinding.groupCreate.setVisibility(View.VISIBLE);
        mBinding.groupResult.setVisibility(View.GONE);
    }

    /**
     * Does nothing once the fragment is detached or its view is gone. The first call builds the
     * adapter and layout manager, and later calls only refresh the rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void setupRecycler() {
        // Guard: never touch binding after fragment is detached
        if (!isAdded() || mBinding == null) return;
        if (groupAdapter == null) {
            groupAdapter = new GroupAdapter(groupList, new GroupAdapter.Listener() {
                @Override
                public void onGroupClicked(String groupCode, String name) {
                    groupId = groupCode;
                    groupName = name;
                    // isAdmin is reset because the previously shown group may have been one the
                    // user administers; the admin buttons are hidden until onGroupInfoLoaded
                    // decides.
                    isAdmin = false;

                    // Hide admin-only buttons while status is unknown; they appear once isAdmin is resolved
                    mBinding.btnChangeStartDate.setVisibility(View.GONE);
                    mBinding.btnChangeEndDate.setVisibility(View.GONE);
                    mBinding.btnChangeGroupName.setVisibility(View.GONE);

                    // Restore the start date from the User object until group info loads
                    groupStartAt = mUser.getGroupStartSecs(groupCode);

                    // loadGroupInfo is asynchronous, and showGroupResultView loads members
                    // straight away while isAdmin is still false. Hidden members are therefore
                    // filtered out at first and appear once the info load finds the user is the
                    // admin and reloads the members.
                    loadGroupInfo(groupCode);
                    showGroupResultView();
                }

                @Override
                public void onShareClicked(String groupCode, String name) {
                    // Shares the tapped group's own code and name, not the group currently on
                    // show.
                    inviteFriends(groupCode, name);
                }
            });
            mBinding.recyclerGroups.setAdapter(groupAdapter);
            // Groups are shown as a horizontal strip.
            mBinding.recyclerGroups.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            groupAdapter.notifyDataSetChanged();
        }
    }

    // ── Group list ──────────────────────────────────────────────────────────

    private final List<GroupAdapter.Group> groupList = new ArrayList<>();

    /**
     * Rebuilds groupList from the server. For each locally stored code it first checks
     * groupMembers/CODE/UID and, only when that exists, reads groups/CODE/name. Groups the user no
     * longer belongs to, or that have no name, are left out.
     */
    private void loadUserGroups() {
        if (mUid == null || mUid.isEmpty()) return;
        if (mBinding == null || !isAdded()) return;
        mBinding.progressbar.setVisibility(View.VISIBLE);
        // Cleared before the asynchronous reads start, and the name reads append to it as they
        // finish. The order of groupList therefore follows completion order, not the order of the
        // stored ids.
        groupList.clear();

        List<String> groupIds = mUser.getGroupIdList();
        // With no stored codes the recycler is still set up, so the strip shows an empty list, and
        // the spinner is hidden right away.
        if (groupIds.isEmpty()) {
            setupRecycler();
            mBinding.progressbar.setVisibility(View.GONE);
            return;
        }

        DatabaseReference membersRef = FirebaseDatabase.getInstance().getReference("groupMembers");
        DatabaseReference groupsRef = FirebaseDatabase.getInstance().getReference("groups");

        // First verify membership, then fetch group name
        List<Task<?>> tasks = new ArrayList<>();
        for (String code : groupIds) {
            // Chains the two reads per group; the name read starts only after the membership read
            // confirms the user's node exists.
            Task<DataSnapshot> task = membersRef.child(code).child(mUid).get()
                    .continueWithTask(memberTask -> {
                        if (memberTask.getResult().exists()) {
                            return groupsRef.child(code).child("name").get()
                                    .continueWith(nameTask -> continueGroupLookup(GroupJoinFragment.this, code, nameTask));
                        }
                        // Non-members resolve to a null result, so this task still counts as
                        // finished for whenAll.
                        return com.google.android.gms.tasks.Tasks.forResult(null);
                    });
            tasks.add(task);
        }

        // whenAll completes once every per-group task has finished, whether it succeeded or
        // failed, and completion is handed to TaskCompleteListener.
        com.google.android.gms.tasks.Tasks.whenAll(tasks)
                .addOnCompleteListener(new TaskCompleteListener(this, 0));
    }

    /**
     * Overwrites the user's id and name lists with what groupList now holds, so groups dropped
     * during the lookup also disappear from the stored record. For example, stored ids A,B,C with
     * the user gone from B save as two ids, A and C, in completion order.
     */
    static void onGroupJoinTask(GroupJoinFragment fragment, Task task) {
        // Persist the resolved groups back to the user's record
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (GroupAdapter.Group g : fragment.groupList) { ids.add(g.code); names.add(g.name); }
        fragment.mUser.setGroupIds(TextUtils.join(",", ids));
        fragment.mUser.setGroupNames(names);
        fragment.setupRecycler();
        fragment.mUser.writeUserToFirebase();
        // setupRecycler checks the binding itself, but the spinner line needs its own check.
        if (fragment.mBinding != null) fragment.mBinding.progressbar.setVisibility(View.GONE);
    }

    /**
     * Second step of loadUserGroups for one group: the name read. The group is listed only when it
     * has a name.
     */
    static DataSnapshot continueGroupLookup(GroupJoinFragment fragment, String code, Task<DataSnapshot> nameTask) {
        String name = nameTask.getResult().getValue(String.class);
        if (name != null) fragment.groupList.add(new GroupAdapter.Group(code, name));
        return null;
    }

    // Members of one group
    private void onGroupMembersLoaded(DataSnapshot dataSnapshot) {
        memberList.clear();
        for (DataSnapshot item : dataSnapshot.getChildren()) {
            String uid = item.getKey();
            if (uid == null) continue;
            Boolean visible = item.getValue(Boolean.class);
            // A missing or non-Boolean value counts as hidden.
            boolean isVisible = visible != null && visible;

            // Non-admins only see their own row and rows with visible=true
            if (!uid.equals(mUid) && !isVisible && !isAdmin) continue;

            // Create UI-bound item for list
            GroupMemberItem newItem = new GroupMemberItem(uid);
            newItem.setVisible(isVisible);
            memberList.add(newItem);

            // Get member username
            FirebaseDatabase.getInstance().getReference("users").child(uid).child("username").get()
                    .addOnSuccessListener(snapshot -> {
                        String username = snapshot.getValue(String.class);
                        // A member with no stored username is shown as "User".
                        newItem.setUsername((username == null) ? "User" : username);
                        if (isAdded() && memberAdapter != null) memberAdapter.notifyDataSetChanged();
                    });

            // Get member photoUrl
            FirebaseDatabase.getInstance().getReference("users").child(uid).child("photoUrl").get()
                    .addOnSuccessListener(snapshot -> {
                        newItem.setPhotoUrl(snapshot.getValue(String.class));
                        if (isAdded() && memberAdapter != null) memberAdapter.notifyDataSetChanged();
                    });

            // Get isPremium flag for badge display
            FirebaseDatabase.getInstance().getReference("users").child(uid).child("isPremium").get()
                    .addOnSuccessListener(snapshot -> {
                        Boolean premium = snapshot.getValue(Boolean.class);
                        newItem.setPremium(premium != null && premium);
                        if (isAdded() && memberAdapter != null) memberAdapter.notifyDataSetChanged();
                    });
        }

        // Relies on memberAdapter having been created by setupMemberRecycler, which
        // loadGroupMembers calls before starting this read.
        memberAdapter.notifyDataSetChanged();
    }

    // Info for one group
    private void onGroupInfoLoaded(String groupCode, DataSnapshot dataSnapshot) {
        // Fills the date range, admin state, admin buttons and photo from groups/CODE. When the
        // node is missing, only the spinner is hidden and the fields keep their values.
        if (mBinding == null) return;
        if (dataSnapshot.exists()) {

            // Check if current user is admin
            String createdBy = dataSnapshot.child("createdBy").getValue(String.class);
            // String.equals returns false for a null createdBy, so a group without a creator has
            // no admin here.
            isAdmin = mUid.equals(createdBy);
            // The second member load lets the admin see hidden members too, which the first,
            // non-admin-filtered load left out.
            if (isAdmin) loadGroupMembers(groupCode);

            // Read creation timestamp
            Long createdAtSecs = dataSnapshot.child("createdAt").getValue(Long.class);
            // Without a stored createdAt, the current time in seconds is used.
            long createdAt = (createdAtSecs != null) ? createdAtSecs : System.currentTimeMillis() / 1000;

            // startAt = explicit field or group creation date
            Long startAtSecs = dataSnapshot.child("startAt").getValue(Long.class);
            // The start comes from startAt, then createdAt, then the current time.
            groupStartAt = (startAtSecs != null) ? startAtSecs : createdAt;

            // endAt = explicit field or effectively infinite (year 2100)
            Long endAtSecs = dataSnapshot.child("endAt").getValue(Long.class);
            groupEndAt = (endAtSecs != null) ? endAtSecs : 4102444800L;

            // Store group date range in the User object
            String startTz = dataSnapshot.child("startTz").getValue(String.class);
            String endTz   = dataSnapshot.child("endTz").getValue(String.class);
            if (startTz == null) startTz = TimeZone.getDefault().getID();
            // endTz falls back to startTz, which itself falls back to the device zone.
            if (endTz   == null) endTz   = startTz;
            mUser.setGroupStartAt(groupCode, groupStartAt, startTz);
            mUser.setGroupEndAt(groupCode, groupEndAt, endTz);

            // Show start/end dates
            String localStart = DateFormat.getDateFormat(requireContext())
                    .format(groupStartAt * 1000);
            mBinding.tvStartDate.setText(localStart);

            String strEndDate = (groupEndAt >= 4102444800L)
                    ? getString(R.string.no_end_date)
                    : DateFormat.getDateFormat(requireContext()).format(groupEndAt * 1000);
            mBinding.tvEndDate.setText(strEndDate);

            // Show Change Start / End Date buttons for admins
            mBinding.btnChangeStartDate.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            mBinding.btnChangeEndDate.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            mBinding.btnChangeGroupName.setVisibility(isAdmin ? View.VISIBLE : View.GONE);

            // Show groupPhoto view and load picture if exists
            Long groupPhotoTs = dataSnapshot.child("photoTs").getValue(Long.class);
            if (groupPhotoTs == null) groupPhotoTs = 0L;
            // The photo view appears when a photo has been uploaded (nonzero photoTs) or when the
            // user is admin, so an admin can tap it to add one.
            if (groupPhotoTs != 0 || isAdmin) {
                loadGroupPhoto(groupCode, groupPhotoTs, mBinding.groupPhoto, GroupJoinFragment.this);
            } else {
                mBinding.groupPhoto.setVisibility(View.GONE);
            }


            // Hide ProgressBar
            mBinding.progressbar.setVisibility(View.GONE);
        } else {
            mBinding.progressbar.setVisibility(View.GONE);
        }
    }

    private void loadGroupInfo(String groupCode) {
        if (mBinding == null) return;
        // The spinner stays visible until onGroupInfoLoaded hides it.
        mBinding.progressbar.setVisibility(View.VISIBLE);
        FirebaseDatabase.getInstance().getReference("groups").child(groupCode).get()
                .addOnSuccessListener(snapshot -> onGroupInfoLoaded(groupCode, snapshot));
    }

    // Member list
    private final List<GroupMemberItem> memberList = new ArrayList<>();

    @SuppressLint("NotifyDataSetChanged")
    private void loadGroupMembers(String groupCode) {
        // An empty code is ignored. The list is cleared and the adapter refreshed before the read,
        // so rows from the previous group do not linger.
        if (groupCode == null || groupCode.isEmpty()) return;
        memberList.clear();
        setupMemberRecycler();
        FirebaseDatabase.getInstance().getReference("groupMembers").child(groupCode).get()
                .addOnSuccessListener(this::onGroupMembersLoaded);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setupMemberRecycler() {
        // Shares memberList with the adapter by reference, which is why loadGroupMembers and
        // onGroupMembersLoaded clear and refill it in place.
        if (memberAdapter == null) {
            memberAdapter = new GroupMemberAdapter(memberList);
            mBinding.recyclerGroupMembers.setLayoutManager(
                    new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
            mBinding.recyclerGroupMembers.setAdapter(memberAdapter);
        } else {
            memberAdapter.notifyDataSetChanged();
        }
    }

    // ── Code digit boxes ────────────────────────────────────────────────────

    /** Updates the six digit TextView boxes to reflect the code typed so far. */
    private void updateDigitBoxes(String code) {
        TextView[] boxes = {
            mBinding.digit1, mBinding.digit2, mBinding.digit3,
            mBinding.digit4, mBinding.digit5, mBinding.digit6
        };
        // Boxes past the code's length are blanked; for example, "AB1" gives A, B, 1 and three
        // empty boxes.
        for (int i = 0; i < 6; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    /**
     * Same scheme as updateDigitBoxes, applied to the read-only code row on the result panel.
     */
    private void updateResultDigitBoxes(String code) {
        TextView[] boxes = {
            mBinding.resultDigit1, mBinding.resultDigit2, mBinding.resultDigit3,
            mBinding.resultDigit4, mBinding.resultDigit5, mBinding.resultDigit6
        };
        for (int i = 0; i < 6; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    // ── Firebase group creation ──────────────────────────────────────────────

    private void createGroup(String name) {
        // Returns when nobody is signed in.
        if (mFirebaseUser == null || mUid == null) return;
        // The code is generated on the device, then written as the key of the new group node.
        groupId = generateGroupCode();
        long now = System.currentTimeMillis() / 1000;

        // A single multi-path updateChildren writes the group node and the creator's membership
        // together, so both are applied or neither is.
        Map<String, Object> childUpdates = new HashMap<>();

        Map<String, Object> groupInfo = new HashMap<>();
        groupInfo.put("name", name);
        groupInfo.put("createdBy", mUid);
        groupInfo.put("createdAt", now);
        groupInfo.put("memberCount", 1);
        groupInfo.put("startAt", now);                          // explicit start = creation date
        groupInfo.put("startTz", TimeZone.getDefault().getID());
        groupInfo.put("endAt", 4102444800L);                    // explicit end = no end date (year 2100)
        // Local state and the admin buttons are set before the write. The end-date button stays
        // hidden for a new group.
        groupStartAt = now;                                     // keep local field in sync
        isAdmin = true;
        mBinding.btnChangeStartDate.setVisibility(View.VISIBLE);
        mBinding.btnChangeGroupName.setVisibility(View.VISIBLE);
        mBinding.btnChangeEndDate.setVisibility(View.GONE);
        childUpdates.put("groups/" + groupId, groupInfo);       // groups/CODE -> {info} set
        childUpdates.put("groupMembers/" + groupId + "/" + mUid, true); // groupMembers/CODE/UID -> true

        // The User copy of the date range is written straight away, matching the values sent in
        // groupInfo.
        mUser.setGroupStartAt(groupId, now, TimeZone.getDefault().getID());
        mUser.setGroupEndAt(groupId, 4102444800L, TimeZone.getDefault().getID());

        FirebaseDatabase.getInstance().getReference().updateChildren(childUpdates)
            .addOnSuccessListener(s -> onGroupCreated(name, null))
            .addOnFailureListener(this::onGroupCreateFailed);
    }

    private String generateGroupCode() {
        // Six characters without the letter O or the digit 0
        String chars = "ABCDEFGHIJKLMNPQRSTUVWXYZ123456789";
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    // Debug helper: shows the largest group and member totals in the debug text view
    private void calculateDebugGroupMemberTotal() {
        // Reads the whole groupMembers tree in one request.
        FirebaseDatabase.getInstance().getReference("groupMembers").get()
                .addOnSuccessListener(snapshot -> {
                    // Each uid is counted only in the first group where it appears. A group counts
                    // toward "2+" when it brings more than one new member; for example, group X
                    // {a,b} then group Y {b,c} counts X with 2, while Y adds only c and is not
                    // counted.
                    HashSet<String> countedMembers = new HashSet<>();
                    String largestGroup = "";
                    long largestCount = 0;
                    long members2Plus = 0;
                    long members4Plus = 0;
                    int groups2Plus = 0;
                    int groups4Plus = 0;
                    for (DataSnapshot group : snapshot.getChildren()) {
                        long count = group.getChildrenCount();
                        // The strict comparison means a tie keeps the earlier group as the
                        // largest.
                        if (count > largestCount) {
                            largestGroup = group.getKey();
                            largestCount = count;
                        }
                        // Count members not already counted in another group
                        int newMembers = 0;
                        for (DataSnapshot member : group.getChildren()) {
                            String uid = member.getKey();
                            if (!countedMembers.contains(uid)) {
                                countedMembers.add(uid);
                                newMembers++;
                            }
                        }
                        if (newMembers > 1) {
                            members2Plus += newMembers;
                            groups2Plus++;
                        }
                        if (newMembers > 3) {
                            members4Plus += newMembers;
                            groups4Plus++;
                        }
                    }
                    mBinding.debugTextView.setText(String.format(Locale.getDefault(),
                            "Largest: %s / Members: %d", largestGroup, largestCount));
                    mBinding.debugTextView.append(String.format(Locale.getDefault(),
                            "\nGroups (2+): %d  /  Members: %d", groups2Plus, members2Plus));
                    mBinding.debugTextView.append(String.format(Locale.getDefault(),
                            "\nGroups (4+): %d  /  Members:  %d", groups4Plus, members4Plus));
                });
    }

    /**
     * Appends the new code and name to the user's lists, makes the group current, switches the
     * competition sorts to group mode and saves. The parameter shadows the field, so it is copied
     * into this.groupName before the result panel reads it.
     */
    private void onGroupCreated(String groupName, Void aVoid) {
        // Save group id + name to the user record
        List<String> newIds = new ArrayList<>(mUser.getGroupIdList());
        newIds.add(groupId);
        mUser.setGroupIds(TextUtils.join(",", newIds));
        List<String> newNames = new ArrayList<>(mUser.getGroupNames());
        newNames.add(groupName);
        mUser.setGroupNames(newNames);
        mUser.setCurrentGroupId(groupId);
        mUser.setGroupSort(CompetitionFragment.GroupSort.SORT_QUERY_GROUPS);
        mUser.setTimeSort(CompetitionFragment.TimeSort.GROUP_TOTAL);
        mUser.writeUserToFirebase();

        mAnalyticsHelper.logFlavor("GROUP_CREATED");
        this.groupName = groupName;
        // groupId was set in createGroup, so the info load and result panel show the new group.
        loadGroupInfo(groupId);
        showGroupResultView();
        isCreatingGroup = false;
        if (mBinding != null) mBinding.createError.setText("");
    }

    private void onGroupCreateFailed(Exception e) {
        // Clearing the flag lets the user tap submit again.
        isCreatingGroup = false;
        if (mBinding != null) mBinding.createError.setText(R.string.group_create_fail);
    }

    private void inviteFriends(String code, String name) {
        // An empty or null code does nothing.
        if (code != null && !code.isEmpty()) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            Locale locale = Locale.getDefault();
            String appleLinkText = "\n\nApple:\n" + mUser.getAppStoreLink();
            // The Android link's referrer carries refGroup%3DCODE, the URL-encoded form of
            // refGroup=CODE, alongside the app store link and the plain code.
            String invitationMessage = getString(R.string.come_join_me,getString(R.string.app_name)) + "\u26a1\n\n" +
                                        getString(R.string.group_name) + ": " + name + " / " + code + "\n\nAndroid:\n" +
                                        getString(R.string.share_url, "com.galreria.ultimatechallenge.pushups") +
                                        "&referrer=refGroup%3D" + code + appleLinkText + "\n\n" +
                                        getString(R.string.group_code, code).toUpperCase(locale) + "\n\n";
            sendIntent.putExtra(
                    android.content.Intent.EXTRA_TEXT, invitationMessage);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
        }
    }

    // ── Firebase group join ──────────────────────────────────────────────────

    private void joinGroup(String code) {
        // A null or empty code, or a join already in progress, returns at once.
        if (code == null || code.isEmpty() || isJoiningGroup) return;
        if (mFirebaseUser == null || mUid == null) return;

        // Guard 1: reject if user already has 5 groups locally (no network call needed)
        if (mUser.getGroupIdList().size() >= 5) {
            mAnalyticsHelper.logFlavor("GROUP_MAX_HIT");
            mBinding.joinError.setText(R.string.max_groups);
            return;
        }

        // Set only after the local guards pass, so the early returns above never leave it stuck.
        isJoiningGroup = true;

        // Database root reference used for both checks and the update
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();

        // Guard 2: verify group exists before committing membership
        root.child("groups").child(code).get()
                .addOnSuccessListener(snapshot -> {
                    if (mBinding == null) return;
                    if (!snapshot.exists()) {
                        mBinding.joinError.setText(R.string.group_not_found);
                        isJoiningGroup = false;
                        return;
                    }
                    // Store group date range in the User object
                    String joinName = snapshot.child("name").getValue(String.class);
                    // The name may be null here; onGroupJoined then stores the code in its place.
                    groupName = joinName;
                    Long joinCreatedAt = snapshot.child("createdAt").getValue(Long.class);
                    Long joinStartAt   = snapshot.child("startAt").getValue(Long.class);
                    Long joinEndAt     = snapshot.child("endAt").getValue(Long.class);
                    String joinStartTz = snapshot.child("startTz").getValue(String.class);
                    String joinEndTz   = snapshot.child("endTz").getValue(String.class);
                    if (joinStartTz == null) joinStartTz = TimeZone.getDefault().getID();
                    if (joinEndTz   == null) joinEndTz   = joinStartTz;
                    // The start comes from startAt, then createdAt, then the current time in
                    // seconds, which is the same order onGroupInfoLoaded uses.
                    long resolvedStart = (joinStartAt != null) ? joinStartAt
                                       : (joinCreatedAt != null) ? joinCreatedAt
                                       : System.currentTimeMillis() / 1000;
                    groupStartAt = resolvedStart;
                    long resolvedEnd   = (joinEndAt != null) ? joinEndAt : 4102444800L;
                    groupEndAt = resolvedEnd;
                    mUser.setGroupStartAt(code, resolvedStart, joinStartTz);
                    mUser.setGroupEndAt(code, resolvedEnd, joinEndTz);
                    String joinedTz = snapshot.child("startTz").getValue(String.class);
                    // The group time zone is recorded separately, and only when the group has a
                    // stored startTz.
                    if (joinedTz != null) mUser.setGroupTimezone(code, joinedTz);

                    // Force all exercises to re-query posts for this group
                    for (Exercise ex : ExerciseHandler.get(requireContext()).getActiveExercises()) {
                        ex.setForceUpdatePosts();
                    }

                    // Show start/end dates
                    String localStart = DateFormat.getDateFormat(requireContext())
                            .format(resolvedStart * 1000);
                    mBinding.tvStartDate.setText(localStart);
                    String strEndDate = (groupEndAt >= 4102358400L)
                            ? getString(R.string.no_end_date)
                            : DateFormat.getDateFormat(requireContext()).format(groupEndAt * 1000);
                    mBinding.tvEndDate.setText(strEndDate);

                    // Show Change Start Date button for admins
                    String createdBy = snapshot.child("createdBy").getValue(String.class);
                    // Only the start-date button is set here. onGroupJoined's later loadGroupInfo
                    // sets all three admin buttons.
                    isAdmin = mUid.equals(createdBy);
                    mBinding.btnChangeStartDate.setVisibility(isAdmin ? View.VISIBLE : View.GONE);

                    // Guard 3: check whether the current user is already a member
                    root.child("groupMembers").child(code).child(mUid).get()
                            .addOnSuccessListener(memberSnapshot -> {
                                // A user who already has a membership node is rejoined without
                                // changing memberCount. The membership flag and lastUpdated are
                                // still rewritten.
                                boolean alreadyMember = memberSnapshot.exists();

                                Map<String, Object> childUpdates = new HashMap<>();
                                childUpdates.put("groupMembers/" + code + "/" + mUid, true);
                                // ServerValue.TIMESTAMP is replaced by the server's time in
                                // milliseconds, unlike the second-based date fields.
                                childUpdates.put("groups/" + code + "/lastUpdated", ServerValue.TIMESTAMP);
                                if (!alreadyMember) {
                                    // Only increment memberCount if this is actually a new join
                                    childUpdates.put("groups/" + code + "/memberCount", ServerValue.increment(1));
                                }
                                // All the paths go in one multi-path update, so the membership,
                                // lastUpdated and any count increment are applied together.
                                root.updateChildren(childUpdates)
                                        .addOnSuccessListener(s -> onGroupJoined(code, null))
                                        .addOnFailureListener(this::onJoinFailed);
                            })
                            .addOnFailureListener(e -> {
                                isJoiningGroup = false;
                                if (mBinding != null) mBinding.joinError.setText(R.string.group_join_fail);
                            });
                })
                .addOnFailureListener(e -> {
                    isJoiningGroup = false;
                    if (mBinding != null) mBinding.joinError.setText(R.string.group_join_fail);
                });
    }

    /**
     * Appends the code and name to the user's parallel lists, makes the group current, switches
     * the competition sorts and saves, then shows the result panel.
     */
    private void onGroupJoined(String code, Void aVoid) {
        // Save to the user record
        List<String> newIds = new ArrayList<>(mUser.getGroupIdList()); // copy into a mutable list
        newIds.add(code);
        mUser.setGroupIds(TextUtils.join(",", newIds));
        List<String> newNames = new ArrayList<>(mUser.getGroupNames());
        newNames.add(groupName != null ? groupName : code);
        mUser.setGroupNames(newNames);
        mUser.setCurrentGroupId(code);
        mUser.setGroupSort(CompetitionFragment.GroupSort.SORT_QUERY_GROUPS);
        mUser.setTimeSort(CompetitionFragment.TimeSort.GROUP_TOTAL);
        mUser.writeUserToFirebase();

        // groupId must be set before loadGroupInfo and showGroupResultView, which both read it.
        groupId = code;
        loadGroupInfo(code);
        showGroupResultView();
        mAnalyticsHelper.logFlavor("GROUP_JOINED");
        // Cleared last, once the user record and panel are updated.
        isJoiningGroup = false;
    }

    private void onJoinFailed(Exception e) {
        isJoiningGroup = false;
        if (mBinding != null) mBinding.joinError.setText(R.string.group_join_fail);
    }

    private void leaveGroup() {
        // Needs a selected group and a signed-in user.
        if (groupId == null || groupId.isEmpty() || mFirebaseUser == null || mUid == null) return;

        Map<String, Object> childUpdates = new HashMap<>();
        // A null value in updateChildren deletes that path. This happens in the same update that
        // decrements memberCount.
        childUpdates.put("groupMembers/" + groupId + "/" + mUid, null); // null = delete node
        childUpdates.put("groups/" + groupId + "/lastUpdated", ServerValue.TIMESTAMP);
        childUpdates.put("groups/" + groupId + "/memberCount", ServerValue.increment(-1));

        FirebaseDatabase.getInstance().getReference().updateChildren(childUpdates)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        onGroupLeft(aVoid);
                    }
                })
                .addOnFailureListener(this::onLeaveError);
    }

    /**
     * The position of groupId in the id list is used to remove the matching name, so the two lists
     * must stay parallel. For example, ids [A,B,C] and names [n1,n2,n3] leaving B become [A,C] and
     * [n1,n3].
     */
    private void onGroupLeft(Void aVoid) {
        List<String> newIds = new ArrayList<>(mUser.getGroupIdList());
        int removeIdx = newIds.indexOf(groupId);
        if (removeIdx >= 0) newIds.remove(removeIdx);
        List<String> newNames = new ArrayList<>(mUser.getGroupNames());
        if (removeIdx >= 0 && removeIdx < newNames.size()) newNames.remove(removeIdx);
        mUser.setGroupIds(TextUtils.join(",", newIds));
        mUser.setGroupNames(newNames);
        mUser.writeUserToFirebase();
        mAnalyticsHelper.logFlavor("GROUP_LEFT");

        // Remove from list and refresh recycler
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).code.equals(groupId)) {
                groupList.remove(i);
                groupAdapter.notifyItemRemoved(i);
                break;
            }
        }

        groupId = "";
        groupName = "";
        // The selection and the user's group name are reset before returning to the join panel.
        mUser.resetGroupName();
        showJoinView();
    }

    private void onLeaveError(Exception e) {
        mBinding.textLeaveError.setText(R.string.group_leave_fail);
    }

    // Sign-in launcher result
    private void onSignInResult(ActivityResult result) {
        // Only a successful result refreshes the auth user and mUid. The badge update and save
        // need a signed-in user.
        if (result.getResultCode() == Activity.RESULT_OK) {
            mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            mUser.setLoggedIn();
            if (mFirebaseUser != null) {
                mUser.setBadgeActive(0, true);
                mUser.writeUserToFirebase();
                mUid = mFirebaseUser.getUid();
            }
        }
        // Runs for every result, so a cancelled sign-in lands back on the sign-in panel.
        initialiseViews();
    }

    private void onGroupPhotoCropped(ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            // User has created or cropped a group photo successfully
            mBinding.progressbar.setVisibility(View.VISIBLE);
            // The timestamp from the upload callback becomes the Glide signature, so the new image
            // is fetched instead of the cached one.
            mUser.uploadGroupPhoto(groupId, timeStamp -> {
                // The view update is posted to the UI thread and skipped if the view is gone by
                // then.
                getActivity().runOnUiThread(() -> {
                    // Run code in UI thread
                    if (mBinding != null) {
                        loadGroupPhoto(groupId, timeStamp, mBinding.groupPhoto, GroupJoinFragment.this);
                        // Hide ProgressBar
                        mBinding.progressbar.setVisibility(View.GONE);
                    }
                });
            });
        }
    }

    private void onGroupPhotoPicked(Uri uri) {
        // A null Uri means the picker was closed without a choice.
        if (uri != null) {
            // User has chosen a photo
            groupCropLauncher.launch(UCrop.of(uri, Uri.fromFile(mUser.getGroupPhotoFile(groupId)))
                    .withAspectRatio(1f, 1f)
                    .withMaxResultSize(512, 512)
                    .getIntent(requireContext()));
        }
    }

    @Override
    public void closeGroupProfileFragment() {
        // Pops the group profile screen that the photo tap added to the child back stack.
        getChildFragmentManager().popBackStack();
    }

    /**
     * Shows the view, then loads groupImage/CODE/image128.jpg from Firebase Storage with a circle
     * crop. photoTs is the cache key: the same value reuses the cached image, and a new value
     * fetches again.
     */
    public static void loadGroupPhoto(String code, long photoTs, ImageView profileView,
                                Fragment fragment) {
        if (profileView == null) return;
        profileView.setVisibility(View.VISIBLE);
        final String PATH_GROUP_IMAGE = "groupImage";
        final String PHOTO_RES_128 = "image128.jpg";
        RequestListener<Drawable> loadFailedListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                // Group photo failed to load; show the default icon
                profileView.setImageResource(R.drawable.ic_account_circle_40);
                // Returning true means Glide applies nothing further, so the default icon set here
                // stays in place.
                return true;
            }
            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                // Returning false lets Glide put the loaded drawable into the view.
                return false;
            }
        };
        StorageReference gsReference = FirebaseStorage.getInstance()
                .getReference()
                .child(PATH_GROUP_IMAGE + "/" + code + "/"
                        + PHOTO_RES_128);
        // Set ImageView
        Glide.with(fragment)
                .load(gsReference)
                .circleCrop()
                .signature(new ObjectKey(photoTs))
                .listener(loadFailedListener)
                .into(profileView);
    }

    // The in-app products screen's closing result needs nothing here.
    static void onGroupJoinResult(Bundle result) {
    }

    private void openInAppProductsFragment() {
        // The result listener is tied to the view lifecycle owner and registered before the
        // products screen is added.
        getChildFragmentManager().setFragmentResultListener(InAppProductsFragment.INAPP_FRAGMENT_CLOSED,
                getViewLifecycleOwner(), (requestKey, result) -> onGroupJoinResult(result));
        // Display InAppProductsFragment
        FragmentManager fragmentManager = getChildFragmentManager();
        // Added on the child back stack with a tag, on top of this screen's content.
        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container_view,
                        InAppProductsFragment.newInstance("CreateGroups"),
                        "INAPP_PRODUCTS_TAG")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onCompFragSignIn(int signInType) {
        // Do nothing
    }

    @Override
    public void closeUserInfoFragment(boolean showExercise) {
        // Remove UserInfoFragment from BackStack
        getChildFragmentManager().popBackStack();
    }


    /**
     * An inner class, because binding uses the fragment's isAdmin, mUid, groupId and child
     * fragment manager.
     */
    public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.MemberHolder> {
        private final List<GroupMemberItem> members;

        public GroupMemberAdapter(List<GroupMemberItem> members) {
            this.members = members;
        }

        @NonNull
        @Override
        public MemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemFavNotifBinding binding = ItemFavNotifBinding.inflate(
                    getLayoutInflater(), parent, false);
            return new MemberHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull MemberHolder holder, int position) {
            holder.bind(members.get(position));
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        public class MemberHolder extends RecyclerView.ViewHolder {
            private final ItemFavNotifBinding mBinding;

            public MemberHolder(ItemFavNotifBinding binding) {
                super(binding.getRoot());
                mBinding = binding;
            }

            /**
             * Binds a recycled row for one member: photo, name, premium badge, visibility checkbox
             * and tap handling.
             */
            public void bind(GroupMemberItem item) {
                // Load member photo
                Context context = requireContext();
                CompetitionFragment.loadUserPhoto(context, item.getPhotoUrl(),
                        System.currentTimeMillis(), item.getUid(), item.getUsername(),
                        mBinding.favPhoto, mBinding.favLetter, false);

                // Set member username
                mBinding.favUsername.setText(item.getUsername());

                // Show/hide premium badge
                mBinding.favPremium.setVisibility(item.isPremium() ? View.VISIBLE : View.GONE);

                // The old listener is removed before setChecked, so rebinding a recycled row does
                // not fire a visibility write for the wrong member.
                mBinding.favCheckbox.setOnCheckedChangeListener(null);
                mBinding.favCheckbox.setChecked(item.isVisible());
                // Only admins see the checkbox, and it is disabled on the admin's own row.
                mBinding.favCheckbox.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
                mBinding.favCheckbox.setEnabled(!item.getUid().equals(mUid));
                mBinding.favCheckbox.setOnCheckedChangeListener(
                        (compoundButton, isChecked) -> onVisibleChanged(item, compoundButton, isChecked));

                View.OnClickListener memberClickListener = v -> onMemberClick(item, v);
                mBinding.favPhoto.setOnClickListener(memberClickListener);
                mBinding.favUsername.setOnClickListener(memberClickListener);
            }

            /**
             * Opens that member's UserInfoFragment on the child back stack under USER_INFO_TAG.
             */
            void onMemberClick(GroupMemberItem item, View view) {

                // Create UserInfoFragment
                UserInfoFragment userInfoFragment = UserInfoFragment.newInstance(
                        item.getUsername(),
                        item.getUid(),
                        item.getPhotoUrl(),
                        System.currentTimeMillis(),
                        "",
                        "",
                        0,
                        item.isPremium(),
                        false);

                // Display UserInfoFragment
                FragmentManager fragmentManager = getChildFragmentManager();
                fragmentManager.beginTransaction().setReorderingAllowed(true)
                        .add(R.id.fragment_container_view, userInfoFragment, USER_INFO_TAG)
                        .addToBackStack(null)
                        .commit();
            }

            /**
             * Writes the Boolean to groupMembers/groupId/uid, the same value onGroupMembersLoaded
             * reads as the visibility flag.
             */
            void onVisibleChanged(GroupMemberItem member,
                                          CompoundButton compoundButton, boolean isChecked) {
                member.setVisible(isChecked);
                FirebaseDatabase.getInstance().getReference("groupMembers").child(groupId)
                        .child(member.getUid()).setValue(isChecked);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showRenameDialog() {
        EditText editText = new EditText(requireContext());
        editText.setText(groupName);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.change_group_name)
                .setView(editText)
                .setPositiveButton(R.string.done, (d, w) -> {
                    String newName = editText.getText().toString().trim()
                            .replaceAll("[.$\\[\\]#/]", "");
                    // For example, "a#" strips to "a" and the rename is dropped.
                    if (newName.length() < 3) return;
                    FirebaseDatabase.getInstance().getReference("groups").child(groupId).child("name")
                            .setValue(newName)
                            .addOnSuccessListener(s -> {
                                groupName = newName;
                                if (mBinding != null) mBinding.textResultGroupName.setText(newName);
                                List<String> names = new ArrayList<>(mUser.getGroupNames());
                                // The name list is updated at the index of groupId in the id list,
                                // relying on the two lists being parallel. Nothing is saved when
                                // the code is not found.
                                int idx = mUser.getGroupIdList().indexOf(groupId);
                                if (idx >= 0 && idx < names.size()) {
                                    names.set(idx, newName);
                                    mUser.setGroupNames(names);
                                    mUser.writeUserToFirebase();
                                }
                                groupAdapter.notifyDataSetChanged();
                            });
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
