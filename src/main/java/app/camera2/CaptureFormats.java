/*
 * Builds the list of surface combinations for capture. Each combination pairs a PRIV surface with
 * either JPEG or JPEG_R, and all entries use the default stream mode.
 */
package app.camera2;

import java.util.ArrayList;

import lazy.LazyValue;
import settings.SettingsJson;
import supplier.IndexedSupplier;
import surface.StreamMode;
import surface.StreamModes;
import surface.SurfaceFormat;
import surface.SurfaceSet;
import surface.SurfaceSize;

public abstract class CaptureFormats {
    public static final LazyValue firstLazy = new LazyValue(new IndexedSupplier(7));
    public static final LazyValue secondLazy = new LazyValue(new IndexedSupplier(8));

    /**
     * The list has two elements in a fixed order: PRIV with JPEG first, then PRIV with JPEG_R.
     * Both JPEG and JPEG_R use jpegSurfaceConfig's size.
     */
    public static ArrayList buildCaptureConfigs(SurfaceSize privSurfaceConfig, SurfaceSize jpegSurfaceConfig) {
        ArrayList captures = new ArrayList();
        SurfaceSet privJpegBuilder = new SurfaceSet();
        StreamMode captureType = StreamModes.DEFAULT;
        StreamMode sessionType = StreamModes.DEFAULT;

        privJpegBuilder.add(SettingsJson.surfaceEntry(SurfaceFormat.PRIV, privSurfaceConfig, captureType));
        privJpegBuilder.add(SettingsJson.surfaceEntry(SurfaceFormat.JPEG, jpegSurfaceConfig, captureType));
        captures.add(privJpegBuilder);

        SurfaceSet privJpegRBuilder = new SurfaceSet();
        privJpegRBuilder.add(SettingsJson.surfaceEntry(SurfaceFormat.PRIV, privSurfaceConfig, captureType));
        privJpegRBuilder.add(SettingsJson.surfaceEntry(SurfaceFormat.JPEG_R, jpegSurfaceConfig, captureType));
        captures.add(privJpegRBuilder);

        return captures;
    }
}
