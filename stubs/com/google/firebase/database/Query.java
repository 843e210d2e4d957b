// Stand-in for firebase-database's Query (not served by any Maven registry): a location in the
// local data tree with an order (by key, by a child's value, or by value), bounds and a limit. Its
// result is worked out from the stored tree each time it is read or the tree changes.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final Params params;

    /** orderBy: null = by key (the default), "$key", "$value" or a child path. */
    private static final class Params implements Cloneable {
        String orderBy;
        boolean hasStart;
        Object startValue;
        String startKey;
        boolean startExclusive;
        boolean hasEnd;
        Object endValue;
        String endKey;
        int limit;
        boolean limitFromLast;

        @Override
        protected Params clone() {
            try {
                return (Params) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    Query(FirebaseDatabase database, String path) {
        this(database, path, new Params());
    }

    private Query(FirebaseDatabase database, String path, Params params) {
        this.database = database;
        this.path = path;
        this.params = params;
    }

    @NonNull
    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    // Listening

    /** Called now with the current result and again each time the result changes. */
    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        database.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        database.addListener(this, listener, true);
    }

    public void removeEventListener(@NonNull ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    @NonNull
    public Task<DataSnapshot> get() {
        TaskCompletionSource<DataSnapshot> source = new TaskCompletionSource<>();
        // The snapshot is computed from the local tree when get() is called, and only its delivery
        // is posted; Firebase's get() instead asks the server first and falls back to the cache
        // only when it is offline.
        DataSnapshot snapshot = new DataSnapshot(getRef(), evaluate());
        database.post(() -> source.setResult(snapshot));
        return source.getTask();
    }

    // Order

    @NonNull
    public Query orderByChild(@NonNull String childPath) {
        String normalized = FirebaseDatabase.normalize(childPath);
        if (normalized.isEmpty()) {
            throw new IllegalArgumentException("Can't use empty path, use orderByValue() instead!");
        }
        return ordered(normalized);
    }

    @NonNull
    public Query orderByKey() {
        return ordered("$key");
    }

    @NonNull
    public Query orderByValue() {
        return ordered("$value");
    }

    private Query ordered(String orderBy) {
        if (params.orderBy != null) {
            throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        }
        Params next = params.clone();
        next.orderBy = orderBy;
        return new Query(database, path, next);
    }

    // Limits

    @NonNull
    public Query limitToFirst(int limit) {
        return limited(limit, false);
    }

    @NonNull
    public Query limitToLast(int limit) {
        return limited(limit, true);
    }

    private Query limited(int limit, boolean fromLast) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        if (params.limit != 0) {
            throw new IllegalArgumentException("Can't call limitToLast on query with previously set limit!");
        }
        Params next = params.clone();
        next.limit = limit;
        next.limitFromLast = fromLast;
        return new Query(database, path, next);
    }

    // Bounds

    @NonNull
    public Query startAt(@NonNull String value) {
        return start(value, null, false);
    }

    @NonNull
    public Query startAt(double value) {
        return start(value, null, false);
    }

    @NonNull
    public Query startAt(boolean value) {
        return start(value, null, false);
    }

    @NonNull
    public Query startAt(@NonNull String value, String key) {
        return start(value, key, false);
    }

    @NonNull
    public Query startAt(double value, String key) {
        return start(value, key, false);
    }

    /** Only what sorts after value: for a child or value order, after every key with that value. */
    @NonNull
    public Query startAfter(@NonNull String value) {
        return start(value, FirebaseDatabase.MAX_KEY, true);
    }

    @NonNull
    public Query startAfter(double value) {
        return start(value, FirebaseDatabase.MAX_KEY, true);
    }

    @NonNull
    public Query endAt(@NonNull String value) {
        return end(value, null);
    }

    @NonNull
    public Query endAt(double value) {
        return end(value, null);
    }

    @NonNull
    public Query endAt(@NonNull String value, String key) {
        return end(value, key);
    }

    @NonNull
    public Query endAt(double value, String key) {
        return end(value, key);
    }

    @NonNull
    public Query equalTo(@NonNull String value) {
        return start(value, null, false).end(value, null);
    }

    @NonNull
    public Query equalTo(double value) {
        return start(value, null, false).end(value, null);
    }

    @NonNull
    public Query equalTo(boolean value) {
        return start(value, null, false).end(value, null);
    }

    private Query start(Object value, String key, boolean exclusive) {
        if (params.hasStart) {
            throw new IllegalArgumentException("Can't call startAt(), startAfter() or equalTo() multiple times");
        }
        Params next = params.clone();
        next.hasStart = true;
        next.startValue = value;
        next.startKey = key == null ? FirebaseDatabase.MIN_KEY : key;
        next.startExclusive = exclusive;
        return new Query(database, path, next);
    }

    private Query end(Object value, String key) {
        if (params.hasEnd) {
            throw new IllegalArgumentException("Can't call endAt() or equalTo() multiple times");
        }
        Params next = params.clone();
        next.hasEnd = true;
        next.endValue = value;
        next.endKey = key == null ? FirebaseDatabase.MAX_KEY : key;
        return new Query(database, path, next);
    }

    // The result

    /**
     * The stored node when nothing orders, bounds or limits it; otherwise its children in query
     * order, kept between the bounds and cut to the limit (null when none are left).
     */
    Object evaluate() {
        Object node = database.read(path);
        if (params.orderBy == null && !params.hasStart && !params.hasEnd && params.limit == 0) {
            return node;
        }
        if (!(node instanceof Map)) {
            return null;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Object> child = (Map.Entry<String, Object>) entry;
            int afterStart = params.hasStart ? compare(child, params.startValue, params.startKey) : 1;
            int beforeEnd = params.hasEnd ? compare(child, params.endValue, params.endKey) : -1;
            if ((afterStart > 0 || afterStart == 0 && !params.startExclusive) && beforeEnd <= 0) {
                children.add(child);
            }
        }
        children.sort((a, b) -> compare(a, sortValue(b), b.getKey()));
        if (params.limit != 0 && children.size() > params.limit) {
            children = params.limitFromLast
                    ? children.subList(children.size() - params.limit, children.size())
                    : children.subList(0, params.limit);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            result.put(child.getKey(), child.getValue());
        }
        return result.isEmpty() ? null : result;
    }

    private boolean byKey() {
        // A query with no orderBy call is ordered and bounded by key here, whereas Firebase orders
        // such a query by priority.
        return params.orderBy == null || params.orderBy.equals("$key");
    }

    private Object sortValue(Map.Entry<String, Object> child) {
        if (byKey()) {
            return child.getKey();
        }
        if (params.orderBy.equals("$value")) {
            return child.getValue();
        }
        Object value = child.getValue();
        for (String key : params.orderBy.split("/")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    /** The child against (value, key) in this query's order. */
    private int compare(Map.Entry<String, Object> child, Object value, String key) {
        if (byKey()) {
            // With key order, a number or boolean bound is compared as its String.valueOf text, so
            // startAt(5.0) compares keys against "5.0"; Firebase instead rejects a bound that is
            // not a string when it is used with orderByKey().
            return FirebaseDatabase.compareKeys(child.getKey(), String.valueOf(value));
        }
        int byValue = FirebaseDatabase.compareValues(sortValue(child), value);
        return byValue != 0 ? byValue : FirebaseDatabase.compareKeys(child.getKey(), key);
    }
}
