// Stand-in for firebase-database's ServerValue (not served by any Maven registry): placeholders
// that the local data tree resolves when it stores them (the time of the write, or the stored
// number plus a delta).
package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP =
            Collections.unmodifiableMap(Collections.singletonMap(".sv", "timestamp"));

    @NonNull
    public static Object increment(long delta) {
        return incrementBy(delta);
    }

    @NonNull
    public static Object increment(double delta) {
        return incrementBy(delta);
    }

    private static Object incrementBy(Number delta) {
        Map<String, Object> increment = new HashMap<>();
        increment.put("increment", delta);
        return Collections.unmodifiableMap(Collections.singletonMap(".sv", increment));
    }
}
