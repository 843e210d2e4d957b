package com.galreria.ultimatechallenge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;

import timber.log.Timber;

// Collects newly received respect from the user's 'respect' node
class RespectFragment$3 implements ValueEventListener {

    private final RespectFragment owner;

    public RespectFragment$3(RespectFragment fragment) {
        owner = fragment;
    }

    public static void invokeReloadRespectImage(RespectFragment$3 listener) {
        listener.invokeReloadRespectImage();
    }

    private void invokeReloadRespectImage() {
        RespectFragment.invokeLoadRespectImage(owner);
    }

    private void storeRespect(String uid, Respect newRespect) {
        RespectFragment.getRespectMap(owner).put(uid, newRespect);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        boolean needToAddResults = false;
        Iterator<DataSnapshot> snapshotChildren = dataSnapshot.getChildren().iterator();

        while (snapshotChildren.hasNext()) {
            DataSnapshot n = snapshotChildren.next();
            DatabaseReference respectChildSnapShot = n.getRef();
            String newRespectUid = respectChildSnapShot.getKey();
            Respect newRespect = n.getValue(Respect.class);
            if (newRespectUid != null && !newRespectUid.isEmpty() && newRespect != null
                    && !RespectFragment.getRespectMap(owner).containsKey(newRespectUid)) {
                needToAddResults = true;

                // At receiving end I also pass through the uid
                newRespect.uid = newRespectUid;
                // TODO: Do we need to consider this if we are just store uids?
                if (!RespectFragment.getUser(owner).isHiddenUser(newRespectUid)) {
                    new Handler(Looper.getMainLooper()).post(
                            () -> storeRespect(newRespectUid, newRespect));
                    // Log an event to say Respect was received
                    Bundle params = new Bundle();
                    params.putString("respect_type",
                            String.valueOf(newRespect.type));
                    params.putString("index",
                            String.valueOf(newRespect.msgIndex));
                    params.putString("username", newRespect.userName);
                    RespectFragment.getAnalyticsHelper(owner).logEvent("RESPECT_RECEIVED", params);
                } else {
                    Timber.d("SHSH not adding respect as user is blocked / hidden");
                }
                // Message has been received so remove from node
                respectChildSnapShot.setValue(null);
                // Keep track of number of respect items received
                RespectFragment.getUser(owner).incrementRespectReceived();
                // Now increment global in few places
                RespectFragment.getFirebaseDatabase(owner).getReference().child("respectCount")
                        .child("received").setValue(ServerValue.increment(1L));
                RespectFragment.getFirebaseDatabase(owner).getReference().child("users")
                        .child(RespectFragment.getFirebaseUser(owner).getUid())
                        .child("respectReceived")
                        .setValue(RespectFragment.getUser(owner).getRespectReceived());
            }
        }
        // Update the local map and showHideRespect of this has had a successful result
        if (needToAddResults) {
            new Handler(Looper.getMainLooper()).post(
                    this::invokeReloadRespectImage);
        }
    }

    @Override
    public void onCancelled(DatabaseError exception) {
        Timber.d("SHSH in respectListener onCancelled...");
    }
}
