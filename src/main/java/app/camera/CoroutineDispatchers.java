/*
 * Bundles three executor and dispatcher pairs with two coroutine scopes, plus two lazily built
 * values. The Handler is produced through ThunkAdapter kind 0 when getHandler first calls
 * getValue. The background value is built from the context provider through r_2. runBlockingOrNull
 * blocks the calling thread on the primary dispatcher while m2 runs the suspend block with the
 * timeout, and it returns null when the thread is interrupted.
 */
package app.camera;

import app.dispatch.r_2;

import af.a0_2;
import af.d0_2;
import af.g0_2;

import android.os.Handler;
import android.util.Log;

import app.coroutine.m2;

import java.util.concurrent.Executor;

/**
 * Holds coroutine scopes, dispatchers and executors, plus a lazily created handler.
 */
public final class CoroutineDispatchers {
    public final a0_2 primaryDispatcher;
    public final Executor primaryExecutor;
    public final d0_2 primaryScope;
    public final a0_2 secondaryDispatcher;
    public final Executor secondaryExecutor;
    public final d0_2 secondaryScope;
    public final a0_2 tertiaryDispatcher;
    public final Executor tertiaryExecutor;

    public final ce.j_2 backgroundLazy;

    public final ce.j_2 handlerLazy;

    public CoroutineDispatchers(
            d0_2 primaryScope,
            d0_2 secondaryScope,
            Executor primaryExecutor,
            a0_2 primaryDispatcher,
            Executor secondaryExecutor,
            a0_2 secondaryDispatcher,
            Executor tertiaryExecutor,
            a0_2 tertiaryDispatcher,
            qe.a_2 handlerProvider,
            c0.h_2 coroutineContextProvider
    ) {
        super();
        // Only the two scopes are null-checked, and both checks run before any field is assigned.
        primaryScope.getClass();
        secondaryScope.getClass();
        this.primaryScope = primaryScope;
        this.secondaryScope = secondaryScope;
        this.primaryExecutor = primaryExecutor;
        this.primaryDispatcher = primaryDispatcher;
        this.secondaryExecutor = secondaryExecutor;
        this.secondaryDispatcher = secondaryDispatcher;
        this.tertiaryExecutor = tertiaryExecutor;
        this.tertiaryDispatcher = tertiaryDispatcher;
        // handlerProvider is not called here; it runs only when handlerLazy.getValue is invoked.
        this.handlerLazy = new ce.j_2(new ThunkAdapter(0, handlerProvider));
        this.backgroundLazy = new ce.j_2(
                new r_2(coroutineContextProvider, 11)
        );
    }

    public final Handler getHandler() {
        return (Handler) this.handlerLazy.getValue();
    }

    /**
     * Returns whatever the block run by m2 produces, or null after an interruption; the timeout is
     * handed to m2 together with the block.
     */
    public final Object runBlockingOrNull(long timeout, qe.l_2 suspendBlock) {
        try {
            // Lets the catch below compile; the blocking call can be interrupted.
            if (false) {
                throw (InterruptedException) null;
            }
            return g0_2.y(
                    this.primaryDispatcher,
                    new m2(this, suspendBlock, timeout, null)
            );
        } catch (InterruptedException e) {
            Log.i("CXCP", "runBlockingCheckedOrNull cancelled by thread interruption", e);
            return null;
        }
    }
}
