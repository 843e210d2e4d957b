package com.galreria.ultimatechallenge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;

// Collects newly received respect from the user's 'respect' node
class RespectListener implements wb.n_2 {

    private final RespectFragment owner;

    public RespectListener(RespectFragment fragment) {
        owner = fragment;
    }

    private void invokeReloadRespectImage() {
        RespectFragment.invokeLoadRespectImage(owner);
    }

    private void storeRespect(String uid, Respect newRespect) {
        RespectFragment.getRespectMap(owner).put(uid, newRespect);
    }

    @Override
    public void onDataChange(wb.b_2 dataSnapshot) {
        boolean needToAddResults = false;
        wb.a_2 snapshot = dataSnapshot.c();
        Iterator snapshotChildren = snapshot.a;

        while (snapshotChildren.hasNext()) {
            jc.r_2 n = (jc.r_2) snapshotChildren.next();
            wb.e_2 respectChildSnapShot = snapshot.b.b.n(n.a.a);
            jc.n_2 roughNode = jc.n_2.h(n.b);
            String newRespectUid = respectChildSnapShot.o();
            Respect newRespect = (Respect) fc.b_2.b(Respect.class, roughNode.a.getValue());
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
                    dg.c_2.a.d("SHSH not adding respect as user is blocked / hidden", new Object[0]);
                }
                // Message has been received so remove from node
                respectChildSnapShot.p(null);
                // Keep track of number of respect items received
                RespectFragment.getUser(owner).incrementRespectReceived();
                // Now increment global in few places
                RespectFragment.getFirebaseDatabase(owner).c().n("respectCount")
                        .n("received").p(wb.l_2.a(1L));
                RespectFragment.getFirebaseDatabase(owner).c().n("users")
                        .n(((fb.e_2) RespectFragment.getFirebaseUser(owner)).b.a)
                        .n("respectReceived")
                        .p(RespectFragment.getUser(owner).getRespectReceived());
            }
        }
        // Update the local map and showHideRespect of this has had a successful result
        if (needToAddResults) {
            new Handler(Looper.getMainLooper()).post(
                    this::invokeReloadRespectImage);
        }
    }

    @Override
    public void onCancelled(wb.c_2 exception) {
        dg.c_2.a.d("SHSH in respectListener onCancelled...", new Object[0]);
    }
}
