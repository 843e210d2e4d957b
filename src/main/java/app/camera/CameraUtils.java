/*
 * Static helpers for several unrelated jobs: camera orientation and capture-request setup, JSON
 * conversion, stream reading, card padding, placeholder resolution in a value tree, and a
 * reCAPTCHA-gated task chain. JSON parsing runs through parseJsonToMap, which hands off to
 * jsonObjectToMap, and that and jsonToJava call each other to descend nested objects and arrays.
 * Serialization goes from serializeToJson into the recursive writeJson. Placeholder resolution
 * runs from resolveChildren to resolveNode to resolveServerValue, and the HashMap they pass along
 * carries the "timestamp" entry that timestampMap builds. Subclasses supply createRecaptchaTask,
 * which runWithRecaptcha chains from when the reCAPTCHA path is not enabled.
 */
package app.camera;

import a0.s_2;
import a0.v_2;

import af.k0_2;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.media.ImageReader;
import android.os.Build;
import android.util.Log;
import android.window.BackEvent;

import androidx.cardview.widget.CardView;

import app.coroutine.j0_2;
import app.coroutine.t0_2;

import bc.f0_2;
import bc.l0_2;
import bc.r_2;

import com.google.android.gms.internal.firebase_auth_api.zzahs;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;
import com.galreria.ultimatechallenge.UtilityHelpers;

import h0.p1_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import l6.q_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import app.camera2.t_2;

import x2.p0_2;

public abstract class CameraUtils {

    /**
     * These static slots have no initializer here, so they stay null until something assigns them.
     */
    public static Executor backgroundExecutor;
    public static hb.j_2 mainDispatcher;
    public static hb.j_2 defaultDispatcher;
    public static hb.j_2 ioDispatcher;
    public static hb.k_2 flowScope;

    /**
     * runWithRecaptcha calls this with null and chains its continuations onto the returned task.
     */
    public abstract Task createRecaptchaTask(String serviceConfig);


    /**
     * Copies position, progress and swipe edge from the platform event. Frame time can only be
     * read on API 36 and above, so older devices report 0.
     */
    public static final v3.b_2 fromBackEvent(BackEvent backEvent) {
        float touchX = backEvent.getTouchX();
        float touchY = backEvent.getTouchY();
        float progress = backEvent.getProgress();
        int swipeEdge = backEvent.getSwipeEdge();
        long frameTimeMillis = 0;
        if (Build.VERSION.SDK_INT >= 36) {
            frameTimeMillis = backEvent.getFrameTimeMillis();
        }
        return new v3.b_2(progress, touchX, touchY, swipeEdge, frameTimeMillis);
    }

    /**
     * Creates a completer and a future that refer to each other, then registers a completion
     * handler so the deferred's outcome reaches the completer. The completer's a field holds a
     * class tag until registration succeeds, then a descriptive string. If registering throws, the
     * exception is passed to resolverFuture.a instead.
     */
    public static i1.l_2 toListenableFuture(k0_2 deferred) {
        i1.i completer = new i1.i();
        completer.c = new i1.n_2();
        i1.l_2 resolverFuture = new i1.l_2(completer);
        completer.b = resolverFuture;
        completer.a = t_2.class;
        try {
            deferred.invokeOnCompletion(new p0_2(2, completer, deferred));
            completer.a = "Deferred.asListenableFuture";
        } catch (Exception e) {
            resolverFuture.a(e);
        }
        return resolverFuture;
    }

    /**
     * The value is stored as an int: true becomes 1 and false becomes 0.
     */
    public static final ze.a_2 createBoolValue(boolean value) {
        ze.a_2 boolValue = new ze.a_2();
        boolValue.a = value ? 1 : 0;
        return boolValue;
    }

    public static final ze.b_2 createIntValue(int value) {
        ze.b_2 intVal = new ze.b_2();
        intVal.a = value;
        return intVal;
    }

    public static final ze.d_2 createObjectValue(Object value) {
        ze.d_2 result = new ze.d_2();
        result.a = value;
        return result;
    }

    /**
     * Reads 8192-byte chunks until read returns a negative count at end of stream, writing exactly
     * the bytes read each time. A zero-length read just loops again. The getClass call throws
     * NullPointerException for a null stream before any read. Neither stream is closed here, so
     * the caller keeps ownership of both.
     */
    public static void copyStream(InputStream inputStream, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        inputStream.getClass();
        byte[] buffer = new byte[8192];
        for (int i = inputStream.read(buffer); i >= 0; i = inputStream.read(buffer)) {
            byteArrayOutputStream.write(buffer, 0, i);
        }
    }

    public static q_2 createImageReader(int width, int height, int format, int maxImages) {
        return new q_2(ImageReader.newInstance(width, height, format, maxImages));
    }

    /**
     * On API 33 and above, reads the camera's available dynamic range profiles through the source
     * and wraps them. The source is cast to t0_2, so any other s_2 implementation throws
     * ClassCastException. On older APIs, or when the camera reports no profiles, the shared
     * default t.d_2.a_3 is returned.
     */
    public static p1_2 getDynamicRangeProfiles(s_2 cameraCharacteristicsSource) {
        cameraCharacteristicsSource.getClass();
        if (Build.VERSION.SDK_INT >= 33) {
            CameraCharacteristics.Key key = CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES;
            key.getClass();
            DynamicRangeProfiles dynamicRangeProfiles = (DynamicRangeProfiles) ((t0_2) cameraCharacteristicsSource).c(key);
            if (dynamicRangeProfiles != null) {
                if (Build.VERSION.SDK_INT < 33) {
                    throw new IllegalStateException(UtilityHelpers.joinIntAndStrings(Build.VERSION.SDK_INT, "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher. is not supported on API ", " (requires API 33)").toString());
                }
                return new p1_2(new t.c_2(dynamicRangeProfiles), 25);
            }
        }
        return t.d_2.a_3;
    }

    /**
     * Builds the map that resolveServerValue checks for the "timestamp" placeholder; the value is
     * the source's millis() boxed as a Long.
     */
    public static HashMap timestampMap(ec.a_2 timestampSource) {
        HashMap map = new HashMap();
        map.put("timestamp", Long.valueOf(timestampSource.millis()));
        return map;
    }

    /**
     * For an opposite-facing camera the source and destination rotations are subtracted, otherwise
     * they are added. Example: source 90 and dest 270 give (90-270+360)%360 = 180 when
     * opposite-facing, or (90+270)%360 = 0 when not. Adding 360 keeps the result non-negative for
     * inputs in 0..359. The debug message is only built when level 2 logging is enabled for the
     * tag.
     */
    public static int getRelativeImageRotation(int destRotationDegrees, int sourceRotationDegrees, boolean isOppositeFacing) {
        int result;
        if (isOppositeFacing) {
            result = (sourceRotationDegrees - destRotationDegrees + 360) % 360;
        } else {
            result = (sourceRotationDegrees + destRotationDegrees) % 360;
        }
        if (h0.c_2.o(2, "CameraOrientationUtil")) {
            String msg = "getRelativeImageRotation: destRotationDegrees=" + destRotationDegrees + ", sourceRotationDegrees=" + sourceRotationDegrees + ", isOppositeFacing=" + isOppositeFacing + ", result=" + result;
            h0.c_2.f("CameraOrientationUtil", msg);
        }
        return result;
    }

    /**
     * Runs SELECT changes() and, after cursor.N(), reads column 0 as a long, then narrows it to
     * int. The cursor goes through qa.b_2.b on both paths: with null on success, and with the
     * caught throwable on failure, which is then rethrown.
     */
    public static final int getChangesCount(l4.a_2 database) {
        database.getClass();
        l4.c_2 cursor = database.O("SELECT changes()");
        long changes;
        try {
            cursor.N();
            changes = cursor.getLong(0);
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                qa.b_2.b(cursor, throwable);
            }
        }
        qa.b_2.b(cursor, null);
        return (int) changes;
    }

    /**
     * Any JSONException is rethrown wrapped in an IOException, including the one raised when the
     * top level is not a JSON object.
     */
    public static HashMap parseJsonToMap(String jsonString) throws IOException {
        try {
            return jsonObjectToMap(new JSONObject(jsonString));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Sizes the initial buffer to the larger of 8192 and available(). For example, available() of
     * 100000 starts at 100000, while 0 starts at 8192. It then reads to end of stream through
     * copyStream.
     */
    public static final byte[] readAllBytes(InputStream inputStream) throws IOException {
        inputStream.getClass();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(8192, inputStream.available()));
        copyStream(inputStream, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArray.getClass();
        return byteArray;
    }

    /**
     * Only a Map containing ".sv" is treated as a placeholder. A string ".sv" resolves only for
     * "timestamp", and only when the supplied map has that key. A map ".sv" resolves only when its
     * "increment" is a Number, using the existing value from loggerContext.q(). Anything left
     * unresolved returns obj unchanged.
     */
    public static Object resolveServerValue(Object obj, h0.c_2 loggerContext, HashMap map) {
        if (!(obj instanceof Map)) {
            return obj;
        }
        Map map2 = (Map) obj;
        if (!map2.containsKey(".sv")) {
            return obj;
        }
        Object serverValue = map2.get(".sv");
        Object resolved = null;
        if (serverValue instanceof String) {
            String str = (String) serverValue;
            if ("timestamp".equals(str) && map.containsKey(str)) {
                resolved = map.get(str);
            }
        } else if (serverValue instanceof Map) {
            Map map3 = (Map) serverValue;
            if (map3.containsKey("increment")) {
                Object incrementValue = map3.get("increment");
                if (incrementValue instanceof Number) {
                    Number number = (Number) incrementValue;
                    jc.t_2 existingNode = loggerContext.q();
                    // If the existing node is not a leaf, or its value is not numeric, the
                    // increment itself becomes the new value, as if it were added to zero.
                    if (!existingNode.j() || !(existingNode.getValue() instanceof Number)) {
                        resolved = number;
                    } else {
                        Number number2 = (Number) existingNode.getValue();
                        // A Double or Float on either side forces double arithmetic; for example,
                        // an existing 2 plus an increment of 1.5 gives 3.5.
                        if ((number instanceof Double) || (number instanceof Float) || (number2 instanceof Double) || (number2 instanceof Float)) {
                            resolved = Double.valueOf(number2.doubleValue() + number.doubleValue());
                        } else {
                            long increment = number.longValue();
                            long current = number2.longValue();
                            // Example: Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE. Both operands
                            // are positive but the sum is negative, so the sign test below is
                            // negative.
                            long sum = increment + current;
                            // Fall back to a double sum when the long addition overflows.
                            if (((increment ^ sum) & (current ^ sum)) < 0) {
                                resolved = Double.valueOf(number2.doubleValue() + number.doubleValue());
                            } else {
                                resolved = Long.valueOf(sum);
                            }
                        }
                    }
                }
            }
        }
        if (resolved != null) {
            return resolved;
        }
        return obj;
    }

    /**
     * Each entry is resolved against an l0_2 resolver scoped to the base path joined with that
     * entry's key. Results are accumulated through b, starting from bc.b_2.b.
     */
    public static bc.b_2 resolveChildren(bc.b_2 compoundWrite, f0_2 childrenCache, bc.h_2 path, HashMap map) {
        bc.b_2 result = bc.b_2.b;
        for (Map.Entry entry : (Iterable<Map.Entry>) compoundWrite.a) {
            l0_2 deferredValueResolver = new l0_2(childrenCache, path.h((bc.h_2) entry.getKey()));
            result = result.b((bc.h_2) entry.getKey(), resolveNode((jc.t_2) entry.getValue(), deferredValueResolver, map));
        }
        return result;
    }

    /**
     * Resolves the priority first, then either the leaf value or each child. If nothing changed,
     * the same node instance is returned. A changed leaf is rebuilt through ra.b_2.b with the
     * resolved priority. Empty nodes come back as they are. For parent nodes, the r_2 visitor
     * stores its progress in ref.b, and the priority is reapplied only if it differs from the
     * resolved one.
     */
    public static jc.t_2 resolveNode(jc.t_2 node, h0.c_2 loggerContext, HashMap map) {
        Object value = node.a().getValue();
        Object resolvedPriority = resolveServerValue(value, loggerContext.k(jc.c_2.h(".priority")), map);
        if (node.j()) {
            Object resolvedValue = resolveServerValue(node.getValue(), loggerContext, map);
            // Priorities count as unchanged when they are the same reference (including both null)
            // or are non-null and equal.
            if (resolvedValue.equals(node.getValue()) && (resolvedPriority == value || (resolvedPriority != null && value != null && resolvedPriority.equals(value)))) {
                return node;
            }
            return ra.b_2.b(resolvedValue, a.a_2.t(null, resolvedPriority));
        }
        if (node.isEmpty()) {
            return node;
        }
        jc.g_2 parentNode = (jc.g_2) node;
        // ad.c_2 acts as a mutable holder, so the r_2 visitor can replace the accumulated parent
        // node while it walks the children.
        ad.c_2 ref = new ad.c_2(6, false);
        ref.b = parentNode;
        parentNode.h(new r_2(loggerContext, map, ref), false);
        if (!((jc.t_2) ref.b).a().equals(resolvedPriority)) {
            return ((jc.t_2) ref.b).g(a.a_2.t(null, resolvedPriority));
        }
        return (jc.t_2) ref.b;
    }

    /**
     * Scalars are written directly: null as "null", strings quoted and escaped, numbers through
     * numberToString, and booleans as literals. numberToString rejects NaN and infinities, and
     * that failure surfaces here as an IOException. Maps and collections go through writeJson.
     */
    public static String serializeToJson(Object obj) throws IOException {
        if (obj == null) {
            return "null";
        }
        if (obj instanceof String) {
            return JSONObject.quote((String) obj);
        }
        if (obj instanceof Number) {
            try {
                return JSONObject.numberToString((Number) obj);
            } catch (JSONException e) {
                throw new IOException("Could not serialize number", e);
            }
        }
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue() ? "true" : "false";
        }
        try {
            JSONStringer jSONStringer = new JSONStringer();
            writeJson(obj, jSONStringer);
            return jSONStringer.toString();
        } catch (JSONException e2) {
            throw new IOException("Failed to serialize JSON", e2);
        }
    }

    /**
     * Recurses depth first. Maps become objects, and each key is cast to String, so a non-String
     * key throws ClassCastException. Collections become arrays in iteration order, and everything
     * else goes to value.
     */
    public static void writeJson(Object obj, JSONStringer jSONStringer) throws JSONException {
        if (obj instanceof Map) {
            jSONStringer.object();
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                jSONStringer.key((String) entry.getKey());
                writeJson(entry.getValue(), jSONStringer);
            }
            jSONStringer.endObject();
            return;
        }
        if (obj instanceof Collection) {
            jSONStringer.array();
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext()) {
                writeJson(it.next(), jSONStringer);
            }
            jSONStringer.endArray();
            return;
        }
        jSONStringer.value(obj);
    }

    /**
     * The background is updated and invalidated only when the elevation or either padding flag
     * differs from what it already holds. Padding is then zero without compat padding. Otherwise
     * it is the ceiling of f1.b_2.a for left and right and f1.b_2.b for top and bottom, both
     * computed from the current elevation and corner radius.
     */
    public static void setCardElevation(v_2 cardViewDelegate, float elevation) {
        f1.a_2 background = (f1.a_2) cardViewDelegate.b;
        CardView cardView = (CardView) cardViewDelegate.c;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        if (elevation != background.e || background.f != useCompatPadding || background.g != preventCornerOverlap) {
            background.e = elevation;
            background.f = useCompatPadding;
            background.g = preventCornerOverlap;
            background.b(null);
            background.invalidateSelf();
        }
        if (!cardView.getUseCompatPadding()) {
            cardViewDelegate.L(0, 0, 0, 0);
            return;
        }
        f1.a_2 currentBackground = (f1.a_2) cardViewDelegate.b;
        float currentElevation = currentBackground.e;
        float cornerRadius = currentBackground.a;
        int horizontalPadding = (int) Math.ceil(f1.b_2.a(currentElevation, cornerRadius, cardView.getPreventCornerOverlap()));
        int verticalPadding = (int) Math.ceil(f1.b_2.b(currentElevation, cornerRadius, cardView.getPreventCornerOverlap()));
        cardViewDelegate.L(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * Maps 0, 1, 2 and 3 to 0, 90, 180 and 270 degrees. Any other value is reported through ra.i.r
     * and yields 0 if that call returns.
     */
    public static int surfaceRotationToDegrees(int surfaceRotation) {
        if (surfaceRotation != 0) {
            if (surfaceRotation != 1) {
                if (surfaceRotation != 2) {
                    if (surfaceRotation == 3) {
                        return 270;
                    }
                    ra.i.r(UtilityHelpers.appendInt(surfaceRotation, "Unsupported surface rotation: "));
                    return 0;
                }
                return 180;
            }
            return 90;
        }
        return 0;
    }

    /**
     * JSONObject becomes a HashMap, JSONArray becomes an ArrayList in index order, JSONObject.NULL
     * becomes null, and other values pass through. obj must be non-null because equals is called
     * on it.
     */
    public static Object jsonToJava(Object obj) throws JSONException {
        if (obj instanceof JSONObject) {
            return jsonObjectToMap((JSONObject) obj);
        }
        if (obj instanceof JSONArray) {
            JSONArray jSONArray = (JSONArray) obj;
            ArrayList arrayList = new ArrayList(jSONArray.length());
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jsonToJava(jSONArray.get(i)));
            }
            return arrayList;
        }
        if (obj.equals(JSONObject.NULL)) {
            return null;
        }
        return obj;
    }

    /**
     * Each key is copied with its converted value into a map sized to the object's key count.
     */
    public static HashMap jsonObjectToMap(JSONObject jSONObject) throws JSONException {
        HashMap map = new HashMap(jSONObject.length());
        Iterator keys = jSONObject.keys();
        while (keys.hasNext()) {
            String str = (String) keys.next();
            map.put(str, jsonToJava(jSONObject.get(str)));
        }
        return map;
    }

    /**
     * Sets a value on the CaptureRequest.Builder when the key is a CaptureRequest.Key.
     * Logs a warning if the builder rejects the value.
     */
    public static final void setCaptureKey(CaptureRequest.Builder builder, Object obj, Object obj2) {
        if (obj == null || !(obj instanceof CaptureRequest.Key)) return;
        try {
            builder.set((CaptureRequest.Key) obj, obj2);
        } catch (IllegalArgumentException e) {
            // A rejected value is only logged, so applyCaptureParameters keeps applying the
            // remaining entries.
            Log.w("CXCP", "Failed to set [" + ((CaptureRequest.Key) obj).getName() + ": " + obj2 + "] on CaptureRequest.Builder", e);
        }
    }

    /**
     * Applies each entry of the map to the CaptureRequest.Builder.
     */
    public static final void applyCaptureParameters(CaptureRequest.Builder builder, Map map) {
        // A null map throws NullPointerException here, before the builder is touched.
        map.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            setCaptureKey(builder, entry.getKey(), entry.getValue());
        }
    }

    /**
     * continuation holds this instance and is chained on both paths. Which chain runs depends on
     * whether the session's config enables EMAIL_PASSWORD_PROVIDER.
     */
    public Task runWithRecaptcha(FirebaseAuth firebaseAuth, String identifier, RecaptchaAction recaptchaAction) {
        ad.c_2 continuation = new ad.c_2(25, false);
        continuation.b = this;
        c0.a_2 authSession;
        // The session field is read under the FirebaseAuth monitor, and its config is read under
        // authSession.a.
        synchronized (firebaseAuth) {
            authSession = firebaseAuth.j;
        }
        if (authSession != null) {
            boolean enabled;
            synchronized (authSession.a) {
                zzahs config = (zzahs) authSession.c;
                enabled = config != null && config.zzc("EMAIL_PASSWORD_PROVIDER");
            }
            // Takes the reCAPTCHA path when the config enables it for EMAIL_PASSWORD_PROVIDER.
            if (enabled) {
                Task task = authSession.o(identifier, Boolean.FALSE, recaptchaAction);
                j0_2 next = new j0_2(identifier, authSession, recaptchaAction, continuation, 7);
                return task.continueWithTask(continuation).continueWithTask(next);
            }
        }
        // This fallback runs when there is no session or the provider is not enabled. It passes
        // the action, the auth instance, the identifier and the continuation to the j0_2 step.
        Task task = createRecaptchaTask(null);
        j0_2 next = new j0_2(6, false);
        next.b = recaptchaAction;
        next.c = firebaseAuth;
        next.d = identifier;
        next.e = continuation;
        return task.continueWithTask(next);
    }
}
