/*
 * Packs one unit of deferred work into a Runnable whose kind number picks the job run() performs,
 * while payload and context hold the two arguments that job casts back out. The jobs include
 * completing futures and continuations, draining executor queues, fanning out Firebase auth
 * events, billing timeouts, showcase view setup, measurement and consent bookkeeping, service
 * connections and WebSocket error cleanup. Each branch reads its inputs by unchecked cast, so the
 * creator must pair each kind with arguments of the expected types or run() throws
 * ClassCastException. Only the queue-draining branch writes back into payload, which lets one
 * instance be reused across a batch.
 */
package app.tasks

import android.app.Application
import android.app.job.JobParameters
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import auth.AuthStateListenerEntry
import billing.BillingConstants
import billing.BillingTaskClient
import com.google.android.gms.common.internal.m0_2
import com.google.android.gms.internal.play_billing.zzbw
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzjd
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.tubesock.WebSocketException
import com.google.firebase.storage.v_2
import com.galreria.ultimatechallenge.BillingUpdateListener
import com.galreria.ultimatechallenge.MultiCallbackListener
import concurrent.CoroutineUtils
import consent.ConditionalProperty
import consent.ConditionalPropertyManager
import consent.ConsentProvider
import consent.DelayedTask
import consent.EventLogger
import consent.EventSink
import consent.EventTriggerRecord
import consent.FlagDefaults
import consent.MeasurementHost
import consent.PropertyValue
import consent.ServiceConnectionListener
import consent.ServiceJobCallback
import consent.ServiceResponseHandler
import core.EventDispatchState
import core.RootKeys
import coroutines.ContinuationHolder
import coroutines.Coroutines
import data.DataDispatcher
import app.task.DispatchTask
import drawing.ShowcaseDrawListener
import events.ErrorListener
import executor.ThreadPoolWrapper
import functional.ValueConsumer
import futures.ResultFuture
import handlers.ExceptionHandler
import helpers.Failures
import jobs.JobServiceHandler
import lifecycle.LifecycleCallbacks
import listeners.ListenerException
import listeners.ListenerHolder
import listeners.ListenerKey
import logging.ConsentLogger
import positioning.ShowcasePositionProvider
import presentation.AppSingleton
import presentation.DialogPresenter
import queue.MessageQueue
import requests.RequestState
import results.JobRequest
import settings.SettingsHolder
import showcase.ShowcaseView
import tokens.TokenResultHolder
import tutorial.TutorialStepHolder
import util.MainThreadExecutor
import util.ViewUtils
import websocket.WebSocketClient
import websocket.WebSocketRunnable
import java.io.EOFException
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * Runs one of several small tasks; [kind] selects which one,
 * [payload] and [context] carry its arguments.
 */
class ItemClickListener(
    val kind: Int,
    var payload: Any?,
    val context: Any?,
) : Runnable {
    // Same fields in a different argument order; [extra] is not used.
    constructor(context: Any?, payload: Any?, kind: Int, extra: Boolean)
            : this(kind, payload, context)

    /**
     * Runs exactly one branch per call. Kinds 0 to 27 have their own branches, and every other
     * value, negatives included, falls through to the WebSocket error branch at the end.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val listener = context as FutureListener
                val future = payload as Future<*>
                val result: Any? = try {
                    // Blocks on the future, then reports to the listener exactly once. The
                    // listener gets onSuccess with the value, or onFailure with the unwrapped
                    // cause of an ExecutionException (or the exception itself when its cause is
                    // null), a RuntimeException or an Error. Each catch returns so that onSuccess
                    // cannot also fire after a failure.
                    FutureUtils.getResult(future)
                } catch (e: ExecutionException) {
                    listener.onFailure(e.cause ?: e)
                    return
                } catch (e: RuntimeException) {
                    listener.onFailure(e)
                    return
                } catch (e: Error) {
                    listener.onFailure(e)
                    return
                }
                listener.onSuccess(result)
            }
            1 -> {
                val holder = context as RequestState
                // The holder's cancelled field is set to null before the runnable starts, so
                // anything the runnable reads from the holder already sees it cleared.
                holder.cancelled = null
                val runnable = payload as WebSocketRunnable
                runnable.run()
            }
            2 -> {
                val consumer = payload as ValueConsumer
                // Context is passed to the consumer as is and is never cast, so a null context
                // reaches accept unchanged.
                val value = context
                consumer.accept(value)
            }
            3 -> {
                val wrapper = context as ThreadPoolWrapper
                // When crashOnFailure is set, this thread gets a StrictMode policy that kills the
                // process on any network access. The policy is installed before the task runs so
                // that the task itself is checked, and it stays on the worker thread afterwards.
                if (wrapper.crashOnFailure) {
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build()
                    )
                }
                // Any Throwable from the task is swallowed here. It is logged only when the
                // GlideExecutor tag is loggable at level 6 (Log.ERROR), so a failing task never
                // propagates out of the worker thread.
                try {
                    (payload as Runnable).run()
                } catch (t: Throwable) {
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", t)
                    }
                }
            }
            4 -> {
                val dispatcher = payload as DataDispatcher
                val holder = context as v_2
                // Width and height come from the holder's p and q fields. prepare() runs on the
                // key provider before its connection is read, so onDataReady receives the
                // connection only after preparation.
                val width = com.bumptech.glide.c_2.l(holder.p)
                val height = com.bumptech.glide.c_2.k(holder.q)
                val keyProvider = holder.l.b.a
                keyProvider.prepare()
                dispatcher.onDataReady(keyProvider.connection, width, height)
            }
            5 -> {
                val auth = payload as FirebaseAuth
                @Suppress("UNCHECKED_CAST")
                val entries = auth.d as CopyOnWriteArrayList<AuthStateListenerEntry>
                // Each registered auth-state entry gets its own DispatchTask posted to that
                // entry's executor, so listeners run where they asked to and not on this thread.
                // Iterating a CopyOnWriteArrayList walks a snapshot, so entries added during the
                // loop are not notified this time.
                for (entry in entries) {
                    val tokenResult = context as TokenResultHolder
                    val executor = entry.executor
                    val listener = entry.listener
                    executor.execute(DispatchTask(28, listener, tokenResult))
                }
                val iterator = auth.b.iterator()
                if (iterator.hasNext()) {
                    throw Failures.fromIterator(iterator)
                }
            }
            // Drains the queue in batches using this same instance: it runs the current task,
            // polls the next one into payload, and returns as soon as poll gives null. The loop
            // keeps going while fewer than 16 tasks have run, and after that only while the
            // dispatcher reports no need to dispatch.
            6 -> {
                val queue = context as MessageQueue
                val dispatcher = queue.dispatcher
                var iterations = 0
                do {
                    try {
                        (payload as Runnable).run()
                    } catch (t: Throwable) {
                        // A Throwable is sent to the coroutine uncaught-exception logging instead
                        // of ending the loop, so one failing task does not strand the rest of the
                        // queue.
                        Coroutines.logUncaught(ExceptionHandler.instance, t)
                    }
                    // drain loop: pull again from the queue
                    val handler = queue.poll()
                    if (handler == null) {
                        return
                    }
                    payload = handler
                } while (++iterations < 16 || !dispatcher.needsDispatch(queue))
                // After a batch of 16 tasks, hand the rest back to the dispatcher.
                dispatcher.dispatch(queue, this)
            }
            7 -> {
                val dialog = context as DialogPresenter
                @Suppress("UNCHECKED_CAST")
                val messages = payload as ArrayList<ErrorListener>
                // Listeners are notified one at a time in list order on this thread. A "Raising"
                // line may be written to the event log before each notification.
                for (error in messages) {
                    if ((dialog.eventLog as androidx.appcompat.app.e_2).z()) {
                        (dialog.eventLog as androidx.appcompat.app.e_2).j(null, "Raising $error")
                    }
                    error.notifyListener()
                }
            }
            8 -> {
                val future = payload as ResultFuture<*>
                // A cancelled future resumes the continuation as cancelled without reading a
                // value. Otherwise awaitResult blocks, and the continuation resumes with success,
                // or with failure carrying the ExecutionException's cause.
                if (future.isCancelled()) {
                    val cont = context as ContinuationHolder
                    cont.resumeCancelled(null)
                } else {
                    try {
                        val value = CoroutineUtils.awaitResult(future)
                        val cont = context as ContinuationHolder
                        cont.resumeWith(Result.success(value))
                    } catch (e: ExecutionException) {
                        val cause = e.cause!!
                        val cont = context as ContinuationHolder
                        cont.resumeWith(Result.failure(cause))
                    }
                }
            }
            9 -> {
                val appInstance = AppSingleton.getInstance()
                // checkMain is called before any state changes. Both the singleton and the draw
                // state are then marked ready, and the listener is detached so it does not fire on
                // later draws before the pending list is emptied.
                ViewUtils.checkMain()
                appInstance.isReady.set(true)
                val draw = context as ShowcaseDrawListener
                draw.state.ready = true
                val view = draw.view
                val listener = payload as ShowcaseDrawListener
                view.viewTreeObserver.removeOnDrawListener(listener)
                draw.state.pending.clear()
            }
            10 -> {
                val client = payload as BillingTaskClient
                val listener = context as MultiCallbackListener
                val reason = zzjd.EXECUTE_ASYNC_TIMEOUT
                val timeout = BillingConstants.asyncTimeout
                // Sends request code 3 with the async-timeout reason to the billing client, then
                // acknowledges on the listener with the same timeout result.
                client.sendRequest(3, reason, timeout)
                listener.acknowledgePurchase(timeout)
            }
            11 -> {
                val future = payload as Future<*>
                // Only a future that is neither done nor cancelled is cancelled with interruption,
                // logged and followed by the callback. A task that already finished triggers none
                // of this, and a null context simply skips the callback.
                if (!future.isDone && !future.isCancelled) {
                    val timeoutCallback = context as Runnable?
                    future.cancel(true)
                    zzc.zzo("BillingClient", "Async task is taking too long, cancel it!")
                    timeoutCallback?.run()
                }
            }
            12 -> {
                val client = payload as BillingTaskClient
                val listener = context as BillingUpdateListener
                val reason = zzjd.EXECUTE_ASYNC_TIMEOUT
                val timeout = BillingConstants.asyncTimeout
                // Follows the same timeout path as kind 10 but with request code 9, and delivers
                // the timeout result through dispatchPurchaseUpdate.
                client.sendRequest(9, reason, timeout)
                listener.dispatchPurchaseUpdate(timeout, zzbw.zzk())
            }
            13 -> {
                try {
                    val holder = context as CancellableFutureTask
                    val future = payload as ResultFuture<*>
                    // Copies the future's outcome into the holder's completer. A value completes
                    // it, an ExecutionException completes it exceptionally with the cause, and a
                    // CancellationException cancels the holder without interruption. Both
                    // completer calls are skipped when completer is null, and the finally block
                    // clears runner on every path.
                    val result = FutureUtils.getResultOrThrow(future)
                    val completer = holder.completer
                    if (completer != null) {
                        completer.complete(result)
                    }
                } catch (e: CancellationException) {
                    (context as CancellableFutureTask).cancel(false)
                } catch (e: ExecutionException) {
                    val holder = context as CancellableFutureTask
                    val cause = e.cause
                    val completer = holder.completer
                    if (completer != null) {
                        completer.completeExceptionally(cause)
                    }
                } finally {
                    (context as CancellableFutureTask).runner = null
                }
            }
            14 -> {
                val app = payload as Application
                val callbacks = context as LifecycleCallbacks
                // Removes the callbacks from the application so they receive no further activity
                // lifecycle events.
                app.unregisterActivityLifecycleCallbacks(callbacks)
            }
            15 -> {
                val holder = context as SettingsHolder
                val owner = holder.owner
                val request = payload as EventDispatchState
                val root = RootKeys.ROOT
                val target = request.target
                // The change is collected through childrenCache when the first segment of the
                // target's location equals RootKeys.ROOT, and through eventFilter otherwise.
                // Either way the owner dispatches the result.
                val isRoot = root == target.location.front()
                val change = if (isRoot) {
                    owner.childrenCache.collect(target, request, null, false)
                } else {
                    owner.eventFilter.collect(target, request, null, false)
                }
                owner.dispatch(change)
            }
            16 -> {
                val view = context as ShowcaseView
                // Does nothing once the tracker reports the view laid out. Otherwise initLayout
                // runs only when both measured sizes are positive, so a view measured 0 by 100
                // skips it. The position is applied in either case, with positionDirty cleared
                // first.
                if (!view.positionTracker.isLaidOut()) {
                    if (view.getMeasuredHeight() > 0 && view.getMeasuredWidth() > 0) {
                        view.initLayout()
                    }
                    val position = (payload as ShowcasePositionProvider).position()
                    view.positionDirty = false
                    view.setShowcasePosition(position)
                }
            }
            17 -> {
                val holder = payload as TutorialStepHolder
                // clearState runs before any lock is taken. After that the holder's lock is always
                // taken before the listener context's monitor, so code that takes both must keep
                // this order.
                holder.callbacks.clearState()
                synchronized(holder.lock) {
                    val listenerCtx = context as ListenerHolder
                    synchronized(listenerCtx) {
                        val registry = listenerCtx.registry
                        // Registration is checked by building a fresh ListenerKey from this holder
                        // and the main-thread executor, so contains depends on ListenerKey's
                        // equals rather than on identity.
                        val isRegistered = registry.listenerKeys.contains(
                            ListenerKey(holder, MainThreadExecutor.instance)
                        )
                        if (isRegistered) {
                            val holder2 = payload as TutorialStepHolder
                            try {
                                holder2.notifyStep(listenerCtx.pendingValue, 5)
                            } catch (t: Throwable) {
                                // A Throwable from notifyStep is rethrown wrapped in
                                // ListenerException, which leaves both synchronized blocks before
                                // flush runs.
                                throw ListenerException(t)
                            }
                        }
                        listenerCtx.flush()
                    }
                }
            }
            18 -> {
                val provider = payload as ConsentProvider
                provider.getLogger()
                // When ConsentLogger is enabled, this same instance is registered with the
                // provider's settings. Otherwise a scheduledAt of 0 means idle: a nonzero value is
                // reset to 0 and flush runs once, so a second run finds 0 and does nothing.
                if (ConsentLogger.isEnabled()) {
                    val settings = provider.getSettings()
                    settings.register(this)
                } else {
                    val delayed = context as DelayedTask
                    val wasPending = delayed.scheduledAt != 0L
                    delayed.scheduledAt = 0L
                    if (wasPending) {
                        delayed.flush()
                    }
                }
            }
            19 -> {
                val manager = context as ConditionalPropertyManager
                // The store is initialized before the supplier is evaluated. A null result expires
                // the record stored under the property name and a non-null result activates it; if
                // no record exists, neither happens.
                manager.store.ensureInitialized()
                val prop = payload as ConditionalProperty
                val evaluated = prop.valueSupplier.zza()
                val dataStore = manager.store
                if (evaluated == null) {
                    m0_2.g(prop.name)
                    val record = dataStore.findRecord(prop.name)
                    if (record != null) {
                        dataStore.expireRecord(prop, record)
                    }
                } else {
                    m0_2.g(prop.name)
                    val record = dataStore.findRecord(prop.name)
                    if (record != null) {
                        dataStore.activateRecord(prop, record)
                    }
                }
            }
            20 -> {
                val logger = context as EventLogger
                // Both logger checks run before the bundle is read. When measurement is disabled,
                // only a warning is logged and no record is built.
                logger.requireInit()
                logger.requireMain()
                val bundle = payload as Bundle
                val name = bundle.getString("name")
                m0_2.d(name)
                val app = logger.owner as MeasurementHost
                if (!app.isMeasurementEnabled()) {
                    val fLogger = app.logger
                    MeasurementHost.checkLogger(fLogger)
                    fLogger.warnings.warn("Conditional property not cleared since app measurement is disabled")
                } else {
                    val value = PropertyValue(0L, null, name, "")
                    // The expired event is built before the record. If createEvent throws
                    // IllegalArgumentException, the branch returns and nothing is added.
                    val expiredEvent = try {
                        val eventHelper = app.eventBundleHelper
                        MeasurementHost.requireFlush(eventHelper)
                        bundle.getString("app_id")
                        eventHelper.createEvent(
                            bundle.getString("expired_event_name"),
                            bundle.getBundle("expired_event_params"),
                            "",
                            bundle.getLong("creation_timestamp"),
                            true
                        )
                    } catch (e: IllegalArgumentException) {
                        return
                    }
                    // Keys missing from the Bundle come back as null from getString and getBundle,
                    // 0 from getLong and false from getBoolean, so a sparse bundle still yields a
                    // record filled with those defaults.
                    val record = ConditionalProperty(
                        bundle.getString("app_id"),
                        "",
                        value,
                        bundle.getLong("creation_timestamp"),
                        bundle.getBoolean("active"),
                        bundle.getString("trigger_event_name"),
                        null,
                        bundle.getLong("trigger_timeout"),
                        null,
                        bundle.getLong("time_to_live"),
                        expiredEvent
                    )
                    app.getConditionalPropertyManager().addRecord(record)
                }
            }
            21 -> {
                val enabled = payload as Boolean
                val logger = context as EventLogger
                // Forwards the flag with true as the second argument. A null payload fails the
                // cast to Boolean.
                logger.setMeasurementEnabled(enabled, /* fromService */ true)
            }
            22 -> {
                val dynService = context as AppMeasurementDynamiteService
                val listener = dynService.a.eventLogger
                MeasurementHost.requireEventLogger(listener)
                val sink = payload as EventSink
                listener.requireInit()
                listener.requireMain()
                val interceptor = listener.eventInterceptor
                // The check is made only when the new sink differs by identity from the current
                // interceptor, and it is passed whether the current one is null. Setting the same
                // sink again skips it.
                if (sink !== interceptor) {
                    m0_2.i("EventInterceptor already set.", interceptor == null)
                }
                listener.eventInterceptor = sink
            }
            23 -> {
                val logger = payload as EventLogger
                logger.requireInit()
                // Only API 30 (R) and above go further. On older releases requireInit still runs,
                // but no trigger is queued and nothing is flushed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    @Suppress("UNCHECKED_CAST")
                    val triggers = context as List<EventTriggerRecord>
                    val flush = (logger.owner as MeasurementHost).flushState
                    MeasurementHost.requireFlush(flush)
                    val snapshot = flush.snapshot()
                    for (trigger in triggers) {
                        val key = trigger.id
                        // A trigger is skipped when the snapshot already holds its id with a
                        // stored value at least its timestamp. For example, with 500 stored,
                        // triggers at 400 or 500 are skipped and 600 is queued; ids missing from
                        // the snapshot are always queued.
                        if (snapshot.contains(key)) {
                            val existing = snapshot.get(key) as Long
                            if (existing.toLong() >= trigger.timestamp) {
                                continue
                            }
                        }
                        logger.pendingTriggers().add(trigger)
                    }
                    // flushPending runs after the loop even when no trigger was added.
                    logger.flushPending()
                }
            }
            24 -> {
                val logger = payload as EventLogger
                val app = logger.owner as MeasurementHost
                val metadata = app.getAppMetadataStore()
                val newValue = context as String
                val previous = metadata.cachedValue
                var changed = false
                // The new string is cached on every run, but a reset follows only when a non-null
                // previous value differs. For example, null to "a" and "a" to "a" just store,
                // while "a" to "b" stores and then resets.
                if (previous != null && previous != newValue) {
                    changed = true
                }
                metadata.cachedValue = newValue
                if (changed) {
                    app.getAppMetadataStore().reset()
                }
            }
            25 -> {
                val handler = context as ServiceConnectionListener
                // All work happens under the listener's monitor, and connected is cleared first.
                // When the connector is not yet connected, the response handler is attached after
                // ensureInit and before connect, and syncState follows; an already connected
                // connector is left untouched.
                synchronized(handler) {
                    handler.connected = false
                    val connection = handler.connector
                    if (!connection.isConnected()) {
                        val fLogger = (connection.owner as MeasurementHost).logger
                        MeasurementHost.checkLogger(fLogger)
                        fLogger.warnings.warn("Connected to service")
                        val response = payload as ServiceResponseHandler
                        connection.ensureInit()
                        connection.responseHandler = response
                        connection.connect()
                        connection.syncState()
                    }
                }
            }
            26 -> {
                val box = context as ServiceConnectionListener
                val connection = box.connector
                // The response handler is detached before the job is examined.
                connection.responseHandler = null
                val request = payload as JobRequest
                val jobId = request.jobId
                // Job id 7777 schedules a delayed task built from this instance instead of syncing
                // now. The one-thread scheduler is created lazily, kept on the connection and
                // reused, with its delay in milliseconds read from FlagDefaults.reconnectDelay;
                // every other id syncs at once.
                if (jobId == 7777) {
                    // Retry later, after the configured delay.
                    if (connection.scheduler == null) {
                        connection.scheduler = Executors.newScheduledThreadPool(1)
                    }
                    val scheduler = connection.scheduler
                    val task = androidx.lifecycle.x_2(this, 24)
                    val delayFlag = FlagDefaults.reconnectDelay.get(null) as Long
                    scheduler.schedule(task, delayFlag, TimeUnit.MILLISECONDS)
                } else {
                    connection.syncState()
                }
            }
            27 -> {
                val handler = payload as JobServiceHandler
                val params = context as JobParameters
                // Logs at verbose level, then signals the job service that the work for these
                // parameters is finished.
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.")
                val service = handler.service as ServiceJobCallback
                service.finish(params)
            }
            else -> {
                // Handles any unlisted kind. An EOFException cause is logged as a plain message
                // with no throwable, any other error is logged with the exception, and the client
                // is cleaned up in both cases.
                val sink = context as EventSink
                val ws = sink.target as WebSocketClient
                val error = payload as WebSocketException
                if (error.cause != null && error.cause is EOFException) {
                    ws.logger.log(null, "WebSocket reached EOF.")
                } else {
                    ws.logger.log(error, "WebSocket error.")
                }
                WebSocketClient.cleanup(ws)
            }
        }
    }

    // Kind 0 describes the wrapped listener.
    override fun toString(): String {
        // Only kind 0 gets a custom string, built from the simple class name and the listener's
        // own toString. Every other kind uses Object's default.
        if (kind == 0) {
            val name = ItemClickListener::class.java.simpleName
            return "$name,${context as FutureListener}"
        }
        return super.toString()
    }
}
