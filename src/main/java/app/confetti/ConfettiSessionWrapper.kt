/*
 * One class adapts a single untyped `target` to many callback and helper roles, and each method
 * casts `target` to the one type that method needs. Calling a method whose type does not match the
 * constructed `target` throws ClassCastException, so whoever builds the wrapper decides which
 * methods are usable. The roles cover building and restarting a confetti effect, a compare-and-set
 * state update, prefix-then-full regex matching, reading and parsing cached settings JSON, session
 * start and expiry bookkeeping with event logging, and completing a TaskCompletionSource. Nothing
 * is shared between calls except `target` and the companion's cached confetti dimensions.
 */
package app.confetti

import a2.ErrorReporter
import a6.ConfettiSource
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk
import androidx.viewpager2.widget.ViewPager2
import app.coroutine.PagerHolder
import b6.SettingsValue
import bc.ParticleBitmaps
import com.google.android.gms.common.api.internal.t_2
import com.google.android.gms.internal.identity_credentials.zzc
import com.google.android.gms.internal.identity_credentials.zzh
import com.google.android.gms.tasks.TaskCompletionSource
import com.galreria.ultimatechallenge.pushups.R
import df.DispatcherHolder
import df.StateHolder
import ef.EmptyHolder
import fa.AnimationListener
import g2.Callback
import h5.SettingsJson
import mb.StreamUtils
import n0.ConfigModel
import n0.ConfigProvider
import o7.LegacySettingsTransform
import ob.DeleteClickListener
import oa.SettingsCache
import org.json.JSONException
import org.json.JSONObject
import sb.SettingsFields
import t6.ListenerBase
import u.ProviderHolder
import u8.RequestCallback
import v8.ResultCallback
import v8.ServiceClient
import v8.ServiceStub
import vd.PatternSpec
import w1.JobServiceHandler
import x2.StateSource
import x2.StateSubtypeB
import x2.StateSubtypeG
import x2.StateSubtypeR
import x2.StateValue
import y5.ListenerHolder
import y5.SettingsPayload
import z6.ConfettiManager
import z6.ConfettiPaints
import consent.AppMeasurement
import consent.EventLogger
import consent.MeasurementStore
import consent.ResponseListener
import consent.ResultListener
import consent.SessionController
import consent.SymbolParser
import consent.SymbolValue
import zb.CallbackBase
import java.io.File
import java.io.FileInputStream
import java.util.ArrayList

/**
 * `target` is mutable, so a caller such as createConfetti can build an empty wrapper first and
 * attach the real object afterwards.
 */
class ConfettiSessionWrapper(var target: Any?) : Callback, ListenerBase, ConfigProvider, ResponseListener, ResultListener, CallbackBase, t_2 {
    
    /**
     * Leaves `target` null, and every method except createConfetti's assignment would fail on it
     * until it is set.
     */
    constructor() : this(null)
    /**
     * Picks the target by code. 9 gives a main-looper Handler, 7 a dispatcher over
     * StateSource.DEFAULT, 6 a JobServiceHandler(100), and 3 the ExtraCroppingQuirk lookup. Any
     * other value falls back to the SmallDisplaySizeQuirk lookup, which may be null.
     */
    constructor(kind: Int) : this(when (kind) {
        9 -> Handler(Looper.getMainLooper())
        7 -> DispatcherHolder.create(StateSource.DEFAULT)
        6 -> JobServiceHandler(100)
        3 -> ProviderHolder.getQuirks().get(ExtraCroppingQuirk::class.java)
        else -> ProviderHolder.getQuirks().get(SmallDisplaySizeQuirk::class.java)
    })
    
    /**
     * Routes the typed argument to the primary constructor, so getConfig can cast it back.
     */
    constructor(configModel: ConfigModel) : this(configModel as Any)

    /**
     * The three sizes are process-wide and read from resources once. The check for zero means
     * every later call reuses the values from the first group's resources.
     */
    companion object {
        @JvmField
        var confettiSize = 0
        @JvmField
        var slowVelocity = 0
        @JvmField
        var normalVelocity = 0

        @JvmStatic
        fun createConfetti(group: ViewGroup, colors: IntArray): ConfettiSessionWrapper {
            val wrapper = ConfettiSessionWrapper()
            // The fast-velocity and explosion-radius dimensions are read here, but their results
            // are not stored.
            if (confettiSize == 0) {
                val res = group.resources
                confettiSize = res.getDimensionPixelSize(R.dimen.default_confetti_size)
                slowVelocity = res.getDimensionPixelOffset(R.dimen.default_velocity_slow)
                normalVelocity = res.getDimensionPixelOffset(R.dimen.default_velocity_normal)
                res.getDimensionPixelOffset(R.dimen.default_velocity_fast)
                res.getDimensionPixelOffset(R.dimen.default_explosion_radius)
            }
            // The spawn area runs from one particle size left of the group to its right edge and
            // starts one size above the top. Particles therefore enter fully off-screen.
            val source = ConfettiSource(0)
            source.x0 = -confettiSize
            source.x1 = group.width
            source.y0 = -confettiSize
            val context = group.context
            val size = confettiSize
            val bitmaps = ArrayList<Bitmap>()
            val paint = ConfettiPaints.paint
            val fSize = size.toFloat()
            val half = fSize / 2f
            // Each colour yields three bitmaps in the order circle, square, triangle, so 4 colours
            // give 12 bitmaps and particles.count becomes 12.
            for (color in colors) {
                // Circle
                bitmaps.add(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply {
                    val canvas = Canvas(this)
                    paint.color = color
                    canvas.drawCircle(half, half, half, paint)
                })
                // Square
                bitmaps.add(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply {
                    val canvas = Canvas(this)
                    paint.color = color
                    val path = Path().apply {
                        moveTo(0f, 0f); lineTo(fSize, 0f); lineTo(fSize, fSize); lineTo(0f, fSize); close()
                    }
                    canvas.drawPath(path, paint)
                })
                // Triangle
                bitmaps.add(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply {
                    val canvas = Canvas(this)
                    paint.color = color
                    // The triangle's other two corners sit at (size, offset) and (offset, size),
                    // with offset scaled from the bitmap size. The shape keeps its proportions at
                    // any confetti size.
                    val offset = Math.tan(0.26179939560137916).toFloat() * fSize
                    val path = Path().apply {
                        moveTo(0f, 0f); lineTo(fSize, offset); lineTo(offset, fSize); close()
                    }
                    canvas.drawPath(path, paint)
                })
            }
            val particles = ParticleBitmaps()
            particles.bitmaps = bitmaps
            particles.count = bitmaps.size
            val manager = ConfettiManager(context, particles, source, group)
            // Velocities are the dimension values divided by 1000. For example, normalVelocity 300
            // becomes velocityY 0.3 and slowVelocity 100 becomes a deviation of 0.1 on both axes.
            val vSlow = slowVelocity.toFloat()
            manager.velocityX = 0f
            manager.velocityDeviationX = vSlow / 1000f
            manager.velocityY = normalVelocity / 1000f
            manager.velocityDeviationY = vSlow / 1000f
            manager.initialRotation = 180
            manager.initialRotationDeviation = 180
            manager.rotationalAcceleration = 0.00036f
            manager.rotationalAccelerationDeviation = 0.00018f
            manager.targetRotationalVelocity = 0.36f
            manager.targetRotationalVelocityDeviation = 0f
            wrapper.target = manager
            return wrapper
        }

        @JvmStatic
        fun fromSymbol(s: String?): ConfettiSessionWrapper {
            // Null, empty or multi-character input all map to UNINITIALIZED. For example, "ab"
            // gives UNINITIALIZED, while "a" is parsed from its only character.
            val y = if (TextUtils.isEmpty(s) || s!!.length > 1) {
                SymbolValue.UNINITIALIZED
            } else {
                SymbolParser.fromChar(s[0])
            }
            return ConfettiSessionWrapper(y)
        }
    }

    fun getState(): StateValue {
        return (target as StateHolder).currentValue() as StateValue
    }

    /**
     * An empty spec pattern returns false without compiling anything. Otherwise lookingAt first
     * checks that the pattern matches at the start, and matches then requires the whole sequence
     * to match. For example, pattern "12" on "123" passes lookingAt but fails matches, so the
     * result is false.
     */
    fun matchesPattern(sequence: CharSequence, spec: PatternSpec): Boolean {
        val pattern = spec.pattern
        return if (pattern.isEmpty()) {
            false
        } else {
            val regex = (target as JobServiceHandler).getPattern(pattern)
            val matcher = regex.matcher(sequence)
            if (matcher.lookingAt()) matcher.matches() else false
        }
    }

    @Throws(JSONException::class)
    fun parseSettings(obj: JSONObject): SettingsModel {
        // getInt throws JSONException when "settings_version" is absent, and that exception
        // propagates to the caller. Only version 3 selects the primary transform, and every other
        // version logs and uses the fallback transform.
        val version = obj.getInt("settings_version")
        val transform: SettingsJsonTransform = when (version) {
            3 -> DeleteClickListener(9)
            else -> {
                Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version $version. Using default settings values.", null)
                LegacySettingsTransform(9)
            }
        }
        return transform.buildFromJson(target as SettingsJson, obj)
    }

    /**
     * Returns null both when the file is missing and when reading or parsing fails, so callers
     * cannot tell those cases apart.
     */
    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var fis: FileInputStream? = null
        try {
            val f = target as File
            if (f.exists()) {
                fis = FileInputStream(f)
                val content = StreamUtils.readFully(fis)
                return JSONObject(content)
            } else {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            // The stream is still null when the file does not exist, so the close helper is
            // reached in that case too.
            StreamUtils.closeOrLog(fis, "Error while closing settings cache file.")
        }
        return null
    }

    fun startConfetti(durationMillis: Long) {
        (target as ConfettiManager).let { manager ->
            manager.emissionDuration = durationMillis
            // The two rates are reciprocals: 1 / 0.05 = 20.
            manager.emissionRate = 0.05f
            manager.emissionRateInverse = 20f
            
            // The previous animator is cancelled before the particle lists are reset, so its
            // updates stop before the reset.
            manager.animator?.cancel()
            manager.lastEmittedTimestamp = 0L

            // Every active particle moves into the recycled pool, so a restart reuses those
            // particles rather than keeping the old ones on screen.
            val iterator = manager.activeParticles.iterator()
            while (iterator.hasNext()) {
                val p = iterator.next()
                manager.recycledParticles.add(p)
                iterator.remove()
            }
            
            // The confetti view ends up attached to the manager's container. It is added if it is
            // detached, moved if another parent holds it, and left alone if it is already there.
            val view = manager.confettiView
            val parent = view.parent
            if (parent == null) {
                manager.container.addView(view)
            } else if (parent !== manager.container) {
                (parent as ViewGroup).removeView(view)
                manager.container.addView(view)
            }
            
            view.terminated = false
            
            manager.addParticles(0, 0L)
            // The animator's duration is Long.MAX_VALUE, so it does not end by itself. It runs
            // until the next startConfetti call cancels it or the listener stops it.
            val animator = ValueAnimator.ofInt(0).setDuration(Long.MAX_VALUE)
            manager.animator = animator
            animator.addUpdateListener(AnimationListener(manager, 2))
            animator.start()
        }
    }

    /**
     * Lock-free update that repeats until compareAndSet sees the same current value it read. R or
     * DEFAULT is replaced outright, and B is replaced only by a strictly higher priority. For
     * example, B priority 2 against new priority 5 gives the new state, while new priority 2 keeps
     * B. G is left unchanged. Any other value reports an error and returns without writing.
     */
    fun updateState(newState: StateValue) {
        val holder = target as StateHolder
        var current: Any?
        var updated: Any?
        // Retry until the swap happens without a concurrent change
        do {
            val c = holder.currentValue() as StateValue?
            current = c
            updated = if (c is StateSubtypeR || c == StateSource.DEFAULT) {
                newState
            } else if (c is StateSubtypeB) {
                if (newState.priority > c.priority) newState else c
            } else if (c is StateSubtypeG) {
                c
            } else {
                ErrorReporter.report()
                return
            }
            // Null values are swapped for the EmptyHolder sentinel before compareAndSet, both for
            // the read value and the new one.
            if (current == null) current = EmptyHolder.NULL
            if (updated == null) updated = EmptyHolder.NULL
        } while (!holder.compareAndSet(current, updated))
    }

    /**
     * Runs only when the stored session has expired. It marks that a new session is needed, then
     * starts one immediately only if the process importance equals 100, the value the log line
     * treats as foreground.
     */
    fun checkForeground() {
        val manager = target as SessionController
        manager.checkThread()
        val appMeasurement = manager.owner as AppMeasurement
        val d = appMeasurement.store
        AppMeasurement.requireStore(d)
        if (d.isSessionExpired(System.currentTimeMillis())) {
            val e = appMeasurement.store
            AppMeasurement.requireStore(e)
            e.startNewSession.set(true)
            val appProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(appProcessInfo)
            if (appProcessInfo.importance == 100) {
                val f = appMeasurement.logger
                AppMeasurement.requireLogger(f)
                f.debug.log("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    /**
     * The expiry check runs before lastActiveTime is overwritten, so it is judged against the
     * previous activity time. The pending-start flag set here or earlier is consumed by
     * startSession at the end.
     */
    fun onSessionTick(timeMillis: Long) {
        val manager = target as SessionController
        manager.checkThread()
        manager.checkInitialized()
        val appMeasurement = manager.owner as AppMeasurement
        val d = appMeasurement.store
        AppMeasurement.requireStore(d)
        if (d.isSessionExpired(timeMillis)) {
            AppMeasurement.requireStore(d)
            d.startNewSession.set(true)
            appMeasurement.getSessionComponent().resetSession()
        }
        AppMeasurement.requireStore(d)
        d.lastActiveTime.set(timeMillis)
        if (d.startNewSession.get()) {
            startSession(timeMillis)
        }
    }

    /**
     * Does nothing when measurement is disabled, and then the pending-start flag stays set. The
     * session id is the timestamp in whole seconds, so 12_345_678 ms gives _sid 12_345.
     */
    fun startSession(timeMillis: Long) {
        val manager = target as SessionController
        manager.checkThread()
        val appMeasurement = manager.owner as AppMeasurement
        if (appMeasurement.isEnabled()) {
            val d = appMeasurement.store
            AppMeasurement.requireStore(d)
            d.lastActiveTime.set(timeMillis)
            val startTime = SystemClock.elapsedRealtime()
            val f = appMeasurement.logger
            AppMeasurement.requireLogger(f)
            f.debug.logValue(startTime, "Session started, time")
            val sid = timeMillis / 1000L
            val n = appMeasurement.eventLogger
            AppMeasurement.requireComponent(n)
            n.setUserProperty(timeMillis, sid, "auto", "_sid")
            AppMeasurement.requireStore(d)
            // The id is stored and the pending flag is cleared before the "_s" event is logged. A
            // referrer event "_ssr" follows only when a referrer is stored.
            d.sessionId.set(sid)
            d.startNewSession.set(false)
            val sidBundle = Bundle()
            sidBundle.putLong("_sid", sid)
            AppMeasurement.requireComponent(n)
            n.logEvent(sidBundle, "auto", "_s", timeMillis)
            val refr = d.referrer.get()
            if (!TextUtils.isEmpty(refr)) {
                val refBundle = Bundle()
                refBundle.putString("_ffr", refr)
                AppMeasurement.requireComponent(n)
                n.logEvent(refBundle, "auto", "_ssr", timeMillis)
            }
        }
    }

    /**
     * Builds a parcel holding the interface token, a callback that completes the given task
     * source, the RequestCallback target and a value derived from the client context. It then
     * sends that parcel with transaction code 9.
     */
    override fun accept(t: Any?, u: Any?) {
        val source = u as TaskCompletionSource<*>
        val f = target as RequestCallback
        val client = t as ServiceClient
        val resultCallback = ResultCallback(source, 0)
        val stub = client.getService() as ServiceStub
        val j = zzh.zza(client.getContext())
        val parcel = stub.obtainAndWriteInterfaceToken()
        zzc.zzc(parcel, resultCallback)
        zzc.zzb(parcel, f)
        zzc.zzb(parcel, j)
        stub.transactAndReadExceptionReturnVoid(9, parcel)
    }

    /**
     * A non-empty event name leads to the "Unexpected call on client side" call and a return. Only
     * a null or empty name logs an "_err" event with the given params.
     */
    override fun onEvent(eventName: String?, eventOrigin: String?, eventParams: Bundle?) {
        val eventLogger = target as EventLogger
        if (!TextUtils.isEmpty(eventName)) {
            com.google.android.recaptcha.internal.a_2.q("Unexpected call on client side")
            return
        }
        eventLogger.logEventInternal("auto", "_err", eventParams, true, true, System.currentTimeMillis())
    }

    /**
     * Reads the clicked view's current item, subtracts one and passes it to the held pager's c
     * only when its v0 flag is true. The click is reported as handled in every case.
     */
    override fun perform(v: View): Boolean {
        val wrapper = target as PagerHolder
        val pager2 = v as ViewPager2
        val target2 = pager2.getCurrentItem() - 1
        val rv = wrapper.viewPager as ViewPager2
        if (rv.v0) {
            rv.c(target2)
        }
        return true
    }

    override fun getConfig(): ConfigModel {
        return target as ConfigModel
    }

    /**
     * Builds a new ListenerHolder on each call from the seven fields of the SettingsFields target.
     * Each field is cast to its expected type, so one mismatched field fails the whole call.
     */
    override fun get(): Any {
        val fieldsHolder = target as SettingsFields
        return ListenerHolder(
            fieldsHolder.firstValue as SettingsValue,
            fieldsHolder.secondValue as SettingsValue,
            fieldsHolder.thirdValue as SettingsValue,
            fieldsHolder.fourthValue as SettingsValue,
            fieldsHolder.firstPayload as SettingsPayload,
            fieldsHolder.secondPayload as SettingsPayload,
            fieldsHolder.cache as SettingsCache
        )
    }

    /**
     * The headers map is cast without checks to a map of strings to string lists before being
     * passed on.
     */
    override fun onResponse(eventName: String?, responseCode: Int, throwable: Throwable?, responseBody: ByteArray?, headers: Map<*, *>?) {
        (target as MeasurementStore).handleResponse(eventName, responseCode, throwable, responseBody, headers as Map<String, List<String>>?)
    }

    override fun onSuccess(result: String?) {
        (target as TaskCompletionSource<String>).setResult(result)
    }

    /**
     * A failure message becomes a plain Exception on the task, and a null message is accepted.
     */
    override fun onFailure(message: String?) {
        (target as TaskCompletionSource<*>).setException(Exception(message))
    }
}
