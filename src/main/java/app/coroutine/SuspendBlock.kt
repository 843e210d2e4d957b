/*
 * Factory functions that each return a suspend block bound to one object; nothing runs until a
 * caller launches the returned block on a scope. Most blocks either wait for something (a state
 * flow, a job, a deferred, a delay, a set of futures) or tear a component down. The teardown
 * blocks, closeWhenIdle and closeUseCaseCamera, check and update shared fields under the object's
 * lock and call close callbacks or wait on jobs only after leaving it.
 */
package app.coroutine

import android.util.Log
import backend.CameraBackends
import compat.CloseSupport
import data.SourceRepository
import executors.ExecutorSource
import futures.CombinedFuture
import futures.FutureAdapters
import graph.GraphLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import lifecycle.IdleCloser
import logging.Logging
import request.PendingCapture
import session.SessionCloser
import session.SessionTask
import settings.SettingsRepository
import sync.SyncTask
import sync.SyncWorker
import threading.AdapterUpdates
import usecase.UseCaseCamera
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

// Suspend blocks run on a CoroutineScope; each one captures the object it works on.

internal fun awaitStartupReady(startup: CameraStartup): suspend CoroutineScope.() -> Unit = {
    startup.camera.state.first(StatePredicate(2, null, 0))
    startup.listener.onReady()
}

internal fun collectStateUpdates(monitor: StateMonitor): suspend CoroutineScope.() -> Unit = {
    monitor.updates.collect(StateCollector(monitor, 0))
}

/**
 * Waits until the closed job finishes, however it ends, then holds the block open for another two
 * seconds before it completes.
 */
internal fun awaitCloseThenSettle(closer: SessionCloser): suspend CoroutineScope.() -> Unit = {
    closer.closed.join()
    delay(2000L)
}

/**
 * Suspends until the first state that matches the predicate. An open state returns a result that
 * keeps the opener; any other state releases the opener first and then returns the state's error
 * or throws.
 */
internal fun awaitOpenResult(opener: CameraOpener): suspend CoroutineScope.() -> OpenResult = {
    when (val state = opener.state.first(StatePredicate(2, null, 2))) {
        is CameraStateOpen -> {
            OpenResult(opener, null, 2)
        }
        is CameraStateClosing -> {
            opener.release()
            OpenResult(null, state.error, 1)
        }
        is CameraStateClosed -> {
            opener.release()
            OpenResult(null, state.error, 1)
        }
        is CameraStateUnopened -> {
            opener.release()
            error("Unexpected CameraState: $state")
        }
    }
}

internal fun executeSyncTask(task: SyncTask): suspend CoroutineScope.() -> Unit = {
    task.execute()
}

internal fun performSync(worker: SyncWorker): suspend CoroutineScope.() -> Unit = {
    worker.perform()
}

// StateLoop.run never returns normally.
internal fun runStateLoop(loop: StateLoop): suspend CoroutineScope.() -> Unit = {
    StateLoop.run(loop)
}

internal fun runInGraphScope(loader: GraphLoader): suspend CoroutineScope.() -> Unit = {
    coroutineScope(SessionTask(loader, null, 5))
}

internal fun <T> asScopedBlock(block: suspend () -> T): suspend CoroutineScope.() -> T = {
    block()
}

internal fun joinDeferred(deferred: Deferred<*>): suspend CoroutineScope.() -> Unit = {
    deferred.join()
}

/**
 * Waits one second, then closes only if nothing has been acquired in the meantime. For example,
 * useCount 1 after the delay means the block returns and nothing is closed.
 */
internal fun closeWhenIdle(closer: IdleCloser): suspend CoroutineScope.() -> Unit = closeWhenIdle@{
    delay(1000L)
    synchronized(closer.lock) {
        if (closer.closed || closer.useCount != 0) {
            return@closeWhenIdle
        }
        closer.closeJob = null
        // Setting closed under the lock means a second run of this block returns early and never
        // calls onClose twice.
        closer.closed = true
    }
    // Invoked after the lock is released, so the callback never runs while holding it.
    closer.onClose.invoke()
}

internal fun drainFlow(flow: Flow<*>): suspend CoroutineScope.() -> Unit = {
    flow.collect()
}

internal fun refreshAdapters(updates: AdapterUpdates): suspend CoroutineScope.() -> Unit = {
    updates.primary?.K()
    updates.secondary?.K()
}

internal fun shutdownBackends(backends: CameraBackends): suspend CoroutineScope.() -> Unit = {
    Log.d("CXCP", "CameraBackends#shutdown")
    backends.activeBackends.map {
        val backend = it.value
        Log.d("CXCP", "Camera2Backend#shutdownAsync")
        backend.controller.scope.cancel()
        backend.threads.scope.async(block = SessionTask(backend, null, 1))
    }.awaitAll()
}

internal fun readSettings(repository: SettingsRepository): suspend CoroutineScope.() -> Map<*, *> = {
    repository.storage.dataStore.data.firstOrNull()?.toMap() ?: emptyMap<Any?, Any?>()
}

internal fun closeUseCaseCamera(camera: UseCaseCamera): suspend CoroutineScope.() -> Unit = {
    if (Logging.isEnabled(3, "CXCP")) Log.d("CXCP", "Closing $camera")

    camera.threads.run {
        // The executor is closed only when markClosed returns true, so a later call leaves it
        // alone.
        if (closeState.markClosed()) {
            when (val executor = executor()) {
                is AutoCloseable -> executor.close()
                // Closes an executor service that is not AutoCloseable: shut down and wait until terminated.
                is ExecutorService -> if (executor != ForkJoinPool.commonPool()) {
                    var terminated = executor.isTerminated
                    if (!terminated) {
                        executor.shutdown()
                        var interrupted = false
                        while (!terminated) {
                            try {
                                // Waits in one-day steps until the executor reports termination.
                                terminated = executor.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (_: InterruptedException) {
                                // Only the first interrupt forces shutdownNow; later interrupts
                                // just keep waiting, and the interrupt status is restored once the
                                // executor has terminated.
                                if (!interrupted) {
                                    executor.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
                else -> CloseSupport.unsupported()
            }
        }
    }

    val manager = camera.surfaceManager.value

    manager.run {
        // If a stop is already running, its job is reused, so concurrent closes all wait on the
        // same job. join is called on the chosen job only after the lock is released.
        synchronized(lock) {
            val current = stopJob
            if (current != null) {
                if (Logging.isEnabled(5, "CXCP")) Log.w("CXCP", "UseCaseSurfaceManager is already stopping!")
                current
            } else {
                setupJob?.cancel()
                surfaceTracker.reset()
                session = null

                Job().also {
                    stopJob = it

                    // Called while the lock is still held and after stopJob has been set.
                    finishStop()
                }
            }
        }.join()
    }
}

internal fun awaitCaptures(captures: List<PendingCapture>): suspend CoroutineScope.() -> Any? = {
    val futures = captures.map { FutureAdapters.wrap(it.completion()) }
    com.bumptech.glide.c_2.a(CombinedFuture(ArrayList(futures), false, ExecutorSource.direct()))
}

internal fun loadFromSource(repository: SourceRepository): suspend CoroutineScope.() -> Any? = {
    repository.source.load()
}
