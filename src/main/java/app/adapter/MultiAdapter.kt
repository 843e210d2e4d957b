/*
 * MultiAdapter is one class that implements many unrelated callback and adapter interfaces. The
 * `kind` field and the `context` object set by the chosen constructor decide what an instance
 * does. Most methods cast `context` to the one type they need, so calling a method on an instance
 * built for another purpose throws ClassCastException. Among its jobs are parsing storage metadata
 * from JSON, continuing recaptcha and App Check tasks, tearing down a camera provider on failure,
 * copying a stream to a file, forwarding content-info builder calls, and removing sync views.
 */
package app.adapter

import android.content.ClipData
import android.content.Context
import android.media.Image
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.a_2
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import androidx.appcompat.app.s0_2
import androidx.camera.core.impl.utils.InterruptedRuntimeException
import androidx.recyclerview.widget.d_2
import app.dispatch.CameraProvider
import appcheck.TokenResult
import apps.AppHandle
import auth.AuthClient
import blockstore.StoreRequest
import camera.CameraCore
import camera.CameraResource
import camera.CameraStates
import camera.ImagePlane
import checks.Checks
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.internal.t_2
import com.google.android.gms.common.internal.m0_2
import com.google.android.gms.internal.auth_blockstore.zzc
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.internal.zzbu
import com.google.firebase.storage.e_2
import com.google.firebase.storage.f_2
import compat.ContentInfoHelper
import compat.RemovableListener
import contentinfo.ContentInfoWrapper
import contextual.ContextHolder
import database.NodePath
import database.SyncManager
import database.ViewSet
import database.WriteSet
import dbhelper.OpenHelper
import defaults.Placeholder
import encode.EncodeOptions
import encode.Encoder
import flow.DispatcherHolder
import flow.StateHolder
import futures.FutureCallback
import futures.ImmediateFuture
import handlers.HandlerFactory
import inject.InstanceProvider
import inject.LazyProvider
import inject.Provider
import layout.InsetsView
import loader.Loader
import loader.LoaderFactory
import loader.LoaderSource
import loader.MultiLoaderFactory
import loader.SourceLoader
import pending.PendingFuture
import pool.ArrayPool
import registry.RegistryEntry
import sessions.SessionFactory
import sessions.SessionHolder
import sessions.SessionSettings
import shape.CornerAdjuster
import shape.CornerRadius
import shape.ExactCornerRadius
import shape.OffsetCornerRadius
import shutdown.ShutdownTask
import snapshot.DataNode
import sqlite.Database
import sqlite.DatabaseOpener
import sqlitedb.DatabaseAdapter
import store.Collector
import storeclient.StoreCallback
import storeclient.StoreClient
import storeclient.StoreServiceProxy
import tasks.LatchedRunnable
import threads.Threads
import tree.TreeVisitor
import viewcompat.ContentBuilder
import viewcompat.ContentPayload
import viewcompat.Insets
import viewcompat.InsetsListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.Throws
import org.json.JSONException
import org.json.JSONObject

class MultiAdapter: TreeVisitor, LoaderFactory, Encoder, Provider, FutureCallback, t_2, InsetsListener, ContentBuilder,
    DatabaseOpener, Continuation<Any?, Any?>, ImagePlane {

    /**
     * Selects the branch taken by then (25 or other), get (14 or other), onFailure (17 or other)
     * and visit (7 or other); for example, 26 is the recaptcha continuation and 16 is storage
     * metadata.
     */
    @JvmField
    val kind: Int
    /**
     * Holds the wrapped object whose runtime type must match the cast in whichever method is
     * called; it stays null for the Char constructor.
     */
    @JvmField
    var context: Any? = null

    companion object {
        /**
         * Cached singleton, filled only by getInstance.
         */
        @JvmField
        var instance: MultiAdapter? = null

        /**
         * Creates the instance lazily with kind 0, so the SignInStorage branch of the Context
         * constructor runs once; later calls return the cached instance and ignore their context
         * argument.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MultiAdapter {
            // The application context is kept so the cached singleton does not hold on to a
            // shorter-lived context passed in.
            val applicationContext = context.applicationContext
            synchronized(MultiAdapter::class.java) {
                if (instance == null) {
                    instance = MultiAdapter(applicationContext, 0)
                }
            }
            return instance as MultiAdapter
        }
        /**
         * Returns null both when the key is missing and when it maps to JSON null; for {"a": null}
         * this gives null rather than the text "null" that optString would return.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun optionalString(obj: JSONObject, key: String): String? {
            val str = if (!obj.has(key) || obj.isNull(
                    key
                )
            ) null else obj.getString(
                key
            )
            return str
        }
    }

    /**
     * Wraps any value under the given kind with no checks.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.context = value
    }

    /**
     * Kind 3 wraps the context in a ContextHolder; every other kind loads SignInStorage, reads the
     * default account, and then reads the options stored under a key prefixed with that account.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> this.context = ContextHolder(context, 0)
            else -> {
                val storage = SignInStorage.getInstance(context)
                this.context = storage
                storage.load()
                val account = storage.read("defaultGoogleSignInAccount")
                // An empty or missing default account skips the options lookup entirely.
                if (!TextUtils.isEmpty(account)) {
                    val options = storage.read(SignInStorage.prefixedKey("googleSignInOptions", account))
                    if (options != null) {
                        // stored options that no longer parse are ignored
                        try {
                            GoogleSignInOptions.h(options)
                        } catch (e: JSONException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses kind 26, which takes the else branch of then, where this action is run on a successful
     * task; the client is only null-checked, not stored.
     */
    constructor(client: AuthClient, action: RecaptchaAction) {
        kind = 26
        context = action
        Objects.requireNonNull(client)
    }

    /**
     * Uses kind 23; open later reads its database from this helper.
     */
    constructor(schedule: OpenHelper) {
        kind = 23
        context = schedule
    }

    /**
     * Uses kind 10 and wraps a zero-filled IntArray of length `source`.
     */
    constructor(source: Int) {
        kind = 10
        this.context = DispatcherHolder.create(IntArray(source))
    }

    /**
     * The Char parameter only tells this overload apart from the others; context stays null.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    /**
     * Uses kind 22; the resulting builder is what build, setFlags, setExtras and setLinkUri cast
     * context to.
     */
    constructor(data: ClipData, source: Int) {
        kind = 22
        context = ContentInfoHelper.newBuilder(data, source)
    }

    /**
     * The kind picks the initial context, for example 11 gives LoaderSource(7) for
     * build(MultiLoaderFactory), and unknown kinds get Placeholder.instance; the Byte only selects
     * this overload.
     */
    constructor(kind: Int, ticket: Byte) {
        this.kind = kind
        this.context = when (kind) {
            2 -> HandlerFactory.create(Looper.getMainLooper())
            11 -> LoaderSource(7)
            12 -> HashMap<Any?, Any?>()
            16 -> e_2()
            else -> Placeholder.instance
        }
    }

    /**
     * Builds storage metadata from a JSON object under kind 16, so copyMetadata can later cast
     * context back to e_2.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject, reference: f_2) {
        kind = 16
        val metadata = e_2()
        context = metadata
        json.optString("generation")
        json.optString("name")
        json.optString("bucket")
        json.optString("metageneration")
        json.optString("timeCreated")
        json.optString("updated")
        json.optLong("size")
        json.optString("md5Hash")
        // Every entry of the nested "metadata" object is read with getString and stored in the map
        // held in metadata.f; that map is replaced by a new HashMap via s0_2.n whenever its `a`
        // flag is false.
        if (json.has("metadata") && !json.isNull("metadata")) {
            val custom = json.getJSONObject("metadata")
            val keys = custom.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = custom.getString(key)
                if (!metadata.f.a) {
                    metadata.f = s0_2.n(HashMap<String, String>())
                }
                (metadata.f.b as MutableMap<String, String>).put(key, value)
            }
        }
        // Each of these five fields is set only when its key is present and not JSON null;
        // otherwise the value from e_2() stays.
        val contentType = optionalString(json, "contentType")
        if (contentType != null) {
            metadata.a = s0_2.n(contentType)
        }
        val cacheControl = optionalString(json, "cacheControl")
        if (cacheControl != null) {
            metadata.b = s0_2.n(cacheControl)
        }
        val contentDisposition = optionalString(json, "contentDisposition")
        if (contentDisposition != null) {
            metadata.c = s0_2.n(contentDisposition)
        }
        val contentEncoding = optionalString(json, "contentEncoding")
        if (contentEncoding != null) {
            metadata.d = s0_2.n(contentEncoding)
        }
        val contentLanguage = optionalString(json, "contentLanguage")
        if (contentLanguage != null) {
            metadata.e = s0_2.n(contentLanguage)
        }
    }

    /**
     * Kind 25 puts an App Check token into the URI fragment. Other kinds run a recaptcha action on
     * success, or map the failure to a Task.
     */
    override fun then(task: Task<Any?>): Any? {
        return when(kind) {
            25 -> {
                val u = context as Uri
                val uri: Uri.Builder =
                    u.buildUpon()
                if (task.isSuccessful) {
                    val tokenResult =
                        task.getResult() as TokenResult
                    // The token is still used when an error is reported, so a token "abc" yields
                    // the fragment "fac=abc" after a warning.
                    if (tokenResult.error != null) {
                        Log.w(
                            "RecaptchaActivity",
                            "Error getting App Check token; using placeholder token instead. Error: " + tokenResult.error
                                .toString()
                        )
                    }
                    uri.fragment("fac=" + tokenResult.token)
                } else {
                    Log.e(
                        "RecaptchaActivity",
                        "Unexpected error getting App Check token: " + task.getException()!!
                            .message
                    )
                }
                // On failure nothing is added, so the built URI equals the original.
                uri.build()
            }
            else -> {
                if (task.isSuccessful) {
                    val e =
                        task.getResult() as RecaptchaTasksClient?
                    return e!!.executeTask(context as RecaptchaAction)
                }
                val exception1 = task.exception
                m0_2.g(exception1)
                // Level 4 is Log.INFO.
                if (exception1 is zzbu) {
                    if (Log.isLoggable("RecaptchaHandler", 4)) {
                        Log.i(
                            "RecaptchaHandler",
                            "Ignoring error related to fetching recaptcha config - " + exception1.message
                        )
                    }
                    // A zzbu failure becomes a successful Task with an empty string, so callers
                    // continue without a recaptcha result.
                    Tasks.forResult("")
                } else {
                    // Any other failure is passed on as a failed Task carrying the same exception.
                    Tasks.forException(
                        (exception1 ?: null)!!
                    )
                }
            }
        }
    }

    /**
     * The factory argument is ignored; each call wraps the LoaderSource from the kind 11
     * constructor.
     */
    override fun build(b: MultiLoaderFactory): Loader {
        return SourceLoader(context as LoaderSource, 1)
    }

    /**
     * Writes the interface token, then the request, then a StoreCallback wrapping the completion
     * source into one parcel, and sends it as transaction code 4. The write order must match the
     * order the service reads.
     */
    override fun accept(`in`: Any?, e: Any?) {
        val request = context as StoreRequest
        val helper = `in` as StoreClient
        val completionSource = e as TaskCompletionSource<*>
        val callback = StoreCallback(completionSource, 0)
        val client = helper.getService() as StoreServiceProxy
        val parcel = client.obtainAndWriteInterfaceToken()
        zzc.zzb(parcel, request)
        zzc.zzc(parcel, callback)
        client.transactAndReadExceptionReturnVoid(4, parcel)
    }


    /**
     * Builds a new object on each call: kind 14 goes through SessionFactory with the provided app,
     * and other kinds wrap lazily provided settings in a SessionHolder.
     */
    override fun get(): Any? {
        return when (kind) {
            14 -> {
                val app = (context as InstanceProvider).instance as AppHandle
                SessionFactory.create(app)
            }
            else -> {
                val settings = (context as LazyProvider).get() as SessionSettings
                SessionHolder(settings)
            }
        }
    }

    /**
     * Call after setFlags, setExtras and setLinkUri, since the builder is consumed here.
     */
    override fun build(): ContentPayload {
        return ContentPayload(ContentInfoWrapper((context as ContentInfo.Builder).build()))
    }

    override fun onSuccess(result: Any?) {

    }


    /**
     * Kind 17 shuts down a camera provider in three steps: it runs a task on the main thread,
     * shuts down the camera core by state, and then resets the provider's fields. Other kinds just
     * close the CameraResource.
     */
    override fun onFailure(e: Throwable) {
        when (kind) {

            17 -> {
                val provider = context as CameraProvider
                val shutdownTask =
                    androidx.credentials.playservices.controllers.identityauth.beginsignin.e_2(provider, 14)
                // runs on the main thread; from other threads it waits up to 30 seconds for it
                if (Threads.isMainThread()) {
                    shutdownTask.run()
                } else {
                    // Checks.checkState fails if the post is rejected. Otherwise this thread
                    // blocks on the latch handed to LatchedRunnable for up to 30000 ms, a timeout
                    // throws IllegalStateException, and an interrupt becomes
                    // InterruptedRuntimeException.
                    val latch = CountDownLatch(1)
                    Checks.checkState(
                        "Unable to post to main thread",
                        Handler(Looper.getMainLooper()).post(LatchedRunnable(14, shutdownTask, latch))
                    )
                    try {
                        if (!latch.await(30000L, TimeUnit.MILLISECONDS)) {
                            throw IllegalStateException("Timeout to wait main thread execution")
                        }
                    } catch (e1: InterruptedException) {
                        throw InterruptedRuntimeException(e1)
                    }
                }
                val core = provider.camera as CameraCore?
                val future: PendingFuture = if (core != null) {
                    // Drops registry entries owned by this provider before the core is shut down.
                    core.registry.entries.removeAll { (it as RegistryEntry).owner == provider }
                    val cameraCore = provider.camera as CameraCore
                    synchronized(cameraCore.lock) {
                        // Pending callbacks tagged "retry_token" are cleared under the core lock,
                        // so none of them runs once the state moves to 5.
                        cameraCore.handler.removeCallbacksAndMessages("retry_token")
                        // State 0 moves straight to 5 with an empty future, and 1 (initializing)
                        // throws. States 2 and 3 move to 5, stop the executor and start a new
                        // shutdown future. Any later state returns the stored future, so repeated
                        // shutdowns share one future.
                        when (CameraStates.ordinal(cameraCore.state)) {
                            0 -> {
                                cameraCore.state = 5
                                ImmediateFuture.empty
                            }
                            1 -> throw IllegalStateException("CameraX could not be shutdown when it is initializing.")
                            2, 3 -> {
                                cameraCore.state = 5
                                CameraCore.shutdownExecutor(cameraCore.executor)
                                cameraCore.shutdownFuture = a_2.f(ShutdownTask(cameraCore, 8))
                                cameraCore.shutdownFuture
                            }
                            else -> cameraCore.shutdownFuture
                        }
                    }
                } else {
                    ImmediateFuture.empty
                }
                // Under the provider lock, the initialize future is cleared, the shutdown future
                // is recorded, and the camera map and key set are emptied together.
                synchronized(provider.lock) {
                    provider.initializeFuture = null
                    provider.shutdownFuture = future
                    (provider.cameraMap as HashMap<*, *>).clear()
                    (provider.cameraKeys as HashSet<*>).clear()
                }
                // Runs after the provider lock is released.
                provider.attach(null, null)
            }
            else -> (context as CameraResource).close()
        }
    }

    /**
     * The Nothing return type means this never completes normally; it ends only by exception or
     * cancellation.
     */
    suspend fun forwardSuspend(collector: Collector): Nothing {
            (context as StateHolder).collect(collector)
    }

    /**
     * The name argument is ignored; the helper's database is wrapped in a DatabaseAdapter.
     */
    override fun open(s1: String): Database {
        return DatabaseAdapter((context as OpenHelper).database())
    }

    /**
     * Forwards to the builder created by the ClipData constructor.
     */
    override fun setFlags(i1: Int) {
        ContentInfoHelper.setFlags(context as ContentInfo.Builder, i1)
    }

    /**
     * This, buffer and rowStride read straight from the wrapped Image.Plane.
     */
    override fun pixelStride(): Int {
        return (context as Image.Plane).pixelStride
    }

    override fun buffer(): ByteBuffer {
        return (context as Image.Plane).buffer
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoHelper.setExtras(context as ContentInfo.Builder, bundle)
    }

    override fun rowStride(): Int {
        return (context as Image.Plane).rowStride
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoHelper.setLinkUri(context as ContentInfo.Builder, uri)
    }

    /**
     * Kind 7 records node `o` in the write set at the base path extended by `h`. Other kinds
     * remove sync views from the manager.
     */
    override fun visit(h: NodePath, o: Any?, o1: Any?) : Any? {
        when(kind) {

            7 -> {
                val base = context as NodePath
                val t = o as DataNode
                return (o1 as WriteSet).addWrite(base.child(h),  t)


            }
        }
        val t = o as ViewSet
        val manager = context as SyncManager
        val f = manager.listener
        // On a non-empty path with a complete view, only that view is removed; otherwise every
        // view in the set is removed. Each removed key is normalized and passed to the listener's
        // stop.
        if (!h.isEmpty() && t.hasCompleteView()) {
            val key = t.completeView().key
            val p = SyncManager.normalize(key)
            manager.removeView(key)
            f.stop(p)

        } else {
            for (view in t.views()) {
                val key = view.key
                val p = SyncManager.normalize(key)
                manager.removeView(key)
                f.stop(p)
            }
        }

        return null
    }

    /**
     * Exact radii are returned as is; any other radius is wrapped with the negated offset, so an
     * offset of 4 gives OffsetCornerRadius(-4, d).
     */
    fun adjust(d: CornerRadius): CornerRadius {
        val adjuster = context as CornerAdjuster
        return  if (d is ExactCornerRadius) {
            d
        } else {
            OffsetCornerRadius(-adjuster.offset(),  d)
        }
    }

    /**
     * Copies the input stream into file `i` through a 65536-byte array borrowed from the pool. It
     * returns false on any IOException and logs it only at debug level. The input stream is left
     * open.
     */
    override fun encode(p0: Any?, i: File, p2: EncodeOptions): Boolean {

        val data: InputStream = p0 as InputStream
        val arrayPool = context as ArrayPool
        val buffer = arrayPool.get(ByteArray::class.java, 65536) as ByteArray
        var fos: OutputStream? = null
        var result = true
        try {
            fos = FileOutputStream(i)
            var n: Int
            // read data from the InputStream into the buffer
            // and write the buffer contents to the OutputStream
            while ((data.read(buffer).also { chunk: Int -> n = chunk }) != -1) {
                fos.write(buffer, 0, n)
            }
            // close the FileOutputStream
            fos.close()
        } catch (e: IOException) {
            result = false
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {

                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {
                }

            }
            // The buffer goes back to the pool on success and on failure, so it must not be used
            // after this.
            arrayPool.put(buffer)
        }

        return result

    }

    /**
     * Copies the left, top and right insets into the view and reapplies them; bottom is not
     * copied, and the insets are returned unchanged.
     */
    override fun onApplyInsets(view: View, f2: Insets): Insets {
        val target = context as InsetsView
        target.insetLeft = f2.left()
        target.insetTop = f2.top()
        target.insetRight = f2.right()
        target.applyInsets()
        return f2
    }

    /**
     * Retained listeners are kept; others are removed from the registry's list while holding that
     * list's monitor.
     */
    fun removeListener( l: RemovableListener) {
        if  (l.retained) {
            return
        }
        val registry = context as d_2
        synchronized (registry.e) {
            (registry.e as ArrayList<Any?>).remove(l)
        }
    }

    /**
     * Starts a new e_2 whose six fields are set through s0_2.m, passes the source to m0_2.g, and
     * then assigns each of the six fields from the source.
     */
    fun copyMetadata(): e_2 {
        val source = context as e_2
        val b2 = e_2(0)
        b2.a = s0_2.m("")
        b2.b = s0_2.m("")
        b2.c = s0_2.m("")
        b2.d = s0_2.m("")
        b2.e = s0_2.m("")
        b2.f = s0_2.m(Collections.emptyMap<String, String>())
        m0_2.g(source)
        b2.a = source.a
        b2.b = source.b
        b2.c = source.c
        b2.d = source.d
        b2.e = source.e
        b2.f = source.f
        return b2
    }

    /**
     * Holds both this instance's monitor and the storage lock while clearing every preference;
     * apply writes them to disk asynchronously.
     */
    @Synchronized
    fun clearPreferences() {
        val storage = context as SignInStorage
        val lock = storage.lock
        lock.lock()
        try {
            storage.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }
}
