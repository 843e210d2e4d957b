/*
 * Lets a signed-in user join a group by a six-character code, create a new group, share an invite,
 * or leave a group, switching between three panels (join, create, result) in one layout. A code
 * typed into a hidden field is mirrored into six boxes and triggers joinGroup once it reaches six
 * characters; a code passed through newInstance triggers the same join from onCreateView. The
 * fields groupId and groupName are shared by the create, join, load and leave flows and are what
 * showGroupResultView displays. The flags isJoiningGroup and isCreatingGroup are set before a
 * request and cleared in its callbacks so that repeated input starts no second request. Database
 * changes are built as maps of path strings and passed to q in a single call.
 */
package com.galreria.ultimatechallenge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.c1_2;

import com.google.firebase.auth.FirebaseAuth;
import com.galreria.ultimatechallenge.databinding.FragmentJoinGroupBinding;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * A {@link Fragment} subclass for group joining.
 */
public class JoinGroupFragment extends Fragment {

    /**
     * Key under which newInstance stores the referral code and from which onCreateView reads it
     * back.
     */
    private static final String ARG_REF_GROUP = "arg_ref_group";

    private FragmentJoinGroupBinding mBinding;

    private User mUser;
    private sa.i mFirebaseUser;
    private String mUid;
    /**
     * Starts empty rather than null so the emptiness checks in leaveGroup work before any group is
     * known, and so updateResultDigitBoxes clears all six boxes.
     */
    private String groupId = "";
    private String groupName = "";
    private f.c_2 mSignInActivityResultLauncher;
    /**
     * Set in joinGroup and cleared by every join callback; while it is true, joinGroup returns at
     * once, so retyping the sixth character during a pending join is ignored.
     */
    private boolean isJoiningGroup = false;
    /**
     * Cleared by handleGroupCreated, handleGroupCreateFailure and handleCancelCreate; while true,
     * a further submit click does nothing.
     */
    private boolean isCreatingGroup = false;

    /**
     * The stored code is joined automatically in onCreateView, but only if the user has no group
     * yet.
     */
    public static JoinGroupFragment newInstance(String refGroupCode) {
        JoinGroupFragment fragment = new JoinGroupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REF_GROUP, refGroupCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no arguments refGroup stays null; TextUtils.isEmpty treats null and "" alike, so
        // neither starts a join.
        String refGroup = null;
        if (getArguments() != null) {
            refGroup = getArguments().getString(ARG_REF_GROUP);
        }
        mBinding = FragmentJoinGroupBinding.inflate(inflater, container, false);
        mUser = User.get(requireContext());
        // mUid stays null when f is null and is filled in later by handleSignInResult.
        mFirebaseUser = FirebaseAuth.getInstance().f;
        if (mFirebaseUser != null) {
            mUid = ((ta.e_2) mFirebaseUser).b.a;
        }
        // A null or empty group id both count as "no group"; a user already in a group keeps it
        // and the referral code is ignored.
        if (!TextUtils.isEmpty(refGroup) && 
            (mUser.getGroupId() == null || mUser.getGroupId().isEmpty())) {
            if (SignInActivity.isNetworkAvailableAndConnected(requireActivity())) {
                joinGroup(refGroup);
            } else {
                mBinding.joinError.setText(R.string.no_network_connection);
            }
        }
        // The launcher is registered here, before the fragment starts, because onViewCreated may
        // launch it immediately afterwards.
        mSignInActivityResultLauncher = registerForActivityResult(
                new c1_2(4),
                result -> handleSignInResult(result));
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When no user is signed in, SignInActivity is started with signInType 0, and its result
        // comes back through handleSignInResult.
        if (FirebaseAuth.getInstance().f == null) {
            // Not signed in, launch the Sign In activity
            Intent intent = new Intent(requireContext(), SignInActivity.class);
            intent.putExtra("signInType",0);
            mSignInActivityResultLauncher.a(intent);
        }

        // Hidden field input: force uppercase + max 6 characters
        mBinding.editHiddenCode.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(6)
        });

        mBinding.editHiddenCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The join fires only at exactly six characters, and LengthFilter(6) keeps the
                // field from growing past that. For example, deleting and retyping the last
                // character calls joinGroup again, which its own guards then filter.
                String code = s.toString().toUpperCase();
                updateDigitBoxes(code);
                if (code.length() == 6 && (mUser.getGroupId() == null || mUser.getGroupId().isEmpty())) {
                    if (SignInActivity.isNetworkAvailableAndConnected(requireActivity())) {
                        joinGroup(code);
                    } else {
                        mBinding.joinError.setText(R.string.no_network_connection);
                    }
                }
            }
        });

        // Focus the hidden EditText whenever user taps on the container or digit row
        View.OnClickListener focusListener = v -> focusHiddenCodeField(v);
        // All seven views share one listener, so tapping anywhere on the digit row opens the
        // keyboard on the hidden field.
        mBinding.digitContainer.setOnClickListener(focusListener);
        mBinding.digit1.setOnClickListener(focusListener);
        mBinding.digit2.setOnClickListener(focusListener);
        mBinding.digit3.setOnClickListener(focusListener);
        mBinding.digit4.setOnClickListener(focusListener);
        mBinding.digit5.setOnClickListener(focusListener);
        mBinding.digit6.setOnClickListener(focusListener);

        mBinding.btnCreateGroup.setOnClickListener(v -> handleOpenCreateClick(v));
        mBinding.btnSubmitCreate.setOnClickListener(v -> handleCreateGroupClick(v));
        mBinding.btnCancelCreate.setOnClickListener(v ->
                handleCancelCreate(v));

        mBinding.btnShareGroup.setOnClickListener(v -> inviteFriends());
        mBinding.btnLeaveGroup.setOnClickListener(v -> leaveGroup());

        // Runs after the listeners are attached; for a user already in a group it switches
        // straight to the result panel.
        initialiseViews();
    }

    /**
     * Focus must be requested before showSoftInput, which targets the focused field.
     */
    private void focusHiddenCodeField(View v) {
        mBinding.editHiddenCode.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mBinding.editHiddenCode, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Each of the six boxes shows one character or is blank. For example, "AB1" fills boxes 1 to 3
     * with A, B and 1 and clears boxes 4 to 6; characters beyond the sixth are never shown.
     */
    private void updateDigitBoxes(String code) {
        TextView[] digits = new TextView[] {
                mBinding.digit1, mBinding.digit2, mBinding.digit3,
                mBinding.digit4, mBinding.digit5, mBinding.digit6
        };

        // Display each character or empty
        for (int i = 0; i < 6; i++) {
            if (i < code.length()) {
                digits[i].setText(String.valueOf(code.charAt(i)));
            } else {
                digits[i].setText("");
            }
        }
    }

    /**
     * Same mapping for the result row; it is fed from groupId, so an empty groupId clears all six
     * boxes.
     */
    private void updateResultDigitBoxes(String code) {
        TextView[] digits = new TextView[] {
                mBinding.resultDigit1, mBinding.resultDigit2,
                mBinding.resultDigit3, mBinding.resultDigit4,
                mBinding.resultDigit5, mBinding.resultDigit6
        };
        for (int i = 0; i < 6; i++) {
            if (i < code.length()) {
                digits[i].setText(String.valueOf(code.charAt(i)));
            } else {
                digits[i].setText("");
            }
        }
    }

    /**
     * Without isPremiumPaid the create panel never opens and InAppProductsFragment is shown
     * instead.
     */
    private void handleOpenCreateClick(View view) {
        // Creating groups requires premium
        if (!mUser.isPremiumPaid()) {
            openInAppProductsFragment();
            return;
        }
        showCreateView();
    }

    /**
     * Reached only from handleOpenCreateClick. The products fragment is built with the argument
     * "CreateGroups" and tagged INAPP_PRODUCTS_TAG inside fragment_container_view.
     */
    private void openInAppProductsFragment() {
        getChildFragmentManager().b0(getViewLifecycleOwner(), (requestKey, result) -> { });
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Add the in-app products fragment and put it on the back stack
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(childFragmentManager);
        transaction.p = true;
        transaction.f();
        transaction.d(R.id.fragment_container_view, InAppProductsFragment.newInstance("CreateGroups"), "INAPP_PRODUCTS_TAG", 1);
        transaction.c(null);
        transaction.h(false);
    }

    /**
     * After trimming, the characters . $ [ ] # / are stripped before the length check. For
     * example, " #a/b " becomes "#a/b" and then "ab", which has length 2 and fails the
     * three-character minimum.
     */
    private void handleCreateGroupClick(View view) {
        String rawName = mBinding.editGroupName.getText().toString().trim();
        groupName = rawName.replaceAll("[.$\\[\\]#/]", "");
        
        if (groupName.length() < 3) {
            mBinding.createError.setText(R.string.group_name_length);
            return;
        }

        // The flag is set before createGroup runs, so a second click while the write is pending
        // does nothing; with no network the flag stays false and the user may retry.
        if (!isCreatingGroup) {
            if (SignInActivity.isNetworkAvailableAndConnected(requireActivity())) {
                // Create a group if not in loading state
                isCreatingGroup = true;
                createGroup(groupName);
            } else {
                mBinding.createError.setText(R.string.no_network_connection);
            }
        }
    }

    /**
     * Resetting the flag lets a later submit proceed; this only returns to the join panel.
     */
    private void handleCancelCreate(View view) {
        isCreatingGroup = false;
        showJoinView();
    }

    /**
     * groupId is assigned to the field here because handleGroupCreated reads the field, not a
     * parameter.
     */
    private void createGroup(String groupName) {
        if (mFirebaseUser == null) return;

        // 1) Generate a random group code
        groupId = generateGroupCode(); // 6-char alphanumeric

        long currentTimeMillis = System.currentTimeMillis();
        // Integer division drops the milliseconds, so 12345678 ms becomes 12345.
        long unixSeconds = currentTimeMillis / 1000;

        // 2) Write group info to "groups/{groupId}"
        Map<String, Object> groupData = new HashMap<>();
        groupData.put("name", groupName);
        groupData.put("createdBy", mUid);
        groupData.put("createdAt", unixSeconds);
        // Starts at 1 to match the single groupMembers entry written below for the creator.
        groupData.put("memberCount", 1); // creator is first member

        // 3) Put creator into "groupMembers/{groupId}/{uid} = true"
        Map<String, Object> updates = new HashMap<>();
        // Both the group entry and the creator's membership go into one map, so a single q call
        // carries them.
        updates.put("groups/" + groupId, groupData);
        updates.put("groupMembers/" + groupId + "/" + mUid, true);

        // Single multi-path write:
        kb.f_2 database = kb.h_2.b().c();
        database.q(updates, null)
                .addOnSuccessListener(unused -> handleGroupCreated(groupName, unused))
                .addOnFailureListener(e -> handleGroupCreateFailure(e));
    }

    /**
     * Each position draws uniformly from the 34 characters, giving 34^6 = 1,544,804,416 possible
     * codes; a new Random is created on every call.
     */
    private String generateGroupCode() {
        // 6-character random
        Random rand = new Random();
        String chars = "ABCDEFGHIJKLMNPQRSTUVWXYZ123456789"; // 34 characters (no 0, O)
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(chars.charAt(rand.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * Only acts when a group id is stored; otherwise the join panel from the layout stays as it
     * is.
     */
    private void initialiseViews() {
        // If user is already in a group, update UI accordingly
        if (mUser.getGroupId() != null && !mUser.getGroupId().isEmpty()) {
            // The stored values are shown at once, so the result panel has a name and code before
            // loadGroupInfo answers; without a network the stored values remain on screen.
            groupId = mUser.getGroupId();
            groupName = mUser.getGroupName();

            // Show the "ALREADY IN GROUP" view
            showGroupResultView();

            // Load the group info from Firebase
            if (SignInActivity.isNetworkAvailableAndConnected(requireActivity())) {
                loadGroupInfo(groupId);
            }
        }
    }

    /**
     * The flag is set only after all three guards pass, so an early return leaves it false and a
     * later attempt can still proceed.
     */
    private void joinGroup(String code) {
        if (code == null || code.isEmpty()) return;
        if (isJoiningGroup) return;
        if (mFirebaseUser == null) return;
        isJoiningGroup = true;

        kb.f_2 database = kb.h_2.b().c();
        // The result of d() on groups/{code} goes to handleJoinGroupChecked together with the same
        // database object and code.
        kb.f_2 groupRef = database.m("groups").m(code);
        groupRef.d().addOnSuccessListener(snap -> handleJoinGroupChecked(database, code, snap))
                .addOnFailureListener(e -> handleJoinFailure(e));
    }

    private void handleJoinFailure(Exception e) {
        isJoiningGroup = false;
        mBinding.joinError.setText(R.string.group_join_fail);
    }

    /**
     * When snap.b() is false the join ends with group_not_found. Otherwise the "name" child
     * becomes groupName, and a second d() on groupMembers/{code}/{uid} continues the chain.
     */
    private void handleJoinGroupChecked(kb.f_2 database, String code, kb.b_2 snap) {
        if (!snap.b()) {
            // Group doesn't exist
            mBinding.joinError.setText(R.string.group_not_found);
            isJoiningGroup = false;
        } else {
            // Group exists, check if user is already a member
            groupName = snap.a("name").e(String.class);

            kb.f_2 membershipRef = database.m("groupMembers").m(code).m(mUid);
            membershipRef.d().addOnSuccessListener(membershipSnap -> saveGroupMembership(code, membershipSnap, database))
                    .addOnFailureListener(e -> handleJoinFailureFinal(e));
        }
    }

    /**
     * The membership entry and lastUpdated are always written. The kb.m_2.a(1L) entry for
     * memberCount is added only when membershipSnap.b() is false, so rejoining a group the user is
     * already in leaves the count as it is.
     */
    private void saveGroupMembership(String code, kb.b_2 membershipSnap, kb.f_2 database) {
        Map<String, Object> updates = new HashMap<>();
        updates.put("groupMembers/" + code + "/" + mUid, true);
        updates.put("groups/" + code + "/lastUpdated", kb.m_2.a);
        
        // Only increment member count if user wasn't already a member
        if (!membershipSnap.b()) {
            updates.put("groups/" + code + "/memberCount",
                    kb.m_2.a(1L));
        }

        database.q(updates, null)
                .addOnSuccessListener(unused -> handleGroupJoined(code, unused))
                .addOnFailureListener(e -> handleJoinFailureFinal(e));
    }

    /**
     * A null groupName skips setGroupName, so the user keeps whatever name was stored before. The
     * user is persisted before the result panel is shown.
     */
    private void handleGroupJoined(String code, Void unused) {
        mUser.setGroupId(code);
        if (groupName != null) {
            mUser.setGroupName(groupName);
        }
        mUser.writeUserToFirebase();
        groupId = code;
        showGroupResultView();
        isJoiningGroup = false;
    }

    /**
     * Shared failure handler for the membership lookup and for the write in saveGroupMembership.
     */
    private void handleJoinFailureFinal(Exception e) {
        isJoiningGroup = false;
        mBinding.joinError.setText(R.string.group_join_fail);
    }

    /**
     * The group id comes from mUser rather than from the field, and nothing is shared unless one
     * is stored.
     */
    private void inviteFriends() {
        // Retrieve groupId if user is in a group
        String currentGroupId = mUser.getGroupId();
        if (currentGroupId == null || currentGroupId.isEmpty()) {
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // The referrer is URL-encoded: %3D stands for '=', so for a code AB12CD the link ends in
        // referrer=refGroup=AB12CD once decoded.
        getString(R.string.sharebase);

        // Link for the app store
        String appStoreLink = mUser.getAppStoreLink();

        // Message to share
        String messageToShare = getString(R.string.come_join_me, getString(R.string.app_name))
                + "⚡" + "\n\n"
                + groupName + " / " + currentGroupId + "\n\n"
                + "Android:\n"
                + getString(R.string.share_url, "com.galreria.ultimatechallenge.pushups")
                + "&referrer=refGroup%3D" + currentGroupId;
        Locale.getDefault();
        messageToShare += "\n\n"
                + "Apple:\n"
                + appStoreLink;

        shareIntent.putExtra(Intent.EXTRA_TEXT, messageToShare);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    /**
     * The parameter shadows the field, hence this.groupName. The group id comes from the field
     * that createGroup set before the write.
     */
    private void handleGroupCreated(String groupName, Void unused) {
        // Group created, update the UI and user object
        mUser.setGroupId(groupId);
        this.groupName = groupName;
        if (groupName != null) {
            mUser.setGroupName(groupName);
        }
        mUser.writeUserToFirebase();
        
        showGroupResultView();
        isCreatingGroup = false;
        mBinding.createError.setText("");
    }

    /**
     * Clearing the flag lets the user submit again after a failed write.
     */
    private void handleGroupCreateFailure(Exception e) {
        isCreatingGroup = false;
        mBinding.createError.setText(R.string.group_create_fail);
    }

    /**
     * Uses the field groupId, which initialiseViews, loadGroupInfo, handleGroupJoined and
     * createGroup fill. The null value on the membership path and kb.m_2.a(-1L) on memberCount
     * mirror the values written on join. Only success is handled, through handleGroupLeft.
     */
    private void leaveGroup() {
        if (groupId == null || groupId.isEmpty() || mFirebaseUser == null) {
            // Not in a group or user not signed in
            return;
        }

        // Remove user from the group
        Map<String, Object> updates = new HashMap<>();
        // Remove user from the member list
        updates.put("groupMembers/" + groupId + "/" + mUid, null);
        // Update group's lastUpdated timestamp
        updates.put("groups/" + groupId + "/lastUpdated", kb.m_2.a);
        // Decrement member count
        updates.put("groups/" + groupId + "/memberCount",
                kb.m_2.a(-1L));

        // Perform update
        kb.f_2 database = kb.h_2.b().c();
        database.q(updates, null)
                .addOnSuccessListener(unused -> handleGroupLeft(unused));
    }

    /**
     * Without a signed-in uid the membership path cannot be built, so the join panel is shown
     * instead.
     */
    private void loadGroupInfo(String groupId) {
        if (mFirebaseUser == null || mUid == null) {
            // Not signed in
            showJoinView();
            return;
        }
        this.groupId = groupId;

        // Check if user is still in the group
        kb.f_2 database = kb.h_2.b().c();
        kb.f_2 membershipRef = database.m("groupMembers").m(groupId).m(mUid);
        // A lookup failure falls back to the join panel even though the stored group id is kept.
        membershipRef.d().addOnSuccessListener(snap -> handleGroupMembershipChecked(database, groupId, snap))
                .addOnFailureListener(e -> handleLoadGroupFailure(e));
    }

    /**
     * Any result code other than RESULT_OK leaves mFirebaseUser and mUid unchanged. mUid is
     * refreshed here because onCreateView could not set it before sign-in.
     */
    private void handleSignInResult(f.a_2 result) {
        if (result.a == Activity.RESULT_OK) {
            mFirebaseUser = FirebaseAuth.getInstance().f;
            mUser.setLoggedIn();
            if (mFirebaseUser != null) {
                mUser.setBadgeActive(0, true);
                mUser.clearGlideCache();
                mUser.writeUserToFirebase();
                mUid = ((ta.e_2) mFirebaseUser).b.a;
            }
        }
    }

    private void handleLoadGroupFailure(Exception e) {
        showJoinView();
    }

    /**
     * When snap.b() is false, the stored group is cleared on the user, persisted, and reset
     * locally, and the join panel is shown.
     */
    private void handleGroupMembershipChecked(kb.f_2 database, String groupId, kb.b_2 snap) {
        if (!snap.b()) {
            // User is no longer in the group, reset group data
            mUser.setGroupId(null);
            mUser.setGroupName("");
            mUser.writeUserToFirebase();
            
            // Reset local variables
            this.groupId = "";
            this.groupName = "";
            
            showJoinView();
            return;
        }

        // User is still in the group, load group details
        kb.f_2 groupRef = database.m("groups").m(groupId);
        groupRef.d().addOnSuccessListener(groupSnap -> handleGroupInfo(groupSnap))
                .addOnFailureListener(e -> handleGroupInfoFailure(e));
    }

    /**
     * When no usable name is found, the fallback "Group" is set only on the field and is not
     * stored on the user.
     */
    private void handleGroupInfo(kb.b_2 groupSnap) {
        if (groupSnap.b()) {
            String name = groupSnap.a("name").e(String.class);
            if (name != null) {
                groupName = name;
                mUser.setGroupName(name);
            } else {
                groupName = "Group";
            }
        } else {
            groupName = "Group";
        }
        showGroupResultView();
    }

    private void handleGroupInfoFailure(Exception e) {
        // Just show the group view with the current name
        showGroupResultView();
    }

    /**
     * Each show method sets all three panels, so exactly one of them is visible after any call.
     */
    private void showJoinView() {
        mBinding.groupJoin.setVisibility(View.VISIBLE);
        mBinding.groupCreate.setVisibility(View.GONE);
        mBinding.groupResult.setVisibility(View.GONE);
    }

    /**
     * Mirrors the reset in handleGroupMembershipChecked. Clearing groupId makes a second
     * leaveGroup call return early.
     */
    private void handleGroupLeft(Void unused) {
        // Update user and local state
        mUser.setGroupId(null);
        mUser.writeUserToFirebase();
        groupId = "";
        groupName = "";
        mUser.setGroupName("");

        // Show join view again
        showJoinView();
    }

    private void showCreateView() {
        mBinding.groupJoin.setVisibility(View.GONE);
        mBinding.groupResult.setVisibility(View.GONE);
        mBinding.groupCreate.setVisibility(View.VISIBLE);
    }

    /**
     * The result panel reads the groupName and groupId fields, so callers must set them before
     * calling.
     */
    private void showGroupResultView() {
        mBinding.groupJoin.setVisibility(View.GONE);
        mBinding.groupCreate.setVisibility(View.GONE);
        mBinding.groupResult.setVisibility(View.VISIBLE);

        // Show the group name and group code
        mBinding.textResultGroupName.setText(groupName);

        // Update the six-digit boxes for the group code
        updateResultDigitBoxes(groupId);
    }

}
