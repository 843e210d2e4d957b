// Stand-in for firebase-database's DatabaseReference (not served by any Maven registry): a
// location in the local data tree that can be written (set, multi-path update, remove, push).
// A write is stored at once; its Task or CompletionListener completes on the main looper.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.join(path, FirebaseDatabase.normalize(pathString)));
    }

    /** A new child whose key sorts after every key pushed before it. */
    @NonNull
    public DatabaseReference push() {
        return child(database.nextPushId());
    }

    @Nullable
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    @Nullable
    public DatabaseReference getParent() {
        if (path.isEmpty()) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return new DatabaseReference(database, slash < 0 ? "" : path.substring(0, slash));
    }

    @NonNull
    public DatabaseReference getRoot() {
        return new DatabaseReference(database, "");
    }

    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        return written(Collections.singletonMap(path, value), null);
    }

    public void setValue(@Nullable Object value, @Nullable CompletionListener listener) {
        written(Collections.singletonMap(path, value), listener);
    }

    /** Each key is a path below this location ("a/b" reaches a grandchild); null deletes. */
    @NonNull
    public Task<Void> updateChildren(@NonNull Map<String, Object> update) {
        return written(paths(update), null);
    }

    public void updateChildren(@NonNull Map<String, Object> update, @Nullable CompletionListener listener) {
        written(paths(update), listener);
    }

    @NonNull
    public Task<Void> removeValue() {
        return setValue(null);
    }

    /**
     * All overlapping paths are applied, and a later entry in the map's order writes over an
     * earlier one. The real updateChildren throws a DatabaseException when one path is an ancestor
     * of another.
     */
    private Map<String, Object> paths(Map<String, Object> update) {
        Map<String, Object> byPath = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            byPath.put(FirebaseDatabase.join(path, FirebaseDatabase.normalize(entry.getKey())), entry.getValue());
        }
        return byPath;
    }

    private Task<Void> written(Map<String, Object> valuesByPath, CompletionListener listener) {
        DatabaseError error = database.allows(valuesByPath) ? null
                : new DatabaseError(DatabaseError.PERMISSION_DENIED, "Permission denied");
        if (error == null) {
            database.write(valuesByPath);
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        database.post(() -> {
            if (error == null) {
                source.setResult(null);
            } else {
                source.setException(new DatabaseException("Firebase Database error: " + error.getMessage()));
            }
            if (listener != null) {
                listener.onComplete(error, this);
            }
        });
        return source.getTask();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && ((DatabaseReference) other).database == database
                && ((DatabaseReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        // Gives only a slash and the path; the real toString gives the location's full database
        // URL.
        return "/" + path;
    }
}
