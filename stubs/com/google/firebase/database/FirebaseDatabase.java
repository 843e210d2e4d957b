// Stand-in for firebase-database's FirebaseDatabase (not served by any Maven registry). The
// Realtime Database is kept on the device: one data tree of maps and plain values, saved as JSON in
// the app's files dir after every write and read back at start. Writes apply at once (unless the
// usernames rule refuses them); listeners, reads and write completions are called on the main looper.
package com.google.firebase.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {

    /** The smallest and largest child keys, as Firebase names them in query bounds. */
    static final String MIN_KEY = "[MIN_NAME]";
    static final String MAX_KEY = "[MAX_KEY]";

    /** Keys that are 32-bit integers come first, in numeric order; then the rest as strings. */
    static final Comparator<String> KEY_ORDER = FirebaseDatabase::compareKeys;

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static FirebaseDatabase instance;

    private final Context context;
    private final File file;
    private final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final List<Registration> registrations = new ArrayList<>();
    private final Random random = new Random();
    private Object root;
    private long lastPushTime;
    private final int[] lastPushRandom = new int[12];

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        Object last;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private FirebaseDatabase(Context context) {
        this.context = context;
        this.file = context == null ? null : new File(context.getFilesDir(), "firebase-database.json");
        load();
    }

    /** One database per running application; a new application reads the saved tree again. */
    @NonNull
    public static synchronized FirebaseDatabase getInstance() {
        // currentApplication gives null where no Android application is running, and the database
        // then works with no file. The real getInstance throws IllegalStateException when no
        // default FirebaseApp has been initialized.
        Context application = currentApplication();
        if (instance == null || instance.context != application) {
            instance = new FirebaseDatabase(application);
        }
        return instance;
    }

    @NonNull
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        return new DatabaseReference(this, normalize(path));
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    // Paths

    /** "/a//b/" becomes "a/b"; every key is checked as Firebase checks it. */
    static String normalize(String path) {
        StringBuilder result = new StringBuilder();
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (!isValidKey(key)) {
                throw new DatabaseException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            if (result.length() > 0) {
                result.append('/');
            }
            result.append(key);
        }
        return result.toString();
    }

    static String join(String parent, String child) {
        if (parent.isEmpty()) {
            return child;
        }
        return child.isEmpty() ? parent : parent + "/" + child;
    }

    private static boolean isValidKey(String key) {
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c == '/' || c < 32 || c == 127) {
                return false;
            }
        }
        return true;
    }

    private static List<String> segments(String path) {
        List<String> result = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                result.add(key);
            }
        }
        return result;
    }

    // Ordering

    static int compareKeys(String a, String b) {
        if (a.equals(b)) {
            return 0;
        }
        if (a.equals(MIN_KEY) || b.equals(MAX_KEY)) {
            return -1;
        }
        if (b.equals(MIN_KEY) || a.equals(MAX_KEY)) {
            return 1;
        }
        Integer intA = intKey(a);
        Integer intB = intKey(b);
        if (intA != null && intB != null) {
            return intA.compareTo(intB);
        }
        if (intA != null) {
            return -1;
        }
        if (intB != null) {
            return 1;
        }
        return a.compareTo(b);
    }

    static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    /** null, false, true, numbers, strings, then objects; equal values tie. */
    static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (rankA == 3) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (rankA == 4) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        return 5;
    }

    // The tree

    /** A copy of the node at path, every map ordered by key; null when nothing is stored there. */
    synchronized Object read(String path) {
        Object node = root;
        for (String key : segments(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> result = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            result.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return result;
    }

    /**
     * Stores each value (a model object, map, list or plain value; null deletes) at its path, all
     * at once, then saves the tree and tells the listeners whose results changed.
     */
    synchronized void write(Map<String, Object> valuesByPath) {
        long now = System.currentTimeMillis();
        Map<String, Object> resolved = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : valuesByPath.entrySet()) {
            Object plain = CustomClassMapper.convertToPlainJavaTypes(entry.getValue());
            resolved.put(entry.getKey(), toTree(plain, entry.getKey(), now));
        }
        for (Map.Entry<String, Object> entry : resolved.entrySet()) {
            root = put(root, segments(entry.getKey()), 0, entry.getValue());
        }
        save();
        for (Registration registration : registrations) {
            Object value = registration.query.evaluate();
            if (!Objects.equals(value, registration.last)) {
                registration.last = value;
                deliver(registration, value);
            }
        }
    }

    /**
     * The one security rule the app's code relies on (a refused username write is its "already
     * taken" path): usernames/<name> may be written only while nobody holds it, or by the signed-in
     * user who holds it.
     */
    synchronized boolean allows(Map<String, Object> valuesByPath) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        for (String path : valuesByPath.keySet()) {
            List<String> keys = segments(path);
            if (keys.size() >= 2 && keys.get(0).equals("usernames")) {
                Object holder = read("usernames/" + keys.get(1));
                if (holder != null && (user == null || !holder.equals(user.getUid()))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static Object put(Object node, List<String> keys, int index, Object value) {
        if (index == keys.size()) {
            return value;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new HashMap<>();
        Object child = put(map.get(keys.get(index)), keys, index + 1, value);
        if (child == null) {
            map.remove(keys.get(index));
        } else {
            map.put(keys.get(index), child);
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * Plain values as the tree keeps them: maps of children (lists become maps keyed "0", "1"...),
     * whole numbers as Long, other numbers as Double; empty maps are no value at all. Server
     * values are resolved against what is stored at their own path.
     */
    private Object toTree(Object value, String path, long now) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return number((Number) value);
        }
        if (value instanceof List) {
            Map<String, Object> map = new HashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                map.put(String.valueOf(i), list.get(i));
            }
            value = map;
        }
        if (!(value instanceof Map)) {
            throw new DatabaseException("Failed to parse node with class " + value.getClass());
        }
        Map<?, ?> map = (Map<?, ?>) value;
        if (map.size() == 1 && map.containsKey(".sv")) {
            return serverValue(map.get(".sv"), path, now);
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = (String) entry.getKey();
            if (!isValidKey(key)) {
                throw new DatabaseException("Invalid key: " + key
                        + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
            }
            Object child = toTree(entry.getValue(), join(path, key), now);
            if (child != null) {
                result.put(key, child);
            }
        }
        return result.isEmpty() ? null : result;
    }

    private Object serverValue(Object kind, String path, long now) {
        // A timestamp is the device clock, read once per write, so every timestamp in one update
        // is equal. The real database fills in the server's time.
        if ("timestamp".equals(kind)) {
            return now;
        }
        if (kind instanceof Map && ((Map<?, ?>) kind).get("increment") instanceof Number) {
            Number delta = (Number) ((Map<?, ?>) kind).get("increment");
            Object stored = read(path);
            if (!(stored instanceof Number)) {
                return number(delta);
            }
            if (stored instanceof Long && delta instanceof Long) {
                return (Long) stored + (Long) delta;
            }
            return number(((Number) stored).doubleValue() + delta.doubleValue());
        }
        throw new DatabaseException("Invalid server value: " + kind);
    }

    private static Object number(Number value) {
        if (value instanceof Double || value instanceof Float) {
            double d = value.doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.2e18) {
                return (long) d;
            }
            return d;
        }
        return value.longValue();
    }

    // Listeners

    synchronized void addListener(Query query, ValueEventListener listener, boolean once) {
        Object value = query.evaluate();
        if (once) {
            post(() -> listener.onDataChange(new DataSnapshot(query.getRef(), value)));
            return;
        }
        Registration registration = new Registration(query, listener);
        registration.last = value;
        registrations.add(registration);
        deliver(registration, value);
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener && r.query.path.equals(query.path));
    }

    /** A removed listener hears nothing more, even about a change made before it was removed. */
    private void deliver(Registration registration, Object value) {
        post(() -> {
            synchronized (this) {
                if (!registrations.contains(registration)) {
                    return;
                }
            }
            registration.listener.onDataChange(new DataSnapshot(registration.query.getRef(), value));
        });
    }

    void post(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        // Without a main looper, as on a plain JVM, the callback runs at once on the calling
        // thread, still inside any lock the caller holds. The real client calls back on the main
        // thread.
        if (main == null) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }

    // Push keys

    /** 8 characters of time then 12 random ones, so later keys sort after earlier ones. */
    synchronized String nextPushId() {
        // Reads the device clock; the real push key uses the time corrected by the server's clock
        // offset.
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                lastPushRandom[i] = random.nextInt(64);
            }
        } else {
            int i = 11;
            while (i >= 0 && lastPushRandom[i] == 63) {
                lastPushRandom[i] = 0;
                i--;
            }
            if (i >= 0) {
                lastPushRandom[i]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            id[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        }
        return new String(id);
    }

    // Saving

    private void load() {
        if (file == null || !file.exists()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            root = toTree(gson.fromJson(reader, Object.class), "", System.currentTimeMillis());
        } catch (IOException | RuntimeException e) {
            throw new DatabaseException("Failed to read the saved database " + file, e);
        }
    }

    private void save() {
        if (file == null) {
            return;
        }
        File temp = new File(file.getPath() + ".tmp");
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new DatabaseException("Failed to save the database " + file);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
            gson.toJson(root, writer);
        } catch (IOException e) {
            throw new DatabaseException("Failed to save the database " + file, e);
        }
        if (!temp.renameTo(file)) {
            throw new DatabaseException("Failed to save the database " + file);
        }
    }
}
