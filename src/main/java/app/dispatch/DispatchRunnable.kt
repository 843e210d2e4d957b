/*
 * Runs one of many small deferred tasks, chosen by the integer action code, on the two values
 * captured at construction. Each branch casts receiver and argument to the types it expects, so a
 * code paired with the wrong values fails with a cast exception before any work is done. The tasks
 * cover several areas: notifying execution listeners, running a task before advancing a serial
 * executor, forwarding credential results to controller callbacks, and completing or cancelling
 * pending work. Others register lifecycle observers, push constraint states, supply providers,
 * tear down camera resources and provide a preview surface. Any code outside 0x0 to 0x1C takes the
 * surface branch.
 */
package app.dispatch

import activity.ActivityObserver
import activity.BackPressDispatcher
import activity.HostActivity
import adapter.BackendHolder
import adapter.CardViewDelegate
import camera.CameraConfig
import camera.CameraExecutor
import camera.CameraResource
import camera.CameraRuntime
import camera.CameraState
import camera.SurfaceRequest
import components.DeferredProvider
import components.LazyProviderSet
import constraints.ConstraintListener
import constraintstate.ConstraintsMet
import constraintstate.ConstraintsNotMet
import constraintstate.ConstraintsState
import consumers.ValueConsumer
import coroutines.CoroutineScopeCompat
import coroutines.Coroutines
import credentials.CreationResponse
import credentials.CredentialResponse
import credentials.ResultCallback
import executors.SerialExecutor
import futures.Completer
import graph.CameraController
import imaging.ImageReaderWrapper
import lazyvalue.LazyValue
import listeners.ListenerRegistry
import logging.Logger
import model.WorkId
import app.coroutine.PagerHolder
import parcel.ParcelReader
import pipe.PresenceSource
import pipe.PresenceState
import providers.HeartbeatProvider
import results.JoinResult
import session.Session
import store.ItemStore
import surface.SurfaceCleanup
import trackers.ConstraintTracker

import android.util.Log

import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController

import com.google.android.gms.tasks.TaskCompletionSource

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

/**
 * Runs one of several deferred actions, selected by [action], on the two captured values.
 */
class DispatchRunnable(
    val action: Int,
    val receiver: Any?,
    val argument: Any?
) : Runnable {

    /**
     * Stops the camera factory once, shuts down the camera executor and its scheduler thread,
     * then completes the shutdown.
     */
    private fun shutDownRuntime() {
        // Both casts happen first, so a wrongly typed receiver or argument throws before any
        // teardown starts and the completer is never set.
        val runtime = receiver as CameraRuntime
        val completer = argument as Completer<Any?>
        val factory = runtime.cameraFactory
        // getAndSet(true) lets only the first caller tear down the factory. A repeated call skips
        // this block but still shuts down the executor and completes.
        if (!(factory.isShutdown as AtomicBoolean).getAndSet(true)) {
            val state = factory.presenceState as PresenceState
            state.isActive = false
            // The value, version and entries are reset in one block on the state's lock, so code
            // that also locks it sees either the old contents or the empty ones.
            synchronized(state.lock) {
                state.currentValue = null
                state.version = 0
                state.entries.clear()
            }
            val source = factory.presenceSource as PresenceSource
            Log.i("PipePresenceSrc", "Stopping camera ID flow collection.")
            // The job is cancelled only by the caller that flips isCollecting from true to false.
            // If it was already false, collectionJob is left untouched.
            if (source.isCollecting.compareAndSet(true, false)) {
                val job = source.collectionJob
                if (job != null) {
                    job.cancel(null)
                }
                source.collectionJob = null
            }
            // Checking isInitialized first keeps shutdown from creating the lazy backend just to
            // close it.
            if ((factory.lazyComponent as LazyValue<*>).isInitialized()) {
                val value = (factory.lazyComponent as LazyValue<*>).value as BackendHolder
                synchronized(value.lock) {
                    // A backend may be closed only once. Reaching here with isClosed already true
                    // throws, and the rest of shutDownRuntime, including completer.set, is
                    // skipped.
                    if (value.isClosed) {
                        throw IllegalStateException("Check failed.")
                    }
                    (value.backend.activeController.get() as CameraController).shutdown()
                    value.isClosed = true
                }
            }
        }
        // Without a scheduler thread, the executor is left alone and control goes straight to
        // completion.
        if (runtime.schedulerThread != null) {
            val executor = runtime.cameraExecutor
            if (executor is CameraExecutor) {
                synchronized(executor.lock) {
                    // The isShutdown check and the shutdown call share the executor's lock, so
                    // concurrent shutdowns request it at most once.
                    if (!executor.threadPool.isShutdown) {
                        executor.threadPool.shutdown()
                    }
                }
            }
            runtime.schedulerThread.quit()
        }
        // Completes with a null value only after every step above has returned without throwing.
        completer.set(null)
    }

    /**
     * Every branch returns right after its work, so exactly one task runs per call.
     */
    override fun run() {
        when (action) {
            0x0 -> {
                val processor = receiver as WorkProcessor
                val id = argument as WorkId
                // Each registered listener is told the id ran with false while the processor's
                // lock is held for the whole loop.
                synchronized(processor.lock) {
                    for (listener in processor.listeners as ArrayList<ExecutionListener>) {
                        listener.onExecuted(id, false)
                    }
                }
                return
            }
            0x1 -> {
                val serialExecutor = receiver as SerialExecutor
                val runnable = argument as Runnable
                try {
                    runnable.run()
                } finally {
                    serialExecutor.scheduleNext()
                }
                return
            }
            0x2 -> {
                // Codes 0x2 to 0xE forward the captured value to a static callback of the
                // controller class named by the receiver's type. The argument is a response, an
                // exception or an object reference, depending on the code.
                CredentialProviderBeginSignInController.`$r8$lambda$iiV54NRfEnK2FGzr_dtO1hfilNE`(receiver as CredentialProviderBeginSignInController, argument as Ref.ObjectRef<*>)
                return
            }
            0x3 -> {
                CredentialProviderBeginSignInController.`$r8$lambda$t4p3b7pm1D0Gh8OG_NQ_LiavpbE`(receiver as CredentialProviderBeginSignInController, argument as GetCredentialUnknownException)
                return
            }
            0x4 -> {
                CredentialProviderBeginSignInController.`$r8$lambda$fxHdOln6j07zZ3X8RAzRP6xCXrs`(receiver as CredentialProviderBeginSignInController, argument as CredentialResponse)
                return
            }
            0x5 -> {
                CredentialProviderCreatePasswordController.`$r8$lambda$hSbYVe_uh46rxGV4Nmqq4LhWwvg`(receiver as CredentialProviderCreatePasswordController, argument as CreationResponse)
                return
            }
            0x6 -> {
                CredentialProviderCreatePublicKeyCredentialController.`$r8$lambda$5LX_hPQxVympnTz0xHKE6QXLdR0`(receiver as CredentialProviderCreatePublicKeyCredentialController, argument as CreationResponse)
                return
            }
            0x7 -> {
                CredentialProviderGetSignInIntentController.`$r8$lambda$DfWvUBGX6CDBQJtrHxlCM73YpL0`(receiver as CredentialProviderGetSignInIntentController, argument as CredentialResponse)
                return
            }
            0x8 -> {
                CredentialProviderGetSignInIntentController.`$r8$lambda$PVEmdFj7qU_mbWl4KztPqfStrUs`(receiver as CredentialProviderGetSignInIntentController, argument as Ref.ObjectRef<*>)
                return
            }
            0x9 -> {
                CredentialProviderGetSignInIntentController.`$r8$lambda$W9zSQAv2ooKVGHqYjCiLS7ZYHsQ`(receiver as CredentialProviderGetSignInIntentController, argument as GetCredentialUnknownException)
                return
            }
            0xA -> {
                CredentialProviderGetSignInIntentController.`$r8$lambda$tWAsHQ_t_fdZQR_2nA_y1yDIxeU`(receiver as CredentialProviderGetSignInIntentController, argument as GetCredentialUnsupportedException)
                return
            }
            0xB -> {
                CreateDigitalCredentialController.`$r8$lambda$patrX0wJiDJTuzrvrHgjYiRf65A`(receiver as CreateDigitalCredentialController, argument as CreationResponse)
                return
            }
            0xC -> {
                CreatePasswordCredentialController.`$r8$lambda$Lyf6Ctlley0nqSHoIbPbzGbFflI`(receiver as CreatePasswordCredentialController, argument as CreationResponse)
                return
            }
            0xD -> {
                // This code is the one credential case whose receiver is a ResultCallback rather
                // than a controller instance.
                CreatePublicKeyCredentialController.`$r8$lambda$UsDz_Mw_Yskl8U5QoYxghXxpPQg`(receiver as ResultCallback, argument as CreateCredentialException)
                return
            }
            0xE -> {
                CreatePublicKeyCredentialController.`$r8$lambda$fZhp8rUum252ivA4WJjz0cUhUx8`(receiver as CreatePublicKeyCredentialController, argument as CreationResponse)
                return
            }
            0xF -> {
                val holder = receiver as PagerHolder
                val card = argument as WorkToken
                val viewDelegate = holder.delegate as CardViewDelegate
                viewDelegate.dispatch(card, 3)
                return
            }
            0x10 -> {
                val source = receiver as TaskCompletionSource<Any?>
                val result = argument as JoinResult
                // trySetResult leaves an already completed task unchanged instead of throwing, so
                // a late result is simply dropped.
                source.trySetResult(result)
                return
            }
            0x11 -> {
                val callback = receiver as Ref.ObjectRef<*>
                val result = argument as Ref.ObjectRef<*>
                // Both references must hold a non-null scope, because a null element fails the
                // cast. The callback's scope is cancelled before the result's.
                Coroutines.cancel(callback.element as CoroutineScopeCompat)
                Coroutines.cancel(result.element as CoroutineScopeCompat)
                return
            }
            0x12 -> {
                val runnable = receiver as Runnable
                val serialExecutor = argument as SerialExecutor
                // This is the same run-then-advance pattern as code 0x1, with the runnable and
                // executor captured in swapped positions.
                try {
                    runnable.run()
                } finally {
                    serialExecutor.scheduleNext()
                }
                return
            }
            0x13 -> {
                val cache = receiver as androidx.recyclerview.widget.d_2
                val key = argument
                com.google.android.gms.common.internal.m0_2.g(key)
                // The map, queue and listener registry drop the key inside one synchronized block,
                // so code holding the same monitor never sees the key in only some of them.
                synchronized((cache.e as com.google.firebase.storage.n_2).a) {
                    (cache.d as HashMap<Any?, Any?>).remove(key)
                    (cache.c as ConcurrentLinkedQueue<Any?>).remove(key)
                    ListenerRegistry.instance.remove(key)
                }
                return
            }
            0x14 -> {
                val owner = receiver as HostActivity
                val observer = argument as BackPressDispatcher
                // The observer wraps both the dispatcher and the owner and is attached to the
                // owner's own lifecycle.
                owner.getLifecycle().addObserver(ActivityObserver(0, observer, owner))
                return
            }
            0x15 -> {
                val store = receiver as ItemStore?
                val viewModel = argument as Session
                val clearables = HashSet<Any?>().apply {
                    // A null store is allowed and yields an empty set.
                    if (store != null) {
                        addAll(store.items)
                    }
                }
                // Fails fast when the session has no camera config.
                viewModel.config as CameraConfig
                return
            }
            0x16 -> {
                val savers = receiver as List<ConstraintListener>
                val state = argument as ConstraintTracker
                for (saver in savers) {
                    // The tracker's state is read again for every listener, so a listener later in
                    // the list can see a newer state than an earlier one.
                    val value = state.currentState
                    val condition = saver.controller
                    // For example, if the controller reports the value as constrained, the
                    // listener gets ConstraintsNotMet carrying controller.reason(). Otherwise it
                    // gets the shared ConstraintsMet instance.
                    val result: ConstraintsState = if (condition.isConstrained(value)) ConstraintsNotMet(condition.reason()) else ConstraintsMet.instance
                    saver.channel.send(result)
                }
                return
            }
            0x17 -> {
                val provider = receiver as DeferredProvider
                val supplier = argument as HeartbeatProvider
                // The identity check against the empty sentinel means only a provider that has not
                // yet been supplied accepts the supplier.
                if (provider.delegate === DeferredProvider.empty) {
                    // The handler is taken and cleared, and the delegate is replaced, in one
                    // locked step. The old handler is then called outside the lock and throws
                    // NullPointerException if none was set.
                    val old = synchronized(provider) {
                        val old = provider.handler
                        provider.handler = null
                        provider.delegate = supplier
                        old
                    }
                    old!!.handle(supplier)
                } else {
                    com.google.android.recaptcha.internal.a_2.q("provide() can be called only once.")
                }
                return
            }
            0x18 -> {
                val holder = receiver as LazyProviderSet
                val supplier = argument as HeartbeatProvider
                synchronized(holder) {
                    // Before values exist, the supplier is queued in providers. Afterwards,
                    // supplier.get() runs at once while the holder's lock is held, and its result
                    // is appended.
                    if (holder.values == null) {
                        holder.providers.add(supplier)
                    } else {
                        holder.values!!.add(supplier.get())
                    }
                }
                return
            }
            0x19 -> {
                val wrapper = receiver as ImageReaderWrapper
                val listener = argument as ValueConsumer<ImageReaderWrapper>
                // The wrapper reaches the consumer on whichever thread runs this task.
                listener.accept(wrapper)
                return
            }
            0x1A -> {
                shutDownRuntime()
                return
            }
            0x1B -> {
                val old = receiver as CameraResource
                val new = argument as CameraResource?
                old.release()
                new?.release()
                return
            }
            0x1C -> {
                val stream = receiver as CameraState
                val listener = argument as ValueConsumer<CameraState>
                // The camera state reaches the consumer on whichever thread runs this task.
                listener.accept(stream)
                return
            }
            else -> {
                val surfaceListener = receiver as Logger
                val stream = argument as SurfaceRequest
                // The texture's buffers are sized to the request's resolution, then detached from
                // any GL context so it is not bound to the current thread's context.
                val texture = android.graphics.SurfaceTexture(0)
                texture.setDefaultBufferSize(stream.resolution.getWidth(), stream.resolution.getHeight())
                texture.detachFromGLContext()
                val surface = android.view.Surface(texture)
                // The surface is handed over with the main executor, and the cleanup object
                // receives both the surface and its texture.
                stream.provideSurface(surface, ParcelReader.mainExecutor(), SurfaceCleanup(0, surface, texture))
                return
            }
        }
    }
}
