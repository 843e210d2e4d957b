/*
 * One mutable holder with four loosely typed slots and an int kind, whose meaning depends on the
 * constructor and the caller. As a Provider, get() reads the slots as graph config, component set
 * and session set, and builds the camera-pipeline object chosen by kind from their providers. As a
 * billing override callback, zza logs a failure and runs the fallback Runnable in secondary. zzb
 * hands a positive override to the Consumer in primary and otherwise runs the same fallback.
 * StateListInflater also uses the slots as growing arrays, with kind as the item count.
 */
package app.ui.outline;

import android.util.Log;

import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk;
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk;
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk;
import androidx.camera.camera2.compat.quirk.UseTorchAsFlashQuirk;

import app.billing.BillingConstants;
import app.billing.BillingLogger;
import app.billing.BillingTimeout;
import app.camera.adapter.CameraController;
import app.camera.adapter.CameraCoordinator;
import app.camera.adapter.CaptureBinder;
import app.camera.adapter.ClockSource;
import app.camera.adapter.ConfigFactory;
import app.camera.adapter.FlashControlCamera;
import app.camera.adapter.ImageReaderHolder;
import app.camera.adapter.PreviewBinder;
import app.camera.adapter.SessionConfig;
import app.camera.adapter.SessionHandler;
import app.camera.adapter.StreamSource;
import app.camera.adapter.SurfaceProvider;
import app.camera.adapter.SurfaceRegistry;
import app.camera.adapter.ViewportBinder;
import app.camera.control.CaptureController;
import app.camera.control.FlashMode;
import app.camera.control.FlashModeDefaults;
import app.camera.control.QuirkPolicy;
import app.camera.control.ResultHolder;
import app.camera.device.DeviceInfo;
import app.camera.executor.Executor;
import app.camera.flash.TorchFlashController;
import app.camera.graph.CameraGraph;
import app.camera.graph.ComponentSet;
import app.camera.graph.GraphConfig;
import app.camera.graph.ProviderSlot;
import app.camera.graph.SessionSet;
import app.camera.graph.UseCaseRegistry;
import app.camera.metadata.CameraCharacteristicsSource;
import app.camera.metadata.CharacteristicKey;
import app.camera.metadata.SurfaceConfig;
import app.camera.quirk.CameraQuirks;
import app.camera.util.LogHelper;
import app.camera.util.ScopeHandle;
import app.camera2.CameraSession;
import app.camera2.CameraStateSource;
import app.camera2.TimeoutPolicy;
import app.camera2.Timeline;
import app.camera2.ZoomState;
import app.core.ConfigHolder;
import app.function.Consumer;
import app.inject.Provider;
import app.supply.ValueSource;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzcv;
import com.google.android.gms.internal.play_billing.zzjd;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public final class ProviderFactory implements zzcv, Provider {
    /**
     * These slots are untyped on purpose because each use casts them differently, so a factory
     * must only be handed to code that expects its own constructor's layout.
     */
    public Object primary;
    /**
     * This is a switch selector in get(), an event code in zzb, and an item count for
     * StateListInflater.
     */
    public int kind;
    public Object secondary;
    public Object tertiary;

    public ProviderFactory(int kind, app.feed.Source secondary, app.query.Source primary, app.stream.Source tertiary) {
        this.primary = primary;
        this.kind = kind;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * This layout is the one get() expects: config in primary, components in secondary, sessions
     * in tertiary.
     */
    public ProviderFactory(final GraphConfig graphConfig, final ComponentSet components, final SessionSet sessions, final int kind) {
        this.primary = graphConfig;
        this.secondary = components;
        this.tertiary = sessions;
        this.kind = kind;
    }

    public ProviderFactory(final int kind, String name, ArrayList first, ArrayList second) {
        this.kind = kind;
        this.tertiary = name;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * All slots start null and kind starts 0, ready to be filled by a caller such as
     * StateListInflater.
     */
    public ProviderFactory() {
    }

    // Each kind builds one dependency of the camera graph.
    @Override
    public final Object get() {
        // These casts run for every kind, so get() needs the slots to hold these three types or
        // null.
        GraphConfig graphConfig = (GraphConfig)this.primary;
        SessionSet sessionSwitch = (SessionSet)this.tertiary;
        ComponentSet componentSwitch = (ComponentSet)this.secondary;
        CameraGraph cameraGraph;
        CameraCoordinator coordinator;
        switch (this.kind) {
            // The fallback provider is asked first. If it returns non-null, the helper is called
            // and null is returned, so no SessionConfig is built.
            case 0:
                cameraGraph = (CameraGraph)sessionSwitch.graphProvider.get();
                coordinator = (CameraCoordinator)componentSwitch.coordinator.get();
                if (sessionSwitch.fallbackProvider.get() != null) {
                    com.google.android.recaptcha.internal.a_2.o();
                    return null;
                } else {
                    SurfaceRegistry registry = (SurfaceRegistry)sessionSwitch.viewportProvider.get();
                    Provider timeoutProvider = sessionSwitch.timeoutProvider;
                    Provider sessionProvider = sessionSwitch.sessionProvider;
                    Provider stateProvider = sessionSwitch.stateProvider;
                    return new SessionConfig(cameraGraph, coordinator, registry, timeoutProvider, sessionProvider, stateProvider);
                }
            // The getClass calls are null checks that fail fast with NullPointerException. The
            // debug message is logged only when the tag allows level 3 (Log.DEBUG). The graph gets
            // two ProviderSlots over the same registry, told apart by 0 and 1.
            case 1:
                UseCaseRegistry useCaseRegistry = sessionSwitch.useCaseRegistry;
                CameraStateSource stateSource = (CameraStateSource)componentSwitch.cameraStateSource.get();
                useCaseRegistry.getClass();
                stateSource.getClass();
                if (LogHelper.isLoggable(3, "CXCP")) {
                    Log.d("CXCP", "Prepared UseCaseGraphContext (Deferred)");
                }

                ProviderSlot firstSlot = new ProviderSlot(useCaseRegistry, 0);
                ProviderSlot secondSlot = new ProviderSlot(useCaseRegistry, 1);
                Timeline timeline = useCaseRegistry.timeline;
                return new CameraGraph(firstSlot, stateSource, timeline, secondSlot);
            // Only null-checks the registry and then yields null.
            case 2:
                UseCaseRegistry unusedRegistry = sessionSwitch.useCaseRegistry;
                unusedRegistry.getClass();
                return null;
            case 3:
                Provider cameraInfoProvider = sessionSwitch.cameraInfoProvider;
                coordinator = (CameraCoordinator)componentSwitch.coordinator.get();
                return new StreamSource(cameraInfoProvider, coordinator);
            // The scope handle comes from the graph inputs, not from the component or session
            // providers.
            case 4:
                Provider stateSwitch = sessionSwitch.stateProvider;
                Provider surfaceSwitch = sessionSwitch.surfaceProvider;
                cameraGraph = (CameraGraph)sessionSwitch.graphProvider.get();
                Provider timeoutSwitch = sessionSwitch.timeoutProvider;
                CameraCoordinator bindCoordinator = (CameraCoordinator)componentSwitch.coordinator.get();
                ScopeHandle scopeHandle = (ScopeHandle)graphConfig.graphInputs.scopeHandle;
                return new CaptureBinder(stateSwitch, surfaceSwitch, cameraGraph, timeoutSwitch, bindCoordinator, scopeHandle);
            // The static CaptureController.enabled flag decides which source supplies the config
            // factory, and the chosen value is null-checked before the cast.
            case 5:
                ValueSource captureSource = sessionSwitch.captureProvider;
                ValueSource repeatingSource = sessionSwitch.repeatingProvider;
                captureSource.getClass();
                repeatingSource.getClass();
                if (CaptureController.enabled) {
                    Object repeating = repeatingSource.get();
                    repeating.getClass();
                    return (ConfigFactory)repeating;
                }

                Object capture = captureSource.get();
                capture.getClass();
                return (ConfigFactory)capture;
            // The torch-based flash controller is used only when the device's quirks include
            // UseTorchAsFlashQuirk, and otherwise the fixed OFF mode is used.
            case 6:
                CameraSession cameraSession = (CameraSession)sessionSwitch.quirkProvider.get();
                SurfaceProvider surfaceProvider = (SurfaceProvider)componentSwitch.surfaceProvider.get();
                ImageReaderHolder readerHolder = (ImageReaderHolder)componentSwitch.imageReaderHolder.get();
                SessionHandler sessionHandler = (SessionHandler)componentSwitch.sessionHandler.get();
                coordinator = (CameraCoordinator)componentSwitch.coordinator.get();
                ClockSource clockSource = (ClockSource)componentSwitch.clockSource.get();
                CameraQuirks quirks = (CameraQuirks)componentSwitch.quirks.get();
                Executor executor = componentSwitch.executorProvider.create();
                DeviceInfo deviceInfo = (DeviceInfo)componentSwitch.deviceInfo.get();
                quirks.getClass();
                deviceInfo.getClass();
                FlashMode flashMode = quirks.getQuirks().has(UseTorchAsFlashQuirk.class) ? new TorchFlashController(quirks, executor, deviceInfo) : FlashModeDefaults.OFF;

                CameraController deviceSource = (CameraController)componentSwitch.cameraDeviceSource.get();
                Provider sessionSurfaceProvider = sessionSwitch.surfaceProvider;
                CameraGraph flashGraph = (CameraGraph)sessionSwitch.graphProvider.get();
                return new FlashControlCamera(cameraSession, surfaceProvider, readerHolder, sessionHandler, coordinator, clockSource, flashMode, deviceSource, sessionSurfaceProvider, flashGraph);
            // Dependencies are fetched and null-checked, the characteristic key is applied to the
            // controller's characteristics, and a fresh CameraSession is returned.
            case 7:
                CameraController controller = (CameraController)componentSwitch.cameraDeviceSource.get();
                CameraGraph zoomGraph = (CameraGraph)sessionSwitch.graphProvider.get();
                ZoomState zoomState = (ZoomState)componentSwitch.zoomState.get();
                coordinator = (CameraCoordinator)componentSwitch.coordinator.get();
                componentSwitch.resultHolder();
                controller.getClass();
                zoomGraph.getClass();
                zoomState.getClass();
                coordinator.getClass();
                CameraSession newSession = new CameraSession();
                CharacteristicKey characteristicKey = CameraCharacteristicsSource.characteristicKey;
                CameraCharacteristicsSource characteristics = controller.cameraCharacteristics;
                characteristicKey.getClass();
                CharacteristicKey.apply(characteristics);
                return newSession;
            case 8:
                cameraGraph = (CameraGraph)sessionSwitch.graphProvider.get();
                // resultHolder() is called directly on the component set, not fetched through a
                // provider.
                ResultHolder resultHolder = componentSwitch.resultHolder();
                return new ViewportBinder(cameraGraph, resultHolder);
            case 9:
                CameraController captureDevice = (CameraController)componentSwitch.cameraDeviceSource.get();
                ValueSource captureProvider = sessionSwitch.captureProvider;
                coordinator = (CameraCoordinator)componentSwitch.coordinator.get();
                ImageReaderHolder captureReaders = (ImageReaderHolder)componentSwitch.imageReaderHolder.get();
                return new CaptureController(captureDevice, captureProvider, coordinator, captureReaders);
            // The surface config is passed to a check before use. A non-NONE quirk policy is
            // chosen if any one of the three surface and preview quirks is present.
            case 10:
                coordinator = (CameraCoordinator)componentSwitch.coordinator.get();
                SurfaceConfig surfaceConfig = (SurfaceConfig)graphConfig.graphInputs.surfaceConfig;
                android.support.v4.media.session.a_2.c(surfaceConfig);
                CameraQuirks cameraQuirks = (CameraQuirks)componentSwitch.quirks.get();
                cameraQuirks.getClass();
                ConfigHolder quirkSet = cameraQuirks.getQuirks();
                QuirkPolicy quirkPolicy = !quirkSet.has(ConfigureSurfaceToSecondarySessionFailQuirk.class) && !quirkSet.has(PreviewOrientationIncorrectQuirk.class) && !quirkSet.has(TextureViewIsClosedQuirk.class) ? FlashModeDefaults.NONE : new com.google.android.gms.common.internal.t_2();

                TimeoutPolicy timeoutPolicy = (TimeoutPolicy)sessionSwitch.sessionProvider.get();
                return new PreviewBinder(coordinator, surfaceConfig, quirkPolicy, timeoutPolicy);
            case 11:
                return sessionSwitch.useCaseRegistry.defaultFlow;
            // Any kind above 11 is a wiring error, and the error carries the bad kind.
            default:
                throw new AssertionError(this.kind);
        }
    }

    /**
     * Timeouts and other failures differ only in the logged code and message. Both log event 28
     * with the override timeout constant and then run the same fallback.
     */
    @Override
    public final void zza(final Throwable error) {
        BillingLogger logger = (BillingLogger)this.tertiary;
        if (error instanceof TimeoutException) {
            logger.logBillingEvent(28, zzjd.BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT, BillingConstants.overrideTimeout);
            zzc.zzp("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", error);
        } else {
            logger.logBillingEvent(28, zzjd.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION, BillingConstants.overrideTimeout);
            zzc.zzp("BillingClientTesting", "An error occurred while retrieving billing override.", error);
        }

        ((Runnable)this.secondary).run();
    }

    @Override
    public final void zzb(final Object value) {
        // Unboxing throws NullPointerException when the override value is null.
        Integer override = (Integer)value;
        BillingLogger logger = (BillingLogger)this.tertiary;
        // Only a positive override is applied: 5 is wrapped into a timeout, logged under
        // this.kind, and passed to the consumer, while 0 or a negative value runs the fallback.
        if (override > 0) {
            int eventKind = this.kind;
            int overrideValue = override;
            logger.getClass();
            BillingTimeout result = BillingConstants.createTimeout(overrideValue, "Billing override value was set by a license tester.");
            logger.logBillingEvent(eventKind, zzjd.LICENSE_TESTER_BILLING_OVERRIDE, result);
            ((Consumer)this.primary).accept(result);
        } else {
            ((Runnable)this.secondary).run();
        }

    }
}
