// Stand-in for the phone's front camera, which this host does not have (see the class comment).
package com.galreria.ultimatechallenge;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.FlashState;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImageReaderProxyProvider;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.UseCase;
import androidx.camera.core.concurrent.CameraCoordinator;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.internal.ThreadConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Stands in for the phone's front camera, which this host does not have: the camera implementation
 * CameraX takes from the manifest's MetadataHolderService entry (where camera-camera2 names its
 * Camera2Config). CameraX itself runs for real; this camera is one front lens that, while use cases
 * are attached, streams 30 frames a second of the scene in front of it: someone doing a push-up
 * every two seconds over the phone, the luminance falling as the body comes close and rising as
 * it goes up. Frames reach the ImageAnalysis through its ImageReaderProxyProvider, as YUV frames
 * whose luminance plane carries the scene's brightness. It answers the CameraX internals it is
 * asked (factory, camera, camera info, surface manager, use case defaults) through one handler;
 * members it is never asked give their default or an empty answer.
 */
public class FrontCamera implements CameraXConfig.Provider, InvocationHandler {
    private static final String ID = "1";
    private static final Size RESOLUTION = new Size(64, 48);
    /**
     * Integer division makes each frame 33 ms, so the stream runs a little above 30 frames a
     * second (about 30.3).
     */
    private static final long FRAME_MILLIS = 1000 / 30;
    // Frames in one push-up, and the luminance at the top and at the bottom of it.
    private static final int FRAMES_PER_REP = 60;
    private static final int BRIGHT = 200, DARK = 80;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<FrameReader> mReaders = new ArrayList<>();
    private final List<UseCase> mAttached = new ArrayList<>();
    private long mStart, mFrame;
    private Object mCamera, mInfo;

    @Override
    public CameraXConfig getCameraXConfig() {
        return new CameraXConfig.Builder()
                .setCameraFactoryProvider((context, threadConfig, limiter, timeout, config, calculator) ->
                        (CameraFactory) as(CameraFactory.class, CameraCoordinator.class))
                .setDeviceSurfaceManagerProvider((context, manager, ids) ->
                        (CameraDeviceSurfaceManager) as(CameraDeviceSurfaceManager.class))
                .setUseCaseConfigFactoryProvider(context -> (UseCaseConfigFactory) as(UseCaseConfigFactory.class))
                // The camera has no thread of its own: it works on the main thread.
                .setCameraExecutor(CameraXExecutors.mainThreadExecutor())
                .setSchedulerHandler(mHandler)
                .build();
    }

    private Object as(Class<?>... types) {
        return Proxy.newProxyInstance(FrontCamera.class.getClassLoader(), types, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            // factory
            case "getAvailableCameraIds":
                return Collections.singleton(ID);
            case "getCamera":
                if (mCamera == null) {
                    mCamera = as(CameraInternal.class);
                    mInfo = as(CameraInfoInternal.class);
                }
                return mCamera;
            case "getCameraCoordinator":
                return proxy;
            // camera
            case "getCameraInfoInternal":
                return mInfo;
            case "getCameraControlInternal":
                // This control does nothing, so zoom, focus, exposure and torch requests have no
                // effect on this camera, unlike the control camera-camera2 gives.
                return CameraControlInternal.DEFAULT_EMPTY_INSTANCE;
            case "attachUseCases":
                attach((Collection<UseCase>) args[0]);
                return null;
            case "detachUseCases":
                detach((Collection<UseCase>) args[0]);
                return null;
            case "release":
                detach(new ArrayList<>(mAttached));
                return Futures.immediateFuture(null);
            // camera info
            case "getCameraId":
                return ID;
            case "getLensFacing":
                return CameraSelector.LENS_FACING_FRONT;
            case "getSupportedResolutions":
                return Collections.singletonList(RESOLUTION);
            case "getSupportedOutputFormats":
                return Collections.singleton(ImageFormat.YUV_420_888);
            case "getSupportedDynamicRanges":
                return Collections.singleton(DynamicRange.SDR);
            case "getSensorRect":
                return new Rect(0, 0, RESOLUTION.getWidth(), RESOLUTION.getHeight());
            case "getCameraQuirks":
                return new Quirks(new ArrayList<>());
            case "getTimebase":
                return Timebase.UPTIME;
            case "getImplementationType":
                return "FrontCamera";
            // surface manager
            case "getSuggestedStreamSpecs":
                Map<UseCaseConfig<?>, StreamSpec> specs = new HashMap<>();
                for (Map.Entry<UseCaseConfig<?>, List<Size>> entry : ((Map<UseCaseConfig<?>, List<Size>>) args[3]).entrySet()) {
                    // Every use case gets the one 64 by 48 stream, whatever sizes it asked for.
                    specs.put(entry.getKey(), StreamSpec.builder(RESOLUTION).build());
                }
                return new SurfaceStreamSpecQueryResult(specs, Collections.emptyMap(), 30);
            // use case defaults: an ImageAnalysis reads this camera's frames (an ImageReader here
            // gives images without planes), on the thread that delivers them
            case "getConfig":
                MutableOptionsBundle config = MutableOptionsBundle.create();
                config.insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, (size, useCaseConfig, builder) -> { });
                config.insertOption(ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER,
                        (ImageReaderProxyProvider) (width, height, format, maxImages, usage) -> new FrameReader(maxImages));
                config.insertOption(ThreadConfig.OPTION_BACKGROUND_EXECUTOR, CameraXExecutors.directExecutor());
                return config;
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            case "toString":
                return "FrontCamera";
        }
        if (method.isDefault()) {
            return InvocationHandler.invokeDefault(proxy, method, args);
        }
        // Methods not named above, on any of the proxied interfaces, answer false, zero, an empty
        // list or set, or null rather than doing what a real camera would.
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == List.class) return Collections.emptyList();
        if (type == Set.class) return Collections.emptySet();
        return null;
    }

    private void attach(Collection<UseCase> useCases) {
        boolean streaming = !mAttached.isEmpty();
        for (UseCase useCase : useCases) {
            if (!mAttached.contains(useCase)) {
                mAttached.add(useCase);
            }
        }
        if (!streaming && !mAttached.isEmpty()) {
            // Backdating the start by the frames already sent lets a stream that was stopped and
            // restarted carry on at the same point of the push-up instead of beginning a new one.
            mStart = SystemClock.uptimeMillis() - mFrame * FRAME_MILLIS;
            mHandler.postDelayed(mStream, FRAME_MILLIS);
        }
    }

    private void detach(Collection<UseCase> useCases) {
        mAttached.removeAll(useCases);
        if (mAttached.isEmpty()) {
            mHandler.removeCallbacks(mStream);
        }
    }

    private final Runnable mStream = new Runnable() {
        @Override
        public void run() {
            double phase = 2 * Math.PI * (mFrame++ % FRAMES_PER_REP) / FRAMES_PER_REP;
            // The luminance follows a cosine around 140 with an amplitude of 60: frame 0 gives 200
            // (top of the push-up), frame 15 gives 140, frame 30 gives 140 - 60 = 80 (bottom), and
            // frame 60 starts the next repetition.
            int luminance = (int) Math.round((BRIGHT + DARK) / 2.0 + (BRIGHT - DARK) / 2.0 * Math.cos(phase));
            for (FrameReader reader : new ArrayList<>(mReaders)) {
                reader.deliver(luminance);
            }
            // The sensor keeps its own time, however long the frame took to handle.
            mHandler.postAtTime(this, mStart + (mFrame + 1) * FRAME_MILLIS);
        }
    };

    /** The queue of frames an ImageAnalysis reads, filled by this camera. */
    private class FrameReader implements ImageReaderProxy {
        private final int mMaxImages;
        private final ArrayDeque<Frame> mQueue = new ArrayDeque<>();
        private int mOpen;
        private ImageReaderProxy.OnImageAvailableListener mListener;
        private Executor mExecutor;

        FrameReader(int maxImages) {
            mMaxImages = maxImages;
            mReaders.add(this);
        }

        void deliver(int luminance) {
            // While maxImages frames are still open (not yet closed by the analyser), new frames
            // are dropped instead of queued.
            if (mOpen >= mMaxImages) {
                return;
            }
            mOpen++;
            mQueue.add(new Frame(luminance));
            if (mListener != null) {
                ImageReaderProxy.OnImageAvailableListener listener = mListener;
                mExecutor.execute(() -> listener.onImageAvailable(this));
            }
        }

        @Override
        public ImageProxy acquireLatestImage() {
            while (mQueue.size() > 1) {
                mQueue.poll().close();
            }
            return mQueue.poll();
        }

        @Override
        public ImageProxy acquireNextImage() {
            return mQueue.poll();
        }

        @Override
        public void close() {
            mReaders.remove(this);
            mQueue.clear();
        }

        @Override
        public int getHeight() {
            return RESOLUTION.getHeight();
        }

        @Override
        public int getWidth() {
            return RESOLUTION.getWidth();
        }

        @Override
        public int getImageFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getMaxImages() {
            return mMaxImages;
        }

        @Override
        public Surface getSurface() {
            // There is no surface: frames come only from deliver, never from anything drawing into
            // the reader.
            return null;
        }

        @Override
        public void setOnImageAvailableListener(ImageReaderProxy.OnImageAvailableListener listener, Executor executor) {
            mListener = listener;
            mExecutor = executor;
        }

        @Override
        public void clearOnImageAvailableListener() {
            mListener = null;
        }

        /** One YUV_420_888 frame of even luminance. */
        private class Frame implements ImageProxy {
            private final PlaneProxy[] mPlanes = new PlaneProxy[3];
            private final ImageInfo mInfo = ImmutableImageInfo.create(TagBundle.emptyBundle(),
                    mFrame * FRAME_MILLIS * 1_000_000, 0, new Matrix(), FlashState.UNKNOWN);
            private Rect mCropRect = new Rect(0, 0, getWidth(), getHeight());
            private boolean mClosed;

            Frame(int luminance) {
                int width = getWidth(), height = getHeight();
                mPlanes[0] = plane(width, width * height, luminance);
                // The chroma planes are half the width and a quarter the size, with pixel stride 1
                // and every byte 128, so each frame is grey; only the luminance plane carries the
                // scene.
                mPlanes[1] = plane(width / 2, width * height / 4, 128);
                mPlanes[2] = plane(width / 2, width * height / 4, 128);
            }

            private PlaneProxy plane(int rowStride, int size, int value) {
                byte[] bytes = new byte[size];
                java.util.Arrays.fill(bytes, (byte) value);
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                return new PlaneProxy() {
                    @Override
                    public int getRowStride() {
                        return rowStride;
                    }

                    @Override
                    public int getPixelStride() {
                        return 1;
                    }

                    @Override
                    public ByteBuffer getBuffer() {
                        return buffer;
                    }
                };
            }

            @Override
            public void close() {
                if (!mClosed) {
                    mClosed = true;
                    mOpen--;
                }
            }

            @Override
            public Rect getCropRect() {
                return mCropRect;
            }

            @Override
            public void setCropRect(Rect rect) {
                mCropRect = rect;
            }

            @Override
            public int getFormat() {
                return ImageFormat.YUV_420_888;
            }

            @Override
            public int getHeight() {
                return FrameReader.this.getHeight();
            }

            @Override
            public int getWidth() {
                return FrameReader.this.getWidth();
            }

            @Override
            public PlaneProxy[] getPlanes() {
                return mPlanes;
            }

            @Override
            public ImageInfo getImageInfo() {
                return mInfo;
            }

            @Override
            public Image getImage() {
                // No android.media.Image backs these frames, so callers that ask for one get null.
                return null;
            }
        }
    }
}
