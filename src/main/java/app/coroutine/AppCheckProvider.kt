/*
 * Holds five untyped slots and a kind tag, and serves many unrelated roles: each constructor fills
 * the slots for one role, and each method casts the slots back to the types that role stored.
 * Roles include building camera sessions, assembling a surface output, creating an auth component,
 * supplying objects by kind through get(), exchanging App Check tokens over HTTP with backoff,
 * draining a channel into batches, keeping a keyed state map and publishing transformed events. A
 * method called on an instance built for another role fails at its first cast. The kind field
 * matters only to get(); every other method just trusts the slot layout.
 */
package app.coroutine

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuthRegistrar

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.Executor

import kotlin.math.min

import org.json.JSONException
import org.json.JSONObject

import app.inject.Callable2
import app.inject.Holder
import app.inject.ProviderHolder
import app.providers.InstanceProvider
import app.components.Provider
import app.components.ProviderRef
import app.factories.ComponentFactory
import app.camera.core.AuthSession
import app.camera.CameraUtils
import app.camera.CoroutineDispatchers
import app.config.CameraConfig
import app.config.CaptureMode
import app.config.StreamConfig
import app.flow.DynamicRange
import app.flow.Element
import app.flow.FlowTransform
import app.scope.FlowCollector
import app.platform.ConnectionSource
import app.platform.Logger
import app.platform.NodeFactory
import app.queue.MessageQueue
import app.channel.ChannelState
import app.channel.ClosedToken
import app.channel.ElementSink
import app.functions.Function1
import app.surface.Surface
import app.surface.SurfaceOutput
import app.surface.SurfaceOutputImpl
import app.output.OutputConfig
import app.output.OutputKey
import app.common.LoggerContext
import app.common.RangeHolder
import app.common.SideConfig
import app.edge.LinkFunction
import app.edge.OutputEdge
import app.threading.ThreadChecker
import app.checks.Checks
import app.futures.CallbackRunnable
import app.tasks.FutureUtils
import app.executors.ParcelReader
import app.callbacks.Callback
import app.backoff.BackoffState
import app.appcheck.AppCheckSettings
import app.appcheck.AppCheckToken
import app.heartbeat.HeartbeatProvider
import app.heartbeats.DefaultHeartbeatController
import app.heartbeats.HeartbeatController
import app.util.SignatureUtils
import app.util.TextUtils
import app.resources.LegacyResourceLoader
import app.resources.ResourceKeys
import app.resources.ResourceLoader
import app.listeners.Listener
import app.state.StateHolder
import app.registry.Registry
import app.pipeline.Pipeline2
import app.pipeline.Sink
import app.pipeline.Source
import app.pipeline.Tracker
import app.sessions.Binder
import app.sessions.Config
import app.sessions.SessionManager
import app.sessions.Store
import app.scheduling.Scheduler
import app.backends.Pool
import app.limits.Limiter
import app.scheduler.Dispatcher
import app.transport.Codec
import app.transport.Input
import app.transport.Output
import app.transport.Transformer
import app.events.Builder
import app.events.Payload
import app.events.Pipeline
import app.events.Request
import app.dispatch.DispatchTask

/**
 * Implements three interfaces at once, so one instance can be passed wherever a Callable2,
 * Provider or ComponentFactory is expected; which behaviour is valid depends on the constructor
 * used.
 */
class AppCheckProvider : Callable2, Provider, ComponentFactory {
    /**
     * Role tag set once by the constructor; get() switches on it, and each dedicated constructor
     * writes a fixed value (0, 2, 4, 9, 10 or 11).
     */
    @JvmField
    val kind: Int
    /**
     * The five slots below are public and mutable, and their meaning depends on the constructor;
     * for example, first is a Context for kind 11 but a LinkedHashMap for kind 9.
     */
    @JvmField
    var first : Any? = null
    @JvmField
    var second : Any? = null
    @JvmField
    var third : Any? = null
    @JvmField
    var fourth : Any? = null
    @JvmField
    var fifth : Any? = null

    /**
     * General form used where the caller picks the kind and slot contents, as get(),
     * createComponent and publishTransformed expect; the caller must place objects whose types
     * match the casts in the method it will call.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Kind 0 layout read by create(): dispatchers, camera config, optional range, resolver and
     * stream config, in that slot order.
     */
    constructor(
        block: CoroutineDispatchers,
        cameraConfig: CameraConfig,
        stateBounds: DynamicRange?,
        cameraStateSnapshot: Resolver,
        streamConfig: StreamConfig
    ) {
        kind = 0
        first = block
        second = cameraConfig
        third = stateBounds
        fourth = cameraStateSnapshot
        fifth = streamConfig
    }

    /**
     * Kind 9 layout for put2: first is a copy of the given map, so later changes to the caller's
     * map are not seen here; third and fourth start empty and hold StateHolder entries looked up
     * by key.
     */
    constructor(map: Map<*, *>) {
        kind = 9
        first = LinkedHashMap<Any?, Any?>(map)
        second = LinkedHashMap<Any?, Any?>()
        third = LinkedHashMap<Any?, Any?>()
        fourth = LinkedHashMap<Any?, Any?>()
        fifth = Listener(this, 1)
    }

    /**
     * Kind 2 layout for the channel methods: fourth is later read as a ChannelState by isActive,
     * handleError and collectFlow, fifth is the MessageQueue that batches elements, and second is
     * the FlowTransform that consumes them.
     */
    constructor(backgroundScope: FlowCollector?, flowTransform: FlowTransform?) {
        kind = 2
        first = backgroundScope
        second = flowTransform
        third = CameraUtils.createBoolValue(false)
        fourth = NodeFactory.createNode(Int.MAX_VALUE, null, androidx.credentials.playservices.controllers.identityauth.beginsignin.b_2(this, 12), 2)
        fifth = MessageQueue()
    }

    /**
     * Leaves every slot null, so only methods that read no slot, or callers that fill the slots
     * afterwards, can be used.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Kind 11 layout for the App Check calls: first Context, second API key, third application id,
     * fourth project id, fifth heartbeat provider; exchangeToken formats the URL from fourth,
     * third and second.
     */
    constructor(firebaseApp: ConnectionSource) {
        kind = 11
        firebaseApp.ensureInitialized()
        val applicationContext = firebaseApp.context
        firebaseApp.ensureInitialized()
        val firebaseOptions = firebaseApp.getOptions()
        val settings = firebaseApp.getComponent(AppCheckSettings::class.java) as AppCheckSettings
        val provider = settings.heartbeatProvider
        // Each of these fails right away when its value is null, so the slots below are never
        // filled from missing inputs.
        Preconditions.checkNotNull(applicationContext)
        Preconditions.checkNotNull(firebaseOptions)
        Preconditions.checkNotNull(provider)
        first = applicationContext
        second = firebaseOptions.getApiKey()
        third = firebaseOptions.getApplicationId()
        fourth = firebaseOptions.getProjectId()
            ?: run {
                Logger.logError("FirebaseOptions#getProjectId cannot be null.")
                throw NullPointerException()
            }
        fifth = provider
    }

    /**
     * Kind 4 layout: three ResourceLoaders built with modes 0, 1 and 2 go into second, third and
     * fifth, all on the application context.
     */
    constructor(context: Context, pagerHolder: PagerHolder?) {
        kind = 4
        val loader0 = ResourceLoader(Objects.requireNonNull(context.applicationContext), pagerHolder, 0)
        val loader1 = ResourceLoader(Objects.requireNonNull(context.applicationContext), pagerHolder, 1)
        // The legacy loader is created only below API 28; on 28 and above fourth stays null, so
        // readers of fourth must handle null.
        val loader3 = if (Build.VERSION.SDK_INT < 28) 
        {
            val application = context.applicationContext
            val key = ResourceKeys.KEY
            LegacyResourceLoader(application, pagerHolder)
        } else 
        {
            null
        }
        val loader4 = ResourceLoader(Objects.requireNonNull(context.applicationContext), pagerHolder, 2)
        first = context
        second = loader0
        third = loader1
        fourth = loader3
        fifth = loader4
    }

/**
 * This layout stores surface in first, sharedSurfaces in second and mirrorMode in third. fourth
 * and fifth are left null.
 */
constructor(surface: SurfaceOutput?, sharedSurfaces: SurfaceOutput?, mirrorMode: OutputConfig?) {
        // Kind 10 is used only here; build() expects all five slots set, so fourth and fifth must
        // be assigned before it is called.
        this.kind = 10
        this.first = surface
        this.second = sharedSurfaces
        this.third = mirrorMode
}

/**
 * Adds the name of each null slot to s with a leading space; for example, with first and fifth
 * null, s becomes " surface dynamicRange" and the message reads "Missing required properties:
 * surface dynamicRange".
 */
fun build(): SurfaceOutputImpl? {
        var s = ""
        if (first == null) {
            s += " surface"
        }

        if (second == null) {
            s += " sharedSurfaces"
        }

        if (third == null) {
            s += " mirrorMode"
        }

        if (fourth == null) {
            s += " surfaceGroupId"
        }

        if (fifth == null) {
            s += " dynamicRange"
        }

        // An empty s means all five slots are non-null, so only the type casts below can still
        // fail.
        if (s.isEmpty()) {
            return SurfaceOutputImpl(
                first as Surface,
                second as List<Any?>,
                third as Int,
                fourth as Int,
                fifth as RangeHolder,
            )
        }

        // When any slot was missing, the message naming them is passed on and the method returns
        // null instead of an output.
        com.google.android.recaptcha.internal.a_2.q("Missing required properties:$s")
        return null
    }

    /**
     * Uses the kind 0 slots; the two maps are passed on unchanged, and range may be null.
     */
    fun create(request: SessionRequest, map: Map<*, *>, map1: Map<*, *>): Session {
        val dispatchers = first as CoroutineDispatchers
        val cameraConfig = second as CameraConfig
        val index = cameraConfig.index
        val range = third as DynamicRange?
        val streamConfig = fifth as StreamConfig
        val resolver = fourth as Resolver
        // The capture mode comes from the resolver's source for this camera id, and Session only
        // gets a flag saying whether that mode is supported, not the mode itself.
        val mode = resolver.source.resolve(cameraConfig.id)
        val supported = CaptureMode.isSupported(mode)
        return Session(request, dispatchers, index, map, map1, range, streamConfig, supported)
    }

    /**
     * Requires all five slots to hold ProviderRef values; they are handed to the registrar lambda
     * in slot order together with the session.
     */
    override fun createComponent(firebaseApp: AuthSession?): Any? {
        return FirebaseAuthRegistrar.`_lambda$getComponents$0`(
            first as ProviderRef,
            second as ProviderRef,
            third as ProviderRef,
            fourth as ProviderRef,
            fifth as ProviderRef,
            firebaseApp
        )
    }

    /**
     * Builds one SideConfig per side of the output key, each with its input's spec size and that
     * side's crop, rotation and mirror; a side's surface is passed only when its input edge is
     * enabled, otherwise null.
     */
    fun connectOutputEdge(
        shared: SurfaceOutput?,
        down1: SurfaceOutput?,
        input1: OutputEdge,
        input2: OutputEdge,
        config1: Map.Entry<OutputKey, OutputEdge>
    ) {
        val edge = config1.value
        LoggerContext.debug("DualSurfaceProcessorNode", "     -> outputEdge = $edge")
        val config = SideConfig(
            input1.spec.size,
            config1.key.first.cropRect,
            if (input1.enabled) shared else null,
            config1.key.first.rotation,
            config1.key.first.mirror
        )
        val config3 = SideConfig(
            input2.spec.size,
            config1.key.second.cropRect,
            if (input2.enabled) down1 else null,
            config1.key.second.rotation,
            config1.key.second.mirror
        )
        // The output index comes from the first side of the key only.
        val oeiOutputIdx = config1.key.first.index

        // The thread and state checks run before linked is set, so a closed edge or a second link
        // attempt fails without changing anything.
        ThreadChecker.assertOnThread()
        edge.checkNotClosed()
        Checks.checkState("Consumer can only be linked once.", !edge.linked)
        // Set before the async chain starts, so a second call for the same edge fails the check
        // above even while the first link is still pending.
        edge.linked = true
        val surface = edge.surface

        // Once the edge's surface future completes, LinkFunction links it with both side configs;
        // the listener below then reports the outcome through the callback, and both steps run on
        // the main executor.
        val linkedFuture = FutureUtils.transformAsync(
            surface.createSurfaceFuture(),
            LinkFunction(edge, surface, oeiOutputIdx, config, config3),
            ParcelReader.getMainExecutor()
        )
        val callback = Callback(25, this, edge)
        val executor = ParcelReader.getMainExecutor()
        linkedFuture.addListener(CallbackRunnable(0, linkedFuture, callback), executor)
    }
    
    /**
     * Kind 1 builds a SessionManager and kind 6 a Pipeline2; any other kind, including the values
     * set by the dedicated constructors, falls through to the Dispatcher branch.
     */
    override fun get(): Any? {
        when (kind) {
            1 -> {
                // first is a Holder whose value is used directly, while the other slots are
                // providers asked for a new value on each get() call.
                val con_src = ((first as Holder).value as ConnectionSource)
                val registry = (second as InstanceProvider).get() as Registry
                val tracker = (third as InstanceProvider).get() as Tracker
                val binder = (fourth as ProviderHolder).get() as Binder
                val scheduler = (fifth as InstanceProvider).get() as Scheduler
                return SessionManager(con_src, registry, tracker, binder, scheduler)
            }
            6 -> {
                val store = (first as InstanceProvider).get() as Store
                val registry = (second as InstanceProvider).get() as Registry
                val config = (third as InstanceProvider).get() as Config
                val sink = (fourth as InstanceProvider).get() as Sink
                val source = (fifth as ProviderHolder).get() as Source
                return Pipeline2(store, registry, config, sink, source)
            }
            else -> {
                val executor = ((first as InstanceProvider).get() as Executor)
                val pool = (second as InstanceProvider).get() as Pool
                // Unlike the other slots, third must itself be the same type that its get()
                // returns.
                val workScheduler = (third as androidx.appcompat.app.e_2).get() as androidx.appcompat.app.e_2
                val firstLimiter = (fourth as InstanceProvider).get() as Limiter
                val secondLimiter = (fifth as InstanceProvider).get() as Limiter
                return Dispatcher(executor, pool, workScheduler, firstLimiter, secondLimiter)
            }
        }
    }

    /**
     * Sends body as a JSON POST and returns the response text; a non-2xx status updates backoff
     * and throws, while a 2xx status resets backoff only when the last argument is true. The
     * connection is disconnected on every path.
     */
    @Throws(FirebaseException::class, IOException::class, JSONException::class)
    fun sendRequest(
        url: URL,
        body: ByteArray?,
        backoff: BackoffState,
        z: Boolean,
    ): String {
        val urlConnection = url.openConnection() as HttpURLConnection
        var response = ""
        try {
            urlConnection.setDoOutput(true)
            // Fixed-length mode needs the exact body size up front, so body must be non-null here.
            urlConnection.setFixedLengthStreamingMode(body!!.size)
            urlConnection.setRequestProperty("Content-Type", "application/json")

            val heartbeatProvider = fifth as HeartbeatProvider
            // Heartbeats are optional: a missing controller or a failed fetch only drops the
            // X-Firebase-Client header, and the request still goes out.
            val depHeartbeatController = heartbeatProvider.get() as HeartbeatController?
            var heart: String? = null
            if (depHeartbeatController != null) {
                try {
                    heart = Tasks.await((depHeartbeatController as DefaultHeartbeatController).getHeartbeatsSync()) as String?
                } catch (e: Exception) {
                    Log.w("b0.z3", "Unable to get heartbeats!")
                }
            }
            if (heart != null) {
                urlConnection.setRequestProperty("X-Firebase-Client", heart)
            }

            // Package name and certificate fingerprint identify the calling app; the fingerprint
            // is taken from certFingerprint on each request.
            urlConnection.setRequestProperty("X-Android-Package", (first as Context).getPackageName())
            urlConnection.setRequestProperty("X-Android-Cert", certFingerprint)

            // Write payload
            val stream = BufferedOutputStream(urlConnection.getOutputStream(), body.size)
            // use closes the stream, which flushes the buffered body before the response code is
            // read.
            stream.use { stream ->
                stream.write(body, 0, body.size)
            }

            // Read response
            val responseCode = urlConnection.responseCode
            // Error responses are read from the error stream so their JSON body can be parsed
            // below.
            val fromStream =
                if (responseCode in 200 until 300) urlConnection.inputStream else urlConnection.errorStream

            val sb = StringBuilder()
            val reader = BufferedReader(InputStreamReader(fromStream, StandardCharsets.UTF_8))
            // readLine drops line breaks, so a multi-line body is joined into one line.
            reader.use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    sb.append(line)
                }
            }
            response = sb.toString()

            // Check if the request was successful
            var success = (responseCode in 200 until 300)
            // Any failure counts as another attempt, so the wait grows with each consecutive
            // failure until a success with the last argument true resets it.
            if (!success) {
                val lastBackoffTime = backoff.getLastError()
                backoff.setNumFailedAttempts(backoff.getNumFailedAttempts() + 1)
                if (responseCode == 400 || responseCode == 404) {
                    // Block for 24 hours
                    backoff.setBackoffEndTimeMillis(System.currentTimeMillis() + (24 * 60 * 60 * 1000L))
                } else {
                    // The exponent is the failure count times a random factor from 1.0 up to 1.5;
                    // after 3 failures the wait is about 8000 to 22627 ms, and the min below caps
                    // it at 4 hours (14,400,000 ms).
                    val randomizedBackoff = 1.0 + (Math.random() * (0.5))
                    val millisToWait: Long = (1000.0 *
                            Math.pow(2.0, backoff.getNumFailedAttempts() * randomizedBackoff)
                            ).toLong()
                    backoff.setBackoffEndTimeMillis(min(millisToWait, (4 * 60 * 60 * 1000L)) + System.currentTimeMillis())
                }
                // The error field is read as a string and parsed again to get code and message; a
                // body that is not JSON raises JSONException instead of FirebaseException.
                val errorJson = JSONObject(response).optString("error")
                val errorJsonJO = JSONObject(errorJson)
                val code = errorJsonJO.optInt("code")
                val message = errorJsonJO.optString("message")

                throw FirebaseException("Error returned from API. code: $code body: $message")
            } else {
                // Resetting to -1 places the backoff end in the past, so the next exchangeToken
                // passes its time check.
                if (z) {
                    backoff.setNumFailedAttempts(0L)
                    backoff.setBackoffEndTimeMillis(-1L)
                }
            }
        } finally {
            urlConnection.disconnect()
        }
        return response
    }

    /**
     * Computed again on every read from the app's own package signature; when there is no
     * signature or no such package it logs and returns null instead of throwing.
     */
    val certFingerprint: String?
        get() {
            val context = first as Context
            try {
                val sha1Hash = SignatureUtils.getPackageSignature(
                    context,
                    context.getPackageName()
                )
                if (sha1Hash == null) {
                    Log.e(
                        "b0.z3",
                        "Could not get fingerprint hash for package: " + context.getPackageName()
                    )
                    return null
                } else {
                    return SignatureUtils.hash(sha1Hash)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("b0.z3", "No such package: " + context.getPackageName(), e)
                return null
            }
        }

    /**
     * Uses the kind 11 slots to post requestHash to the endpoint chosen by tokenType, and returns
     * a token with its ttl; it returns null without a network call for an unknown type.
     */
    @Throws(FirebaseException::class, IOException::class, JSONException::class)
    fun exchangeToken(
        requestHash: ByteArray?,
        tokenType: Int,
        backoff: BackoffState,
    ): AppCheckToken? {
        // While the backoff end time is still ahead, no request is sent at all.
        if (backoff.getBackoffEndTimeMillis() > System.currentTimeMillis()) {
            throw FirebaseException("Too many attempts.")
        }

        val urlString: String
        // Only types 2, 3 and 4 are accepted; each selects a different exchange endpoint with the
        // same placeholders for project id, app id and key.
        if (tokenType == 2) {
            urlString = "https://firebaseappcheck.googleapis.com/v1/projects/%s/apps/%s:exchangeDebugToken?key=%s"
        } else if (tokenType == 3) {
            urlString = "https://firebaseappcheck.googleapis.com/v1/projects/%s/apps/%s:exchangePlayIntegrityToken?key=%s"
        } else if (tokenType == 4) {
            urlString = "https://firebaseappcheck.googleapis.com/v1/projects/%s/apps/%s:exchangeRecaptchaEnterpriseToken?key=%s"
        } else {
            Logger.logError("Unknown token type.")
            return null
        }

        val response = sendRequest(
            URL(String.format(urlString, fourth as String, third as String, second as String)),
            requestHash,
            backoff,
            true
        )
        val json = JSONObject(response)
        // A missing or empty token or ttl is treated as an unexpected response, even when the HTTP
        // status was 2xx.
        val token = TextUtils.sanitize(json.optString("token"))
        val ttl = TextUtils.sanitize(json.optString("ttl"))
        if (token == null || ttl == null) {
            throw FirebaseException("Unexpected server response.")
        }
        val appCheckToken = AppCheckToken()
        appCheckToken.token = token
        appCheckToken.ttl = ttl
        return appCheckToken
    }

    /**
     * trySend returns a ClosedToken once the channel is closed, so false means the element was not
     * accepted.
     */
    fun isActive(element: Element?): Boolean {
        return (fourth as ChannelState).trySend(element) !is ClosedToken
    }

    /**
     * Only the call that actually closes the channel drains it; later calls find close returning
     * false and do nothing.
     */
    fun handleError(error: Throwable) {
        val queue = fifth as MessageQueue
        val chan_state = fourth as ChannelState
        if (chan_state.close(false, error)) {
            // Polls until the ClosedToken sentinel, moving every remaining element through
            // ElementSink into the queue.
            var w = chan_state.poll()
            while (w !is ClosedToken) {
                ElementSink.onElement(w)
                queue.addLast(w)
                w = chan_state.poll()
            }
            if (!queue.isEmpty()) {
                (first as Function1<ArrayList<Any?>, Any?>).invoke(ArrayList(queue))
                queue.clear()
            }
        }
    }

    /**
     * Saves the value in first, then pushes it to any StateHolder registered under the same key in
     * third and fourth; a key with no holders only updates the map.
     */
    fun put2(value: Any?, key: String) {
        (first as LinkedHashMap<String, Any?>).put(key, value)
        (third as LinkedHashMap<String, Any?>).get(key)?.let {
            (it as StateHolder).update(value)
        }
        (fourth as LinkedHashMap<String, Any?>).get(key)?.let {
            (it as StateHolder).update(value)
        }
    }

    /**
     * Transforms the input payload, wraps it in an event stamped with both pipeline clocks and the
     * transport name, then runs the dispatch on the dispatcher's executor; with no transformer it
     * logs and sends nothing.
     */
    fun publishTransformed(input: Input, output: Output?) {
        val pipeline = fifth as Pipeline
        val request = first as Request
        val transportName = second as String
        val trans2 = fourth as Transformer?
        if (trans2 == null) {
            Logger.logNull("Null transformer")
            return
        }
        val codec = third as Codec
        val dispatcher = pipeline.dispatcher
        // The request keeps its other settings but takes the input's priority.
        val requests = request.withPriority(input.priority)

        val tb = Builder()
        tb.metadata = HashMap()
        tb.eventMillis = pipeline.eventClock.getTime()
        tb.uptimeMillis = pipeline.uptimeClock.getTime()
        tb.transportName = transportName
        // The transformer must return a ByteArray, which is wrapped together with the codec from
        // third.
        tb.payload = Payload(codec, trans2.apply(input.payload) as ByteArray)
        tb.code = null
        val filteredEvent = tb.build()

        dispatcher.executor.execute(
            DispatchTask(dispatcher, requests, output, filteredEvent, 1)
        )
    }

    companion object {
        // Drains the channel into the queue and hands the batch to the transform until it stops consuming.
        @JvmStatic
        suspend fun collectFlow(property: AppCheckProvider) {
            // Uses the kind 2 layout: fourth is the channel, fifth the batch queue and second the
            // transform.
            val queue = property.fourth as ChannelState
            val taskQueue = property.fifth as MessageQueue
            try {
                while (true) {
                    // receive suspends until at least one element arrives, so the loop waits
                    // instead of spinning while the channel is empty.
                    taskQueue.addLast(queue.receive())
                    while (!taskQueue.isEmpty()) {
                        // Moves whatever is already buffered into the batch without suspending, so
                        // the transform sees as many elements as are available.
                        var element = queue.poll()
                        while (element !is ClosedToken) {
                            ElementSink.onElement(element)
                            taskQueue.addLast(element)
                            element = queue.poll()
                        }
                        val taskCountBefore = taskQueue.size
                        val taskRunner = property.second as FlowTransform
                        taskRunner.invoke(taskQueue)
                        val taskCountAfter = taskQueue.size
                        // If the transform took nothing, the loop goes back to receive and waits
                        // for more input; for example, 3 queued elements with 2 consumed leave 1
                        // and the loop runs again, but 0 consumed waits for the next element.
                        if (taskCountBefore == taskCountAfter) {
                            break
                        }
                    }
                }
            } catch (error: Throwable) {
                // Any Throwable, cancellation included, first closes the channel and flushes the
                // leftover elements through handleError, then is rethrown to the caller.
                property.handleError(error)
                throw error
            }
        }
    }
}
