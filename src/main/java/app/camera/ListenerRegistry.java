/*
 * Has two construction modes, and the fields change role between them. With initial data, stateRef
 * is an AtomicReference, listenerMap is a HashMap of registrations keyed by listener, and job is a
 * CopyOnWriteArraySet of those registrations. With a scope, stateRef is the scope, listenerMap is
 * the initializer, and job is a launched coroutine. addListener replaces any earlier registration
 * for the same key and triggers the new one after releasing the lock. close runs once, cancels the
 * job, clears it, and launches l2_2 on the scope.
 */
package app.camera;

import app.dispatch.b0_2;

import af.d0_2;
import af.g0_2;
import af.t1_2;
import af.z1;

import app.coroutine.l2_2;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import n0.g1_2;
import n0.w1_2;

public final class ListenerRegistry {

    public final Object lock;

    public boolean closed;

    public final Object listenerMap;
    public final Object stateRef;
    public int subscriberCount;
    public Object job;

    public ListenerRegistry(Object initialData) {
        this.lock = new Object();
        this.subscriberCount = 0;
        this.closed = false;

        this.listenerMap = new HashMap();

        this.job = new CopyOnWriteArraySet();

        this.stateRef = new AtomicReference<>(initialData);
    }

    public ListenerRegistry(d0_2 scope, b0_2 scopeInitializer) {
        super();
        scope.getClass();
        this.stateRef = scope;
        this.listenerMap = scopeInitializer;
        this.lock = new Object();
        // The job is assigned while holding the lock, so close sees either no job yet or the
        // launched one.
        synchronized (lock) {
            this.job = g0_2.u(
                    scope,
                    null,
                    null,
                    new b0.b_2(this, null, 10),
                    3
            );
        }
    }

    public void addListener(Executor executor, g1_2 listenerKey) {
        w1_2 listenerRegistration;
        synchronized (lock) {
            // The old registration has its c flag set to false and is taken out of the set before
            // the new one is stored, so one key never has two active entries.
            w1_2 previousRegistration = (w1_2) ((HashMap) listenerMap).remove(listenerKey);
            if (previousRegistration != null) {
                previousRegistration.c.set(false);
                ((CopyOnWriteArraySet) job).remove(previousRegistration);
            }
            listenerRegistration = new w1_2((AtomicReference) stateRef, executor, listenerKey);
            ((HashMap) listenerMap).put(listenerKey, listenerRegistration);
            ((CopyOnWriteArraySet) job).add(listenerRegistration);
        }
        // Called outside the lock, so the registration's executor work does not run while the lock
        // is held.
        listenerRegistration.a(0);
    }

    public void close() {
        synchronized (lock) {
            // Repeated calls return here, so the job is cancelled and l2_2 is launched at most
            // once.
            if (closed) {
                return;
            }
            closed = true;
            t1_2 deferredJob = (z1) job;
            if (deferredJob != null) {
                deferredJob.cancel(null);
            }
            job = null;
        }
        g0_2.u(
                (d0_2) stateRef,
                null,
                null,
                new l2_2(this, null, 2),
                3
        );
    }
}
