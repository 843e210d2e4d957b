/*
 * ComponentHolder is one class whose `kind` picks the job it does. For kinds 0, 1 and all others,
 * get() is a provider: it uses `count` as an index to build one camera graph, session or use-case
 * object from the component held in `value` and `extra`. Kind 3 collects alternating keys and
 * values and turns them into a MapSnapshot. Kind 4 renders a path from a segment array and an
 * index array. Kind 7 inserts and fades in an overlay view. Kind 5 is made by the companion's XML
 * inflation and holds a shader or a color state list. The map-backed kinds dispatch lifecycle
 * callbacks by tag.
 */
package app.camera.core

import adapter.CameraAdapter
import adapter.CameraControlAdapter
import adapter.CameraCoordinator
import adapter.CameraInfoAdapter
import adapter.CameraQuirks
import adapter.CameraStateAdapter
import adapter.ControlSet
import adapter.RequestControlAdapter
import adapter.Strings
import adapter.SurfaceTracker
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.camera.camera2.pipe.DoNotDisturbException
import androidx.fragment.app.FragmentActivity
import buffers.RingBuffer
import builders.SetBuilder
import callbacks.CallbackTask
import camerax.CameraControls
import camerax.CameraDetails
import camerax.CameraProperties
import camerax.ExecutorHolder
import collect.DuplicateEntry
import collect.MapSnapshot
import collection.CompactMap
import com.google.android.gms.common.api.internal.LifecycleCallback
import com.google.android.gms.internal.common.zzg
import compat.ExposureCompensation
import compat.RequestTracker
import compat.SizeResolver
import component.CameraModule
import component.UseCaseComponent
import control.CaptureControl
import control.ControlState
import control.ControllerFactory
import control.ExposureStateController
import control.FocusStateController
import control.FrameObserver
import control.MetadataLoader
import coroutines.ChildWork
import coroutines.NamedContext
import coroutines.Scopes
import coroutines.TaskScope
import coroutines.WorkHandle
import descriptors.ShapeDescriptor
import descriptors.ShapeKind
import errors.Failures
import graph.DeviceManager
import graph.DeviceOpener
import graph.FrameDistributor
import graph.GraphInstance
import graph.GraphRegistry
import graph.GraphRuntime
import graph.GraphTracker
import graph.PropertiesImpl
import graph.SessionBuilderFactory
import graph.SessionCoordinator
import graph.SessionLauncher
import graph.SessionOpener
import graph.SessionStarter
import graph.SessionTracker
import graph.StatusMonitor
import holders.CompositeHolder
import impl.CaptureStateHolder
import impl.ConfigTracker
import impl.DeviceProfile
import impl.ExposureControl
import impl.FlashControl
import impl.FocusMeteringControl
import impl.PreviewRepeating
import impl.RequestControl
import impl.State3AControl
import impl.StillCaptureRequestControl
import impl.TorchControl
import impl.UseCaseCamera
import impl.UseCaseManager
import impl.UseCaseThreads
import impl.ZoomControl
import impl.ZslControl
import inflation.ColorStateListInflater
import inflation.ThemeAttributes
import inject.InstanceProvider
import integration.RequestHandler
import interop.InteropConfig
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import json.PathMarker
import listeners.EndListener
import loading.PooledFactory
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import overlay.OverlayView
import pipe.CameraInfoSource
import pipe.CameraSource
import pipe.DeviceMonitor
import pipe.GraphKey
import pipe.GraphListenerHub
import pipe.GraphSettings
import pipe.RequestObserver
import pools.PoolFactory
import quirk.CameraQuirkSet
import quirk.DeviceQuirks
import session.GraphProcessor
import session.GraphSession
import session.ObserverRelay
import session.SessionGraph
import session.StateTracker
import session.StreamRegistry
import session.SurfaceBinder
import styleable.Styleables
import target.OverlayTarget
import tasks.CallbackRunnable
import threading.ClockSource
import threading.FrameClock
import threading.Threads
import util.DisplayInfo
import util.Logging
import workaround.OutputSizes
import workaround.WorkaroundFlag

/**
 * The four fields mean different things per kind: `value` holds a component, an entry array, an
 * overlay, a callback map or a shader; `count` holds a provider index, an entry count, a child
 * index, a created flag or a default color; `extra` holds the second component, a pending
 * DuplicateEntry, a parent container, a saved Bundle or a ColorStateList. Only `kind` is fixed
 * after construction.
 */
class ComponentHolder(
    @JvmField var value : Any?,
    @JvmField var count: Int,
    @JvmField val kind: Int,
    @JvmField var extra : Any?,
) : InstanceProvider {

    /**
     * addCallback, onCreate and onSaveInstanceState cast `value` to a map, so a holder that uses
     * them must come from this overload with a kind other than 4. `count` starts at 0 here, which
     * addCallback reads as "onCreate has not run yet".
     */
    constructor(kind: Int, marker: Byte) : this(null, 0, kind, null) {
        // Every kind except 4 keeps its callbacks in a synchronized map.
        if (kind != 4) {
            // Wrapping with Collections.synchronizedMap makes each single get, put or containsKey
            // atomic. The check-then-put in addCallback is still two separate calls on the map.
            value = Collections.synchronizedMap(CompactMap<Any?, Any?>(0))
            count = 0
        }
    }

    /**
     * Keys and values alternate in one array, so room for `size` entries needs `size * 2` slots.
     * For size 4 the array has 8 slots, and `count` starts at 0 entries.
     */
    constructor(size: Int) : this(arrayOfNulls<Any>(size * 2), 0, 3, null)

    /**
     * Kind 8 keeps the given factory in `value`. `extra` holds what PoolFactory.create returns
     * when given 150 and a CallbackTask that refers back to this holder.
     */
    constructor(pool: PooledFactory) : this(null, 0, 8, null) {
        extra = PoolFactory.create(150, CallbackTask(this, 8))
        value = pool
    }

    /**
     * The content container and its child count are captured now, so showWithFadeIn later inserts
     * the overlay at that index. If content has 2 children at construction, the overlay goes in at
     * index 2 and sits below any views added after this point.
     */
    constructor(activity: FragmentActivity) : this(null, 0, 7, null) {
        val overlay = OverlayView(activity)
        value = overlay
        overlay.setTarget(OverlayTarget.DEFAULT)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        extra = content
        count = content.childCount
    }

    /**
     * Every call builds a new object. Dependencies come from the components' providers, so how
     * many instances are shared depends on those providers, not on this method. Kinds 0 and 1 have
     * their own branches, and every other kind falls into the use-case branch.
     */
    override fun get(): Any? {


    when (kind)
    {
        // For kind 0, `value` must be a CameraComponent and `extra` a GraphComponent. The module
        // on the graph component supplies config, session, state, owner and runtime.
        0-> {
            val camera = value as CameraComponent
            val graphComponent = extra as GraphComponent
            val module = graphComponent.module
            return when (count) {

                // Builds the GraphInstance. It pulls the scope, opener and session factory from
                // the graph component's own providers, which lead back to other indexes of this
                // same branch.
                0 -> {
                    val scope = graphComponent.scopeProvider.get() as TaskScope
                    val threads = camera.threadsProvider.get() as Threads
                    val deviceMonitor = camera.deviceMonitorProvider.get() as DeviceMonitor
                    val settings = module.config as GraphSettings
                    android.support.v4.media.session.a_2.c(settings)
                    val processor = module.backend as GraphProcessor
                    val stateTracker = module.state as StateTracker
                    val deviceOpener = graphComponent.deviceOpenerProvider.get() as DeviceOpener
                    // The cast is nullable because the session-factory index below can return null
                    // for extension sessions below Android S.
                    val sessionFactory = graphComponent.sessionFactoryProvider.get() as SessionBuilderFactory?
                    val parent = graphComponent.parent
                    val parentThreads = parent.threadsProvider.get() as Threads
                    val parentSettings = module.config as GraphSettings
                    android.support.v4.media.session.a_2.c(parentSettings)
                    val graphSession = module.session as GraphSession
                    val parentStatusMonitor = parent.statusMonitorProvider.get() as StatusMonitor
                    val parentDeviceMonitor = parent.deviceMonitorProvider.get() as DeviceMonitor
                    // The coordinator is wired to the parent component's threads and monitors,
                    // while the GraphInstance itself receives the camera component's threads and
                    // monitors.
                    val coordinator = SessionCoordinator(
                        parentThreads,
                        parentSettings,
                        graphSession,
                        parentStatusMonitor,
                        parentDeviceMonitor
                    )
                    GraphInstance(
                        scope,
                        threads,
                        deviceMonitor,
                        settings,
                        processor,
                        stateTracker,
                        deviceOpener,
                        sessionFactory,
                        coordinator,
                        camera.graphRegistryProvider.get() as GraphRegistry,
                        camera.graphListenerProvider.get() as GraphListenerHub,
                        camera.statusMonitorProvider.get() as StatusMonitor,
                        camera.frameClockProvider.get() as FrameClock,
                        module.owner as GraphKey,
                        module.runtime as GraphRuntime,
                        module.session as GraphSession,
                        camera.graphTrackerProvider.get() as GraphTracker,
                    )
                }

                // Builds the controller's task scope from a ChildWork over the parent WorkHandle,
                // the threads' background dispatcher and a NamedContext labelled
                // "CXCP-Camera2Controller".
                1 -> {
                    val threads = camera.threadsProvider.get() as Threads
                    val parentWork = camera.parentWorkProvider.get() as WorkHandle
                    Scopes.scopeOf(
                        com.bumptech.glide.d_2.w(
                            ChildWork(parentWork),
                            com.bumptech.glide.d_2.w(threads.backgroundDispatcher, NamedContext( "CXCP-Camera2Controller")),
                        ),
                    )
                }

                // The backend is passed as the provider object itself rather than a resolved
                // instance; the other arguments are resolved here.
                2 -> {
                    val backend = camera.backendProvider
                    val threads = camera.threadsProvider.get() as Threads
                    val settings = module.config as GraphSettings
                    android.support.v4.media.session.a_2.c(settings)
                    val parentWork = camera.parentWorkProvider.get() as WorkHandle
                    DeviceOpener(
                        backend,
                        threads,
                        settings.cameraId,
                        parentWork,
                    )
                }

                3 -> {
                    val highSpeed = graphComponent.highSpeedSessionFactory
                    val legacy = graphComponent.legacySessionFactory
                    val modern = graphComponent.modernSessionFactory
                    val extension = graphComponent.extensionSessionFactory
                    val settings = module.config as GraphSettings
                    android.support.v4.media.session.a_2.c(settings)
                    // Traced cases: mode 2 on SDK 33 uses the extension factory, and mode 2 on SDK
                    // 30 gives null. Mode 1 on SDK 29 uses the modern factory, because the SDK
                    // check comes first, and mode 1 on SDK 27 uses the high-speed factory. Mode 0
                    // on SDK 26 uses the legacy factory.
                    val sessionMode = settings.sessionMode

                    // Extension sessions need Android S, other sessions pick a factory by SDK level and mode.
                    if (sessionMode == 2) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        extension.get() as SessionBuilderFactory
                    } else {
                        com.google.android.recaptcha.internal.a_2.q ("Cannot use Extension sessions below Android S")
                        // After the call on the line above, this branch yields null, so consumers
                        // of this provider must accept a null factory, as the GraphInstance index
                        // does.
                        null
                    }
                    } else if (Build.VERSION.SDK_INT >= 28) {
                        modern.get() as SessionBuilderFactory
                    } else if (sessionMode == 1) {
                        highSpeed.get() as SessionBuilderFactory
                    } else {
                        legacy.get() as SessionBuilderFactory
                    }
                }

                // This index and index 6 build SessionStarter from the same threads, session and
                // settings; they differ only in the final integer, 0 here and 1 there.
                4 -> {
                    val threads = camera.threadsProvider.get() as Threads
                    val graphSession = module.session as GraphSession
                    val settings = module.config as GraphSettings
                    android.support.v4.media.session.a_2.c(settings)
                    SessionStarter(
                        threads, graphSession, settings, 0
                    )
                }

                5 -> {
                    SessionTracker(
                        module.session as GraphSession, camera.threadsProvider.get() as Threads
                    )
                }

                6 -> {
                    val threads = camera.threadsProvider.get() as Threads
                    val graphSession = module.session as GraphSession
                    val settings = module.config as GraphSettings
                    android.support.v4.media.session.a_2.c(settings)
                    SessionStarter(
                        threads, graphSession, settings, 1
                    )
                }

                // Builds a SessionLauncher from the same threads, settings and session that the
                // SessionStarter indexes use.
                7 -> {
                    val threads = camera.threadsProvider.get() as Threads
                    val settings = module.config as GraphSettings
                    android.support.v4.media.session.a_2.c(settings)
                    SessionLauncher(
                        threads, settings, module.session as GraphSession
                    )
                }

                // SessionOpener is the only session object here that also takes the camera's
                // device manager and device monitor.
                8 -> {
                    val threads = camera.threadsProvider.get() as Threads
                    val settings = module.config as GraphSettings
                    android.support.v4.media.session.a_2.c(settings)
                    SessionOpener(
                        threads, settings, module.session as GraphSession,
                        camera.deviceManagerProvider.get() as DeviceManager, camera.deviceMonitorProvider.get() as DeviceMonitor,
                    )
                }

                else -> {
                    // An index outside 0..8 throws AssertionError with the index as its message,
                    // so a provider wired to an unknown slot shows up on its first use.
                    throw AssertionError(count)
                }

            }

        }
        // For kind 1, `extra` must be a SessionComponent and `value` the CameraComponent that the
        // cases below cast to when they need camera-wide providers.
        1-> { val sessionComponent = extra as SessionComponent
            return when (count) {

                // Assembles the SessionGraph from this session component's providers, plus the
                // camera-wide frame distributor and the binding's graph key.
                0 -> {
                    val settings = sessionComponent.binding.settings as GraphSettings
                    android.support.v4.media.session.a_2.c(settings)
                    SessionGraph(
                        settings,
                        sessionComponent.metadataProvider.get() as CameraInfoSource,
                        sessionComponent.processorProvider.get() as GraphProcessor,
                        sessionComponent.processorProvider.get() as GraphProcessor,
                        sessionComponent.sessionProvider.get() as GraphSession,
                        sessionComponent.stateTrackerProvider.get() as StateTracker,
                        sessionComponent.graphLazy.get() as GraphInstance,
                        sessionComponent.frameObserverProvider.get() as FrameObserver,
                        sessionComponent.captureControlProvider.get() as CaptureControl,
                        (value as CameraComponent).frameDistributorProvider.get() as FrameDistributor,
                        sessionComponent.binding.graphKey as GraphKey,
                        sessionComponent.exposureControllerProvider.get() as ExposureStateController,
                        sessionComponent.focusControllerProvider.get() as FocusStateController,
                        sessionComponent.controlStateProvider.get() as ControlState,
                        sessionComponent.scopeProvider.get() as TaskScope,
                        sessionComponent.surfaceBinderProvider.get() as SurfaceBinder,
                    )
                }

                // Returns whatever runtime.metadataCache.awaitMetadata yields for the camera id in
                // the binding's settings.
                1 -> {
                    val settings = sessionComponent.binding.settings as GraphSettings
                    android.support.v4.media.session.a_2.c(settings)
                    val runtime = sessionComponent.runtimeProvider.get() as GraphRuntime
                    val cameraId = settings.cameraId
                    runtime.metadataCache.awaitMetadata(cameraId)
                }

                // Returns the controller factory's defaultController as this provider's value.
                2 -> {
                        val factory = (value as CameraComponent).controllerFactoryProvider.get() as ControllerFactory
                        android.support.v4.media.session.a_2.c(sessionComponent.binding.settings as GraphSettings)
                        (value as CameraComponent).controllerRegistryProvider.get() as ControllerRegistry
                        val controller = factory.defaultController
                        android.support.v4.media.session.a_2.c(controller)
                        controller
                }

                // The processor receives the relay from index 4 and a listener list. Its cast to
                // List<RequestObserver> is unchecked, so a provider that supplies another element
                // type fails only when an element is used.
                3 -> {
                    val threads = (value as CameraComponent).threadsProvider.get() as Threads
                    val binding = sessionComponent.binding
                    val graphKey = binding.graphKey as GraphKey
                    val settings = binding.settings as GraphSettings
                    android.support.v4.media.session.a_2.c(settings)
                    @Suppress("UNCHECKED_CAST")
                    GraphProcessor(
                        threads,
                        graphKey,
                        settings,
                        sessionComponent.observerRelayProvider.get() as ObserverRelay,
                        sessionComponent.listenersProvider.get() as List<RequestObserver>,
                        (value as CameraComponent).statusMonitorProvider.get() as StatusMonitor,
                    )

                }
                4 -> {
                        ObserverRelay()
                }
                // The order is fixed: relay first, then the frame observer, then the settings'
                // default observers in their own order. With two default observers the list has
                // four entries.
                5 -> {
                    val settings = sessionComponent.binding.settings as GraphSettings
                    android.support.v4.media.session.a_2.c(settings)
                    val relay = sessionComponent.observerRelayProvider.get() as ObserverRelay
                    val frameObserver =
                        sessionComponent.frameObserverProvider.get() as FrameObserver
                    val observers = arrayListOf<RequestObserver>()
                    observers.add(relay)
                    observers.add(frameObserver)
                    observers.addAll(settings.defaultObservers)
                    observers
                }

                // The metadata must be a PropertiesImpl at runtime, or the cast throws
                // ClassCastException before any FrameObserver is built.
                6 -> {
                    val graphSession = sessionComponent.sessionProvider.get() as GraphSession
                    val captureControl = sessionComponent.captureControlProvider.get() as CaptureControl
                    val metadata = sessionComponent.metadataProvider.get() as CameraInfoSource
                    sessionComponent.clockProvider.get() as ClockSource
                    (metadata as PropertiesImpl).read(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE)

                    FrameObserver(graphSession,
                        captureControl,
                    )
                }
                // The session takes graphLazy instead of a resolved GraphInstance; the graph index
                // below resolves sessionProvider while it builds the graph, so the graph is not
                // forced while this session is being made. RingBuffer(16) is a new buffer for each
                // session.
                7 -> {
                    val metadata = sessionComponent.metadataProvider.get() as CameraInfoSource
                    val settings = sessionComponent.binding.settings as GraphSettings
                    android.support.v4.media.session.a_2.c(settings)
                    (value as CameraComponent).threadsProvider.get() as Threads

                    GraphSession(
                        metadata,
                        settings,
                        RingBuffer(16),
                        sessionComponent.graphLazy
                    )

                }

                // Each resolution creates a fresh ModuleHolder and GraphComponent over the
                // runtime's linked CameraComponent. It then takes a GraphInstance from that
                // component's graphProvider, so every call builds and registers one more graph.
                8 -> {
                    val binding = sessionComponent.binding
                    val graphKey = binding.graphKey as GraphKey
                    val settings = binding.settings as GraphSettings
                    android.support.v4.media.session.a_2.c(settings)
                    val runtime = sessionComponent.runtimeProvider.get() as GraphRuntime
                    (value as CameraComponent).controllerRegistryProvider.get() as ControllerRegistry
                    val processor = sessionComponent.processorProvider.get() as GraphProcessor
                    val graphSession = sessionComponent.sessionProvider.get() as GraphSession
                    val stateTracker = sessionComponent.stateTrackerProvider.get() as StateTracker
                    val link = runtime.componentLink
                    val module = ModuleHolder(
                        runtime,
                        graphKey,
                        settings,
                        processor,
                        graphSession,
                        stateTracker,
                        runtime
                    )
                    val instance = GraphComponent(link.component as CameraComponent, module)
                        .graphProvider.get() as GraphInstance
                    // Registers the new graph with the runtime.
                    synchronized(runtime.lock) {
                        runtime.activeGraphs.add(instance)
                    }
                    android.support.v4.media.session.a_2.c(instance)
                    instance
                }

                // The tracker listens on the session's own events stream and reports to the
                // camera-wide listener hub. It gets the graph lazily for the same reason as the
                // session index.
                9 -> {
                    val graphSession = sessionComponent.sessionProvider.get() as GraphSession
                    StateTracker(
                        graphSession,
                        sessionComponent.graphLazy,
                        (value as CameraComponent).graphListenerProvider.get() as GraphListenerHub,
                        graphSession.events
                    )

                }
                10 -> {
                    CaptureControl()
                }
                11 -> {
                    // Measures the cost of reading the clocks before the clock source is created.
                    var accumulator = Long.MAX_VALUE
                    var accumulator2 = Long.MAX_VALUE
                    for (attempt in 0..2) {
                        val elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos()
                        System.currentTimeMillis()
                        val elapsed = SystemClock.elapsedRealtimeNanos()-elapsedRealtimeNanos1
                        if (elapsed<accumulator2) {
                            accumulator2 = elapsed
                        }
                    }

                    for (attempt in 0..2) {
                        val start=System.nanoTime()
                        SystemClock.elapsedRealtimeNanos()
                        val end=System.nanoTime()
                        val elapsed=end-start
                        if (elapsed<accumulator) {
                            val midpoint = (start + end) / 2
                            accumulator = elapsed
                        }
                    }



                    ClockSource()
                }
                // The exposure and focus controllers are built from the same three providers:
                // shared ControlState, processor and scope.
                12 -> {
                    ExposureStateController(sessionComponent.controlStateProvider.get() as ControlState,
                        sessionComponent.processorProvider.get() as GraphProcessor,
                        sessionComponent.scopeProvider.get() as TaskScope,
                    )
                }

                13 -> {
                    ControlState()
                }

                // Same construction as index 1 of kind 0, but the scope is labelled "CXCP-Graph".
                14 -> {

                    val camera = value as CameraComponent
                    val threads = camera.threadsProvider.get() as Threads
                    val parentWork = camera.parentWorkProvider.get() as WorkHandle

                    Scopes.scopeOf(com.bumptech.glide.d_2.w(ChildWork(parentWork), com.bumptech.glide.d_2.w(threads.backgroundDispatcher, NamedContext( "CXCP-Graph"))))

                }
                15 -> {
                    FocusStateController(sessionComponent.controlStateProvider.get() as ControlState,
                        sessionComponent.processorProvider.get() as GraphProcessor,
                        sessionComponent.scopeProvider.get() as TaskScope,
                    )
                }

                // The binder receives the processor, metadata, stream registry and observer relay
                // that other session objects also use.
                16 -> {
                    SurfaceBinder(sessionComponent.processorProvider.get() as GraphProcessor,
                        sessionComponent.metadataProvider.get() as CameraInfoSource,
                        sessionComponent.streamRegistryProvider.get() as StreamRegistry,
                    sessionComponent.observerRelayProvider.get() as ObserverRelay)
                }

                17 -> {
                    StreamRegistry()

                }

                else -> {
                    throw AssertionError(count)
                }

            }
        }
        else -> { val cameraModule = value as CameraModule
            val useCases = extra as UseCaseComponent
            return when (count) {
                // The adapter takes the camera key directly and the camera, controls, details,
                // threads and surface tracker from their providers.
                0 -> {
                    CameraAdapter(
                        useCases.cameraKey,
                        useCases.useCaseCameraProvider.get() as UseCaseCamera,
                    useCases.cameraControlsProvider.get() as CameraControls,
                    useCases.cameraDetailsProvider.get() as CameraDetails,
                    useCases.threadsProvider.get() as UseCaseThreads,
                        useCases.surfaceTrackerProvider.get() as SurfaceTracker,
                    )
                }

                // The module holder's backend must be a CameraSource and its state a
                // CameraCoordinator; a wrong type fails at the cast, before UseCaseCamera is
                // constructed.
                1 -> {
                    val holder = cameraModule.holder
                    val source = holder.backend as CameraSource
                    android.support.v4.media.session.a_2.c(source)
                    val coordinator = holder.state as CameraCoordinator
                    android.support.v4.media.session.a_2.c(coordinator)
                    UseCaseCamera(
                        source, coordinator,
                        CompositeHolder(
                            cameraModule,
                            useCases,17,false
                        ),
                        useCases.cameraStateProvider.get() as CameraStateAdapter,
                        useCases.zoomControlProvider.get() as ZoomControl,


                        run {
                            // Nine controls are added to the builder and then collapsed into a
                            // set. No items gives emptySet, one gives a singleton, and more give
                            // an unmodifiable HashSet copy. If two providers return the same
                            // object it appears once, so nine distinct controls give a set of 9.
                            val controls = SetBuilder(2)
                            controls.add(useCases.exposureControlProvider.get())
                            controls.add(useCases.state3AControlProvider.get())
                            controls.add(useCases.focusControlProvider.get())
                            controls.add(useCases.flashControlProvider.get())
                            controls.add(useCases.stillCaptureProvider.get())
                            controls.add(useCases.torchControlProvider.get())
                            controls.add(useCases.zoomControlProvider.get())
                            controls.add(useCases.zslControlProvider.get())
                            controls.add(useCases.previewRepeatingProvider.get())
                            val items = controls.items
                            val set: Set<Any?> = if (items.isEmpty()) Collections.emptySet()
                            else if (items.size == 1) Collections.singleton(items[0])
                            else Collections.unmodifiableSet(HashSet<Any?>(items))
                            set

                        },
                        useCases.requestHandlerProvider.get() as RequestHandler,
                        useCases.surfaceTrackerProvider.get() as SurfaceTracker,
                        useCases.controlLazy,
                        useCases.threadsProvider,
                        useCases.cameraControlsProvider,
                        useCases.cameraPropertiesProvider.get() as CameraProperties,
                        useCases.requestControlProvider.get() as RequestControl,
                        holder.runtime as DisplayInfo,
                        useCases.useCaseManagerProvider.get() as UseCaseManager,
                        (holder.owner as Context),
                        DeviceProfile.cache.forContext((holder.owner as Context)),
                    )
                }

                2 -> {
                    RequestControlAdapter(useCases.requestControlProvider.get() as RequestControl)
                }

                // Metadata is nullable here because the metadata index returns null when loading
                // fails under Do Not Disturb.
                3 -> {
                    RequestControl(
                        useCases.cameraKey
                        ,
                        useCases.metadataProvider.get() as CameraInfoSource?,
                    )
                }

                // Loads metadata for this camera's id from the source's devices. A
                // DoNotDisturbException is caught: the message is logged only when tag "CXCP" is
                // loggable at level 6, Log.ERROR, and null is returned. Any other exception
                // propagates to the caller of get().
                4 -> {
                    val source = cameraModule.holder.backend as CameraSource
                    android.support.v4.media.session.a_2.c(source)
                    val cameraKey = useCases.cameraKey
                    try {
                        MetadataLoader.load(
                            source.devices(),
                            cameraKey.id,
                        )
                    } catch (e: DoNotDisturbException) {
                        if (Logging.isLoggable(6, "CXCP")) {
                            Log.e("CXCP", "Failed to inject camera metadata: Do Not Disturb mode is on.")
                        }
                        null
                    }
                }

                5 -> {
                    ZoomControl(
                        useCases.metadataProvider.get() as CameraInfoSource?,
                        useCases.flashControlProvider.get() as FlashControl,
                        useCases.threadsProvider.get() as UseCaseThreads,
                        useCases.stateHolderProvider.get() as CaptureStateHolder,
                    )
                }

                // Auto flash is turned off if either the device-wide
                // CrashWhenTakingPhotoWithAutoFlashAEModeQuirk is found or this camera's quirk set
                // contains ImageCaptureFailWithAutoFlashQuirk. With only the device quirk present,
                // the flag is still AUTO_FLASH_DISABLED.
                6 -> {
                    val requestControl = useCases.requestControlProvider.get() as RequestControl
                    val autoFlashFails = (useCases.quirksProvider.get() as CameraQuirkSet).quirks()
                        .contains(ImageCaptureFailWithAutoFlashQuirk::class.java)
                    FlashControl(
                        requestControl,
                        if (DeviceQuirks.get()
                                .find(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk::class.java) != null || autoFlashFails
                        ) WorkaroundFlag.AUTO_FLASH_DISABLED else WorkaroundFlag.AUTO_FLASH_ENABLED,
                        useCases.threadsProvider.get() as UseCaseThreads,
                    )
                }

                // The camera's quirk set is built from nullable metadata and the SizeResolver, and
                // it feeds the flash, 3A, focus, info, quirks and manager objects.
                7 -> {
                    CameraQuirkSet(
                        useCases.metadataProvider.get() as CameraInfoSource?,
                        useCases.sizeResolverProvider.get() as SizeResolver,
                    )

                }

                8 -> {
                    SizeResolver(useCases.streamMapProvider.get() as StreamConfigurationMap?, useCases.outputSizesProvider.get() as OutputSizes)
                }

                // Without metadata there is no stream configuration map, so this yields null, and
                // SizeResolver must accept a null map.
                9 -> {
                    val metadata = useCases.metadataProvider.get() as CameraInfoSource?
                    if (metadata != null) {
                        (metadata as PropertiesImpl).read(
                            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
                        ) as StreamConfigurationMap?
                    } else {
                        null
                    }
                }

                // OutputSizes is built from the nullable metadata alone.
                10 -> {
                    val metadata = useCases.metadataProvider.get() as CameraInfoSource?
                    useCases.streamMapProvider.get() as StreamConfigurationMap?
                    OutputSizes(
                        metadata,
                        )

                }

                // The use-case scope runs on the executor held in the module holder's config. It
                // combines a new supervisor with a dispatcher over that executor and a name built
                // from the camera id; camera id "0" gives "CXCP-UseCase-0".
                11 -> {
                    val cameraKey = useCases.cameraKey
                    val executor = (cameraModule
                        .holder
                        .config as ExecutorHolder).executor

                    val dispatcher = Scopes.dispatcherOf (executor)
                    val context = com.bumptech.glide.d_2.w(
                        Scopes.newSupervisor(),
                        dispatcher,
                    )
                    Scopes.scopeOf(
                        context.plus(NamedContext( "CXCP-UseCase-" + cameraKey.id)),
                    ).let { scope ->
                        UseCaseThreads(
                            scope,
                            executor,
                            dispatcher,
                        )
                    }
                }

                // One CaptureStateHolder is requested by zoom, exposure compensation, the request
                // handler and the UseCaseManager, through stateHolderProvider.
                12 -> {
                    CaptureStateHolder()
                }

                13 -> { ExposureControl(useCases.exposureCompensationProvider.get() as
                        ExposureCompensation
                ) }

                // Exposure compensation issues changes through RequestControl on the use-case
                // threads, alongside the shared capture state holder.
                14 -> {
                    ExposureCompensation(
                        useCases.requestControlProvider.get() as RequestControl,
                        useCases.threadsProvider.get() as UseCaseThreads,
                        useCases.stateHolderProvider.get() as CaptureStateHolder,
                    )
                }

                // State3AControl gets TORCH_REQUIRED only when this camera's quirks contain
                // TorchFlashRequiredFor3aUpdateQuirk, and TORCH_NOT_REQUIRED otherwise.
                15 -> {
                    State3AControl(
                        useCases.requestControlProvider.get() as RequestControl,
                        useCases.flashControlProvider.get() as FlashControl,
                        useCases.threadsProvider.get() as UseCaseThreads,
                        useCases.torchControlProvider.get() as TorchControl,
                        (useCases.quirksProvider.get() as CameraQuirkSet)
                            .quirks().let {
                                if (it.contains(TorchFlashRequiredFor3aUpdateQuirk::class.java))
                                    WorkaroundFlag.TORCH_REQUIRED
                                else
                                    WorkaroundFlag.TORCH_NOT_REQUIRED
                            }
                    )
                }
                // Torch control shares the same RequestControl and FlashControl instances that the
                // providers hand to the 3A and zoom controls.
                16 -> {
                    TorchControl(
                        useCases.requestControlProvider.get() as RequestControl,
                        useCases.flashControlProvider.get() as FlashControl,
                        useCases.threadsProvider.get() as UseCaseThreads,
                    )
                }

                // FLIP_AF_REGION is passed only when AfRegionFlipHorizontallyQuirk is in this
                // camera's quirk set. The output size selector comes straight from the component
                // rather than through a provider.
                17 -> {
                    FocusMeteringControl(
                            useCases.requestControlProvider.get() as RequestControl,
                        (useCases.quirksProvider.get() as CameraQuirkSet)
                            .quirks().let {
                        if (it.contains(AfRegionFlipHorizontallyQuirk::class.java))
                            WorkaroundFlag.FLIP_AF_REGION
                        else
                            WorkaroundFlag.KEEP_AF_REGION
                    },
                    useCases.flashControlProvider.get() as FlashControl,
                    useCases.threadsProvider.get() as UseCaseThreads,
                        useCases.outputSizeSelector()
                    )
                }

                // The still capture control depends on State3AControl, so resolving it also
                // resolves the request, flash and torch controls through that provider.
                18 -> {
                    StillCaptureRequestControl(
                        useCases.state3AControlProvider.get() as State3AControl,
                        useCases.threadsProvider.get() as UseCaseThreads,
                    )
                }


                19 -> {
                    ZslControl()
                }

                // PreviewRepeating, like FocusMeteringControl, takes the component's
                // outputSizeSelector().
                20 -> {
                    PreviewRepeating(useCases.outputSizeSelector())

                }

                21 -> {


                    // The handler takes the request tracker, use-case threads and the shared
                    // capture state holder.
                    RequestHandler(
                        useCases.requestTrackerProvider.get() as RequestTracker,
                        useCases.threadsProvider.get() as UseCaseThreads,
                        useCases.stateHolderProvider.get() as CaptureStateHolder,

                    )
                }

                22 -> {
                    RequestTracker()
                }

                23 -> {
                    SurfaceTracker()
                }

                // The info adapter reads configHolder directly from the component; its other
                // arguments come through providers.
                24 -> {
                   CameraInfoAdapter(
                        useCases.requestControlProvider.get() as RequestControl,
                        useCases.cameraKey,
                        useCases.surfaceTrackerProvider.get() as SurfaceTracker,
                        useCases.controlSetProvider.get() as ControlSet,
                        useCases.configTrackerProvider.get() as ConfigTracker,
                        useCases.focusControlProvider.get() as FocusMeteringControl,
                        (useCases.quirksProvider.get() as CameraQuirkSet),
                        useCases.cameraPropertiesProvider.get() as CameraProperties,
                        useCases.sizeResolverProvider.get() as SizeResolver,
                        useCases.interopProvider.get() as InteropConfig, useCases.configHolder
                    )
                }

                25 -> {
                    useCases.previewRepeatingProvider.get() as PreviewRepeating
                    useCases.exposureControlProvider.get() as ExposureControl
                    useCases.torchControlProvider.get() as TorchControl
                    useCases.zoomControlProvider.get() as ZoomControl
                    ControlSet()
                }

                26 -> {
                    ConfigTracker()
                }

                // The cast requires cameraIdProvider to supply a String; CameraQuirks pairs that
                // id with the quirk list from the camera's quirk set.
                27 -> {
                    val cameraId = useCases.cameraIdProvider.get() as
                                String
                    val quirks = useCases.quirksProvider.get() as CameraQuirkSet
                    CameraQuirks(
                        cameraId,
                        quirks.quirks(),
                    )
                }

                // Returns the camera key's id as the value of this provider.
                28 -> {
                    val cameraId = useCases.cameraKey.id
                    android.support.v4.media.session.a_2.c(cameraId)
                    cameraId
                }

                // cameraModule.prepare() runs each time this index is resolved, before the
                // InteropConfig is constructed.
                29 -> {
                    cameraModule.prepare()
                    InteropConfig()
                }

                // The module holder's runtime must be a DisplayInfo and its session a
                // CompositeHolder; these casts fail before any manager is made.
                30 -> {
                    val configTracker = useCases.configTrackerProvider.get() as ConfigTracker
                    val stateHolder = useCases.stateHolderProvider.get() as CaptureStateHolder
                    val cameraKey = useCases.cameraKey
                    val quirks = useCases.quirksProvider.get() as CameraQuirkSet
                    val cameraState = useCases.cameraStateProvider.get() as CameraStateAdapter
                    val workarounds = useCases.captureWorkarounds()
                    val metadata = useCases.metadataProvider.get() as CameraInfoSource?
                    val holder = cameraModule.holder
                    val displayInfo = holder.runtime as DisplayInfo
                    val sessionHolder = holder.session as CompositeHolder
                    android.support.v4.media.session.a_2.c(sessionHolder)
                    UseCaseManager(
                        configTracker,
                        stateHolder,
                        cameraKey,
                        quirks,
                        cameraState,
                        workarounds,
                        metadata,
                        displayInfo,
                        sessionHolder
                    )

                }

                // The control adapter gathers the individual controls plus the request handler,
                // camera and threads into one object.
                31 -> {
                    CameraControlAdapter(
                        useCases.requestControlProvider.get() as RequestControl,
                        useCases.exposureControlProvider.get() as ExposureControl,
                        useCases.state3AControlProvider.get() as State3AControl,
                        useCases.focusControlProvider.get() as FocusMeteringControl,
                        useCases.stillCaptureProvider.get() as StillCaptureRequestControl,
                        useCases.torchControlProvider.get() as TorchControl,
                        useCases.zoomControlProvider.get() as ZoomControl,
                        useCases.previewRepeatingProvider.get() as PreviewRepeating,
                        useCases.cameraStateProvider.get() as CameraStateAdapter,
                        useCases.requestHandlerProvider.get() as RequestHandler,
                        useCases.useCaseCameraProvider.get() as UseCaseCamera,
                        useCases.threadsProvider.get() as UseCaseThreads,
                        useCases.zslControlProvider.get() as ZslControl)
                }

                else -> {
                    // An unknown index throws AssertionError carrying the index.
                    throw AssertionError(count)
                }

            }
        }
        }
    }

    /**
     * Requires a holder built from the FragmentActivity constructor. Call it once per holder: the
     * overlay is added on every call, and ViewGroup.addView throws if the view already has a
     * parent.
     */
    fun showWithFadeIn(): OverlayView {
        val overlay = value as OverlayView

        val container = extra as ViewGroup
        val index = count

        // The overlay goes in at the child index captured at construction, so views added to the
        // container later stay above it.
        container.addView(overlay , index)
        // When the options are suppressed, the overlay stays attached but is set to GONE, with no
        // layout refresh and no animation; the same view is still returned.
        if (!overlay.options.isSuppressed()) {
            // Before the first layout pass the measured size is 0×0, so the refresh is skipped and
            // only the fade runs.
            if (overlay.getMeasuredHeight() > 0 && overlay.getMeasuredWidth() > 0) {
                overlay.refreshLayout()
            }
            val duration=overlay.fadeDuration
            val onEnd=CallbackTask(
                    overlay, 5
                )

            // ObjectAnimator drives the view's alpha from 0 to 1 over fadeDuration. When the
            // animation ends, the EndListener runs a CallbackTask bound to the overlay.
            val animator = ObjectAnimator.ofFloat(overlay, "alpha", 0.0f, 1.0f)
            animator.setDuration(duration).addListener(EndListener(onEnd, 12))
            animator.start()
        } else {
            overlay.visibility= View.GONE
        }
        return overlay
    }

    /**
     * Used for kind 3. A DuplicateEntry already stored in `extra` aborts the build before any
     * snapshot is made.
     */
    fun build(): MapSnapshot {
        val pending=(extra as DuplicateEntry?)
        if (pending != null) {
            throw pending.toException()
        }


        // MapSnapshot.create receives this holder, so `extra` is checked again afterwards for a
        // DuplicateEntry recorded during the build.
        val map = (MapSnapshot.create(count,(value as Array<Any?>), this))
        val pendingAfter =(extra as DuplicateEntry?)
        if (pendingAfter != null) {
            throw pendingAfter.toException()
        }

        return map
    }

    /**
     * Used for kind 4 through toString(). `value` holds path segments and `extra` an IntArray of
     * indexes. The loop runs from 0 through `count` inclusive, so `count` is the index of the last
     * segment, and both arrays need at least count+1 entries.
     */
    fun buildPath(): String {
        val builder = StringBuilder("$")
        for (i in 0..count) {
            val iSegment = (value as Array<Any?>)[i]
            if (iSegment is ShapeDescriptor) {
                // A list segment adds "[n]" unless its index is -1. Any other descriptor adds
                // ".name" only for an index of 0 or more. A non-descriptor segment adds
                // "['segment']" unless it is PathMarker.EMPTY. With an object descriptor at index
                // 1 named "items" and a list at index 3, the path is "$.items[3]".
                if (iSegment.kind() == ShapeKind.LIST) {
                    if ((extra as IntArray)[i] != -1) {
                        builder.append("[").append((extra as IntArray)[i]).append("]")
                    }
                } else {
                    val iIndex = (extra as IntArray)[i]
                    if (iIndex >= 0) {
                        builder.append(".").append(iSegment.elementName(iIndex))
                    }
                }
            } else if (iSegment !== PathMarker.EMPTY) {
                builder.append("['").append(iSegment).append("']")
            }
        }
        return builder.toString()
    }

    /**
     * Meaningful for kind 5 holders from the companion's XML inflation. It returns true only when
     * no shader is held and the ColorStateList reports itself stateful, so gradient-based holders
     * always give false.
     */
    fun isStateful(): Boolean {
        if ((value as Shader?) == null) {
            val colors = extra as ColorStateList?
            if (colors != null && colors.isStateful) {
                return true
            }
        }
        return false
    }

    /**
     * Called on kind 3 holders. The array is grown before the null checks. A null key or null
     * value throws NullPointerException naming the other half of the entry. With count 2, the key
     * goes to slot 4, the value to slot 5, and count becomes 3.
     */
    fun put(key: Any?, entryValue: Any?) {
        val needed = (count + 1) * 2
        val entries = value as Array<Any?>
        if (needed > entries.size) {
            value = Arrays.copyOf(entries, com.bumptech.glide.c_2.g(entries.size, needed))
        }
        if (key == null) {
            throw NullPointerException("null key in entry: null=" + entryValue)
        }
        if (entryValue == null) {
            throw NullPointerException("null value in entry: " + key + "=null")
        }
        val stored = value as Array<Any?>
        val index = count
        stored[index * 2] = key
        stored[index * 2 + 1] = entryValue
        count = index + 1
    }

    /**
     * Grows the array once for the whole batch so the individual put calls do not each grow it. A
     * null collection adds nothing. Each element must be a Map.Entry, or the loop fails at the
     * cast.
     */
    fun putAll(entries: Collection<*>?) {
        if (entries != null) {
            val needed = (entries.size + count) * 2
            val stored = value as Array<Any?>
            if (needed > stored.size) {
                value = Arrays.copyOf(stored, com.bumptech.glide.c_2.g(stored.size, needed))
            }
        }
        @Suppress("UNCHECKED_CAST")
        for (entry in entries.orEmpty() as Collection<Map.Entry<Any?, Any?>>) {
            put(entry.key, entry.value)
        }
    }

    /**
     * Tags must be unique per holder. If onCreate has already set `count` to 1, the new callback
     * is posted as a CallbackRunnable through a zzg built on the main looper, instead of waiting
     * for an onCreate that will not come again.
     */
    fun addCallback(tag: String, callback: LifecycleCallback) {
        @Suppress("UNCHECKED_CAST")
        val callbacks = value as MutableMap<String, LifecycleCallback>
        if (!callbacks.containsKey(tag)) {
            callbacks.put(tag, callback)
            if (count > 0) {
                zzg(Looper.getMainLooper()).post(CallbackRunnable(this, callback, tag, 1))
            }
            return
        }
        val length = tag.length
        // The builder is presized to the tag length plus 59, the combined length of the two fixed
        // message parts: 27 characters before the tag and 32 after it.
        Failures.raise(Strings.join(StringBuilder(length + 59), "LifecycleCallback with tag ", tag,
                " already added to this fragment."))
    }

    /**
     * Marks the holder as created and keeps the saved bundle in `extra`. Each callback gets the
     * sub-bundle stored under its own tag by onSaveInstanceState, or null when there is no saved
     * state, so a callback tagged "x" reads back exactly the bundle it wrote under "x".
     */
    fun onCreate(savedState: Bundle?) {
        count = 1
        extra = savedState
        @Suppress("UNCHECKED_CAST")
        for (entry in (value as Map<String, LifecycleCallback>).entries) {
            entry.value.onCreate(if (savedState != null) savedState.getBundle(entry.key) else null)
        }
    }

    /**
     * Each callback writes into its own fresh Bundle, which is stored in outState under the
     * callback's tag. A null outState skips every callback.
     */
    fun onSaveInstanceState(outState: Bundle?) {
        if (outState != null) {
            @Suppress("UNCHECKED_CAST")
            for (entry in (value as Map<String, LifecycleCallback>).entries) {
                val callbackState = Bundle()
                entry.value.onSaveInstanceState(callbackState)
                outState.putBundle(entry.key, callbackState)
            }
        }
    }

    /**
     * Only kind 4 renders as a path; every other kind uses Object's default toString.
     */
    override fun toString(): String {
        return when (kind) {
            4 -> buildPath()
            else -> super.toString()
        }
    }

    companion object {

    /**
     * Parses a color resource whose root is either <gradient> or <selector>; any other root
     * throws. The parser is closed in the finally block on every path, including exceptions.
     */
    @JvmStatic
    @Throws(IOException::class, XmlPullParserException::class)
    fun inflateGradientColor(
        resId: Int,
        theme: Resources.Theme?,
        res: Resources,
    ): ComponentHolder {
        val parser = res.getXml(resId)
        try {
        val attrs = Xml.asAttributeSet(parser)

        var type: Int
        do {
            // Skips prolog events up to the first start tag. An empty document reaches
            // END_DOCUMENT first and throws "No start tag found".
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);

        if (type != XmlPullParser.START_TAG) {
            throw XmlPullParserException("No start tag found");
        }

        val name = parser.getName()
        if (name == "gradient") {
            return createGradientStateFromInsideMaterialDrawable(res, parser, attrs, theme);
        } else if (name == "selector") {
            val colorStateList = ColorStateListInflater.inflate(res, parser, attrs, theme)
            // A selector gives a kind 5 holder with no shader. `count` holds the list's default
            // color and `extra` holds the list itself, which is what isStateful consults.
            return ComponentHolder(
                null, colorStateList.getDefaultColor(), 5, colorStateList
            );
        }
        throw XmlPullParserException(
            parser.getPositionDescription() + ": unsupported complex color tag " + name
        );
        } finally {
            parser.close()
        }
    }

    /**
     * Checks the tag name again because it can be reached only with the parser positioned on a
     * start tag. Each attribute is read from the typed array only when it is written on the tag in
     * the android namespace; otherwise it defaults to 0.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    private fun createGradientStateFromInsideMaterialDrawable(
        r: Resources,
        parser: XmlPullParser,
        attrs: AttributeSet,
        theme: Resources.Theme?,
    ): ComponentHolder {
        val name = parser.getName()
        if (name != "gradient") {
            throw XmlPullParserException(
                parser.getPositionDescription() + ": invalid gradient color tag " + name
            )
        }

        var a: TypedArray? = null

        // Load all of the attributes from the gradient tag.
        a = ThemeAttributes.obtain(r, theme, attrs, Styleables.GRADIENT_COLOR)

        val startX =
            if ((parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startX")
                        != null)
            ) a.getFloat(8, 0f)
            else 0f
        val startY =
            if ((parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startY")
                        != null)
            ) a.getFloat(9, 0f)
            else 0f
        val endX =
            if ((parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endX")
                        != null)
            ) a.getFloat(10, 0f)
            else 0f
        val endY =
            if ((parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endY")
                        != null)
            ) a.getFloat(11, 0f)
            else 0f
        val centerX =
            if ((parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerX")
                        != null)
            ) a.getFloat(3, 0f)
            else 0f
        val centerY =
            if ((parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerY")
                        != null)
            ) a.getFloat(4, 0f)
            else 0f
        val type =
            if ((parser.getAttributeValue("http://schemas.android.com/apk/res/android", "type")
                        != null)
            ) a.getInt(2, 0)
            else 0 // LINEAR_GRADIENT
        val startColor =
            if ((parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startColor")
                        != null)
            ) a.getColor(0, 0)
            else 0

        // Whether centerColor is written decides between a three-color and a two-color fallback
        // when no <item> children exist.
        val useCenterColor =
            (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor")
                    != null)
        val centerColor =
            if ((parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor")
                        != null)
            ) a.getColor(7, 0)
            else 0
        val endColor =
            if ((parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endColor")
                        != null)
            ) a.getColor(1, 0)
            else 0
        val tileMode =
            if ((parser.getAttributeValue("http://schemas.android.com/apk/res/android", "tileMode")
                        != null)
            ) a.getInt(6, 0)
            else 0 // CLAMP
        val gradientRadius =
            if ((parser.getAttributeValue("http://schemas.android.com/apk/res/android",
                    "gradientRadius")
                        != null)
            ) a.getFloat(5, 0f)
            else 0f
        // Recycled before the item loop, because the same variable is then reused for each item's
        // typed array.
        a.recycle()

        // Extract the item elements
        val innerDepth = parser.getDepth() + 1
        val touchColorList = ArrayList<Float>(20)
        val colorList = ArrayList<Int>(20)
        var depth: Int
        var next: Int
        while (true) {
            next = parser.next()
            if (next == XmlPullParser.END_DOCUMENT) {
                break
            }
            depth = parser.getDepth()
            if (depth < innerDepth && next == XmlPullParser.END_TAG) {
                break
            }
            // Only <item> start tags at the item depth are handled; tags nested deeper are stepped
            // over without being read.
            if (next == XmlPullParser.START_TAG && depth <= innerDepth && "item" == parser.name) {
                // `attrs` views the parser's current element, so obtaining it here reads the
                // attributes of the item the parser now sits on.
                a = ThemeAttributes.obtain(r, theme, attrs, Styleables.GRADIENT_COLOR_ITEM);

                val hasColor = a.hasValue(0);
                val hasOffset = a.hasValue(1);

                // Every item needs both a color and an offset; if either is missing, the whole
                // inflation throws with the parser's position.
                if (hasColor && hasOffset) {
                    val color = a.getColor(0, 0);
                    val offset = a.getFloat(1, 0f);
                    a.recycle()

                    colorList.add(color)
                    touchColorList.add(offset)
                } else {
                    throw XmlPullParserException("${parser.positionDescription}: <item> tag requires a 'color' attribute and a 'offset' attribute!")

                }
            }
        }

        var colors: CompositeHolder? = null

        // Extract the gradient colors and offsets from the item list (if any)
        if ((colorList.size > 0)) {
            colors = CompositeHolder(colorList, touchColorList)
        }

        if (colors == null) {
            colors = if (useCenterColor) CompositeHolder(
                startColor,
                centerColor,
                endColor,
            ) else CompositeHolder(startColor, endColor)
        }

        // Tile mode 1 maps to REPEAT and 2 to MIRROR; 0 or any other value falls back to CLAMP.
        val tileModex = when (tileMode) {
            1 -> Shader.TileMode.REPEAT // REPEAT
            2 -> Shader.TileMode.MIRROR // MIRROR
            else -> Shader.TileMode.CLAMP // CLAMP
        }

        // Type 1 builds a radial gradient and needs a radius above 0, so a radial gradient without
        // gradientRadius throws. Type 2 builds a sweep gradient, which takes no tile mode. Any
        // other type, including 0, builds a linear gradient.
        val shader = when (type) {
        1 ->  { // RADIAL_GRADIENT
            if (gradientRadius <= 0f) {
                throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
            }

            RadialGradient(
                centerX, centerY, gradientRadius.toFloat(),
                colors.first as IntArray, colors.second as FloatArray, tileModex,
            )
        }
        2 -> // SWEEP_GRADIENT
            SweepGradient(
                centerX, centerY, colors.first as IntArray,
                colors.second as FloatArray,
            )

        else -> // LINEAR_GRADIENT
            LinearGradient(
                startX, startY, endX, endY, colors.first as IntArray,
                colors.second as FloatArray, tileModex,
            )
    }

        // A gradient gives a kind 5 holder with the shader in `value`, count 0 and no color list,
        // so isStateful returns false for it.
        val sdkGradientFilter = ComponentHolder(
            shader, 0, 5, null
        )
        return sdkGradientFilter
}

    }

}
